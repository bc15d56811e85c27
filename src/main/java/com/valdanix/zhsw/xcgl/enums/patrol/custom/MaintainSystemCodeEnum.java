/*
 * Lists the maintenance systems, each pairing a prefixed code key with a Chinese label, and
 * converts between key, label and constant without regard to case. Every lookup walks values() in
 * declaration order and returns null for blank or unknown input. Keys differ from the constant
 * names, so Enum.valueOf cannot turn a key such as "SYSTEM_PSFL" into DRAINAGE; getEnumByKey does
 * that. MaintainTypeCodeEnum refers to these constants to group its asset types under a system.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainSystemCodeEnum {

    // 条目
    DRAINAGE("SYSTEM_PSFL", "排水"),

    BUS("SYSTEM_GJZT", "公交站"),

    LIGHTING("SYSTEM_CSZM", "照明"),

    BRIDGE("SYSTEM_DLQL", "道桥"),

    PIPE("SYSTEM_ZHGL", "管廊"),

    /**
     * PIPE and PIPE_PPP carry distinct labels "管廊" and "管廊PPP", and label lookup compares whole
     * strings, so each label reaches only its own key.
     */
    PIPE_PPP("SYSTEM_PPP", "管廊PPP"),

    GARDEN("SYSTEM_CSGY", "园林"),

    GREENING("SYSTEM_DLLH", "绿化"),

    ROAD("SYSTEM_LCLQ", "路产路权")

    ;

    // 键
    private final String key;

    // 值
    private final String value;

    // 构造方法
    MaintainSystemCodeEnum(String key, String value) {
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
        if (StringUtils.isNotBlank(key)) {
            for (MaintainSystemCodeEnum item : MaintainSystemCodeEnum.values()) {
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
        if (StringUtils.isNotBlank(value)) {
            for (MaintainSystemCodeEnum item : MaintainSystemCodeEnum.values()) {
                // Ignoring case lets "管廊ppp" match PIPE_PPP and return "SYSTEM_PPP"; the Chinese
                // characters must still be identical.
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    // 根据key获取Enum
    public static MaintainSystemCodeEnum getEnumByKey(@Nullable String key) {
        // Only keys match: "SYSTEM_PSFL" gives DRAINAGE, while the constant name "DRAINAGE" is not
        // a key and gives null.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainSystemCodeEnum item : MaintainSystemCodeEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
