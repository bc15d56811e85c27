/*
 * Caches each tenant's case statistics from the zhxt service, so repair counts can be read without
 * a remote call per lookup. init runs after injection and on a schedule. For each tenant it lists
 * the model items that have time configuration and queries statistics over each item's last
 * beforeDay days. It stores each result under the id of every REPAIR rule of that item, and adds
 * an undated result under "all". getValue picks the tenant's map, takes the rule's entry or else
 * the "all" entry, and sums the counts for the object whose id matches the DTO.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl.datafetcher;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.TenantDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseObjectStatisticsVO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItem;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItemRule;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthDataSourceEnum;
import com.valdanix.zhsw.psfw.service.linehealth.ILineHealthDataFetcher;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemRuleService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemService;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class RepairFetcher implements ILineHealthDataFetcher {
    @Resource
    private IZhxtService zhxtService;
    @Resource
    private LineHealthModelItemService modelItemService;
    @Resource
    private IUmsService umsService;

    @Resource
    private LineHealthModelItemRuleService lineHealthModelItemRuleService;

    //租户下指标项id-》repair值
    Map<String, Map<String, CaseObjectStatisticsVO>> tenantCaseInfoMap = new HashMap<>(16);

    /**
     * Runs once at startup and then every ten minutes. Each run replaces the entry of every tenant
     * returned, while tenants no longer returned keep their last entry.
     */
    @PostConstruct
    @Scheduled(cron = "0 0/10 * * * ?")
    public void init() {
        List<TenantDTO> allTenant = umsService.getAllTenant();
        // With no tenants the cache is left exactly as the previous run built it.
        if (CollUtil.isEmpty(allTenant)) {
            return;
        }

        for (TenantDTO tenantDTO : allTenant) {
            // A new map per tenant means rule ids dropped from the configuration vanish at the
            // next run.
            Map<String, CaseObjectStatisticsVO> modelCaseInfoInitMap = new HashMap<>(16);
            LambdaQueryWrapper<LineHealthModelItem> modelItemLambdaQueryWrapper = new LambdaQueryWrapper<>();
            modelItemLambdaQueryWrapper.eq(LineHealthModelItem::getTenantId, tenantDTO.getTenantId());
            modelItemLambdaQueryWrapper.eq(LineHealthModelItem::getIsTimeConfig, true);
            List<LineHealthModelItem> modelItems = modelItemService.list(modelItemLambdaQueryWrapper);

            // One query object serves all items of the tenant: the fixed filters are set once and
            // only the report dates change per item.
            CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
            caseInfoQueryDTO.setProcessDefinitionKey("clock_event_process");
            caseInfoQueryDTO.setDimension("obj");
            caseInfoQueryDTO.setStatusList(Lists.newArrayList(9));
            caseInfoQueryDTO.setNbSourceTypes("1,2,3");
            if (CollUtil.isNotEmpty(modelItems)) {
                for (LineHealthModelItem modelItem : modelItems) {
                    Integer beforeDay = modelItem.getBeforeDay();
                    // For example, a beforeDay of 7 queries from today minus seven days up to
                    // today, both set on every pass.
                    caseInfoQueryDTO.setReportDateStart(LocalDate.now().minusDays(beforeDay));
                    caseInfoQueryDTO.setReportDateEnd(LocalDate.now());
                    // The item's tenant id equals the tenant being processed, because of the
                    // filter above.
                    CaseObjectStatisticsVO caseObjectStatisticsVO = zhxtService.deviceWxStatistics(modelItem.getTenantId(), null, caseInfoQueryDTO);

                    LambdaQueryWrapper<LineHealthModelItemRule> lineHealthModelItemRuleLambdaQueryWrapper = new LambdaQueryWrapper<>();
                    lineHealthModelItemRuleLambdaQueryWrapper.eq(LineHealthModelItemRule::getItemId, modelItem.getId());
                    // Only rules whose item code is the REPAIR name get an entry. An item without
                    // such rules is skipped, but its statistics call has already been made.
                    lineHealthModelItemRuleLambdaQueryWrapper.eq(LineHealthModelItemRule::getItemCode, getType().name());
                    List<LineHealthModelItemRule> modelItemRules = lineHealthModelItemRuleService.list(lineHealthModelItemRuleLambdaQueryWrapper);
                    if (CollUtil.isEmpty(modelItemRules)) {
                        continue;
                    }
                    for (LineHealthModelItemRule modelItemRule : modelItemRules) {
                        // Rule ids are the keys that getValue later receives as ruleId.
                        modelCaseInfoInitMap.put(modelItemRule.getId(), caseObjectStatisticsVO);
                    }
                }
            }

            // The "all" entry counts the cases of all days: the date range the loop left is cleared.
            caseInfoQueryDTO.setReportDateStart(null);
            caseInfoQueryDTO.setReportDateEnd(null);
            // This entry is the fallback getValue uses for any rule id that has no entry of its
            // own.
            modelCaseInfoInitMap.put("all", zhxtService.deviceWxStatistics(tenantDTO.getTenantId(), null, caseInfoQueryDTO));
            tenantCaseInfoMap.put(tenantDTO.getTenantId(), modelCaseInfoInitMap);
        }
    }

    @Override
    public LineHealthDataSourceEnum getType() {
        // Its name also serves as the item code that selects rules in init.
        return LineHealthDataSourceEnum.REPAIR;
    }

    @Override
    public List<Object> getValue(LineHealthNewDTO lineHealthNewDTO, String item, String ruleId) {
        Map<String, CaseObjectStatisticsVO> caseObjectStatisticsMap = tenantCaseInfoMap.get(lineHealthNewDTO.getTenantId());
        // An unknown tenant, or one with an empty map, yields a single zero.
        if (CollUtil.isEmpty(caseObjectStatisticsMap)) {
            return Lists.newArrayList(0);
        }


        // A rule id not cached falls back to the undated "all" statistics.
        CaseObjectStatisticsVO caseObjectStatisticsVO = caseObjectStatisticsMap.getOrDefault(ruleId, caseObjectStatisticsMap.get("all"));
        if (CollUtil.isNotEmpty(caseObjectStatisticsVO.getTimeValues())) {
            // For example, time values with objects A:3, B:2 and A:4 give [7] for DTO id A. No
            // match gives a sum of zero, returned as a Long, while the other branches return an
            // Integer 0.
            return Collections.singletonList(
                    caseObjectStatisticsVO.getTimeValues().stream().filter(e -> lineHealthNewDTO.getId().equals(e.getObjectId()))
                            .mapToLong(CaseObjectStatisticsVO::getTotalCount)
                            .sum());
        } else {
            return Lists.newArrayList(0);
        }
    }
}
