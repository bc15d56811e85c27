package com.valdanix.zhsw.znfx.util;

/**
 * 功能描述:
 *  设施id 和 模型编码 拼接为 key
 **/

public class PredictMonitorKeyUtil {
    /**
     * Used as the joiner, so a facility id that contains "_" makes keys ambiguous.
     */
    public static final String SPLIT="_";
    public static String getKey(String facilityId,String modelCode) {
        return facilityId + SPLIT + modelCode;
    }
}
