/*
 * Holds repair statistics for one response: chart and percentage series of
 * DeviceMaintenanceRepairDTO, fault-type breakdowns as a flat list and as keyed lists, and hour
 * totals, with Lombok @Data supplying the accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
@Schema(description = "维修金额")
public class WholeDeviceMaintenanceRepairDTO implements Serializable {

    @Schema(description = "图表")
    private List<DeviceMaintenanceRepairDTO> list;

    @Schema(description = "百分比列表")
    private List<DeviceMaintenanceRepairDTO> rateList;

    @Schema(description = "故障类型分析")
    private List<EquipmentWaterDepartmentDTO> faultProportion;

    /**
     * Shares the schema description of faultProportion, so the API docs show both fields alike,
     * but this one groups the lists under String keys.
     */
    @Schema(description = "故障类型分析")
    private Map<String, List<EquipmentWaterDepartmentDTO>> faultProportionMap;

    @Schema(description = "维修总时长")
    private BigDecimal totalHour;

    @Schema(description = "计划内时长")
    private BigDecimal inPlanHour;

    @Schema(description = "计划外时长")
    private BigDecimal outPlanHour;
}
