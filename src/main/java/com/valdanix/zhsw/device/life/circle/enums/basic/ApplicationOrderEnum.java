/*
 * Sortable applications, each an Integer key and a name, with a key-to-name map in declaration
 * order.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 我的应用：可排序的应用（key 为 applications 中保存的序号）
 */
@Getter
@AllArgsConstructor
public enum ApplicationOrderEnum {

    DEVICE_MAINTENANCE(1, "设备维修"),
    DEVICE_UPKEEP(2, "设备保养"),
    MAINTENANCE_PLAN(3, "维保计划"),
    MAINTENANCE_BUDGET(4, "维保预算"),
    DEVICE_EXPENSES(5, "资本性支出"),
    LABORATORY_DAILY_REPORT(6, "化验日报");

    private final Integer key;

    private final String value;

    /**
     * key 到名称，按声明顺序
     */
    public static LinkedHashMap<Integer, String> getMap() {
        // LinkedHashMap keeps insertion order, so iteration runs from key 1 (DEVICE_MAINTENANCE)
        // to key 6 (LABORATORY_DAILY_REPORT).
        LinkedHashMap<Integer, String> map = new LinkedHashMap<>();
        for (ApplicationOrderEnum e : values()) {
            // The six keys are distinct, so no entry overwrites another.
            map.put(e.getKey(), e.getValue());
        }
        return map;
    }
}
