/*
 * One problem-summary row per inspection record, naming the theme and the inspected object it
 * belongs to.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class InspectProblemSummaryListVO {
    @Schema(description = "记录Id")
    private String recordId;

    @Schema(description = "主题Id")
    private String themeId;

    @Schema(description = "主题名称")
    private String themeName;

    @Schema(description = "巡检对象Id")
    private String jobObjectId;

    @Schema(description = "巡检对象名称")
    private String jobObjectName;

    /**
     * All of the record's problems are held as one String, not a list.
     */
    @Schema(description = "巡检问题")
    private String problemNames;
}
