/*
 * Dashboard series for one indicator: its code, name and unit, an untyped list of data points, and
 * a benchmark value.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Schema(description = "看板统计DTO")
@Data
public class KanbanDataStatisticDTO implements Serializable {

    @Schema(description = "数据集合")
    private List<Object> dataList;

    @Schema(description = "单位")
    private String unit;

    @Schema(description = "指标编码")
    private String indexCode;

    @Schema(description = "指标名称")
    private String indexName;

    /**
     * Typed as Object, like the list entries, so numbers or text pass through unconverted.
     */
    @Schema(description = "基准值")
    private Object benchmark;
}
