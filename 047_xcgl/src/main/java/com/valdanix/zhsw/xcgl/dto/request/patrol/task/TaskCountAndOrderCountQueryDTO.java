package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * TaskCountAndOrderCountQueryDTO
 */
@Data
public class TaskCountAndOrderCountQueryDTO implements Serializable {

    private Boolean type;
    private String code;
}
