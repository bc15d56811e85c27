package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskCountAndOrderCountQueryDTO
 */
@Data
public class TaskCountAndOrderCountQueryDTO implements Serializable {

    private Boolean type;
    private List<PatrolJobObjectType> code;
}
