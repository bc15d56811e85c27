/*
 * Tells executing a pump command apart from restoring it, keyed 1 and 2, with the labels exposed
 * through IBaseEnum.
 */
package com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

/**
 * 执行/恢复
 */
public enum PumpMachineCommonHandleTypeEnum implements IBaseEnum {
    ZX(1, "执行"),
    HF(2, "恢复");

    private final int key;
    private final String value;

    PumpMachineCommonHandleTypeEnum(int key, String value) {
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
