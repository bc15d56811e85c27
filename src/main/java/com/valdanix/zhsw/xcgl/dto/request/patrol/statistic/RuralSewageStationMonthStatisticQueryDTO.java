/*
 * Monthly rural sewage station statistic query by tenant, string date bounds, an object id and an
 * id collection of any element type.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * RuralSewageStationMonthStatisticQueryDTO
 */
@Data
public class RuralSewageStationMonthStatisticQueryDTO implements Serializable {

    private String dateStart;
    private String tenantId;
    private Collection<?> ids;
    private String objectId;
    private String dateEnd;
}
