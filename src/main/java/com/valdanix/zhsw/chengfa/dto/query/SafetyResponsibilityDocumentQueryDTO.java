package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 安全考核文档查询实体
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class SafetyResponsibilityDocumentQueryDTO extends BaseQuery{

    /**
     * 水司id
     */
    @Schema(description = "水司id")
    private String waterCompanyId;

    /**
     * 年份
     */
    @Schema(description = "年份")
    private Integer year;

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

    /**
     * 集团id
     */
    @JsonIgnore
    private String waterCompanyIds;
}
