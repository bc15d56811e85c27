/*
 * Declares a Feign client that asks the zhsw-xcgl-webboot service for a business type by code
 * within one tenant. The call is a GET with both values sent as required query parameters.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The distinct contextId lets this client's beans coexist with the other clients that share the
 * zhsw-xcgl-webboot service name, and failed calls go to IBusinessTypeFallback.
 */
@FeignClient(name = "zhsw-xcgl-webboot", contextId = "businessTypeFeignClient",
        fallback = IBusinessTypeFallback.class)
public interface IBusinessTypeFeignClient {

    @RequestMapping(
            value = "/cloud/zhsw-xcgl/api/businessType/sdk/getByCode",
            method = {RequestMethod.GET}
    )
    RestResultDTO<BusinessTypeInfoDTO> getByCode(
            @RequestParam(value = "code") String code,
            @RequestParam(value = "tenantId") String tenantId
    );
}
