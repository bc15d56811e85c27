/*
 * Response holding three patrol record counts (pending, finished on time, and under approval);
 * Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @description: 巡护记录统计信息
 **/
@Data
public class PatrolTaskStateStatisticsDTO {

    @Schema(description = "待完成数量")
    private Integer unFinishRecordCount;
    @Schema(description = "按时完成数量")
    private Integer onTimeRecordCount;
    @Schema(description = "审批数量")
    private Integer examineRecordCount;

}
