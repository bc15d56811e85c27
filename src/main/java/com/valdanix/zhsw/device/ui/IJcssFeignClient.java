/*
 * Declares a Spring Cloud OpenFeign client whose proxy posts task page queries to the
 * zhsw-device-webboot service, looked up by name; contextId keeps its bean and settings apart from
 * other clients of that service, and IJcssFallback is registered as its fallback.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.TaskQueryDTO;
import com.valdanix.zhsw.device.vo.TaskVO;

import io.swagger.v3.oas.annotations.Parameter;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Feign client for the task paging endpoint of the device service.
 **/
@FeignClient(name = "zhsw-device-webboot", contextId = "jcssFeignClient",
        fallback = IJcssFallback.class)
public interface IJcssFeignClient {
    /**
     * The tenant ID is sent as a request header; the query DTO has no Feign annotation, so it is
     * encoded as the POST body.
     */
    @RequestMapping(value = "/cloud/huzhou-jcss/api/v101/task/page", method = RequestMethod.POST)
    RestResultDTO<DataStoreDTO<TaskVO>> page(@Parameter(description = "租户ID") @RequestHeader("tenantId") String tenantId,
                                             @ParameterObject TaskQueryDTO queryDTO);

}
