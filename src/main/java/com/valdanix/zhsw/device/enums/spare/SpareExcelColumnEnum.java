package com.valdanix.zhsw.device.enums.spare;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Spare part export: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum SpareExcelColumnEnum {
    CODE("备件编号", "code"),
    NAME("备件名称", "name"),
    DEVICE_TYPE("备件类型", "deviceTypeName"),
    BRAND("品牌", "brand"),
    MODEL("规格型号", "model"),
    PROVIDER("供应商", "provider"),
    MEASURING_UNIT("计量单位", "measuringUnit"),
    PRICE("单价", "price"),
    DUTY_USER("负责人", "dutyUserName"),
    ORG("所属部门", "orgName");

    private final String title;
    private final String field;

    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (SpareExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
