/*
 * Holds one water plant's part of a monthly report: its id, name and a map of text key-value
 * figures.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 月报水厂数据
 *
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "月报水厂数据")
public class ReportPlantMonthlyDTO {
    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "水司name")
    private String waterPlantName;

    /**
     * Both keys and values are strings, so numeric figures are carried as text.
     */
    @Schema(description = "月报水厂数据")
    private Map<String, String> params;

}
