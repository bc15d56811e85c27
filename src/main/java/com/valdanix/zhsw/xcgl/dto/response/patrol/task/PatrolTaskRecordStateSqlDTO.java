/*
 * One state value with its count.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordStateSqlDTO
 */
@Data
public class PatrolTaskRecordStateSqlDTO implements Serializable {

    private Integer state;
    private Integer count;
}
