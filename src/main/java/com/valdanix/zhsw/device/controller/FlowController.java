/*
 * Exposes one endpoint that starts a process instance on behalf of the calling user and returns
 * the instance details. The start user and tenant are resolved from the request token through
 * BaseController, and FlowService performs the actual start.
 */
package com.valdanix.zhsw.device.controller;

import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.service.flow.FlowService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "流程控制")
@Validated
@CrossOrigin
@RestController
@RequestMapping("api/flow")
public class FlowController extends BaseController {

    private final static Logger log = LoggerFactory.getLogger(FlowController.class);

    @Resource
    private FlowService flowService;


    @Operation(summary = "redisson分布式锁")
    @RequestMapping(value = "test", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<ProcessInstanceDetailDTO> test(HttpServletRequest request) {
        // The definition key and the business key are fixed, so every call starts an instance of
        // the same definition under the same business key.
        ProcessInstanceStartDTO startDTO = new ProcessInstanceStartDTO();
        startDTO.setProcessDefinitionKey("EQUIPMENT_TECHNICAL_RENOVATION");
        startDTO.setBusinessKey("PUTIAN_JG_3");
        startDTO.setStartUserId(super.getUserId(request));
        // startUserId is also put into the process variables so the flow can read it. Each
        // getUserId call resolves the token again against the CAS server.
        Map<String, Object> variables = new HashMap<>(16);
        variables.put("startUserId", super.getUserId(request));
        variables.put("aaaa","bbbb");
        startDTO.setVariables(variables);
        return RestResultDTO.newSuccess(flowService.startFlow(super.getTenantId(request), startDTO));
    }
}
