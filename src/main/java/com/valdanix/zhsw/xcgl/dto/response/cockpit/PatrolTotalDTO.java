/*
 * Cockpit statistics payload for patrol and maintenance tasks: a total task count with
 * year-over-year and period-over-period comparisons, a per-type breakdown, completion and on-time
 * rates, and chart entries; Lombok generates accessors, a builder and both constructors.
 */
package com.valdanix.zhsw.xcgl.dto.response.cockpit;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@Schema(description = "巡查运维统计展示")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PatrolTotalDTO implements Serializable {

    @Schema(description = "任务总数")
    private Integer patrolNum;

    /**
     * The comparisons and rates are carried as strings, not numbers.
     */
    @Schema(description = "同比")
    private String yoy;

    @Schema(description = "环比")
    private String qoq;

    @Schema(description = "列表")
    private List<PatrolTypeTotalDTO> dataList;

    @Schema(description = "任务完成率")
    private String overRate;

    @Schema(description = "及时完成率")
    private String timelyRate;

    @Schema(description = "及时完成率")
    private List<ChartDTO> lineList;

}
