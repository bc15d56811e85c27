/*
 * Lists the four garden-side feedback types as pairs of a key and a Chinese text value, and
 * translates between the two forms and the constants. Lookups walk values() in declaration order
 * and return the first case-insensitive match, or null on blank or unknown input.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.garden;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @ClassName : MaintainFeedbackTypeGardenEnum
 * @Description : 园林中心 维修反馈类型枚举
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainFeedbackTypeGardenEnum {

    PAINT("PAINT", "刷漆"),
    OTHER("OTHER", "其他"),
    REPLACE("REPLACE", "更换"),
    REPAIR("REPAIR", "维修");

    /**
     * Every key here equals its constant name, so getEnumByKey and Enum.valueOf agree on
     * upper-case input. Only getEnumByKey also accepts other letter cases, and it returns null
     * instead of throwing.
     */
    private final String key;
    private final String value;

    MaintainFeedbackTypeGardenEnum(String key, String value){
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
            for (MaintainFeedbackTypeGardenEnum item : MaintainFeedbackTypeGardenEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // Works backwards from the text: blank input returns null before the loop, and a value
        // that matches no item also ends in null.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainFeedbackTypeGardenEnum item : MaintainFeedbackTypeGardenEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainFeedbackTypeGardenEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainFeedbackTypeGardenEnum item : MaintainFeedbackTypeGardenEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
