/*
 * Response object for one team's shift schedule: the team, the shift and its times, the patrol
 * staff and leader, the business type, and the date range the schedule carries over. Lombok @Data
 * generates accessors and value methods.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.shift;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;

@Data
public class ScheduleTeamInfoDTO {

    private String id;
    @Schema(description = "班组id")
    private String teamId;
    @Schema(description = "班组名称")
    private String teamName;
    @Schema(description = "班次id")
    private String shiftId;
    /**
     * Shift times are plain strings, while the carry-over bounds below are LocalDate values.
     */
    @Schema(description = "开始时间")
    private String startTime;
    @Schema(description = "结束时间")
    private String endTime;
    @Schema(description = "班次名称")
    private String shiftName;
    /**
     * Staff ids for the team sit in a single String, as do the names, unit ids and phones below.
     */
    @Schema(description = "巡查人员id")
    private String patrolUserIds;
    @Schema(description = "巡查人员名称")
    private String patrolUserNames;
    @Schema(description = "组长")
    private String dutyUserName;
    @Schema(description = "开始沿用时间")
    private LocalDate startTimeCon;
    @Schema(description = "结束沿用时间")
    private LocalDate endTimeCon;
    @Schema(description = "业务类型id")
    private String businessTypeId;
    @Schema(description = "业务类型名称")
    private String businessTypeName;
    @Schema(description = "巡查人员单位id")
    private String patrolUserUnitIds;
    @Schema(description = "巡查人员联系方式")
    private String patrolUserPhones;
}
