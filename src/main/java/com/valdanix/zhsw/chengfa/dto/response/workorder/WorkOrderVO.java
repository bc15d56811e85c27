package com.valdanix.zhsw.chengfa.dto.response.workorder;

import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 工单视图对象，用于展示工单的详细信息。
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class WorkOrderVO extends CaseInfoVO {
    /**
     * 水厂名称
     */
    @Schema(description = "所属水厂名称")
    private String plantName;

    /**
     * 所属水司id
     */
    @Schema(description = "所属水司id")
    private String waterCompanyId;

    /**
     * 所属水司名称
     */
    @Schema(description = "所属水司名称")
    private String waterCompanyName;

    /**
     * 所属水司组织id
     */
    @Schema(description = "所属水司组织id")
    private String waterCompanyDeptId;
}
