/*
 * Marks a one-click start/stop plan run as an execution (1) or a restore (2), with the key and
 * label served through IBaseEnum.
 */
package com.valdanix.zhsw.psfw.enums.pumpmachineoneclickstartstop;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

/**
 * 一键启停计划执行/恢复
 */
public enum PumpMachinePlanHandleTypeEnum implements IBaseEnum {
    ZX(1, "执行"),
    HF(2, "恢复");

    private final int key;
    private final String value;

    PumpMachinePlanHandleTypeEnum(int key, String value) {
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
