/*
 * Holds one year's pipe network figures: computed and reported laid mileage, planned mileage and
 * the coverage rate. The equals and hashCode from @Data compare only the fields declared here.
 */
package com.valdanix.zhsw.znfx.vo;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

/**
 * @Description: 污水管网配置表 VO
 */
@Data
public class WushuiPipeConfigVO extends AbstractBaseTenantDTO {

    @Schema(description = "年度")
    private Integer year;

    @Schema(description = "管网中计算的当年已铺设管网总里程")
    private BigDecimal curKilometer;

    @Schema(description = "管网中计算的已铺设管网总里程")
    private BigDecimal kilometer;

    @Schema(description = "填报的已铺设管网总里程")
    private BigDecimal realKilometer;

    @Schema(description = "应铺设管网总里程")
    private BigDecimal planKilometer;

    @Schema(description = "污水管网覆盖率 %")
    private BigDecimal wushuiCoverRate;

    /**
     * Text form of the rate above; nothing here derives one from the other, so each must be set on
     * its own.
     */
    @Schema(description = "污水管网覆盖率 %")
    private String wushuiCoverRateStr;

}
