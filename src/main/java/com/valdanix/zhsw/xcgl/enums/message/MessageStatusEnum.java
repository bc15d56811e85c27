/*
 * Holds the two read states of a message, unread (0) and read (1), with their display text. Static
 * helpers scan values() to build a key-to-text map or to turn a key into the constant name or
 * text, and return null for an unknown key.
 */
package com.valdanix.zhsw.xcgl.enums.message;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import java.util.Map;

public enum MessageStatusEnum implements IBaseEnum {
    UNREAD(0, "未读"),
    READ(1, "已读");

    private final Integer key;
    private final String value;

    MessageStatusEnum(Integer key, String value) {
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
     * Returns a fresh HashMap each call with two entries, 0 to 未读 and 1 to 已读.
     */
    public static Map<Integer, String> getMap() {
        Map<Integer, String> map = Maps.newHashMap();
        for (MessageStatusEnum value : MessageStatusEnum.values()) {
            map.put(value.getKey(), value.getValue());
        }
        return map;
    }

    /**
     * key is unboxed for ==, so null throws NullPointerException; key 1 yields the name READ.
     */
    public static String getNameByKey(Integer key) {
        String name = null;
        for (MessageStatusEnum value : MessageStatusEnum.values()) {
            if (value.getKey() == key)
                name = value.name();
        }
        return name;
    }

    public static String getValueByKey(Integer key) {
        String name = null;
        for (MessageStatusEnum value : MessageStatusEnum.values()) {
            if (value.getKey() == key)
                name = value.getValue();
        }
        return name;
    }


}
