/*
 * A relation id within a tenant.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolRecordLineDTO
 */
@Data
public class PatrolRecordLineDTO implements Serializable {

    private String relationId;
    private String tenantId;
}
