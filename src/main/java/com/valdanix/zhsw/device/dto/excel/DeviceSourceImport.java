package com.valdanix.zhsw.device.dto.excel;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 设备源
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设备源")
public class DeviceSourceImport extends AbstractBaseDTO {

    /**
     * 序号
     */
    @ExcelColumn(title = "序号", order = 0)
    @Schema(description = "序号")
    private String numberId;

    /**
     * 设备编码'
     */
    @Schema(description = "设备编码")
    @ExcelColumn(title = "设备编码", order = 0)
    private String deviceCode;

    /**
     * 是否为物联
     */
    @ExcelColumn(title = "是否为物联", order = 1)
    @Schema(description = "是否为物联")
    private Integer isIoT ;

    /**
     * 是否为物联中文
     */
    @Schema(description = "是否为物联中文")
    private String isIoTName;
    /**
     * 物联编码
     */
    @ExcelColumn(title = "物联编码", order = 2)
    @Schema(description = "物联编码")
    private String ioTCode;

    /**
     * 备注
     */
    @ExcelColumn(title = "备注", order = 3)
    @Schema(description = "备注")
    private String remark;

    /**
     * 项目集合
     */
    @Schema(description = "项目集合")
    private List<String> items;

    /**
     * 项目集合名称
     */
    @ExcelColumn(title = "项目集合名称", order = 4)
    @Schema(description = "项目集合名称")
    private String itemNames;

}
