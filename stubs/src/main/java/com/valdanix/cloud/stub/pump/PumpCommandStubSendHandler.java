// Stand-in for the pump control channel (a send handler of psfw's pump commands, chosen by
// PUMP_MACHINE_COMMON_OPERATE_SEND_HANDLER): each command and its send result go to stub_device_command (db/pump.sql);
// a pump with a switch factor (monitor item w_pump_bkt in stub_sdk_factor) takes it, and its switch value (1 open,
// 0 closed) is written as the current hour's value, so the status read after the command sees what was sent.
package com.valdanix.cloud.stub.pump;

import cn.hutool.core.date.DateUtil;

import com.valdanix.zhsw.psfw.domain.pumpmachinecommonoperatelog.PumpMachineCommonOperateLog;
import com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.sendhandler.IPumpMachineCommonOperateSendHandler;

import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service("StubPumpMachineSendHandler")
public class PumpCommandStubSendHandler implements IPumpMachineCommonOperateSendHandler {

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
        Date hour = DateUtil.beginOfHour(new Date());
        for (String factorId : factorIds) {
            jdbc.update("REPLACE INTO stub_sdk_factor_value (factor_id, frequency, data_time, value) VALUES (?, 'hour', ?, ?)",
                    factorId, hour, operateType);
        }
        return true;
    }
}
