/*
 * Carries one object subtype id with its object, form and check-item ids, each group held in a
 * single String rather than a list.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

@Data
public class TaskObjectStatisticDTO implements Serializable {

    @Schema(description = "对象小类ID")
    private String jobObjectTypeId;

    /**
     * Several ids share this one String, and nothing in this class splits or joins them.
     */
    @Schema(description = "对象IDs")
    private String jobObjectIds;

    @Schema(description = "表单IDs")
    private String formIds;

    @Schema(description = "检查项IDs")
    private String configIds;

}
