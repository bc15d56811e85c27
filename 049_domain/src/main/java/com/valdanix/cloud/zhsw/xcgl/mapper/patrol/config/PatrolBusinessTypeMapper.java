package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;

/**
 * Mapper of PatrolBusinessType.
 */
public interface PatrolBusinessTypeMapper extends BaseMapper<PatrolBusinessType> {

}
