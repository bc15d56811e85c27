/*
 * Holds one facility's wet-versus-dry weather summary: rain count, average rainfall, average rainy
 * and sunny flow, their ratio, and the device type that supplied rain data. Numeric fields start
 * at zero instead of null, so a facility without readings still reports zeros.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 基础设施晴雨降雨统计DTO
 *
 */
@Data
public class FacilitySunnyRainSummaryDTO {

    /** 基础设施id */
    @Schema(description="基础设施id")
    private String facilityId;

    /**
     * Carries the facility's descriptive details next to the bare facilityId above.
     */
    @Schema(description="基础设施")
    private FacilitySimpleDTO facility;

    /** 降雨次数 */
    @Schema(description="降雨次数")
    private Integer rainCount = 0;

    /** 平均降雨量 */
    @Schema(description="平均降雨量（mm/h）")
    private Double avgRain = 0.0;

    /** 雨天平均流量 */
    @Schema(description="雨天平均流量")
    private Double rainyAvgFlow  = 0.0;

    /** 晴天平均流量 */
    @Schema(description="晴天平均流量")
    private Double sunnyAvgFlow  = 0.0;

    /** 晴雨比 */
    @Schema(description="晴雨比")
    private Double rainRatio = 0.0;

    /** 雨量来源编码(设备类型编码) */
    @Schema(description="雨量来源编码(设备类型编码)")
    private String rainSourceCode;

    /** 雨量来源编码名称(设备类型编码) */
    @Schema(description="雨量来源编码名称(设备类型编码)")
    private String rainSourceCodeName;

}
