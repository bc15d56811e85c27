/*
 * Describes the columns of a plant question import sheet: plant type, plant name, description,
 * contact person, phone and preferred expert. Each has a Chinese title, a target field and a
 * required flag.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum ProfessionalQaImportEnum implements IBaseEnum {
    TYPE_NAME("水厂类型", "typeName", true),
    PLANT_NAME("水厂名称", "plantName", true),
    DESCRIPTION("问题描述", "description", true),
    PERSON("联系人", "person", true),
    PHONE("联系电话", "phone", true),
    /**
     * The preferred expert column is the only optional one.
     */
    PROFESSIONAL_NAME("期望回复专家", "professionalName", false),
    ;
    private final String title;
    private final String field;
    private final Boolean required;

    ProfessionalQaImportEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    /**
     * Builds a title-to-field map in declaration order, e.g. "联系电话" maps to phone.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (ProfessionalQaImportEnum value : ProfessionalQaImportEnum.values()) {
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
}
