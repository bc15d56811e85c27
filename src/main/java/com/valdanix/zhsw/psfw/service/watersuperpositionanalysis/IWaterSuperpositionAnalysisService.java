/*
 * Declares a superposition service that returns rows as string maps at day, month and year level.
 * It also builds an export column map for a query, and produces export rows as string lists from
 * that map plus POI merge regions.
 */
package com.valdanix.zhsw.psfw.service.watersuperpositionanalysis;

import com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis.WaterSuperpositionAnalysisQueryDto;

import java.util.List;
import java.util.Map;

import org.apache.poi.ss.util.CellRangeAddress;

public interface IWaterSuperpositionAnalysisService {
    List<Map<String, String>> dayListBase(WaterSuperpositionAnalysisQueryDto queryDTO);

    List<Map<String, String>> monthListBase(WaterSuperpositionAnalysisQueryDto queryDTO);

    List<Map<String, String>> yearListBase(WaterSuperpositionAnalysisQueryDto queryDTO);

    Map<String, Object> getExportColumnJson(WaterSuperpositionAnalysisQueryDto queryDTO);

    List<List<String>> exportList(WaterSuperpositionAnalysisQueryDto queryDTO, Map<String, Object> columnMap, List<CellRangeAddress> mergeRegions);
}
