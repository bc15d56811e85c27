/*
 * Filter for monitoring points with the same fields as LargeConsumerQueryDto: a district id, a
 * list of district ids, and the automatically matched area ids and boundary.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分区设置-监测点 查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitoringPointQueryDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "分区id")
    private String districtId;

    @Schema(description = "分区id")
    private List<String> districtIdList;

    @Schema(description = "基础设施-分区id(自动匹配)")
    private List<String> areaIds;

    /**
     * Boundary text written as lng,lat pairs joined by semicolons.
     */
    @Schema(description = "分区范围 lng,lat;lng,lat(自动匹配)")
    private String areaLngLats;
}
