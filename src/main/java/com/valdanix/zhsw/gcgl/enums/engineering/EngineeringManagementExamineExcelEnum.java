/*
 * Defines the columns of the exported engineering review list, pairing each header title with the
 * property it reads and a required flag. getMap returns them as a title-to-field map in
 * declaration order, which fixes the column order. getKey and getValue return 0 and null.
 */
package com.valdanix.zhsw.gcgl.enums.engineering;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @description 导出工程管理审核列表
 */
public enum  EngineeringManagementExamineExcelEnum implements IBaseEnum {

    FACILITY("施工设施", "facilityName", true),
    /**
     * The engineering type column reads facilityTypeName, a different property from
     * engineeringTypeName, which the project export uses for its type column.
     */
    GCLX("工程类型", "facilityTypeName", true),
    GCMC("工程名称", "name", true),
    GCXZ("工程性质", "propertyName", true),
    CONSTRUCTION_CONDITIONSTR("施工状态", "constructionConditionStr", true),
    SBR("上报人", "reportUserName", true),
    /**
     * The report time, the review time and the review status are the columns marked not required.
     */
    SBSJ("上报时间", "reportCreateTime", false),
    SHR("审核人", "examineUserName", true),
    SHSJ("审核时间", "examineCreateTime", false),
    SHZT("审核状态", "examineStatusName", false);

    private final String title;
    private final String field;
    private final Boolean required;

    EngineeringManagementExamineExcelEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (EngineeringManagementExamineExcelEnum value : EngineeringManagementExamineExcelEnum.values()) {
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
