/*
 * Holds one named statistic result; value is a boxed Double and may be null.
 */
package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 统计处理器的结果：统计名称与统计值
 */
@Data
public class DataAnalysisStatisticIndexDTO {

    @Schema(description = "统计名称")
    private String name;

    @Schema(description = "统计值")
    private Double value;
}
