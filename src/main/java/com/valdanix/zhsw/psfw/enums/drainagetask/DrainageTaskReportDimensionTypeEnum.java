/*
 * Lists the dimensions a drainage task report can group by. Each key is a camel-case string such
 * as "applyDept", not the constant name, and all lookups use that key.
 */
package com.valdanix.zhsw.psfw.enums.drainagetask;

/**
 * 排水作业统计维度
 */
public enum DrainageTaskReportDimensionTypeEnum {

    APPLY_DEPT("applyDept", "申请部门"),
    WORK_REASON("workReason", "作业事由");

    private final String key;

    private final String value;

    DrainageTaskReportDimensionTypeEnum(String key, String value) {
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
     * Matches the camel-case key exactly, so the constant name "APPLY_DEPT" returns null.
     */
    public static DrainageTaskReportDimensionTypeEnum getByKey(String key) {
        for (DrainageTaskReportDimensionTypeEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    public static String getValueByKey(String key) {
        DrainageTaskReportDimensionTypeEnum e = getByKey(key);
        return e == null ? null : e.value;
    }
}
