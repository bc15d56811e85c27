/*
 * Holds the filters and paging for CCTV hidden-danger statistics: tenant, division, network and
 * defect type codes, a time window, one or many line codes, a defect level and a defect name code.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * CCTV隐患统计查询
 */
@Data
public class CctvHiddenDangerQueryDto {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "行政区划id")
    private String divisionId;

    @Schema(description = "管网类型 1-雨水 2-污水 3-雨污合流")
    private Integer networkType;

    @Schema(description = "缺陷类型 1-功能性缺陷 2-结构性缺陷")
    private Integer type;

    @Schema(description = "开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    @Schema(description = "结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;

    @Schema(description = "管线编码")
    private String lineCode;

    /**
     * A list of codes beside the single lineCode above, so a caller can filter by one segment or
     * by many.
     */
    @Schema(description = "管线编码集合")
    private List<String> lineCodes;

    @Schema(description = "缺陷等级")
    private String thinLevel;

    @Schema(description = "缺陷名称代码")
    private String thinCode;

    /**
     * current is the page number and size the page size; both are boxed, so they are null when not
     * sent.
     */
    @Schema(description = "页数")
    private Integer current;

    @Schema(description = "大小")
    private Integer size;
}
