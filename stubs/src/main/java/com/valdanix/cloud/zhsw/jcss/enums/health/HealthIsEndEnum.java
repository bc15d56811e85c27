// Stand-in for the jcss client library: whether a health risk has ended (is_end).
package com.valdanix.cloud.zhsw.jcss.enums.health;

public enum HealthIsEndEnum {
    NOT_END(1, "未结束"),
    END(2, "已结束");

    private final Integer key;
    private final String value;

    HealthIsEndEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** the name of the key, null for an unknown key */
    public static String getNameByKey(Integer key) {
        for (HealthIsEndEnum item : values()) {
            if (item.key.equals(key)) {
                return item.value;
            }
        }
        return null;
    }
}
