/*
 * Filter for listing concentration settings by plant and chemical name, with the paging fields
 * inherited from BaseQuery.
 */
package com.valdanix.cloud.zhsw.tiexin.dto.query;

import com.valdanix.zhsw.chengfa.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 药剂投加浓度配置查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedicineConcentrationConfigurationQueryDTO extends BaseQuery {

    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "药剂名称")
    private String medicineName;
}
