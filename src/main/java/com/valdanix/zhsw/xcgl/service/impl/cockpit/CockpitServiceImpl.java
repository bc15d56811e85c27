/*
 * Builds the patrol dashboard figures for one tenant and time window. queryPatrolTotal counts the
 * task records in the window and compares them with a shifted earlier window (day, month or year
 * before) and with the same window a year earlier, then works out finish and on-time rates.
 * assemblyPatrolData splits the counts by business type. assemblyEventLinet then follows those
 * records to their task objects and business ids, fetches the related cases, and passes them to
 * one of the deal methods. Those methods return a zero-filled series by hour, day or month.
 */
package com.valdanix.zhsw.xcgl.service.impl.cockpit;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.request.cockpit.PatrolAnalysisReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.cockpit.ChartDTO;
import com.valdanix.zhsw.xcgl.dto.response.cockpit.PatrolTotalDTO;
import com.valdanix.zhsw.xcgl.dto.response.cockpit.PatrolTypeTotalDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordDTO;
import com.valdanix.zhsw.xcgl.enums.TimeTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.manager.ZhxtManagerService;
import com.valdanix.zhsw.xcgl.service.api.cockpit.CockpitService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @功能描述: 首页驾驶舱
 */
@Service
public class CockpitServiceImpl implements CockpitService {

    private static final Logger log = LoggerFactory.getLogger(CockpitServiceImpl.class);

    @Resource
    private PatrolTaskRecordMapper patrolTaskRecordMapper;
    @Resource
    private PatrolBusinessTypeMapper patrolBusinessTypeMapper;
    @Resource
    private PatrolTaskObjectMapper patrolTaskObjectMapper;
    @Autowired
    private ZhxtManagerService zhxtManagerService;

    private final static Integer WARN_MINUTE = 43200000;
    private static final Integer NUMBER_HOUR = 24;
    private static final Integer NUMBER_MONTH = 12;
    private static final Integer NUMBER_MINUTE = 60000;
    /**
     * Two-digit zero padding keeps the grouping keys and the series keys identical, so hour 7 is
     * "07" in both.
     */
    private static final String NUMBER_FORMAT = "%02d";


