/*
 * Each constant ties a column header to the DTO property it maps to, a required flag and a sample
 * cell value. Only the first two columns, type and managementName, are required; every other
 * column is optional.
 */
package com.valdanix.zhsw.chengfa.enums.basic;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 安全组织架构导出列 (the columns of SecurityPersonnelStructureExpertDTO, in export order)
 */
@Getter
@AllArgsConstructor
public enum SecurityPersonnelStructureExportColumnEnum {

    TYPE("集团/项目", "type", true, "集团"),
    MANAGEMENT_NAME("部门名称", "managementName", true, "安全管理部"),
    WATER_COMPANY_NAME("水司名称", "waterCompanyName", false, "水司"),
    PERSON_IN_CHARGE("主要负责人", "personInCharge", false, "张三"),
    FULL_TIME_SAFETY_OFFICER("专职安全员", "fullTimeSafetyOfficer", false, "李四"),
    PART_TIME_SAFETY_OFFICER("兼职安全员", "partTimeSafetyOfficer", false, "王五"),
    HEAD_OF_SAFETY_MANAGEMENT_DEPARTMENT("安全管理部门负责人", "headOfSafetyManagementDepartment", false, "赵六"),
    ;

    /** 名称 */
    private final String title;

    /** 字段名 */
    private final String field;

    /** 是否必填 */
    private final Boolean required;

    /** 简单示例值 */
    private final String simpleValue;
}
