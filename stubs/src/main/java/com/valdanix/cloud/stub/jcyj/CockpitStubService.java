// Stand-in for the jcyj SDK's cockpit service (ICockpitService): the alarm ranking of facilities is counted on the
// device platform stand-in's store (stub_sdk_alarm of the devices on stub_sdk_facility, db/sdk.sql and db/platform.sql).
package com.valdanix.cloud.stub.jcyj;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.zhsw.jcyj.api.ICockpitService;
import com.valdanix.cloud.zhsw.jcyj.dto.request.cockpit.FacilityWarnReqDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.ChartDTO;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class CockpitStubService implements ICockpitService {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<ChartDTO> queryWarnRank(FacilityWarnReqDTO req) {
        StringBuilder sql = new StringBuilder("SELECT f.name, COUNT(*) AS cnt FROM stub_sdk_alarm a"
                + " JOIN stub_sdk_device d ON d.id = a.device_id JOIN stub_sdk_facility f ON f.id = d.facility_id"
                + " WHERE a.tenant_id = :tenantId");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", req.getTenantId());
        if (StrUtil.isNotBlank(req.getFacilityTypeCode())) {
            sql.append(" AND f.type_code = :typeCode");
            p.addValue("typeCode", req.getFacilityTypeCode());
        }
        if (req.getFacilityClassCode() != null) {
            sql.append(" AND JSON_VALUE(f.data_json, '$.facilityClassCode') = :classCode");
            p.addValue("classCode", req.getFacilityClassCode().toString());
        }
        if (StrUtil.isNotBlank(req.getStartTime())) {
            sql.append(" AND a.alarm_start_time >= :begin");
            p.addValue("begin", DateUtil.parse(req.getStartTime()).toJdkDate());
        }
        if (StrUtil.isNotBlank(req.getEndTime())) {
            sql.append(" AND a.alarm_start_time <= :end");
            p.addValue("end", DateUtil.parse(req.getEndTime()).toJdkDate());
        }
        sql.append(" GROUP BY f.id, f.name ORDER BY cnt DESC, f.name");
        return jdbc.queryForList(sql.toString(), p).stream().map(row -> {
            ChartDTO chart = new ChartDTO();
            chart.setName(StrUtil.toStringOrNull(row.get("name")));
            chart.setValue(row.get("cnt").toString());
            chart.setUnit("次");
            return chart;
        }).collect(Collectors.toList());
    }
}
