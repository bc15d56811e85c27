/*
 * Names the groupings a sunny and rainy analysis accepts: HOUR, DAY or RAIN.
 */
package com.valdanix.zhsw.znfx.enums;

public enum SunnyRainAnalysisTypeEnum {
    HOUR,
    DAY,
    RAIN
}
