/*
 * Serializable statistics row for one object subtype, where each IDs field is a single String
 * rather than a collection.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

@Data
public class TaskObjectStatisticDTO implements Serializable {

    @Schema(description = "对象小类ID")
    private String jobObjectTypeId;
    /**
     * These plural fields are plain Strings, so any separator format is up to the code that fills
     * and reads them.
     */
    @Schema(description = "对象IDs")
    private String jobObjectIds;
    @Schema(description = "对象集IDs")
    private String jobObjectSetIds;
    @Schema(description = "表单IDs")
    private String formIds;
    @Schema(description = "检查项IDs")
    private String configIds;
}
