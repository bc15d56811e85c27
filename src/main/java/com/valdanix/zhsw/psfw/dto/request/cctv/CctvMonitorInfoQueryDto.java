/*
 * Filters for listing CCTV inspection reports by tenant, road name, time window, CCTV segment code
 * and network type.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * CCTV检测报告查询
 */
@Data
public class CctvMonitorInfoQueryDto {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    @Schema(description = "结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;

    @Schema(description = "CCTV管段编码")
    private String cctvLineCode;

    @Schema(description = "管网类型")
    private Integer netType;
}
