/*
 * Holds the filter criteria for querying grid areas: tenant, area name, type ids, staff name, car
 * code and specific data ids.
 */
package com.valdanix.zhsw.xcgl.dto.custom.grid;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;

@Data
public class MaintainGridSearchDTO {

    /**
     * 租户id
     */
    private String tenantId;

    @Schema(description = "区域名称")
    private String name;

    /**
     * As a Set, it lets one query match several types, and repeated ids collapse.
     */
    @Schema(description = "区域类型ids")
    private Set<String> gridTypeIds;

    @Schema(description = "人员")
    private String staffName;

    @Schema(description = "车辆")
    private String carCode;

    @Schema(description = "数据ids")
    private Set<String> ids;

}
