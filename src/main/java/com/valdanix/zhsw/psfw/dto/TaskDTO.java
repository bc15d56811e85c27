/*
 * Task record that inherits tenant base fields and is shared by the JSON API, Swagger docs and
 * MyExcel import and export. Date fields use one pattern for both JSON, in GMT+8, and the Excel
 * column format. Attachs carries the runtime ImportAttachField marker, which import code can find
 * by reflection. Location is a GeometryDTO, the exact type the geometry converters match, so it
 * becomes its lngLats text in the sheet.
 */
package com.valdanix.zhsw.psfw.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.zhsw.psfw.annotation.ImportAttachField;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true includes the inherited base fields in equals and hashCode, so tasks that differ
 * only there are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TaskDTO extends AbstractBaseTenantDTO<TaskDTO> {

    @Schema(description =  "名称'")
    @ExcelColumn(title = "名称", format = "yyyy-MM-dd")
    private String name;

    /**
     * Jackson and MyExcel share the yyyy-MM-dd pattern, so API values and sheet cells have the
     * same shape.
     */
    @Schema(description =  "日期'")
    @JsonFormat(pattern="yyyy-MM-dd",timezone="GMT+8")
    @ExcelColumn(title = "日期", format = "yyyy-MM-dd")
    private LocalDate taskDate;

    /**
     * Seconds are kept in both the JSON and the Excel pattern.
     */
    @Schema(description =  "年月日时分秒'")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
    @ExcelColumn(title = "年月日时分秒", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime taskDateTime;

    @Schema(description =  "类型'")
    @ExcelColumn(title = "类型")
    private String typeCode;

    @Schema(description =  "组织机构'")
    @ExcelColumn(title = "组织机构")
    private String deptOrgId;

    @Schema(description =  "行政区划'")
    @ExcelColumn(title = "行政区划")
    private String divisionId;

    @Schema(description =  "用户'")
    @ExcelColumn(title = "用户")
    private String userId;

    @Schema(description =  "人员'")
    @ExcelColumn(title = "人员")
    private String staffId;

    /**
     * Plain text column marked for attachment handling on import.
     */
    @Schema(description =  "附件'")
    @ExcelColumn(title = "附件")
    @ImportAttachField
    private String attachs;

    /**
     * Only lngLats goes through the sheet when the geometry converters are in use.
     */
    @Schema(description =  "位置'")
    @ExcelColumn(title = "位置")
    private GeometryDTO location;

}
