/*
 * Holds water supplied plus total, average and per-ton-of-water sodium hypochlorite and PAC
 * consumption, with Lombok @Data supplying accessors.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class DrugConsumptionNewDTO {

    @Schema(description = "供水量")
    private Double waterSupplyTotal;

    @Schema(description = "次氯酸钠总耗量")
    private Double clNaTotal;

    @Schema(description = "次氯酸钠平均耗量")
    private Double clNaAvg;

    @Schema(description = "次氯酸钠吨水药耗")
    private String clNaTonWater;

    @Schema(description = "PAC总耗量")
    private Double pacTotal;

    @Schema(description = "PAC平均耗量")
    private Double pacAvg;

    @Schema(description = "PAC吨水药耗")
    private String pacTonWater;

    @Schema(description = "数据集合")
    private List<List<CommonTimeValueDTO>> dataList;

}
