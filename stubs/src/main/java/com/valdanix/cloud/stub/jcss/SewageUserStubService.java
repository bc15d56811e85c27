// Stand-in for the jcss service's dischargers (sewage users): ISewageUserService in-process, over the facility
// store's sewerage_user facilities (stub_sdk_facility; the licensed scale in data_json.drainagePermitScale).
package com.valdanix.cloud.stub.jcss;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.zhsw.jcss.dto.query.sewageuser.SewageUserListQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.request.sewageuser.SewageUserSaveUpdateDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.sewageuser.SewageUserInfoDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.ISewageUserService;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SewageUserStubService implements ISewageUserService {

    private static final String TYPE = "sewerage_user";

    private final JdbcTemplate jdbc;

    public SewageUserStubService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public List<SewageUserInfoDTO> sewageUserListSdk(String tenantId, String userId, SewageUserListQueryDTO query) {
        JcssNetworkStore.Where where = new JcssNetworkStore.Where()
                .eq("tenant_id", tenantId)
                .eq("type_code", TYPE)
                .eq("deleted", 0)
                .eq("id", query == null ? null : query.getFacilityId());
        return jdbc.query("SELECT id, tenant_id, code, name, data_json FROM stub_sdk_facility" + where.sql() + " ORDER BY code, id",
                (rs, i) -> {
                    SewageUserInfoDTO u = new SewageUserInfoDTO();
                    u.setId(rs.getString("id"));
                    u.setFacilityId(rs.getString("id"));
                    u.setTenantId(rs.getString("tenant_id"));
                    u.setCode(rs.getString("code"));
                    u.setName(rs.getString("name"));
                    JSONObject data = data(rs.getString("data_json"));
                    u.setDrainagePermitScale(data.getDouble("drainagePermitScale"));
                    u.setDistrictId(data.getString("districtId"));
                    u.setIfImportant(data.getBoolean("ifImportant"));
                    return u;
                }, where.args());
    }

    @Override
    public void update(String tenantId, String userId, SewageUserSaveUpdateDTO dto) {
        String id = dto.getFacilityId() != null ? dto.getFacilityId() : dto.getId();
        List<String> json = jdbc.queryForList("SELECT data_json FROM stub_sdk_facility WHERE id = ? AND tenant_id = ? AND type_code = ?",
                String.class, id, tenantId, TYPE);
        if (json.isEmpty()) {
            throw new IllegalArgumentException("排水户不存在: " + id);
        }
        JSONObject data = data(json.get(0));
        data.put("drainagePermitScale", dto.getDrainagePermitScale());
        jdbc.update("UPDATE stub_sdk_facility SET name = COALESCE(?, name), data_json = ? WHERE id = ? AND tenant_id = ?",
                dto.getName(), data.toJSONString(), id, tenantId);
    }

    private static JSONObject data(String json) {
        return json == null || json.trim().isEmpty() ? new JSONObject() : JSON.parseObject(json);
    }
}
