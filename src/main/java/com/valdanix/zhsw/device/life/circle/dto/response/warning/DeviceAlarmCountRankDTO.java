/*
 * Describes one device's alarm and handled-alarm counts within a period for ranking. It places the
 * device under its water company, plant and process unit by both id and name. Lombok @Data
 * supplies accessors.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.warning;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class DeviceAlarmCountRankDTO {

    /**
     * The period is free text, so its format is whatever the producer writes.
     */
    @Schema(description = "报警时间段")
    private String alarmDuringTime;

    @Schema(description = "所属水司id")
    private String waterCompanyId;

    @Schema(description = "所属水司名称")
    private String waterCompanyName;

    @Schema(description = "所属水司组织id")
    private String waterCompanyDeptId;

    @Schema(description = "水厂id")
    private String plantId;

    @Schema(description = "所属水厂名称")
    private String plantName;

    @Schema(description = "工艺段id")
    private String productUnitId;

    @Schema(description = "工艺段名称")
    private String productUnitName;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备名称")
    private String deviceName;

    /**
     * The boxed Long and BigDecimal fields stay null until set, so readers must handle missing
     * counts and rates.
     */
    @Schema(description = "报警数量")
    private Long alarmCount;

    @Schema(description = "处理报警数量")
    private Long dealAlarmCount;

    @Schema(description = "处理率")
    private BigDecimal dealRate;
}
