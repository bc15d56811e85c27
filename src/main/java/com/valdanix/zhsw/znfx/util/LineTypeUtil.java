/*
 * Converts between LineType and integer codes, with SUPPLY as 1 and DRAINAGE as 2. Any other
 * constant or code maps to null, and a null argument throws NullPointerException at the switch.
 */
package com.valdanix.zhsw.znfx.util;

import com.valdanix.tool.waterpipe.LineType;

public class LineTypeUtil {

    public static Integer getLineTypeValue(LineType lineType) {
        switch (lineType) {
            case SUPPLY:
                return 1;
            case DRAINAGE:
                return 2;
            default:
                return null;
        }
    }

    public static LineType getLineType(Integer value) {
        switch (value) {
            case 1:
                return LineType.SUPPLY;
            case 2:
                return LineType.DRAINAGE;
            default:
                return null;
        }
    }
}
