/*
 * Filter for water plant monitoring queries by tenant, user, company, facility, monitoring item
 * and factor code. collectFrequency is hour, day, month or year, and times are yyyy-MM-dd HH:mm:ss
 * strings. It has no paging fields.
 */
package com.valdanix.zhsw.gsfw.dto.request.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "智慧水厂查询")
public class WaterWorksQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "水务公司id")
    private String companyId;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "监测项目编码")
    private String monitorItemCode;

    @Schema(description = "因子编码")
    private String factorCode;

    @Schema(description = "采集频率 hour day month year")
    private String collectFrequency;

    @Schema(description = "时间类型 TimeTypeEnum")
    private Integer timeType;

    @Schema(description = "开始时间 yyyy-MM-dd HH:mm:ss")
    private String startTime;

    @Schema(description = "结束时间 yyyy-MM-dd HH:mm:ss")
    private String endTime;
}
