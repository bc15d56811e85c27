/*
 * Holds the plan filter for querying pump detail rows of execution plans; Lombok generates
 * accessors, and equality and hash code also include the inherited BaseQuery fields.
 */
package com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop;

import com.valdanix.zhsw.psfw.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 泵机一键启停-执行预案泵机明细查询DTO
 **/
@Schema(description = "泵机一键启停-执行预案泵机明细查询DTO")
@Data
@EqualsAndHashCode(callSuper = true)
public class PumpMachineExecutionPlanDetailQueryDTO extends BaseQuery {

    @Schema(description = "预案id")
    private String planId;

    @Schema(description = "预案ids")
    private List<String> planIds;
}
