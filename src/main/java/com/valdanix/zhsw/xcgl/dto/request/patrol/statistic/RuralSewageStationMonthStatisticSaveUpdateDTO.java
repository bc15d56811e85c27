/*
 * Carries one sewage treatment facility's statistics record, as sent for a save or update request.
 * It holds plain fields with no logic of its own. Lombok's @Data generates the accessors, and
 * equals and hashCode also take in the tenant base class's fields because callSuper is true. Each
 * water-quality indicator is stored as a BigDecimal reading plus two Boolean flags: whether it was
 * checked and whether it qualified. All fields are reference types, so any of them may be null.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 农村污水处理设施 数据统计表
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RuralSewageStationMonthStatisticSaveUpdateDTO extends AbstractBaseTenantDTO<RuralSewageStationMonthStatisticSaveUpdateDTO> {


    /**
     * The class enforces no format on taskRecordId or objectId, and no link between them.
     */
    @Schema(description = "任务ID")
    private String taskRecordId;

    @Schema(description = "污水处理设施ID")
    private String objectId;

    /**
     * The date is kept as free text rather than a date type, so any parsing or format rule lies
     * with whoever reads it.
     */
    @Schema(description = "日期")
    private String date;

    /**
     * Readings use BigDecimal so decimal values keep their exact scale instead of picking up
     * binary floating-point rounding.
     */
    @Schema(description = "处理水量(m³/d)")
    private BigDecimal handleWaterVolume;

    @Schema(description = "用电量(度)")
    private BigDecimal electricQuality;

    /**
     * Smell and transparency are recorded for the outlet only, unlike the later indicators, which
     * come in inlet and outlet pairs.
     */
    @Schema(description = "嗅-出水")
    private BigDecimal smellOutQuality;

    /**
     * Boolean wrappers allow null as a third state, so an unset flag can be told apart from an
     * explicit false.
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
     * From here on each indicator has six fields: inlet and outlet readings, then inlet and outlet
     * checked flags, then inlet and outlet qualified flags.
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

    /**
     * pH uses the same six-field layout as the indicators above it.
     */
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

    @Schema(description = "PH-出水-是否合格")
    private Boolean phOutQualified;



}
