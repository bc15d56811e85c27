/*
 * Row model for a spreadsheet of pipe-segment defect condition assessments, mapped through myexcel
 * column annotations. Each field binds to one column by its order index, 0 to 17, and each title
 * records the column's expected type and length or precision.
 */
package com.valdanix.zhsw.psfw.dto.response.excel.cctv;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for all eighteen fields.
 */
@Data
@Schema(description ="缺陷状况评估模板")
public class CctvFlawAccessTempImportDto{
    @ExcelColumn(title = "管段编号->文本，80",order = 0)
    private String cctvLineCode;

    @ExcelColumn(title = "管段材质->文本，20",order = 1)
    private String texture;

    /**
     * Numeric columns such as diameter are held as String, so this class applies no numeric
     * conversion to the cell text.
     */
    @ExcelColumn(title = "管段直径(mm)->数值，2位小数",order = 2)
    private String ds;

    @ExcelColumn(title = "管段长度->数值2位小数",order = 3)
    private String lineLength;

    @ExcelColumn(title = "起点埋深->数值2位小数",order = 4)
    private String startDeep;

    @ExcelColumn(title = "终点埋深->数值2位小数",order = 5)
    private String endDeep;

    /**
     * Columns 6 to 11 form the structural-defect evaluation group, and columns 12 to 17 repeat
     * that layout for functional defects.
     */
    @ExcelColumn(title = "平均值S(结构性缺陷综合评价)->数值2位小数",order = 6)
    private String constructionAvg;

    @ExcelColumn(title = "最大值Smax(结构性缺陷综合评价)->数值2位小数",order = 7)
    private String constructionMax;

    @ExcelColumn(title = "缺陷等级(结构性缺陷综合评价)->枚举，I、II、III、IV",order = 8)
    private Integer constructionLevel;

    @ExcelColumn(title = "缺陷密度(结构性缺陷综合评价)->数值2位小数",order = 9)
    private String constructionDensity;

    @ExcelColumn(title = "修复指数RI(结构性缺陷综合评价)->数值2位小数",order = 10)
    private String constructionRepair;

    @ExcelColumn(title = "综合状况评价(结构性缺陷综合评价)->文本,100",order = 11)
    private String constructionAssess;

    @ExcelColumn(title = "平均值s(功能性缺陷综合评价)->数值2位小数",order = 12)
    private String functionAvg;

    @ExcelColumn(title = "最大值Smax(功能性缺陷综合评价)->数值2位小数",order = 13)
    private String functionMax;

    @ExcelColumn(title = "缺陷等级(功能性缺陷综合评价)->枚举，I、II、III、IV",order = 14)
    private Integer functionLevel;

    @ExcelColumn(title = "缺陷密度(功能性缺陷综合评价)->数值2位小数",order = 15)
    private String functionDensity;

    /**
     * This column carries the maintenance index MI, where the matching structural column 10
     * carries the repair index RI.
     */
    @ExcelColumn(title = "养护指数MI(功能性缺陷综合评价)->数值2位小数",order = 16)
    private String functionRepair;

    @ExcelColumn(title = "综合状况评价(功能性缺陷综合评价)->文本,100",order = 17)
    private String functionAssess;
}
