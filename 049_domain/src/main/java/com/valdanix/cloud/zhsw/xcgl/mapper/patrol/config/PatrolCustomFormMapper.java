package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolCustomForm;

/**
 * Mapper of PatrolCustomForm.
 */
public interface PatrolCustomFormMapper extends BaseMapper<PatrolCustomForm> {

}
