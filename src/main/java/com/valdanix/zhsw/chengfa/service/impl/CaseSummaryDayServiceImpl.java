/*
 * Builds daily summary statistics for case processing. Each method asks the injected zhxt client
 * for the full case list, filtered by process definition key and report-date range, then counts,
 * groups or times the cases in memory. No state is shared between calls except that client. Cases
 * with status 3 are counted as disposed or finished. A remainingTimeStatus of 0 counts as on time,
 * and any other non-null value counts as overtime. Rates are percentages with two decimals, and
 * average finish time is given in hours.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseAvgFinishTimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseDisposeProgressSumDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseLargeClassSumDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CaseSubClassRankDTO;
import com.valdanix.zhsw.chengfa.service.api.CaseSummaryDayService;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * @Description :  处理情况汇总
 */
@Slf4j
@Service
public class CaseSummaryDayServiceImpl implements CaseSummaryDayService {

    /**
     * The only data source. Each public method calls allCaseList on it exactly once, with a fresh
     * query object.
     */
    @Resource
    private IZhxtService iZhxtService;

    @Override
    public CaseDisposeProgressSumDTO disposeProgressSum(String tenantId,
                                                        String userId,
                                                        String processDefinitionKey,
                                                        String largeClass,
                                                        LocalDate startDate,
                                                        LocalDate endDate) {
        CaseDisposeProgressSumDTO result = new CaseDisposeProgressSumDTO();
        CaseInfoQueryDTO queryDTO = new CaseInfoQueryDTO();
        queryDTO.setProcessDefinitionKey(processDefinitionKey);
        queryDTO.setReportDateStart(startDate);
        queryDTO.setReportDateEnd(endDate);
        List<CaseInfoVO> caseInfoVOS = iZhxtService.allCaseList(tenantId, userId, queryDTO);
        // The large-class filter runs in memory after the remote fetch, not in the query. A null
        // or blank largeClass keeps every case.
        if (StrUtil.isNotBlank(largeClass)) {
            caseInfoVOS = caseInfoVOS.stream()
                    .filter(t -> t.getLargeClassName().equals(largeClass))
                    .toList();
        }
        result.setTotal(caseInfoVOS.size());
        // getStatus() is boxed and compared with equals, so only cases whose status equals 3 count
        // as disposed.
        result.setDisposeNum(caseInfoVOS.stream().filter(t -> t.getStatus().equals(3)).count());
        // A case counts as on time only if it is disposed and its remainingTimeStatus is present
        // and equal to 0. A null remainingTimeStatus never counts.
        result.setOnTimeNum(caseInfoVOS.stream()
                .filter(t -> t.getStatus().equals(3) && Objects.nonNull(t.getRemainingTimeStatus()) && t.getRemainingTimeStatus() == 0)
                .count());
        // Multiplying by 100 before dividing gives a percentage. For example, 7 disposed out of 20
        // gives 700/20 = 35.00. A total of zero yields 0 instead of dividing by zero.
        result.setDisposeRate(result.getTotal() == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(result.getDisposeNum() * 100).divide(BigDecimal.valueOf(result.getTotal()), 2, RoundingMode.HALF_UP));
        // The on-time rate is measured against disposed cases, not all cases. For example, 5 on
        // time of 7 disposed gives 500/7 ≈ 71.4286, which HALF_UP rounds to 71.43.
        result.setOnTimeRate(result.getDisposeNum() == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(result.getOnTimeNum() * 100).divide(BigDecimal.valueOf(result.getDisposeNum()), 2, RoundingMode.HALF_UP));
        return result;
    }

    @Override
    public List<CaseLargeClassSumDTO> largeClassSum(String tenantId,
                                                    String userId,
                                                    String processDefinitionKey,
                                                    LocalDate startDate,
                                                    LocalDate endDate) {
        List<CaseLargeClassSumDTO> result = Lists.newArrayList();
        CaseInfoQueryDTO queryDTO = new CaseInfoQueryDTO();
        queryDTO.setProcessDefinitionKey(processDefinitionKey);
        queryDTO.setReportDateStart(startDate);
        queryDTO.setReportDateEnd(endDate);
        List<CaseInfoVO> caseInfoVOS = iZhxtService.allCaseList(tenantId, userId, queryDTO);
        // Cases are counted per large class name. Each distinct name becomes one entry, and no
        // sorting is applied, so order follows map iteration.
        Map<String, Long> collect = caseInfoVOS.stream().collect(Collectors.groupingBy(CaseInfoVO::getLargeClassName, Collectors.counting()));
        for (Map.Entry<String, Long> stringLongEntry : collect.entrySet()) {
            CaseLargeClassSumDTO caseLargeClassSumDTO = new CaseLargeClassSumDTO();
            caseLargeClassSumDTO.setLargeClassName(stringLongEntry.getKey());
            caseLargeClassSumDTO.setNum(stringLongEntry.getValue());
            result.add(caseLargeClassSumDTO);
        }
        return result;
    }

