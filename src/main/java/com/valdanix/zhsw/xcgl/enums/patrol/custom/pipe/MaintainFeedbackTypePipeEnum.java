/*
 * Defines the eight feedback categories for pipe maintenance, each a key/label pair.
 * MaintainFeedbackPipeWorkContentEnum points every work-content item at one of these constants.
 * Lookups scan values() in declaration order, match case-insensitively and return null for null,
 * blank or unmatched input. Jackson writes a constant as an object built from its getters, which
 * is also how it appears nested inside a serialized work-content item.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.pipe;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @Description 维修反馈类型
 **/
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainFeedbackTypePipeEnum {
    CLEANING("CLEANING", "保洁"),
    BUILDING("BUILDING", "土建"),
    LIGHTING("LIGHTING", "照明"),
    POWER("POWER", "供配电"),
    VENTILATE("VENTILATE", "通风"),
    DRAINAGE("DRAINAGE", "排水"),
    FIRE("FIRE", "消防"),
    MONITOR("MONITOR", "监控"),
    ;
    private final String key;
    private final String value;

    MaintainFeedbackTypePipeEnum(String key, String value) {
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
            for (MaintainFeedbackTypePipeEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // All eight labels are distinct, so each label maps back to exactly one key; for example,
        // getKeyByValue("消防") returns "FIRE".
        if (StringUtils.isNotBlank(value)) {
            for (MaintainFeedbackTypePipeEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainFeedbackTypePipeEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainFeedbackTypePipeEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
