/*
 * Carries one staff member's patrol report figures for API responses: hours, kilometres, reported
 * cases, task counts and a completion rate. Lombok generates the accessors, and equality also
 * compares the fields inherited from the tenant base class.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 人员报告数据
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StaffReportDTO extends AbstractBaseTenantDTO<StaffReportDTO> {

    @Schema(description = "人员ID")
    private String staffId;

    @Schema(description = "人员名称")
    private String staffName;

    @Schema(description = "巡检总时长（h）")
    private Double duration;

    @Schema(description = "巡检总里程（km）")
    private Double distance;

    @Schema(description = "问题上报数（个）")
    private Integer caseNum;

    @Schema(description = "巡检任务总数")
    private Integer totalTaskNum;

    @Schema(description = "完成任务数")
    private Integer finishTaskNum;

    @Schema(description = "未完成任务数")
    private Integer unFinishTaskNum;

    /**
     * Held as text rather than a number, so the percentage's format is set by whoever fills it.
     */
    @Schema(description = "任务完成率（%）")
    private String finishRate;

}
