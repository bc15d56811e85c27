// Store shared by the factor SDK stand-ins: factors and their hourly/daily values on tables stub_sdk_factor* (db/sdk.sql).
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorSdkDTO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class FactorStore {

    public static final String HOUR = "hour";
    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    /** The stored or aggregated period a collect frequency reads: day, month, year; hour for the rest (realtime, minutes, hours). */
    public static String period(String collectFrequency) {
        String f = StrUtil.blankToDefault(collectFrequency, HOUR).toLowerCase();
        if (f.startsWith(DAY) || f.equals("week")) {
            return DAY;
        }
        if (f.equals(MONTH)) {
            return MONTH;
        }
        if (f.equals(YEAR) || f.equals("season")) {
            return YEAR;
        }
        return HOUR;
    }

    public static String timeDesc(String period, Date time) {
        switch (period) {
            case DAY:
                return DateUtil.format(time, "yyyy-MM-dd");
            case MONTH:
                return DateUtil.format(time, "yyyy-MM");
            case YEAR:
                return DateUtil.format(time, "yyyy");
            default:
                return DateUtil.format(time, "yyyy-MM-dd HH:mm:ss");
        }
    }

    public static String text(Object value) {
        if (value == null) {
            return null;
        }
        return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
    }

    /** Factors of the tenant matching the query; a given but empty set matches nothing. */
    public List<Map<String, Object>> factors(String tenantId, MonitorFactorQuerySdkDTO query) {
        StringBuilder sql = new StringBuilder("SELECT * FROM stub_sdk_factor WHERE 1 = 1");
        MapSqlParameterSource p = new MapSqlParameterSource();
        if (StrUtil.isNotBlank(tenantId)) {
            sql.append(" AND tenant_id = :tenantId");
            p.addValue("tenantId", tenantId);
        }
        if (query != null) {
            eq(sql, p, "facility_id", "facilityId", query.getFacilityId());
            in(sql, p, "facility_id", "facilityIds", query.getFacilityIds());
            eq(sql, p, "device_id", "deviceId", query.getDeviceId());
            in(sql, p, "device_id", "deviceIds", query.getDeviceIds());
            eq(sql, p, "factor_code", "factorCode", query.getFactorCode());
            in(sql, p, "factor_code", "factorCodes", query.getFactorCodes());
            eq(sql, p, "opc_code", "opcCode", query.getOpcCode());
            eq(sql, p, "monitor_item_code", "monitorItemCode", query.getMonitorItemCode());
            in(sql, p, "monitor_item_code", "monitorItemCodes", query.getMonitorItemCodes());
            in(sql, p, "monitor_type_code", "monitorTypeCodes", query.getMonitorTypeCodes());
        }
        return jdbc.queryForList(sql.append(" ORDER BY facility_id, factor_code").toString(), p);
    }

    /** Values of the factors in [start, end] for the period, oldest first: period_time, factor_id, value. */
    public List<Map<String, Object>> values(Collection<String> factorIds, String period, Date start, Date end) {
        MapSqlParameterSource p = new MapSqlParameterSource("ids", factorIds).addValue("start", start).addValue("end", end);
        if (HOUR.equals(period) || DAY.equals(period)) {
            p.addValue("frequency", period);
            return jdbc.queryForList("SELECT factor_id, data_time AS period_time, value FROM stub_sdk_factor_value"
                    + " WHERE factor_id IN (:ids) AND frequency = :frequency"
                    + " AND data_time BETWEEN :start AND :end ORDER BY data_time, factor_id", p);
        }
        String format = MONTH.equals(period) ? "%Y-%m-01" : "%Y-01-01";
        p.addValue("format", format);
        return jdbc.queryForList("SELECT v.factor_id, CAST(DATE_FORMAT(v.data_time, :format) AS DATETIME) AS period_time,"
                + " ROUND(IF(f.aggregate = 'sum', SUM(v.value), AVG(v.value)), 4) AS value"
                + " FROM stub_sdk_factor_value v JOIN stub_sdk_factor f ON f.id = v.factor_id"
                + " WHERE v.factor_id IN (:ids) AND v.frequency = 'day' AND v.data_time BETWEEN :start AND :end"
                + " GROUP BY v.factor_id, f.aggregate, DATE_FORMAT(v.data_time, :format) ORDER BY period_time, v.factor_id", p);
    }

    /** The latest value up to now of each factor for the period (hour or day): factor_id, period_time, value. */
    public List<Map<String, Object>> latest(Collection<String> factorIds, String period) {
        return jdbc.queryForList("SELECT v.factor_id, v.data_time AS period_time, v.value FROM stub_sdk_factor_value v"
                        + " JOIN (SELECT factor_id, MAX(data_time) AS mt FROM stub_sdk_factor_value WHERE factor_id IN (:ids)"
                        + " AND frequency = :frequency AND data_time <= NOW() GROUP BY factor_id) x"
                        + " ON x.factor_id = v.factor_id AND x.mt = v.data_time WHERE v.frequency = :frequency",
                new MapSqlParameterSource("ids", factorIds).addValue("frequency", period));
    }

    /** Copies a factor row into a factor DTO. */
    public static <T extends MonitorFactorSdkDTO> T fill(T dto, Map<String, Object> factor) {
        dto.setFacilityId(str(factor.get("facility_id")));
        dto.setDeviceId(str(factor.get("device_id")));
        dto.setFactorCode(str(factor.get("factor_code")));
        dto.setFactorName(str(factor.get("factor_name")));
        dto.setName(str(factor.get("factor_name")));
        dto.setOpcCode(str(factor.get("opc_code")));
        dto.setMonitorItemCode(str(factor.get("monitor_item_code")));
        dto.setMonitorTypeCode(str(factor.get("monitor_type_code")));
        dto.setMonitorTypeName(str(factor.get("monitor_type_name")));
        dto.setUnit(str(factor.get("unit")));
        return dto;
    }

    public static String str(Object value) {
        return value == null ? null : value.toString();
    }

    private static void eq(StringBuilder sql, MapSqlParameterSource p, String column, String name, String value) {
        if (StrUtil.isNotBlank(value)) {
            sql.append(" AND ").append(column).append(" = :").append(name);
            p.addValue(name, value);
        }
    }

    private static void in(StringBuilder sql, MapSqlParameterSource p, String column, String name, Collection<?> values) {
        if (values == null) {
            return;
        }
        if (CollUtil.isEmpty(values)) {
            sql.append(" AND 1 = 0");
            return;
        }
        sql.append(" AND ").append(column).append(" IN (:").append(name).append(")");
        p.addValue(name, new HashSet<>(values));
    }
}
