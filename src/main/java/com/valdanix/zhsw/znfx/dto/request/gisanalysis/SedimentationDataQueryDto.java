/*
 * Carries the filter and export settings of a sedimentation data query as a plain bean. Lombok's
 * @Data generates its getters, setters, equals, hashCode and toString, and each @Schema annotation
 * only documents a field for the API.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;

@Data
public class SedimentationDataQueryDto {


    @Schema(description = "设施id集合")
    private Set<String> facilityIds;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "管线编号")
    private String lineNo;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "道路ID")
    private String roadId;

    @Schema(description = "行政区划ID")
    private String divisionId;

    @Schema(description = "淤积类型")
    private Set<Integer> sedimentationTypes;

    @Schema(description = "淤积时长上限")
    private Integer durationHourMin;

    @Schema(description = "淤积时长下限")
    private Integer durationHourMax;

    @Schema(description = "平均液位上限")
    private Double avgWaterLevelMin;

    @Schema(description = "平均液位下限")
    private Double avgWaterLevelMax;

    @Schema(description = "平均流速上限")
    private Double avgFlowSpeedMin;

    @Schema(description = "平均流速下限")
    private Double avgFlowSpeedMax;

    @Schema(description = "设备名称，支持模糊搜索")
    private String deviceName;

    @Schema(description = "绑定设备id集合")
    private Set<String> deviceIds;

    /**
     * Start and end times stay raw strings, so no date pattern is applied when this object is
     * bound.
     */
    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    @Schema(description = "导出字段")
    private String columnJson;

    /**
     * ids is one String, not a Set like facilityIds and deviceIds, so any group of keys arrives as
     * a single text value.
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "导出名称")
    private String fileName;


}
