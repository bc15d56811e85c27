/*
 * Declares a Feign client for task-object lookups on zhsw-xcgl-webboot: unfinished objects, patrol
 * work order IDs, and a map of work order IDs. All three are GETs scoped by a required tenantId
 * query parameter.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-xcgl-webboot", contextId = "taskObjectFeignClient",
        fallback = ITaskObjectFallback.class)
public interface ITaskObjectFeignClient {

    @RequestMapping(
            value = "/cloud/zhsw-xcgl/api/taskObject/sdk/getUnfinishObject",
            method = {RequestMethod.GET}
    )
    RestResultDTO<List<String>> getUnfinishObject(
            @RequestParam(value = "tenantId") String tenantId
    );

    /**
     * Returned as a Set, so duplicate IDs from the service collapse on deserialization.
     */
    @RequestMapping(
            value = "/cloud/zhsw-xcgl/api/taskObject/sdk/getPatrolWorkOrderIds",
            method = {RequestMethod.GET}
    )
    RestResultDTO<Set<String>> getPatrolWorkOrderIds(
            @RequestParam(value = "tenantId") String tenantId
    );

    /**
     * facilityId is optional; when it is null, Feign leaves it out of the query string and the
     * service receives only tenantId.
     */
    @RequestMapping(
            value = "/cloud/zhsw-xcgl/api/taskObject/sdk/getPatrolWorkOrderMap",
            method = {RequestMethod.GET}
    )
    RestResultDTO<Map<String, List<String>>> getPatrolWorkOrderMap(
            @RequestParam(value = "tenantId") String tenantId,
            @RequestParam(value = "facilityId", required = false) String facilityId
    );
}
