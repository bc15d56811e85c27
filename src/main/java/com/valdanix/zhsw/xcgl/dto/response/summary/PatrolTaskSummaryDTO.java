/*
 * Response body that pairs a list of per-task completion rows with three integer totals, with
 * Lombok @Data supplying getters, setters, equals and toString.
 */
package com.valdanix.zhsw.xcgl.dto.response.summary;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class PatrolTaskSummaryDTO {
    @Schema(description = "任务完成统计")
    List<PatrolTaskSummaryDetailDTO> summaryList;
    @Schema(description = "巡查对象个数")
    private Integer taskObjectTotal;

    @Schema(description = "巡查人数")
    private Integer staffTotal;

    @Schema(description = "上报事件")
    private Integer reportTotal;


}
