/*
 * Stock-out detail row extended with the quantity used and the linked maintenance record. Lombok
 * generates accessors, and equals/hashCode also compare the inherited DeviceStoreHouseOutDTO
 * fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName DeviceStoreHouseOutUseDTO
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Schema( description  = "出库明细使用dto")
public class DeviceStoreHouseOutUseDTO extends DeviceStoreHouseOutDTO {

    @Schema( description  = "设备出库明细id")
    private String deviceStoreHouseOutId;

    /**
     * BigDecimal keeps fractional quantities exact.
     */
    @Schema( description  = "使用数量")
    private BigDecimal usingNum;

    @Schema( description  = "设备维保id")
    private String deviceMaintenanceId;

}
