/*
 * Adds optional tenant and historical-rainfall filters to the BaseQuery fields for querying
 * rainfall effects.
 */
package com.valdanix.zhsw.znfx.dto.request.stormwatermodel;

import com.valdanix.zhsw.znfx.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class RainfallEffectQueryDTO extends BaseQuery {

  @Parameter(description = "租户id")
  private String tenantId;

  /**
   * Limits results to one historical rainfall record.
   */
  @Schema(description = "历史降雨记录id")
  private String historicalRainfallId;
}
