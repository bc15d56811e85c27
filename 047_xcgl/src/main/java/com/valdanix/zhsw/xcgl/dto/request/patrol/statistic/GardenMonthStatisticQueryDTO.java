package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import java.time.LocalDate;
import java.util.Collection;
import lombok.Data;

import java.io.Serializable;

/**
 * GardenMonthStatisticQueryDTO
 */
@Data
public class GardenMonthStatisticQueryDTO implements Serializable {

    private String tenantId;
    private LocalDate startDate;
    private LocalDate endDate;
    private CharSequence maintainUnitId;
    private Collection<?> maintainUnitIds;
}
