/*
 * Query for partition metering of one district over a date range. It has no base class, so it
 * carries no tenant fields.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 分区计量查询
 */
@Data
@Schema(description = "分区计量查询")
public class PartitionMeasureQueryDto {
    @Schema(description = "分区id")
    private String districtId;
    /**
     * Both dates bind from yyyy-MM-dd in query parameters and in JSON strings. JSON values are
     * read as midnight GMT+8.
     */
    @Schema(description = "开始日期")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date startDate;
    @Schema(description = "结束日期")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date endDate;
}
