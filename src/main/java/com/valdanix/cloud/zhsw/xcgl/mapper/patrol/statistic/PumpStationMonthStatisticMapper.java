package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.statistic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.statistic.PumpStationMonthStatistic;

/**
 * Mapper of PumpStationMonthStatistic.
 */
public interface PumpStationMonthStatisticMapper extends BaseMapper<PumpStationMonthStatistic> {

}
