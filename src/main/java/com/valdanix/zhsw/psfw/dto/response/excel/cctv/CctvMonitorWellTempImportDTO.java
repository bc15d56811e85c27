/*
 * Check-well inspection template row: the same six String columns as CctvMonitorWellImportDTO, but
 * starting at order 0 with no sequence column, each title giving the expected type and length.
 */
package com.valdanix.zhsw.psfw.dto.response.excel.cctv;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 检查井排查情况模板
 */
@Data
@Schema(description = "检查井排查情况模板")
public class CctvMonitorWellTempImportDTO {

    @ExcelColumn(title = "检查井编号->文本，80", order = 0)
    private String wellCode;

    @ExcelColumn(title = "检查井类型->文本，20", order = 1)
    private String wellType;

    @ExcelColumn(title = "井体材质->文本，20", order = 2)
    private String wellBodyTexture;

    @ExcelColumn(title = "井盖材质->文本，20", order = 3)
    private String wellCoverTexture;

    @ExcelColumn(title = "外部检查情况->文本，100", order = 4)
    private String outInspect;

    @ExcelColumn(title = "内部检查情况->文本，100", order = 5)
    private String inInspect;
}
