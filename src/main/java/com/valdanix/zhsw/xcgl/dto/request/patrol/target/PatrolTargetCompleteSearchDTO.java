/*
 * Search for patrol target completion by tenant, target id and coordinate type.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.target;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTargetCompleteSearchDTO
 */
@Data
public class PatrolTargetCompleteSearchDTO implements Serializable {

    private String tenantId;
    private String coordType;
    private String targetId;
}
