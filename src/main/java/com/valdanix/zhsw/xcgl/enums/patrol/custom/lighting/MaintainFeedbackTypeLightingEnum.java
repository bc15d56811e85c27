/*
 * Enumerates the eleven feedback types for lighting maintenance as key/label pairs, and every key
 * equals its constant name. The static lookups scan values() in declaration order with
 * case-insensitive matching. They return null on null, blank or unknown input. Jackson writes each
 * constant as an object built from its getters.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.lighting;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @Description 维修反馈类型
 **/
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainFeedbackTypeLightingEnum {
    STEM("STEM", "灯杆"),
    LAMP("LAMP", "灯具"),
    POWER_CABINET("POWER_CABINET", "配电柜"),
    CABLE("CABLE", "电缆"),
    FACILITY("FACILITY", "杆内设施"),
    MANHOLE("MANHOLE", "窨井盖"),
    OTHER("OTHER", "其他"),
    INSPECTION("INSPECTION", "设施巡查"),
    DAILY("DAILY", "箱变日常养护"),
    HIGH("HIGH", "高压电缆养护"),
    /**
     * HIGH_OTHER shares the label "其他" with OTHER, so getKeyByValue("其他") always returns "OTHER",
     * the earlier constant. getValueByKey("HIGH_OTHER") still yields "其他".
     */
    HIGH_OTHER("HIGH_OTHER", "其他"),
    ;
    private final String key;
    private final String value;

    MaintainFeedbackTypeLightingEnum(String key, String value) {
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
            for (MaintainFeedbackTypeLightingEnum item : values()) {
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
            for (MaintainFeedbackTypeLightingEnum item : values()) {
                // First match wins, which is why declaration order decides between the duplicate
                // "其他" labels.
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainFeedbackTypeLightingEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainFeedbackTypeLightingEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
