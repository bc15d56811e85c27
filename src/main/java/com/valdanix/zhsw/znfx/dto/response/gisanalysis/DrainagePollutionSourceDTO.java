/*
 * Groups pollution source results into two lists, the pollution source pipelines and the sewage
 * users, each held as its own DTO type.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 排水污染源信息
 */
@Data
public class DrainagePollutionSourceDTO {

    @Schema(description = "污染源管线列表")
    private List<ConcatAnalyseLineListDto> lines;

    @Schema(description = "污染源排水户列表")
    private List<FactorDataDTO> sewageUsers;
}
