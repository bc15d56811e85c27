/*
 * Serves the cockpit patrol and maintenance statistics. The endpoint copies the tenant and user
 * IDs from the request headers into the validated query object, then wraps the CockpitService
 * result in a success response.
 */
package com.valdanix.zhsw.xcgl.controller.cockpit;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.cockpit.PatrolAnalysisReqDTO;
import com.valdanix.zhsw.xcgl.dto.response.cockpit.PatrolTotalDTO;
import com.valdanix.zhsw.xcgl.service.api.cockpit.CockpitService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/cockpit")
@Tag(name = "驾驶舱")
public class CockpitController {

    @Resource
    private CockpitService cockpitService;

    @Operation(summary = "巡检运维统计")
    @GetMapping(value = "/queryPatrolTotal")
    public RestResultDTO<PatrolTotalDTO> queryPatrolTotal(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                 @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                 @ParameterObject @Validated PatrolAnalysisReqDTO req) {
        // The header values overwrite any tenantId or userId bound from query parameters, so the
        // service sees the caller's headers; userId may be null because its header is optional.
        req.setTenantId(tenantId);
        req.setUserId(userId);
        return RestResultDTO.newSuccess(cockpitService.queryPatrolTotal(req));
    }

}
