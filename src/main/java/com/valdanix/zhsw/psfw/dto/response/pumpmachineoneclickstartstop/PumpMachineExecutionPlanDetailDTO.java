/*
 * One pump row of an execution plan. It links the plan, the area, the pumping station and the
 * attached pump device, and states which operation the plan applies to that pump. As in the plan
 * DTO, equality includes the BaseDTO fields.
 */
package com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotBlank;

/**
 * @Description 泵机一键启停
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "泵机一键启停-执行预案泵机明细返回DTO")
public class PumpMachineExecutionPlanDetailDTO extends BaseDTO {

    @Schema(description = "预案id")
    private String planId;

    @Schema(description = "片区id")
    private String areaId;

    @Schema(description = "片区名称")
    private String areaName;

    @Schema(description = "片区全路径名称")
    private String areaAllLevelName;

    @Schema(description = "泵站id")
    private String facilityId;

    @Schema(description = "泵站名称")
    private String facilityName;

    @Schema(description = "设备（附属泵）id")
    private String deviceId;

    @Schema(description = "设备（附属泵）名称")
    private String deviceName;

    /**
     * Both fields describe the same operation from PumpMachinePlanOperateTypeEnum: the key as a
     * number, the value as text.
     */
    @NotBlank
    @Schema(description = "预案操作类型key PumpMachinePlanOperateTypeEnum")
    private Integer operateTypeKey;

    @NotBlank
    @Schema(description = "预案操作类型value PumpMachinePlanOperateTypeEnum")
    private String operateTypeValue;

}
