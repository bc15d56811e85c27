/*
 * Describes a request to bind a set of facility or device objects, given by id and by code, to one
 * model category within a scene and tenant; Lombok @Data supplies accessors, equality and
 * toString.
 */
package com.valdanix.zhsw.psfw.dto.request.health;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

/**
 * CategoryBindObjectDTO
 * 模型绑定对象 DTO
 *
 */
@Data
public class CategoryBindObjectDTO {

    private String tenantId;

    /**
     * 分类id
     */
    @Schema(description = "模型id")
    private String categoryId;

    /**
     * 场景id
     */
    @Schema(description = "场景id")
    private String sceneId;

    /**
     * 对象ids
     */
    @Schema(description = "对象id")
    private Set<String> objectIds;

    @Schema(description = "对象编码")
    private Set<String> objectCodes;

    /**
     * 对象类型
     */
    @Schema(description = "对象类型 1.设施 2.设备")
    private Integer objectType;


}
