/*
 * Report row carrying a task's name, node id, work content and completion status, and naming its
 * own report group through getCode.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 双周报-年度重点工作: one annual key task node and the work done on it.
 */
@Data
@Schema(description = "年度重点工作")
public class AnnualKeyTaskDTO implements ReportDataEntity {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "节点id")
    private String nodeId;

    @Schema(description = "工作内容")
    private String jobContent;

    @Schema(description = "完成情况")
    private String completionStatus;

    /**
     * The code is looked up by the runtime class, so a subclass of this DTO is resolved under its
     * own class, not this one.
     */
    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }
}
