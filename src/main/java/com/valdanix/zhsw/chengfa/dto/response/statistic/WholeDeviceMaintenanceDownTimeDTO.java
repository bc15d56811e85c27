/*
 * Holds downtime statistics for one response: chart and percentage series of
 * DeviceMaintenanceDowntimeDTO plus total, in-plan and out-of-plan hours, with Lombok @Data
 * supplying the accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "维修金额")
public class WholeDeviceMaintenanceDownTimeDTO implements Serializable {


    @Schema(description = "图表")
    private List<DeviceMaintenanceDowntimeDTO> list;

    @Schema(description = "百分比列表")
    private List<DeviceMaintenanceDowntimeDTO> rateList;

    /**
     * BigDecimal keeps fractional hour values exact.
     */
    @Schema(description = "停机总时长")
    private BigDecimal totalHour;

    @Schema(description = "计划内时长")
    private BigDecimal inPlanHour;

    @Schema(description = "计划外时长")
    private BigDecimal outPlanHour;
}
