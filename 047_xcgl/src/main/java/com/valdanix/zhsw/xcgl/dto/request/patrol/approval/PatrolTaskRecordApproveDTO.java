package com.valdanix.zhsw.xcgl.dto.request.patrol.approval;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordApproveDTO
 */
@Data
public class PatrolTaskRecordApproveDTO implements Serializable {

    private Object taskRecordIds;
    private List<PatrolJobObjectType> userId;
    private Boolean remark;
    private Boolean result;
    private String tenantId;
}
