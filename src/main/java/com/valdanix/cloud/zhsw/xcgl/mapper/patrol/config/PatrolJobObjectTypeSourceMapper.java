/*
 * Counts and deletes source links of a job object type.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeSource;

/**
 * Mapper of PatrolJobObjectTypeSource.
 */
public interface PatrolJobObjectTypeSourceMapper extends BaseMapper<PatrolJobObjectTypeSource> {

    /**
     * Counts within one type and tenant over a list of source ids, and returns a boxed Integer
     * that can be null.
     */
    java.lang.Integer getCountByFromIds(@Param("fromIds") java.util.List<java.lang.String> fromIds, @Param("jobObjectTypeId") java.lang.String jobObjectTypeId, @Param("tenantId") java.lang.String tenantId);

    /**
     * Deletes all source rows for one type id and returns the number of rows removed.
     */
    int removeByTypeId(@Param("jobObjectTypeId") java.lang.String jobObjectTypeId);
}
