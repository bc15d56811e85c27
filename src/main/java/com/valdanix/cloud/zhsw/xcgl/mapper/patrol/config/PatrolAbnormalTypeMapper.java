package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolAbnormalType;

/**
 * Mapper of PatrolAbnormalType.
 */
public interface PatrolAbnormalTypeMapper extends BaseMapper<PatrolAbnormalType> {

}
