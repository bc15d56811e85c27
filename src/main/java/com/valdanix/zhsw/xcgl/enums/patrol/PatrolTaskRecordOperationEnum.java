/*
 * Enumerates the operations recorded on a patrol task. Each carries a string key, a label and an
 * integer key. The two decision steps also carry labels for a positive and a negative outcome;
 * every other operation has empty strings there. Lookups by string key return the label or the
 * constant itself, and lookup by label returns the key. All three ignore case and return null for
 * blank or unknown input.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

public enum PatrolTaskRecordOperationEnum {

    CJ("CJ", "创建", "", "", 1),
    ZJ("ZJ", "转交", "", "", 2),
    ZHP("ZHP", "转派", "", "", 3),
    ZP("ZP", "增派", "", "", 4),
    ZJJS("ZJJS", "转交接受", "接受", "拒绝", 5),
    TJ("TJ", "提交", "", "", 6),
    SP("SP", "审批", "通过", "不通过", 7),
    CP("CP", "重派", "", "", 8),
    GQ("GQ", "改期", "", "", 9),
    CH("CH", "撤回", "", "", 10);

    private final String key;
    private final String value;

    /**
     * Outcome label for an accepted or approved decision. It is non-empty only for ZJJS and SP.
     */
    private final String tValue;

    /**
     * Outcome label for a refused or rejected decision, set alongside tValue.
     */
    private final String fValue;

    /**
     * Numeric form of the operation, running from 1 to 10 in declaration order.
     */
    private final Integer keyInt;

    PatrolTaskRecordOperationEnum(String key, String value, String tValue, String fValue, Integer keyInt) {
        this.key = key;
        this.value = value;
        this.tValue = tValue;
        this.fValue = fValue;
        this.keyInt = keyInt;
    }

    public Integer getKeyInt() {
        return keyInt;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public String gettValue() {
        return tValue;
    }

    public String getfValue() {
        return fValue;
    }


    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (PatrolTaskRecordOperationEnum item : PatrolTaskRecordOperationEnum.values()) {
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
            for (PatrolTaskRecordOperationEnum item : PatrolTaskRecordOperationEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    @Nullable
    public static PatrolTaskRecordOperationEnum getByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (PatrolTaskRecordOperationEnum item : PatrolTaskRecordOperationEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
