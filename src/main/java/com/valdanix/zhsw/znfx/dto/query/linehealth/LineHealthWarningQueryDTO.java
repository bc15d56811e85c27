/*
 * Query filter made of a tenant id and an alarm state; both stay null when they are not given.
 */
package com.valdanix.zhsw.znfx.dto.query.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 管线健康报警查询
 */
@Data
@Schema(description = "管线健康报警查询")
public class LineHealthWarningQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "报警状态")
    private Integer state;
}
