/*
 * Filter for the objects of one category and scene, narrowed by bind state, facility type, code
 * and name.
 */
package com.valdanix.zhsw.psfw.dto.query.health;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * The facilities (searchType 1) or devices (searchType 2) to list with their bind state for one category.
 */
@Data
public class CategoryBindObjectQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    /**
     * An Integer, so null or values other than 1 and 2 can arrive, and this class does not check
     * them.
     */
    @Schema(description = "查询类型 1设施 2设备")
    private Integer searchType;

    @Schema(description = "模型id")
    private String categoryId;

    @Schema(description = "场景id")
    private String sceneId;

    /**
     * A Boolean, so null leaves the bind state unset, which is distinct from false.
     */
    @Schema(description = "是否已绑定")
    private Boolean isBind;

    @Schema(description = "设施类型编码")
    private String facilityTypeCode;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;
}
