// Stand-in for the facility v2 server SDK client (IZhswJcssV2Service): water companies, plants, lines and units on table
// stub_jcssv2_water_company (db/platform.sql); plants, lines and units keep their facility ids of stub_sdk_facility.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ZhswJcssV2ServiceStub implements IZhswJcssV2Service {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<WaterCompanyVO> waterCompanyList(String tenantId, WaterCompanySearchDTO search) {
        StringBuilder sql = new StringBuilder("SELECT * FROM stub_jcssv2_water_company WHERE 1 = 1");
        MapSqlParameterSource p = new MapSqlParameterSource();
        if (StrUtil.isNotBlank(tenantId)) {
            sql.append(" AND tenant_id = :tenantId");
            p.addValue("tenantId", tenantId);
        }
        if (search == null) {
            search = new WaterCompanySearchDTO();
        }
        if (StrUtil.isNotBlank(search.getId())) {
            sql.append(" AND id = :id");
            p.addValue("id", search.getId());
        }
        if (StrUtil.isNotBlank(search.getTypeId())) {
            sql.append(" AND type_id = :typeId");
            p.addValue("typeId", search.getTypeId());
        }
        if (search.getDeptIdList() != null) {
            if (search.getDeptIdList().isEmpty()) {
                return new ArrayList<>();
            }
            sql.append(" AND dept_id IN (:deptIds)");
            p.addValue("deptIds", search.getDeptIdList());
        }
        if (StrUtil.isNotBlank(search.getBusinessTypeCodeLike())) {
            sql.append(" AND business_type_code LIKE :businessType");
            p.addValue("businessType", "%" + search.getBusinessTypeCodeLike() + "%");
        }
        return jdbc.queryForList(sql.append(" ORDER BY type_id, sort_num, id").toString(), p).stream().map(row -> {
            WaterCompanyVO vo = new WaterCompanyVO();
            vo.setId(row.get("id").toString());
            vo.setName(FactorStore.str(row.get("name")));
            vo.setCode(FactorStore.str(row.get("code")));
            vo.setTypeId(FactorStore.str(row.get("type_id")));
            vo.setParentId(FactorStore.str(row.get("parent_id")));
            vo.setDeptId(FactorStore.str(row.get("dept_id")));
            vo.setBusinessTypeCode(FactorStore.str(row.get("business_type_code")));
            vo.setBusinessTypeName(FactorStore.str(row.get("business_type_name")));
            vo.setSortNum(Convert.toInt(row.get("sort_num")));
            return vo;
        }).collect(Collectors.toList());
    }
}
