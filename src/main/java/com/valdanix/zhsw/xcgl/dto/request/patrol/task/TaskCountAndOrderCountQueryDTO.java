/*
 * Query input of a numeric type and a code; Lombok generates all the accessors and equality.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * TaskCountAndOrderCountQueryDTO
 */
@Data
public class TaskCountAndOrderCountQueryDTO implements Serializable {

    private Integer type;
    private String code;
}
