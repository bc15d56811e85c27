/*
 * Row model for exporting spare-part links to a spreadsheet through myexcel, where each
 * ExcelColumn order value places its field in a column.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "备品备件导出")
public class DevicePartExportDTO {

    /**
     * Serial-number column for the row, with no Schema description of its own.
     */
    @ExcelColumn(title = "序号", order = 0)
    private Integer numberId;
    @ExcelColumn(title = "主设备编码", order = 0)
    @Schema(description = "设备编码")
    private String code;
    @ExcelColumn(title = "主设备名称", order = 1)
    @Schema(description = "设备名称")
    private String name;
    @ExcelColumn(title = "备件编码", order = 2)
    @Schema(description = "备件设备编码")
    private String partCode;
    @ExcelColumn(title = "备件名称", order = 3)
    @Schema(description = "备件设备名称")
    private String partName;
}
