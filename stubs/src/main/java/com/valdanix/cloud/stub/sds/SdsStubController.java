// Stand-in for the environment-data (SDS) server that chengfa and psfw call under vortex.url.sds-url: a device's factor
// readings by opc code, read from the factor store (FactorStore, db/sdk.sql); a device is named by its iot id, id or code.
// The reply carries both envelopes the callers read: {result, msg, ret} and {rc, ret}.
package com.valdanix.cloud.stub.sds;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.stub.sdk.FactorStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sds/deviceFactorData")
public class SdsStubController {

    private static final String FACTORS = "SELECT f.id, f.opc_code, d.iot_id FROM stub_sdk_factor f JOIN stub_sdk_device d ON d.id = f.device_id"
            + " WHERE (d.iot_id = :device OR d.id = :device OR d.code = :device)";

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Resource
    private FactorStore factorStore;

    /** A page (from 1) of the device's hourly readings of the factors in [start, end] (epoch ms), oldest first unless sort=desc. */
    @GetMapping({"findHistoryData", "findHistoryDataRaw"})
    public Map<String, Object> findHistoryData(@RequestParam String deviceId, @RequestParam(required = false) String factorCodes,
                                               @RequestParam Long startDatetime, @RequestParam Long endDatetime,
                                               @RequestParam(defaultValue = "1") Integer pageIndex,
                                               @RequestParam(defaultValue = "1000") Integer pageSize,
                                               @RequestParam(required = false) String sort) {
        Map<String, String> opcByFactor = factors(deviceId, factorCodes);
        List<Map<String, Object>> rows = opcByFactor.isEmpty() ? new ArrayList<>()
                : jdbc.queryForList("SELECT factor_id, data_time, value FROM stub_sdk_factor_value WHERE factor_id IN (:ids)"
                        + " AND frequency = 'hour' AND data_time BETWEEN :start AND :end ORDER BY data_time "
                        + ("desc".equalsIgnoreCase(sort) ? "DESC" : "ASC") + ", factor_id",
                new MapSqlParameterSource("ids", opcByFactor.keySet()).addValue("start", new Date(startDatetime))
                        .addValue("end", new Date(endDatetime)));
        int size = Math.max(pageSize, 1);
        int from = (Math.max(pageIndex, 1) - 1) * size;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", rows.size());
        page.put("items", rows.stream().skip(from).limit(size).map(row -> item(deviceId, opcByFactor.get(row.get("factor_id").toString()), row))
                .collect(Collectors.toList()));
        return success(page);
    }

    /** The latest hourly reading of each factor of each device (ids comma-separated), by device. */
    @GetMapping("getRealTimeDataBatch")
    public Map<String, Object> getRealTimeDataBatch(@RequestParam String deviceIds) {
        Map<String, List<Map<String, Object>>> result = new LinkedHashMap<>();
        for (String deviceId : StrUtil.split(deviceIds, ',', true, true)) {
            Map<String, String> opcByFactor = factors(deviceId, null);
            List<Map<String, Object>> items = new ArrayList<>();
            if (!opcByFactor.isEmpty()) {
                for (Map<String, Object> row : factorStore.latest(opcByFactor.keySet(), FactorStore.HOUR)) {
                    items.add(item(deviceId, opcByFactor.get(row.get("factor_id").toString()), row));
                }
            }
            result.put(deviceId, items);
        }
        return success(result);
    }

    private Map<String, String> factors(String deviceId, String factorCodes) {
        StringBuilder sql = new StringBuilder(FACTORS);
        MapSqlParameterSource p = new MapSqlParameterSource("device", deviceId);
        if (StrUtil.isNotBlank(factorCodes)) {
            sql.append(" AND f.opc_code IN (:codes)");
            p.addValue("codes", StrUtil.split(factorCodes, ',', true, true));
        }
        Map<String, String> opcByFactor = new LinkedHashMap<>();
        jdbc.queryForList(sql.toString(), p).forEach(row -> opcByFactor.put(row.get("id").toString(), FactorStore.str(row.get("opc_code"))));
        return opcByFactor;
    }

    private static Map<String, Object> item(String deviceId, String code, Map<String, Object> row) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("deviceId", deviceId);
        item.put("code", code);
        item.put("value", FactorStore.text(row.get("value")));
        item.put("time", Convert.toDate(row.containsKey("data_time") ? row.get("data_time") : row.get("period_time")).getTime());
        return item;
    }

    private static Map<String, Object> success(Object ret) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 0);
        reply.put("rc", 0);
        reply.put("msg", null);
        reply.put("ret", ret);
        return reply;
    }
}
