/*
 * Carries one district's water balance result for a GIS map: supply and drainage volumes, the
 * balance coefficient and its percentage form, boundary geometry, and a grade with its name and
 * colour. Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.znfx.vo.analyse;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 水平衡系数分析返回GIS的区域数据
 **/
@Data
public class WaterBalanceGisInfoVO {

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "智慧水务片区id")
    private String districtId;

    @Schema(description = "片区名称")
    private String districtName;

    @Schema(description = "水平衡系数")
    private BigDecimal balanceRate;

    @Schema(description = "水平衡系数百分比")
    private BigDecimal balancePercent;

    @Schema(description = "片区范围信息")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "片区等级")
    private Integer districtLevel;

    /**
     * Text form of the numeric districtLevel above. The two are separate fields, and nothing here
     * keeps them in step.
     */
    @Schema(description = "片区等级")
    private String districtLevelStr;

    @Schema(description = "行政区划名称")
    private String divisionNames;

    @Schema(description = "供水量（m³）")
    private Double supplyWater;

    @Schema(description = "排水量（m³）")
    private Double drainageWater;

    @Schema(description = "等级名称")
    private String name;

    @Schema(description = "颜色")
    private String colorVal;
}
