/*
 * Flat export row of sunny/rain ratio details, one per date and flow-meter point, with Lombok
 * accessors and Serializable.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/**
 * 晴雨因子数据明细导出
 */
@Data
@Schema(description = "因子数据")
public class SunnyRainRatioV2Export implements Serializable {

    @Schema(description = "日期")
    private String time;

    @Schema(description = "流量计点位")
    private String roadName;

    @Schema(description = "收集范围")
    private String rangeRoadName;

    @Schema(description = "降雨情况")
    private String situation;

    /**
     * The numeric columns are stored as text, so this class does no number formatting or
     * validation of its own.
     */
    @Schema(description = "流量")
    private String flow;

    @Schema(description = "晴雨比")
    private String ratio;

    @Schema(description = "最大瞬时流量")
    private String maxRealFlow;

    @Schema(description = "小时晴雨比")
    private String hourRatio;

    @Schema(description = "备注（区块）")
    private String remark;
}
