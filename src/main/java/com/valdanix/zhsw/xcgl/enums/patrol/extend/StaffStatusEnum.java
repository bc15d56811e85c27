/*
 * Lists a staff member's live status as a short key and a Chinese label. The static lookups scan
 * values() linearly and return null on a miss.
 */
package com.valdanix.zhsw.xcgl.enums.patrol.extend;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * @description: 人员实时状态枚举
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum StaffStatusEnum {

    WRW("WRW", "无任务"),
    WXJ("WXJ", "未巡检"),
    XJZ("XJZ", "巡检中");

    private String key;
    private String value;

    /**
     * Keys equal the constant names, so this returns the same result as valueOf for a known key
     * but gives null instead of an IllegalArgumentException for an unknown one.
     */
    public static StaffStatusEnum getByKey(String key) {
        for (StaffStatusEnum typeEnum : StaffStatusEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum;
            }
        }
        return null;
    }

    /**
     * For example "巡检中" returns "XJZ".
     */
    public static String getKeyByValue(String value) {
        for (StaffStatusEnum typeEnum : StaffStatusEnum.values()) {
            if (typeEnum.getValue().equals(value)) {
                return typeEnum.getKey();
            }
        }
        return null;
    }

    public static String getValueByKey(String key) {
        for (StaffStatusEnum typeEnum : StaffStatusEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                return typeEnum.getValue();
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    StaffStatusEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
