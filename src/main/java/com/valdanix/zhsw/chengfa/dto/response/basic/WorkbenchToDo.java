/*
 * Serializable workbench summary of pending counts for work orders, alarms, maintenance and
 * repairs, each defaulting to zero so an unset count reads as 0, not null.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "工作台待办")

public class WorkbenchToDo implements Serializable {
    @Schema(description = "待办工单数量")
    private Integer workOrderNumber = 0;
    @Schema(description = "监测报警数量")
    private Integer alarmNumber = 0;
    @Schema(description = "设备保养")
    private Integer maintenanceNumber = 0;
    @Schema(description = "设备维修")
    private Integer repairNumber = 0;
}
