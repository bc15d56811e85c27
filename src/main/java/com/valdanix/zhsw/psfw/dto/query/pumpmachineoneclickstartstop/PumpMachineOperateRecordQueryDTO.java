/*
 * Carries the filters for searching pump operation records by record ids, plan ids, partial plan
 * code or name, operation type, operator and an operation-time window; equality includes
 * BaseQuery's fields.
 */
package com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * 泵机一键启停-操作记录主信息查询DTO
 **/
@Schema(description = "泵机一键启停-操作记录主信息查询DTO")
@Data
@EqualsAndHashCode(callSuper = true)
public class PumpMachineOperateRecordQueryDTO extends BaseQuery {

    @Schema(description = "ids")
    private List<String> ids;

    @Schema(description = "预案ids")
    private List<String> planIds;

    @Schema(description = "预案编号 模糊查询")
    private String planCodeLike;

    @Schema(description = "预案名称 模糊查询")
    private String planNameLike;

    /**
     * Holds the integer key of the operation type, not the enum constant itself.
     */
    @Schema(description = "操作类型key PumpMachineHandleTypeEnum")
    private Integer handleTypeKey;

    /**
     * Unlike the day-only range in the plan query, these bounds are parsed from full date-time
     * text down to seconds and read as GMT+8.
     */
    @Schema(description = "操作时间-开始")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startOperateTime;

    @Schema(description = "操作时间-结束")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endOperateTime;

    @Schema(description = "操作人id")
    private String operateUserId;
}
