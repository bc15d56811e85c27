package com.valdanix.zhsw.device.ui.api;

/**
 * 库存接口
 */
public interface IWarehouseInventoryService {
    /**
     * 库存总件数
     */
    Long inventoryCount(String tenantId);
}
