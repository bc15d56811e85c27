package com.valdanix.zhsw.chengfa.enums.basic;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 服务发布日志状态
 */
@Getter
@AllArgsConstructor
public enum ServiceReleaseLogEnum {

    UNPUBLISHED(1, "待发布"),
    PUBLISHED(2, "已发布"),
    ;

    private final Integer key;

    private final String value;

    /**
     * @return the name of the status, or null for an unknown one
     */
    public static String getNameByKey(Integer key) {
        for (ServiceReleaseLogEnum value : values()) {
            // Objects.equals means a null key matches no constant, so the method returns null
            // instead of throwing.
            if (Objects.equals(value.getKey(), key)) {
                return value.getValue();
            }
        }
        return null;
    }
}
