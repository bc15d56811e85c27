package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSetBinding;

/**
 * Mapper of PatrolJobObjectSetBinding.
 */
public interface PatrolJobObjectSetBindingMapper extends BaseMapper<PatrolJobObjectSetBinding> {

}
