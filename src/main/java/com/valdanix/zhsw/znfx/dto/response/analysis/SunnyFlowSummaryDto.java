/*
 * Adds device, bound-facility and generation details, an average and a per-hour flow list to the
 * fields inherited from SunnyFlowHourDTO.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * Because callSuper is false, equals and hashCode compare only the fields declared here and ignore
 * the inherited ones.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SunnyFlowSummaryDto extends SunnyFlowHourDTO{

    @Schema(description = "id")
    private String id;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "绑定设施")
    private String facilityName;

    @Schema(description = "绑定设施类型")
    private String facilityTypeCode;

    @Schema(description = "绑定设施类型名称")
    private String facilityTypeName;

    @Schema(description = "设备信息")
    private DeviceEntityVO device;

    @Schema(description = "平均流量")
    private Double avgSunnyFlow;

    /**
     * The numeric code and its display name below are separate fields, and nothing in this class
     * keeps them matched.
     */
    @Schema(description = "创建方式")
    private Integer generateMethod;

    @Schema(description = "创建方式名称")
    private String generateMethodName;

    /**
     * The time is held both as a Date and as a preformatted string; nothing here derives one from
     * the other.
     */
    @Schema(description = "更新时间")
    private Date updateTime;

    @Schema(description = "更新时间字符串")
    private String updateTimeStr;

    @Schema(description = "晴天流量")
    private List<SunnyFlowValueDto> sunnyFlows;
}
