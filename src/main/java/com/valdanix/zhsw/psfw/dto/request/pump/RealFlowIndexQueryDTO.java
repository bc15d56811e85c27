/*
 * Filters for a pump station's real-time flow and flow charts: tenant, organisation, small type,
 * company, facility, time granularity and a time window.
 */
package com.valdanix.zhsw.psfw.dto.request.pump;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@Schema(description = "泵站实时流量/流量图表查询")
public class RealFlowIndexQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "组织id")
    private String orgId;

    @Schema(description = "小类id")
    private String smallType;

    @Schema(description = "所属公司id")
    private String companyId;

    @Schema(description = "泵站设施id")
    private String facilityId;

    @Schema(description = "时间类型 1-时 2-日")
    private Integer timeType;

    @Schema(description = "开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime warnTime;

    @Schema(description = "结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
}
