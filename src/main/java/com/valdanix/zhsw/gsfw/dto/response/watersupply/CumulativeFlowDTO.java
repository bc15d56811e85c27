package com.valdanix.zhsw.gsfw.dto.response.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 进出水累计流量DTO
 * 
 */
@Data
@Schema(description = "进出水累计流量DTO")
public class CumulativeFlowDTO {

    /**
     * 今日进水量
     */
    @Schema(description = "今日进水量")
    private String inWater;
    /**
     * 今日供水量
     */
    @Schema(description = "今日供水量")
    private String outWater;
    /**
     * 日均供水量（近30天）
     */
    @Schema(description = "日均供水量（近30天）")
    private Double dayWaterSupply;
    /**
     * 阈值
     */
    @Schema(description = "阈值")
    private Double threshold;

    /**
     * 数据集合
     */
    @Schema(description ="数据集合")
    private List<FlowDataDTO> flowDataDTOList;


}
