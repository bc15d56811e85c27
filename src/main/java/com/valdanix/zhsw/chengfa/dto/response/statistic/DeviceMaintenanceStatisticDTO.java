/*
 * Holds one time bucket of maintenance-order counts and the handled share, which is kept as text,
 * for a completion-rate statistic.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "维修单完成率")
public class DeviceMaintenanceStatisticDTO implements Serializable {

    @Schema(description = "时间")
    private String time;

    @Schema(description = "维修单数量")
    private Integer deviceMaintenanceNum = 0;

    @Schema(description = "已处理数量")
    private Integer dealNum = 0;

    @Schema(description = "处理率")
    private String rate = "0";
}
