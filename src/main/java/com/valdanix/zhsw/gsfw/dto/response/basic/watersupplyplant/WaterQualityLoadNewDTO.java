/*
 * Response body for a water plant's turbidity-load view, carrying inflow and outflow figures,
 * reduction figures and time series; Lombok @Data supplies accessors, equals, hashCode and
 * toString.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 自来水厂监控 - 水质总负荷DTO
 */
@Data
public class WaterQualityLoadNewDTO {

    /**
     * The four inflow and outflow fields start at 0 instead of null, so they read as zero when
     * never assigned.
     */
    @Schema(description = "进水浊度平均浓度")
    private Double inZdAvg = 0d;
    @Schema(description = "进水量")
    private Double inWater = 0d;
    @Schema(description = "出水浊度平均浓度")
    private Double outZdAvg = 0d;
    @Schema(description = "出水量")
    private Double outWater = 0d;
    /**
     * The reduction fields have no default and stay null until they are set.
     */
    @Schema(description = "总削减量")
    private Double totalReduction;
    @Schema(description = "平均削减量")
    private Double avgReduction;
    @Schema(description = "浊度削减率")
    private Double reductionRate;
    @Schema(description = "数据集合")
    private List<List<CommonTimeValueDTO>> dataList;
}
