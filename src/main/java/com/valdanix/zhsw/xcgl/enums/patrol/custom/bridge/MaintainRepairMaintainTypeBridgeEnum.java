/*
 * Holds two repair maintenance types, repair and other, each a string key with a Chinese label,
 * and converts among key, label and constant without regard to case. Every lookup iterates the
 * constants in declaration order, returns the first match and yields null for blank or unmatched
 * input. With the class-level JsonFormat, Jackson writes a constant as an object of its key and
 * value rather than as its name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.bridge;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainRepairMaintainTypeBridgeEnum {

    // 条目
    REPAIR("REPAIR", "维修"),

    OTHER("OTHER", "其他")

    ;

    // 键
    private final String key;

    // 值
    private final String value;

    // 构造方法
    MaintainRepairMaintainTypeBridgeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    // 获取key
    public String getKey() {
        return key;
    }

    // 获取value
    public String getValue() {
        return value;
    }

    // 根据key获取value
    @Nullable
    public static String getValueByKey(@Nullable String key) {
        // Whitespace-only input fails isNotBlank, so getValueByKey(" ") returns null without
        // scanning, while "repair" returns "维修".
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairMaintainTypeBridgeEnum item : MaintainRepairMaintainTypeBridgeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    // 根据value获取key
    @Nullable
    public static String getKeyByValue(@Nullable String value) {
        // Only whole labels match: "维修" gives "REPAIR", while "维修作业" gives null in this enum.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainRepairMaintainTypeBridgeEnum item : MaintainRepairMaintainTypeBridgeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    // 根据key获取Enum
    public static MaintainRepairMaintainTypeBridgeEnum getEnumByKey(@Nullable String key) {
        // Returns null for blank or unknown keys, so the caller must null-check.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainRepairMaintainTypeBridgeEnum item : MaintainRepairMaintainTypeBridgeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
