package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardGroup;

/**
 * Mapper of PatrolStandardGroup.
 */
public interface PatrolStandardGroupMapper extends BaseMapper<PatrolStandardGroup> {

}
