/*
 * Filter for sewage plant data. Facility, factor code and monitor item code can each be given as a
 * single value or as a collection. Tenant, company, management unit, collection type and a time
 * window complete the filter.
 */
package com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

import lombok.Data;

/**
 * 污水厂查询参数
 */
@Data
@Schema(description = "污水厂查询参数")
public class SewagePlantQueryDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "水务公司id")
    private String companyId;
    @Schema(description = "管理单位id")
    private String manageUnitId;
    @Schema(description = "基础设施id")
    private String facilityId;
    @Schema(description = "基础设施id集合")
    private List<String> facilityIds;
    @Schema(description = "指标编码")
    private String factorCode;
    @Schema(description = "指标编码集合")
    private List<String> factorCodes;
    @Schema(description = "监测项目编码")
    private String monitorItemCode;
    /**
     * monitorItemCodes is a Set, so repeated codes collapse into one, while facilityIds and
     * factorCodes are Lists that keep duplicates.
     */
    @Schema(description = "监测项目编码集合")
    private Set<String> monitorItemCodes;
    @Schema(description = "收集类型")
    private String collectFrequency;
    /**
     * startTime and endTime stay plain strings, and this class neither parses nor checks their
     * format.
     */
    @Schema(description = "开始时间")
    private String startTime;
    @Schema(description = "结束时间")
    private String endTime;
}
