/*
 * Holds the optional filters for looking up pump-station flow directions. No field carries a
 * validation constraint, so any of them may arrive as null.
 */
package com.valdanix.zhsw.psfw.dto.query.plantscheduling;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 泵站流向查询参数
 */
@Data
@Schema(description = "泵站流向查询参数")
public class SewageFlowDirectionQueryDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "流向id")
    private String id;
    @Schema(description = "片区id")
    private String districtId;
    @Schema(description = "管线类型")
    private Integer lineType;
}
