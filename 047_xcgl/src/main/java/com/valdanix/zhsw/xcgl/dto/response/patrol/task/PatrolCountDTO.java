package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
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
    private List<PatrolJobObjectType> type;
    private Integer status;
}
