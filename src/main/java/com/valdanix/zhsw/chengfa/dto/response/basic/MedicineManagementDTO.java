/*
 * Response object describing one medicine: name, unit, code, type and category codes with their
 * text, an on/off status and a linked indicator; Lombok generates accessors and base-inclusive
 * equality.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.zhsw.psfw.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class MedicineManagementDTO extends BaseDTO {

    @Schema(description = "药剂名称")
    private String medicineName;

    @Schema(description = "计量单位")
    private String unit;

    @Schema(description = "药剂编码")
    private String medicineCode;

    @Schema(description = "种类")
    private Integer type;

    /**
     * Same description as type above; the Integer holds the code and this String its text.
     */
    @Schema(description = "种类")
    private String typeName;

    @Schema(description = "类别")
    private Integer category;

    @Schema(description = "类别")
    private String categoryName;

    /**
     * Documented as 0/1, but the field is Boolean, so false and true carry those values and null
     * means it was never set.
     */
    @Schema(description = "状态 0未启用 1启用")
    private Boolean status;

    @Schema(description = "指标编码")
    private String indicatorCode;

    @Schema(description = "指标名称")
    private String indicatorName;

}
