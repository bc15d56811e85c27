/*
 * Response DTO that carries one device maintenance plan's details: the facility, device type or
 * device, cycle settings, trigger times, cost estimates and water plant. Lombok @Data generates
 * the accessors, and @EqualsAndHashCode(callSuper = true) also includes the BaseDTO fields in
 * equality. Several Integer code fields are followed by a String field of the same name ending in
 * "Name", which repeats the code's Schema description.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 详情dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class DeviceMaintenancePlanDTO extends BaseDTO {
    /**
     * 类型
     */
    @Schema(description = "类型")
    private Integer type;

    /**
     * 水厂类型 1污水厂 2供水厂
     */
    @Schema(description = "水厂类型 1污水厂 2供水厂")
    private Integer planType;
    /**
     * String counterpart of planType, with the same Schema text. It is filled separately, since
     * Lombok does not derive it from the code.
     */
    @Schema(description = "水厂类型 1污水厂 2供水厂")
    private String planTypeName;

    /**
     * 绑定设施id
     */
    @Schema(description = "绑定设施id")
    private String rootFacilityId;

    /**
     * 绑定设施名称
     */
    @Schema(description = "绑定设施名称")
    private String rootFacilityName;

    /**
     * 保养纬度 1.按照设备类型 2.按照设备保养
     */
    @Schema(description = "保养纬度 1.按照设备类型 2.按照设备保养")
    private Integer maintenanceType;
    /**
     * String counterpart of maintenanceType, with the same 1/2 description.
     */
    @Schema(description = "保养纬度 1.按照设备类型 2.按照设备保养")
    private String maintenanceTypeName;

    /**
     * 设备类型
     */
    @Schema(description = "设备类型")
    private String deviceTypeId;

    /**
     * 设备类型
     */
    @Schema(description = "设备类型")
    private String deviceTypeName;

    /**
     * 设备id
     */
    @Schema(description = "设备id")
    private String deviceId;

    /**
     * 设备
     */
    @Schema(description = "设备")
    private String deviceName;

    /**
     * 周期类型1.按照运行时长 2.按照日历时长
     */
    @Schema(description = "周期类型1.按照运行时长 2.按照日历时长")
    private Integer cycleType;
    /**
     * String counterpart of cycleType, with the same 1/2 description.
     */
    @Schema(description = "周期类型1.按照运行时长 2.按照日历时长")
    private String cycleTypeName;

    /**
     * 周期1.小时 2.日 3月
     */
    @Schema(description = "周期1.小时 2.日 3月")
    private Integer cycle;

    /**
     * 数值
     */
    private Integer count;

    /**
     * 拼接
     */
    @Schema(description = "拼接")
    private String cycleNameCount;

    /**
     * 周期1.小时 2.日 3月
     */
    @Schema(description = "周期1.小时 2.日 3月")
    private String cycleName;

    /**
     * 保养等级
     */
    @Schema(description = "保养等级")
    private String maintenanceLevel;
    /**
     * String counterpart of maintenanceLevel. Unlike the other coded fields, maintenanceLevel is
     * itself a String.
     */
    @Schema(description = "保养等级")
    private String maintenanceLevelName;

    /**
     * 是否启用
     */
    @Schema(description = "是否启用")
    private Integer isEnable;
    /**
     * String counterpart of the Integer isEnable flag.
     */
    @Schema(description = "是否启用")
    private String isEnableName;

    /**
     * Jackson writes and reads this LocalDateTime as text in the form year-month-day
     * hour:minute:second, using the pattern below.
     */
    @Schema(description = "首次时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime firstStartTime;
    /**
     * Plain String copy of the first start time, with no JsonFormat applied to it.
     */
    @Schema(description = "首次时间")
    private String firstStartTimeStr;

    /**
     * Uses the same JsonFormat pattern as firstStartTime.
     */
    @Schema(description = "最近一次触发时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime lastTriggerTime;

    /**
     * Uses the same JsonFormat pattern as the other two trigger times.
     */
    @Schema(description = "下次时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime nextTriggerTime;

    /**
     * 剩余时长
     */
    @Schema(description = "剩余时长")
    private Integer surplusDays;

    /**
     * 备注
     */
    @Schema(description = "备注")
    private String remark;

    /**
     * 任务id
     */
    @Schema(description = "任务id")
    private String planDeviceId;

    /**
     * 系统类型编码
     */
    @Schema(description = "系统类型编码")
    private String businessTypeCode;

    /**
     * 单次预估金额
     */
    @Schema(description = "单次预估金额")
    private Double oneTimeEstimatedAmount;

    /**
     * 全年金额试算
     */
    @Schema(description = "全年金额试算")
    private Double yearEstimatedAmount;

    /**
     * 设备标准id
     */
    @Schema(description = "设备标准id")
    private String deviceOperationStandard;
    /**
     * Has no Schema annotation, so it appears in the API schema without a description.
     */
    private String deviceOperationStandardName;

    /**
     * Defaults to false, so an instance that never sets it reports false rather than null.
     */
    private Boolean isRedis = false;

    @Schema(description = "设备idList")
    List<String> deviceIdList;

    /**
     * Id of the water plant, paired with waterPlantName below.
     */
    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "水厂名称")
    private String waterPlantName;
}
