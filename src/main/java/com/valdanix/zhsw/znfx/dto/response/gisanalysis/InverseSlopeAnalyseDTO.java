/*
 * Reverse-slope analysis result that extends GisAnalysisNetTypeDTO with grouped findings; equals
 * and hashCode include the parent's fields.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * 逆坡结果
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class InverseSlopeAnalyseDTO extends GisAnalysisNetTypeDTO {

    /**
     * The outer list holds groups and each inner list holds InverseSlopeDTO entries.
     */
    @Schema(description = "分析结果")
    private List<List<InverseSlopeDTO>> analysisData;

}
