/*
 * Describes one executing unit's entry in a ranking: its id and name plus completed-task counts,
 * split into on-time and overdue; these counts start null, unlike the kanban counters.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "执行单位排名DTO")
public class OrgRankDTO {

    @Schema(description = "单位id")
    private String orgId;
    @Schema(description = "单位名称")
    private String orgName;

    @Schema(description = "总完成")
    private Integer overTotalCount;
    @Schema(description = "按时完成数量")
    private Integer onTimeCount;
    @Schema(description = "逾期完成数量")
    private Integer outTimeCount;
}
