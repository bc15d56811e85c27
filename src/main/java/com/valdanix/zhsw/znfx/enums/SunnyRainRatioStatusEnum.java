/*
 * Marks a sunny and rainy ratio result as NORMAL or ALARM.
 */
package com.valdanix.zhsw.znfx.enums;

public enum SunnyRainRatioStatusEnum {
    NORMAL,
    ALARM
}
