/*
 * Carries one chemical's concentration setting in and out of the service. Save and update copy it
 * onto the entity by matching property names, so renaming a field here breaks that copy without
 * any error.
 */
package com.valdanix.cloud.zhsw.tiexin.dto.response;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 药剂投加浓度配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedicineConcentrationConfigurationDTO extends BaseDTO {

    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "药剂id")
    private String medicineId;

    @Schema(description = "药剂名称")
    private String medicineName;

    @Schema(description = "投加浓度")
    private Double concentration;

    @Schema(description = "浓度单位")
    private String unit;

    @Schema(description = "备注")
    private String remark;
}
