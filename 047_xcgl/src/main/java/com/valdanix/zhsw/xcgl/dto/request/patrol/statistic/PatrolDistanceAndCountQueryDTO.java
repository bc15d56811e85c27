package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolDistanceAndCountQueryDTO
 */
@Data
public class PatrolDistanceAndCountQueryDTO implements Serializable {

    private String tenantId;
    private CharSequence businessTypeCodes;
    private CharSequence jobClass;
    private String businessTypeId;
}
