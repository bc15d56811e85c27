// Stand-in for the UMS server's HTTP side called by third: the signed sign-in (/login) and the function endpoints.
package com.valdanix.cloud.stub.ums;

import cn.hutool.core.map.MapUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.sdk.api.dto.ums.CloudFunctionDTO;
import com.valdanix.cloud.sdk.ums.remote.UmsServiceImpl;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/stub/ums")
public class UmsLoginStubController {

    @Value("${VTX_SIGN_APP_KEY:}")
    private String appKey;
    @Value("${VTX_SIGN_APP_SECRET:}")
    private String appSecret;

    @Resource
    private NamedParameterJdbcTemplate jdbc;
    @Resource
    private UmsTokenStore tokenStore;
    @Resource
    private UmsServiceImpl umsService;

    /**
     * Signed sign-in of an account of a tenant (form tenantCode, account, scope). The signature is
     * sha256 of the form parameters sorted by name and joined as name+value, then app key, app secret
     * and the timestamp.
     */
    @PostMapping("/login")
    public RestResultDto<Map<String, Object>> login(HttpServletRequest request,
                                                    @RequestParam(required = false) String tenantCode,
                                                    @RequestParam(required = false) String account,
                                                    @RequestParam(required = false) String scope,
                                                    @RequestHeader(value = "vtxSign", required = false) String vtxSign,
                                                    @RequestHeader(value = "vtxSignAppKey", required = false) String vtxSignAppKey,
                                                    @RequestHeader(value = "vtxSignTimestamp", required = false) String vtxSignTimestamp) {
        if (!appKey.equals(vtxSignAppKey) || vtxSign == null || vtxSignTimestamp == null) {
            return RestResultDto.newFail("签名应用不存在或签名参数缺失");
        }
        Map<String, String> parameters = new TreeMap<>();
        request.getParameterMap().forEach((k, v) -> parameters.put(k, v.length > 0 ? v[0] : null));
        String expected = SecureUtil.sha256(MapUtil.join(parameters, "", "", appKey, appSecret, vtxSignTimestamp));
        if (!expected.equals(vtxSign)) {
            return RestResultDto.newFail("签名校验失败");
        }
        List<Map<String, Object>> users = jdbc.queryForList("SELECT u.id, u.tenant_id FROM stub_ums_user u"
                        + " JOIN stub_ums_tenant t ON t.id = u.tenant_id WHERE t.tenant_code = :tenantCode AND u.user_name = :account",
                new MapSqlParameterSource("tenantCode", tenantCode).addValue("account", account));
        if (users.isEmpty()) {
            return RestResultDto.newFail("账号不存在：" + account);
        }
        Map<String, Object> user = users.get(0);
        String token = tokenStore.issue((String) user.get("tenant_id"), (String) user.get("id"), scope);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", token);
        data.put("token_type", "bearer");
        data.put("scope", scope);
        return RestResultDto.newSuccess(data);
    }

    /** Adds or updates a function given as one JSON form field "parameters". */
    @PostMapping("/cloud/management/function/update.sa")
    public RestResultDto<Boolean> updateFunction(@RequestParam("parameters") String parameters) {
        umsService.saveOrUpdateFunction(JSON.parseObject(parameters));
        return RestResultDto.newSuccess(true);
    }

    /** The function with the given id (data null when there is none). */
    @PostMapping("/cloud/management/function/loadById.sa")
    public RestResultDto<CloudFunctionDTO> loadFunctionById(@RequestParam("id") String id) {
        return RestResultDto.newSuccess(umsService.getFunctionById(id));
    }
}
