package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainLimitedSpaceWork;

/**
 * Mapper of MaintainLimitedSpaceWork.
 */
public interface MaintainLimitedSpaceWorkMapper extends BaseMapper<MaintainLimitedSpaceWork> {

}
