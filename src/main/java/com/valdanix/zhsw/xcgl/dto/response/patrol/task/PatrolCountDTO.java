/*
 * Current and previous counts for one time label; compareValue is stored and is not computed from
 * them here.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolCountDTO
 */
@Data
public class PatrolCountDTO implements Serializable {

    private String time;
    private Integer nowCount;
    private Integer lastCount;
    private Double compareValue;
    private Integer type;
    private Integer status;
}
