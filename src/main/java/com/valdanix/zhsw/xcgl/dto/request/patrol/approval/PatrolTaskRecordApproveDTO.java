/*
 * Approval request applied to a list of task record ids, with approving user, remark, a Boolean
 * result and tenant.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.approval;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordApproveDTO
 */
@Data
public class PatrolTaskRecordApproveDTO implements Serializable {

    private java.util.List<String> taskRecordIds;
    private String userId;
    private String remark;
    private Boolean result;
    private String tenantId;
}
