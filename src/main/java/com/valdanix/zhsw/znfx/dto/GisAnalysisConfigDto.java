/*
 * Holds a tenant's analysis settings: a bit mask of the pipe networks it supports and a list of
 * configs, one per analysis type. Callers test a network with isPipeNetwork and fetch a type's
 * settings with getConfig, which matches by enum name.
 */
package com.valdanix.zhsw.znfx.dto;

import com.valdanix.zhsw.znfx.enums.GisAnalysisEnum;
import com.valdanix.zhsw.znfx.enums.PipeNetworkAnalysisEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * GIS智能分析配置
 */
@Data
@Schema(description = "智能分析配置")
public class GisAnalysisConfigDto {
    @Schema(description = "租户id")
    private String tenantId;
    /**
     * @see PipeNetworkAnalysisEnum
     */
    @Schema(description = "支持类型：排水管网 ｜ 供水管网 ｜ 原水管网")
    private int pipeNetworks;

    @Schema(description = "每种智能类型的配置")
    private List<GisAnalysisTypeConfigDto> types;

    /**
     * 判断是否支持该管网类型
     */
    public boolean isPipeNetwork(PipeNetworkAnalysisEnum networkAnalysis) {
        // Passes only when every bit of the enum's type is set in the mask, e.g. mask 5 with type
        // 4 gives 5 & 4 = 4, so true, while type 2 gives 0, so false.
        return (this.pipeNetworks & networkAnalysis.getType()) == networkAnalysis.getType();
    }


    /**
     * Returns the first config whose typeCode equals the enum's name, or null when none matches; a
     * null types list makes the loop throw a NullPointerException.
     */
    public GisAnalysisTypeConfigDto getConfig(GisAnalysisEnum type) {
        for (GisAnalysisTypeConfigDto config : types) {
            if (!type.name().equals(config.getTypeCode())) {
                continue;
            }
            return config;
        }
        return null;
    }
}
