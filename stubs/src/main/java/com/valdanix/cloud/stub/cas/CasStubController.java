// Stand-in for the CAS server: maps an access token issued by the UMS login stand-in to its UMS user.
package com.valdanix.cloud.stub.cas;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valdanix.cloud.stub.ums.UmsTokenStore;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/stub/cas")
public class CasStubController {

    @Resource
    private UmsTokenStore tokenStore;
    @Resource
    private NamedParameterJdbcTemplate jdbc;

    /** The user of a "Bearer &lt;token&gt;" Authorization value, with the systems its roles reach. */
    @GetMapping("/user/getUserByToken")
    public RestResultDto<Map<String, Object>> getUserByToken(
            @RequestHeader(value = "Authorization", required = false) String authorization) {
        String token = StrUtil.trim(StrUtil.removePrefixIgnoreCase(StrUtil.trim(authorization), "Bearer"));
        Map<String, Object> user = StrUtil.isBlank(token) ? null : tokenStore.findUser(token);
        if (user == null) {
            return RestResultDto.newFail("token无效或已失效");
        }
        List<Map<String, Object>> systems = jdbc.queryForList("SELECT DISTINCT s.id, s.system_code, s.system_name, s.website,"
                        + " s.order_index FROM stub_ums_system s JOIN stub_ums_role_function rf ON rf.system_id = s.id"
                        + " JOIN stub_ums_user_role ur ON ur.role_id = rf.role_id WHERE ur.user_id = :userId ORDER BY s.order_index, s.id",
                new MapSqlParameterSource("userId", user.get("user_id")));
        List<Map<String, Object>> systemList = systems.stream().map(s -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.get("id"));
            m.put("systemCode", s.get("system_code"));
            m.put("systemName", s.get("system_name"));
            m.put("website", s.get("website"));
            return m;
        }).collect(Collectors.toList());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tenantId", user.get("tenant_id"));
        data.put("userId", user.get("user_id"));
        data.put("userName", user.get("user_name"));
        data.put("staffId", user.get("staff_id"));
        data.put("name", user.get("name"));
        data.put("orgId", user.get("org_id"));
        data.put("systemList", JSON.toJSONString(systemList));
        return RestResultDto.newSuccess(data);
    }
}
