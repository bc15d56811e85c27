package com.valdanix.zhsw.xcgl.dto.inspect;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectDTO
 */
@Data
public class InspectDTO implements Serializable {

    private String inspectRecordId;
    private String photos;
    private String remarks;
    private List<PatrolJobObjectType> userId;
    private Object items;
    private String tenantId;
}
