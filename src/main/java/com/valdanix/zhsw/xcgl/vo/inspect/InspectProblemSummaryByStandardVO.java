/*
 * One row of problem counts grouped by inspection standard within a theme, carrying each level's
 * id and display name.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class InspectProblemSummaryByStandardVO {
    @Schema(description = "主题Id")
    private String themeId;

    @Schema(description = "主题名称")
    private String themeName;

    @Schema(description = "标准Id")
    private String standardId;

    @Schema(description = "标准名称")
    private String standardName;

    /**
     * No default is set, so the count stays null until assigned.
     */
    @Schema(description = "数量")
    private Integer count;
}
