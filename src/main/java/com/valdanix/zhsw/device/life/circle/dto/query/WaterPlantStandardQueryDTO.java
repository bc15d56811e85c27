/*
 * Query parameters that add a water plant id to whatever filter criteria BaseQuery already
 * carries.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantStandardQueryDTO extends BaseQuery {

    @Schema(description = "水厂id")
    private String waterPlantId;
}
