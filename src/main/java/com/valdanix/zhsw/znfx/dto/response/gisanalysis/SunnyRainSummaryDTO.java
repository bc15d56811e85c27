package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @Description 晴雨对比汇总数据
 */
@Data
public class SunnyRainSummaryDTO {

    /**
     * 降雨次数
     */
    @Schema(description = "降雨次数")
    private Integer rainCount = 0;
    /**
     * 平均降雨量，单位 mm/h
     */
    @Schema(description = "平均降雨量（mm/h）")
    private Double avgRain = 0.0;
    /**
     * 雨天平均流量
     */
    @Schema(description = "雨天平均流量")
    private Double rainyAvgFlow = 0.0;
    /**
     * 晴天平均流量
     */
    @Schema(description = "晴天平均流量")
    private Double sunnyAvgFlow = 0.0;

    /**
     * 晴雨流量比
     */
    @Schema(description = "晴雨比")
    private Double rainRatio = 0.0;

    /**
     * 雨量数据来源
     */
    @Schema(description = "雨量来源编码(设备类型编码)")
    private String rainSourceCode;

    /**
     * 雨量数据来源名称
     */
    @Schema(description = "雨量来源编码名称(设备类型编码)")
    private String rainSourceCodeName;

}
