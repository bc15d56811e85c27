package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTransmitDTO
 */
@Data
public class PatrolTransmitDTO implements Serializable {

    private String staffId;
    private List<PatrolJobObjectType> userId;
    private List<PatrolJobObjectType> type;
    private String tenantId;
    private List<PatrolJobObjectType> id;
}
