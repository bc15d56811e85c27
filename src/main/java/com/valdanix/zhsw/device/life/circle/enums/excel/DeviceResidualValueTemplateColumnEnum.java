/*
 * Columns of the residual value import template, all four required. The device code is read into
 * deviceCode rather than code, and the samples show a yyyy-MM-dd entry date and decimal amounts.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 设备残值导入模板列
 */
@Getter
@AllArgsConstructor
public enum DeviceResidualValueTemplateColumnEnum {

    DEVICE_CODE("设备编码", "deviceCode", true, "SB001"),
    ENTER_TIME("录入日期", "enterTime", true, "2025-01-01"),
    DEPRECIATION_AMOUNT("折旧金额(元)", "depreciationAmount", true, "100.5"),
    RESIDUAL_VALUE("设备残值(元)", "residualValue", true, "900.5");

    /** 名称 */
    private final String title;

    /** 字段名 */
    private final String field;

    /** 是否必填 */
    private final Boolean required;

    /** 简单示例值 */
    private final String simpleValue;
}
