package com.valdanix.zhsw.gsfw.dto.response.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 制水药耗DTO
 *
 */
@Data
@Schema(description = "制水药耗DTO")
public class DrugConsumptionDTO {
    /**
     * 次氯酸钠耗量
     */
    @Schema(description ="次氯酸钠耗量")
    private String clSnConsumption;

    /**
     * 聚合氯化铝耗量
     */
    @Schema(description = "聚合氯化铝耗量")
    private String jhLhConsumption;

    /**
     * 制水量
     */
    @Schema(description = "制水量")
    private String waterProductionCapacity;

    /**
     * 数据时间
     */
    @Schema(description = "数据时间")
    private String dataTime;
}
