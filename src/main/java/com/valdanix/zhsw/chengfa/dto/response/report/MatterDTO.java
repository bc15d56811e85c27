package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 双周报-需总部协调事项: a matter the plant asks headquarters to coordinate (filled in by hand).
 */
@Data
@Schema(description = "需总部协调事项")
public class MatterDTO implements ReportDataEntity {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "事项")
    private String matter;

    /**
     * Keyed on the runtime class, the same way as in AnnualKeyTaskDTO.
     */
    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }
}
