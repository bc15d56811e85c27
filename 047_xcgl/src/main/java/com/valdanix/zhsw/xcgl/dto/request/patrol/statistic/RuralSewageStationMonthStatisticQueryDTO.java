package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * RuralSewageStationMonthStatisticQueryDTO
 */
@Data
public class RuralSewageStationMonthStatisticQueryDTO implements Serializable {

    private CharSequence dateStart;
    private String tenantId;
    private Collection<?> ids;
    private CharSequence objectId;
    private CharSequence dateEnd;
}
