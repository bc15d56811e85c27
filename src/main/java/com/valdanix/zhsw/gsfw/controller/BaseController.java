/*
 * Resolves the caller's access token from the request and turns it into login details through the
 * CAS server client, for controllers that extend this class. getAccessTokenFromHead picks the
 * token and getLoginInfo exchanges it for a LoginReturnInfoDto. getTenantId and getUserId read
 * single fields from that result. Each lookup makes one remote call, and nothing is cached between
 * calls.
 */
package com.valdanix.zhsw.gsfw.controller;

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

    @Resource
    private ICasServerFeignClient casServerFeignClient;


    /**
     * The sources are tried in order: Authorization, then access_token, then token. A scheme
     * prefix is dropped by splitting on spaces, so "Bearer abc" gives "abc" and "abc" stays "abc".
     * Returns null when all three are blank.
     */
    public String getAccessTokenFromHead(HttpServletRequest request) {
        String authorization = getValue(request, "Authorization");
        String accessToken = getValue(request, "access_token");
        String token = getValue(request, "token");

        String finalToken = StrUtil.isNotBlank(authorization) ? authorization : (StrUtil.isNotBlank(accessToken) ? accessToken : token);
        if (StrUtil.isBlankOrUndefined(finalToken)) {
            return null;
        }
        String[] finalTokenArray = finalToken.split(" ");
        return finalTokenArray.length == 1 ? finalTokenArray[0] : finalTokenArray[1];
    }

    /**
     * The query or form parameter wins over the header of the same name. A blank result, as judged
     * by hutool, is turned into null.
     */
    private String getValue(HttpServletRequest req, String name) {
        String value = req.getParameter(name);
        if (StrUtil.isBlankOrUndefined(value)) {
            value = req.getHeader(name);
        }
        if (StrUtil.isBlankOrUndefined(value)) {
            value = null;
        }
        return value;
    }

    public LoginReturnInfoDto getLoginInfo(HttpServletRequest request) {
        return getLoginInfo(getAccessTokenFromHead(request));
    }

    /**
     * A blank token gives an empty DTO rather than null, and no remote call is made.
     */
    public LoginReturnInfoDto getLoginInfo(String accessToken) {
        LoginReturnInfoDto returnValue = new LoginReturnInfoDto();
        if (StrUtil.isBlankOrUndefined(accessToken)) {
            return returnValue;
        }
        // The client expects the Bearer form, so the prefix stripped earlier is put back here.
        RestResultDto<T> user = casServerFeignClient.getUserByToken("Bearer " + accessToken);
        RestResultUtil.handleRestResult(user, "校验秘钥信息失败！");
        // The payload is round-tripped through JSON into a map so that individual keys can be read
        // and edited.
        Map<String, Object> mapValue = MAPPER.fromJson(MAPPER.toJson(user.getData()), Map.class);
        String systemList = (String) mapValue.get("systemList");
        // systemList arrives as a JSON string, so it is taken out before binding and parsed into a
        // List on its own.
        mapValue.remove("systemList");
        LoginReturnInfoDto info = MAPPER.fromJson(MAPPER.toJson(mapValue), LoginReturnInfoDto.class);
        if (!StrUtil.isBlankOrUndefined(systemList)) {
            info.setSystemList(MAPPER.fromJson(systemList, List.class));
        }
        return info;
    }

    public String getTenantId(HttpServletRequest request) {
        return this.getLoginInfo(request).getTenantId();
    }
    public String getUserId(HttpServletRequest request) {
        return getUserId(getAccessTokenFromHead(request));
    }

    /**
     * Returns null early for a blank token, which avoids building an empty DTO.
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

    /**
     * A single static mapper is shared by every instance and call.
     */
    private static final JsonMapper MAPPER = new JsonMapper();
}
