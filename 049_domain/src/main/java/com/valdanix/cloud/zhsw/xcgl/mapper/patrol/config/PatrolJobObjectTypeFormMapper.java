package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm;

/**
 * Mapper of PatrolJobObjectTypeForm.
 */
public interface PatrolJobObjectTypeFormMapper extends BaseMapper<PatrolJobObjectTypeForm> {

}
