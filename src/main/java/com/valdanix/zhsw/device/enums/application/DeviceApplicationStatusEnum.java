/*
 * Lists the statuses of one device on an application. Its keys, texts and node names match
 * ApplicationStatusEnum constant by constant.
 */
package com.valdanix.zhsw.device.enums.application;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Status of one device on an application.
 */
@Getter
@AllArgsConstructor
public enum DeviceApplicationStatusEnum implements IBaseEnum {
    CS(1, "审核中", "审核"),
    YTH(2, "已退回", "申请"),
    YTG(3, "已通过", null),
    BTG(4, "不通过", null),
    YCX(5, "已撤销", null),
    YZZ(6, "已终止", null);

    private final int key;
    private final String value;
    private final String nodeName;

    /**
     * A null key, or one outside 1 to 6, gives null.
     */
    public static String getNameByKey(Integer key) {
        for (DeviceApplicationStatusEnum e : values()) {
            if (key != null && e.getKey() == key) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * Returns CS for "审核" and YTH for "申请", the only node names set. Any other name, or null,
     * gives null.
     */
    public static DeviceApplicationStatusEnum getEnumByNodeName(String nodeName) {
        for (DeviceApplicationStatusEnum e : values()) {
            if (e.getNodeName() != null && e.getNodeName().equals(nodeName)) {
                return e;
            }
        }
        return null;
    }
}
