/*
 * One step of a record's operation history: a node name, a Boolean result and its text form, which
 * are stored separately.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.approval;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordOperationDTO
 */
@Data
public class PatrolTaskRecordOperationDTO implements Serializable {

    private String nodeName;
    private Boolean result;
    private String resultStr;
}
