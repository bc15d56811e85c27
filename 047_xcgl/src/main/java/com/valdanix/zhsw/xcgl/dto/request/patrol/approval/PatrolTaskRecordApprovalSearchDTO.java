package com.valdanix.zhsw.xcgl.dto.request.patrol.approval;

import java.util.HashSet;
import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordApprovalSearchDTO
 */
@Data
public class PatrolTaskRecordApprovalSearchDTO implements Serializable {

    private String loginUserId;
    private String userRoles;
    private Set<String> divisionIds;
    private String tenantId;
    private String orgParentId;
    private String inspectionAreaName;
    private Set<String> inspectionAreas;
    private HashSet<String> ids;
    private Set<String> orgParentIds;
}
