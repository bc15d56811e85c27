/*
 * Bundles everything one partition save carries. That is the district itself as a
 * DistrictSaveUpdateDTO, plus four lists of related records: large consumers, monitoring points,
 * water in-out relations and bound water users. Nothing in this class requires any of the lists,
 * so each may arrive null or empty.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.zhsw.jcss.dto.request.basic.DistrictSaveUpdateDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分区设置 保存: 分区及其大用户、监测点、进出水关系、绑定用水户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PartitionDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "分区")
    private DistrictSaveUpdateDTO districtSaveUpdateDTO;

    @Schema(description = "大用户")
    private List<LargeConsumerDto> largeConsumerDtoList;

    @Schema(description = "监测点")
    private List<MonitoringPointDto> monitoringPointDtoList;

    @Schema(description = "进出水关系")
    private List<WaterInAndOutRelationDto> waterInAndOutRelationDtoList;

    @Schema(description = "绑定用水户")
    private List<WaterUserBindDistrictInfoDto> waterUserBindDistrictInfoDtoList;
}
