package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.LaboratoryDailyReportValue;

/**
 * Mapper of LaboratoryDailyReportValue; the custom queries are in mapper/life-circle/LaboratoryDailyReportValueMapper.xml.
 */
public interface LaboratoryDailyReportValueMapper extends BaseMapper<LaboratoryDailyReportValue> {
}
