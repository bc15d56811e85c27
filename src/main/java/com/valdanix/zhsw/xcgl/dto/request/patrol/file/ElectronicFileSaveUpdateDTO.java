/*
 * Carries the save or update request for an electronic archive record, with bean validation on the
 * required file references; Lombok generates accessors, and its equals and hashCode also compare
 * the AbstractBaseTenantDTO superclass state.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.file;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ElectronicFileSaveUpdateDTO extends AbstractBaseTenantDTO<ElectronicFileSaveUpdateDTO> {

    @NotBlank(message = "档案名称不能为空")
    @Schema(description = "档案名称")
    private String name;

    @Schema(description = "上传人")
    private String uploadManId;

    @NotBlank(message = "档案封面不能为空")
    @Schema(description = "档案封面")
    private String coverFileId;

    @NotBlank(message = "卷内目录不能为空")
    @Schema(description = "卷内目录")
    private String catalogueFileId;

    @NotBlank(message = "公路路产概况不能为空")
    @Schema(description = "公路路产概况")
    private String overviewFileId;

    @NotBlank(message = "路产登记汇总表不能为空")
    @Schema(description = "路产登记汇总表")
    private String summaryFileId;

    @NotBlank(message = "路产调查登记表不能为空")
    @Schema(description = "路产调查登记表")
    private String surveyFileId;

    @NotBlank(message = "备考表不能为空")
    @Schema(description = "备考表")
    private String preparationFileId;

    /**
     * Like uploadManId, pdfFileId and memo, this has no constraint, so null passes.
     */
    @Schema(description = "其他")
    private String otherFileId;

    @Schema(description = "PDF")
    private String pdfFileId;

    @Schema(description = "备注")
    private String memo;
}
