/*
 * Holds one daily sewage collection rate record for a district, linked to administrative divisions
 * and a sewage plant, with treated volume and pollutant discharge in tonnes, a rate threshold and
 * the rate itself; Lombok's @Data generates its accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class SewageCollectionRateDataDto {

    @Schema(description = "id")
    private String id;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "片区名称")
    private String districtName;

    @Schema(description = "行政区划ids")
    private String divisionIds;

    @Schema(description = "行政区划名称")
    private String divisionNames;

    @Schema(description = "关联污水厂id")
    private String sewagePlantId;

    @Schema(description = "关联污水厂名称")
    private String sewagePlantName;

    @Schema(description = "监测日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date monitorDate;

    @Schema(description = "污水处理量吨")
    private Double process;

    @Schema(description = "污染物排放量吨")
    private Double pollution;

    @Schema(description = "污水收集率阈值")
    private Double sewageCollectionRateThreshold;

    @Schema(description = "污水收集率")
    private BigDecimal collectionRate;
}
