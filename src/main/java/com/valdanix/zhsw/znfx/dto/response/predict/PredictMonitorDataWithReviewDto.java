/*
 * Carries a prediction series together with the measured factor values and a text description for
 * a review view. Lombok supplies equals, hashCode and toString over all three fields.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@EqualsAndHashCode
@ToString
public class PredictMonitorDataWithReviewDto {
    /**
     * This field and monitorData have no access modifier, so other classes in this package can
     * read them directly as well as through the getters.
     */
    @Schema(description = "预测数据")
    List<PredictMonitorsValueDto> predictData;

    /**
     * The Schema description only feeds the generated OpenAPI documentation and has no effect on
     * serialization.
     */
    @Schema(description = "预测数据")
    List<FactorValueLiteSdkDTO> monitorData;

    @Schema(description = "复盘信息")
    private String reviewDescription;

    public List<PredictMonitorsValueDto> getPredictData() {
        return this.predictData;
    }

    public List<FactorValueLiteSdkDTO> getMonitorData() {
        return this.monitorData;
    }

    public String getReviewDescription() {
        return this.reviewDescription;
    }

    public void setPredictData(List<PredictMonitorsValueDto> predictData) {
        this.predictData = predictData;
    }

    public void setMonitorData(List<FactorValueLiteSdkDTO> monitorData) {
        this.monitorData = monitorData;
    }

    public void setReviewDescription(String reviewDescription) {
        this.reviewDescription = reviewDescription;
    }
}
