/*
 * Declares a Feign client for job objects on zhsw-xcgl-webboot, with two ways to send the same
 * JobObjectListSearchDTO. getMap posts it as a JSON body and returns results keyed by string,
 * while list issues a GET and flattens it into query parameters. A field added to the search DTO
 * therefore travels in the body for one call and in the query string for the other. Both calls
 * send tenantId as a required query parameter.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-xcgl-webboot", contextId = "jobObjectFeignClient",
        fallback = IJobObjectFallback.class)
public interface IJobObjectFeignClient {


    @RequestMapping(
            value = "/cloud/zhsw-xcgl/api/jobObject/sdk/getMap",
            method = {RequestMethod.POST}
    )
    RestResultDTO<Map<String, JobObjectInfoDTO>> getMap(
            @RequestParam(value = "tenantId") String tenantId,
            @RequestBody JobObjectListSearchDTO searchDTO
    );


    /**
     * This is a GET, so the fields of the search object are sent as query parameters
     * instead of a request body.
     */
    @RequestMapping(
            value = "/cloud/zhsw-xcgl/api/jobObject/sdk/list",
            method = {RequestMethod.GET}
    )
    RestResultDTO<List<JobObjectInfoDTO>> list(@RequestParam(value = "tenantId") String tenantId,
                                               @SpringQueryMap JobObjectListSearchDTO searchDTO);
}
