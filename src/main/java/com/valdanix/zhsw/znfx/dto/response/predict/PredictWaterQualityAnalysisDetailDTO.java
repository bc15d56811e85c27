/*
 * Collects everything a water-quality analysis detail view needs. It holds the predictions for the
 * coming hours, the predictions made for the past 24 hours, the measured values and aggregated
 * statistics for both periods, and a result text. The object only carries data. Setters store the
 * given list references without copying them, and Lombok equality compares all six fields.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@EqualsAndHashCode
@ToString
public class PredictWaterQualityAnalysisDetailDTO {
    /**
     * These rows are PredictMonitorsValueDto, which sort by dateHour, so this list can be put in
     * time order with Collections.sort.
     */
    @Schema(description = "未来时间的预测数据")
    private List<PredictMonitorsValueDto> predictData;

    /**
     * This uses the same row type as predictData, so past and future predictions share one
     * structure, with monitor codes as the map keys.
     */
    @Schema(description = "过去24小时的预测数据")
    private List<PredictMonitorsValueDto> historyPredictData;

    /**
     * These are measured values, held as FactorValueLiteSdkDTO rather than prediction rows, so
     * they do not get the dateHour ordering that the prediction lists have.
     */
    @Schema(description = "过去24小时监测数据")
    private List<FactorValueLiteSdkDTO> historyMonitorData;

    @Schema(description = "过去24小时统计数据")
    private List<FacilityMonitorAggregationDto> historyStatisticsData;

    @Schema(description = "未来n小时统计数据")
    private List<FacilityMonitorAggregationDto> predictStatisticsData;

    /**
     * This is free text. Nothing in this class builds or checks it.
     */
    @Schema(description = "分析结果")
    private String analyseResult;

    public List<PredictMonitorsValueDto> getPredictData() {
        return this.predictData;
    }

    public List<PredictMonitorsValueDto> getHistoryPredictData() {
        return this.historyPredictData;
    }

    public List<FactorValueLiteSdkDTO> getHistoryMonitorData() {
        return this.historyMonitorData;
    }

    public List<FacilityMonitorAggregationDto> getHistoryStatisticsData() {
        return this.historyStatisticsData;
    }

    public List<FacilityMonitorAggregationDto> getPredictStatisticsData() {
        return this.predictStatisticsData;
    }

    public String getAnalyseResult() {
        return this.analyseResult;
    }

    public void setPredictData(List<PredictMonitorsValueDto> predictData) {
        this.predictData = predictData;
    }

    public void setHistoryPredictData(List<PredictMonitorsValueDto> historyPredictData) {
        this.historyPredictData = historyPredictData;
    }

    public void setHistoryMonitorData(List<FactorValueLiteSdkDTO> historyMonitorData) {
        this.historyMonitorData = historyMonitorData;
    }

    public void setHistoryStatisticsData(List<FacilityMonitorAggregationDto> historyStatisticsData) {
        this.historyStatisticsData = historyStatisticsData;
    }

    public void setPredictStatisticsData(List<FacilityMonitorAggregationDto> predictStatisticsData) {
        this.predictStatisticsData = predictStatisticsData;
    }

    public void setAnalyseResult(String analyseResult) {
        this.analyseResult = analyseResult;
    }
}
