/*
 * Holds one duty-roster row for a dashboard. The date, shift name, shift time and on-duty staff or
 * team are all kept as preformatted strings.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Schema(description = "看板值班统计DTO")
@Data
public class KanbanOnDutyStatisticDTO implements Serializable {
    /**
     * 日期
     */
    @Schema(description = "日期")
    private String dutyDate;

    /**
     * 班次名称
     */
    @Schema(description = "班次名称")
    private String classesName;

    /**
     * 班次时间
     */
    @Schema(description = "班次时间")
    private String classesTime;

    /**
     * 值班人员/班组
     */
    @Schema(description = "值班人员/班组")
    private String dutyTeams;
}
