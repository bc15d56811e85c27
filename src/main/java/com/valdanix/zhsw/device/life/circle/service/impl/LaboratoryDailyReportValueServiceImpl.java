/*
 * Provides storage for laboratory daily report values through MyBatis-Plus, adding one bulk update
 * keyed by report id that passes straight through to the mapper.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.LaboratoryDailyReportValueMapper;
import com.valdanix.zhsw.device.life.circle.domain.LaboratoryDailyReportValue;
import com.valdanix.zhsw.device.life.circle.service.api.LaboratoryDailyReportValueService;

import org.springframework.stereotype.Service;

/**
 * @Description 监测实验室日报值表
 **/
@Service
public class LaboratoryDailyReportValueServiceImpl extends ServiceImpl<LaboratoryDailyReportValueMapper, LaboratoryDailyReportValue> implements LaboratoryDailyReportValueService {
  @Override
  public int updateByReportId(String reportId) {
    return baseMapper.updateByReportId(reportId);
  }
}
