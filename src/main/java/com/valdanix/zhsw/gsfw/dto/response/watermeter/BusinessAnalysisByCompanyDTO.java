/*
 * Per-company business analysis row whose shortfall and rate figures are derived when read rather
 * than stored. getNrw and getUnReceiveFee subtract their paired fields and round through
 * fixNumber, while getRecoveryRate divides realised by receivable fees through getTwoValueCompare.
 * A null input makes the derived getter return null, and the setters for these three fields have
 * no effect on what the getters return.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

@Data
public class BusinessAnalysisByCompanyDTO implements Serializable {

    @Schema(description = "水司编号")
    private Integer branchNumber;
    @Schema(description = "水司名称")
    private String branchName;
    @Schema(description = "总用户数")
    private Integer userTotal;
    @Schema(description = "供水量")
    private Double supplyWater;
    @Schema(description = "售水量")
    private Double saleWater;
    @Schema(description = "产销差")
    private Double nrw;
    @Schema(description = "应收水费")
    private Double shouldReceiveFee;
    @Schema(description = "实收水费")
    private Double realReceiveFee;
    @Schema(description = "未收水费")
    private Double unReceiveFee;
    @Schema(description = "回收率")
    private Double recoveryRate;
    @Schema(description = "时间")
    private String time;

    public Double getNrw() {
        // Example: supply 100.456 minus sale 50.1 gives 50.356, formatted as "50.36" and parsed
        // back to 50.36.
        return supplyWater == null || saleWater == null ? null : fixNumber(supplyWater - saleWater, 2);
    }

    public Double getUnReceiveFee() {
        return shouldReceiveFee == null || realReceiveFee == null ? null : fixNumber(shouldReceiveFee - realReceiveFee, 2);
    }

    public Double getRecoveryRate() {
        return getTwoValueCompare(realReceiveFee, shouldReceiveFee);
    }

    /**
     * 是否为0
     */
    public static boolean doubleIsZero(double value) {
        // Tolerance of 1e-6 lets near-zero floating-point results count as zero.
        double field = 0.000001;
        return Math.abs(value) < field;
    }

    /**
     * 两值算比较，用百分比显示，保留两位小数
     *
     * @param value1 比较值1
     * @param value2 被比较值
     * @return {@link Double}
     */
    public static Double getTwoValueCompare(Double value1, Double value2) {
        if (value1 == null || value2 == null ) {
            return null;
        }
        // A zero divisor yields null instead of Infinity or NaN.
        if (doubleIsZero(value2)) {
            return null;
        }
        // Example: 80 over 120 gives 66.666…, rounded half-up to 66.67.
        return BigDecimal.valueOf(value1 / value2 * 100).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }



    /**
     * 修复数字，可指定长度
     *
     * @param value 值
     * @param len   长度
     * @return {@link Double}
     */
    public static Double fixNumber(Double value, int len) {
        if(value == null)return null;
        StringBuilder format = new StringBuilder("#0.");
        for (int i = 0; i < len; i++) {
            format.append("0");
        }
        // With no decimals the pattern drops the trailing point, so values format as whole
        // numbers.
        if (len == 0){
            format = new StringBuilder("#0");
        }

        DecimalFormat df1 = new DecimalFormat(format.toString());
        return Double.parseDouble(df1.format(value));
    }
}
