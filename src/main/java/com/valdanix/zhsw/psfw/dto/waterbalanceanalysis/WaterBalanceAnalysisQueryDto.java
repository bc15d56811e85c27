/*
 * A filter for water balance rows. It can select by ids, by one district or many, by weather flag,
 * by status, and by one record date or a start and end date.
 */
package com.valdanix.zhsw.psfw.dto.waterbalanceanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 水平衡分析查询
 */
@Data
@Schema(description = "水平衡分析查询")
public class WaterBalanceAnalysisQueryDto {
    @Schema(description = "租户ID")
    private String tenantId;
    @Schema(description = "id集合")
    private List<String> ids;
    @Schema(description = "分区id")
    private String districtId;
    @Schema(description = "分区id集合")
    private List<String> districtIds;
    @Schema(description = "是否晴天 0否 1是")
    private Integer clearWeatherStatus;
    @Schema(description = "水平衡状态")
    private String statusValue;
    @Schema(description = "记录日期")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date recordDate;
    @Schema(description = "开始日期")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date recordStartDate;
    /**
     * The end of the date range. Whether this bound is inclusive depends on the query that reads
     * it.
     */
    @Schema(description = "结束日期")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date recordteEndDate;
}
