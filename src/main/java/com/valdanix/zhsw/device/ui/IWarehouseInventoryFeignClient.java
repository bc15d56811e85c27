/*
 * Declares a Feign client that asks the zhsw-device-webboot service for a tenant's warehouse
 * inventory count, returned as a Long inside a RestResultDTO.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * IWarehouseInventoryFallback is used in place of the remote call when Feign falls back.
 */
@FeignClient(name = "zhsw-device-webboot", contextId = "warehouseInventoryFeignClient", fallback = IWarehouseInventoryFallback.class)
public interface IWarehouseInventoryFeignClient {

	/**
	 * The count is scoped only by the tenantId query parameter.
	 */
	@GetMapping(value = "/cloud/zhsw-device/api/warehouseInventory/sdk/inventoryCount")
	RestResultDTO<Long> inventoryCount(@RequestParam("tenantId") String tenantId);

}
