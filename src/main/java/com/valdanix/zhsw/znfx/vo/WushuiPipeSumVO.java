/*
 * Pairs a year, kept as a string, with the total laid pipe length for that year.
 */
package com.valdanix.zhsw.znfx.vo;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

/**
 * @Description: 排水管网统计 VO
 */
@Data
public class WushuiPipeSumVO {

    @Schema(description = "年")
    private String year;

    @Schema(description = "已铺设管网总里程")
    private BigDecimal meter;

}
