/*
 * Carries one step row of the collection-progress table in a weekly report, as three text fields
 * tagged with its report group.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 回款情况-步骤
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "回款情况-步骤")
public class CollectionSituationStepDTO implements ReportDataEntity {

    @Schema(description = "序号")
    private String num;

    @Schema(description = "流程进程")
    private String process;

    @Schema(description = "节点完成情况")
    private String nodeStatus;


    @Override
    public String getCode() {
        // Resolves the group by runtime class, so a subclass is looked up under its own class.
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }
}
