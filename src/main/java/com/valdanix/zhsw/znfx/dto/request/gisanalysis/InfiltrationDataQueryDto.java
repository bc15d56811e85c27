/*
 * Holds the filters and export settings for an inflow and infiltration data query, covering
 * rainfall event, area, facility, road, device, time window and numeric ranges; Lombok's @Data
 * generates the accessors, equals, hashCode and toString, and @Schema describes each field for the
 * OpenAPI docs.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

@Data
public class InfiltrationDataQueryDto {


    @Schema(description = "降雨id")
    private String rainId;

    @Schema(description = "片区id")
    private String districtId;

    /**
     * Kept as a Set, so duplicate ids collapse to one entry.
     */
    @Schema(description = "设施id集合")
    private Set<String> facilityIds;

    @Schema(description = "管线编号")
    private String lineNo;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "道路ID")
    private String roadId;

    @Schema(description = "行政区划id")
    private String divisionId;

    @Schema(description = "入流入渗类型")
    private Set<Integer> infiltrationTypes;

    /**
     * Each range bound is a boxed Double and can be null, since no default is set here.
     */
    @Schema(description = "雨天平均液位上限")
    private Double rainyAvgWaterLevelMin;

    @Schema(description = "平均液位下限")
    private Double rainyAvgWaterLevelMax;

    @Schema(description = "晴天平均液位上限")
    private Double sunnyAvgWaterLevelMin;

    @Schema(description = "晴天平均液位下限")
    private Double sunnyAvgWaterLevelMax;

    @Schema(description = "平均流量上限")
    private Double rainyAvgFlowMin;

    @Schema(description = "平均流量下限")
    private Double rainyAvgFlowMax;

    @Schema(description = "晴天平均流量上限")
    private Double sunnyAvgFlowMin;

    @Schema(description = "晴天平均流量下限")
    private Double sunnyAvgFlowMax;

    @Schema(description = "流量比值上限")
    private Double flowRatioMin;

    @Schema(description = "流量比值下限")
    private Double flowRatioMax;

    @Schema(description = "液位比值上限")
    private Double waterLevelRatioMin;

    @Schema(description = "液位比值下限")
    private Double waterLevelRatioMax;

    @Schema(description = "设备名称，支持模糊搜索")
    private String deviceName;

    @Schema(description = "绑定设备id集合")
    private Set<String> deviceIds;

    /**
     * Stored as plain strings, so this class neither parses nor checks their format or order.
     */
    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    /**
     * Kept as one String, with no JSON parsing or validation here.
     */
    @Schema(description = "导出字段")
    private String columnJson;
    /**
     * A single String, unlike the Set fields facilityIds and deviceIds.
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "导出名称")
    private String fileName;

}
