/*
 * Carries the filters for a report customization query: index codes, a statistics time window, a
 * plant's id, code, name and types, a request type and a tenant id. Lombok generates its
 * accessors, equals and hashCode.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * ReportCustomizationIndexQueryDto
 */
@Data
public class ReportCustomizationIndexQueryDto implements Serializable {

    @Schema(description = "indexCode")
    private Set<String> indexCodeSet;

    /**
     * Request parameters and JSON bind it as yyyy-MM-dd HH:mm:ss, and JSON reads and writes it in
     * GMT+8.
     */
    @Schema(description = "统计开始时间")
    @DateTimeFormat(pattern ="yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern ="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date statisticsStartTime;

    @Schema(description = "统计结束时间")
    @DateTimeFormat(pattern ="yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern ="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date statisticsEndTime;

    @Schema(description = "水厂id")
    private String jcssId;

    @Schema(description = "水厂code")
    private String jcssCode;

    @Schema(description = "水厂name")
    private String jcssName;

    @Schema(description = "水厂类型 污水厂还是供水厂")
    private String jcssTypeKey;

    @Schema(description = "水厂类型 1市政 3农污")
    private String plantTypeKey;

    /**
     * Defaults to 1 when the caller omits it.
     */
    @Schema(description = "1指标、2指标数据")
    private Integer reqType = 1;

    private String tenantId;
}
