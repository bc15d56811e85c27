/*
 * Database service for laboratory daily report values, built on MyBatis-Plus ServiceImpl with
 * LaboratoryDailyReportValueMapper as its baseMapper; it adds only updateByReportId.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.chengfa.mapper.LaboratoryDailyReportValueMapper;
import com.valdanix.zhsw.chengfa.domain.LaboratoryDailyReportValue;
import com.valdanix.zhsw.chengfa.service.api.LaboratoryDailyReportValueService;

import org.springframework.stereotype.Service;

@Service
public class LaboratoryDailyReportValueServiceImpl extends ServiceImpl<LaboratoryDailyReportValueMapper, LaboratoryDailyReportValue> implements LaboratoryDailyReportValueService {
    /**
     * Passes reportId to the mapper's updateByReportId and returns the count the mapper gives
     * back.
     */
    @Override
    public int updateByReportId(String reportId) {
        return baseMapper.updateByReportId(reportId);
    }
}
