/*
 * Pie chart data for one theme: its id and name with its problems as count entries.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import com.valdanix.zhsw.xcgl.dto.common.CountDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class InspectProblemSummaryPieVO {
    @Schema(description = "主题Id")
    private String themeId;

    @Schema(description = "主题名称")
    private String themeName;

    /**
     * No default is set, so the list stays null until assigned.
     */
    @Schema(description = "问题列表")
    private List<CountDTO> problemList;
}
