/*
 * Adds to the inherited BaseMapper CRUD one lookup of PatrolTaskConfigObjectTypeForm rows by task
 * config id.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectTypeForm;

/**
 * Mapper of PatrolTaskConfigObjectTypeForm.
 */
public interface PatrolTaskConfigObjectTypeFormMapper extends BaseMapper<PatrolTaskConfigObjectTypeForm> {

    /**
     * Returns an empty list, not null, when the config id has no rows.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectTypeForm> getListByConfigId(@Param("taskConfigId") java.lang.String taskConfigId);
}
