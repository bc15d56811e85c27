/*
 * Lower and upper bounds for filled-in values of a monitoring factor. Either bound may be null,
 * because both are boxed Doubles.
 */
package com.valdanix.zhsw.psfw.dto.partition.monitor;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 监测因子 补值的上下限
 */
@Data
public class FactorFillValueLimitDTO implements Serializable {

    @Schema(description = "补值下限")
    private Double minValue;

    @Schema(description = "补值上限")
    private Double maxValue;
}
