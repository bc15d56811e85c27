/*
 * Inspection statistics result that holds an overall task completion rate plus a list of per-theme
 * details.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Schema(description = "巡查统计dto")
@Data
public class InspectionStatisticsDTO {

    /**
     * Starts at 0 rather than null.
     */
    @Schema(description = "巡查任务完成率")
    private Double finishRate = 0D;

    @Schema(description = "主题详情")
    private List<InspectionStatisticsDetailDTO> themes;
}
