/*
 * Adds a facility id, a facility type code and device type codes to the SDK device-type query.
 */
package com.valdanix.zhsw.device.dto.query.device;

import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.Set;

@Data
public class DeviceTypeExtendSdkQueryDTO extends DeviceTypeSdkQueryDTO {
    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施类型编号")
    private String facilityTypeCode;

    /**
     * Being a Set, duplicate codes collapse to one entry.
     */
    @Schema(description = "设备类型编码")
    private Set<String> deviceTypeCodes;

}
