/*
 * Fixes the three drainage-side feedback types as constants that pair a code key with a Chinese
 * text value, and maps between key, value and constant. Each of the three static lookups skips
 * blank input, scans values() in declaration order and compares ignoring case. It returns the
 * first match, or null, and never throws on null, empty or whitespace input.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.drainage;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @ClassName : MaintainFeedbackTypeDrainageEnum
 * @Description : 排水管网中心 维修反馈类型枚举
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainFeedbackTypeDrainageEnum {

    /**
     * With the OBJECT shape, Jackson writes each constant as an object of its getter properties,
     * key and value, rather than as the bare constant name.
     */
    UNBLOCK("UNBLOCK", "疏通作业"),
    REPAIR("REPAIR", "维修作业"),
    OTHER("OTHER", "其他");

    private final String key;
    private final String value;

    MaintainFeedbackTypeDrainageEnum(String key, String value){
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
        // getValueByKey("unblock") passes the blank check, matches UNBLOCK ignoring case and
        // returns its value; null or "  " skips the loop and falls through to null.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainFeedbackTypeDrainageEnum item : MaintainFeedbackTypeDrainageEnum.values()) {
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
            for (MaintainFeedbackTypeDrainageEnum item : MaintainFeedbackTypeDrainageEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainFeedbackTypeDrainageEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainFeedbackTypeDrainageEnum item : MaintainFeedbackTypeDrainageEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
