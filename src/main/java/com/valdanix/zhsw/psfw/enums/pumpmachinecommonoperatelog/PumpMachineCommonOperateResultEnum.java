/*
 * Records a pump command's execution outcome: 0 in progress, 1 succeeded, 2 failed, 3 not needed.
 * The key and label are exposed through IBaseEnum.
 */
package com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

/**
 * 指令执行结果
 */
public enum PumpMachineCommonOperateResultEnum implements IBaseEnum {
    ZXZ(0, "执行中"),
    CG(1, "执行成功"),
    SB(2, "执行失败"),
    W(3, "无需执行");

    private final int key;
    private final String value;

    PumpMachineCommonOperateResultEnum(int key, String value) {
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
