/*
 * Holds work-order progress figures: the handled and on-time counts against a total, plus the two
 * matching rates, with Lombok-generated accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@Schema(description = "办理进度统计DTO")
public class CaseDisposeProgressSumDTO implements Serializable {


    @Schema(description = "已处置数(已完结)")
    private Long disposeNum;

    @Schema(description = "按期处置(已完结)数")
    private Long onTimeNum;

    @Schema(description = "总数")
    private Integer total;

    /**
     * Like every field here it is boxed, so it stays null rather than zero until set.
     */
    @Schema(description = "处置率")
    private BigDecimal disposeRate;

    @Schema(description = "按期处置率")
    private BigDecimal onTimeRate;
}
