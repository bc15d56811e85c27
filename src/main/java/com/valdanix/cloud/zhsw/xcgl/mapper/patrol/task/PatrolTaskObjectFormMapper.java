package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;

/**
 * Mapper of PatrolTaskObjectForm.
 */
public interface PatrolTaskObjectFormMapper extends BaseMapper<PatrolTaskObjectForm> {

}
