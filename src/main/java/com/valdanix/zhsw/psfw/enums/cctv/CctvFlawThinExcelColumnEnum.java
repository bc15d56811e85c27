/*
 * Pairs seven column titles with property names, and getMap turns the pairs into a map from title
 * to field.
 */
package com.valdanix.zhsw.psfw.enums.cctv;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.enums.IBaseEnum;

import java.util.LinkedHashMap;

/**
 * @Description: 缺陷导出字段映射
 */
public enum CctvFlawThinExcelColumnEnum implements IBaseEnum {

    NAME("缺陷类型", "thinTypeName"),
    DEVICE_TYPE("缺陷类别", "thinCode"),
    BRAND("所在道路", "roadName"),
    NATURE("缺陷距离（m）", "thinDistance"),
    MODEL("分值", "thinScore"),
    MATERIAL("等级", "thinLevel"),
    PROVIDER("缺陷描述", "description");

    private final String title;
    private final String field;

    CctvFlawThinExcelColumnEnum(String title, String field) {
        this.title = title;
        this.field = field;
    }

    /**
     * A LinkedHashMap keeps declaration order, so iteration runs from "缺陷类型" with "thinTypeName"
     * through to "缺陷描述" with "description"; a repeated title would overwrite the earlier field but
     * keep its original position.
     */
    public static LinkedHashMap<String, String> getMap(){
        LinkedHashMap<String, String> map = Maps.newLinkedHashMap();
        for (CctvFlawThinExcelColumnEnum value : CctvFlawThinExcelColumnEnum.values()) {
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

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getKey() {
        return 0;
    }
}
