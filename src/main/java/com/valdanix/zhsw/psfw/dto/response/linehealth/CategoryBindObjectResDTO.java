package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * A facility or device with whether it is bound to the category, or to another category of the scene.
 */
@Data
public class CategoryBindObjectResDTO {

    private String id;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    /**
     * Both flags are Boolean objects, so an unset value serializes as null, not false.
     */
    @Schema(description = "是否绑定本模型")
    private Boolean isBind;

    @Schema(description = "是否绑定其他模型")
    private Boolean isBindOtherCategory;

    /**
     * Names the category counted by isBindOtherCategory.
     */
    @Schema(description = "绑定的其他模型名称")
    private String otherCategoryName;
}
