/*
 * Seeds a pump device bound to a pump station facility, with a switch-state factor that currently
 * reads off. It then sends open and close commands through the operate-log execute handler. The
 * open test follows one command through sending, the notified send result and the follow-up job;
 * the second test checks that a wrong password sends nothing. Each test gets a new device id, so
 * lookups by device id see only that test's rows.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** P8: a pump command goes through the pump control stand-in, which records it and switches the pump. */
class PumpCommandTest extends PsfwTestBase {

    private static final String LOG = "/api/pumpMachineCommonOperateLog";

    private String device;

    /**
     * The hourly factor value 0 at the current hour is what makes the pump read as off before the
     * command. INSERT IGNORE keeps the shared password setting from failing when it already
     * exists.
     */
    @BeforeEach
    void pumpWithASwitchFactor() {
        device = unique("dev-pump-");
        jdbc.update("INSERT INTO stub_sdk_device (id, tenant_id, code, name, device_type_id, facility_id, deleted) VALUES (?, 't-zhsw', ?, '2号泵', 'WATER_PUMP', 'fac-ps-1', 0)",
                device, device);
        jdbc.update("INSERT INTO stub_sdk_device_binding (device_id, object_id, object_name, start_time) VALUES (?, 'fac-ps-1', 'Hanjiang', NOW())", device);
        jdbc.update("INSERT INTO stub_sdk_factor (id, tenant_id, facility_id, device_id, factor_code, factor_name, monitor_item_code)"
                + " VALUES (?, 't-zhsw', 'fac-ps-1', ?, 'w_pump_bkt', '开关状态', 'w_pump_bkt')", "f-" + device, device);
        jdbc.update("INSERT INTO stub_sdk_factor_value (factor_id, frequency, data_time, value)"
                + " VALUES (?, 'hour', DATE_FORMAT(NOW(), '%Y-%m-%d %H:00:00'), 0)", "f-" + device);
        jdbc.update("INSERT IGNORE INTO stub_ums_param_setting (id, tenant_id, parm_type_code, parm_code, parm_name, order_index)"
                + " VALUES ('pwd-pump', 't-zhsw', 'param_pumpmachinecommonoperatelogpwd', '123456', '泵机操作密码', 1)");
    }

    /**
     * Wraps one log entry, with a fresh object id and the given operate type (1 opens the pump),
     * and sends it with the password in otherParameter.
     */
    private JSONObject command(String pwd, int operateType) {
        JSONObject log = new JSONObject();
        log.put("sourceKey", "manual");
        log.put("objectId", unique("obj-"));
        log.put("facilityId", "fac-ps-1");
        log.put("facilityName", "Hanjiang");
        log.put("deviceId", device);
        log.put("deviceName", "2号泵");
        log.put("operateTypeKey", operateType);
        log.put("operateTime", "2031-03-04 05:00:00");
        JSONObject in = new JSONObject();
        in.put("otherParameter", Collections.singletonMap("pwd", pwd));
        in.put("commonOperateSaveLogs", Collections.singletonList(log));
        return postAs(LOG + "/execute", in);
    }

    @Test
    void openCommandIsSentRecordedAndSwitchesThePump() throws InterruptedException {
        JSONObject answer = command("123456", 1);

        // The answer echoes the log: the pump was off before, and the content names the open
        // action and the pump.
        assertThat(answer.getJSONArray("data")).singleElement().satisfies(l -> {
            assertThat(((JSONObject) l).getString("beforeStatusValue")).isEqualTo("关");
            assertThat(((JSONObject) l).getString("operateContent")).isEqualTo("开2号泵");
        });
        // The command is recorded as successful, and the pump's latest switch value becomes 1.
        assertThat(jdbc.queryForObject("select success from stub_device_command where device_id = ?", Integer.class, device)).isEqualTo(1);
        assertThat(jdbc.queryForObject("select value from stub_sdk_factor_value where factor_id = ? order by data_time desc limit 1",
                Integer.class, "f-" + device)).isEqualTo(1);

        JSONObject result = new JSONObject();
        result.put("deviceId", device);
        result.put("success", true);
        // Reporting a successful send marks the log as sent.
        postAs(LOG + "/testNotifySendResult", result);
        assertThat(jdbc.queryForObject("select send_success_value from zhsw_pump_machine_common_operate_log where device_id = ?",
                String.class, device)).isEqualTo("发送成功");
        // While that command is still in flight, a close command for the same pump is refused.
        assertThat(refusal(command("123456", 0))).isEqualTo("2号泵存在正在发送的指令，请稍后重试");
        // The send end time is moved six minutes back before the follow-up job runs; after the
        // job, the log is expected to read as executed.
        jdbc.update("update zhsw_pump_machine_common_operate_log set send_end_time = ? where device_id = ?",
                LocalDateTime.now().minusMinutes(6), device);
        assertThat(runJobResult("sendCommandAfterHandle", "")).startsWith("Result: handleCode=200");
        assertThat(jdbc.queryForObject("select operate_success_value from zhsw_pump_machine_common_operate_log where device_id = ?",
                String.class, device)).isEqualTo("执行成功");
    }

    @Test
    void aWrongPasswordSendsNothing() {
        // A wrong password is refused, and no device command row is written.
        assertThat(refusal(command("wrong", 1))).isEqualTo("密码不正确");
        assertThat(jdbc.queryForObject("select count(*) from stub_device_command where device_id = ?", Long.class, device)).isZero();
    }
}
