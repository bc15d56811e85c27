/*
 * Holds the filters for a pump station patrol statistics query by tenant, staff, facility and job
 * object, with a time granularity and start and end timestamps; Lombok @Data generates the
 * accessors.
 */
package com.valdanix.zhsw.xcgl.dto.request.pump;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "泵站巡查统计查询DTO")
public class PatrolStatisticQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "人员id")
    private String staffId;

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "作业对象id")
    private String jobObjectId;

    @Schema(description = "时间类型 1.日 2.月 3.年")
    private Integer timeType;

    @Schema(description = "开始时间戳")
    private Long startTimeLong;

    @Schema(description = "结束时间戳")
    private Long endTimeLong;

}
