/*
 * Response object for one monthly target row of a water company; unlike the two DTOs above, it
 * extends the BaseDTO from this module's own dto package.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class MonthlyBudgetManagementProjectDTO extends BaseDTO {

    @Schema(description = "水司")
    private String waterCompanyId;

    @Schema(description = "水司名称")
    private String waterCompanyName;

    /**
     * Month kept as a String; no date format is enforced here.
     */
    @Schema(description = "月份")
    private String recordTime;

    @Schema(description = "目标值id")
    private String targetTypeId;

    @Schema(description = "目标值类型")
    private String targetTypeName;

    @Schema(description = "单位")
    private String unit;

    /**
     * Held as a String, so any numeric reading is up to the caller.
     */
    @Schema(description = "目标值")
    private String targetValue;
}
