/*
 * Sends one pump machine operate log for a tenant and user, returning a boolean and allowing any
 * checked exception.
 */
package com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.sendhandler;

import com.valdanix.zhsw.psfw.domain.pumpmachinecommonoperatelog.PumpMachineCommonOperateLog;

public interface IPumpMachineCommonOperateSendHandler {

    boolean send(String tenantId, String userId,PumpMachineCommonOperateLog pumpMachineCommonOperateLog) throws Exception;
}
