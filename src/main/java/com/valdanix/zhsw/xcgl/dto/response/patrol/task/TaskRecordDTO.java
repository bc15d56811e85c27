/*
 * Serializable Lombok holder for a task record's id, type, org and business type, with state given
 * as both an integer code and text.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * TaskRecordDTO
 */
@Data
public class TaskRecordDTO implements Serializable {

    private Integer type;
    private Integer stateInt;
    private String state;
    private Boolean overState;
    private String orgId;
    private String businessTypeId;
    private String id;
}
