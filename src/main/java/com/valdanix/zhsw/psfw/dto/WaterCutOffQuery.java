/*
 * Holds the filters for a water cut-off query: a start-time window given as two plain strings,
 * plus a type.
 */
package com.valdanix.zhsw.psfw.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class WaterCutOffQuery {

    @Schema(description = "开始时间Begin")
    private String startTimeBegin;
    @Schema(description = "开始时间end")
    private String startTimeEnd;
    @Schema(description = "类型")
    private String type;
}
