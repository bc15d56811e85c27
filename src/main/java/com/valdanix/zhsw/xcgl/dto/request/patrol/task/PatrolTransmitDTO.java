/*
 * Carries the staff id, user id, numeric type and tenant for an action on the record with the
 * given id.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTransmitDTO
 */
@Data
public class PatrolTransmitDTO implements Serializable {

    private String staffId;
    private String userId;
    private Integer type;
    private String tenantId;
    private String id;
}
