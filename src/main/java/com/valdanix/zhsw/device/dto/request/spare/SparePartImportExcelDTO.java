package com.valdanix.zhsw.device.dto.request.spare;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import lombok.Data;

/**
 * One row of the spare part import sheet (the sheet of the export, SpareExcelColumnEnum); the
 * columns are found by their titles.
 */
@Data
public class SparePartImportExcelDTO {

    /**
     * Columns are matched by title, not by position. A header renamed in the sheet leaves its
     * field null.
     */
    @ExcelColumn(title = "备件名称")
    private String name;

    @ExcelColumn(title = "备件类型")
    private String deviceTypeName;

    @ExcelColumn(title = "品牌")
    private String brand;

    @ExcelColumn(title = "规格型号")
    private String model;

    @ExcelColumn(title = "供应商")
    private String provider;

    @ExcelColumn(title = "计量单位")
    private String measuringUnit;

    /**
     * price is the only numeric column. All others are read as text.
     */
    @ExcelColumn(title = "单价")
    private Double price;

    @ExcelColumn(title = "负责人")
    private String dutyUserName;

    @ExcelColumn(title = "所属部门")
    private String orgName;
}
