/*
 * Describes one sedimentation result row for an analysis response, covering facility, pipeline
 * code, road, device, sedimentation type, a start and end time, duration in hours and pipe
 * diameter; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.znfx.dto.common.IDeviceBeFilled;
import com.valdanix.zhsw.znfx.dto.common.ILineNo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

@Data
public class SedimentationResultItemDto implements IDeviceBeFilled, ILineNo {

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "管线编码")
    private String lineNo;

    @Schema(description = "设备id")
    private String deviceId;

    /**
     * Holds a full device record next to deviceId, and nothing here keeps the two in step.
     */
    @Schema(description = "设备")
    private DeviceEntityVO device;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "淤积类型")
    private Integer sedimentationType;

    @Schema(description = "设备设施ID")
    private String deviceFacilityId;

    @Schema(description = "开始时间")
    private Date startDate;

    @Schema(description = "结束时间")
    private Date endDate;

    @Schema(description = "持续时长")
    private Integer durationHour;

    @Schema(description = "管径")
    private Double diameter;

}
