/*
 * Seeds four alarms straight into the alarm table under a tenant made fresh for this run, then
 * asks the workbench for the alarm overview of one month with that tenant in the tenantId header.
 * Because the tenant is new, no other test's alarms can enter the counts.
 */
package com.valdanix.lifecircle;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * L8 workbench: the alarm overview of a tenant's window counts its alarms, those still occurring
 * and those handled, with the handled share in percent (alarms are rows of the alarm-centre
 * stand-in).
 */
class WorkbenchTest extends LifeCircleTestBase {

    @Test
    void alarmOverviewCountsTheWindowsAlarms() {
        String tenant = unique("t-wb-");
        String deviceId = newDevice("LEVEL_METER", "fac-sp-1");
        alarm(tenant, deviceId, "OCCURRING", "UNCONFIRMED", "2026-03-02 10:00:00");
        alarm(tenant, deviceId, "OCCURRING", "UNCONFIRMED", "2026-03-03 10:00:00");
        alarm(tenant, deviceId, "OVER", "CONFIRMED", "2026-03-04 10:00:00");
        // This alarm falls after the window's end and must be left out of every count.
        alarm(tenant, deviceId, "OVER", "CONFIRMED", "2026-04-04 10:00:00");

        HttpHeaders headers = signedIn();
        // set replaces the tenantId value that signedIn added, instead of sending the header
        // twice.
        headers.set("tenantId", tenant);
        String answer = rest.exchange(DLC + "/api/workbench/getWarnAnalysis?startTime=2026-03-01 00:00:00&endTime=2026-03-31 23:59:59",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
        JSONObject overview = JSON.parseObject(answer).getJSONObject("data");
        // Three alarms lie in the window: two still OCCURRING and one OVER and CONFIRMED.
        assertThat(overview.getInteger("alarmCount")).isEqualTo(3);
        assertThat(overview.getInteger("onAlarmCount")).isEqualTo(2);
        assertThat(overview.getInteger("dealCount")).isEqualTo(1);
        // One handled alarm out of three: 1 / 3 × 100 = 33.333…, expected rounded to two decimals
        // as 33.33.
        assertThat(overview.getDouble("dealRate")).isEqualTo(33.33);
    }

    private void alarm(String tenant, String deviceId, String status, String handleStatus, String start) {
        jdbc.update("INSERT INTO stub_sdk_alarm (id, tenant_id, device_id, alarm_status, alarm_handle_status, alarm_start_time) VALUES (?, ?, ?, ?, ?, ?)",
                unique("al-"), tenant, deviceId, status, handleStatus, start);
    }
}
