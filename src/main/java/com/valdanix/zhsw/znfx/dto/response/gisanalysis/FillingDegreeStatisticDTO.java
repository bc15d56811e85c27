/*
 * Carries one filling-degree statistic record for API responses, with OpenAPI schema notes on each
 * field and Lombok @Data generating accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * 充溢度统计数据DTO
 */
@Data
public class FillingDegreeStatisticDTO {

    @Schema(description = "id")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "时间")
    private Integer dateHour;

    @Schema(description = "充溢度")
    private Double degree;

    @Schema(description = "管网数量")
    private Integer pipeCount;

    @Schema(description = "异常管网数量")
    private Integer abnormalPipeCount;

    /**
     * No initializer, so a new object has a null list rather than an empty one.
     */
    @Schema(description = "分级明细")
    private List<FillingDegreeLevelDetail> levelDetails;

    @Schema(description = "充溢度数据")
    private Map<String, Double> degreeData;

}
