/*
 * Names the two time units, HOUR and MINUTE, that a caller can choose.
 */
package com.valdanix.zhsw.znfx.enums;

public enum TimeUnitTypeEnum {
    HOUR,
    MINUTE
}
