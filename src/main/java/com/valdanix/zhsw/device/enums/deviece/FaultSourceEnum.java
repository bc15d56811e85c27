/*
 * Sources of a fault report, keyed 1 to 3: manual report, patrol report and device alarm, each
 * with display text.
 */
package com.valdanix.zhsw.device.enums.deviece;

import com.valdanix.zhsw.third.enums.IBaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Where a fault was reported from.
 */
@Getter
@AllArgsConstructor
public enum FaultSourceEnum implements IBaseEnum {
    MANUAL(1, "人工上报"),
    PATROL(2, "巡检上报"),
    ALARM(3, "设备报警");

    private final int key;
    private final String value;
}
