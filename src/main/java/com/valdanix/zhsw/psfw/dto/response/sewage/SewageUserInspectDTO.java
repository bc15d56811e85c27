/*
 * Per-user inspection summary row: latest inspection time, whether and how often the user was
 * inspected this month, and whether a problem was found.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 排水户巡检统计
 */
@Data
@Schema(description = "排水户巡检统计")
public class SewageUserInspectDTO {

    @Schema(description = "排水户名称")
    private String name;

    /**
     * Jackson writes this as year-month-day hour:minute:second text instead of its default ISO
     * form.
     */
    @Schema(description = "最近巡检时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime time;

    /**
     * These wrapper types can be null, which leaves the value unset rather than false or zero.
     */
    @Schema(description = "本月是否巡检")
    private Boolean inspectionThisMonth;

    @Schema(description = "本月巡检次数")
    private Integer inspectionThisMonthTimes;

    @Schema(description = "巡检是否发生问题")
    private Boolean hsaProblem;
}
