/*
 * Carries one district's sewage collection result for a GIS map: ids, name, boundary geometry,
 * treated and pollutant tonnages, the collection rate and whether that rate is over a threshold.
 * Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.znfx.vo.analyse;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 污水收集率ict区域数据
 **/
@Data
public class SewageCollectGisInfoVO {

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "智慧水务片区id")
    private String districtId;

    @Schema(description = "片区名称")
    private String districtName;

    @Schema(description = "片区范围信息")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "行政区划名称")
    private String divisionNames;

    @Schema(description = "污水处理量吨")
    private Double process;

    @Schema(description = "污染物排放量吨")
    private Double pollution;

    /**
     * Held as BigDecimal, unlike the Double tonnages, so the rate keeps an exact decimal scale.
     */
    @Schema(description = "污水收集率")
    private BigDecimal collectionRate;

    @Schema(description = "是否超过阈值,true-超过")
    private Boolean beyondLimitFlag;
}
