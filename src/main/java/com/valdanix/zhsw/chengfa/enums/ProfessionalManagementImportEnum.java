/*
 * Describes the two columns of a professional import sheet, name and professional field. Each has
 * a Chinese title, a target field and a required flag, and both flags are true.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum ProfessionalManagementImportEnum implements IBaseEnum {
    NAME("名称", "name", true),
    FIELD_NAME("专业领域", "fieldNames", true),
    ;
    private final String title;
    private final String field;
    private final Boolean required;

    ProfessionalManagementImportEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    /**
     * Returns a new title-to-field map in declaration order, e.g. "专业领域" maps to fieldNames.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (ProfessionalManagementImportEnum value : ProfessionalManagementImportEnum.values()) {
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
