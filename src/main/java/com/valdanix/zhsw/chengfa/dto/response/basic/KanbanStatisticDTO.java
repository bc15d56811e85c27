/*
 * Holds one kanban chart series: a list of statistic data entries and a list of time-axis labels.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "看板统计DTO")
public class KanbanStatisticDTO implements Serializable {

    @Schema(description = "数据集合")
    private List<KanbanDataStatisticDTO> dataList;

    @Schema(description = "时间轴")
    private List<String> timeList;

}
