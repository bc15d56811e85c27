/*
 * Records where a repair came from, a plan or on site, as key and label pairs. Lookups skip blank
 * input and otherwise compare case-insensitively against this enum's own constants only, returning
 * null when nothing matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.repair;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainRepairSourceEnum {
    /**
     * This label text is the same as MaintainRepairPermissionTypeEnum.PLAN's label, so a label on
     * its own does not say which enum it came from. Each getKeyByValue searches only its own
     * constants.
     */
    PLAN("PLAN", "维修计划"),
    SCENE("SCENE", "现场维修");

    private final String key;
    private final String value;

    MaintainRepairSourceEnum(String key, String value) {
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
            for (MaintainRepairSourceEnum item : values()) {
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
            for (MaintainRepairSourceEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * "scene" resolves to SCENE. Null is returned for blank or unknown keys, so dereferencing the
     * result needs a null check.
     */
    public static MaintainRepairSourceEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairSourceEnum item : values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
