/*
 * Pairs a location name with its list of monitored factor readings; Lombok @Data supplies
 * accessors, equals and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class RiverPollutionSourceDTO {
    @Schema(description = "位置")
    private String name;

    @Schema(description = "监测指标列表")
    private List<FactorDataDTO> factorDatas;
}
