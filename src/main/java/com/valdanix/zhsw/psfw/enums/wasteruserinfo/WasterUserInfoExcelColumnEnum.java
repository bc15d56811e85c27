/*
 * Defines the columns of the user information sheet, pairing each Chinese header with a property
 * name. getMap builds an ordered header-to-property map from them.
 */
package com.valdanix.zhsw.psfw.enums.wasteruserinfo;

import com.google.common.collect.Maps;

import java.util.LinkedHashMap;

/**
 * 用户信息
 **/
public enum WasterUserInfoExcelColumnEnum {


    ONE("用户号",  "userNo"),
    TWO("用水号",  "waterNo"),
    THREE("地址",  "address"),
    FOUR("所属分区",  "divisionName"),
    FIVE("是否维护所在分区",  "districtValue"),
    SIX("更新时间",  "updateTimeValue");

    private final String title;

    private final String field;

    WasterUserInfoExcelColumnEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    /**
     * Iterating values() into a LinkedHashMap keeps the six columns in declaration order, 用户号
     * first and 更新时间 last.
     */
    public static LinkedHashMap<String, String> getMap(){
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (WasterUserInfoExcelColumnEnum value : WasterUserInfoExcelColumnEnum.values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }

    public String getTitle() {
        return title;
    }

    public String getField() {
        return field;
    }

    /**
     * This is not an override, since the enum implements no interface; it returns null for every
     * constant.
     */
    public String getValue() {
        return null;
    }

    public int getKey() {
        return 0;
    }
}
