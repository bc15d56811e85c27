/*
 * Describes the columns of the health monitoring history export, pairing each Chinese column title
 * with the name of the field that fills it. getMap turns the constants into a title-to-field
 * lookup for the export code.
 */
package com.valdanix.zhsw.znfx.enums.excel;

import com.google.common.collect.Maps;
import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

import java.util.Map;

/**
 * 健康监测历史数据导出列
 **/
public enum DeviceFeatureHealthMonitorColumnEnum implements IBaseEnum {
    FACILITY_CODE("风险点", "facilityCode"),
    FACILITY_TYPE_NAME("风险点类型", "facilityTypeName"),
    TYPE_NAME("风险类型", "typeName"),
    FACTOR_NAME("分析因子", "factorName"),
    START_TIME("开始时间", "startTime"),
    END_TIME("结束时间", "endTime"),
    IS_END_NAME("风险状态", "isEndName"),
    IS_EVENT_NAME("事件状态","isEventName"),

    ;

    private final String title;
    private final String field;

    DeviceFeatureHealthMonitorColumnEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    /**
     * Built as a HashMap, so the map does not keep the columns' declaration order, unlike the
     * export enums that use a LinkedHashMap. Titles are the keys, so a repeated title would keep
     * only its last field.
     */
    public static Map<String, String> getMap() {
        Map<String, String> map = Maps.newHashMap();
        for (DeviceFeatureHealthMonitorColumnEnum value : DeviceFeatureHealthMonitorColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    /**
     * Every constant reports key 0 and a null value, so columns are told apart only by title and
     * field.
     */
    @Override
    public int getKey() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getValue() {
        return null;
    }

    public String getField() {
        return field;
    }


}
