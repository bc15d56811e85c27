/*
 * Holds a structure-management query: a plant name and plant id filter, alongside BaseQuery's
 * inherited fields.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 构筑物管理查询 DTO
 *
 */
@Data
public class StructureManagementQueryDTO extends BaseQuery {
    @Schema(description = "水厂名称")
    private String name;
    @Schema(description = "水厂id")
    private String waterWorkId;
}
