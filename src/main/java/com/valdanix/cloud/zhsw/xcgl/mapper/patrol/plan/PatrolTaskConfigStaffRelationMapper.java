/*
 * Adds a bulk delete keyed by task config id to the inherited BaseMapper CRUD for
 * PatrolTaskConfigStaffRelation.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigStaffRelation;

/**
 * Mapper of PatrolTaskConfigStaffRelation.
 */
public interface PatrolTaskConfigStaffRelationMapper extends BaseMapper<PatrolTaskConfigStaffRelation> {

    /**
     * Returns the number of affected rows, so 0 means nothing matched.
     */
    int deleteByConfigId(@Param("taskConfigId") java.lang.String taskConfigId);
}
