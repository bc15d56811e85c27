/*
 * Lists three sub-object types, platform, standing light sign and light box, each a string key
 * with a Chinese label, with case-insensitive conversions between key, label and constant. Every
 * lookup walks values() in declaration order and returns null for blank or unknown input. The
 * class-level JsonFormat makes Jackson write a constant as an object of its key and value getters
 * rather than its name.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.custom.bus;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.Nullable;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum MaintainSubObjectBusEnum {

    // 条目
    PLATFORM("PLATFORM", "站台"),

    DISPLAY_BOARD("DISPLAY_BOARD", "立式灯牌"),

    LIGHT_BOX("LIGHT_BOX", "灯箱")

    ;

    // 键
    private final String key;

    // 值
    private final String value;

    // 构造方法
    MaintainSubObjectBusEnum(String key, String value) {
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
        // Case is ignored, so "light_box" matches LIGHT_BOX and returns "灯箱"; a blank key returns
        // null.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainSubObjectBusEnum item : MaintainSubObjectBusEnum.values()) {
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
        // Whole labels only: "站台" gives "PLATFORM", while a partial label such as "灯" gives null.
        if (StringUtils.isNotBlank(value)) {
            for (MaintainSubObjectBusEnum item : MaintainSubObjectBusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(value, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    // 根据key获取Enum
    public static MaintainSubObjectBusEnum getEnumByKey(@Nullable String key) {
        // Blank or unknown keys yield null, so check the result before use.
        if (StringUtils.isNotBlank(key)) {
            for (MaintainSubObjectBusEnum item : MaintainSubObjectBusEnum.values()) {
                if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }

}
