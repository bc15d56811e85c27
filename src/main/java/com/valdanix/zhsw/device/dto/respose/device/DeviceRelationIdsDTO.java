/*
 * Lombok data holder for two string id sets, device ids and related business ids; as sets,
 * repeated ids collapse to one entry.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

@Data
public class DeviceRelationIdsDTO {

    @Schema(description = "设备id")
    private Set<String> deviceIds;

    @Schema(description = "关联业务id")
    private Set<String> relationIds;
}
