package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectTypeForm;

/**
 * Mapper of PatrolTaskConfigObjectTypeForm.
 */
public interface PatrolTaskConfigObjectTypeFormMapper extends BaseMapper<PatrolTaskConfigObjectTypeForm> {

}
