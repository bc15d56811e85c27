/*
 * Describes the columns of an emergency drill import. Each constant holds the Chinese column
 * title, the target field name and a required flag, and getMap turns them into a title-to-field
 * lookup.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

@Getter
public enum EmergencyDrillManagementImportEnum implements IBaseEnum {
    waterCompanyName("项目名称", "waterCompanyName", true),
    planDate("演练时间", "planDate", true),
    content("演练内容", "content", true),
    remark("备注", "remark", false),
    /**
     * Declaration order sets the map order, so peopleCount comes after remark. remark is the only
     * optional column.
     */
    peopleCount("计划参与人数", "peopleCount", true),
    ;
    private final String title;
    private final String field;
    private final Boolean required;

    EmergencyDrillManagementImportEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (EmergencyDrillManagementImportEnum value : EmergencyDrillManagementImportEnum.values()) {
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
