/*
 * Holds a fixed table from device type to the monitor item keys that type reports, built once in
 * the static block and read through one lookup. The keys are enum constant names lowercased with
 * the root locale, and the lookup lowercases its argument the same way, so "Level_Sensor" finds
 * the same set as "LEVEL_SENSOR".
 */
package com.valdanix.zhsw.znfx.util;

import com.google.common.collect.Sets;
import com.valdanix.cloud.zhsw.jcss.enums.basic.DeviceTypeEnum;
import com.valdanix.cloud.zhsw.jcyj.enums.basic.MonitorItemCodeEnum;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述:
 *     设备类型与监测数据的映射
 **/
public class MonitorGroupMapUtil {

    /**
     * Filled only by the static block below; a device type with no entry has no key here.
     */
    private static Map<String, Set<String>> map = new HashMap<>();

    static {
        map.put(DeviceTypeEnum.FLOW_STATION.name().toLowerCase(Locale.ROOT), Sets.newHashSet(MonitorItemCodeEnum.W_FLOW_NOW.getKey(), MonitorItemCodeEnum.W_FLOW_TOTAL.getKey(),
                MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey(), MonitorItemCodeEnum.W_WV_IN_NOW.getKey(), MonitorItemCodeEnum.W_WV_OUT_NOW.getKey(),
                MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey(), MonitorItemCodeEnum.W_SPEED_NOW.getKey(),MonitorItemCodeEnum.W_LIQUID_LEVEL.getKey()));
        map.put(DeviceTypeEnum.LEVEL_SENSOR.name().toLowerCase(Locale.ROOT), Sets.newHashSet(MonitorItemCodeEnum.W_LIQUID_LEVEL.getKey()));
        map.put(DeviceTypeEnum.WATER_QUALITY_DETECTOR.name().toLowerCase(Locale.ROOT), Sets.newHashSet(MonitorItemCodeEnum.W_WQ_DDL.getKey(), MonitorItemCodeEnum.W_WQ_YULV.getKey(),
                MonitorItemCodeEnum.W_WQ_ZD.getKey(), MonitorItemCodeEnum.W_WQ_SS.getKey(), MonitorItemCodeEnum.W_WQ_TP.getKey(),
                MonitorItemCodeEnum.W_WQ_TN.getKey(), MonitorItemCodeEnum.W_WQ_PH.getKey(), MonitorItemCodeEnum.W_WQ_NH3.getKey(),
                MonitorItemCodeEnum.W_WQ_COD.getKey(), MonitorItemCodeEnum.W_WQ_IN_SS.getKey(), MonitorItemCodeEnum.W_WQ_IN_TP.getKey(),
                MonitorItemCodeEnum.W_WQ_IN_TN.getKey(), MonitorItemCodeEnum.W_WQ_IN_ZD.getKey(), MonitorItemCodeEnum.W_WQ_IN_NH3.getKey(),
                MonitorItemCodeEnum.W_WQ_IN_PH.getKey(), MonitorItemCodeEnum.W_WQ_IN_COD.getKey(), MonitorItemCodeEnum.W_WQ_OUT_TP.getKey(),
                MonitorItemCodeEnum.W_WQ_OUT_TN.getKey(), MonitorItemCodeEnum.W_WQ_OUT_ZD.getKey(), MonitorItemCodeEnum.W_WQ_OUT_NH3.getKey(),
                MonitorItemCodeEnum.W_WQ_OUT_PH.getKey(), MonitorItemCodeEnum.W_WQ_OUT_COD.getKey(), MonitorItemCodeEnum.W_WQ_DDL.getKey()));
    }

    /**
     * Returns null, not an empty set, for a type with no entry, and a null argument fails on
     * toLowerCase. The set returned is the one stored in the table, so changing it changes later
     * lookups.
     */
    public static Set<String> getMonitorCodes(String deviceType) {
        return map.get(deviceType.toLowerCase(Locale.ROOT));
    }
}
