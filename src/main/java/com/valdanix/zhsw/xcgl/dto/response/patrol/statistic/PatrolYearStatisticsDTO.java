/*
 * One dated row of yearly patrol statistics, with counts of inspections and maintenance done; the
 * date is kept as text.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PatrolYearStatisticsDTO {

    @Schema(description = "日期")
    private String date;

    @Schema(description = "已巡检次数")
    private Integer xjCount;

    @Schema(description = "已养护次数")
    private Integer yhCount;
}
