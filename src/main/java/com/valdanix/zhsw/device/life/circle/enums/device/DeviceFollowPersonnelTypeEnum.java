/*
 * Action codes for following a device, 1 to follow and 2 to unfollow. getNameByKey maps a code to
 * its label and returns null for a null or unknown code.
 */
package com.valdanix.zhsw.device.life.circle.enums.device;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 关注/取消关注
 */
@Getter
@AllArgsConstructor
public enum DeviceFollowPersonnelTypeEnum {

    ADD(1, "关注"),
    CANCEL(2, "取消关注");

    private final Integer key;

    private final String value;

    /**
     * 按key取名称，未知key返回null
     */
    public static String getNameByKey(Integer key) {
        for (DeviceFollowPersonnelTypeEnum e : values()) {
            if (Objects.equals(e.getKey(), key)) {
                return e.getValue();
            }
        }
        return null;
    }
}
