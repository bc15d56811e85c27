/*
 * Extends AbstractBaseTenantDTO with a task's name, date and time values, dictionary-backed
 * references, an attachment string and a geometry location. The three temporal fields are written
 * and read by Jackson as text in fixed patterns in the GMT+8 zone. Equality and hash codes include
 * the inherited base fields.
 */
package com.valdanix.zhsw.psfw.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.zhsw.psfw.annotation.ImportAttachField;
import com.valdanix.zhsw.psfw.dto.DictDataDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TaskVO extends AbstractBaseTenantDTO {

    @Schema(description = "名称'")
    private String name;

    /**
     * Serialized as year-month-day text with no time part.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @Schema(description = "日期'")
    private LocalDate taskDate;

    /**
     * Time of day only, to the second, with no date.
     */
    @JsonFormat(pattern = "HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "时间'")
    private LocalTime taskTime;

    /**
     * Date and time joined by a space, to the second.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "年月日时分秒'")
    private LocalDateTime taskDateTime;

    /**
     * This field and the four after it hold DictDataDTO objects rather than bare codes or ids.
     */
    @Schema(description = "类型'")
    private DictDataDTO typeCode;

    @Schema(description = "组织机构'")
    private DictDataDTO deptOrgId;

    @Schema(description = "行政区划'")
    private DictDataDTO divisionId;

    @Schema(description = "用户'")
    private DictDataDTO userId;

    @Schema(description = "人员'")
    private DictDataDTO staffId;
    /**
     * The only field here marked for Excel, as the column titled 附件.
     */
    @ExcelColumn(title = "附件")
    @Schema(description = "附件'")
    @ImportAttachField
    private String attachs;

    @Schema(description = "位置'")
    private GeometryDTO location;
}
