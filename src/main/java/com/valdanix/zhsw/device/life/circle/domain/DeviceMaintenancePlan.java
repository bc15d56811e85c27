/*
 * Holds one device repair or upkeep plan row, mapped to the same table by both MyBatis-Plus (the
 * TableField names used in SQL) and JPA (the Column definitions used when generating the schema),
 * with Lombok generating accessors and equality that also compares the inherited base-model
 * fields. The plan's schedule is described by cycleType, cycle and count, and its progress by
 * lastTriggerTime, nextTriggerTime and surplusDays. Both trigger times use the IGNORED update
 * strategy, so an update by entity writes them even when they are null, which lets a caller clear
 * a schedule; every other column is left out of such an update when it is null.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备维修保养计划
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(DeviceMaintenancePlan.TABLE_NAME)
@Entity(name = DeviceMaintenancePlan.TABLE_NAME)
@Table(name = DeviceMaintenancePlan.TABLE_NAME)
public class DeviceMaintenancePlan extends AbstractBaseDeleteModel {

    /**
     * One constant feeds TableName, Entity and Table, so the MyBatis-Plus mapping, the JPA entity
     * name and the JPA table name always agree; changing this value renames all three at once, and
     * existing rows stay under the old table name.
     */
    public static final String TABLE_NAME = "zhsw_device_maintenance_plan";

    /**
     * 类型 维修 保养
     */
    @TableField("type")
    @Column(columnDefinition = "int comment '维修 保养'")
    private Integer type;

    /**
     * 计划类型 1污水厂 2供水厂
     */
    @TableField("plan_type")
    @Column(columnDefinition = "int comment '水厂类型 1污水厂 2供水厂'")
    private Integer planType;

    /**
     * 水厂id
     */
    @TableField("water_plant_id")
    @Column(columnDefinition = "varchar(50) comment '水厂id'")
    private String waterPlantId;

    /**
     * 计划类型 1.按照设备类型 2.按照设备保养
     */
    @TableField("maintenance_type")
    @Column(columnDefinition = "int comment '水厂类型 1.按照设备类型 2.按照设备保养'")
    private Integer maintenanceType;

    /**
     * 设备类型id
     */
    @TableField("device_type_id")
    @Column(columnDefinition = "varchar(50) comment '设备类型id'")
    private String deviceTypeId;

    /**
     * 设备类型名称
     */
    @TableField("device_type_name")
    @Column(columnDefinition = "varchar(50) comment '设备类型名称'")
    private String deviceTypeName;

    /**
     * 设备成品id
     */
    @TableField("device_id")
    @Column(columnDefinition = "varchar(50) comment '设备id'")
    private String deviceId;

    /**
     * 周期类型
     * 1.按照运行时长 2.按照安装时长
     */
    @TableField("cycle_type")
    @Column(columnDefinition = "int comment '周期类型1.按照运行时长 2.按照安装时长'")
    private Integer cycleType;

    /**
     * 周期
     * 1.小时 2.日 3月
     */
    @TableField("cycle")
    @Column(columnDefinition = "int comment '1.小时 2.日 3月'")
    private Integer cycle;

    /**
     * 时间
     */
    @TableField("count")
    @Column(columnDefinition = "int comment '时间'")
    private Integer count;

    /**
     * 保养等级
     */
    @TableField("maintenance_level")
    @Column(columnDefinition = "varchar(50) comment '保养等级'")
    private String maintenanceLevel;

    /**
     * 是否启用
     * 1启动 2停用
     */
    @TableField("is_enable")
    @Column(columnDefinition = "int comment '是否启用 1启动 2停用'")
    private Integer isEnable;

    /**
     * 初次保养时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @TableField("first_start_time")
    @Column(columnDefinition = "datetime comment '初次保养时间'")
    private LocalDateTime firstStartTime;

    /**
     * 最近一次保养时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @TableField(value = "last_trigger_time", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "datetime comment '最近一次保养时间'")
    private LocalDateTime lastTriggerTime;

    /**
     * 下次触发时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @TableField(value = "next_trigger_time", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "datetime comment '下次触发时间'")
    private LocalDateTime nextTriggerTime;

    /**
     * 剩余天数
     */
    @TableField("surplus_days")
    @Column(columnDefinition = "int comment '剩余天数'")
    private Integer surplusDays;

    /**
     * 备注
     */
    @TableField("remark")
    @Column(columnDefinition = "varchar(255) comment '备注'")
    private String remark;

    /**
     * Not a column: exist = false keeps it out of MyBatis-Plus SQL and Transient keeps it out of
     * JPA mapping, so a value set here is lost once the entity is saved and reloaded. Lombok still
     * generates its getter and setter, so Jackson reads and writes it in JSON like any other
     * field.
     */
    @TableField(exist = false)
    @Transient
    private String userId;
}
