/*
 * Names the two archive states of a drainage task with string keys and labels, and maps a key back
 * to its constant or to its label.
 */
package com.valdanix.zhsw.psfw.enums.drainagetask;

/**
 * 排水作业归档状态
 */
public enum DrainageTaskArchiveStatusEnum {

    UN_ARCHIVE("UN_ARCHIVE", "未归档"),
    HAVE_ARCHIVE("HAVE_ARCHIVE", "已归档");

    private final String key;

    private final String value;

    DrainageTaskArchiveStatusEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static DrainageTaskArchiveStatusEnum getByKey(String key) {
        for (DrainageTaskArchiveStatusEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Goes through getByKey, so an unknown or null key yields null, whereas Enum.valueOf would
     * throw.
     */
    public static String getValueByKey(String key) {
        DrainageTaskArchiveStatusEnum e = getByKey(key);
        return e == null ? null : e.value;
    }
}
