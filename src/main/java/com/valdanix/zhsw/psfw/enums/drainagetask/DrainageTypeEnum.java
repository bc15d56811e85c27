/*
 * Holds one drainage category, JHX, with a key and a label, and resolves a key to that constant or
 * to its label.
 */
package com.valdanix.zhsw.psfw.enums.drainagetask;

/**
 * 排水类别
 */
public enum DrainageTypeEnum {

    JHX("JHX", "计划性排水");

    private final String key;

    private final String value;

    DrainageTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static DrainageTypeEnum getByKey(String key) {
        for (DrainageTypeEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Only the key "JHX" yields a label; any other key, including null, yields null.
     */
    public static String getValueByKey(String key) {
        DrainageTypeEnum e = getByKey(key);
        return e == null ? null : e.value;
    }
}
