/*
 * Resolves the caller's access token from the request and turns it into login details by asking
 * the CAS server, so subclasses can get the current tenant and user id. getAccessTokenFromHead
 * picks the token, and getLoginInfo sends it as a Bearer credential and rebuilds the answer as a
 * LoginReturnInfoDto. getTenantId and getUserId each read a single field from that result. Nothing
 * is cached, so every call to getTenantId or getUserId makes its own remote lookup.
 */
package com.valdanix.zhsw.device.controller;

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

public class BaseController {

    /**
     * Feign client for the CAS server; getLoginInfo uses it to exchange a token for user data.
     */
    @Resource
    private ICasServerFeignClient casServerFeignClient;

    private static final JsonMapper MAPPER = new JsonMapper();

    public String getAccessTokenFromHead(HttpServletRequest request) {
        String accessToken;
        String authorization = getValue(request, "Authorization");
        String access_token = getValue(request, "access_token");
        String token = getValue(request, "token");

        // Authorization is preferred over access_token, and access_token over token; getValue
        // already checked each name as a request parameter before trying the header, and it treats
        // blank or undefined-like values as absent.
        accessToken = StrUtil.isNotBlank(authorization) ? authorization : StrUtil.isNotBlank(access_token) ? access_token : token;
        if (StrUtil.isBlankOrUndefined(accessToken)) {
            return null;
        }
        // Strips a scheme prefix: "Bearer abc" splits into [Bearer, abc] and gives abc, while a
        // bare "abc" is returned unchanged.
        String[] accessTokenArray = accessToken.split(" ");
        return accessTokenArray.length == 1 ? accessTokenArray[0] : accessTokenArray[1];
    }


    private String getValue(HttpServletRequest req, String name) {
        String v = req.getParameter(name);
        if (StrUtil.isBlankOrUndefined(v)) {
            v = req.getHeader(name);
        }
        if (StrUtil.isBlankOrUndefined(v)) {
            v = null;
        }
        return v;
    }


    public LoginReturnInfoDto getLoginInfo(HttpServletRequest request) {
        return getLoginInfo(getAccessTokenFromHead(request));
    }

    public LoginReturnInfoDto getLoginInfo(String accessToken) {
        LoginReturnInfoDto returnValue = new LoginReturnInfoDto();
        // A missing token yields an empty DTO rather than null, so callers such as getTenantId
        // still get an object to read from.
        if (StrUtil.isBlankOrUndefined(accessToken)) {
            return returnValue;
        }
        RestResultDto<T> user = casServerFeignClient.getUserByToken("Bearer " + accessToken);
        RestResultUtil.handleRestResult(user, "校验秘钥信息失败！");
        // The response data is serialised and read back as a Map so that fields can be removed
        // before it is mapped to the DTO.
        Map<String, Object> mapValue = MAPPER.fromJson(MAPPER.toJson(user.getData()), Map.class);
        // systemList arrives as a JSON string; it is taken out of the map here and parsed into a
        // List below, so the map-to-DTO conversion only sees the remaining fields.
        String systemList = (String) mapValue.get("systemList");
        mapValue.remove("systemList");
        LoginReturnInfoDto info = MAPPER.fromJson(MAPPER.toJson(mapValue), LoginReturnInfoDto.class);
        if (!StrUtil.isBlankOrUndefined(systemList)) {
            info.setSystemList(MAPPER.fromJson(systemList, List.class));
        }
        return info;
    }

    /**
     * 获取租户id
     *
     * @param request
     * @return
     */
    public String getTenantId(HttpServletRequest request) {
        return this.getLoginInfo(request).getTenantId();
    }

    public String getUserId(HttpServletRequest request) {
        return this.getUserId(getAccessTokenFromHead(request));
    }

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
