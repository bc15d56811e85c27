/*
 * Monthly drainage facility statistic query with string date bounds, a unit id, tenant and an id
 * collection of any element type.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * DrainageFacilityMonthStatisticQueryDTO
 */
@Data
public class DrainageFacilityMonthStatisticQueryDTO implements Serializable {

    private String dateStart;
    private String dateEnd;
    private String unitId;
    private String tenantId;
    private Collection<?> ids;
}
