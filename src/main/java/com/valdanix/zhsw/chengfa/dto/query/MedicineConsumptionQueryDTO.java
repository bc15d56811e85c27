/*
 * Filters medicine consumption by tenant, production plan and medicine id, and extends the fully
 * qualified SDK BaseQuery rather than this package's BaseQuery.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 药剂消耗查询dto
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class MedicineConsumptionQueryDTO extends com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BaseQuery {

    private String tenantId;

    /**
     * 生产计划id
     */
    @Schema(description = "生产计划id")
    private String productionPlanId;

    /**
     * 药剂id
     */
    @Schema(description = "药剂id")
    private String medicineId;

}
