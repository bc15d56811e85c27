package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanYear;

/**
 * Mapper of MaintainPlanYear.
 */
public interface MaintainPlanYearMapper extends BaseMapper<MaintainPlanYear> {

}
