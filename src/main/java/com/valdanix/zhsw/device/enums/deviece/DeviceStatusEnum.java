/*
 * States of a device status change, keyed 0 to 4: finished, in progress, revoked, not passed and
 * terminated.
 */
package com.valdanix.zhsw.device.enums.deviece;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * State of a device status change.
 */
@Getter
@AllArgsConstructor
public enum DeviceStatusEnum implements IBaseEnum {
    OVER(0, "已完成"),
    ING(1, "进行中"),
    REVOKE(2, "已撤销"),
    NOPASS(3, "不通过"),
    CLOSE(4, "已终止");

    private final int key;
    private final String value;

    /**
     * A null key, or one outside 0 to 4, gives null.
     */
    public static String getNameByKey(Integer key) {
        for (DeviceStatusEnum e : values()) {
            if (key != null && e.getKey() == key) {
                return e.getValue();
            }
        }
        return null;
    }
}
