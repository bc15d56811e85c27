/*
 * Request body that carries only a tenant id and the pipe-network bit mask, the same two fields
 * that open the full analysis config.
 */
package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * GIS智能分析配置 请求类
 */
@Data
@Schema(description = "智能分析配置")
public class GisAnalysisConfigReqDto {
    @Schema(description = "租户id")
    private String tenantId;
    /**
     * @see com.valdanix.zhsw.znfx.enums.PipeNetworkAnalysisEnum
     */
    @Schema(description = "支持类型：排水管网 ｜ 供水管网 ｜ 原水管网")
    private int pipeNetworks;
}
