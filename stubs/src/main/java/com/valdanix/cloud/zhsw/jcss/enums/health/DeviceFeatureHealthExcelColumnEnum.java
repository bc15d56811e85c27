// Stand-in for the jcss client library: the export columns of the feature-point health history.
package com.valdanix.cloud.zhsw.jcss.enums.health;

import java.util.LinkedHashMap;
import java.util.Map;

public enum DeviceFeatureHealthExcelColumnEnum {
    FACILITY_CODE("风险点", "facilityCode"),
    FACILITY_TYPE_NAME("风险点类型", "facilityTypeName"),
    TYPE_NAME("风险类型", "typeName"),
    FACTOR_NAME("分析因子", "factorName"),
    START_TIME("开始时间", "startTime"),
    END_TIME("结束时间", "endTime"),
    IS_END_NAME("风险状态", "isEndName"),
    IS_EVENT_NAME("事件状态", "isEventName");

    private final String title;
    private final String field;

    DeviceFeatureHealthExcelColumnEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    /** title to field, in column order */
    public static Map<String, String> getMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (DeviceFeatureHealthExcelColumnEnum value : values()) {
            map.put(value.title, value.field);
        }
        return map;
    }
}
