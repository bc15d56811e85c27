/*
 * Holds one organization's equipment downtime for a time label: total hours split into in-plan and
 * out-of-plan hours, plus two ratios stored as strings; Lombok's @Data supplies accessors, equals,
 * hashCode and toString.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@Schema(description = "维修金额")
public class DeviceMaintenanceDowntimeDTO implements Serializable {

    @Schema(description = "水司名称")
    private String name; //机构

    @Schema(description = "时间")
    private String time; //时间

    @Schema(description = "停机总时长")
    private BigDecimal totalHour; //停机总时长

    @Schema(description = "计划内时长占比")
    private String inPlanHourRate; //计划内时长占比

    @Schema(description = "停机总时长在全部里面占比")
    private String totalHourRate = "0"; //停机总时长在全部里面占比

    @Schema(description = "计划内时长")
    private BigDecimal inPlanHour; //计划内时长

    @Schema(description = "计划外时长")
    private BigDecimal outPlanHour; //计划外时长

    /**
     * Both ratio strings start as "0", one here and one in its field initializer, while the hour
     * amounts stay null until set.
     */
    public DeviceMaintenanceDowntimeDTO() {
        this.inPlanHourRate = "0";
    }
}
