package com.valdanix.zhsw.xcgl.service.api.patrol.approval;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApprovalSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApproveDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordOperationDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 巡查任务记表跟踪记录业务实现接口
 * </p>
 */
public interface PatrolTaskRecordOperationService {
    /**
     * 分页查询
     * 任务记录跟踪执行状态： 分为: 上报； 审核； 通过； 拒绝， 4种
     * @param pageable 分页
     * @param patrolTaskRecordSearchDTO 搜索条件
     * @return 分页
     */
    DataStoreDTO<PatrolTaskRecordApprovalDTO> page(Pageable pageable, PatrolTaskRecordApprovalSearchDTO patrolTaskRecordSearchDTO);
    /**
     * 根据ID获取详情
     * @param tenantId 租户ID
     * @param userId 用户ID
     * @param recordId 记录ID
     * @param coordType 坐标类型
     * @return PatrolTaskRecordApprovalDTO
     */
    PatrolTaskRecordApprovalDTO get(String tenantId, String userId, String recordId, String coordType);
    /**
     * 查询各个状态的任务记录数量
     * @param patrolTaskRecordSearchDTO 搜索条件
     * @return 各个状态的任务记录数量
     */
    PatrolTaskRecordApprovalCountDTO countByState(PatrolTaskRecordApprovalSearchDTO patrolTaskRecordSearchDTO);

    /**
     * 查询巡查任务跟踪记录
     * @param sort 排序字段
     * @param patrolTaskRecordSearchDTO 搜索条件
     * @return 巡查任务跟踪记录集合
     */
    List<PatrolTaskRecordApprovalDTO> list(Sort sort, PatrolTaskRecordApprovalSearchDTO patrolTaskRecordSearchDTO);
    /**
     * 查询单个巡查任务跟踪记录各个阶段的操作记录
     * @param sort 排序字段
     * @param tenantId 租户ID
     * @param recordId 任务记录跟踪ID
     * @return  巡查任务跟踪记录集合
     */
    List<PatrolTaskRecordOperationDTO> operationList(Sort sort, String tenantId, String recordId);

    /**
     * Records one operation on a task record by a user; result and remark carry the outcome and
     * its detail for that operation.
     */
    void operate(String tenantId, String userId, String taskRecordId, PatrolTaskRecordOperationEnum operationEnum, Boolean result, String remark);

    /**
     * Records an operation keyed by tenant, user and task record, without a result flag or detail
     * text.
     */
    void operate(String tenantId, String userId, String taskRecordId, PatrolTaskRecordOperationEnum operationEnum);

    /**
     * Applies one approval decision described by the DTO.
     */
    void approve(PatrolTaskRecordApproveDTO approveDTO);

    /**
     * Tells whether the given patrol task has an approval.
     */
    Boolean   hasApproval(String taskRecordId);
}
