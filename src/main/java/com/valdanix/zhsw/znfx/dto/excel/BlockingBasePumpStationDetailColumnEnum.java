/*
 * Defines the columns of a pump-station detail export. Each constant pairs a header title with the
 * name of the row property that fills that column. getMap turns the constants into an ordered
 * title-to-field map, so the column order follows the declaration order below.
 */
package com.valdanix.zhsw.znfx.dto.excel;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.znfx.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @ClassName BlockingBasePumpStationDetailColumnEnum
 */
public enum BlockingBasePumpStationDetailColumnEnum implements IBaseEnum {

    /**
     * Declaration order is column order, so moving a constant here moves its column in the map
     * that getMap returns.
     */
    LINE_NO("管线编号", "lineNo", false, 0),
    LINE_TYPE("管线类型", "networkTypeName", false, 0),
    ROAD_NAME("所属道路", "roadName", false, 0),
    DIVISION_NAME("行政区划", "divisionName", false, 0),
    DEVICE_NAME("关联设备", "deviceName", false, 0),
    UP_STREAM_PUMP_STATION_NAME("上游泵站", "upstreamPumpStationName", false, 0),
    START_DATE("开泵时间", "startDate", false, 0),
    END_DATE("关泵时间", "endDate", false, 0),
    SIMILARITY("液位变化相似度", "waterLevelChangeSimilarityShow", false, 0),
    STATUS_NAME("分析结果", "statusName", false, 0),
    ;

    private final String title;
    private final String field;
    private final Boolean required;
    private final Integer exportType;

    BlockingBasePumpStationDetailColumnEnum(String title, String field, Boolean required, Integer exportType) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.exportType = exportType;
    }

    /**
     * Walks values(), which lists constants in declaration order, and puts title to field into a
     * LinkedHashMap. A repeated title would keep its first position but take the later field.
     */
    public static LinkedHashMap<String, String> getMap() {

        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();

        BlockingBasePumpStationDetailColumnEnum[] values = BlockingBasePumpStationDetailColumnEnum.values();

        for(BlockingBasePumpStationDetailColumnEnum value : values) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        // Returns an empty string for every constant, and getKey returns 0 for each, so neither
        // tells the columns apart.
        return "";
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

    /**
     * Every constant here is built with false and 0, and getMap reads neither value.
     */
    public Boolean getRequired() {
        return required;
    }

    public Integer getExportType() {
        return exportType;
    }
}
