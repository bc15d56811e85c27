/*
 * Names the two groupings a sunny and rainy ratio query accepts: HOUR or RAIN.
 */
package com.valdanix.zhsw.znfx.enums;

public enum SunnyRainRatioQueryTypeEnum {
    HOUR,
    RAIN
}
