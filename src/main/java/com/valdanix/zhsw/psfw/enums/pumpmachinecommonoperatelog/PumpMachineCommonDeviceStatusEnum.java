/*
 * Turns a pump's realtime on/off factor value, 0 for off and 1 for on, into a labelled constant
 * through the IBaseEnum key and value pair.
 */
package com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

/**
 * 泵机开关状态（实时因子值0为关，1为开）
 */
public enum PumpMachineCommonDeviceStatusEnum implements IBaseEnum {
    G(0, "关"),
    K(1, "开");

    private final int key;
    private final String value;

    PumpMachineCommonDeviceStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
