/*
 * A Long count attached to an id and a line code within a tenant.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolRecordLineStatisticDTO
 */
@Data
public class PatrolRecordLineStatisticDTO implements Serializable {

    private String tenantId;
    private String id;
    private Long count;
    private String lineCode;
}
