/*
 * Serializable summary of receivables that nests ComprehensivePaymentCollectionDTO chart rows,
 * three lists of department entries, and totals for receivable, received and arrears amounts with
 * a percentage. The no-argument constructor leaves every field null.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Schema(description = "污泥产量分析")
public class ComprehensivePaymentDTO  implements Serializable {

    @Schema(description = "图表")
    private List<ComprehensivePaymentCollectionDTO> list;

    @Schema(description = "计划完成率")
    private List<EquipmentWaterDepartmentDTO> completeList;

    @Schema(description = "历史欠款回款")
    private List<EquipmentWaterDepartmentDTO> historicalArrearsList;

    @Schema(description = "应收款项")
    private List<EquipmentWaterDepartmentDTO> accountsReceivableList;

    /**
     * The amounts use BigDecimal so the money totals keep their exact decimal scale.
     */
    @Schema(description = "应收")
    private BigDecimal accountsReceivable;

    @Schema(description = "实收")
    private BigDecimal amountReceived;

    @Schema(description = "欠款")
    private BigDecimal historicalArrears;

    @Schema(description = "百分比")
    private String rate;
}
