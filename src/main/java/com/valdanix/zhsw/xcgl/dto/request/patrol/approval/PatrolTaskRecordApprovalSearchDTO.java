/*
 * Search criteria for task record approval, adding role, division, organisation and
 * inspection-area filters to BaseQuery's paging and permission fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.approval;

import java.util.HashSet;
import java.util.Set;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * PatrolTaskRecordApprovalSearchDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolTaskRecordApprovalSearchDTO extends BaseQuery implements Serializable {

    /**
     * Roles arrive as one String, not a collection.
     */
    private String userRoles;
    private Set<String> divisionIds;
    private String orgParentId;
    private String inspectionAreaName;
    private Set<String> inspectionAreas;
    /**
     * A HashSet here, while the other id groups are declared as Set.
     */
    private HashSet<String> ids;
    private Set<String> orgParentIds;
}
