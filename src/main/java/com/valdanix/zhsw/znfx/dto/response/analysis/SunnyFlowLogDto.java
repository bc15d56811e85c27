/*
 * Lombok-generated accessors, equals and toString make this a record of one hourly sunny-flow
 * change: before, after, editor and time.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 参数日志记录
 */
@Data
public class SunnyFlowLogDto {

    @Schema(description = "设施id")
    private String facilityId;

    /**
     * Primitive int, so an unset hour reads as 0, not null.
     */
    @Schema(description = "小时")
    private int hour;

    @Schema(description = "修改前")
    private Double beforeSunnyFlow;

    @Schema(description = "修改后")
    private Double afterSunnyFlow;

    @Schema(description = "修改人")
    private String updateUser;

    @Schema(description = "更新时间")
    private String updateTime;

}
