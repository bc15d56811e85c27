/*
 * Two department bindings, each keyed by its constant name, with lookups that return null on a
 * miss.
 */
package com.valdanix.zhsw.psfw.enums.drainagetask;

/**
 * 审核节点绑定部门类型
 */
public enum BindDeptTypeEnum {

    CURRENT_LEVEL("CURRENT_LEVEL", "本级部门"),
    UP_LEVEL("UP_LEVEL", "上级部门");

    private final String key;

    private final String value;

    BindDeptTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The match is case-sensitive: "UP_LEVEL" finds UP_LEVEL, but "up_level" returns null, as does
     * a null key.
     */
    public static BindDeptTypeEnum getByKey(String key) {
        for (BindDeptTypeEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the text of the matching constant, or null whenever getByKey finds no match.
     */
    public static String getValueByKey(String key) {
        BindDeptTypeEnum e = getByKey(key);
        return e == null ? null : e.value;
    }
}
