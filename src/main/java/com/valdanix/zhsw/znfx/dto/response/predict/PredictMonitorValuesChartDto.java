/*
 * Builds chart data for one facility's prediction. It keeps the hourly prediction rows and
 * resolves display names from lookup maps that callers pass in. The two-argument setters fill in
 * facilityName or columnMap from those maps. The one-argument setters only store the value and
 * leave the derived field as it was.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@EqualsAndHashCode
@ToString
public class PredictMonitorValuesChartDto {
    private String facilityId;
    private String facilityName;
    private String predictCode;
    /**
     * Maps each monitor code that appears in any prediction row to its display name. This is how
     * the chart builds its columns.
     */
    private Map<String, String> columnMap;

    private List<PredictMonitorsValueDto> predictValues;

    /**
     * When the list is null, only predictValues is cleared and columnMap keeps its previous value.
     * Every row's monitorsValue and nameMap must be non-null, or a NullPointerException is thrown.
     * Codes missing from nameMap map to null.
     */
    public void setPredictValues(List<PredictMonitorsValueDto> predictValues, Map<String, String> nameMap) {
        this.predictValues = predictValues;
        if (predictValues == null) {
            return;
        }
        // A set is used so that a code appearing in many rows becomes one column. For example,
        // rows with codes {a, b} and {b, c} give columnMap keys a, b and c.
        Set<String> monitorCodes = new HashSet<>();
        for (PredictMonitorsValueDto dto : predictValues) {
            monitorCodes.addAll(dto.getMonitorsValue().keySet());
        }
        // A new map replaces the old one, so columns from an earlier call do not carry over.
        this.columnMap = new HashMap<>();
        for (String key : monitorCodes) {
            this.columnMap.put(key, nameMap.get(key));
        }

    }

    /**
     * nameMap must not be null. An id that is not in the map leaves facilityName null.
     */
    public void setFacilityId(String facilityId, Map<String, String> nameMap) {
        this.facilityId = facilityId;
        this.facilityName = nameMap.get(facilityId);
    }

    public String getFacilityId() {
        return this.facilityId;
    }

    public String getFacilityName() {
        return this.facilityName;
    }

    public String getPredictCode() {
        return this.predictCode;
    }

    public Map<String, String> getColumnMap() {
        return this.columnMap;
    }

    public List<PredictMonitorsValueDto> getPredictValues() {
        return this.predictValues;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setPredictCode(String predictCode) {
        this.predictCode = predictCode;
    }

    public void setColumnMap(Map<String, String> columnMap) {
        this.columnMap = columnMap;
    }

    public void setPredictValues(List<PredictMonitorsValueDto> predictValues) {
        this.predictValues = predictValues;
    }
}
