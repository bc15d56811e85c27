package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolDistanceAndCountQueryDTO
 */
@Data
public class PatrolDistanceAndCountQueryDTO implements Serializable {

    private String tenantId;
    private String businessTypeCodes;
    private String jobClass;
    private List<PatrolJobObjectType> businessTypeId;
}
