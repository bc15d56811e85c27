// Stand-in for the jcss service's districts (metering partitions): IDistrictService in-process, on table stub_jcss_district.
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.DistrictQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.request.basic.DistrictSaveUpdateDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.DistrictDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IDistrictService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class DistrictStubService implements IDistrictService {

    private static final String COLUMNS = "id, tenant_id, name, code, parent_id, type, level, facility_id";

    private final JdbcTemplate jdbc;

    public DistrictStubService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public List<DistrictDTO> districtSdkList(DistrictQueryDTO query) {
        return districts(new JcssNetworkStore.Where()
                .eq("tenant_id", query.getTenantId())
                .eq("type", query.getType())
                .eq("parent_id", query.getParentId())
                .eq("level", query.getLevels() == null || query.getLevels().isEmpty() ? null : Integer.valueOf(query.getLevels())));
    }

    @Override
    public DistrictDTO getByFacilityId(String facilityId) {
        if (facilityId == null) {
            return null;
        }
        List<DistrictDTO> list = districts(new JcssNetworkStore.Where().eq("facility_id", facilityId));
        return list.isEmpty() ? null : list.get(0);
    }

    private List<DistrictDTO> districts(JcssNetworkStore.Where where) {
        return jdbc.query("SELECT " + COLUMNS + " FROM stub_jcss_district" + where.sql() + " ORDER BY code, id",
                (rs, i) -> {
                    DistrictDTO d = new DistrictDTO();
                    d.setId(rs.getString("id"));
                    d.setTenantId(rs.getString("tenant_id"));
                    d.setName(rs.getString("name"));
                    d.setCode(rs.getString("code"));
                    d.setParentId(rs.getString("parent_id"));
                    d.setType((Integer) rs.getObject("type"));
                    d.setLevel((Integer) rs.getObject("level"));
                    d.setFacilityId(rs.getString("facility_id"));
                    return d;
                }, where.args());
    }

    @Override
    public List<DistrictDTO> districtTree(DistrictQueryDTO query) {
        DistrictQueryDTO all = new DistrictQueryDTO();
        all.setTenantId(query.getTenantId());
        all.setType(query.getType());
        Map<String, DistrictDTO> byId = new LinkedHashMap<>();
        districtSdkList(all).forEach(d -> byId.put(d.getId(), d));
        List<DistrictDTO> roots = new ArrayList<>();
        for (DistrictDTO d : byId.values()) {
            DistrictDTO parent = d.getParentId() == null ? null : byId.get(d.getParentId());
            if (parent != null) {
                parent.getChildren().add(d);
            }
            boolean root = query.getParentId() != null ? query.getParentId().equals(d.getParentId()) : parent == null;
            if (root) {
                roots.add(d);
            }
        }
        return roots;
    }

    @Override
    public List<NameValueDTO> getDistrictList(DistrictQueryDTO query) {
        return districtSdkList(query).stream().map(d -> {
            NameValueDTO n = new NameValueDTO();
            n.setId(d.getId());
            n.setCode(d.getCode());
            n.setName(d.getName());
            n.setValue(d.getId());
            n.setLid(d.getParentId());
            n.setFacilityId(d.getFacilityId());
            n.setType(d.getType());
            n.setLevel(d.getLevel());
            return n;
        }).collect(Collectors.toList());
    }

    @Override
    public String save(DistrictSaveUpdateDTO dto) {
        String id = UUID.randomUUID().toString().replace("-", "");
        Integer level = 1;
        if (dto.getParentId() != null) {
            List<Integer> parent = jdbc.queryForList("SELECT level FROM stub_jcss_district WHERE id = ?", Integer.class, dto.getParentId());
            level = parent.isEmpty() || parent.get(0) == null ? 1 : parent.get(0) + 1;
        }
        jdbc.update("INSERT INTO stub_jcss_district (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                id, dto.getTenantId(), dto.getName(), dto.getCode(), dto.getParentId(),
                dto.getType() == null ? 2 : dto.getType(), level, id);
        return id;
    }

    @Override
    public String update(DistrictSaveUpdateDTO dto) {
        int n = jdbc.update("UPDATE stub_jcss_district SET name = COALESCE(?, name), code = COALESCE(?, code), parent_id = COALESCE(?, parent_id) WHERE id = ? AND tenant_id = ?",
                dto.getName(), dto.getCode(), dto.getParentId(), dto.getId(), dto.getTenantId());
        return n == 0 ? null : dto.getId();
    }
}
