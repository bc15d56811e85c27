/*
 * Carries a task record with date, time and date-time fields, dictionary-backed reference fields,
 * an attachment column and a location, on top of the tenant base DTO's fields.
 */
package com.valdanix.zhsw.gsfw.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.github.liaochong.myexcel.core.annotation.ExcelColumn;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;
import com.valdanix.zhsw.gsfw.annotation.ImportAttachField;
import com.valdanix.zhsw.third.dto.DictDataDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

@Data
@ToString(callSuper = false)
@EqualsAndHashCode(callSuper = true)
public class TaskVO  extends AbstractBaseTenantDTO {

        @Schema(description = "名称'")
        private  String  name;

        /**
         * Jackson reads and writes this date as year-month-day text through this pattern.
         */
        @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
        @Schema(description = "日期'")
        private  LocalDate  taskDate;

        @JsonFormat(pattern =  "HH:mm:ss", timezone = "GMT+8")
        @Schema(description = "时间'")
        private  LocalTime  taskTime;

        @JsonFormat(pattern =  "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
        @Schema(description = "年月日时分秒'")
        private LocalDateTime taskDateTime;

        /**
         * These reference fields hold a whole DictDataDTO object rather than a bare code, so each
         * one appears as a nested object in JSON.
         */
        @Schema(description = "类型'")
        private  DictDataDTO  typeCode;

        @Schema(description = "组织机构'")
        private  DictDataDTO  deptOrgId;

        @Schema(description = "行政区划'")
        private  DictDataDTO  divisionId;

        @Schema(description = "用户'")
        private  DictDataDTO  userId;

        @Schema(description = "人员'")
        private  DictDataDTO  staffId;

        @Schema(description = "附件'")
        @ExcelColumn(title = "附件")
        @ImportAttachField
        private String attachs;

        @Schema(description = "位置'")
    private GeometryDTO location;
}
