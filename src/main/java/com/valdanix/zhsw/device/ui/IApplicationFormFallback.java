/*
 * Stands in for IApplicationFormFeignClient when its remote calls fail, so both count methods
 * return the shared failure result instead of a count.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import org.springframework.stereotype.Component;

@Component
public class IApplicationFormFallback extends AbstractCallback implements IApplicationFormFeignClient {

	@Override
	public RestResultDTO<Long> countPendingSdk(String tenantId, String userId, Integer type) {
		return this.fallback();
	}

	@Override
	public RestResultDTO<Long> getWaitCount(String tenantId, String userId, Integer processType) {
		return this.fallback();
	}
}
