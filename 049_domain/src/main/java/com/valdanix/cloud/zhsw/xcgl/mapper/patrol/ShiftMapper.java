package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.Shift;

/**
 * Mapper of Shift.
 */
public interface ShiftMapper extends BaseMapper<Shift> {

}
