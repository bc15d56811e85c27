/*
 * Holds filter criteria for temporary laboratory records (company, plant, system type, time range,
 * sampling location and monitoring person), plus the export file name, columns and id list.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 临时化验室管理-查询条件 DTO
 *
 */
@Data
public class TemporaryLaboratoryManagementQueryDTO extends BaseQuery {
    @Schema(description = "水司id")
    private String waterCompanyId;
    @Schema(description = "水厂id")
    private String waterWorkId;
    @Schema(description = "系统类型编码")
    private String systemTypeCode;
    /**
     * Start and end times are plain strings, and nothing here checks their format.
     */
    @Schema(description = "开始时间")
    private String startTime;
    @Schema(description = "结束时间")
    private String endTime;
    @Schema(description = "取样位置")
    private String simpleLocation;
    @Schema(description = "监测人员")
    private String simpleUserId;
    @Schema(description = "导出名称")
    private String fileName;

    @Schema(description = "导出字段")
    private String columnJson;

    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;
}
