package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeSource;

/**
 * Mapper of PatrolJobObjectTypeSource.
 */
public interface PatrolJobObjectTypeSourceMapper extends BaseMapper<PatrolJobObjectTypeSource> {

    java.lang.Integer getCountByFromIds(@Param("p0") java.util.List<java.lang.String> p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2);

    int removeByTypeId(@Param("p0") java.lang.String p0);
}
