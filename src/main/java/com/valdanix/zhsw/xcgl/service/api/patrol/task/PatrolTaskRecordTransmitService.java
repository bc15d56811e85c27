package com.valdanix.zhsw.xcgl.service.api.patrol.task;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitSavaUpdateDTO;

import java.util.List;

/**
 * 任务作业转发信息 服务类
 *
 */
public interface PatrolTaskRecordTransmitService extends IService<PatrolTaskRecordTransmit> {

    /**
     * 任务作业转发信息分页列表
     * @param search search
     * @return IPage
     */
    IPage<TransmitSavaUpdateDTO> getPage(TransmitQueryDTO search);

    /**
     * 任务作业转发信息全部列表
     * @param search search
     * @return List
     */
    List<TransmitSavaUpdateDTO> list(TransmitQueryDTO search);

    /**
     * 根据ID获取任务作业转发信息
     * @param id id
     * @return TransmitSavaUpdateDTO id
     */
    TransmitSavaUpdateDTO getByIdInfo(String id);

    /**
     * Returns how many transmit entries point at the given record. It returns a primitive int, so
     * a caller can test for zero without a null check.
     */
    int getRecordIdCount(String recordId);

    /**
     * 新增任务作业转发信息
     *
     * @param userId     userId
     * @param dto dto
     * @return Boolean
     */
    Boolean save(String userId, TransmitSavaUpdateDTO dto);

    /**
     * 更新任务作业转发信息
     * @param saveUpdateDTO saveUpdateDTO
     * @return Boolean
     */
    Boolean update(TransmitSavaUpdateDTO saveUpdateDTO);

    /**
     * Records a user's handling of a transmit entry. The result is a boxed Boolean, so
     * callers that unbox it should allow for null.
     */
    Boolean handle(String userId, TransmitSavaUpdateDTO dto);
}
