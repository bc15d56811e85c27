/*
 * Maps one row of a pipe-segment defect condition assessment sheet to fields by MyExcel column
 * title and order: segment attributes first, then a structural block and a functional block. Each
 * block has an average, maximum, grade, density, index and overall rating. Lombok generates
 * accessors, and equality includes the fields inherited from AbstractBaseDTO.
 */
package com.valdanix.zhsw.psfw.dto.response.excel.cctv;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 缺陷状况评估 Excel 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "缺陷状况评估")
public class CctvFlawAccessImportDto extends AbstractBaseDTO {


    @ExcelColumn(title = "序号", order = 0)
    private String id;

    @ExcelColumn(title = "管段编号", order = 0)
    private String cctvLineCode;

    @ExcelColumn(title = "管段材质", order = 1)
    private String texture;

    /**
     * Diameter is kept as text like every numeric column here, so the millimetre unit in the title
     * is neither converted nor checked.
     */
    @ExcelColumn(title = "管段直径(mm)", order = 2)
    private String ds;

    @ExcelColumn(title = "管段长度", order = 3)
    private String lineLength;

    @ExcelColumn(title = "起点埋深", order = 4)
    private String startDeep;

    @ExcelColumn(title = "终点埋深", order = 5)
    private String endDeep;

    /**
     * The structural columns take orders 6 through 11, and the functional block repeats them at
     * orders 12 through 17.
     */
    @ExcelColumn(title = "平均值S(结构性缺陷综合评价)", order = 6)
    private String constructionAvg;

    @ExcelColumn(title = "最大值Smax(结构性缺陷综合评价)", order = 7)
    private String constructionMax;

    @ExcelColumn(title = "缺陷等级(结构性缺陷综合评价)", order = 8)
    private String constructionLevel;

    @ExcelColumn(title = "缺陷密度(结构性缺陷综合评价)", order = 9)
    private String constructionDensity;

    @ExcelColumn(title = "修复指数RI(结构性缺陷综合评价)", order = 10)
    private String constructionRepair;

    @ExcelColumn(title = "综合状况评价(结构性缺陷综合评价)", order = 11)
    private String constructionAssess;

    @ExcelColumn(title = "平均值s(功能性缺陷综合评价)", order = 12)
    private String functionAvg;

    @ExcelColumn(title = "最大值Smax(功能性缺陷综合评价)", order = 13)
    private String functionMax;

    @ExcelColumn(title = "缺陷等级(功能性缺陷综合评价)", order = 14)
    private String functionLevel;

    @ExcelColumn(title = "缺陷密度(功能性缺陷综合评价)", order = 15)
    private String functionDensity;

    /**
     * This holds the maintenance index MI, the functional counterpart of the RI value in
     * constructionRepair.
     */
    @ExcelColumn(title = "养护指数MI(功能性缺陷综合评价)", order = 16)
    private String functionRepair;

    @ExcelColumn(title = "综合状况评价(功能性缺陷综合评价)", order = 17)
    private String functionAssess;


}
