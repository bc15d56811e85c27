/*
 * Response object pairing one medicine's consumption figures for a production plan with that
 * medicine's name, unit, code and category; Lombok generates accessors, and equality also compares
 * the inherited base fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.zhsw.psfw.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper set, two objects with identical fields here still differ when their inherited
 * base fields differ.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class MedicineConsumptionDTO extends BaseDTO {

    @Schema(description = "计划id")
    private String productionPlanId;

    @Schema(description = "药剂id")
    private String medicineId;

    @Schema(description = "药耗")
    private Double medicineConsumption;

    @Schema(description = "药剂名称")
    private String medicineName;

    @Schema(description = "计量单位")
    private String medicineUnit;

    @Schema(description = "药剂编码")
    private String medicineCode;

    @Schema(description = "类别")
    private Integer category;

    /**
     * Shares its API description with the Integer category above, so the schema does not tell the
     * code and its text apart.
     */
    @Schema(description = "类别")
    private String categoryName;

    @Schema(description = "单耗")
    private Double singleConsumption;

    @Schema(description = "单耗计量单位")
    private String singleUnit;

    /**
     * Starts as FALSE rather than null, so an object whose flag is never set reads as false; the
     * generated setter can still store null.
     */
    @Schema(description = "是否需要删除")
    private Boolean needDeleted = Boolean.FALSE;
}
