/*
 * Carries the filter and export parameters for querying engineering examination records, and as a
 * Lombok data holder it does no work itself.
 */
package com.valdanix.zhsw.gcgl.dto.query.engineering;

import com.valdanix.zhsw.gcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@lombok.Data
@lombok.EqualsAndHashCode(callSuper = true)
public class EngineeringManagementExamineQueryDTO extends BaseQuery {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "工程名称")
    private String name;
    @Schema(description = "工程类型id")
    private String engineeringTypeId;
    @Schema(description = "施工状态")
    private Integer constructionCondition;
    @Schema(description = "状态")
    private Integer examineStatus;
    @Schema(description = "查询类型 1.全部 2.代办 3.已办 4.我申请的")
    private Integer searchType;
    @Schema(description = "流程id集合")
    private String instanceIds;
    @Schema(description = "设施工程id集合")
    private List<String> idList;
    @Schema(description = "设施工程id集合")
    private String ids;
    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;
    @Schema(description = "文件名称")
    private String fileName;
}
