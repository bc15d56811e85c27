/*
 * Holds the complaint status codes with their Chinese labels and resolves a stored key or a label
 * to its counterpart or its constant. The lookups skip blank input, compare without regard to
 * case, and give null when no constant matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * OBJECT shape makes Jackson emit each constant as {"key":...,"value":...} from its getters
 * instead of its name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainComplaintStatusEnum {
    WJJ("WJJ", "未解决"),
    YJJ("YJJ", "已解决"),
    DPF("DPF", "待派发");

    private final String key;
    private final String value;

    MaintainComplaintStatusEnum(String key, String value) {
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
            for (MaintainComplaintStatusEnum item : MaintainComplaintStatusEnum.values()) {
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
            for (MaintainComplaintStatusEnum item : MaintainComplaintStatusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a blank or unknown key, so a switch on the result throws
     * NullPointerException unless null is checked first.
     */
    public static MaintainComplaintStatusEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainComplaintStatusEnum item : MaintainComplaintStatusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
