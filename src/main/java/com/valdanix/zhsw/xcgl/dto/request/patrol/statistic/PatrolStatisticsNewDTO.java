/*
 * Holds the conditions for the newer patrol-statistics query as plain Lombok-generated properties.
 * Unlike PatrolStatisticsDTO it does not extend BaseQuery, so it has no inherited paging fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 *
 * @description : 巡查统计条件(新)
 */
@Data
@Schema(description = "巡查统计条件(新)")
public class PatrolStatisticsNewDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "人员id")
    private String staffId;
    @Schema(description = "来源实例id")
    private String fromId;
    @Schema(description = "开始时间")
    private String startTime;
    @Schema(description = "结束时间")
    private String endTime;
    @Schema(description = "基础设施类型code")
    private String facilityTypeCode;
    @Schema(description = "业务类型id")
    private String businessTypeId;
    /**
     * Extension-field conditions, one FacilityMapperDTO per entry. The list stays null unless a
     * caller sets it.
     */
    @Schema(description = "自定义字段")
    private List<FacilityMapperDTO> extendData;
    @Schema(description = "业务类型codes")
    private String businessTypeCodes;
    @Schema(description = "类型 XC YH")
    private String jobClass;
    @Schema(description = "巡查区域ID")
    private String inspectionArea;
    /**
     * Opens a second time window, kept apart from startTime and endTime, that applies to
     * completion time.
     */
    @Schema(description = "完成开始时间")
    private String overStartTime;
    @Schema(description = "完成结束时间")
    private String overEndTime;
    /**
     * Because this is a Set, a repeated unit id is kept only once.
     */
    @Schema(description = "巡检单位IDs")
    private Set<String> orgIds;
    /**
     * This is a Boolean wrapper, so it can be null as well as true or false. Lombok names its
     * getter getIsAll.
     */
    @Schema(description = "是否全量统计")
    private Boolean isAll;
}
