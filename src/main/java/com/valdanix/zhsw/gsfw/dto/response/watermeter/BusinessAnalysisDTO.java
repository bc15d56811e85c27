/*
 * Carries one business-analysis snapshot of billing, sales-volume, user and leakage figures as a
 * response body. Lombok @Data supplies the accessors, equals, hashCode and toString, and each
 * @Schema text documents its field in the generated OpenAPI description.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "经营分析")
public class BusinessAnalysisDTO {

    private String id;

    /**
     * User counts are Integer, but fees and rates are String, so their number formatting is left
     * to whoever fills the object.
     */
    @Schema(description = "总用户数")
    private Integer totalUser;
    /**
     *当月水费回收率
     */
    @Schema(description = "当月水费回收率")
    private String monthlyWaterFeeRecoveryRate;
    /**
     *当月应收水费
     */
    @Schema(description = "当月应收水费")
    private String receivableWaterFeeCurrentMonth;
    /**
     *当月实收水费
     */
    @Schema(description = "当月实收水费")
    private String actualWaterFeeReceiveCurrentMonth;
    /**
     *当年售水量
     */
    @Schema(description = "当年售水量")
    private String currentYearSaleVolume;
    /**
     *当年产销差率
     */
    @Schema(description = "当年产销差率")
    private String currentYearProductionSaleDifference;

    /**
     *上年售水量
     */
    @Schema(description = "上年售水量")
    private String lastYearSaleVolume;
    /**
     *上年产销差率
     */
    @Schema(description = "上年产销差率")
    private String lastYearProductionSaleDifference;
    /**
     *当月新增居民用户数
     */
    @Schema(description = "当月新增居民用户数")
    private Integer newUserCurrentMonth;
    /**
     *当月新增非居民户数
     */
    @Schema(description = "当月新增非居民户数")
    private Integer newNoUserCurrentMonth;
    /**
     *智能水表数
     */
    @Schema(description = "智能水表数")
    private Integer intelligentWaterMeters;
    /**
     *上年管网漏损率
     */
    @Schema(description = "上年管网漏损率")
    private Double leakageRatePipeline;
    /**
     *前年管网漏损率
     */
    @Schema(description = "前年管网漏损率")
    private Double leakageRatePipelineLastYear;

}
