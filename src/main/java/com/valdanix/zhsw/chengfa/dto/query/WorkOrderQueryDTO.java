/*
 * Extends the SDK case-info query with company and plant filters and an unclosed flag; Lombok
 * equality includes inherited fields.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WorkOrderQueryDTO extends CaseInfoQueryDTO {

    @ApiModelProperty("水司ID")
    private String waterCompanyId;

    @ApiModelProperty("水厂ID")
    private String waterPlantId;

    /**
     * Boxed Boolean, so an absent value stays null rather than false.
     */
    @ApiModelProperty("是否查询未关闭工单")
    private Boolean searchUnclosed;
}
