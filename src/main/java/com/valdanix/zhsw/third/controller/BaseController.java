/*
 * Resolves the caller's token from an HTTP request and turns it into a LoginReturnInfoDto by
 * asking the CAS server feign client for the user behind it. getAccessTokenFromHead picks the
 * token, getLoginInfo(String) makes the remote call and reshapes its JSON, and the tenant and user
 * id helpers each read one field of that result, repeating the remote call every time.
 */
package com.valdanix.zhsw.third.controller;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.cas.server.ui.service.ICasServerFeignClient;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.common.mapper.JsonMapper;
import com.valdanix.cloud.vfs.data.dto.LoginReturnInfoDto;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.poi.ss.formula.functions.T;

/**
 * 基础Controller
 */
public class BaseController {

    @Resource
    private ICasServerFeignClient casServerFeignClient;

    private static final JsonMapper MAPPER = new JsonMapper();

    /**
     * 解析请求中的accessToken
     */
    public String getAccessTokenFromHead(HttpServletRequest request) {
        String authorization = getValue(request, "Authorization");
        String accessToken = getValue(request, "access_token");
        String token = getValue(request, "token");
        // Precedence is Authorization, then access_token, then token; each name has already been
        // tried as a request parameter before a header.
        String finalToken = StrUtil.isNotBlank(authorization) ? authorization : StrUtil.isNotBlank(accessToken) ? accessToken :token;

        if (StrUtil.isBlankOrUndefined(finalToken)) {
            return null;
        } else {
            // Strips a scheme prefix: "Bearer abc" splits to [Bearer, abc] and yields abc, while a
            // bare "abc" is returned as is.
            String[] finalTokenArray = finalToken.split(" ");
            return finalTokenArray.length == 1 ? finalTokenArray[0] : finalTokenArray[1];
        }
    }

    private String getValue(HttpServletRequest req, String name) {
        String value = req.getParameter(name);
        if (StrUtil.isBlankOrUndefined(value)) {
            value = req.getHeader(name);
        }

        // Blank values, and hutool's undefined markers such as the text null, become null so
        // callers only test one case.
        if (StrUtil.isBlankOrUndefined(value)) {
            value = null;
        }

        return value;
    }

    /**
     * 获取当前用户信息
     */
    public LoginReturnInfoDto getLoginInfo(HttpServletRequest request) {
        return getLoginInfo(getAccessTokenFromHead(request));
    }

    public LoginReturnInfoDto getLoginInfo(String accessToken) {
        LoginReturnInfoDto returnValue = new LoginReturnInfoDto();

        // No token gives an empty DTO rather than null, so callers can read fields without a null
        // check and no remote call is made.
        if (StrUtil.isBlankOrUndefined(accessToken)) {
            return returnValue;
        }

        RestResultDto<T> user = casServerFeignClient.getUserByToken("Bearer " + accessToken);
        RestResultUtil.handleRestResult(user, "校验秘钥信息失败！");

        Map<String, Object> mapValue = (Map)MAPPER.fromJson(MAPPER.toJson(user.getData()), Map.class);
        // systemList arrives as a JSON string, so it is pulled out before the rest is mapped onto
        // the DTO and is then parsed into a List on its own; a non-string value here would fail
        // the cast.
        String systemList = (String)mapValue.get("systemList");
        mapValue.remove("systemList");
        LoginReturnInfoDto info = (LoginReturnInfoDto)MAPPER.fromJson(MAPPER.toJson(mapValue), LoginReturnInfoDto.class);
        if (!StrUtil.isBlankOrUndefined(systemList)) {
            info.setSystemList((List)MAPPER.fromJson(systemList, List.class));
        }

        return info;
    }

    /**
     * 获取登录所属的tenantId
     */
    public String getTenantId(HttpServletRequest request) {
        return getLoginInfo(request).getTenantId();
    }

    /**
     * 获取登录用户的userId
     */
    public String getUserId(HttpServletRequest request) {
        return getUserId(getAccessTokenFromHead(request));
    }

    /**
     * 获取用户id
     */
    private String getUserId(String accessToken) {

        if (StrUtil.isBlankOrUndefined(accessToken)) {
            return null;
        }

        LoginReturnInfoDto info = getLoginInfo(accessToken);
        if (null == info) {
            return null;
        }

        return info.getUserId();
    }

}
