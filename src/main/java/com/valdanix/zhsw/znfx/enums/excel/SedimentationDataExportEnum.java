/*
 * Defines the columns of the sedimentation analysis export, each with a Chinese title, the name of
 * the field it reads and a required flag. It includes average water level and average flow speed
 * after the result columns. getMap yields a title-to-field lookup in declared order.
 */
package com.valdanix.zhsw.znfx.enums.excel;

import com.google.common.collect.Maps;
import com.valdanix.cloud.zhsw.jcss.enums.IBaseEnum;

import java.util.LinkedHashMap;

public enum SedimentationDataExportEnum implements IBaseEnum {

    /**
     * 基本信息
     */
    LINE_CODE("管线编号", "lineNo", true),
    DIVISION_NAME("行政区划", "divisionName",true),
    ROAD_NAME("所属道路", "roadName", true),
    DEVICE_NAME("关联设备", "deviceName", true),
    RESULT("分析结果", "sedimentationType",true),
    RESULT_TIME("分析时间", "startDate",true),
    AVG_WATER_LEVEL("平均液位", "avgWaterLevel", true),
    AVG_FLOW_SPEED("平均流速", "avgFlowSpeed", true),

    ;

    /**
     * 列标题
     */
    private final String title;
    /**
     * 字段名
     */
    private final String field;
    /**
     * 是否必填
     */
    private final Boolean required;

    SedimentationDataExportEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    /**
     * Insertion order is kept, so the map runs from LINE_CODE to AVG_FLOW_SPEED, eight entries.
     * The required flag is left out and is read through getRequired.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (SedimentationDataExportEnum value : SedimentationDataExportEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public int getKey() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getValue() {
        return null;
    }

    public String getField() {
        return field;
    }

    public Boolean getRequired() {
        return required;
    }

}
