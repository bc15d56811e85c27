/*
 * Defines the columns of the valve operation record Excel export, each pairing a Chinese header
 * title with the row property that fills it. getMap turns the constants into an ordered
 * header-to-property map, so the order in which the constants are declared sets the column order.
 */
package com.valdanix.zhsw.psfw.enums.drainagevalverealtimedynamic;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

public enum DrainageValveOperationRecordExcelColumnEnum {
    /**
     *日志记录excel导出枚举
     */
    ONE("阀门编号","drainageValveCode"),
    TWO("阀门名称","drainageValveName"),
    THREE("分公司","positionName"),
    FOUR("区域","qy"),
    FIVE("操作前状态","preOperationSwitchStateValue"),
    SIX("操作前开度","preOperationAperture"),
    EIGHT("操作后状态","afterOperationSwitchStateValue"),
    NINE("开度","currentOperation"),
    TEN("操作时间","operationTime"),
    ELEVEN("操作人","operationUserName"),
    TWELVE("操作原因","operationRemark"),
    THIRTEEN("记录人", "recordUserName"),
    FOURTEEN("记录时间","recordTime");

    DrainageValveOperationRecordExcelColumnEnum(String title, String field){
        this.title = title;
        this.field = field;
    }

    /**
     * Header text, used as the key of getMap's result.
     */
    private final String title;

    /**
     * Name of the record property whose value fills this column.
     */
    private final String field;

    /**
     * A new LinkedHashMap is built on each call and keeps insertion order, so the map lists the
     * headers from 阀门编号 to 记录时间. If two constants shared a title, the later field would replace
     * the earlier one at the earlier position.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (DrainageValveOperationRecordExcelColumnEnum value : DrainageValveOperationRecordExcelColumnEnum.values()) {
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
