/*
 * Check-well row for import and export: a sequence-number column at order 0, then six String
 * columns from well code to internal inspection. Equality includes AbstractBaseDTO's fields.
 */
package com.valdanix.zhsw.psfw.dto.response.excel.cctv;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 检查井导入导出dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "检查井导入导出dto")
public class CctvMonitorWellImportDTO extends AbstractBaseDTO {

    /**
     * The id field is the one mapped to the sequence-number column.
     */
    @ExcelColumn(title = "序号", order = 0)
    private String id;

    @ExcelColumn(title = "检查井编号", order = 1)
    private String wellCode;

    @ExcelColumn(title = "检查井类型", order = 2)
    private String wellType;

    @ExcelColumn(title = "井体材质", order = 3)
    private String wellBodyTexture;

    @ExcelColumn(title = "井盖材质", order = 4)
    private String wellCoverTexture;

    @ExcelColumn(title = "外部检查情况", order = 5)
    private String outInspect;

    @ExcelColumn(title = "内部检查情况", order = 6)
    private String inInspect;
}
