package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectSubTypeForm;

/**
 * Mapper of PatrolTaskConfigObjectSubTypeForm.
 */
public interface PatrolTaskConfigObjectSubTypeFormMapper extends BaseMapper<PatrolTaskConfigObjectSubTypeForm> {

}
