/*
 * Inputs for predicting pollutant concentration along a river: initial concentration, flow speed,
 * longitudinal dispersion, decay constant and the distances at which to evaluate it.
 */
package com.valdanix.zhsw.znfx.dto.request.predict;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 河道水质预测
 */
@Data
@Schema(description = "运行分析dto")
public class RiverQualityPredictReq {

    @Schema(description = "初始浓度（mg/L）")
    @NotNull(message = "初始浓度不能为空")
    private Double density;

    @Schema(description = "断面流速（m/s)")
    @NotNull(message = "流速不能为空")
    private Double speed;

    @Schema(description = "纵向弥散系数")
    @NotNull(message = "纵向弥散系数不能为空")
    private Double paramDx;

    @Schema(description = "衰减常数（天）")
    @NotNull(message = "衰减常数不能为空")
    private Double k;

    @Schema(description = "距离（m）")
    @NotNull(message = "距离不能为空")
    private List<Double> distances;
}
