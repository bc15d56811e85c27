package com.valdanix.zhsw.znfx.dto.query.stromwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @Description FloodForecastQueryDTO
 */
@Data
public class FloodForecastQueryDTO {


    /**
     * 租户id
     */
    @Schema(description = "租户id")
    private String tenantId;

    /**
     * token
     */
    @Schema(description = "token")
    private String token;

    /**
     * 场景库id
     */
    @Schema(description = "场景库id")
    private String stormwaterModelId;

}
