/*
 * Holds the five states a plan can be in, as code keys with Chinese labels, and converts between
 * key, label and constant. Each lookup turns blank input into null, then scans values() in
 * declaration order comparing case-insensitively and returns the first match or null.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * Jackson serializes each constant as an object from its getters, for example
 * {"key":"DBS","value":"待报送"}.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainPlanStatusEnum {
    DBS("DBS", "待报送"),
    DBB("DBB", "待补报"),
    DCB("DCB", "待重报"),
    /**
     * DSH with label "待审核" also exists in MaintainPlanApproveStatusEnum; a label lookup here only
     * returns this enum's key.
     */
    DSH("DSH", "待审核"),
    YTG("YTG", "已通过");

    private final String key;
    private final String value;

    MaintainPlanStatusEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Nullable
    public static String getValueByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainPlanStatusEnum item : MaintainPlanStatusEnum.values()) {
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
            for (MaintainPlanStatusEnum item : MaintainPlanStatusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public static MaintainPlanStatusEnum getEnumByKey(@Nullable String key) {
        // Example: "ytg" resolves to YTG; "YSH" matches no constant in this enum and returns null.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainPlanStatusEnum item : MaintainPlanStatusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
