/*
 * Summarises device upkeep: total devices, counts under repair and maintenance, their percentage
 * strings and per-item breakdowns. The counts are set first, then calculateRatesWithBigDecimal
 * fills both rate strings from them; until that call the rates stay null.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "详情dto")
public class DeviceMaintenanceAnalysis {

    @Schema(description = "设备总数")
    private Integer totalDeviceCount;


    @Schema(description = "当前维修中的数量")
    private Integer repairCount;

    @Schema(description = "当前维修中的数量")
    private String repairRate;


    @Schema(description = "当前保养中的数量")
    private Integer maintenanceCount;


    @Schema(description = "当前维修中的数量")
    private String maintenanceRate;

    /**
     * Per-item breakdown; the rate calculation neither reads nor changes it.
     */
    private List<DeviceMaintenanceItemAnalysis> items;


    /**
     * 计算维修数量比例和维护数量比例
     * 使用BigDecimal确保高精度计算
     */
    public void calculateRatesWithBigDecimal() {
        // 避免除零异常
        if (totalDeviceCount == null || totalDeviceCount == 0) {
            // A missing or zero total gives "0" for both rates and skips the division entirely.
            repairRate = "0";
            maintenanceRate = "0";
            return;
        }
        // "#.##" keeps at most two decimals and drops trailing zeros, so 50.0000 prints "50" and
        // 33.3333 prints "33.33".
        DecimalFormat df = new DecimalFormat("#.##");
        // 计算维修数量比例
        BigDecimal total = new BigDecimal(totalDeviceCount);
        BigDecimal repair = repairCount == null ? BigDecimal.ZERO : new BigDecimal(repairCount);
        // Percentage rounded HALF_UP to four places before formatting: 1 repair of 3 devices gives
        // 100/3 = 33.3333, shown as "33.33"; a null count counts as zero.
        BigDecimal repairRateValue = repair.multiply(new BigDecimal(100)).divide(total, 4, RoundingMode.HALF_UP);
        repairRate = df.format(repairRateValue.doubleValue());
        // 计算维护数量比例
        BigDecimal maintenance = maintenanceCount == null ? BigDecimal.ZERO : new BigDecimal(maintenanceCount);
        // Same formula for maintenance; the result has no percent sign, and a count above the
        // total yields a value over 100.
        BigDecimal maintenanceRateValue = maintenance.multiply(new BigDecimal(100)).divide(total, 4, RoundingMode.HALF_UP);
        maintenanceRate = df.format(maintenanceRateValue.doubleValue());
    }
}
