/*
 * Defines the columns of the water balance analysis export. They run from the date through
 * rainfall, supply, discharge and the balance coefficient with its clear-weather comparison, and
 * end with the status. getMap returns them as an ordered header-to-property map.
 */
package com.valdanix.zhsw.psfw.enums.waterBalanceAnalysis;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

/**
 * 水平衡分析Excel列
 **/
public enum WaterBalanceAnalysisExcelColumnEnum {
    /**
     * Declared first, so the time column is the first key in getMap; moving any constant moves its
     * column.
     */
    DATE("时间",  "recordDateStr"),
    ONE("雨量",  "rainfall"),
    TWO("供水量(m³)",  "waterSupply"),
    THREE("排水量(m³)",  "displacement"),
    FOUR("水平衡系数",  "coefficient"),
    FIVE("晴天水平衡均值",  "clearWeatherCoefficientAvg"),
    SIX("较均值差异",  "avgDiscrepancy"),
    SEVEN("水平衡状态",  "statusValue");

    private final String title;

    private final String field;

    WaterBalanceAnalysisExcelColumnEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    public static LinkedHashMap<String, String> getMap(){
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (WaterBalanceAnalysisExcelColumnEnum value : WaterBalanceAnalysisExcelColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return null;
    }

    public int getKey() {
        return 0;
    }
}
