/*
 * Same shape as the downtime record but for repair hours: a total, its in-plan and out-of-plan
 * parts, and two ratios as strings, with Lombok @Data accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@Schema(description = "维修金额")
public class DeviceMaintenanceRepairDTO implements Serializable {

    @Schema(description = "水司名称")
    private String name; //机构

    @Schema(description = "时间")
    private String time; //时间

    /**
     * Starts at zero rather than null, so calling add on it works before any setter; the in-plan
     * ratio instead defaults to an empty string and the total ratio to null.
     */
    @Schema(description = "维修总时长")
    private BigDecimal totalHour = new BigDecimal(0); //维修总时长

    @Schema(description = "计划内时长占比")
    private String inPlanHourRate = ""; //计划内时长占比

    @Schema(description = "维修总时长在全部里面占比")
    private String totalHourRate; //维修总时长在全部里面占比

    @Schema(description = "计划内时长")
    private BigDecimal inPlanHour; //计划内时长

    @Schema(description = "计划外时长")
    private BigDecimal outPlanHour; //计划外时长

    public DeviceMaintenanceRepairDTO() {
    }
}
