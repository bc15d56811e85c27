/*
 * Lists the operations on a drainage task application, each with a string key and a display label,
 * and resolves a key to its constant or to its label.
 */
package com.valdanix.zhsw.psfw.enums.drainagetask;

/**
 * 排水作业申请操作类型
 */
public enum DrainageTaskApplyOpTypeEnum {

    TEMPORARY("TEMPORARY", "暂存"),
    APPLY("APPLY", "申请"),
    AUDIT("AUDIT", "审核"),
    ARCHIVE("ARCHIVE", "归档");

    private final String key;

    private final String value;

    DrainageTaskApplyOpTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static DrainageTaskApplyOpTypeEnum getByKey(String key) {
        for (DrainageTaskApplyOpTypeEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the label for a key, or null when getByKey finds no match. Matching is
     * case-sensitive, so "AUDIT" gives 审核 but "audit" gives null.
     */
    public static String getValueByKey(String key) {
        DrainageTaskApplyOpTypeEnum e = getByKey(key);
        return e == null ? null : e.value;
    }
}
