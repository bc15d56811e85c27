/*
 * Answers for IWarehouseInventoryFeignClient on failed calls, returning the shared failure result
 * instead of a count.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import org.springframework.stereotype.Component;

@Component
public class IWarehouseInventoryFallback extends AbstractCallback implements IWarehouseInventoryFeignClient {

	@Override
	public RestResultDTO<Long> inventoryCount(String tenantId) {
		return this.fallback();
	}

}
