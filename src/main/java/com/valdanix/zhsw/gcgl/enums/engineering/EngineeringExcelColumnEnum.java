/*
 * Describes the columns of the engineering project spreadsheet. Each constant pairs a header title
 * with the property name it reads, plus a required flag and an export type. getMap turns the
 * constants, in declaration order, into a title-to-field map. The IBaseEnum key and value are not
 * used here and return 0 and null.
 */
package com.valdanix.zhsw.gcgl.enums.engineering;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @description 工程项目模版导出
 */
public enum EngineeringExcelColumnEnum implements IBaseEnum {

    NAME("工程名称", "name", true, 0),
    TYPE("工程类型", "engineeringTypeName", true, 0),
    PROPERTY("工程性质", "propertyName", true, 0),
    STAGE("工程阶段", "stageName", true, 0),
    /**
     * This is the only column with export type 2; all the others use 0.
     */
    facilityList("涉及设施", "facilityList", false, 2),
    TOTALDURATION("总工期（天）", "totalDuration", false, 0),
    MANAGEUNIT("监管单位", "manageUnit", true, 0),
    DUTYUSERNAME("项目负责人", "dutyUserName", true, 0),
    PHONE("联系方式", "phone", true, 0),
    AMOUNT("总金额（万元）", "amount", false, 0),
    REMARK("备注", "remark", false, 0);


    private final String title;
    private final String field;
    private final Boolean required;
    private final Integer exportType;

    EngineeringExcelColumnEnum(String title, String field,Boolean required,Integer exportType) {
        this.title = title;
        this.field = field;
        this.required = required;
        this.exportType = exportType;
    }

    /**
     * The LinkedHashMap keeps insertion order, so the column order follows the constant order. The
     * required flag and the export type are not part of the map.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (EngineeringExcelColumnEnum value : EngineeringExcelColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    @Override
    public String getValue() {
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
