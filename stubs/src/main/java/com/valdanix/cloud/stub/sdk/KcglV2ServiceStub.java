// Stand-in for the inventory (kcgl) server SDK client (IKcglV2Service): storehouses, material types and stock movements on
// tables stub_kcgl_* (db/platform.sql).
package com.valdanix.cloud.stub.sdk;

import com.valdanix.cloud.sdk.api.dto.kcgl.MaterialTypeCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.MaterialTypeDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseInDetailCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseInDetailDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseOutDetailCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseOutDetailDTO;
import com.valdanix.cloud.sdk.api.service.IKcglV2Service;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class KcglV2ServiceStub implements IKcglV2Service {

    private static final String STOCK = "SELECT id, storehouse_id, material_type_id, material_goods_code, stock_date AS %s, num"
            + " FROM stub_kcgl_stock WHERE tenant_id = :tenantId AND direction = :direction"
            + " AND (:start IS NULL OR stock_date >= :start) AND (:end IS NULL OR stock_date <= :end) ORDER BY stock_date, id";

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<MaterialTypeDTO> materialTypeDTOList(MaterialTypeCriteria criteria) {
        return jdbc.query("SELECT id, parent_id, code, name FROM stub_kcgl_material_type WHERE tenant_id = :tenantId ORDER BY code",
                new MapSqlParameterSource("tenantId", criteria.getTenantId()), new BeanPropertyRowMapper<>(MaterialTypeDTO.class));
    }

    @Override
    public DataStore<StorehouseDTO> storehousePage(StorehouseCriteria criteria) {
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", criteria.getTenantId());
        Long total = jdbc.queryForObject("SELECT COUNT(*) FROM stub_kcgl_storehouse WHERE tenant_id = :tenantId", p, Long.class);
        int size = criteria.getSize() == null || criteria.getSize() <= 0 ? 10 : criteria.getSize();
        int page = criteria.getPage() == null ? 0 : Math.max(criteria.getPage(), 0);
        List<StorehouseDTO> rows = jdbc.query("SELECT id, name, dept_id FROM stub_kcgl_storehouse WHERE tenant_id = :tenantId"
                        + " ORDER BY id LIMIT :size OFFSET :offset", p.addValue("size", size).addValue("offset", page * size),
                new BeanPropertyRowMapper<>(StorehouseDTO.class));
        return new DataStore<>(total == null ? 0 : total, rows);
    }

    @Override
    public List<StorehouseInDetailDTO> storehouseInDetailList(StorehouseInDetailCriteria criteria) {
        return jdbc.query(String.format(STOCK, "in_date"), stock(criteria.getTenantId(), "in", criteria.getStartDate(), criteria.getEndDate()),
                new BeanPropertyRowMapper<>(StorehouseInDetailDTO.class));
    }

    @Override
    public List<StorehouseOutDetailDTO> storehouseOutDetailList(StorehouseOutDetailCriteria criteria) {
        return jdbc.query(String.format(STOCK, "out_date"), stock(criteria.getTenantId(), "out", criteria.getStartDate(), criteria.getEndDate()),
                new BeanPropertyRowMapper<>(StorehouseOutDetailDTO.class));
    }

    private static MapSqlParameterSource stock(String tenantId, String direction, Date start, Date end) {
        return new MapSqlParameterSource("tenantId", tenantId).addValue("direction", direction).addValue("start", start).addValue("end", end);
    }
}
