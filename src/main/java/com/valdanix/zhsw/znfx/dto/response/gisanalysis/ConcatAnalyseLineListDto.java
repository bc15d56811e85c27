/*
 * One line in an analysis result: code, a string network type code, length, an integer flow
 * direction, and the size ds as text.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 分析结果中的一条管线（爆管分析时为一个阀门管点）
 */
@Data
public class ConcatAnalyseLineListDto implements Serializable {

    @Schema(description = "编号")
    private String code;

    @Schema(description = "管道类型 YS WS YW")
    private String netType;

    @Schema(description = "管道长度")
    private Double length;

    @Schema(description = "流向")
    private Integer flowDirection;

    @Schema(description = "管径")
    private String ds;
}
