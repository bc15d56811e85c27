/*
 * Lists the fixed top-level node names of a tree and exposes them as an insertion-ordered map from
 * title to field.
 */
package com.valdanix.zhsw.device.enums.deviece;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.third.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @description: 树节点名称枚举类
 */

public enum TreeNameEnum implements IBaseEnum{

    PSH("重点排水户","重点排水户"),
    FSSS("附属设施","附属设施"),
    JCZD("监测站点","监测站点"),
    SBLX("设备类型","设备类型"),
    ;
    /**
     * LinkedHashMap keeps declaration order, so the map starts with 重点排水户 and ends with 设备类型.
     * Every constant uses the same text for title and field.
     */
    public static LinkedHashMap<String,String> getMap() {
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (TreeNameEnum value : TreeNameEnum.values()) {
            map.put(value.getTitle(),value.getField());
        }
        return map;
    }

    private final String title;
    private final String field;


    /**
     * The first argument is stored as title and the second as field.
     */
    TreeNameEnum(String name, String title) {
        this.title = name;
        this.field = title;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    /**
     * These IBaseEnum methods return null and 0 for every constant, so key or value lookups cannot
     * tell the constants apart.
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
