/*
 * Carries the totals of drainage-network-to-river relations as normal, broken and no-device
 * counts, with Lombok-generated accessors and Swagger schema descriptions.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 描述: 排水管网与河流关系总览信息
 */
@Data
public class DrainageNetworkNearRiverSummaryDTO {

    @Schema(description = "正常数量")
    private Integer normalCount;

    @Schema(description = "破损数量")
    private Integer brokenCount;

    @Schema(description = "无设备数量")
    private Integer noDeviceCount;


}
