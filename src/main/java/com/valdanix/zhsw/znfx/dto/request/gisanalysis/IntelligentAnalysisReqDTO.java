/*
 * Holds the filters of an intelligent analysis request: tenant, a time window as plain strings,
 * and well, pipeline and facility identifiers, with Lombok-generated accessors.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "智能分析请求dto")
public class IntelligentAnalysisReqDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    /**
     * No constraint annotation limits this to 1 or 2.
     */
    @Schema(description = "窨井类型 1:雨水 2:污水")
    private Integer type;

    @Schema(description = "窨井编号")
    private String pointCode;

    @Schema(description = "管线编号")
    private String lineCode;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "设施类型编号")
    private String typeCode;

}
