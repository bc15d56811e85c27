/*
 * Serializable Lombok summary holding hour and mileage totals as BigDecimal, a person count, and a
 * list of per-type SummaryTypeDTO rows.
 */
package com.valdanix.zhsw.xcgl.dto.summary;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * TodaySummaryDTO
 */
@Data
public class TodaySummaryDTO implements Serializable {

    private BigDecimal hour;
    private BigDecimal mileage;
    private Integer personNum;
    private List<SummaryTypeDTO> list;
}
