/*
 * Holds a tenant-scoped review configuration with two required parts: sewage plant inflow review
 * settings and sunny-to-rain ratio settings. Each part carries @NotNull and @Valid, so bean
 * validation rejects a missing part and then checks the nested object's own constraints. The
 * inflow settings are lists of rate bands, each pairing a lower and an upper rate with the review
 * text for that band.
 */
package com.valdanix.zhsw.znfx.dto;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class AnalysisReviewConfigDTO extends AbstractBaseTenantDTO {

    @Schema(description =  "污水厂进水复盘分析配置")
    @NotNull
    @Valid
    private WscInReviewConfigDTO wscInReviewConfig;

    @Schema(description =  "晴雨比复盘分析配置")
    @NotNull
    @Valid
    private QybReviewConfigDTO qybConfig;

    /**
     * 污水厂进水复盘配置
     */
    @Data
    public static class WscInReviewConfigDTO implements Serializable {

        /**
         * Per the description, the rate compared with each band is the forecast-window hourly mean
         * divided by the past-24-hour mean, times 100%; for example, 120 over 100 gives 120%.
         */
        @Schema(description =  "污水厂进水水量复盘分析配置 - 污水厂进场水量预测区间小时均值/过去24小时均值*100%")
        private List<WscInReviewValueConfigDTO> wscInFlowReviewConfig;

        @Schema(description =  "污水厂进水水质复盘分析配置 - 污水厂进水水质（氨氮）预测区间小时均值/过去24小时均值*100%")
        private List<WscInReviewValueConfigDTO> wscInNhReviewConfig;

        @Schema(description =  "污水厂进水水质复盘分析配置 - 污水厂进水水质（COD）预测区间小时均值/过去24小时均值*100%")
        private List<WscInReviewValueConfigDTO> wscInCodReviewConfig;
    }

    /**
     * 污水厂进水复盘配置值
     */
    @Data
    public static class WscInReviewValueConfigDTO implements Serializable {

        @Schema(description =  "污水厂进水复盘分析假设的比率下限")
        private BigDecimal minRate;

        @Schema(description =  "污水厂进水复盘分析假设的比率上限")
        private BigDecimal maxRate;

        @Schema(description =  "复盘分析内容")
        private String reviewDescription;
    }

    /**
     * 晴雨比复盘分析配置
     */
    @Data
    public static class QybReviewConfigDTO implements Serializable {

        @Schema(description =  "晴天基准流量（m3/h）")
        private BigDecimal sunnyDayBase;

        /**
         * The three description fields below split on this threshold and on 1: above the
         * threshold, between 1 and the threshold, or below 1.
         */
        @Schema(description =  "晴雨比阈值")
        private BigDecimal sunnyRainRate;

        @Schema(description =  "晴雨比大于设置阈值时，复盘分析内容")
        private String greaterReviewDescription;

        @Schema(description =  "晴雨比大于1且小于设置阈值时，复盘分析内容")
        private String lessReviewDescription;

        @Schema(description =  "晴雨比小于1时，复盘分析内容")
        private String lessThanOneReviewDescription;
    }
}
