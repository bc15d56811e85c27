/*
 * Names the two kinds of object, staff and car, each with a lower-case key and a Chinese label,
 * and converts between key, label and constant. Lookups return null for blank input or no match
 * and otherwise return the first constant found in declaration order.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * Jackson serializes constants as objects of their getters, for example
 * {"key":"car","value":"车辆"}.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainGridObjectTypeEnum {
    /**
     * Keys here are lower-case, unlike the constant names; because matching ignores case, "STAFF",
     * "Staff" and "staff" all resolve to STAFF.
     */
    STAFF("staff", "人员"),
    CAR("car", "车辆");

    private final String key;
    private final String value;

    MaintainGridObjectTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainGridObjectTypeEnum item : MaintainGridObjectTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (MaintainGridObjectTypeEnum item : MaintainGridObjectTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Unlike valueOf, which needs the exact constant name and throws on unknown text, this accepts
     * the lower-case key and returns null when nothing fits.
     */
    public static MaintainGridObjectTypeEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainGridObjectTypeEnum item : MaintainGridObjectTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
