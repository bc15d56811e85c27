// Stand-in for the field-worker (zyry) server SDK client (IZyryRebornService): cleaners on table stub_zyry_cleaner
// (db/platform.sql).
package com.valdanix.cloud.stub.sdk;

import com.valdanix.cloud.sdk.api.dto.zyry.CleanerSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zyry.CleanerVO;
import com.valdanix.cloud.sdk.api.service.IZyryRebornService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ZyryRebornServiceStub implements IZyryRebornService {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<CleanerVO> cleanerList(String tenantId, CleanerSearchDTO search) {
        StringBuilder sql = new StringBuilder("SELECT id, staff_name, phone FROM stub_zyry_cleaner WHERE tenant_id = :tenantId");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        if (search != null && search.getIdList() != null) {
            if (search.getIdList().isEmpty()) {
                return new ArrayList<>();
            }
            sql.append(" AND id IN (:ids)");
            p.addValue("ids", search.getIdList());
        }
        return jdbc.query(sql.append(" ORDER BY id").toString(), p, new BeanPropertyRowMapper<>(CleanerVO.class));
    }
}
