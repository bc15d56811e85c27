/*
 * Lists the message categories, from exceeded values and device faults through patrol, event and
 * licence notices, each with an integer key from 1 to 10 and display text. Static helpers scan
 * values() to build a key-to-text map or to resolve a key to the constant name or text, and return
 * null when nothing matches.
 */
package com.valdanix.zhsw.xcgl.enums.message;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import java.util.Map;

public enum MessageTypeEnum implements IBaseEnum {
    DATA_VALUE(1, "数值超标"),
    DEVICE_FAILURE(2, "设备故障"),
    DEVICE_OFFLINE(3, "设备离线"),
    PATROL_TASK(4, "巡查任务"),
    EVENT(5, "事件处置"),
    LICENSE_EXPIRE(6, "许可证到期"),
    PARKING_REMIND(7, "抽测提醒"),
    START_PATROL(8, "开始巡查"),
    END_PATROL(9, "结束巡查"),
    PUT_EVENT(10, "上报事件");

    private final Integer key;

    private final String value;

    MessageTypeEnum(Integer key, String value) {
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
     * Builds a new HashMap on each call, holding ten entries for keys 1 to 10.
     */
    public static Map<Integer, String> getMap() {
        Map<Integer, String> map = Maps.newHashMap();
        for (MessageTypeEnum value : MessageTypeEnum.values()) {
            map.put(value.getKey(), value.getValue());
        }
        return map;
    }

    /**
     * The comparison unboxes key, so a null key throws NullPointerException; key 10 yields
     * PUT_EVENT.
     */
    public static String getNameByKey(Integer key) {
        String name = null;
        for (MessageTypeEnum value : MessageTypeEnum.values()) {
            if (value.getKey() == key)
                name = value.name();
        }
        return name;
    }

    public static String getValueByKey(Integer key) {
        String name = null;
        for (MessageTypeEnum value : MessageTypeEnum.values()) {
            if (value.getKey() == key)
                name = value.getValue();
        }
        return name;
    }
}
