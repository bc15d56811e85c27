/*
 * Query filter for water-plant standards by plant id, built on the shared query base.
 */
package com.valdanix.zhsw.chengfa.dto.query;


import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantStandardQueryDTO extends BaseQuery{

    @Schema(description = "水厂id")
    private String waterPlantId;

}
