/*
 * Adds lists of abnormal points and pipes to the inherited network-type fields; equals and
 * hashCode also compare the parent's fields.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class AbnormalFlowDTO extends GisAnalysisNetTypeDTO {

    @Schema(description = "异常点位")
    private List<InverseSlopeDTO> points;

    @Schema(description = "异常管道")
    private List<InverseSlopeDTO> lines;

}
