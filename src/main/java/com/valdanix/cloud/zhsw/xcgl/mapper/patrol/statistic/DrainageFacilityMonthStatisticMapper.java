package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.statistic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.statistic.DrainageFacilityMonthStatistic;

/**
 * Mapper of DrainageFacilityMonthStatistic.
 */
public interface DrainageFacilityMonthStatisticMapper extends BaseMapper<DrainageFacilityMonthStatistic> {

}
