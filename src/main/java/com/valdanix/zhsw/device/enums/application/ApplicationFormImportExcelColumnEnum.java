package com.valdanix.zhsw.device.enums.application;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Application import template: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum ApplicationFormImportExcelColumnEnum {
    NAME("申请单名称", "applicationFormName"),
    ORG("申请部门", "orgName"),
    APPLY_USER("申请人", "applyUserName"),
    PLAN_EXECUTION_TIME("计划执行时间", "planExecutionTime"),
    TOTAL_BUGGET_PRICE("预算总价", "totalBuggetPrice"),
    DESCRIBES("描述", "describes"),
    /**
     * Device codes are one column among the form fields, matched by the title like the others.
     */
    DEVICE_CODE("设备编号", "deviceCode");

    private final String title;
    private final String field;

    /**
     * Keys are titles in declaration order. A duplicated title would replace the earlier entry and
     * drop its field.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (ApplicationFormImportExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
