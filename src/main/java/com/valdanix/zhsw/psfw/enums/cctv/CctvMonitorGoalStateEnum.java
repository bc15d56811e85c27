/*
 * Three monitoring goal states, each keyed by lowercase text, with a lookup from key to text.
 */
package com.valdanix.zhsw.psfw.enums.cctv;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

/**
 * CCTV监测目标状态
 */
@Getter
@AllArgsConstructor
public enum CctvMonitorGoalStateEnum {

    NOT_STARTED("not_started", "未开始"),
    UNDER_WAY("under_way", "进行中"),
    REACHED_STANDARD("reached_standard", "已达标"),
    ;

    private final String key;
    private final String value;

    /**
     * The match ignores case, so "UNDER_WAY" finds UNDER_WAY. A null or unknown key returns null,
     * because StringUtils.equalsIgnoreCase is null-safe.
     */
    public static String getValueByKey(String key) {
        for (CctvMonitorGoalStateEnum item : values()) {
            if (StringUtils.equalsIgnoreCase(key, item.getKey())) {
                return item.getValue();
            }
        }
        return null;
    }
}
