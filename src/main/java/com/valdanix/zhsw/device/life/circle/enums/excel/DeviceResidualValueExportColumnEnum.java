/*
 * Columns for exporting device residual values: device code and name, entry date, depreciation
 * amount and residual value. They read the fields code, name, enterTime, depreciationAmount and
 * residualValue, and no column is required.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 设备残值导出列
 */
@Getter
@AllArgsConstructor
public enum DeviceResidualValueExportColumnEnum {

    DEVICE_CODE("设备编码", "code", false, ""),
    DEVICE_NAME("设备名称", "name", false, ""),
    ENTER_TIME("录入日期", "enterTime", false, ""),
    DEPRECIATION_AMOUNT("折旧金额(元)", "depreciationAmount", false, ""),
    RESIDUAL_VALUE("设备残值(元)", "residualValue", false, "");

    /** 名称 */
    private final String title;

    /** 字段名 */
    private final String field;

    /** 是否必填 */
    private final Boolean required;

    /** 简单示例值 */
    private final String simpleValue;
}
