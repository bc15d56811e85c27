/*
 * Lists the kinds of object a message can refer to, each pairing an integer key with Chinese
 * display text. The static helpers scan values() in declaration order. They either build a
 * key-to-text map or turn a key into a constant's name or text, and return null when no constant
 * matches.
 */
package com.valdanix.zhsw.xcgl.enums.message;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import java.util.Map;

public enum MessageObjectEnum implements IBaseEnum {
    FACILITY(1, "基础设施"),
    DEVICE(2, "监测设备"),
    LICENSE(3, "许可证"),
    PARKING_OBJECT(4, "抽检对象"),
    PATROL_TASK(5, "巡查任务");
    ;

    private final Integer key;

    private final String value;

    MessageObjectEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }

    /**
     * Builds a new HashMap on every call, so callers may change it freely; for example, key 3 maps
     * to 许可证.
     */
    public static Map<Integer, String> getMap() {
        Map<Integer, String> map = Maps.newHashMap();
        for (MessageObjectEnum value : MessageObjectEnum.values()) {
            map.put(value.getKey(), value.getValue());
        }
        return map;
    }

    /**
     * The == comparison unboxes key, so a null key throws NullPointerException. The loop does not
     * stop at a match, but the keys are distinct, so at most one constant sets the result.
     */
    public static String getNameByKey(Integer key) {
        String name = null;
        for (MessageObjectEnum value : MessageObjectEnum.values()) {
            if (value.getKey() == key)
                name = value.name();
        }
        return name;
    }

    public static String getValueByKey(Integer key) {
        String name = null;
        for (MessageObjectEnum value : MessageObjectEnum.values()) {
            if (value.getKey() == key)
                name = value.getValue();
        }
        return name;
    }
}
