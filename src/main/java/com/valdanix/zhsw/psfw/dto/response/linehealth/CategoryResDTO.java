/*
 * Response payload for one category, giving its code and name, its business type, whether it is
 * the default, how many items are bound to it, and the scene it belongs to; Lombok @Data generates
 * the accessors.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class CategoryResDTO {
    private String id;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "业务类型编码")
    private String businessTypeCode;

    @Schema(description = "业务类型名称")
    private String businessTypeStr;

    @Schema(description = "是否默认")
    private Boolean isDefault;

    /**
     * Boxed Long, like the Boolean default flag, so it can be null when no count was set.
     */
    @Schema(description = "绑定数量")
    private Long bindNum;

    @Schema(description = "场景id")
    private String sceneId;

    @Schema(description = "场景编码")
    private String sceneCode;

    @Schema(description = "场景名称")
    private String sceneName;
}
