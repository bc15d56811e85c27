/*
 * Describes one working day as plain strings, a date and HH:mm start and end, plus a separate
 * hours figure; nothing here checks that they agree.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 排水作业 每日施工时段（申请/批准施工日期JSON的一项）
 */
@Data
@Schema(description = "排水作业每日施工时段")
public class DrainageDailyDetailDTO {

    @Schema(description = "日期 yyyy-MM-dd")
    private String day;

    @Schema(description = "开始时间 HH:mm")
    private String timeBegin;

    @Schema(description = "结束时间 HH:mm")
    private String timeEnd;

    @Schema(description = "时长(小时)")
    private Double hours;
}
