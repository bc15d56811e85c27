/*
 * Filter shared by the report list, the analyses and the export: plant, chemical, and a day range
 * given as yyyy-MM-dd text. It also carries the columns and file name the export uses.
 */
package com.valdanix.cloud.zhsw.tiexin.dto.query;

import com.valdanix.zhsw.chengfa.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 吨水药耗查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedicineConsumptionManagementQueryDTO extends BaseQuery {

    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "药剂名称")
    private String medicineName;

    @Schema(description = "开始日期 yyyy-MM-dd")
    private String startTime;

    @Schema(description = "结束日期 yyyy-MM-dd")
    private String endTime;

    @Schema(description = "导出列")
    private String columnJson;

    @Schema(description = "导出文件名")
    private String fileName;
}
