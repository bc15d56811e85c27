/*
 * Maps one row of the device maintenance plan extension table to an entity that both MyBatis-Plus
 * and JPA can use, linking a plan id to a device id with schedule times and an enable flag. Lombok
 * generates the accessors, and equals/hashCode also cover the inherited base-model fields.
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

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 设备保养计划扩展信息
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName(DeviceMaintenancePlanExtend.TABLE_NAME)
@Entity(name = DeviceMaintenancePlanExtend.TABLE_NAME)
@Table(name = DeviceMaintenancePlanExtend.TABLE_NAME)
public class DeviceMaintenancePlanExtend extends AbstractBaseDeleteModel {
    /**
     * Both the MyBatis-Plus and JPA table annotations read this constant, so changing it renames
     * the table for both.
     */
    public static final String TABLE_NAME = "zhsw_device_maintenance_plan_extend";

    /**
     * Ids are kept as varchar(50) strings.
     */
    @TableField(value = "plan_id")
    @Column(columnDefinition = "varchar(50) comment '计划id'")
    private String planId;

    @TableField(value = "device_id")
    @Column(columnDefinition = "varchar(50) comment '设备id'")
    private String deviceId;

    /**
     * JSON reads and writes the time as "yyyy-MM-dd HH:mm:ss".
     */
    @TableField(value = "first_start_time")
    @Column(columnDefinition = "datetime comment '初次保养时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime firstStartTime;

    /**
     * With IGNORED, MyBatis-Plus updates write this column even when the field is null, so a null
     * here clears the stored time instead of keeping it.
     */
    @TableField(value = "last_trigger_time", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "datetime comment '最近一次保养时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime lastTriggerTime;

    /**
     * Also IGNORED on update, so setting null erases the scheduled time.
     */
    @TableField(value = "next_trigger_time", updateStrategy = FieldStrategy.IGNORED)
    @Column(columnDefinition = "datetime comment '下次触发时间'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime nextTriggerTime;

    /**
     * Per the column comment, 1 means enabled and 2 means disabled; being an Integer, it can also
     * be null.
     */
    @Column(columnDefinition = "int comment '是否启用 1启动 2停用'")
    @TableField(value = "is_enable")
    private Integer isEnable;

}
