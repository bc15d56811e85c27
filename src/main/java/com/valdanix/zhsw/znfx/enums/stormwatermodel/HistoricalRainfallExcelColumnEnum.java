/*
 * Lists five required spreadsheet columns for rainfall events, feeding the fields startTime,
 * duration, frequency, totalRainfall and maxHourRainfall, each with a Chinese header and a
 * required flag. getMap turns them into a header-to-field map in declaration order.
 */
package com.valdanix.zhsw.znfx.enums.stormwatermodel;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.znfx.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum HistoricalRainfallExcelColumnEnum implements IBaseEnum {

    STARTTIME("降雨开始时间", "startTime",true),
    DURATION("历时（分钟）", "duration",true),
    FREQUENCY("频率", "frequency",true),
    TOTALRAINFALL("累计雨量（mm）", "totalRainfall",true),
    MAXHOURRAINFALL("最大小时雨量（mm）", "maxHourRainfall",true);

    HistoricalRainfallExcelColumnEnum(String title, String field,Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }
    /**
     * Builds a new LinkedHashMap on each call, so the startTime header always comes first and
     * maxHourRainfall's comes last.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (HistoricalRainfallExcelColumnEnum value : HistoricalRainfallExcelColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    private final String title;

    private final  String field;

    private final Boolean required;

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    public Boolean getRequired(){ return required;}

    /**
     * Every constant returns null here and 0 from getKey, so these constants cannot be told apart
     * by key or value.
     */
    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }
}
