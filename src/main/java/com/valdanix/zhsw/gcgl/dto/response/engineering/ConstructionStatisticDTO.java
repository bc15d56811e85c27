/*
 * Gathers engineering statistics for a response: project count, amount in ten-thousand yuan, pump
 * station count, repaired road length and completed count, plus three ConstructionDetailDTO
 * breakdowns for all, completed and in-progress construction.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * The all-args constructor takes the eight fields in declaration order, so adding or reordering a
 * field changes every call to it.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "工程施工统计")
public class ConstructionStatisticDTO implements Serializable {

    /**
     * 工程总量
     */
    @Schema(description = "工程总量")
    private Integer total;

    /**
     * 总金额（万元）
     */
    @Schema(description = "总金额（万元）")
    private Double amount;

    /**
     * 泵站数量
     */
    @Schema(description = "泵站数量")
    private Integer pumpStationCount;

    /**
     * 道路修复长度
     */
    @Schema(description = "道路修复长度")
    private Double lineLength;

    /**
     * 已竣工工程
     */
    @Schema(description = "已竣工工程")
    private Integer completedEngineering;

    /**
     * 施工总量
     */
    @Schema(description = "施工总量")
    private ConstructionDetailDTO construction;

    /**
     * 竣工总量
     */
    @Schema(description = "竣工总量")
    private ConstructionDetailDTO completed;

    /**
     * 正在施工总量
     */
    @Schema(description = "正在施工总量")
    private ConstructionDetailDTO underConstruction;

}
