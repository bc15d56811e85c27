/*
 * Tenant-scoped request for statistics on one job object, narrowed by date, business type and
 * facility.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class PatrolJobObjectStatisticsReqDTO extends AbstractBaseTenantDTO<PatrolJobObjectStatisticsReqDTO> {
    
    @Schema(description = "作业对象id")
    private String jobObjectId;
    
    /**
     * Held as a raw string; nothing here checks its format.
     */
    @Schema(description = "日期")
    private String date;
    
    @Schema(description = "业务类型id")
    private String businessTypeId;
    
    @Schema(description = "基础设施id")
    private String facilityId;
    
    /**
     * Defaults to false, not null, so an omitted flag leaves road manholes and pipelines out.
     */
    @Schema(description = "是否查询道路-窨井/管线")
    private Boolean relationRoad = Boolean.FALSE;
}
