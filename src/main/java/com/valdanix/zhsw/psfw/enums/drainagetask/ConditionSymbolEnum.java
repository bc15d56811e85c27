/*
 * Maps a condition-symbol key to a comparison and decides whether a numeric value meets a
 * configured condition value. verify looks up the symbol with getByKey and then applies it to the
 * result of Double.compare.
 */
package com.valdanix.zhsw.psfw.enums.drainagetask;

/**
 * 流程链条件符号: 申请中的数值 与 条件值 比较
 */
public enum ConditionSymbolEnum {

    GT("GT", ">"),
    GE("GE", ">="),
    LT("LT", "<"),
    LE("LE", "<="),
    EQ("EQ", "=");

    private final String key;

    private final String value;

    ConditionSymbolEnum(String key, String value) {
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
     * Scans all five constants in order and returns null for an unknown key. A null key also gives
     * null, because equals is called on each constant's own key.
     */
    public static ConditionSymbolEnum getByKey(String key) {
        for (ConditionSymbolEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * value 与 conditionValue 是否满足 key 的比较; 符号未知或条件值为空时不满足
     */
    public static boolean verify(String key, double value, Double conditionValue) {
        ConditionSymbolEnum symbol = getByKey(key);
        if (symbol == null || conditionValue == null) {
            return false;
        }
        // Double.compare puts NaN above every other value and 0.0 above -0.0. So comparing 1.5
        // with 1.5 gives 0, which passes GE, LE and EQ.
        int compare = Double.compare(value, conditionValue);
        switch (symbol) {
            case GT:
                return compare > 0;
            case GE:
                return compare >= 0;
            case LT:
                return compare < 0;
            case LE:
                return compare <= 0;
            // Only EQ can reach the default branch, because getByKey returns no other constant
            // that is not handled above.
            default:
                return compare == 0;
        }
    }
}
