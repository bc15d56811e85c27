/*
 * Holds an abnormal count, an average value and comma-separated monitor codes, with getters that
 * split the codes and pass the average through DoubleUtils.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import com.google.common.base.Splitter;
import com.valdanix.zhsw.znfx.util.DoubleUtils;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

@Data
public class PredictAlarmCountDto {

    @Schema(name = "异常数量")
    private int abnormalCount;
    @Schema(name = "平均值")
    private double avgValue;
    @Schema(name = "报警因子")
    private String monitorCodes;

    /**
     * A null value gives an empty set; otherwise the text is split at every comma without
     * trimming, so "a,,b" keeps an empty code and duplicate codes collapse.
     */
    public Set<String> getMonitorCodeSet() {
        if(monitorCodes == null) {
            return new HashSet<>();
        }
        return Splitter.on(",").splitToStream(monitorCodes).collect(Collectors.toSet());
    }

    /**
     * Passes the stored value through DoubleUtils.fixNumber with 2 on every read, while the field
     * itself stays unchanged.
     */
    public double getAvgValue() {
        return DoubleUtils.fixNumber(avgValue, 2);
    }
}
