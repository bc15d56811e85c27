/*
 * Defines the columns of a dry-weather flow export. Six descriptive columns come first: device,
 * facility, facility type, average flow, data source and update time. Twenty-four hourly
 * baseline-flow columns follow them. getMap returns title-to-field pairs in declaration order, so
 * the hourly columns always follow the descriptive ones. Each field names a row property, so the
 * exported row type must expose every property listed.
 */
package com.valdanix.zhsw.znfx.dto.excel;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.znfx.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum SunnyFlowExcelColumnEnum implements IBaseEnum {

    DEVICE_NAME("设备名称","deviceName",false,0),
    FACILITY_NAME("绑定设施","facilityName",false,0),
    FACILITY_TYPE_NAME("设施类型","facilityTypeName",false,0),
    /**
     * The unit in the title is part of the header text, and the value of avgSunnyFlow is written
     * as is.
     */
    AVG_SUNNY_FLOW("晴天平均流量（m³/h）","avgSunnyFlow",false,0),
    GENERATE_METHOD_NAME("数据来源","generateMethodName",false,0),
    UPDATETIME_STR("更新时间","updateTimeStr",false,0),

    /**
     * The hourly constants run from 1 to 24. Constant N has title prefix N and field sunnyFlowN,
     * so hour 1 reads sunnyFlow1 and hour 24 reads sunnyFlow24. The row type needs all twenty-four
     * properties.
     */
    SUNNY_FLOW_1("1时晴天基准流量", "sunnyFlow1", false, 0),
    SUNNY_FLOW_2("2时晴天基准流量", "sunnyFlow2", false, 0),
    SUNNY_FLOW_3("3时晴天基准流量", "sunnyFlow3", false, 0),
    SUNNY_FLOW_4("4时晴天基准流量", "sunnyFlow4", false, 0),
    SUNNY_FLOW_5("5时晴天基准流量", "sunnyFlow5", false, 0),
    SUNNY_FLOW_6("6时晴天基准流量", "sunnyFlow6", false, 0),
    SUNNY_FLOW_7("7时晴天基准流量", "sunnyFlow7", false, 0),
    SUNNY_FLOW_8("8时晴天基准流量", "sunnyFlow8", false, 0),
    SUNNY_FLOW_9("9时晴天基准流量", "sunnyFlow9", false, 0),
    SUNNY_FLOW_10("10时晴天基准流量", "sunnyFlow10", false, 0),
    SUNNY_FLOW_11("11时晴天基准流量", "sunnyFlow11", false, 0),
    SUNNY_FLOW_12("12时晴天基准流量", "sunnyFlow12", false, 0),
    SUNNY_FLOW_13("13时晴天基准流量", "sunnyFlow13", false, 0),
    SUNNY_FLOW_14("14时晴天基准流量", "sunnyFlow14", false, 0),
    SUNNY_FLOW_15("15时晴天基准流量", "sunnyFlow15", false, 0),
    SUNNY_FLOW_16("16时晴天基准流量", "sunnyFlow16", false, 0),
    SUNNY_FLOW_17("17时晴天基准流量", "sunnyFlow17", false, 0),
    SUNNY_FLOW_18("18时晴天基准流量", "sunnyFlow18", false, 0),
    SUNNY_FLOW_19("19时晴天基准流量", "sunnyFlow19", false, 0),
    SUNNY_FLOW_20("20时晴天基准流量", "sunnyFlow20", false, 0),
    SUNNY_FLOW_21("21时晴天基准流量", "sunnyFlow21", false, 0),
    SUNNY_FLOW_22("22时晴天基准流量", "sunnyFlow22", false, 0),
    SUNNY_FLOW_23("23时晴天基准流量", "sunnyFlow23", false, 0),
    /**
     * There is no trailing comma after the last constant, so a new constant added here needs one.
     */
    SUNNY_FLOW_24("24时晴天基准流量", "sunnyFlow24", false, 0)
    ;

    private final String title;
    private final String field;
    private final Boolean required;
    private final Integer exportType;

    SunnyFlowExcelColumnEnum(String title, String field, Boolean required, Integer exportType) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.exportType = exportType;
    }

    /**
     * With 30 distinct titles, the map has 30 entries: the six descriptive columns, then hours 1
     * to 24 in order.
     */
    public static LinkedHashMap<String, String> getMap() {

        LinkedHashMap<String,String> map = Maps.newLinkedHashMap();

        SunnyFlowExcelColumnEnum[] values = SunnyFlowExcelColumnEnum.values();

        for(SunnyFlowExcelColumnEnum value : values) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
        // Returns null, and getKey returns 0 for every constant, so neither value tells the
        // columns apart.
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

    /**
     * Every constant here is built with required false and exportType 0. getMap reads neither
     * field.
     */
    public Integer getExportType() {
        return exportType;
    }




}
