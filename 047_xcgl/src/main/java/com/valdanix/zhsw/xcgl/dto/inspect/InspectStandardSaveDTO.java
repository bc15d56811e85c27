package com.valdanix.zhsw.xcgl.dto.inspect;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardSaveDTO
 */
@Data
public class InspectStandardSaveDTO implements Serializable {

    private String groupId;
    private List<PatrolJobObjectType> id;
    private String content;
    private String tenantId;
}
