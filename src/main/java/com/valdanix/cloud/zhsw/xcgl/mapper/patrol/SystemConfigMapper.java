package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.SystemConfig;

/**
 * Mapper of SystemConfig.
 */
public interface SystemConfigMapper extends BaseMapper<SystemConfig> {

}
