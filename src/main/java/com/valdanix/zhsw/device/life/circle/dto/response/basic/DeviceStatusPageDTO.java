/*
 * Carries one station's row in a paged device-status response: its water company and plant,
 * station status name, the run-status records of its devices, favorite flag, map geometry,
 * facility and sort order. Lombok generates accessors, and equals/hashCode also compare the
 * BaseDTO fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备状态分页DTO
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class DeviceStatusPageDTO extends BaseDTO {

    @Schema(description = "水司id")
    private String waterCompanyId;
    @Schema(description = "水司名称")
    private String waterCompanyName;
    @Schema(description = "水厂id")
    private String waterPlantId;
    @Schema(description = "水厂名称")
    private String waterPlantName;
    @Schema(description = "站点状态")
    private String stationStatusName;
    @Schema(description = "设备运行状态列表")
    private List<DeviceRunStatusRecordDTO> deviceList;
    /**
     * The Boolean wrapper can be null when favorite state is left unset.
     */
    @Schema(description = "是否已收藏")
    private Boolean isFavorite;

    /**
     * With no Schema annotation, this field gets no description in the generated API docs.
     */
    private String dataJson;
    @Schema(description = "地图")
    private GeometryInfoDTO geometryInfo;
    @Schema(description = "排序号")
    private Integer orderIndex;
    @Schema(description = "设施")
    private FacilityDTO facility;

}
