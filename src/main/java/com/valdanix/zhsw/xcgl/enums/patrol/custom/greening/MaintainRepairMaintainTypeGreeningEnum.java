/*
 * Lists the repair maintenance types for greening, currently only REPAIR, keyed "REPAIR" and
 * labelled "维修". Lookups work as in the feedback enum of this package: case-insensitive, first
 * match in declaration order, and null for blank or unknown input. Jackson renders each constant
 * as a key/value object.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.greening;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainRepairMaintainTypeGreeningEnum {
    REPAIR("REPAIR", "维修"),
    ;
    private final String key;
    private final String value;

    MaintainRepairMaintainTypeGreeningEnum(String key, String value) {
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
            for (MaintainRepairMaintainTypeGreeningEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // With a single constant, getKeyByValue("维修") returns "REPAIR". Any other non-blank label
        // falls through the loop and yields null.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainRepairMaintainTypeGreeningEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns the constant rather than a string. Unlike valueOf, it yields null instead of
     * throwing for an unknown key, so callers must check the result.
     */
    public static MaintainRepairMaintainTypeGreeningEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairMaintainTypeGreeningEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
