/*
 * Request holder, with Lombok accessors, for a distance analysis: tenant, result limit, facility
 * type codes and map geometry.
 */
package com.valdanix.zhsw.znfx.dto.query.distance;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @Description distance
 */
@Data
public class DistanceAnalyzeQuery {

    private String tenantId;

    /**
     * Boxed Integer, so an unset limit stays null rather than zero.
     */
    @Schema(description = "限制数量")
    private Integer limitSize;

    @Schema(description = "设施类型")
    private List<String> facilityTypeCodes;

    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

}
