/*
 * Whether a record is taken into the knowledge base, 1 yes and 2 no, with a key-to-name lookup.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 是否纳入知识库 1启用 2不启用
 */
@Getter
@AllArgsConstructor
public enum DeviceMaintenanceKnowledgeBaseEnum {

    ENABLE(1, "是"),
    UN_ENABLE(2, "否");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceMaintenanceKnowledgeBaseEnum e : values()) {
            // Key 2 returns UN_ENABLE's label; null, or any key other than 1 and 2, returns null.
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
