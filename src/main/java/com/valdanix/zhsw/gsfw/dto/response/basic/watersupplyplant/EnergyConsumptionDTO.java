/*
 * Holds cumulative electricity use and electricity per ton of water, each with its
 * period-over-period change, plus time-value points; Lombok @Data supplies accessors.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class EnergyConsumptionDTO {

    @Schema(description = "累计用电量")
    private String pqSum;

    @Schema(description = "累计用电量环比")
    private Double pqSumChain;

    @Schema(description = "吨水电耗")
    private String perTonPq;

    @Schema(description = "吨水电耗环比")
    private Double perTonPqChain;

    @Schema(description = "数据集合")
    private List<CommonTimeValueDTO> dataList;

}
