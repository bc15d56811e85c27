/*
 * Holds one row of patrol and maintenance completion statistics for a business type, executing
 * unit and staff member, covering task totals, completed count, completion rate, clock-ins,
 * maintenance distance and duration, and reported events.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @Description 巡查养护任务完成情况
 */
@Data
@Schema(description = "巡查养护任务完成情况")
public class CompletionStatusDTO {

    @Schema(description = "业务类型id")
    private String businessTypeId;
    @Schema(description = "业务类型名称")
    private String businessTypeName;
    @Schema(description = "执行单位id")
    private String orgId;
    @Schema(description = "执行单位名称")
    private String orgName;
    @Schema(description = "总任务数")
    private Integer totalTaskCount;
    /**
     * The completed count is a Long while the total is an Integer, and overRate is stored as given
     * because this class computes nothing.
     */
    @Schema(description = "完成数")
    private Long overTaskCount;
    @Schema(description = "总完成率")
    private Double overRate;
    @Schema(description = "打卡次数")
    private Integer clockInCount;
    @Schema(description = "养护里程")
    private Double distance;
    @Schema(description = "养护时长")
    private Double duration;

    @Schema(description = "上报事件数")
    private Integer eventCount=0;

    @Schema(description = "人员id")
    private String staffId;
    @Schema(description = "人员名称")
    private String staffName;


}
