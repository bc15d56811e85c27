/*
 * Validation hook that receives the import field definitions, one DeviceExtraExcelImportColumnEnum
 * column and a row's data map.
 */
package com.valdanix.zhsw.device.life.circle.enums.excel;

import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;

import java.util.List;
import java.util.Map;

public interface IExcelImportValid {

    void valid(List<ExcelImportField> importFields, DeviceExtraExcelImportColumnEnum column, Map<String, Object> rowData);

}
