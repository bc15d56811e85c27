// Stand-in for the pump control channel (a send handler of psfw's pump commands, chosen by
// PUMP_MACHINE_COMMON_OPERATE_SEND_HANDLER): each command and its send result go to stub_device_command (db/pump.sql);
// a pump with a switch factor (monitor item w_pump_bkt in stub_sdk_factor) takes it, and its switch value (1 open,
// 0 closed) is reported each minute (program's clock) from the send through the send-result callback's 10 minutes, the
// command's after-minutes and the 2 minutes either side that the result check reads, and is taken by the hours the store
// holds ahead, so the status read after the command sees what was sent.
package com.valdanix.cloud.stub.pump;

import com.valdanix.zhsw.psfw.domain.pumpmachinecommonoperatelog.PumpMachineCommonOperateLog;
import com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.sendhandler.IPumpMachineCommonOperateSendHandler;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service("StubPumpMachineSendHandler")
public class PumpCommandStubSendHandler implements IPumpMachineCommonOperateSendHandler {

    private static final int CALLBACK_MINUTES = 10;

    private static final int CHECK_MINUTES = 2;

    private final JdbcTemplate jdbc;

    public PumpCommandStubSendHandler(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Override
    public boolean send(String tenantId, String userId, PumpMachineCommonOperateLog log) {
        List<String> factorIds = jdbc.queryForList("SELECT id FROM stub_sdk_factor WHERE device_id = ? AND monitor_item_code = 'w_pump_bkt'",
                String.class, log.getDeviceId());
        Integer operateType = log.getOperateTypeKey();
        String reason = factorIds.isEmpty() ? "设备不在线" : operateType == null || operateType > 1 ? "无效指令" : null;
        jdbc.update("INSERT INTO stub_device_command (tenant_id, device_id, log_id, operate_type, send_time, success, reason)"
                + " VALUES (?, ?, ?, ?, NOW(), ?, ?)", tenantId, log.getDeviceId(), log.getId(), operateType, reason == null ? 1 : 0, reason);
        if (reason != null) {
            throw new IllegalStateException("发送指令请求失败：" + reason);
        }
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        int minutes = CALLBACK_MINUTES + (log.getAfterMinutes() == null ? 0 : log.getAfterMinutes()) + CHECK_MINUTES;
        for (String factorId : factorIds) {
            for (int i = 0; i <= minutes; i++) {
                jdbc.update("REPLACE INTO stub_sdk_factor_value (factor_id, frequency, data_time, value) VALUES (?, 'hour', ?, ?)",
                        factorId, now.plusMinutes(i), operateType);
            }
            jdbc.update("UPDATE stub_sdk_factor_value SET value = ? WHERE factor_id = ? AND frequency = 'hour' AND data_time > ?",
                    operateType, factorId, now);
        }
        return true;
    }
}