    @Override
    public PatrolTotalDTO queryPatrolTotal(PatrolAnalysisReqDTO req) {
        PatrolTotalDTO dto = new PatrolTotalDTO();
        // Current window: all task records of the tenant between the request start and end times.
        List<TaskRecordDTO> dataList = patrolTaskRecordMapper.queryTaskRecordList(PatrolTaskSearchDTO.builder()
                .startTime(req.getStartTime())
                .endTime(req.getEndTime())
                .tenantId(req.getTenantId())
                .build());
        Map<String, Long> recordMap = new HashMap<>(16);
        Map<String, Long> yoyRecordMap = new HashMap<>(16);
        Map<String, Long> qoqRecordMap = new HashMap<>(16);

        //环比集合
        List<TaskRecordDTO> qoqDataList = new ArrayList<>();
        // The earlier window is shifted by the length of the time span. For any other span, or a
        // null one, the list stays empty and the result shows "-". For YEAR this window equals the
        // year-ago window.
        if (req.getTimeSpan().equals(TimeTypeEnum.DAY)) {
            qoqDataList.addAll(patrolTaskRecordMapper.queryTaskRecordList(PatrolTaskSearchDTO.builder()
                    .tenantId(req.getTenantId())
                    .startTime(req.getStartTime().minusDays(1))
                    .endTime(req.getEndTime().minusDays(1))
                    .build()));
        } else if (req.getTimeSpan().equals(TimeTypeEnum.MONTH)) {
            qoqDataList.addAll(patrolTaskRecordMapper.queryTaskRecordList(PatrolTaskSearchDTO.builder()
                    .tenantId(req.getTenantId())
                    .startTime(req.getStartTime().minusMonths(1))
                    .endTime(req.getEndTime().minusMonths(1))
                    .build()));
        } else if (req.getTimeSpan().equals(TimeTypeEnum.YEAR)) {
            qoqDataList.addAll(patrolTaskRecordMapper.queryTaskRecordList(PatrolTaskSearchDTO.builder()
                    .tenantId(req.getTenantId())
                    .startTime(req.getStartTime().minusYears(1))
                    .endTime(req.getEndTime().minusYears(1))
                    .build()));
        }

        //同比集合
        List<TaskRecordDTO> yoyDataList = patrolTaskRecordMapper.queryTaskRecordList(PatrolTaskSearchDTO.builder()
                .tenantId(req.getTenantId())
                .startTime(req.getStartTime().minusYears(1))
                .endTime(req.getEndTime().minusYears(1))
                .build());

        if (CollUtil.isNotEmpty(dataList)) {
            // Grouping only creates keys for types that have at least one record, so any count
            // read back from these maps is at least 1.
            recordMap.putAll(dataList.stream().collect(Collectors.groupingBy(TaskRecordDTO::getBusinessTypeId, Collectors.counting())));
        }
        if (CollUtil.isNotEmpty(qoqDataList)) {
            qoqRecordMap.putAll(qoqDataList.stream().collect(Collectors.groupingBy(TaskRecordDTO::getBusinessTypeId, Collectors.counting())));
        }
        if (CollUtil.isNotEmpty(yoyDataList)) {
            yoyRecordMap.putAll(yoyDataList.stream().collect(Collectors.groupingBy(TaskRecordDTO::getBusinessTypeId, Collectors.counting())));
        }

        dto.setPatrolNum(dataList.size());
        if (CollUtil.isEmpty(qoqDataList)) {
            dto.setQoq("-");
        } else {
            // Percent change against the earlier window, rounded to two places. Example: 12
            // records now and 8 before gives (12 - 8) / 8 * 100 = 50. An empty earlier window
            // gives "-" instead of dividing by zero.
            dto.setQoq(NumberUtil.round(((double) (dataList.size() - qoqDataList.size()) / qoqDataList.size()) * 100, 2).toString());
        }
        if (CollUtil.isEmpty(yoyDataList)) {
            dto.setYoy("-");
        } else {
            dto.setYoy(NumberUtil.round(((double) (dataList.size() - yoyDataList.size()) / yoyDataList.size()) * 100, 2).toString());
        }

        // A record counts as finished when its state string equals the YWC code as text. It counts
        // as on time when it is finished and overState is not true, so a null overState counts as
        // on time.
        long finishNum = dataList.stream().filter(e -> e.getState().equals(TaskRecordStateEnum.YWC.getCode().toString())).count();
        long timelyNum = dataList.stream().filter(e -> e.getState().equals(TaskRecordStateEnum.YWC.getCode().toString()) && !BooleanUtil.isTrue(e.getOverState())).count();
        if (CollUtil.isEmpty(dataList)) {
            dto.setOverRate("-");
            dto.setTimelyRate("-");
        } else {
            // Both rates use all records as the base, not only finished ones. Example: 10 records,
            // 6 finished, 4 of them on time give 60 and 40.
            dto.setOverRate(NumberUtil.round((double) finishNum / dataList.size() * 100, 2).toString());
            dto.setTimelyRate(NumberUtil.round((double) timelyNum / dataList.size() * 100, 2).toString());
        }

        // The ids of the current records limit the event trend to cases linked to this window's
        // patrols.
        assemblyPatrolData(req, recordMap, yoyRecordMap, qoqRecordMap, dto, CollStreamUtil.toSet(dataList, TaskRecordDTO::getId));
        return dto;
    }

