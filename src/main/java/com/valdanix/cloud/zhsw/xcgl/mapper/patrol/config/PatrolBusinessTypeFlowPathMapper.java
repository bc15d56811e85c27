package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessTypeFlowPath;

/**
 * Mapper of PatrolBusinessTypeFlowPath.
 */
public interface PatrolBusinessTypeFlowPathMapper extends BaseMapper<PatrolBusinessTypeFlowPath> {

}
