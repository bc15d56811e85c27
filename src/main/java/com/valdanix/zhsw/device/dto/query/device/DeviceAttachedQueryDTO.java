/*
 * Query parameters for devices attached to a master device, filtered by tenant and by one master
 * id or a string of several ids.
 */
package com.valdanix.zhsw.device.dto.query.device;

import com.valdanix.zhsw.device.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class DeviceAttachedQueryDTO extends BaseQuery {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "设备id")
    private String masterDeviceId;
    @Schema(description = "设备ids")
    private String masterDeviceIds;
}
