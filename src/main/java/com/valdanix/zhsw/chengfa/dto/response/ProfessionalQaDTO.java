/*
 * Describes one question put to an expert about a sewage or water-supply plant, with the asker,
 * plant, expert, reply and contact details. Coded values (type, status) sit beside their display
 * text, and attachments appear both as an id string and as resolved file lists. Lombok generates
 * the accessors, and equality also compares the BaseDTO fields.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class  ProfessionalQaDTO extends BaseDTO {
    @Schema(description = "提问人id")
    private String createId;

    @Schema(description = "提问人name")
    private String createName;

    @Schema(description = "类型 1污水厂 2供水厂")
    private Integer type;

    /**
     * Display text for type; it is a separate field, so nothing here keeps it in step with the
     * code.
     */
    @Schema(description = "类型 1污水厂 2供水厂")
    private String typeName;
    @Schema(description = "水厂id")
    private String plantId;

    @Schema(description = "水厂name")
    private String plantName;

    @Schema(description = "提问附件ids")
    private String createFileIds;

    /**
     * File records for the ids in createFileIds; the two are set independently.
     */
    @Schema(description = "提问附件集合")
    private List<UploadFileDTO> createFileList;

    @Schema(description = "描述")
    private String description;

    @Schema(description = "专家id")
    private String professionalId;
    /**
     * The expert's staff id, held apart from professionalId above.
     */
    @Schema(description = "专家staffId")
    private String professionalStaffId;

    @Schema(description = "专家name")
    private String professionalName;

    @Schema(description = "回复人id")
    private String replyId;

    @Schema(description = "回复人名称")
    private String replyName;

    @Schema(description = "回复内容")
    private String replyContent;

    @Schema(description = "回复附件ids")
    private String replyFileIds;

    @Schema(description = "回复附件集合")
    private List<UploadFileDTO> replyFileList;

    @Schema(description = "联系人")
    private String person;

    @Schema(description = "联系电话")
    private String phone;

    @Schema(description = "回复状态 1待回复 2已回复")
    private Integer status;

    /**
     * Display text for status; it is set separately from the numeric code.
     */
    @Schema(description = "回复状态 1待回复 2已回复")
    private String statusName;

    private String professionalUserId;
}
