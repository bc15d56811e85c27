/*
 * Lists the export columns for large users' daily emission against their daily limit, each
 * constant pairing a Chinese header with a property name. getMap returns them as an ordered
 * header-to-property map.
 */
package com.valdanix.zhsw.psfw.enums.sewageuserdailyemissionlimit;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * 大用户日排放量限制Excel列
 **/
public enum SewageDailyEmissionLimitExcelColumnEnum implements IBaseEnum {


    DISTRICT_ALL_LEVEL_NAME("所属分区",  "districtAllLevelName"),
    AREA_ALL_LEVEL_NAME("所属片区",  "areaAllLevelName"),
    name("大用户名称",  "name"),
    DAILY_EMISSIONS("当日累积排放量（m³）",  "dailyEmissions"),
    DAILY_LIMIT("日排放量限制（m³）",  "dailyLimit"),
    DAILY_PERCENT("当日累积排放量/日排放量限制",  "dailyPercent");


    private final String title;

    private final String field;

    SewageDailyEmissionLimitExcelColumnEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    /**
     * The LinkedHashMap keeps declaration order, so the map yields 所属分区 first and 当日累积排放量/日排放量限制
     * last, matching the column sequence.
     */
    public static LinkedHashMap<String, String> getMap(){
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (SewageDailyEmissionLimitExcelColumnEnum value : SewageDailyEmissionLimitExcelColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    /**
     * Returns null for every constant; neither title nor field is exposed through the IBaseEnum
     * value.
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
