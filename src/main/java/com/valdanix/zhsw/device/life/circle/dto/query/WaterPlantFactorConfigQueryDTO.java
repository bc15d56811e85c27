package com.valdanix.zhsw.device.life.circle.dto.query;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询条件：WaterPlantFactorConfig
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterPlantFactorConfigQueryDTO extends BaseQuery {
}
