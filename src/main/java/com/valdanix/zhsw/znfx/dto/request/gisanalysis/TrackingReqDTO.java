/*
 * Holds the inputs of an upstream or downstream network trace. Bean Validation checks the inputs,
 * OpenAPI documents them, and Lombok generates accessors, equals and hashCode.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Set;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@Schema(description = "分析")
public class TrackingReqDTO implements Serializable {

    private String tenantId;

    private String userId;

    /**
     * Must be 1 (sewage) or 2 (supply). Min and Max accept null, so NotNull is the check that
     * rejects a missing value.
     */
    @Schema(description = "1 污水 2 供水")
    @NotNull(message = "管网类型不为空 1 污水 2 供水")
    @Min(1)
    @Max(2)
    private  Integer lineType;

    @Schema(description = "编码")
    private  String code;

    @Schema(description = "上下游类型 1-上游 2-下游")
    private Set<Integer> trackType;

    @Schema(description = "查询类型 1-设施 2-设备")
    private Set<Integer> searchType;

    @Schema(description = "设施类型编码集合")
    private Set<String> facilityTypeCodes;

    @Schema(description = "设备类型编码集合")
    private Set<String> deviceTypeCodes;
}
