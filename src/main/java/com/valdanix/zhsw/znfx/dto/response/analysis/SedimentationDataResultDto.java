/*
 * Carries one sedimentation analysis record to API clients: its location (facility, pipeline
 * number, road), the reporting device, the detected type, its time span and duration, the pipe
 * diameter, the average water level and flow speed, a work order id and a nested detailed result;
 * Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.zhsw.znfx.dto.common.IDeviceBeFilled;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @Description 淤积分析
 */
@Data
public class SedimentationDataResultDto implements IDeviceBeFilled {
    @Schema(description = "智能分析id")
    private String id;
    @Schema(description = "设施")
    private FacilitySimpleDTO facility;
    @Schema(description = "管线编号")
    private String lineNo;
    @Schema(description = "道路名称")
    private String roadName;
    /**
     * The device appears both as this id and as the object, name and bound-facility fields below;
     * the generated setters are independent, so nothing here keeps them consistent.
     */
    @Schema(description = "设备id")
    private String deviceId;
    @Schema(description = "设备")
    private DeviceEntityVO device;
    @Schema(description = "设备名称")
    private String deviceName;
    @Schema(description = "设备绑定设施")
    private String deviceFacilityId;
    /**
     * Integer code here, whereas the export row carries the analysis result as text.
     */
    @Schema(description = "淤积类型")
    private Integer sedimentationType;
    @Schema(description = "开始时间")
    private Date startDate;
    @Schema(description = "结束时间")
    private Date endDate;
    @Schema(description = "持续时长（小时）")
    private Integer durationHour;
    @Schema(description = "管径")
    private Double diameter;
    @Schema(description = "平均液位")
    private BigDecimal avgWaterLevel;
    @Schema(description = "平均流速")
    private BigDecimal avgFlowSpeed;
    @Schema(description = "工单id")
    private String wordOrderId;
    private SedimentationResultDto result;
}
