/*
 * Carries the filters for searching execution plans: partial matches on plan code and name, plus a
 * creation-date range; Lombok supplies accessors, and equality includes BaseQuery's fields.
 */
package com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 泵机一键启停-执行预案查询DTO
 **/
@Schema(description = "泵机一键启停-执行预案查询DTO")
@Data
@EqualsAndHashCode(callSuper = true)
public class PumpMachineExecutionPlanQueryDTO extends BaseQuery {

    @Schema(description = "预案编号 模糊查询")
    private String planCodeLike;

    @Schema(description = "预案名称 模糊查询")
    private String planNameLike;

    /**
     * Jackson parses a day-only value here, so the resulting Date falls at midnight at the start
     * of that day in GMT+8.
     */
    @Schema(description = "创建时间-开始")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date startCreateDate;

    @Schema(description = "创建时间-结束")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date endCreateDate;
}
