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
     * @param objectId   对象id
     * @param objectType 对象类型: 泵机组ID(PKID) ,组织ID(OrgID) , 区域ID(Area) ,电站ID(StationID)
     * @param queryDTO   查询条件
     * @return java.lang.Integer
     */
    Integer getMaxBatchNoByObjectId(String objectId, String objectType, PumpMachineCommonOperateLogQueryDTO queryDTO);

    /**
     * 根据对象id和对象类型获取
     *
     * @param objectId   对象id
     * @param objectType 对象类型: 泵机组ID(PKID) ,组织ID(OrgID) , 区域ID(Area) ,电站ID(StationID)
     * @param queryDTO   查询条件
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> list(String objectId, String objectType, PumpMachineCommonOperateLogQueryDTO queryDTO);

    /**
     * 控制执行
     *
     * @param objectId   对象id
     * @param objectType 对象类型
     * @param operateDTO 操作信息
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> execute(String objectId, String objectType, PumpMachineOperateDTO operateDTO);

    /**
     * 恢复控制
     *
     * @param objectId   objectId
     * @param objectType objectType
     * @param operateDTO operateDTO
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> recover(String objectId, String objectType, PumpMachineOperateDTO operateDTO);

    /**
     * 比对重发方式
     *
     * @param objectId   objectId
     * @param objectType objectType
     * @param operateDTO operateDTO
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> resend(String objectId, String objectType, PumpMachineOperateDTO operateDTO);


    /**
     * 根据id列表获取恢复记录列表
     *
     * @param objectId   objectId
     * @param objectType objectType
     * @param recoverIds recoverIds
     * @return java.util.List<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    List<PumpMachineCommonOperateLogDTO> listByRecover(String objectId, String objectType, List<String> recoverIds);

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
     * @param params [{'sensorCode':'CO-018-SL','status':100,'message':'success','code':'1'}]
     */
    void testNotifySendResult(Map<String, Object> params);

    /**
     * 测试设备通知点位发送结果
     *
     * @param projectCode 项目Code
     */
    void testNotifySendResultTask(String projectCode);

    /**
     * 发送指令， 处理数据
     *
     * @param messageId
     */
    void sendCommandAfterHandle(String messageId);


    /**
     * 分页查询
     *
     * @param objectId   objectId
     * @param objectType objectType
     * @param pageable   pageable
     * @param queryDTO   queryDTO
     * @return com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO<com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO>
     */
    DataStoreDTO<PumpMachineCommonOperateLogDTO> pageDto(String objectId, String objectType, Pageable pageable, PumpMachineCommonOperateLogQueryDTO queryDTO);

}
