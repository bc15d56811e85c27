/*
 * Carries the stock of one spare part in one warehouse: the count, the part's code, name,
 * provider, measuring unit and device type, and the warehouse, with names beside the ids.
 */
package com.valdanix.zhsw.device.dto.respose.spare;

import com.valdanix.zhsw.device.dto.BaseDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Warehouse inventory as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WarehouseInventoryDTO extends BaseDTO {

    private String deviceTypeName;

    private String warehouseName;

    private String sparePartId;

    private String warehouseId;

    private Integer inventoryCount;

    private String deviceTypeId;

    private String measuringUnit;

    private String sparePartCode;

    private String sparePartName;

    private String provider;
}
