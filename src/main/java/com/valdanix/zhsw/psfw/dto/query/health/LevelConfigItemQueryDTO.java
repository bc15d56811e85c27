/*
 * Holds the filter fields for querying level configuration items by tenant, configuration id and
 * level name.
 */
package com.valdanix.zhsw.psfw.dto.query.health;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class LevelConfigItemQueryDTO {

    private String tenantId;

    @Schema(description = "等级配置id")
    private String levelConfigId;
    @Schema(description = "等级名称")
    private String levelName;

}
