package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.base.WorkDay;

/**
 * Mapper of WorkDay.
 */
public interface WorkDayMapper extends BaseMapper<WorkDay> {

}
