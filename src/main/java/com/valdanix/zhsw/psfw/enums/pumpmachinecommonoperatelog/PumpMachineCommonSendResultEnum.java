/*
 * Tracks whether a pump command was delivered: 0 sending, 1 sent, 2 failed, 3 no send needed.
 * These keys line up with the execution result keys.
 */
package com.valdanix.zhsw.psfw.enums.pumpmachinecommonoperatelog;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

/**
 * 指令发送结果
 */
public enum PumpMachineCommonSendResultEnum implements IBaseEnum {
    FSZ(0, "发送中"),
    CG(1, "发送成功"),
    SB(2, "发送失败"),
    W(3, "无需发送");

    private final int key;
    private final String value;

    PumpMachineCommonSendResultEnum(int key, String value) {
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
