/*
 * Line-health alarm response whose only content is the alarmed pipeline facility; Lombok @Data
 * provides its accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.lineHealth;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 管线健康报警
 */
@Data
@Schema(description = "管线健康报警")
public class LineHealthWarningResDTO {

    @Schema(description = "报警管线")
    private FacilityDTO facility;
}
