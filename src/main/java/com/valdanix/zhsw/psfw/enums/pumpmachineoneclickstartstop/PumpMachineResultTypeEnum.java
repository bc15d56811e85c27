/*
 * Sums up a one-click start/stop run as succeeded (1), failed (2) or partly failed (3), with the
 * key and label exposed through IBaseEnum.
 */
package com.valdanix.zhsw.psfw.enums.pumpmachineoneclickstartstop;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

/**
 * 一键启停执行结果
 */
public enum PumpMachineResultTypeEnum implements IBaseEnum {
    ZXCG(1, "执行成功"),
    ZXSB(2, "执行失败"),
    BFSB(3, "部分失败");

    private final int key;
    private final String value;

    PumpMachineResultTypeEnum(int key, String value) {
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
