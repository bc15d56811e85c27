/*
 * Carries one large user's daily emission figures to edit: the day's emission volume and its
 * limit. Both are unconstrained Doubles, so null means the value was not sent.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuserdailyemissionlimit;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 大用户日排限值 编辑
 */
@Data
public class SewageDailyEmissionLimitSaveDTO {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "日排放量")
    private Double dailyEmissions;

    @Schema(description = "日排放限值")
    private Double dailyLimit;
}
