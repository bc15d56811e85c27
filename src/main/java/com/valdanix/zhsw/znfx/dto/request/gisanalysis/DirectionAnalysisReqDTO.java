/*
 * Request for direction analysis or related-facility tracing. An analysisType of 1 selects
 * direction analysis and any other value selects the related-facility case, with point, line and
 * facility identifiers alongside.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 去向分析/关联性分析及溯源请求
 */
@Data
@Schema(description = "去向分析")
public class DirectionAnalysisReqDTO implements Serializable {

    private String tenantId;

    @Schema(description = "分析类型 1-去向分析 其他-关联设施分析")
    private Integer analysisType;

    @Schema(description = "窨井设施 id")
    private String pointId;

    @Schema(description = "管点 code")
    private String pointCode;

    @Schema(description = "管线 code")
    private String lineCode;

    @Schema(description = "窨井关联的泵站/污水厂等设施 id")
    private String relationFacilityId;
}
