/*
 * Defines the columns of a dry-to-wet-weather flow ratio export. The columns cover rainfall times,
 * rain amounts, facility identity, and measured and baseline flows, ending with the ratio itself.
 * getMap turns the constants into an ordered header-to-property map.
 */
package com.valdanix.zhsw.znfx.dto.excel;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.znfx.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * 晴雨比导出excel列枚举
 */
public enum SunnyRainRatioExcelColumnEnum implements IBaseEnum {

    STARTDATE("降雨开始时间","startDateStr",false,0),
    ENDDATE("降雨结束时间","endDateStr",false,0),
    /**
     * RAIN_SOURCE_NME and RAIN_SOURCE_CODE_NAME share both title and field. In getMap the second
     * put replaces the value with the same field and keeps the first position, so values() has 15
     * constants but the map has 14 entries.
     */
    RAIN_SOURCE_NME("雨量来源","rainSourceCodeName",false,0),
    RAIN_SOURCE_CODE_NAME("雨量来源","rainSourceCodeName",false,0),
    TOTALRAIN("累计降雨量（mm）","totalRain",false,0),
    AVGRAIN("平均降雨量（mm/h）","avgRain",false,0),
    FACILITYTYPENAME("设施类型","facilityTypeName",false,0),
    CODE("设施编号","code",false,0),
    NAME("设施名称","name",false,0),
    DIVISIONNAME("行政区划","divisionName",false,0),
    BINDINGDEVICESTR("绑定设备","bindingDeviceStr",false,0),
    MAXREALFLOW("最大瞬时流量（m³/h）","maxRealFlow",false,0),
    AVGSUNNYFLOW("晴天基准流量（m³/h）","avgSunnyFlow",false,0),
    AVGRAINFLOW("雨天平均流量（m³/h）","avgRainFlow",false,0),
    /**
     * This constant is named in lower case, so valueOf must be given "ratio", not "RATIO".
     */
    ratio("晴雨比","ratio",false,0)
    ;

    private final String title;
    private final String field;
    private final Boolean required;
    private final Integer exportType;

    SunnyRainRatioExcelColumnEnum(String title, String field, Boolean required, Integer exportType) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.exportType = exportType;
    }

    /**
     * The order of values() decides the column order. A duplicate title collapses into one entry
     * instead of adding a column.
     */
    public static LinkedHashMap<String, String> getMap() {

        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();

        SunnyRainRatioExcelColumnEnum[] values = SunnyRainRatioExcelColumnEnum.values();

        for(SunnyRainRatioExcelColumnEnum value : values) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        // Returns null. getKey returns 0 for all fifteen constants.
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    public Boolean getRequired() {
        return required;
    }

    public Integer getExportType() {
        return exportType;
    }
}
