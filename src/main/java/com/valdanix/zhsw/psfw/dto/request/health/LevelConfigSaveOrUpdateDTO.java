/*
 * Carries one level configuration and its items to save, plus the ids of items to delete, so a
 * single request can both write and remove items.
 */
package com.valdanix.zhsw.psfw.dto.request.health;

import com.valdanix.zhsw.psfw.dto.response.linehealth.LevelConfigItemResDTO;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 等级配置保存
 */
@Data
public class LevelConfigSaveOrUpdateDTO {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "是否启用")
    private Boolean enable;

    @Schema(description = "场景id")
    private String sceneId;

    @Schema(description = "业务类型编码")
    private String businessTypeCode;

    /**
     * Takes the response-side type LevelConfigItemResDTO as its input item type.
     */
    @Schema(description = "等级配置项")
    private List<LevelConfigItemResDTO> items;

    @Schema(description = "删除的配置项id")
    private List<String> removeItemIds;
}
