/*
 * Maps one handling record of a maintenance task to a single table for both MyBatis-Plus and JPA.
 * Lombok generates the accessors, and its equality also compares the inherited base fields.
 * Jackson writes dealTime as "yyyy-MM-dd HH:mm:ss" in GMT+8.
 */
package com.valdanix.zhsw.device.life.circle.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import javax.persistence.Column;
import javax.persistence.Entity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName(DeviceMaintenanceDealLog.TABLE_NAME)
@Entity(name = DeviceMaintenanceDealLog.TABLE_NAME)
public class DeviceMaintenanceDealLog extends AbstractBaseDeleteModel {

    /**
     * Shared by MyBatis-Plus and JPA, so renaming it moves both mappings together.
     */
    public static final String TABLE_NAME = "zhsw_device_maintenance_deal_log";

    /**
     * 维修任务id
     */
    @TableField("maintenance_id")
    @Column(columnDefinition = "varchar(50) comment '维修保养id'")
    private String maintenanceId;

    /**
     * 状态
     */
    @TableField("status")
    @Column(columnDefinition = "int comment '状态'")
    private Integer status;

    /**
     * 处理时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @TableField("deal_time")
    @Column(columnDefinition = "datetime comment '处理时间'")
    private LocalDateTime dealTime;

    /**
     * 处理人员id
     */
    @TableField("deal_user_id")
    @Column(columnDefinition = "varchar(50) comment '处理人员id'")
    private String dealUserId;

    /**
     * 备注
     */
    @TableField("remark")
    @Column(columnDefinition = "varchar(255) comment '备注'")
    private String remark;
}
