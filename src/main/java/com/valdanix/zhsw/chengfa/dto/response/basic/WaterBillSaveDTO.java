/*
 * Request body for saving a water bill: the period dates, company and plant ids, the billFiles
 * text, the capacity, the fee and a remark.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterBillSaveDTO extends BaseDTO {
    /**
     * DateTimeFormat parses yyyy-MM-dd from request parameters and JsonFormat from JSON in GMT+8,
     * so a yyyy-MM-dd value becomes midnight of that day in GMT+8.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date billStart;

    /**
     * Same parsing as billStart; the two dates are not checked against each other here.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date billEnd;

    private String waterCompanyId;

    private String waterPlantId;

    /**
     * Plain text column for the bill's files, separate from BaseDTO's fields.
     */
    private String billFiles;

    private BigDecimal sewageTreatmentCapacity;

    private BigDecimal serviceFee;

    private String remark;
}
