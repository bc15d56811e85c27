/*
 * Names the two weather conditions, SUNNY and RAIN, used to split data.
 */
package com.valdanix.zhsw.znfx.enums;

public enum WeatherTypeEnum {
    SUNNY,
    RAIN
}
