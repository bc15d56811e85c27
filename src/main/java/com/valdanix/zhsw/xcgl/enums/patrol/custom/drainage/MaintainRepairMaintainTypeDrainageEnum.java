/*
 * Holds the two drainage-side repair types, PIPE and OTHER, each pairing a code key with a Chinese
 * text value, and converts between key, value and constant. Every lookup returns null rather than
 * throwing when the input is blank or matches nothing, so callers must check the result before
 * using it.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.drainage;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

/**
 * @ClassName : MaintainRepairMaintainTypeDrainageEnum
 * @Description : 排水管网中心 维修类型枚举
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainRepairMaintainTypeDrainageEnum {

    PIPE("PIPE", "管网维修"),
    OTHER("OTHER", "其他维修");

    private final String key;
    private final String value;

    MaintainRepairMaintainTypeDrainageEnum(String key, String value){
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
            for (MaintainRepairMaintainTypeDrainageEnum item : MaintainRepairMaintainTypeDrainageEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // For this reverse lookup the text must equal an item's value in full, ignoring case; part
        // of a value finds nothing and ends in null.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainRepairMaintainTypeDrainageEnum item : MaintainRepairMaintainTypeDrainageEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Returns null, not an exception as Enum.valueOf would, for blank or unknown keys;
     * getEnumByKey("pipe") yields PIPE because case is ignored.
     */
    public static MaintainRepairMaintainTypeDrainageEnum getEnumByKey(@Nullable String key) {
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairMaintainTypeDrainageEnum item : MaintainRepairMaintainTypeDrainageEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
