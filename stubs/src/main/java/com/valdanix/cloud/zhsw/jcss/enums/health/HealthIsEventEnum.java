// Stand-in for the jcss client library: whether a health risk was reported as an event (is_event).
package com.valdanix.cloud.zhsw.jcss.enums.health;

public enum HealthIsEventEnum {
    NOT_REPORTED(1, "未上报"),
    REPORTED(2, "已上报");

    private final Integer key;
    private final String value;

    HealthIsEventEnum(Integer key, String value) {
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
        for (HealthIsEventEnum item : values()) {
            if (item.key.equals(key)) {
                return item.value;
            }
        }
        return null;
    }
}
