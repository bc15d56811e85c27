/*
 * Tenant-scoped task record used both as an API payload and as a spreadsheet row. Each field
 * carries a schema description and a column title. The date fields use the same pattern for JSON
 * and for cells. The location column is matched by the geometry converters, and the attachment
 * column is marked with ImportAttachField.
 */
package com.valdanix.zhsw.gsfw.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.zhsw.gsfw.annotation.ImportAttachField;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * callSuper = true makes equals and hashCode also compare the fields inherited from
 * AbstractBaseTenantDTO.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TaskDTO extends AbstractBaseTenantDTO<TaskDTO> {
    @Schema(description = "名称'")
    @ExcelColumn(title = "名称", format = "yyyy-MM-dd")
    private String name;

    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @Schema(description = "日期'")
    @ExcelColumn(title = "日期", format = "yyyy-MM-dd")
    private LocalDate taskDate;

    /**
     * The JSON and cell patterns are identical and both include seconds, so a value survives a
     * round trip through either form at second precision.
     */
    @Schema(description = "年月日时分秒'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ExcelColumn(title = "年月日时分秒", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime taskDateTime;

    @Schema(description = "类型'")
    @ExcelColumn(title = "类型")
    private String typeCode;

    @Schema(description = "组织机构'")
    @ExcelColumn(title = "组织机构")
    private String deptOrgId;

    @Schema(description = "行政区划'")
    @ExcelColumn(title = "行政区划")
    private String divisionId;

    @Schema(description = "用户'")
    @ExcelColumn(title = "用户")
    private String userId;

    @Schema(description = "人员'")
    @ExcelColumn(title = "人员")
    private String staffId;

    /**
     * This is the only field in the class marked with ImportAttachField, so reflective lookups for
     * that annotation find just this column.
     */
    @Schema(description = "附件'")
    @ExcelColumn(title = "附件")
    @ImportAttachField
    private String attachs;

    /**
     * GeometryWriteConverter's support matches this declared type, so on export the cell holds
     * only the lngLats text.
     */
    @Schema(description = "位置'")
    @ExcelColumn(title = "位置")
    private GeometryDTO location;

}
