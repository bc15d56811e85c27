/*
 * Defines how a weekly report factor is aggregated from a list of string values. SUM and AVG parse
 * and combine every value not found in SPECIAL_SYMBOL, and REDUCTION subtracts the second value
 * from the first; each returns null for null or too-short input.
 */
package com.valdanix.zhsw.chengfa.enums.report;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 系数计算方式
 */
@AllArgsConstructor
public enum WeeklyReportFactorCalculateMethodEnum implements ICalculate {
    SUM("求和") {
        @Override
        public Double calculate(List<String> valueList) {
            if (valueList == null || valueList.isEmpty()) {
                return null;
            }
            // If every entry is filtered out, the empty stream sums to 0.0 rather than null;
            // ["1.5","2"] gives 3.5.
            return valueList.stream()
                    .filter(t -> !SPECIAL_SYMBOL.contains(t))
                    .mapToDouble(Double::parseDouble)
                    .sum();
        }
    },
    AVG("平均") {
        @Override
        public Double calculate(List<String> valueList) {
            if (valueList == null || valueList.isEmpty()) {
                return null;
            }
            // averagingDouble also yields 0.0 when nothing survives the filter; ["1","2"] gives
            // 1.5.
            return valueList.stream()
                    .filter(t -> !SPECIAL_SYMBOL.contains(t))
                    .collect(Collectors.averagingDouble(Double::parseDouble));
        }
    },

    REDUCTION("差值") {
        @Override
        public Double calculate(List<String> valueList) {
            if (valueList == null || valueList.size() <= 1) {
                return null;
            }
            // Only the first two entries are read, and they are not checked against
            // SPECIAL_SYMBOL; ["10","4","7"] gives 6.0.
            return Double.parseDouble(valueList.get(0)) - Double.parseDouble(valueList.get(1));
        }
    }
    ;

    /**
     * 说明
     */
    @Getter
    private final String method;

}
