/*
 * Sums up devices as a whole: total, online, offline and broken-down counts each with its share,
 * those offline for over a month, and this month's additions with monthHb beside them.
 */
package com.valdanix.zhsw.psfw.dto.response.device;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 设备统计概览
 */
@Data
@Schema(description = "设备统计概览")
public class DeviceStatisticOverviewDTO {
    @Schema(description = "设备总数")
    private Integer totalCount;
    @Schema(description = "在线数量")
    private Integer onlineCount;
    /**
     * Each share is a nullable Double stored apart from the counts, so setting a count does not
     * recompute it.
     */
    @Schema(description = "在线占比")
    private Double onlinePercent;
    @Schema(description = "离线数量")
    private Integer offlineCount;
    @Schema(description = "离线占比")
    private Double offlinePercent;
    @Schema(description = "离线1月以上数量")
    private Integer offlineOneMonthCount;
    @Schema(description = "本月新增数量")
    private Integer monthAddCount;
    @Schema(description = "本月新增环比")
    private Double monthHb;
    @Schema(description = "故障数量")
    private Integer breakdownCount;
    @Schema(description = "故障占比")
    private Double breakdownPercent;
}
