/*
 * Lists the columns for exporting facility records of an engineering project, each with a header
 * title, a source property name and a required flag. getMap yields them as an ordered
 * title-to-field map. getKey and getValue return 0 and null, so these constants carry no IBaseEnum
 * code.
 */
package com.valdanix.zhsw.gcgl.enums.engineering;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @description 工程项目中设施业务 - 导出
 */
public enum EngineeringFacilityRelationExcelColumnEnum implements IBaseEnum {

    FACILITY("涉及设施", "facilityName", true),
    CONSTRUCTION_CONDITIONSTR("施工状态", "constructionConditionStr", true),
    COMMENCEMENT_DATE("开工日期", "commencementDate", true),
    COMPLETION_DATE("竣工日期", "completionDate", false),
    /**
     * The REMARK constant reads the constructionContent property, not a remark field.
     */
    REMARK("施工内容", "constructionContent", false);

    private final String title;
    private final String field;
    private final Boolean required;

    EngineeringFacilityRelationExcelColumnEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    /**
     * Titles are the map keys, so two constants with the same title would leave only the later
     * field. The current titles are all distinct.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (EngineeringFacilityRelationExcelColumnEnum value : EngineeringFacilityRelationExcelColumnEnum.values()) {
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
}
