/*
 * Declares the pump machine operation log contract, where each of the six methods takes a tenant
 * id and a user id. Two methods read by a query DTO: one returns the highest batch number for an
 * object, and the other returns a log list. The methods execute, recover and resend take a
 * PumpMachineOperateDTO and return log DTOs. The method listByRecover looks logs up from a list of
 * execute-log ids.
 */
package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.query.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog.PumpMachineOperateDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO;

import java.util.List;

public interface IPumpMachineCommonOperateLogService {
    Integer getMaxBatchNoByObjectId(String tenantId, String userId, PumpMachineCommonOperateLogQueryDTO queryDTO);

    List<PumpMachineCommonOperateLogDTO> list(String tenantId, String userId, PumpMachineCommonOperateLogQueryDTO queryDTO);


    List<PumpMachineCommonOperateLogDTO> execute(String tenantId,String userId, PumpMachineOperateDTO pumpMachineOperateDTO);

    List<PumpMachineCommonOperateLogDTO> recover(String tenantId, String userId, PumpMachineOperateDTO pumpMachineOperateDTO);

    List<PumpMachineCommonOperateLogDTO> listByRecover(String tenantId,String userId, List<String> executeLogIds);

    List<PumpMachineCommonOperateLogDTO> resend(String tenantId, String userId, PumpMachineOperateDTO pumpMachineOperateDTO);
}
