package com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.domain.pumpmachinecommonoperatelog.PumpMachineCommonOperateLog;
import com.valdanix.zhsw.psfw.dto.query.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog.PumpMachineOperateDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Pageable;

/**
 * <p>
 * 泵机组通用操作日志记录表 服务类
 * </p>
 *
 */
public interface IPumpMachineCommonOperateLogService extends IService<PumpMachineCommonOperateLog> {

    /**
     * 根据对象id和对象类型获取最大的批次号
     *
     * @param tenantId
     * @param userId
     * @param queryDTO   查询条件
     * @return java.lang.Integer
     */
    Integer getMaxBatchNoByObjectId(String tenantId, String userId, PumpMachineCommonOperateLogQueryDTO queryDTO);

    /**
     * 根据对象id和对象类型获取
     *
     * @param tenantId
     * @param userId
     * @param queryDTO   查询条件
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> list(String tenantId, String userId, PumpMachineCommonOperateLogQueryDTO queryDTO);

    /**
     * 控制执行
     *
     * @param tenantId
     * @param userId
     * @param pumpMachineOperateDTO
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> execute(String tenantId, String userId, PumpMachineOperateDTO pumpMachineOperateDTO);

    /**
     * 恢复控制
     *
     * @param tenantId
     * @param userId
     * @param pumpMachineOperateDTO
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> recover(String tenantId, String userId, PumpMachineOperateDTO pumpMachineOperateDTO);

    /**
     * 比对重发方式
     *
     * @param tenantId
     * @param userId
     * @param pumpMachineOperateDTO
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> resend(String tenantId, String userId, PumpMachineOperateDTO pumpMachineOperateDTO);


    /**
     * 根据id列表获取恢复记录列表
     *
     * @param tenantId
     * @param userId
     * @param executeLogIds
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> listByRecover(String tenantId, String userId, List<String> executeLogIds);

    /**
     * 检查批次是否已经止到发送最后一条
     *
     * @param ids ids
     * @return java.lang.Boolean
     */
    Boolean checkSendEnd(List<String> ids);


    /**
     * 测试设备通知点位发送结果
     *
     * @param sendResult
     */
    void testNotifySendResult(Map<String, Object> sendResult);

    /**
     * 测试设备通知点位发送结果
     *
     * @param tenantId
     */
    void testNotifySendResultTask(String tenantId);

    /**
     * 发送指令， 处理数据
     *
     * @param tenantId
     */
    void sendCommandAfterHandle(String tenantId);


    /**
     * 分页查询
     *
     * @param tenantId
     * @param userId
     * @param pageable   pageable
     * @param queryDTO   queryDTO
     * @return com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    DataStoreDTO<PumpMachineCommonOperateLogDTO> pageDto(String tenantId, String userId, Pageable pageable, PumpMachineCommonOperateLogQueryDTO queryDTO);

}
