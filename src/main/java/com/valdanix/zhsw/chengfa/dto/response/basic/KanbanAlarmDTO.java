/*
 * Alarm dashboard response: per-period chart entries, overall alarm and finished counts, and a
 * completion rate.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Schema(description = "设备维修保养看板")
@Data
public class KanbanAlarmDTO implements Serializable {

    @Schema(description = "图表")
    private List<KanbanAlarmExtendDTO> chart;

    @Schema(description = "总报警数")
    private Integer total;

    @Schema(description = "总已结束")
    private Integer totalProcessed;

    /**
     * Held as text, so the rate's formatting is left to whoever fills it in.
     */
    @Schema(description = "完成率")
    private String rate;
}
