/*
 * Names the two approval routes a patrol task record can take, each as a short key with a display
 * label. Both static lookups scan every constant, compare case-insensitively, and return null when
 * the input is null, blank or matches nothing.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

public enum PatrolTaskRecordApprovalTypeEnum {

    JDRSP("JDRSP", "监督人审批"),
    ZDYSP("ZDYSP", "自定义审批");

    private final String key;
    private final String value;

    PatrolTaskRecordApprovalTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }


    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (PatrolTaskRecordApprovalTypeEnum item : PatrolTaskRecordApprovalTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Apart from case the label must match exactly, so a label with surrounding spaces is not
     * found.
     */
    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        if (StringUtils.isNotBlank(value)) {
            for (PatrolTaskRecordApprovalTypeEnum item : PatrolTaskRecordApprovalTypeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

}
