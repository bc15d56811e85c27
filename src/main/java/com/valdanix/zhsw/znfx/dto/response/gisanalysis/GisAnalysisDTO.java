/*
 * Bundles the results of several GIS analyses into one Serializable response with Lombok
 * accessors; each result is a list, except the flow-direction result, which is a single object,
 * and isolated areas, which are a list of lists.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 分析结果汇总 DTO
 */
@Data
public class GisAnalysisDTO implements Serializable {

    @Schema(description = "孤立区域")
    private List<List<ConcatAnalyseLineListDto>> isolatedArea;

    @Schema(description = "环状管网")
    private List<ClosedLoopDataDto> ringPipeNetwork;

    @Schema(description = "逆坡")
    private List<InverseSlopeDTO> inverseSlopeAnalyse;

    @Schema(description = "流向异常")
    private AbnormalFlowDTO abnormalFlow;

    @Schema(description = "大管套小管")
    private List<LargeToSmallDTO> largeTube;
}
