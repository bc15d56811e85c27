package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.zhsw.xcgl.domain.patrol.Shift;
import java.util.List;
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
    private String orgId;
    private List<Shift> businessTypeId;
    private String id;
}
