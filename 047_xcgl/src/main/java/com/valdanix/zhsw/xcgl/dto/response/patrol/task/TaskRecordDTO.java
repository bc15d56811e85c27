package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskRecordDTO
 */
@Data
public class TaskRecordDTO implements Serializable {

    private Boolean type;
    private Integer stateInt;
    private Integer state;
    private Boolean overState;
    private Object orgId;
    private Object businessTypeId;
    private LocalDateTime id;
}
