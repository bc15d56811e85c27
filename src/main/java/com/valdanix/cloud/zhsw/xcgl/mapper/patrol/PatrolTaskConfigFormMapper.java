package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigForm;

/**
 * Mapper of PatrolTaskConfigForm.
 */
public interface PatrolTaskConfigFormMapper extends BaseMapper<PatrolTaskConfigForm> {

}
