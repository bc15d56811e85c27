/*
 * Describes the training import columns: each constant holds a column title, the field that column
 * fills and a required flag, set for every column but remark. getMap turns them into a
 * title-to-field lookup.
 */
package com.valdanix.zhsw.chengfa.enums;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

import lombok.Getter;

/**
 * @Description 培训管理导入
 **/
@Getter
public enum TrainingManagementImportEnum implements IBaseEnum {
    waterCompanyName("项目名称", "waterCompanyName", true),
    planDate("计划培训时间", "planDate",true),
    content("培训内容", "content", true),
    remark("备注", "remark", false),
    peopleCount("参与人数","peopleCount",true),
    trainingDuration("培训时长","trainingDuration",true),
    manageUnitName("负责部门","manageUnitName",true);

    private final String title;
    private final String field;
    private final Boolean required;

    TrainingManagementImportEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    /**
     * Rebuilt per call in declaration order, so remark comes fourth, before 参与人数; the required
     * flag is left out.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (TrainingManagementImportEnum value : TrainingManagementImportEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    /**
     * No key or value is carried: getValue gives null and getKey gives 0 for every constant.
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
