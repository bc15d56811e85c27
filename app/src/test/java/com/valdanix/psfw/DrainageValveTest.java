/*
 * Drives the drainage valve endpoints. newValve saves a closed valve at aperture 0 and returns its
 * row id from the table. operation posts an operation record against that id. valveState reads the
 * stored switch state and aperture back as "state:aperture". Each test creates its own valve, so
 * the state checks see only their own records.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;

/** P7: a drainage valve's operation record moves its aperture and switch state, within the aperture the valve can take. */
class DrainageValveTest extends PsfwTestBase {

    private static final String VALVE = "/api/cctv/drainageValve";

    private String newValve(String code) {
        JSONObject valve = new JSONObject();
        valve.put("drainageValveId", code);
        valve.put("code", code);
        valve.put("name", "排水阀" + code);
        valve.put("switchStateKey", "close");
        valve.put("runningStateKey", "normal");
        valve.put("currentAperture", 0);
        assertThat(postAs(VALVE + "/realTimeDynamic/save", valve).getInteger("result")).isZero();
        // The id is not taken from the save response; the row is found by the code just saved.
        return jdbc.queryForObject("select id from zhsw_drainage_value_real_time_dynamic where code = ?", String.class, code);
    }

    /**
     * pre sets the state before the operation: 0 means close, any other aperture means half_open.
     * aperture is sent as the operation's currentAperture.
     */
    private JSONObject operation(String valveId, String type, int pre, int aperture) {
        JSONObject op = new JSONObject();
        op.put("drainageValveRealTimeDynamicId", valveId);
        op.put("drainageValveName", "排水阀");
        op.put("drainageValveCode", valveId);
        op.put("drainageValveId", valveId);
        op.put("preOperationSwitchStateKey", pre == 0 ? "close" : "half_open");
        op.put("preOperationAperture", pre);
        op.put("operationSwitchTypeKey", type);
        op.put("currentAperture", aperture);
        op.put("operationDirectionKey", "clockwise");
        op.put("operationTime", "2031-03-04 05:00:00");
        op.put("operationUserId", "u-admin");
        op.put("runningStateKey", "normal");
        return postAs(VALVE + "/operationRecord/save", op);
    }

    private String valveState(String id) {
        return jdbc.queryForObject("select concat(switch_state_key, ':', current_aperture) from zhsw_drainage_value_real_time_dynamic where id = ?",
                String.class, id);
    }

    @Test
    void anOperationMovesTheValveAndIsRecorded() {
        String id = newValve(unique("PQF-"));

        assertThat(operation(id, "open", 0, 40).getInteger("result")).isZero();
        // Opening by 40 from a closed valve at 0 leaves it half open at 40.
        assertThat(valveState(id)).isEqualTo("half_open:40");
        assertThat(jdbc.queryForObject("select count(*) from zhsw_drainage_value_operation_record where drainage_valve_real_time_dynamic_id = ?",
                Long.class, id)).isEqualTo(1);
    }

    @Test
    void deletingTheOnlyOperationPutsTheValveBackAsItWasBefore() {
        String id = newValve(unique("PQF-"));
        // The valve is moved straight in the table to half_open at 30, so the operation's pre
        // values match a state the service did not set itself.
        jdbc.update("update zhsw_drainage_value_real_time_dynamic set switch_state_key = 'half_open', current_aperture = 30 where id = ?", id);
        assertThat(operation(id, "open", 30, 10).getInteger("result")).isZero();

        String record = jdbc.queryForObject("select id from zhsw_drainage_value_operation_record where drainage_valve_real_time_dynamic_id = ?", String.class, id);
        assertThat(postAs(VALVE + "/operationRecord/deleteById", Map.of("id", record)).getInteger("result")).isZero();
        // Deleting the only record puts back the state sent as pre-operation, half_open:30, rather
        // than the state after the operation.
        assertThat(valveState(id)).isEqualTo("half_open:30");
    }

    @Test
    void anApertureBeyondTheValveIsRefused() {
        String id = newValve(unique("PQF-"));

        // Closing by 10 from 0 would leave -10, outside the 0 to 100 range named in the refusal,
        // so the valve keeps close:0.
        assertThat(refusal(operation(id, "close", 0, 10))).isEqualTo("开度后范围只允许0~100");
        assertThat(valveState(id)).isEqualTo("close:0");
    }

    @Test
    void theBackgroundExportWithAQueryKeepsTheHeadersTenant() throws InterruptedException {
        newValve(unique("PQF-"));

        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", "u-admin");
        // The parameters URI variable carries an empty JSON query. The data field of the response
        // is the export log id.
        String exportId = JSONObject.parseObject(rest.postForObject(PSFW + VALVE + "/realTimeDynamic/exportNew?parameters={p}",
                new HttpEntity<>(headers), String.class, "{}")).getString("data");
        // The export completes in the background, so the log row is waited on until it is finished
        // and carries the tenant from the request header.
        assertThat(awaitCount(1, "SELECT count(*) FROM vfs_export_log WHERE id = ? AND tenant_id = ? AND finish = 1", exportId, TENANT)).isEqualTo(1);
    }
}
