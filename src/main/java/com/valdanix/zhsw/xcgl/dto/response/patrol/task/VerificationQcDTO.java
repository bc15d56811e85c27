/*
 * Carries a patrol task record id, parent job object id, facility id and object subtype id, plus a
 * map coordinate type; Lombok's @Data generates the accessors.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class VerificationQcDTO {

    @Schema(description = "任务id")
    private String taskRecordId;

    @Schema(description = "父作业对象id")
    private String parentJobObjectId;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "对象小类id")
    private String smallTypeId;

    /**
     * Defaults to the key of CoordtypeEnum.gps, so the value stays gps unless a caller sets it.
     */
    @Schema(description = "地图类型")
    private String coordType = CoordtypeEnum.gps.getKey();
}
