/*
 * Column definitions for the process-unit import sheet, each giving a header title, the target
 * field, whether a value is required and a sample value. The first four columns must be filled,
 * while sort and location may be left blank.
 */
package com.valdanix.zhsw.device.life.circle.enums.basic;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 工艺单元导入列（顺序即列顺序：水厂、生产线须在编码、名称之前）
 */
@Getter
@AllArgsConstructor
public enum ProcessUnitExcelImport {

    WATER_WORK("所属水厂", "waterWork", true, "XX污水厂"),
    PRODUCT_LINE("所属生产线", "productLine", true, "一号生产线"),
    CODE("工艺单元编码", "code", true, "GYDY001"),
    NAME("工艺单元名称", "name", true, "曝气池"),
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
