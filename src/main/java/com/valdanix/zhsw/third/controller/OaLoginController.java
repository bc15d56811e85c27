/*
 * Exchanges an OA token for this system's token through OaLoginService, either returning it to an
 * app as JSON or redirecting a browser to the cockpit page with it.
 */
package com.valdanix.zhsw.third.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.third.service.OaLoginService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/oa")
@Tag(name = "oa的登录")
public class OaLoginController {

    @Resource
    private OaLoginService oaLoginService;

    @Value("${oa.cockpit-url}")
    private String cockpitUrl;

    /**
     * app登录
     */
    @Operation(summary = "app登录")
    @GetMapping("/app/login")
    public RestResultDTO<String> appLogin(String oaToken) {
        // oaToken binds from the query parameter of the same name and is passed on even when
        // absent.
        String responseToken = oaLoginService.oaAppLogin(oaToken);

        return RestResultDTO.newSuccess(responseToken);
    }

    /**
     * web登录
     */
    @Operation(summary = "web登录")
    @GetMapping("/login")
    public void login(HttpServletRequest request, HttpServletResponse response, String oaToken) throws IOException {
        // The OA username comes from the HTTP session; getAttribute yields null when no oaUsername
        // was stored.
        String responseToken = oaLoginService.oaLogin((String) request.getSession().getAttribute("oaUsername"), oaToken);
        // The same token is sent as both token and access_token, so either name read by
        // BaseController finds it.
        response.sendRedirect(cockpitUrl + "?token=" + responseToken + "&access_token="+responseToken + "&systemCode=KFGDGLXT");
    }

}
