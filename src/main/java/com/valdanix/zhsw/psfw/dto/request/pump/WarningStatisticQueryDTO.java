/*
 * Filters for a pump station's warning line chart; the window bounds are Long timestamps, and this
 * class does not fix their unit.
 */
package com.valdanix.zhsw.psfw.dto.request.pump;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "泵站预警折线图查询")
public class WarningStatisticQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "泵站设施id")
    private String facilityId;

    @Schema(description = "开始时间戳")
    private Long startTimeLong;

    @Schema(description = "结束时间戳")
    private Long endTimeLong;
}
