/*
 * Task types, each a code key with a Chinese label. Linear lookups over values() convert a key to
 * its constant or label, or a label to its key, and return null on no match. The OBJECT shape
 * makes Jackson write key and value properties.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 任务类型枚举
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum PatrolTaskTypeEnum {

    RCYH("RCYH", "日常养护"),

    ZXJC("ZXJC", "专项检查"),

    YJJC("YJJC", "应急检查");

    private String key;

    private String value;

    /**
     * The match is case-sensitive, so "rcyh" finds nothing and returns null; a null key also
     * returns null.
     */
    public static PatrolTaskTypeEnum getByKey(String key) {
        for (PatrolTaskTypeEnum typeEnum : PatrolTaskTypeEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * 专项检查 here maps to ZXJC, while the same label in the custom form enum maps to a different
     * key.
     */
    public static String getKeyByValue(String value) {
        for (PatrolTaskTypeEnum typeEnum : PatrolTaskTypeEnum.values()) {
            if (typeEnum.getValue().equals(value)) {
                return typeEnum.getKey();
            }
        }
        return null;
    }

    public static String getValueByKey(String key) {
        for (PatrolTaskTypeEnum typeEnum : PatrolTaskTypeEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    PatrolTaskTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
