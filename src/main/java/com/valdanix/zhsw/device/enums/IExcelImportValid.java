package com.valdanix.zhsw.device.enums;

import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.zhsw.device.enums.excel.DeviceExcelImportColumnEnum;

import java.util.List;
import java.util.Map;

/**
 * An import column adds its parsing and checking rules to the list of import fields.
 */
public interface IExcelImportValid {

    /**
     * This returns nothing. Its effect is what it adds to fields, so the caller must pass a list
     * that can grow.
     */
    void valid(List<ExcelImportField> fields, DeviceExcelImportColumnEnum value, Map<String, Object> pullDownMap, List<String> facilityTypeNames);
}
