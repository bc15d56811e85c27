/*
 * Serializable Lombok bean that reports how many work orders finished, with their total and
 * average handling time.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@Schema(description = "维修工单处置汇总-平均处置时长DTO")
public class CaseAvgFinishTimeDTO implements Serializable {

    @Schema(description = "已完结数量")
    private Integer finishNum;

    @Schema(description = "办结工单总耗时(秒)")
    private BigDecimal totalUseTime;

    /**
     * The unit differs from totalUseTime, which is in seconds while this is in hours.
     */
    @Schema(description = "办结平均耗时(单位h)")
    private BigDecimal avgUseTime;
}
