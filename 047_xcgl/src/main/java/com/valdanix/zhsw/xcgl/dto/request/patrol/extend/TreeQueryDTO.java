package com.valdanix.zhsw.xcgl.dto.request.patrol.extend;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * TreeQueryDTO
 */
@Data
public class TreeQueryDTO implements Serializable {

    private String tenantId;
    private List<PatrolJobObjectType> userId;
    private Set<String> staffIds;
    private String status;
    private CharSequence staffName;
    private String jobClass;
    private String coordType;
}
