package com.valdanix.zhsw.psfw.dto.request.health;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * A scoring module to add to the category of the given code, or to rename.
 */
@Data
@Schema(description = "健康度评分模块保存")
public class LineHealthModelReqDTO {

    /**
     * Set when renaming, per the class note.
     */
    private String id;

    private String tenantId;

    /**
     * The module is tied to its category by code, not by id.
     */
    @Schema(description = "模型配置编码")
    private String categoryCode;

    @Schema(description = "评分模块编码")
    private String code;

    @Schema(description = "评分模块名称")
    private String name;

    @Schema(description = "备注")
    private String memo;

    @Schema(description = "排序")
    private Integer orderIndex;
}
