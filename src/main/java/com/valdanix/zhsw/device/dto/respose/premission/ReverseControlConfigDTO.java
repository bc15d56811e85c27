/*
 * Holds one control point's reverse-control form settings, and Lombok generates its accessors,
 * equals, hashCode and toString.
 */
package com.valdanix.zhsw.device.dto.respose.premission;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 反控表单配置dto
 *
 */
@Data
@Schema(description = "反控详情")
public class ReverseControlConfigDTO {

    @Schema(description = "组态控制点id")
    private String processPositionId;

    /**
     * Boxed Boolean, so null is possible besides true and false.
     */
    @Schema(description = "是否需要填写参数")
    private Boolean needFillParams;

    @Schema(description = "反控前端配置json(其中包含 ，名称， key, 类型（数字、文本），提示)")
    private String json;

    private String templateJson;
}
