/*
 * A target consumption for one medicine category code within a production plan, with its unit.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MedicineCategoryTargetConsumptionDTO extends BaseDTO {
    /**
     * Defaults to FALSE, so it is never null unless it is set to null.
     */
    private Boolean needDeleted = Boolean.FALSE;

    private Integer medicineCategory;

    private String productionPlanId;
    private Double target;

    private String unit;
//FIELDS
}
