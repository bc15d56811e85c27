/*
 * Holds the count of patrol task records already approved and the count still awaiting approval,
 * with Lombok-generated accessors.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.approval;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class PatrolTaskRecordApprovalCountDTO {
    @Schema(description = "已审批数量")
    private Integer approvedNum;
    @Schema(description = "待审批数量")
    private Integer approvalNum;
}
