/*
 * Serializable Lombok row for one type: its id and name, a count, and a BigDecimal proportion.
 */
package com.valdanix.zhsw.xcgl.dto.summary;

import java.math.BigDecimal;
import lombok.Data;

import java.io.Serializable;

/**
 * SummaryTypeDTO
 */
@Data
public class SummaryTypeDTO implements Serializable {

    private String typeId;
    private String typeName;
    private Integer count;
    private BigDecimal proportion;
}
