/*
 * Carries one key-task row of a weekly report, pairing a named node with its matter and completion
 * status, tagged with its report group through getCode.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 重点工作
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "重点工作")
public class KeyTaskDTO implements ReportDataEntity {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "节点id")
    private String nodeId;

    @Schema(description = "事项")
    private String matter;

    @Schema(description = "完成情况")
    private String completionStatus;


    /**
     * The group code is resolved from the runtime class, not kept in a field.
     */
    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }
}
