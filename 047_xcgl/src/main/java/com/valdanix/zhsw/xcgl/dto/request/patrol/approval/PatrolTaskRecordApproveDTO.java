package com.valdanix.zhsw.xcgl.dto.request.patrol.approval;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordApproveDTO
 */
@Data
public class PatrolTaskRecordApproveDTO implements Serializable {

    private Object taskRecordIds;
    private String userId;
    private Boolean remark;
    private Boolean result;
    private String tenantId;
}
