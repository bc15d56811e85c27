package com.valdanix.zhsw.xcgl.service.api.patrol.task;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;

import java.util.List;

/**
 * 任务记录人员关联表 服务类
 *
 */
public interface PatrolTaskRecordStaffRelationService extends IService<PatrolTaskRecordStaffRelation> {

    /**
     * 根据任务记录ID来删除人员关系
     * @param recordId recordId
     * @return void
     */
    void deleteByTaskRecordId(String recordId);

    /**
     * 根据任务ID获取该任务中的所有人员
     * @param recordId recordId
     * @return List<PatrolStaffDTO> recordId
     */
    List<PatrolStaffDTO> getStaffsByRecordId(String recordId);

    /**
     * 任务记录关联人员
     *
     * @param list list
     * @return void
     */
    void transferStaffRelation(List<PatrolTaskRecord> list);
}
