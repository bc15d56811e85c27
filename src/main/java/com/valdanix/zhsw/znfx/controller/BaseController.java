/*
 * Resolves who is calling from an HTTP request, for the controllers that extend this class. A
 * token is read from a request parameter or header and sent with a Bearer prefix to the CAS server
 * client. The returned user data is then mapped into a LoginReturnInfoDto. getTenantId and
 * getUserId each repeat the whole lookup, so a request that uses both makes two remote calls.
 */
package com.valdanix.zhsw.znfx.controller;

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
   * Injected by the container; the only per-instance state, and it is used just to fetch the user
   * behind a token.
   */
  @Resource
  private ICasServerFeignClient casServerFeignClient;

  /**
   * Shared by all subclasses and requests; used for JSON round trips between the client's data,
   * maps and DTOs.
   */
  private static final JsonMapper MAPPER = new JsonMapper();

  /**
   * 从请求头获取认证信息
   */
  public String getAccessTokenFromHead(HttpServletRequest request) {

    // The names are tried in this order and the first non-blank one wins, so an Authorization
    // value hides access_token and token.
    String aToken = getValue(request, "Authorization");
    String aToken1 = getValue(request, "access_token");
    String aToken2 = getValue(request, "token");

    String finalToken = StrUtil.isNotBlank(aToken) ? aToken : (StrUtil.isNotBlank(aToken1) ? aToken1 : aToken2);
    if (StrUtil.isBlankOrUndefined(finalToken)) {
      return null;
    }
    // Splitting on a space strips a scheme prefix: "Bearer abc" gives ["Bearer","abc"] and returns
    // "abc", while a bare "abc" comes back as is.
    String[] finalTokenArray = finalToken.split(" ");
    return finalTokenArray.length == 1 ? finalTokenArray[0] : finalTokenArray[1];
  }

  private String getValue(HttpServletRequest req, String name) {
    // A query or form parameter takes precedence over a header with the same name; anything
    // StrUtil.isBlankOrUndefined rejects in both places ends up as null.
    String value = req.getParameter(name);

    if (StrUtil.isBlankOrUndefined(value)) {
      value = req.getHeader(name);
    }

    if (StrUtil.isBlankOrUndefined(value)) {
      value = null;
    }
    return value;
  }

  /**
   * 获取登录信息
   */
  public LoginReturnInfoDto getLoginInfo(HttpServletRequest request) {
    String token = this.getAccessTokenFromHead(request);
    return this.getLoginInfo(token);
  }

  /**
   * 获取登录信息
   */
  public LoginReturnInfoDto getLoginInfo(String accessToken) {

    // A blank token yields an empty DTO rather than null, so callers can read its getters without
    // a null check and no remote call is made.
    LoginReturnInfoDto returnValue = new LoginReturnInfoDto();
    if (StrUtil.isBlankOrUndefined(accessToken)) {
      // token 为空
      return returnValue;
    }
    RestResultDto<T> user = casServerFeignClient.getUserByToken("Bearer " + accessToken);
    // The result is checked before getData is read, with this message for a failed check.
    RestResultUtil.handleRestResult(user, "校验秘钥信息失败！");
    // The data is round-tripped through JSON into a map. systemList arrives as JSON text, so it is
    // removed before the map is bound to the DTO and parsed into a List on its own.
    Map<String, Object> mapValue = MAPPER.fromJson(MAPPER.toJson(user.getData()), Map.class);

    String systemList = (String) mapValue.get("systemList");
    mapValue.remove("systemList");

    LoginReturnInfoDto info = MAPPER.fromJson(MAPPER.toJson(mapValue), LoginReturnInfoDto.class);

    if (!StrUtil.isBlankOrUndefined(systemList)) {
      info.setSystemList(MAPPER.fromJson(systemList, List.class));
    }
    return info;

  }

  public String getTenantId(HttpServletRequest request) {
    LoginReturnInfoDto info = this.getLoginInfo(request);
    return info.getTenantId();
  }

  /**
   * 获取用户Id
   */
  public String getUserId(HttpServletRequest request) {
    String token = this.getAccessTokenFromHead(request);
    return this.getUserId(token);
  }

  private String getUserId(String accessToken) {
    // Returns null for a blank token without calling the CAS server.
    if (StrUtil.isBlankOrUndefined(accessToken)) {
      return null;
    }
    LoginReturnInfoDto info = this.getLoginInfo(accessToken);
    if (null == info) {
      return null;
    }
    return info.getUserId();
  }



}
