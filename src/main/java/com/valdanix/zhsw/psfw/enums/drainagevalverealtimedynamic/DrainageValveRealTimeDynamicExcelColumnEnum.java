/*
 * Describes the columns of the valve real-time status Excel export as pairs of header title and
 * row property. getMap gives them as an ordered map, and the column order follows the order in
 * which the constants are declared.
 */
package com.valdanix.zhsw.psfw.enums.drainagevalverealtimedynamic;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

public enum DrainageValveRealTimeDynamicExcelColumnEnum {
    /**
     * 实时动态
     */
    ONE("阀门编号","code"),
    TWO("阀门名称","name"),
    THREE("所属分区","positionName"),
    FOUR("地址","address"),
    FIVE("所在节点","pointName"),
    SIX("影响管段","tubeLineValue"),
    SEVEN("口径（mm)","ds"),
    EIGHT("材质","texture"),
    NINE("运行状态","runningStateValue"),
    TEN("当前开关状态","switchStateValue"),
    ELEVEN("当前开度","currentAperture");

    DrainageValveRealTimeDynamicExcelColumnEnum(String title, String field){
        this.title = title;
        this.field = field;
    }

    /**
     * Header text, used as the key of getMap's result.
     */
    private final String title;

    /**
     * Name of the row property that fills this column.
     */
    private final String field;

    /**
     * Each call builds a fresh insertion-ordered map, so the eleven titles come out in declaration
     * order, from 阀门编号 to 当前开度, each pointing at its property name.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (DrainageValveRealTimeDynamicExcelColumnEnum value : DrainageValveRealTimeDynamicExcelColumnEnum.values()) {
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
