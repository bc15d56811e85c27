/*
 * Gives each exportable module a title and a unique key string that identifies its export file.
 * getMap returns them as a title-to-key map in declaration order. getKey and getValue return 0 and
 * null.
 */
package com.valdanix.zhsw.gcgl.enums.excel;

import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @description 导出文件唯一key
 */
public enum ExportUniqueKeyEnum implements IBaseEnum {
    MANAGEMENT("工程管理", "zhsw_gcgl"),
    ENGINEERING_MANAGEMENT("工程项目", "zhsw_gcgl_engineering_management"),
    ENGINEERING_MANAGEMENT_EXAMINE("工程项目审核", "zhsw_gcgl_engineering_management_examine"),
    ENGINEERING_PROPERTY("工程性质", "zhsw_gcgl_engineering_property"),

            /**
             * The lone semicolon ends the constant list after a trailing comma, which Java
             * accepts, so a new constant can be added above it.
             */
            ;


    private final String title;
    private final String field;

    ExportUniqueKeyEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(16);
        for (ExportUniqueKeyEnum value : ExportUniqueKeyEnum.values()) {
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
