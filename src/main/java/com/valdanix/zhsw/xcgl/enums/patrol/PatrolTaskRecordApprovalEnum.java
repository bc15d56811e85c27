/*
 * Maps the approval state of a patrol task record between an integer code and its label. The code
 * lookup matches exactly and returns null for a null code. The label lookup ignores case and
 * returns null for blank or unknown labels.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

public enum PatrolTaskRecordApprovalEnum {

    YSP(1, "已审批"),
    DSP(2, "待审批");

    private final Integer key;
    private final String value;

    PatrolTaskRecordApprovalEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }


    @Nullable
    public static String getValueByKey(@Nullable Integer key) {
        if (null != key) {
            for (PatrolTaskRecordApprovalEnum item : PatrolTaskRecordApprovalEnum.values()) {
                // equals compares the boxed values, so any Integer holding 1 or 2 matches, not
                // only cached instances.
                if (key.equals(item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static Integer getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (PatrolTaskRecordApprovalEnum item : PatrolTaskRecordApprovalEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

}
