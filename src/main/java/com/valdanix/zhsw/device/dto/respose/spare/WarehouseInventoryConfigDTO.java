/*
 * Configures stock limits for one spare part in one warehouse, with both named for display, and
 * the message settings that go with those limits.
 */
package com.valdanix.zhsw.device.dto.respose.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Warehouse inventory config as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WarehouseInventoryConfigDTO extends BaseDTO {

    private String warehouseName;

    private String sparePartCode;

    private String sparePartName;

    private String sparePartId;

    private String warehouseId;

    /**
     * Integer wrappers, so either limit may be null.
     */
    private Integer upperLimit;

    private Integer lowerLimit;

    private Boolean isMessaged;

    private Integer messageType;

    private String messageTemplate;
}
