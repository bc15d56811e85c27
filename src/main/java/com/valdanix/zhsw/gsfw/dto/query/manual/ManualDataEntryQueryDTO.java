/*
 * Filter for listing manually entered monitoring data, built on the paging defaults of 20 rows and
 * page 1. Times are yyyy-MM-dd HH:mm:ss strings. facilityType is water_resource or
 * water_supply_plant, orderType 1 sorts by monitoring time and 2 by creation time, and orderString
 * is asc or desc.
 */
package com.valdanix.zhsw.gsfw.dto.query.manual;

import com.valdanix.zhsw.gsfw.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "手工录入查询")
public class ManualDataEntryQueryDTO extends BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施类型 water_resource水源地 water_supply_plant制水厂")
    private String facilityType;

    @Schema(description = "监测开始时间 yyyy-MM-dd HH:mm:ss")
    private String startTime;

    @Schema(description = "监测结束时间 yyyy-MM-dd HH:mm:ss")
    private String endTime;

    @Schema(description = "水源地手工填报因子 WaterSourceManualDataEnum")
    private Integer waterSourceManualDataType;

    @Schema(description = "排序字段 1监测时间 2创建时间")
    private Integer orderType;

    @Schema(description = "排序方式 asc desc")
    private String orderString;
}
