/*
 * Response body for one execution plan of the pump one-click start/stop feature. It carries the
 * plan's code and name, the users who created and last updated it, its sort order, a pump count,
 * the time and result of the latest run, and the per-pump detail rows. Lombok generates the
 * accessors, and equals/hashCode include the BaseDTO fields because callSuper is true.
 */
package com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;
import java.util.List;

/**
 * @Description 泵机一键启停
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "泵机一键启停-执行预案返回DTO")
public class PumpMachineExecutionPlanDTO extends BaseDTO {

    @Schema(description = "预案编号")
    private String planCode;

    @Schema(description = "预案名称")
    private String planName;

    @Schema(description = "创建人id")
    private String createUserId;

    @Schema(description = "创建人名称")
    private String createUserName;

    @Schema(description = "更新人id")
    private String updateUserId;

    @Schema(description = "更新人名称")
    private String updateUserName;

    @Schema(description = "排序号")
    private Integer orderIndex;

    @Schema(description = "相关泵机数")
    private Integer pumpMachineNum;

    /**
     * Jackson writes and reads this as text in year-month-day hour:minute:second form, not as an
     * array or ISO string.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "最近一次执行时间")
    private LocalDateTime lastExecuteTime;

    @Schema(description = "最近一次执行结果")
    private String lastOperateResult;

    @Schema(description = "执行预案泵机明细列表")
    private List<PumpMachineExecutionPlanDetailDTO> details;

}
