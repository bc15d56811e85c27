/*
 * Receives task notifications from a Flowable workflow as a JSON body, hands them with the tenant
 * to IFlowableListenerService, logs the variables map that comes back and returns that map as the
 * success payload.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.response.flowable.TaskNotifyInstanceDTO;
import com.valdanix.zhsw.chengfa.service.api.IFlowableListenerService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "flowable监听器")
@RestController
@RequestMapping("api/flowableListener")
@Slf4j
public class FlowableListenerController {

    @Resource
    private IFlowableListenerService flowableListenerService;

    /**
     * tenantId is a required header, so Spring rejects a call without it; GET and POST are both
     * mapped, yet either way the notification is read from the request body.
     */
    @Operation(summary = "接收")
    @RequestMapping(value = "receive", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Map<String, Object>> receive(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody TaskNotifyInstanceDTO dto
    ) {
        Map<String, Object> map = flowableListenerService.flowableListener(tenantId, dto);
        // The map is logged exactly as the service returned it, null included, before being
        // wrapped.
        log.error("返回的variables数据:{}", map);
        return RestResultDTO.newSuccess(map);
    }
}
