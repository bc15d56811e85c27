/*
 * Pairs each warning grade's Chinese title with a field code and offers lookups in both
 * directions. Both static methods go through values() only, so a new constant is picked up without
 * further changes.
 */
package com.valdanix.zhsw.xcgl.enums.warn;

import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import java.util.Map;

/**
 * 告警等级类型
 *
 */
public enum WarnGradeTypeEnum implements IBaseEnum {

    OCCURRING("超标", "OVER_UPPER"),
    OVER("低下限", "OVER_LOWER");

    private final String title;
    private final String field;

    WarnGradeTypeEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    public static String getTitleByField(String field) {
        // StrUtil.isEmpty is true for null and "", so these inputs return null before the loop,
        // and field is known to be non-null in the equals call below.
        if (StrUtil.isEmpty(field)) {
            return null;
        }
        for (WarnGradeTypeEnum value : values()) {
            if (field.equals(value.getField())) {
                return value.getTitle();
            }
        }
        return null;
    }

    /**
     * Builds a new HashMap keyed by title on each call, so a caller may change it without
     * affecting other callers; for example "超标" maps to "OVER_UPPER".
     */
    public static Map<String, String> getMap() {
        Map<String, String> map = Maps.newHashMap();
        for (WarnGradeTypeEnum value : values()) {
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
