/*
 * Carries one device health anomaly: the facility and device it hit, the factor that deviated, its
 * current value against a 30-day healthy average, the time window, and end and event-report flags,
 * each paired with a display name. Lombok builds accessors and an equals/hashCode that include
 * BaseDTO's fields, while toString lists only this class's own fields.
 */
package com.valdanix.zhsw.znfx.dto.request;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.time.LocalDateTime;

/**
 * 设备异常情况
 *
 */
@Schema(description = "智能分析")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class DeviceFeatureHealthMonitorDTO extends BaseDTO{

    @Schema(description = "基础设施id")
    private String facilityId;
    @Schema(description = "关联设施id")
    private String relationFacilityId;
    @Schema(description = "基础设施编码")
    private String facilityCode;
    @Schema(description = "设备id")
    private String deviceId;
    /**
     * Both the current and baseline values are strings, so any numeric comparison has to parse
     * them first.
     */
    @Schema(description = "设备异常当前值")
    private String alarmValue;
    @Schema(description = "设备异常前30天健康平均值")
    private String normalValue;
    @Schema(description = "因子")
    private String factor;
    @Schema(description = "因子名称")
    private String factorName;
    @Schema(description = "不健康类型")
    private Integer type;
    @Schema(description = "不健康类型名称")
    private String typeName;
    /**
     * Jackson reads and writes both timestamps as text in the yyyy-MM-dd HH:mm:ss pattern.
     */
    @Schema(description = "发生时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" , timezone = "GMT+8")
    private LocalDateTime startTime;
    @Schema(description = "发生时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" , timezone = "GMT+8")
    private LocalDateTime endTime;
    @Schema(description = "基础设施类型编码")
    private String facilityTypeCode;
    @Schema(description = "基础设施类型编码大类 管点或者管线")
    private String bigFacilityTypeCode;
    @Schema(description = "基础设施类型名称")
    private String facilityTypeName;
    @Schema(description = "是否结束")
    private Integer isEnd;
    @Schema(description = "是否结束中文")
    private String isEndName;
    @Schema(description = "是否上报事件")
    private Integer isEvent;
    @Schema(description = "是否上报事件中文")
    private String isEventName;
    /**
     * Only 0 (forward) and 1 (reverse) are described, and as an Integer it can also be null.
     */
    @Schema(description = "管网流向0正向1反向")
    private Integer flowDirection;

    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "监测项目编码")
    private String monitorItemCode;
}
