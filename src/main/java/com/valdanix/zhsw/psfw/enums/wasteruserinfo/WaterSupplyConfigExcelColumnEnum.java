/*
 * Defines the columns of the daily water-supply metering upload detail, each constant pairing a
 * Chinese header with a property name. getMap gives an ordered header-to-property map.
 */
package com.valdanix.zhsw.psfw.enums.wasteruserinfo;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

/**
 * 用水量计量日上传明细
 **/
public enum WaterSupplyConfigExcelColumnEnum {


    ONE("用户号",  "userNo"),
    TWO("用水户",  "waterNo"),
    THREE("用水类型",  "waterTypeValue"),
    FOUR("供水量计量日",  "waterSupplyRecordDateValue"),
    FIVE("供水量（m3）",  "waterSupply"),
    SIX("上传时间",  "createTimeValue");

    private final String title;

    private final String field;

    WaterSupplyConfigExcelColumnEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    /**
     * Declaration order is kept, so 用户号 maps to userNo first and 上传时间 maps to createTimeValue
     * last.
     */
    public static LinkedHashMap<String, String> getMap(){
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (WaterSupplyConfigExcelColumnEnum value : WaterSupplyConfigExcelColumnEnum.values()) {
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

    /**
     * Returns null for every constant, and getKey likewise always returns 0.
     */
    public String getValue() {
        return null;
    }

    public int getKey() {
        return 0;
    }
}
