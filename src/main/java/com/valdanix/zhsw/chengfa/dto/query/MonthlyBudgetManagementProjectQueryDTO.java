package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 月度预算管理项目查询
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class MonthlyBudgetManagementProjectQueryDTO extends BaseQuery {
    /**
     * 水司
     */
    @Schema(description = "水司id")
    private String waterCompanyId;
    /**
     * 开始时间
     */
    @Schema(description = "开始时间")
    private String startTime;
    /**
     * 结束时间
     */
    @Schema(description = "结束时间")
    private String endTime;
    /**
     * 目标类型
     */
    @Schema(description = "目标类型")
    private String targetTypeId;

    /**
     * 导出名称
     */
    @Schema(description = "导出名称")
    private String fileName;

    /**
     * 导出字段
     */
    @Schema(description = "导出字段")
    private String columnJson;
    /**
     * 主键集合 适配总部导出组件
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;
}
