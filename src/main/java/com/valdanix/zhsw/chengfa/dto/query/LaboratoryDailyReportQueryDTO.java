/*
 * Query for laboratory daily reports. It selects by one id or by several ids, by water plant, and
 * by a monitor date range given as yyyy-MM-dd text, and it carries export options.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 化验日报表查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LaboratoryDailyReportQueryDTO extends BaseQuery {

    @Schema(description = "导出文件名")
    private String fileName;

    @Schema(description = "导出列")
    private String columnJson;

    @Schema(description = "ids, 逗号隔开")
    private String ids;

    @Schema(description = "id")
    private String id;

    @Schema(description = "水厂id")
    private String waterPlantId;

    /**
     * The date is kept as a String, so its format is not checked when the request is bound.
     */
    @Schema(description = "监测日期起 yyyy-MM-dd")
    private String startTime;

    @Schema(description = "监测日期止 yyyy-MM-dd")
    private String endTime;
}