    private void assemblyPatrolData(PatrolAnalysisReqDTO req, Map<String, Long> recordMap,
                                    Map<String, Long> yoyRecordMap, Map<String, Long> qoqRecordMap, PatrolTotalDTO dto, Set<String> recordIds) {
        List<PatrolTypeTotalDTO> dataList = new ArrayList<>();
        List<BusinessTypeInfoDTO> businessTypeList = patrolBusinessTypeMapper.getList(req.getTenantId());
        if (CollUtil.isNotEmpty(businessTypeList)) {
            // Every business type of the tenant gets a row, with a count of 0 when it had no
            // records.
            businessTypeList.forEach(businessType -> {
                PatrolTypeTotalDTO patrolDTO = new PatrolTypeTotalDTO();
                patrolDTO.setBusinessTypeId(businessType.getId());
                patrolDTO.setBusinessTypeName(businessType.getName());
                patrolDTO.setPatrolNum(recordMap.getOrDefault(businessType.getId(), 0L));
                // A change is shown only when the type has records in both windows. Since map
                // counts are at least 1, the divisor is never zero; otherwise the value is "-".
                if (yoyRecordMap.containsKey(businessType.getId()) && recordMap.containsKey(businessType.getId())) {
                    patrolDTO.setYoy(NumberUtil.round(((double) (recordMap.get(businessType.getId()) - yoyRecordMap.get(businessType.getId())) / yoyRecordMap.get(businessType.getId())) * 100, 2).toString());
                } else {
                    patrolDTO.setYoy("-");
                }
                if (qoqRecordMap.containsKey(businessType.getId()) && recordMap.containsKey(businessType.getId())) {
                    patrolDTO.setQoq(NumberUtil.round(((double) (recordMap.get(businessType.getId()) - qoqRecordMap.get(businessType.getId())) / qoqRecordMap.get(businessType.getId())) * 100, 2).toString());
                } else {
                    patrolDTO.setQoq("-");
                }
                dataList.add(patrolDTO);
            });
            // With no business types the result's list is left as it was, but the event trend is
            // still built.
            dto.setDataList(dataList);
        }
        //获取事件趋势数据
        assemblyEventLinet(dto, req, recordIds);
    }


