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
    private CharSequence dateStart;
    private CharSequence dateEnd;
    private CharSequence unitId;
    private Collection<?> ids;
}
