/*
 * Keeps one report group configuration row per weekly report group enum constant for a tenant.
 * configInit loads the tenant's existing rows through list and keys them by group tag. For each
 * enum constant it reuses the matching row, or builds a new one for the tenant, then refreshes its
 * display name, order and indicator JSON. The whole batch is saved in a single transaction that
 * rolls back on any exception.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.chengfa.mapper.ReportConfigMapper;
import com.valdanix.zhsw.chengfa.domain.ReportConfig;
import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;
import com.valdanix.zhsw.chengfa.service.api.ReportConfigService;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <h1>config </h1>
 */
@Service
@Slf4j
public class ReportConfigServiceImpl extends ServiceImpl<ReportConfigMapper, ReportConfig> implements ReportConfigService {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean configInit(String tenantId) {
        List<ReportConfig> reportConfigs = this.list(tenantId);
        // Rows are keyed by groupTag so that each enum constant can find its own row; two rows of
        // the same tenant with the same tag make toMap throw IllegalStateException, which aborts
        // the init.
        Map<String, ReportConfig> collect = reportConfigs.stream().collect(Collectors.toMap(ReportConfig::getGroupTag, Function.identity()));
        WeeklyReportGroupEnum[] values = WeeklyReportGroupEnum.values();
        List<ReportConfig> reportConfigList = Lists.newArrayList();
        for (WeeklyReportGroupEnum value : values) {
            ReportConfig reportConfig = new ReportConfig();
            if (collect.containsKey(value.name())) {
                // Reused rows keep their id, so saveOrUpdateBatch updates them; new rows carry no
                // id and are inserted.
                reportConfig = collect.get(value.name());
            } else {
                // 说明租户id不存在key则新增
                reportConfig.setTenantId(tenantId);
                reportConfig.setGroupTag(value.name());
            }
            reportConfig.setGroupName(value.getName());
            // The order comes from the enum declaration position, so the third constant gets
            // orderIndex 2.
            reportConfig.setOrderIndex(value.ordinal());
            // 关注指标
            if (CollUtil.isNotEmpty(value.getIndicatorSet())) {
                reportConfig.setIndicatorJson(JSONObject.toJSONString(value.getIndicatorSet()));
            }
            reportConfigList.add(reportConfig);
        }
        return this.saveOrUpdateBatch(reportConfigList);
    }

    @Override
    public List<ReportConfig> list(String tenantId) {
        LambdaQueryWrapper<ReportConfig> queryWrapper = new LambdaQueryWrapper<>();
        // The only condition is the tenant id, so this returns every config row of that tenant in
        // database order.
        queryWrapper.eq(ReportConfig::getTenantId, tenantId);
        return baseMapper.selectList(queryWrapper);
    }
}
