package com.valdanix.zhsw.xcgl.dto.inspect;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * InspectStandardGroupSaveDTO
 */
@Data
public class InspectStandardGroupSaveDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private Integer name;
    private String parentId;
    private String tenantId;
}
