/*
 * Carries one device health anomaly record for request payloads. It links a facility and a device
 * to the factor that went unhealthy, and it holds the current value beside the earlier baseline
 * average. It also keeps the time span, the ended and reported flags with their display names, the
 * flow direction and the map geometry.
 */
package com.valdanix.zhsw.psfw.dto.request.health;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok writes the getters and setters, and callSuper makes equals and hashCode also compare the
 * state inherited from BaseDTO.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "智能分析")
public class DeviceFeatureHealthMonitorDTO extends BaseDTO {
    @Schema(description = "基础设施id")
    private String facilityId;
    @Schema(description = "关联设施id")
    private String relationFacilityId;
    @Schema(description = "基础设施编码")
    private String facilityCode;
    @Schema(description = "设备id")
    private String deviceId;
    /**
     * Both values are kept as strings, so numeric comparison needs parsing first.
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
     * Jackson reads and writes both time fields as text in this pattern, not as arrays or
     * timestamps.
     */
    @Schema(description = "发生时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;
    @Schema(description = "发生时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
    @Schema(description = "基础设施类型编码")
    private String facilityTypeCode;
    @Schema(description = "基础设施类型编码大类 管点或者管线")
    private String bigFacilityTypeCode;
    @Schema(description = "基础设施类型名称")
    private String facilityTypeName;
    @Schema(description = "是否结束")
    private Integer isEnd;
    /**
     * This is the display text for the isEnd code, and isEventName plays the same role for
     * isEvent.
     */
    @Schema(description = "是否结束中文")
    private  String isEndName;
    @Schema(description = "是否上报事件")
    private Integer isEvent;
    @Schema(description = "是否上报事件中文")
    private  String isEventName;
    @Schema(description = "管网流向0正向1反向")
    private Integer flowDirection;
    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;
    @Schema(description = "监测项目编码")
    private String monitorItemCode;
}
