package com.valdanix.device;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** D2: device faults, their reports and the fault knowledge base. */
class DeviceFaultTest extends DeviceTestBase {

    private String newFault(String reason) {
        JSONObject fault = new JSONObject();
        fault.put("deviceId", "dev-wsp2-out");
        fault.put("startTime", "2026-01-05 08:00:00");
        fault.put("reason", reason);
        fault.put("faultSource", 1);
        assertThat(signedPost("/api/deviceFault/save", fault).getBoolean("data")).isTrue();
        return jdbc.queryForObject("SELECT id FROM zhsw_device_fault WHERE reason = ?", String.class, reason);
    }

    @Test
    void aFaultTakesTheDeviceIsClosedAndReported() {
        String reason = unique("读数跳变");
        String id = newFault(reason);

        JSONArray page = signedGet("/api/deviceFault/page?current=0&size=1000").getJSONObject("data").getJSONArray("rows");
        JSONObject listed = page.stream().map(f -> (JSONObject) f).filter(f -> id.equals(f.getString("id"))).findFirst().orElseThrow();
        assertThat(listed.getString("deviceCode")).isEqualTo(jdbc.queryForObject("SELECT code FROM stub_sdk_device WHERE id = 'dev-wsp2-out'", String.class));
        assertThat(listed.getString("statusName")).isEqualTo("未处理");
        assertThat(listed.getString("faultSourceName")).isEqualTo("人工上报");

        assertThat(signedPost("/api/deviceFault/finish", id).getBoolean("data")).isTrue();
        assertThat(jdbc.queryForMap("SELECT status, end_time FROM zhsw_device_fault WHERE id = ?", id))
                .containsEntry("status", 2).extractingByKey("end_time").isNotNull();

        assertThat(signedPost("/api/deviceFaultReport/createReport", Map.of("faultId", id)).getBoolean("data")).isTrue();
        JSONObject detail = signedGet("/api/deviceFault/getById?id=" + id).getJSONObject("data");
        assertThat(detail.getJSONObject("reportDTO").getString("faultId")).isEqualTo(id);
        assertThat(detail.getLong("duration")).isNotNull();
    }

    @Test
    void aFaultWithoutItsReasonIsRefused() {
        long faults = jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_device_fault", Long.class);
        JSONObject fault = new JSONObject();
        fault.put("deviceId", "dev-wsp2-out");
        fault.put("startTime", "2026-01-05 08:00:00");

        assertThat(refusal(signedPost("/api/deviceFault/save", fault))).isEqualTo("故障原因不可为空");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_device_fault", Long.class)).isEqualTo(faults);
    }

    @Test
    void theKnowledgeBaseKeepsAnEntryMadeFromAFault() {
        String id = newFault(unique("泵体异响"));
        String name = unique("异响");
        JSONObject entry = new JSONObject();
        entry.put("name", name);
        entry.put("type", "1");
        entry.put("deviceType", "WATER_PUMP");
        entry.put("phenomenon", "运行时异响");
        entry.put("maintenanceProposal", "更换轴承");
        entry.put("faultId", id);
        assertThat(signedPost("/api/deviceFaultKnowledgeBase/save", entry).getBoolean("data")).isTrue();

        JSONArray rows = signedGet("/api/deviceFaultKnowledgeBase/page?current=0&size=1000").getJSONObject("data").getJSONArray("rows");
        JSONObject saved = rows.stream().map(r -> (JSONObject) r).filter(r -> name.equals(r.getString("name"))).findFirst().orElseThrow();
        assertThat(saved.getString("typeName")).isEqualTo("机械故障");
        assertThat(saved.getString("deviceTypeName")).isEqualTo("Water Pump");

        JSONArray faults = signedGet("/api/deviceFault/page?current=0&size=1000").getJSONObject("data").getJSONArray("rows");
        assertThat(faults.stream().map(f -> (JSONObject) f).filter(f -> id.equals(f.getString("id"))))
                .singleElement().satisfies(f -> assertThat(f.getBoolean("isInKnowledgeBase")).isTrue());
    }

