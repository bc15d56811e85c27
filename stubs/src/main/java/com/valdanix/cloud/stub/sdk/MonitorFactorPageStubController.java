// Stand-in for the device platform's monitor-factor page (POST /cloud/device/monitor/factor/page, a form), that psfw's
// IMonitorFactorBaseService calls at the device URL: the factors of the SDK stand-in's store (stub_sdk_factor) with
// their facility, filtered as the form asks and paged.
package com.valdanix.cloud.stub.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MonitorFactorPageStubController {

    @Resource
    private FactorStore store;

    @Resource
    private JdbcTemplate jdbc;

    @PostMapping("/cloud/device/monitor/factor/page")
    public JSONObject page(@RequestHeader("tenantId") String tenantId, @RequestParam Map<String, String> form) {
        MonitorFactorQuerySdkDTO query = new MonitorFactorQuerySdkDTO();
        query.setFacilityId(form.get("facilityId"));
        query.setFacilityIds(set(form.get("facilityIds")));
        query.setDeviceId(form.get("deviceId"));
        query.setDeviceIds(set(form.get("deviceIds")));
        query.setFactorCode(form.get("factorCode"));
        query.setMonitorItemCode(form.get("monitorItemCode"));
        query.setMonitorItemCodes(set(form.get("monitorItemCodes")));
        String name = form.get("facilityCodeName");
        List<JSONObject> rows = new ArrayList<>();
        for (Map<String, Object> f : store.factors(tenantId, query)) {
            String facilityId = FactorStore.str(f.get("facility_id"));
            List<Map<String, Object>> facility = jdbc.queryForList("SELECT code, name, type_code FROM stub_sdk_facility WHERE id = ?", facilityId);
            String code = facility.isEmpty() ? null : FactorStore.str(facility.get(0).get("code"));
            String facilityName = facility.isEmpty() ? null : FactorStore.str(facility.get(0).get("name"));
            if (name != null && !name.isEmpty() && !(contains(code, name) || contains(facilityName, name))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", f.get("id"));
            row.put("tenantId", tenantId);
            row.put("facilityId", facilityId);
            row.put("facilityCode", code);
            row.put("facilityName", facilityName);
            row.put("facilityType", facility.isEmpty() ? null : facility.get(0).get("type_code"));
            row.put("deviceId", f.get("device_id"));
            row.put("factorCode", f.get("factor_code"));
            row.put("factorName", f.get("factor_name"));
            row.put("opcCode", f.get("opc_code"));
            row.put("monitorItemCode", f.get("monitor_item_code"));
            row.put("monitorTypeCode", f.get("monitor_type_code"));
            row.put("monitorTypeName", f.get("monitor_type_name"));
            row.put("unit", f.get("unit"));
            rows.add(row);
        }
        int page = parse(form.get("page"), 0);
        int size = parse(form.get("size"), 20);
        JSONObject data = new JSONObject();
        data.put("total", rows.size());
        data.put("rows", rows.stream().skip((long) page * size).limit(size).collect(Collectors.toList()));
        JSONObject answer = new JSONObject();
        answer.put("result", 0);
        answer.put("data", data);
        return answer;
    }

    /** A form value holding a JSON array (as the caller's form writer sends a collection) or one value. */
    private static Set<String> set(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (value.startsWith("[")) {
            return new LinkedHashSet<>(JSON.parseArray(value, String.class));
        }
        Set<String> one = new LinkedHashSet<>();
        one.add(value);
        return one;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    private static int parse(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
