/*
 * Carries yearly treatment figures (average inlet and outlet turbidity, sodium hypochlorite and
 * PAC totals) with period-over-period changes for a response; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class DrugConsumptionDTO {

    @Schema(description = "年均进水浊度(NTU)")
    private String yearAvgInWaterNtu;

    @Schema(description = "年均进水浊度环比")
    private Double yearAvgInWaterNtuChain;

    @Schema(description = "年均出水浊度(NTU)")
    private String yearAvgOutWaterNtu;

    @Schema(description = "年均出水浊度环比" )
    private Double yearAvgOutWaterNtuChain;

    @Schema(description = "次氯酸钠总耗量")
    private String clNaTotal;

    @Schema(description = "次氯酸钠总耗量环比")
    private Double clNaTotalChain;

    @Schema(description = "PAC总耗量")
    private String pacTotal;

    @Schema(description = "PAC总耗量环比")
    private Double pacTotalChain;

    @Schema(description = "数据集合")
    private List<List<CommonTimeValueDTO>> dataList;

}