    @Test
    void statisticsCountTheFaultsOfTheRange() {
        newFault(unique("统计"));
        long inRange = jdbc.queryForObject("SELECT COUNT(*) FROM zhsw_device_fault WHERE deleted = 0 AND tenant_id = 't-zhsw'"
                + " AND start_time BETWEEN '2026-01-01 00:00:00' AND '2026-01-31 23:59:59'", Long.class);

        JSONObject statistics = signedGet("/api/deviceFault/faultStatistics?startTime=2026-01-01 00:00:00&endTime=2026-01-31 23:59:59")
                .getJSONObject("data");

        assertThat(statistics.getLong("faultCount")).isEqualTo(inRange);

        // a fault of a day of its own whose work order's last record waits to be done (xcgl's state 2)
        String id = newFault(unique("统计工单"));
        String day = LocalDate.of(2200, 1, 1).plusDays(System.nanoTime() % 200000).toString();
        String suffix = unique("st-");
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, state, start_time) VALUES (?, 't-zhsw', 0, 2, NOW())", "tr-" + suffix);
        jdbc.update("INSERT INTO zhsw_patrol_task_config (id, tenant_id, name, type, state, last_record_id, deleted) VALUES (?, 't-zhsw', ?, 3, 1, ?, 0)",
                "tc-" + suffix, "工单" + suffix, "tr-" + suffix);
        jdbc.update("UPDATE zhsw_device_fault SET relation_id = ?, start_time = ? WHERE id = ?", "tc-" + suffix, day + " 08:00:00", id);

        JSONObject ofTheDay = signedGet("/api/deviceFault/faultStatistics?startTime=" + day + " 00:00:00&endTime=" + day + " 23:59:59")
                .getJSONObject("data");

        assertThat(ofTheDay.getInteger("toBeCompleted")).isEqualTo(1);
        assertThat(ofTheDay.getInteger("inProgress")).isNull();
    }

    @Test
    void aFaultShowsItsWorkOrderFromXcglsTaskConfig() {
        String id = newFault(unique("工单"));
        String configId = unique("tc-");
        jdbc.update("INSERT INTO zhsw_patrol_task_config (id, tenant_id, name, type, state, last_record_id, deleted) VALUES (?, 't-zhsw', ?, 3, 1, NULL, 0)",
                configId, "工单" + configId);
        jdbc.update("UPDATE zhsw_device_fault SET relation_id = ? WHERE id = ?", configId, id);

        // the jcyj client's taskConfig/sdk/getDetail reaches xcgl's task config handler
        JSONObject detail = signedGet("/api/deviceFault/getById?id=" + id).getJSONObject("data");
        assertThat(detail.getJSONObject("taskConfigDetailDTO").getString("name")).isEqualTo("工单" + configId);
    }

    @Test
    void aWorkOrderSavedForAFaultIsXcglsTaskConfig() {
        String id = newFault(unique("工单"));
        String suffix = unique("wo-");
        jdbc.update("INSERT INTO zhsw_patrol_business_type (id, tenant_id, name, job_class, deleted) VALUES (?, 't-zhsw', ?, 'XJ', 0)",
                "bt-" + suffix, "维修" + suffix);
        JSONObject req = new JSONObject();
        req.put("faultId", id);
        req.put("name", "工单" + suffix);
        req.put("type", 3);
        req.put("state", 1);
        req.put("businessTypeId", "bt-" + suffix);
        req.put("startTime", "2031-01-01T08:00:00");
        HttpHeaders headers = signedIn();
        // the platform's gateway hands the signed-in tenant on as a header
        headers.set("tenantId", "t-zhsw");
        headers.setContentType(MediaType.APPLICATION_JSON);
        JSONObject saved = JSON.parseObject(rest.exchange(DEVICE + "/api/deviceFault/saveRelation", HttpMethod.POST,
                new HttpEntity<>(req.toJSONString(), headers), String.class).getBody());
        assertThat(saved.getString("data")).as(saved.toJSONString()).isEqualTo(id);
        assertThat(jdbc.queryForObject("SELECT c.name FROM zhsw_patrol_task_config c JOIN zhsw_device_fault f ON f.relation_id = c.id WHERE f.id = ?",
                String.class, id)).isEqualTo("工单" + suffix);
    }
}
