/*
 * Bundles one partition's related lists for a single response: large consumers, monitoring points,
 * inflow and outflow meter relations, and water users bound to districts.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the accessors, and equals and hashCode also compare the inherited tenant base
 * fields because callSuper is true.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PartitionVo extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "大用户")
    private List<LargeConsumerVo> largeConsumerDtoList;

    @Schema(description = "监测点")
    private List<MonitoringPointVo> monitoringPointDtoList;

    @Schema(description = "进出水关系")
    private List<WaterInAndOutRelationVo> waterInAndOutRelationDtoList;

    @Schema(description = "用水户")
    private List<WaterUserBindDistrictInfoVo> waterUserBindDistrictInfoVoList;
}
