package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardOption;

/**
 * Mapper of PatrolStandardOption.
 */
public interface PatrolStandardOptionMapper extends BaseMapper<PatrolStandardOption> {

}
