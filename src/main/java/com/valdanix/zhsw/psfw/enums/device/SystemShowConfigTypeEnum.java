/*
 * Three kinds of display configuration. Each key is the lowercase form of its constant name, and
 * only getters are provided, with no lookup by key.
 */
package com.valdanix.zhsw.psfw.enums.device;

/**
 * 系统展示配置类型
 */
public enum SystemShowConfigTypeEnum {
    TAB_CONFIG("tab_config", "设施类型tab配置"),
    LABEL_CARD_CONFIG("label_card_config", "标签卡片配置"),
    INTENSIVE_MONITORING("intensive_monitoring", "重点监测配置");

    private final String key;
    private final String value;

    SystemShowConfigTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
