// Stand-in for the factor SDK indicator client (IMonitorIndicatorService): indicators on stub_sdk_indicator, values from the daily factor values.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataBaseSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorIndicatorFactorBindSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorIndicatorFactorBindSdkVO;
import com.valdanix.cloud.sdk.api.service.IMonitorIndicatorService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class MonitorIndicatorServiceStub implements IMonitorIndicatorService {

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<IndicatorDataBaseSdkDTO> getHistoryValuesForList(String tenantId, IndicatorDataSdkQueryDTO query) {
        if (CollUtil.isEmpty(query.getFacilityIds()) || CollUtil.isEmpty(query.getIndicatorCodes())) {
            return new ArrayList<>();
        }
        Date start = query.getStartDatetime() == null ? DateUtil.parse("1970-01-01") : query.getStartDatetime();
        Date end = query.getEndDatetime() == null ? new Date() : query.getEndDatetime();
        return jdbc.query("SELECT f.facility_id, i.code, i.name, v.data_time, v.value FROM stub_sdk_indicator i"
                        + " JOIN stub_sdk_factor f ON f.monitor_item_code = i.monitor_item_code"
                        + " JOIN stub_sdk_factor_value v ON v.factor_id = f.id AND v.frequency = 'day'"
                        + " WHERE f.tenant_id = :tenantId AND f.facility_id IN (:facilityIds) AND i.code IN (:codes)"
                        + " AND v.data_time BETWEEN :start AND :end ORDER BY f.facility_id, i.code, v.data_time",
                new MapSqlParameterSource("tenantId", tenantId).addValue("facilityIds", query.getFacilityIds())
                        .addValue("codes", query.getIndicatorCodes()).addValue("start", start).addValue("end", end),
                (rs, i) -> {
                    IndicatorDataBaseSdkDTO dto = new IndicatorDataBaseSdkDTO();
                    dto.setFacilityId(rs.getString(1));
                    dto.setIndicatorCode(rs.getString(2));
                    dto.setIndicatorName(rs.getString(3));
                    dto.setDataTime(DateUtil.format(rs.getTimestamp(4), "yyyy-MM-dd"));
                    dto.setValue(FactorStore.text(rs.getBigDecimal(5)));
                    return dto;
                });
    }

    @Override
    public List<MonitorIndicatorFactorBindSdkVO> getIndicatorFactorBindList(String tenantId, MonitorIndicatorFactorBindSdkQueryDTO query) {
        StringBuilder sql = new StringBuilder("SELECT id, code, name, facility_type, monitor_item_code FROM stub_sdk_indicator WHERE 1 = 1");
        MapSqlParameterSource p = new MapSqlParameterSource();
        if (query != null && StrUtil.isNotBlank(query.getFacilityType())) {
            sql.append(" AND facility_type = :facilityType");
            p.addValue("facilityType", query.getFacilityType());
        }
        return jdbc.query(sql.append(" ORDER BY code").toString(), p, (rs, i) -> {
            MonitorIndicatorFactorBindSdkVO vo = new MonitorIndicatorFactorBindSdkVO();
            vo.setIndicatorId(rs.getString(1));
            vo.setIndicatorCode(rs.getString(2));
            vo.setIndicatorName(rs.getString(3));
            vo.setFacilityType(rs.getString(4));
            vo.setFactorCode(rs.getString(5));
            return vo;
        });
    }
}
