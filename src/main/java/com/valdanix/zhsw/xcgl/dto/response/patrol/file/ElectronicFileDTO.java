/*
 * Response object for one electronic archive record: a name, uploader id and name, upload time, a
 * memo, and one string file id for each archive section, plus a PDF id and name. Lombok generates
 * accessors, and equality also compares the inherited tenant base fields. uploadTime is written to
 * JSON with the given pattern in the GMT+8 zone, and Spring binds request values with the same
 * pattern.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.file;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * With callSuper true, two objects with equal own fields but different base fields are not equal.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ElectronicFileDTO extends AbstractBaseTenantDTO<ElectronicFileDTO> {

    /**
     * 档案名称
     */
    @Schema(description = "档案名称")
    private String name;

    /**
     * 上传人ID
     */
    @Schema(description = "上传人")
    private String uploadManId;

    /**
     * 上传人
     */
    @Schema(description = "上传人")
    private String uploadMan;

    /**
     * 上传日期
     */
    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    @DateTimeFormat(
            pattern = "yyyy-MM-dd HH:mm:ss"
    )
    @Schema(description = "上传时间")
    private LocalDateTime uploadTime;

    /**
     * 档案封面
     */
    @Schema(description = "档案封面")
    private String coverFileId;

    /**
     * 卷内目录
     */
    @Schema(description = "卷内目录")
    private String catalogueFileId;

    /**
     * 公路路产概况
     */
    @Schema(description = "公路路产概况")
    private String overviewFileId;

    /**
     * 路产登记汇总表
     */
    @Schema(description = "路产登记汇总表")
    private String summaryFileId;

    /**
     * 路产调查登记表
     */
    @Schema(description = "路产调查登记表")
    private String surveyFileId;

    /**
     * 备考表
     */
    @Schema(description = "备考表")
    private String preparationFileId;

    /**
     * 其他
     */
    @Schema(description = "其他")
    private String otherFileId;

    /**
     * The PDF is stored as an id with its display name, unlike the section files, which carry only
     * an id.
     */
    @Schema(description = "PDF")
    private String pdfFileId;

    @Schema(description = "PDF name")
    private String pdfFileName;

    /**
     * 备注
     */
    @Schema(description = "备注")
    private String memo;

}
