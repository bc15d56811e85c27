/*
 * Lists the sources a complaint can come from as key and label pairs, and resolves a key or a
 * label to its counterpart or its constant. Every lookup rejects blank input, then compares
 * case-insensitively against each constant in declaration order and returns null on no match.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * Jackson serializes each constant through its getters as {"key":...,"value":...} rather than as
 * its name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainComplaintSourceEnum {
    /**
     * The label here is the digit string "12345" rather than a word, so getKeyByValue("12345")
     * returns "ONE".
     */
    ONE("ONE", "12345"),
    OTHER("OTHER", "其他");

    private final String key;
    private final String value;

    MaintainComplaintSourceEnum(String key, String value) {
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
            for (MaintainComplaintSourceEnum item : MaintainComplaintSourceEnum.values()) {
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
            for (MaintainComplaintSourceEnum item : MaintainComplaintSourceEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainComplaintSourceEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainComplaintSourceEnum item : MaintainComplaintSourceEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
