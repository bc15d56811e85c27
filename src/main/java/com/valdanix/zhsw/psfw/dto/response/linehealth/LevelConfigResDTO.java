/*
 * A grade configuration for one scene and business type, with an enable switch and its rules as a
 * list of LevelConfigItemResDTO; equality covers BaseDTO's fields too.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.valdanix.zhsw.psfw.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 等级配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LevelConfigResDTO extends BaseDTO {

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    /**
     * A Boolean wrapper, so besides true and false it can be null when unset.
     */
    @Schema(description = "是否启用")
    private Boolean enable;

    @Schema(description = "场景id")
    private String sceneId;

    @Schema(description = "场景编码")
    private String sceneCode;

    @Schema(description = "场景名称")
    private String sceneName;

    @Schema(description = "业务类型编码")
    private String businessTypeCode;

    @Schema(description = "业务类型")
    private String businessTypeStr;

    @Schema(description = "等级配置项")
    private List<LevelConfigItemResDTO> items;
}
