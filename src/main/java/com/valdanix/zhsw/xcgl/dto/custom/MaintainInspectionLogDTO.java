package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * <p>
 * 养护巡查日志表
 * </p>
 *
 */
@Data
public class MaintainInspectionLogDTO extends AbstractBaseTenantDTO<MaintainInspectionLogDTO> {

    /**
     * 任务名称
     */
    @Schema(description = "任务名称")
    private String taskName;

    /**
     * 业务类型id
     */
    @Schema(description = "业务类型id")
    private String businessTypeId;

    /**
     * 业务类型
     */
    @Schema(description = "业务类型")
    private String businessTypeName;

    /**
     * 日期
     */
    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd" , timezone = "GMT+8")
    private LocalDate date;

    /**
     * 天气
     */
    @Schema(description = "天气")
    private String weather;
    /**
     * 天气
     */
    @Schema(description = "天气")
    private String weatherStr;

    /**
     * 温度
     */
    @Schema(description = "温度")
    private Integer temperature;

    /**
     * 设备
     */
    @Schema(description = "设备")
    private String device;

    /**
     * 养护范围
     */
    @Schema(description = "养护范围")
    private String jobObjects;

    /**
     * 养护范围
     */
    @Schema(description = "养护范围")
    private String jobObjectNames;

    /**
     * 养护单位
     */
    @Schema(description = "养护单位")
    private String maintainUnitId;

    /**
     * 养护单位
     */
    @Schema(description = "养护单位")
    private String maintainUnitName;

    /**
     * 巡查问题
     */
    @Schema(description = "巡查问题")
    private String problem;

    /**
     * 处理结果
     */
    @Schema(description = "处理结果")
    private String result;

    /**
     * 带班人员
     */
    @Schema(description = "带班人员")
    private String maintainStaffIds;

    /**
     * 带班人员
     */
    @Schema(description = "带班人员")
    private String maintainStaffNames;

    /**
     * 现场负责人
     */
    @Schema(description = "现场负责人")
    private String safetyManagerIds;

    /**
     * 现场负责人
     */
    @Schema(description = "现场负责人")
    private String safetyManagerNames;

    /**
     * 时间
     */
    @Schema(description = "时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" , timezone = "GMT+8")
    private LocalDateTime time;

    /**
     * 照片
     */
    @Schema(description = "照片")
    private String photos;

    /**
     * 巡查车辆
     */
    @Schema(description = "巡查车辆")
    private String inspectionCarId;

    /**
     * 巡查车辆
     */
    @Schema(description = "巡查车辆")
    private String inspectionCarCode;

    /**
     * 巡查人员
     */
    @Schema(description = "巡查人员")
    private String inspectionUserId;

    /**
     * 巡查人员
     */
    @Schema(description = "巡查人员")
    private String inspectionUserName;

    /**
     * 提交状态
     */
    @Schema(description = "提交状态")
    private String submitStatus;

    /**
     * 提交状态
     */
    @Schema(description = "提交状态")
    private String submitStatusStr;



}
