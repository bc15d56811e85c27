/*
 * Describes the two columns of a professional field import, name and introduction. Each has a
 * Chinese column title, a target field name and a required flag, and both flags are true.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum ProfessionalFieldManagementImportEnum implements IBaseEnum {
    NAME("名称", "name", true),
    REMARK("领域简介", "remark", true),
    ;
    private final String title;
    private final String field;
    private final Boolean required;

    ProfessionalFieldManagementImportEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    /**
     * Returns a new title-to-field map in declaration order, e.g. "领域简介" maps to remark.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (ProfessionalFieldManagementImportEnum value : ProfessionalFieldManagementImportEnum.values()) {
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
