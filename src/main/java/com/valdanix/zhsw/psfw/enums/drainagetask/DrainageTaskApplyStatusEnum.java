/*
 * Lists the states of a drainage task application, each with a key, a display label and a sort
 * position, and resolves a key to its constant or to its label.
 */
package com.valdanix.zhsw.psfw.enums.drainagetask;

/**
 * 排水作业申请状态
 */
public enum DrainageTaskApplyStatusEnum {

    DRAFT("DRAFT", "草稿", "1"),
    AUDITING("AUDITING", "审核中", "2"),
    REJECT("REJECT", "已驳回", "3"),
    PASS("PASS", "已通过", "4");

    private final String key;

    private final String value;

    /** 状态排序 */
    private final String orderIndex;

    DrainageTaskApplyStatusEnum(String key, String value, String orderIndex) {
        this.key = key;
        this.value = value;
        this.orderIndex = orderIndex;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The sort position is a string, from "1" for DRAFT to "4" for PASS. Sorting these strings
     * gives the numeric order only while every index stays one digit.
     */
    public String getOrderIndex() {
        return orderIndex;
    }

    public static DrainageTaskApplyStatusEnum getByKey(String key) {
        for (DrainageTaskApplyStatusEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns null, not an exception, when the key matches no state.
     */
    public static String getValueByKey(String key) {
        DrainageTaskApplyStatusEnum e = getByKey(key);
        return e == null ? null : e.value;
    }
}
