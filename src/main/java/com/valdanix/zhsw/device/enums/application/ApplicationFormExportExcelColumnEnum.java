/*
 * Defines the columns of the application export. getMap turns them into an ordered map from column
 * title to field name.
 */
package com.valdanix.zhsw.device.enums.application;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Application export: one constant per column, in sheet order, with its title and the field it shows.
 */
@Getter
@AllArgsConstructor
public enum ApplicationFormExportExcelColumnEnum {
    CODE("申请单编号", "applicationFormCode"),
    NAME("申请单名称", "applicationFormName"),
    ORG("申请部门", "orgName"),
    APPLY_USER("申请人", "applyUserName"),
    PLAN_EXECUTION_TIME("计划执行时间", "planExecutionTime"),
    TOTAL_BUGGET_PRICE("预算总价", "totalBuggetPrice"),
    STATUS("状态", "statusName");

    private final String title;
    private final String field;

    /**
     * Builds a new LinkedHashMap on each call, so titles come out in declaration order. A repeated
     * title would keep only the later field.
     */
    public static LinkedHashMap<String, String> getMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (ApplicationFormExportExcelColumnEnum value : values()) {
            map.put(value.getTitle(), value.getField());
        }
        return map;
    }
}
