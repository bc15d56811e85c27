/*
 * Holds the filter for an app-side patrol statistics overview: tenant, system code, maintenance
 * unit, a required start and end timestamp bound from the form yyyy-MM-dd HH:mm:ss, and the
 * business type ids the caller is permitted to see.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates the accessors, equals, hashCode and toString, and the NotNull rules on the time
 * bounds take effect only when the object goes through bean validation.
 */
@Data
public class PatrolStatisticsAppOverviewQueryDTO {

    /**
     * 租户ID
     */
    @Schema(description = "租户Id")
    private String tenantId;
    /**
     * 系统编码
     */
    @Schema(description = "系统编码")
    private String systemCode;
    /**
     * 养护单位
     */
    @Schema(description = "养护单位")
    private String maintainUnitId;
    /**
     * 开始时间
     */
    @NotNull
    @Schema(description = "开始日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;
    /**
     * 结束时间
     */
    @NotNull
    @Schema(description = "结束日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;
    /**
     * 权限业务类型Ids
     */
    @Schema(description = "权限业务类型Ids")
    private Set<String> permissionBusinessTypeIds;


}
