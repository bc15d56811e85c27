/*
 * Response for a water bill, giving the plant and the company by id and name. It carries the bill
 * period start and end, the treated sewage capacity and service fee as BigDecimal, a cycle text
 * and a remark.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import java.math.BigDecimal;
import java.util.Date;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterBillDTO extends BaseDTO {
    private String waterPlantName;

    private String waterCompanyName;

    private Date billStart;

    private Date billEnd;

    /**
     * BigDecimal keeps the exact decimal value, unlike double.
     */
    private BigDecimal sewageTreatmentCapacity;

    private BigDecimal serviceFee;
    private String waterCompanyId;

    private String waterPlantId;

    private String remark;
    private String cycle;
//FIELDS
}
