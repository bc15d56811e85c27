/*
 * Carries a monthly report as string key-value pairs for the water company, plus a list of plants
 * that each carry their own pairs.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 月报数据
 *
 **/
@Data
@Schema(description = "月报数据")
public class ReportMonthlyParamDTO {

    @Schema(description = "水司数据")
    private Map<String, String> params;

    @Schema(description = "水厂数据")
    private List<ReportPlantMonthlyDTO> plantMonthlyDTOList;

}
