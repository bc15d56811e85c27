/*
 * Holds one row of the attached-device sheet. myexcel writes the fields as columns in the order 0
 * to 5 set on each ExcelColumn, and the Schema descriptions document the same fields for the API.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * One row of the ledger export's attached-device sheet, copied from a DeviceAttachedDTO.
 */
@Data
@Schema(description = "附属设备导出")
public class DeviceAttachedExportDTO {

    /**
     * Row number in the sheet, shown as the first column; unlike the other fields it has no Schema
     * description.
     */
    @ExcelColumn(title = "序号", order = 0)
    private Integer numberId;
    @ExcelColumn(title = "主设备编码", order = 1)
    @Schema(description = "设备编码")
    private String code;
    @ExcelColumn(title = "主设备名称", order = 2)
    @Schema(description = "设备名称")
    private String name;
    @ExcelColumn(title = "附属设备编号", order = 3)
    @Schema(description = "配属设备编号")
    private String attachedCode;
    @ExcelColumn(title = "型号", order = 4)
    @Schema(description = "型号")
    private String model;
    @ExcelColumn(title = "参数", order = 5)
    @Schema(description = "参数")
    private String parameter;
}
