/*
 * Holds one patrol-task record for a sewage treatment facility on a given date. The record covers
 * treated water volume, power use, and each water-quality indicator as a measured value with a
 * checked flag and a qualified flag, given for inlet and outlet where both are recorded. Lombok
 * generates the accessors, equals, hashCode and toString, and the Swagger schema annotations
 * supply the API field descriptions.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * Because callSuper is true, equals and hashCode also compare the inherited tenant-base fields, so
 * two records that match here but differ there are not equal; the class passes itself as the base
 * type parameter.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RuralSewageStationMonthStatisticDTO extends AbstractBaseTenantDTO<RuralSewageStationMonthStatisticDTO> {

    @Schema(description = "任务ID")
    private String taskRecordId;

    @Schema(description = "污水处理设施ID")
    private String objectId;

    /**
     * The date is kept as text with no format enforced by this class, so any parsing or ordering
     * depends on what callers put in it.
     */
    @Schema(description = "日期")
    private String date;

    /**
     * Amounts use BigDecimal, so decimal readings keep their exact scale instead of binary
     * floating-point rounding; every numeric field may be null when it is not filled.
     */
    @Schema(description = "处理水量(m³/d)")
    private BigDecimal handleWaterVolume;

    @Schema(description = "用电量(度)")
    private BigDecimal electricQuality;

    /**
     * Smell and transparency have only an outlet set, while each chemical indicator below has both
     * an inlet set and an outlet set.
     */
    @Schema(description = "嗅-出水")
    private BigDecimal smellOutQuality;

    /**
     * Flags are boxed Boolean, so each one may be true, false or null; null is distinct from
     * false, and unboxing it into a primitive boolean throws NullPointerException.
     */
    @Schema(description = "嗅-出水-是否检测")
    private Boolean smellOutChecked;

    @Schema(description = "嗅-出水-是否合格")
    private Boolean smellOutQualified;

    @Schema(description = "透明度-出水")
    private BigDecimal transparencyOutQuality;

    @Schema(description = "透明度-出水-是否检测")
    private Boolean transparencyOutChecked;

    @Schema(description = "透明度-出水-是否合格")
    private Boolean transparencyOutQualified;

    /**
     * Every indicator repeats the same shape of value, checked flag and qualified flag per side,
     * so a new indicator needs all of these fields to match the rest.
     */
    @Schema(description = "化学需氧量CODcr(mg/L)-进水")
    private BigDecimal codInQuality;

    @Schema(description = "化学需氧量CODcr(mg/L)-出水")
    private BigDecimal codOutQuality;

    @Schema(description = "化学需氧量CODcr-进水-是否检测")
    private Boolean codInChecked;

    @Schema(description = "化学需氧量CODcr-出水-是否检测")
    private Boolean codOutChecked;

    @Schema(description = "化学需氧量CODcr-进水-是否合格")
    private Boolean codInQualified;

    @Schema(description = "化学需氧量CODcr-出水-是否合格")
    private Boolean codOutQualified;

    @Schema(description = "生物需氧量BOD5(mg/L)-进水")
    private BigDecimal bodInQuality;

    @Schema(description = "生物需氧量BOD5(mg/L)-出水")
    private BigDecimal bodOutQuality;

    @Schema(description = "生物需氧量BOD5-进水-是否检测")
    private Boolean bodInChecked;

    @Schema(description = "生物需氧量BOD5-出水-是否检测")
    private Boolean bodOutChecked;

    @Schema(description = "生物需氧量BOD5-进水-是否合格")
    private Boolean bodInQualified;

    @Schema(description = "生物需氧量BOD5-出水-是否合格")
    private Boolean bodOutQualified;

    @Schema(description = "悬浮物SS(mg/L)-进水")
    private BigDecimal ssInQuality;

    @Schema(description = "悬浮物SS(mg/L)-出水")
    private BigDecimal ssOutQuality;

    @Schema(description = "悬浮物SS-进水-是否检测")
    private Boolean ssInChecked;

    @Schema(description = "悬浮物SS-出水-是否检测")
    private Boolean ssOutChecked;

    @Schema(description = "悬浮物SS-进水-是否合格")
    private Boolean ssInQualified;

    @Schema(description = "悬浮物SS-出水-是否合格")
    private Boolean ssOutQualified;

    @Schema(description = "氨氮NH3-N(mg/L)-进水")
    private BigDecimal nhnInQuality;

    @Schema(description = "氨氮NH3-N(mg/L)-出水")
    private BigDecimal nhnOutQuality;

    @Schema(description = "氨氮NH3-N-进水-是否检测")
    private Boolean nhnInChecked;

    @Schema(description = "氨氮NH3-N-出水-是否检测")
    private Boolean nhnOutChecked;

    @Schema(description = "氨氮NH3-N-进水-是否合格")
    private Boolean nhnInQualified;

    @Schema(description = "氨氮NH3-N-出水-是否合格")
    private Boolean nhnOutQualified;

    @Schema(description = "总磷TP(mg/L)-进水")
    private BigDecimal tpInQuality;

    @Schema(description = "总磷TP(mg/L)-出水")
    private BigDecimal tpOutQuality;

    @Schema(description = "总磷TP-进水-是否检测")
    private Boolean tpInChecked;

    @Schema(description = "总磷TP-进水-是否检测")
    private Boolean tpOutChecked;

    @Schema(description = "总磷TP-进水-是否合格")
    private Boolean tpInQualified;

    @Schema(description = "总磷TP-进水-是否合格")
    private Boolean tpOutQualified;

    @Schema(description = "PH(mg/L)-进水")
    private BigDecimal phInQuality;

    @Schema(description = "PH(mg/L)-出水")
    private BigDecimal phOutQuality;

    @Schema(description = "PH-进水-是否检测")
    private Boolean phInChecked;

    @Schema(description = "PH-出水-是否检测")
    private Boolean phOutChecked;

    @Schema(description = "PH-进水-是否合格")
    private Boolean phInQualified;

    /**
     * Lombok's generated equals, hashCode and toString pick up any field added here without
     * further code.
     */
    @Schema(description = "PH-出水-是否合格")
    private Boolean phOutQualified;

}
