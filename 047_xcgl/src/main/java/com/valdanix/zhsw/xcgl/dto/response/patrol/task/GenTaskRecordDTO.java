package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * GenTaskRecordDTO
 */
@Data
public class GenTaskRecordDTO implements Serializable {

    private String tenantId;
    private String createBy;
    private List<PatrolJobObjectType> id;
    private Object objectInfos;
}
