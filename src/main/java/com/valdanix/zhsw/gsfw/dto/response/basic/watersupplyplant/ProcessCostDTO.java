/*
 * Holds process-cost results: a total drug cost, each drug with its share, and a time series, with
 * @Data-generated accessors.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonPercentDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * 工艺成本DTO
 */
@Data
public class ProcessCostDTO {

    /**
     * Kept as a String rather than a number, so its format depends on the producer.
     */
    @Schema(description = "药剂总成本")
    private String drugTotalCost;
    @Schema(description = "药剂与其占比集合")
    private List<CommonPercentDTO> drugPercentList;
    /**
     * Despite the generic name, this series holds per-ton drug cost.
     */
    @Schema(description = "吨水药耗成本")
    private List<CommonTimeValueDTO> dataList;

}
