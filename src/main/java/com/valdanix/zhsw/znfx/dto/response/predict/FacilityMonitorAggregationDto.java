/*
 * Holds aggregate statistics for one monitor item of a facility and device: count, sum, average,
 * maximum, minimum and alarm count. Lombok @Data generates the accessors. The four amount getters
 * are written by hand, so a non-null stored value is returned after DoubleUtils.fixNumber with 4,
 * and null is returned unchanged.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import com.valdanix.zhsw.znfx.util.DoubleUtils;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class FacilityMonitorAggregationDto {

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "监测项目编码")
    private String monitorCode;

    @Schema(description = "监测项目名称")
    private String monitorItemName;

    @Schema(description = "计量单位")
    private String unit;

    @Schema(description = "数量")
    private Integer count;

    @Schema(description = "总和")
    private Double sumAmount;

    @Schema(description = "平均值")
    private Double avgAmount;

    @Schema(description = "最大值")
    private Double maxAmount;

    @Schema(description = "最小值")
    private Double minAmount;

    @Schema(description = "报警数量")
    private Integer alarmCount;


    /**
     * Lombok does not generate a getter that is declared here. The generated setter still stores
     * the raw value, so only reads go through fixNumber, and fixNumber is never called with null.
     */
    public Double getSumAmount() {
        if (sumAmount != null) {
            return DoubleUtils.fixNumber(this.sumAmount, 4);
        }
        return this.sumAmount;
    }

    public Double getAvgAmount() {
        if (avgAmount != null) {
            return DoubleUtils.fixNumber(this.avgAmount, 4);
        }
        return this.avgAmount;
    }

    public Double getMinAmount() {
        if (minAmount != null) {
            return DoubleUtils.fixNumber(this.minAmount, 4);
        }
        return this.minAmount;
    }

    public Double getMaxAmount() {
        if (maxAmount != null) {
            return DoubleUtils.fixNumber(this.maxAmount, 4);
        }
        return this.maxAmount;
    }
}
