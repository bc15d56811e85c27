/*
 * Holds the inspection map overview: task counts with a completion rate, and object counts split
 * into checked, abnormal and unchecked with a coverage rate.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Every field starts at zero, so an instance filled with no data serializes zeros rather than
 * nulls.
 */
@Data
public class InspectGisOverviewVO {

    @Schema(description = "应检任务")
    private Integer planInspectNum = 0;

    @Schema(description = "已检任务")
    private Integer completeInspectNum = 0;

    @Schema(description = "完成率")
    private BigDecimal completeRate = BigDecimal.ZERO;

    @Schema(description = "应检对象")
    private Integer planObjectNum = 0;

    @Schema(description = "已检对象")
    private Integer completeObjectNum = 0;

    @Schema(description = "异常对象")
    private Integer problemObjectNum = 0;

    @Schema(description = "未检对象")
    private Integer incompleteObjectNum = 0;

    @Schema(description = "覆盖率")
    private BigDecimal coverRate = BigDecimal.ZERO;
}
