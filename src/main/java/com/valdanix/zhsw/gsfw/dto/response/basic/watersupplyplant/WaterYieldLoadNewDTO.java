/*
 * Response body for the newer production and supply-load view, holding total and average inflow
 * and supply as Doubles plus time series.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 自来水厂监控 - 制供水负荷DTO
 */
@Data
public class WaterYieldLoadNewDTO {

    @Schema(description = "总进水量")
    private Double totalIn;
    /**
     * Lombok derives getAvgIn and setAvgIn from this capitalised name.
     */
    @Schema(description = "平均进水量")
    private Double AvgIn;
    @Schema(description = "总供水量")
    private Double totalOut;
    @Schema(description = "平均供水量")
    private Double AvgOut;
    @Schema(description = "数据集合")
    private List<List<CommonTimeValueDTO>> dataList;
}
