/*
 * Carries one notice's details in API responses: its title, sort order, hide and pin flags, target
 * role and org ids, release time, rich text, attachments, read state and publisher. Lombok
 * generates the accessors, and its equals and hashCode also compare the fields inherited from
 * BaseDTO.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class NoticeDTO extends BaseDTO {
    @Schema(description = "标题")
    private String  title;

    @Schema(description = "排序")
    private Integer sort;

    @Schema(description = "是否隐藏 1不隐藏 2隐藏")
    private Integer isHide;

    @Schema(description = "是否置顶 1不置顶 2置顶")
    private Integer isTop;

    @Schema(description = "角色id")
    private String  roleIds;

    @Schema(description = "部门id")
    private String  orgIds;

    /**
     * Jackson writes and reads releaseTime as text in this year-month-day hour:minute:second
     * pattern, not as an array or number.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "发布时间")
    private LocalDateTime releaseTime;

    @Schema(description = "富文本")
    private String remark;

    @Schema(description = "文件ids")
    private String                  fileIds;
    /**
     * Holds the attachment details next to the fileIds string; nothing in this class keeps the two
     * in step.
     */
    private List<UploadFileDTO>     files;

    /**
     * Starts at 1, so a notice counts as unread unless the code filling it sets 2.
     */
    @Schema(description = "是否已读 1未读 2已读")
    private Integer isRead = 1;

    @Schema(description = "发布人")
    private String  releaseUserId;

    @Schema(description = "发布人")
    private String  releaseUserName;

    @Schema(description = "发布人部门")
    private String  deptName;
}
