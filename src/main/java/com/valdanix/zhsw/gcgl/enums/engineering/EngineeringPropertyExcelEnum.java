/*
 * Lists the columns for exporting engineering property records, each tied to the property it reads
 * and flagged required. getMap gives the title-to-field map in declaration order. getKey and
 * getValue return 0 and null.
 */
package com.valdanix.zhsw.gcgl.enums.engineering;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @description 工程项目中设施业务 - 工程性质导出
 */
public enum EngineeringPropertyExcelEnum implements IBaseEnum {

    CODE("编码", "code", true),
    NAME("工程性质", "name", true),
    ENABLE_STR("是否启用", "enableStr", true),
    REMARK("备注", "remark", true),
    UPDATE_TIME("更新时间", "updateTime", true);

    private final String title;
    private final String field;
    private final Boolean required;

    EngineeringPropertyExcelEnum(String title, String field, Boolean required) {
        this.title = title;
        this.field = field;
        this.required = required;
    }

    /**
     * Builds a new map on each call, so a caller can change the returned map without affecting
     * later calls.
     */
    public static LinkedHashMap<String,String> getMap(){
        LinkedHashMap<String,String> map= Maps.newLinkedHashMap();
        for(EngineeringPropertyExcelEnum value : EngineeringPropertyExcelEnum.values()){
            map.put(value.getTitle(),value.getField());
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
