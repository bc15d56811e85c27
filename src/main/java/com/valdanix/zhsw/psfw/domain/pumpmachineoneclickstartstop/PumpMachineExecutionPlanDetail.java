package com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 实体类
 */
@Schema(description = "泵机一键启停-执行预案泵机明细")
@EqualsAndHashCode(callSuper = true)
@Data
@TableName(PumpMachineExecutionPlanDetail.TABLE_NAME)
@Entity(name = PumpMachineExecutionPlanDetail.TABLE_NAME)
public class PumpMachineExecutionPlanDetail extends AbstractBaseDeleteModel {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "zhsw_pump_machine_execution_plan_detail";

    /**
     * 预案id
     */
    @Schema(description = "预案id")
    @TableField(value = "plan_id")
    @Column(columnDefinition = " varchar(50) comment '预案id'")
    private String planId;

    /**
     * 片区id
     */
    @Schema(description = "片区id")
    @TableField(value = "area_id")
    @Column(columnDefinition = " varchar(50) comment '片区id'")
    private String areaId;

    /**
     * 片区名称
     */
    @Schema(description = "片区名称")
    @TableField(value = "area_name")
    @Column(columnDefinition = " varchar(50) comment '片区名称'")
    private String areaName;

    /**
     * 片区全路径名称
     */
    @Schema(description = "片区全路径名称")
    @TableField(value = "area_all_level_name")
    @Column(columnDefinition = " text comment '片区全路径名称'")
    private String areaAllLevelName;

    /**
     * 泵站id
     */
    @Schema(description = "泵站id")
    @TableField(value = "facility_id")
    @Column(columnDefinition = " varchar(50) comment '泵站id'")
    private String facilityId;

    /**
     * 泵站名称
     */
    @Schema(description = "泵站名称")
    @TableField(value = "facility_name")
    @Column(columnDefinition = " varchar(50) comment '泵站名称'")
    private String facilityName;

    /**
     * 设备（附属泵）id
     */
    @Schema(description = "设备（附属泵）id")
    @TableField(value = "device_id")
    @Column(columnDefinition = " varchar(50) comment '设备（附属泵）id'")
    private String deviceId;

    /**
     * 设备（附属泵）名称
     */
    @Schema(description = "设备（附属泵）名称")
    @TableField(value = "device_name")
    @Column(columnDefinition = " varchar(50) comment '设备（附属泵）名称'")
    private String deviceName;

    /**
     * 预案操作类型key
     */
    @Schema(description = "预案操作类型key")
    @TableField(value = "operate_type_key")
    @Column(columnDefinition = " int comment '预案操作类型key'")
    private Integer operateTypeKey;

    /**
     * 预案操作类型value
     */
    @Schema(description = "预案操作类型value")
    @TableField(value = "operate_type_value")
    @Column(columnDefinition = " varchar(50) comment '预案操作类型value'")
    private String operateTypeValue;
}
