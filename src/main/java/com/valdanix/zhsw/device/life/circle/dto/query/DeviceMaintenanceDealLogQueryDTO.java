package com.valdanix.zhsw.device.life.circle.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
* @title: DeviceMaintenanceDealLogQueryDTO
*/
@Data
public class DeviceMaintenanceDealLogQueryDTO extends BaseQuery {

    /**
     * 保养id
     */
    @Schema(description="保养id")
    private String maintenanceId;

    /**
     * 保养ids
     */
    @Schema(description="保养ids")
    private String maintenanceIds;
}
