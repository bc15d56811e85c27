/*
 * Names the operation sent to a pump. Keys 0 and 1 equal the device status keys for off and on,
 * and key 2 means no operation is needed.
 */
package com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

/**
 * 泵机操作类型，开、关与开关状态同键
 */
public enum PumpMachineCommonOperateTypeEnum implements IBaseEnum {
    G(0, "关"),
    K(1, "开"),
    W(2, "无需操作");

    private final int key;
    private final String value;

    PumpMachineCommonOperateTypeEnum(int key, String value) {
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
