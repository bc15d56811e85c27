/*
 * Describes the spreadsheet columns of a historical rainfall table: each constant pairs a Chinese
 * column header with a target field name and a required flag. getMap turns the constants into a
 * header-to-field map in declaration order, and the IBaseEnum key and value are fixed at 0 and
 * null for every constant.
 */
package com.valdanix.zhsw.znfx.enums.stormwatermodel;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.znfx.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum HistoricalRainfallDataExcelColumnEnum implements IBaseEnum {

    /**
     * The first column and the last two are optional; the five columns between them are required.
     */
    CODE("降雨编号", "code",false),
    STARTTIME("降雨开始时间", "startTime",true),
    DURATION("历时（分钟）", "duration",true),
    FREQUENCY("频率", "frequency",true),
    TOTALRAINFALL("累计雨量（mm）", "totalRainfall",true),
    MAXHOURRAINFALL("最大小时雨量（mm）", "maxHourRainfall",true),
    INFLUENCEDISTRICT("影响片区（个）", "influenceDistrict",false),
    WATERPOINT("积水点（处）", "waterPoint",false);

    HistoricalRainfallDataExcelColumnEnum(String title, String field,Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }
    /**
     * Builds a new LinkedHashMap on each call, so entries keep declaration order and the first one
     * maps the code column's header to "code"; the required flags are not in the map and are
     * reached only through getRequired.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (HistoricalRainfallDataExcelColumnEnum value : HistoricalRainfallDataExcelColumnEnum.values()) {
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

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }
}
