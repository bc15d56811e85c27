/*
 * Provides one lookup that returns a staff member's phone number for a tenant. It delegates to
 * UserManagerService and wraps the result in a success result with a message.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.service.impl.sys.UserManagerService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/patrolUser")
@Validated
@Tag(name = "巡查用户管理")
public class PatrolUserController {

    @Resource
    private UserManagerService userManagerService;

    /**
     * The tenantId header is required. staffId has no binding annotation, so Spring binds it as an
     * optional query parameter, and it is null when omitted.
     */
    @Operation(summary = "根据人员id获取电话")
    @GetMapping("getPhoneByStaffId")
    public RestResultDTO<String> getPhoneByStaffId(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                   @Parameter(description = "人员staffId")String staffId) {
        return RestResultDTO.newSuccess(userManagerService.getPhoneByStaffId(tenantId, staffId), "查询成功");
    }
}
