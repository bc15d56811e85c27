/*
 * Column definitions for the production-line import sheet, giving a header title, target field,
 * required flag and sample value per column. Plant, code and name must be filled; sort and
 * location are optional.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 生产线导入列（顺序即列顺序：水厂须在编码、名称之前）
 */
@Getter
@AllArgsConstructor
public enum ProductLineExcelImport {

    WATER_WORK("所属水厂", "waterWork", true, "XX污水厂"),
    CODE("生产线编码", "code", true, "SCX001"),
    NAME("生产线名称", "name", true, "一号生产线"),
    SORT("排序", "sort", false, "1"),
    LOCATION("位置", "location", false, "120.1,30.1;120.2,30.1;120.2,30.2");

    /** 名称 */
    private final String title;

    /** 字段名 */
    private final String field;

    /** 是否必填 */
    private final Boolean required;

    /** 简单示例值 */
    private final String simpleValue;
}
