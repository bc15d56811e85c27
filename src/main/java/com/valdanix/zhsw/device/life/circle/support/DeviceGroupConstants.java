/*
 * Device-group tree constants: root parent id -1 and a tree type code.
 */
package com.valdanix.zhsw.device.life.circle.support;

public class DeviceGroupConstants {

    public static final String rootParentId = "-1";

    public static final String TreeType = "ZHSW_DEVICE_GROUP";
}
