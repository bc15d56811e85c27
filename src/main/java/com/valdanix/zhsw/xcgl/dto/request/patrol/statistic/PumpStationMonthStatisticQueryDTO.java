/*
 * Monthly pump station statistic query by tenant, string date bounds, a unit id and an id
 * collection of any element type.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * PumpStationMonthStatisticQueryDTO
 */
@Data
public class PumpStationMonthStatisticQueryDTO implements Serializable {

    private String tenantId;
    private String dateStart;
    private String dateEnd;
    private String unitId;
    private Collection<?> ids;
}
