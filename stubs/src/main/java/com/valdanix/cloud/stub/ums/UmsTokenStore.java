// Stand-in for the sign-in server's token store: access tokens issued by the UMS login stand-in (table stub_ums_token).
package com.valdanix.cloud.stub.ums;

import cn.hutool.core.util.IdUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UmsTokenStore {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    /** Issues a new random access token for the user. */
    public String issue(String tenantId, String userId, String scope) {
        String token = IdUtil.simpleUUID();
        jdbc.update("INSERT INTO stub_ums_token (token, tenant_id, user_id, scope) VALUES (:token, :tenantId, :userId, :scope)",
                new MapSqlParameterSource("token", token).addValue("tenantId", tenantId)
                        .addValue("userId", userId).addValue("scope", scope));
        return token;
    }

    /**
     * The user the token was issued to, with its staff member: tenant_id, user_id, user_name, staff_id, name, org_id.
     * Null for an unknown token (or one whose user is gone).
     */
    public Map<String, Object> findUser(String token) {
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT t.tenant_id, u.id AS user_id, u.user_name, s.id AS staff_id,"
                        + " s.name, s.org_id FROM stub_ums_token t JOIN stub_ums_user u ON u.id = t.user_id"
                        + " JOIN stub_ums_staff s ON s.id = u.staff_id WHERE t.token = :token",
                new MapSqlParameterSource("token", token));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
