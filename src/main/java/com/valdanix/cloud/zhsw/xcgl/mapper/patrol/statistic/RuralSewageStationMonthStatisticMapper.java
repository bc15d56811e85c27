package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.statistic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.statistic.RuralSewageStationMonthStatistic;

/**
 * Mapper of RuralSewageStationMonthStatistic.
 */
public interface RuralSewageStationMonthStatisticMapper extends BaseMapper<RuralSewageStationMonthStatistic> {

}
