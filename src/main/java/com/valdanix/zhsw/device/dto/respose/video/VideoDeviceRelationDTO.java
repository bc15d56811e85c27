/*
 * Links a video channel, identified by number, name and code, to a facility and a device, with a
 * remark and an online flag.
 */
package com.valdanix.zhsw.device.dto.respose.video;

import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, toString, and an equals and hashCode that also cover the inherited
 * BaseDTO fields. The package-private Boolean isOnline gets getIsOnline and setIsOnline.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "手动录入文件")
public class VideoDeviceRelationDTO extends BaseDTO {

    @Schema(description = "通道号")
    private String channelNum;

    @Schema(description = "通道名称")
    private String channelName;

    @Schema(description = "通道code")
    private String code;

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施类型")
    private String facilityType;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "备注")
    private String remark;

    /**
     * 在线
     */
    @Schema(description = "是否在线")
    Boolean isOnline;
}
