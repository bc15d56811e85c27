/*
 * Lists four alarm kinds, each pairing a code equal to its constant name with a Chinese label for
 * display; getMap turns them into a code-to-label lookup.
 */
package com.valdanix.zhsw.psfw.dto.http.zhswjcyj.enums;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;

import java.util.Map;

public enum AlarmTypeEnum implements IBaseEnum {

    OFFLINE("OFFLINE", "设备离线"),
    FAILURE("FAILURE", "设备故障"),
    FACTOR_OFFLINE("FACTOR_OFFLINE", "因子离线"),
    FACTOR("FACTOR", "因子报警");
    private final String title;
    private final String field;
    AlarmTypeEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    public static Map<String, String> getMap() {
        final Map<String, String> map = Maps.newHashMap();
        for (AlarmTypeEnum value : AlarmTypeEnum.values()) {
            // Titles are distinct, so the result holds four entries, and a new mutable map is
            // built on each call.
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

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }
}
