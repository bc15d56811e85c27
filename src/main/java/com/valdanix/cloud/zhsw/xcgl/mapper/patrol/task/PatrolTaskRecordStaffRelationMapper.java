/*
 * MyBatis-Plus mapper for the staff relations of patrol task records, adding a delete by task
 * record to BaseMapper's CRUD.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordStaffRelation;

/**
 * Mapper of PatrolTaskRecordStaffRelation.
 */
public interface PatrolTaskRecordStaffRelationMapper extends BaseMapper<PatrolTaskRecordStaffRelation> {

    /**
     * Returns the affected row count; the id binds to the statement under the name taskRecordId.
     */
    int deleteByTaskRecordId(@Param("taskRecordId") java.lang.String taskRecordId);
}
