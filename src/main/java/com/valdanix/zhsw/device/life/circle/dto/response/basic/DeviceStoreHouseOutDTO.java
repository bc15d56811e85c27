/*
 * Describes one outbound line from headquarters stock: the detail id and text, the quantity issued
 * and the quantity still remaining.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 总部库存管理出库明细DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "出库明细dto")
public class DeviceStoreHouseOutDTO extends BaseDTO {

    @Schema(description = "总部库存管理出库明细id")
    private String storehouseOutDetailId;

    @Schema(description = "总部库存管理出库明细")
    private String storehouseOutDetail;

    /**
     * BigDecimal keeps quantities exact, so fractional amounts avoid floating-point rounding.
     */
    @Schema(description = "数量")
    private BigDecimal num;

    @Schema(description = "剩余数量")
    private BigDecimal remainingNum;
}