    @Override
    public List<CaseSubClassRankDTO> subClassRank(String tenantId,
                                                  String userId,
                                                  String processDefinitionKey,
                                                  LocalDate startDate,
                                                  LocalDate endDate) {
        List<CaseSubClassRankDTO> result = Lists.newArrayList();
        CaseInfoQueryDTO queryDTO = new CaseInfoQueryDTO();
        queryDTO.setProcessDefinitionKey(processDefinitionKey);
        queryDTO.setReportDateStart(startDate);
        queryDTO.setReportDateEnd(endDate);
        List<CaseInfoVO> caseInfoVOS = iZhxtService.allCaseList(tenantId, userId, queryDTO);
        // Groups by eventAndComponentManageId. Each group becomes one row of the result, unsorted,
        // in map iteration order.
        Map<String, List<CaseInfoVO>> collect = caseInfoVOS.stream()
                .collect(Collectors.groupingBy(CaseInfoVO::getEventAndComponentManageId));
        for (Map.Entry<String, List<CaseInfoVO>> stringListEntry : collect.entrySet()) {
            CaseSubClassRankDTO caseSubClassRankDTO = new CaseSubClassRankDTO();
            List<CaseInfoVO> value = stringListEntry.getValue();
            // groupingBy only creates a group when a case maps to it, so every group here holds at
            // least one case.
            if (CollUtil.isNotEmpty(value)) {
                // The class names are taken from the group's first case, which relies on every
                // case sharing an id having the same large and sub class names.
                caseSubClassRankDTO.setLargeClassName(value.get(0).getLargeClassName());
                caseSubClassRankDTO.setSubClassName(value.get(0).getSubClassName());
                caseSubClassRankDTO.setTotal(value.size());
                caseSubClassRankDTO.setFinishNum(value.stream().filter(t -> t.getStatus().equals(3)).count());
                // Overtime ignores status, so unfinished cases with a non-zero remainingTimeStatus
                // are counted too. A case can appear in both finishNum and overTimeNum.
                caseSubClassRankDTO.setOverTimeNum(value.stream()
                        .filter(t -> (Objects.nonNull(t.getRemainingTimeStatus()) && t.getRemainingTimeStatus() != 0))
                        .count());
                result.add(caseSubClassRankDTO);
            }
        }
        return result;
    }

    @Override
    public CaseAvgFinishTimeDTO avgFinishTimeSum(String tenantId,
                                                 String userId,
                                                 String processDefinitionKey,
                                                 String largeClass,
                                                 LocalDate startDate,
                                                 LocalDate endDate) {
        CaseAvgFinishTimeDTO result = new CaseAvgFinishTimeDTO();
        CaseInfoQueryDTO queryDTO = new CaseInfoQueryDTO();
        queryDTO.setProcessDefinitionKey(processDefinitionKey);
        queryDTO.setReportDateStart(startDate);
        queryDTO.setReportDateEnd(endDate);
        // Unlike the other methods, the status-3 restriction is pushed into the remote query, so
        // only finished cases are returned.
        queryDTO.setStatus(3);
        List<CaseInfoVO> caseInfoVOS = iZhxtService.allCaseList(tenantId, userId, queryDTO);
        if (StrUtil.isNotBlank(largeClass)) {
            caseInfoVOS = caseInfoVOS.stream()
                    .filter(t -> t.getLargeClassName().equals(largeClass))
                    .toList();
        }
        result.setFinishNum(caseInfoVOS.size());
        //累计处理时间 = 结案时间-上报时间
        long sum = 0L;
        for (CaseInfoVO caseInfoVO : caseInfoVOS) {
            // Elapsed seconds run from reportTime to caseTime. The result is negative if caseTime
            // precedes reportTime, and such values reduce the sum.
            long seconds = Duration.between(caseInfoVO.getReportTime(), caseInfoVO.getCaseTime()).getSeconds();
            sum += seconds;
        }
        result.setTotalUseTime(BigDecimal.valueOf(sum));
        //平均处理时间
        if(result.getTotalUseTime().compareTo(BigDecimal.ZERO) >= 1 && result.getFinishNum() != 0) {
            // The average is rounded to whole seconds first, then converted to hours. For example,
            // 10000 seconds over 3 cases gives 3333 seconds, and 3333/3600 rounds to 0.93 hours.
            BigDecimal avgUseTime = result.getTotalUseTime().divide(BigDecimal.valueOf(result.getFinishNum()), 0,RoundingMode.HALF_UP);
            result.setAvgUseTime(avgUseTime.divide(BigDecimal.valueOf(3600), 2, RoundingMode.HALF_UP));
        }else{
            result.setAvgUseTime(BigDecimal.ZERO);
        }
        return result;
    }
}