    private void assemblyEventLinet(PatrolTotalDTO dto, PatrolAnalysisReqDTO req, Set<String> recordIds) {
        Map<String, Long> dataMap = new HashMap<>(16);
        List<ChartDTO> chartDTOList = new ArrayList<>();
        // The default empty case list yields an all-zero series when there are no records or no
        // business ids.
        List<CaseInfoVO> caseLs =  Lists.newArrayList();
        if (CollUtil.isNotEmpty(recordIds)) {
            // Task objects are matched by tenant and by the current record ids; their business ids
            // select the cases.
            List<PatrolTaskObject> taskObjects = patrolTaskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(AbstractBaseModel::getTenantId, req.getTenantId())
                    .in(PatrolTaskObject::getTaskRecordId, recordIds));
            Set<String> businessIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getBusinessId);
            if (CollUtil.isNotEmpty(businessIds)) {
                CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
                // The business ids go to the case service as one comma-joined string. The report
                // date range is set only from the bounds that are not null.
                caseInfoQueryDTO.setBusinessId(StrUtil.join(",", businessIds));
                if (ObjectUtil.isNotNull(req.getStartTime())) {
                    caseInfoQueryDTO.setReportDateStart(req.getStartTime().toLocalDate());
                }
                if (ObjectUtil.isNotNull(req.getEndTime())) {
                    caseInfoQueryDTO.setReportDateEnd(req.getEndTime().toLocalDate());
                }
                caseLs = zhxtManagerService.allCaseList(req.getTenantId(), req.getUserId(), caseInfoQueryDTO);
            }
        }
        if (req.getTimeSpan().equals(TimeTypeEnum.DAY)) {
            // Day view: cases are keyed by report hour as "yyyy-MM-dd HH:00:00", the same text
            // dealHourData builds.
            dataMap.putAll(caseLs.stream().collect(Collectors.groupingBy(e -> String.format("%s-%s-%s %s:00:00",
                    e.getReportTime().getYear(), String.format(NUMBER_FORMAT, e.getReportTime().getMonthValue()),
                    String.format(NUMBER_FORMAT, e.getReportTime().getDayOfMonth()), String.format(NUMBER_FORMAT, e.getReportTime().getHour())), Collectors.counting())));
            dealHourData(req.getStartTime().toLocalDate().toString(), dataMap, chartDTOList);
        } else if (req.getTimeSpan().equals(TimeTypeEnum.MONTH)) {
            // Month view: keys are "yyyy-MM-dd", matching LocalDate.toString used by dealDayData.
            dataMap.putAll(caseLs.stream().collect(Collectors.groupingBy(e -> String.format("%s-%s-%s",
                    e.getReportTime().getYear(), String.format(NUMBER_FORMAT, e.getReportTime().getMonthValue()),
                    String.format(NUMBER_FORMAT, e.getReportTime().getDayOfMonth())), Collectors.counting())));
            // The end time's day of month sets how many days are listed. The start time is passed
            // as text in the pattern that dealDayData parses back.
            dealDayData(req.getEndTime().getDayOfMonth(), DateUtil.format(req.getStartTime(), "yyyy-MM-dd HH:mm:ss"), dataMap, chartDTOList);
        } else if (req.getTimeSpan().equals(TimeTypeEnum.YEAR)) {
            // Year view: keys are "yyyy-MM", matching the keys dealMonthData builds.
            dataMap.putAll(caseLs.stream().collect(Collectors.groupingBy(e -> String.format("%s-%s",
                    e.getReportTime().getYear(), String.format(NUMBER_FORMAT, e.getReportTime().getMonthValue())), Collectors.counting())));
            dealMonthData(DateUtil.format(req.getStartTime(), "yyyy-MM-dd HH:mm:ss"), dataMap, chartDTOList);
        }
        dto.setLineList(chartDTOList);
    }

    /**
     * Emits 24 points, hours 00 to 23 of the given day. Cases from any other day are not listed.
     */
    private void dealHourData(String day, Map<String, Long> dataMap, List<ChartDTO> chartDTOList) {
        for (int i = 0; i < NUMBER_HOUR; i++) {
            String key = String.format("%s %s:00:00", day, String.format(NUMBER_FORMAT, i));
            ChartDTO chartDTO = new ChartDTO();
            chartDTO.setName(key);
            if (dataMap.containsKey(key)) {
                chartDTO.setValue(dataMap.get(key).toString());
            } else {
                chartDTO.setValue("0");
            }
            chartDTOList.add(chartDTO);
        }
    }

    /**
     * Emits days 1 to lastDay of the start time's month. Example: an end time on the 30th gives 30
     * points, each named by its date, with 0 where no case was reported.
     */
    private void dealDayData(int lastDay, String startTime, Map<String, Long> dataMap, List<ChartDTO> chartDTOList) {
        for (int i = 1; i <= lastDay; i++) {
            String key = LocalDateTime.parse(startTime, DatePattern.NORM_DATETIME_FORMATTER).toLocalDate().withDayOfMonth(i).toString();
            ChartDTO chartDTO = new ChartDTO();
            chartDTO.setName(key);
            if (dataMap.containsKey(key)) {
                chartDTO.setValue(dataMap.get(key).toString());
            } else {
                chartDTO.setValue("0");
            }
            chartDTOList.add(chartDTO);
        }
    }

    /**
     * Emits twelve points, months 01 to 12 of the start time's year. Cases keyed to another year
     * are not listed.
     */
    private void dealMonthData(String startTime, Map<String, Long> dataMap, List<ChartDTO> chartDTOList) {
        for (int i = 1; i <= NUMBER_MONTH; i++) {
            String key = String.format("%s-%s", LocalDateTime.parse(startTime, DatePattern.NORM_DATETIME_FORMATTER).getYear(), String.format(NUMBER_FORMAT, i));
            ChartDTO chartDTO = new ChartDTO();
            chartDTO.setName(key);
            if (dataMap.containsKey(key)) {
                chartDTO.setValue(dataMap.get(key).toString());
            } else {
                chartDTO.setValue("0");
            }
            chartDTOList.add(chartDTO);
        }
    }
}
