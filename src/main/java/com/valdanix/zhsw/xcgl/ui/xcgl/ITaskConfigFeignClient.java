/*
 * Declares a Feign client that fetches a task configuration template from zhsw-xcgl-webboot for a
 * tenant and business type. Both identifiers are required query parameters on a GET, and failed
 * calls go to ITaskConfigFallback.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The distinct contextId lets this client coexist with the others named zhsw-xcgl-webboot.
 */
@FeignClient(name = "zhsw-xcgl-webboot", contextId = "taskConfigFeignClient",
        fallback = ITaskConfigFallback.class)
public interface ITaskConfigFeignClient {

    @RequestMapping(
            value = "/cloud/zhsw-xcgl/api/taskConfig/sdk/getTemplate",
            method = {RequestMethod.GET}
    )
    RestResultDTO<TaskConfigDetailDTO> getTemplate(
            @RequestParam(value = "tenantId") String tenantId,
            @RequestParam(value = "businessTypeId") String businessTypeId);

}
