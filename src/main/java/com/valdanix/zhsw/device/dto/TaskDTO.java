/*
 * Describes one tenant-scoped task so that the same fields can travel as JSON, appear in the
 * OpenAPI schema and map to Excel columns by title. The date is read and written as yyyy-MM-dd and
 * the timestamp as yyyy-MM-dd HH:mm:ss, both with the GMT+8 zone. The attachment field also
 * carries an import marker. The location holds a nested geometry object rather than a plain text
 * value.
 */
package com.valdanix.zhsw.device.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.zhsw.device.annotation.ImportAttachField;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Lombok generates the accessors, toString, equals and hashCode. With callSuper = true, equals and
 * hashCode also include the inherited base fields, so two tasks with the same own fields but
 * different inherited values are not equal. The class passes itself as the type argument of its
 * base class.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TaskDTO extends AbstractBaseTenantDTO<TaskDTO> {
    /**
     * 名称'
     */
    @Schema(description = "名称'")
    @ExcelColumn(title = "名称", format = "yyyy-MM-dd")
    private String name;

    /**
     * 日期'
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @Schema(description = "日期'")
    @ExcelColumn(title = "日期", format = "yyyy-MM-dd")
    private LocalDate taskDate;

    /**
     * 年月日时分秒'
     */
    @Schema(description = "年月日时分秒'")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ExcelColumn(title = "年月日时分秒", format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime taskDateTime;

    /**
     * 类型'
     */
    @Schema(description = "类型'")
    @ExcelColumn(title = "类型")
    private String typeCode;

    /**
     * 组织机构'
     */
    @Schema(description = "组织机构'")
    @ExcelColumn(title = "组织机构")
    private String deptOrgId;

    /**
     * 行政区划'
     */
    @Schema(description = "行政区划'")
    @ExcelColumn(title = "行政区划")
    private String divisionId;

    /**
     * 用户'
     */
    @Schema(description = "用户'")
    @ExcelColumn(title = "用户")
    private String userId;

    /**
     * 人员'
     */
    @Schema(description = "人员'")
    @ExcelColumn(title = "人员")
    private String staffId;
    /**
     * 附件
     */
    @Schema(description = "附件'")
    @ExcelColumn(title = "附件")
    @ImportAttachField
    private String attachs;
    /**
     * 位置
     */
    @Schema(description = "位置'")
    @ExcelColumn(title = "位置")
    private GeometryDTO location;
}
