/*
 * Wraps a large-to-small pipe analysis as a flat list of LargeToSmallDTO pairs beside the
 * inherited net-type fields.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class LargeTubeDTO extends GisAnalysisNetTypeDTO{

    @Schema(description = "分析结果")
    private List<LargeToSmallDTO> analysisData;

}
