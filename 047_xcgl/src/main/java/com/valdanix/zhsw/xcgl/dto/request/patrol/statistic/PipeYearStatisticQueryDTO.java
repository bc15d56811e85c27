package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import java.time.LocalDate;
import lombok.Data;

import java.io.Serializable;

/**
 * PipeYearStatisticQueryDTO
 */
@Data
public class PipeYearStatisticQueryDTO implements Serializable {

    private LocalDate startDate;
    private LocalDate endDate;
    private CharSequence maintainUnitId;
    private String tenantId;
}
