/*
 * Adds no fields, so it carries only what BaseQuery declares; equality includes those fields.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantFactorConfigQueryDTO extends BaseQuery {
//FIELDS
}
