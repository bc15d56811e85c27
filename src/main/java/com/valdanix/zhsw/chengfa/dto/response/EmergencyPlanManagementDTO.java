/*
 * Describes one emergency plan in a detail response: its name, owning water company, remark,
 * introduction and attachments, with equality including the inherited BaseDTO fields.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 应急预案
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class EmergencyPlanManagementDTO extends BaseDTO {
    @Schema(description = "名称")
    private String name;
    @Schema(description = "水司id")
    private String waterCompanyId;
    @Schema(description = "水司name")
    private String waterCompanyName;
    @Schema(description = "备注")
    private String remark;
    @Schema(description = "简介")
    private String introduction;
    /**
     * fileIds is a single String of attachment ids while fileList carries the attachments as
     * UploadFileDTO objects; nothing in this class derives one from the other.
     */
    @Schema(description = "附件ids")
    private String fileIds;
    @Schema(description = "附件集合")
    private List<UploadFileDTO> fileList;
}
