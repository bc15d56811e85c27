/*
 * Filter for water users bound to districts, by a single district id, a list of district ids, or a
 * boundary written as lng,lat pairs joined by semicolons.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分区绑定用水户 查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterUserBindDistrictInfoQueryDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "分区id")
    private String districtId;

    @Schema(description = "分区id")
    private List<String> districtIdList;

    @Schema(description = "分区范围 lng,lat;lng,lat(自动匹配)")
    private String areaLngLats;
}
