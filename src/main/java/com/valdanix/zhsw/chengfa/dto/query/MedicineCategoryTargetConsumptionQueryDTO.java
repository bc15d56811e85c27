/*
 * Filters target consumption by tenant and production plan, and extends the fully qualified SDK
 * BaseQuery rather than this package's BaseQuery.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 药剂类别目标消耗查询dto
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class MedicineCategoryTargetConsumptionQueryDTO extends com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BaseQuery {

    private String tenantId;

    /**
     * 生产计划id
     */
    @Schema(description = "生产计划id")
    private String productionPlanId;
}
