/*
 * Serves GET /api/ptwlw/getToken, which takes no parameters and returns the token from the
 * injected login service inside a success result.
 */
package com.valdanix.zhsw.third.controller.authentication;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.third.dto.response.ptwlw.PtwlwTokenDTO;
import com.valdanix.zhsw.third.service.PtwlwLoginService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/ptwlw")
@Tag(name = "ptwlw的登录")
public class PtwlwLoginController {

    @Resource
    private PtwlwLoginService ptwlwLoginService;

    @Operation(summary = "获取token")
    @GetMapping(value = "getToken")
    public RestResultDTO<PtwlwTokenDTO> appLogin() {
        // The token is always wrapped as a success here, so any exception thrown by getToken
        // leaves this method uncaught instead of becoming a failure result.
        return RestResultDTO.newSuccess(ptwlwLoginService.getToken());
    }

}
