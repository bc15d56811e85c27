/*
 * Declares an OpenFeign client on zhsw-device-webboot that fetches two counts, passing tenant,
 * user and a type code as query parameters, with IApplicationFormFallback answering failed calls.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * contextId keeps this client's bean and configuration apart from other clients that share the
 * same service name.
 */
@FeignClient(name = "zhsw-device-webboot", contextId = "applicationFormFeignClient", fallback = IApplicationFormFallback.class)
public interface IApplicationFormFeignClient {

	@GetMapping(value = "/cloud/zhsw-device/api/applicationForm/sdk/countPending")
	RestResultDTO<Long> countPendingSdk(@RequestParam("tenantId") String tenantId,
			@RequestParam("userId") String userId, @RequestParam("type") Integer type);

	@GetMapping(value = "/cloud/zhsw-device/api/spareAccessRecord/sdk/getWaitCount")
	RestResultDTO<Long> getWaitCount(@RequestParam("tenantId") String tenantId, @RequestParam("userId") String userId,
			@RequestParam("processType") Integer processType);

}
