/*
 * Computes patrol statistics for dashboards and reports: task counts and rates, time spent,
 * distance and duration, events raised from patrol objects, and groupings by month, day,
 * organisation, staff and business type. Most methods follow one path: turn codes, form ids or
 * facility ids into business type ids and job object ids, load task records through the mappers,
 * aggregate them in memory, then fill display names from the user-management maps. Many methods
 * write back into the query they receive (business type ids, task ids, staff ids, shifted time
 * windows), so a query object should not be reused after a call. Events are counted by turning
 * task records into the business ids of their task objects in getCaseList and asking the case
 * service for matching cases.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.statistic;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementListDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.record.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.CompletionStatusQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolDistanceAndCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolJobObjectStatisticsReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolLatestTimeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticGroupQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsNewDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolTaskJobObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.CompletionStatusDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.NameCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.OrgRankDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolDistanceAndCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolLatestTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolOrgTaskStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffRankDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticGroupDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticGroupInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticGroupTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticsAllDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountStatisticsNewDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskStateStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTimesStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolWorkOrderStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolYearStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.TaskTimeConsumeStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolStatisticGroupDimensionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolStatisticGroupEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.manager.ZhxtManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.PatrolStatisticsService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;
import com.valdanix.zhsw.xcgl.util.DoubleUtils;
import com.valdanix.zhsw.xcgl.util.ExportUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import jodd.util.StringUtil;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring service bean whose only state is its injected collaborators, so calls share nothing
 * except the query objects handed to them.
 */
@Service
public class PatrolStatisticsServiceImpl implements PatrolStatisticsService
{
	/**
	 * Timing lines in this class are written at error level; the methods that time their steps
	 * draw one random key at the start so all lines of one request carry the same key.
	 */
	private static final Logger log = LoggerFactory.getLogger(PatrolStatisticsServiceImpl.class);
    @Resource
    private PatrolTaskRecordMapper taskRecordMapper;
    @Resource
    private PatrolBusinessTypeService businessTypeService;

    @Resource
    private PatrolJobObjectService jobObjectService;

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;
    @Resource
    private IJcssService jcssService;
    @Resource
    private PatrolTaskRecordService taskRecordService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolRecordMapper patrolRecordMapper;
    @Resource
    private ZhxtManagerService zhxtManagerService;
    @Resource
    private PatrolBusinessTypeMapper patrolBusinessTypeMapper;
    @Autowired
    private PatrolJobObjectTypeService patrolJobObjectTypeService;
    @Autowired
    private DataPermissionService dataPermissionService;
    @Autowired
    private CacheManagerService cacheManagerService;
    /**
     * Second injection of the task object mapper type; the group statistics use this field while
     * eventOverview uses taskObjectMapper.
     */
    @Autowired
    private PatrolTaskObjectMapper patrolTaskObjectMapper;
    
    /**
     * Builds the dashboard summary: once buildQuery has narrowed the query, task totals and rates
     * are copied from one mapper row, then people, distance, duration, job object and event counts
     * come from separate queries. An empty DTO is returned when buildQuery finds no tasks for the
     * form id.
     */
    @Override
    public PatrolBaseInfoStatisticsDTO baseInfo(PatrolStatisticsDTO query) {
        PatrolBaseInfoStatisticsDTO result = new PatrolBaseInfoStatisticsDTO();
        long key = RandomUtil.randomLong();
        
        long s1 = System.currentTimeMillis();
        if (!buildQuery(query)) {
            return result;
        }
        log.error("{}-接口{}#{}#L{} 查询业务类型耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));

        long s2 = System.currentTimeMillis();
        // The row is dereferenced straight away, so getTaskStatistic must return an object even
        // when no task matches.
        PatrolBaseInfoStatisticsDTO taskStatistic = taskRecordMapper.getTaskStatistic(query);
        log.error("{}-接口{}#{}#L{} 统计任务耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s2));
        result.setTaskCount(taskStatistic.getTaskCount());
        result.setCycleTaskCount(taskStatistic.getCycleTaskCount());
        result.setTempTaskCount(taskStatistic.getTempTaskCount());
        result.setOverCount(taskStatistic.getOverCount());
        result.setOnTimeOverCount(taskStatistic.getOnTimeOverCount());
        result.setOverRate(taskStatistic.getOverRate());
        result.setOnTimeOverRate(taskStatistic.getOnTimeOverRate());
        result.setAreaCount(taskStatistic.getAreaCount());
        
        long s3 = System.currentTimeMillis();
        result.setPeopleCount(taskRecordMapper.getPatrolPeopleCount(query));
        log.error("{}-接口{}#{}#L{} 统计已巡查人数耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s3));

        long s4 = System.currentTimeMillis();
        Map<String, Object> ddMap = taskRecordMapper.getDistancesAndDuration(query);
        // 总里程(公里)
        if (MapUtil.isNotEmpty(ddMap) && ObjectUtil.isNotNull(MapUtil.getDouble(ddMap, "distances"))) {
            result.setDistances(NumberUtil.div(MapUtil.getDouble(ddMap, "distances"), Double.valueOf(1000.00), 2));
        } else {
            result.setDistances(0.00);
        }
        // 总历时(小时)
        if (ArrayUtil.isNotEmpty(ddMap) && ObjectUtil.isNotNull(MapUtil.getDouble(ddMap, "durations"))) {
            result.setDuration(NumberUtil.div(MapUtil.getDouble(ddMap, "durations"), Double.valueOf(3600.00), 2));
        } else {
            result.setDuration(0.00);
        }
        log.error("{}-接口{}#{}#L{} 统计巡查里程、历时耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s4));

        long s5 = System.currentTimeMillis();
        result.setJobObjectCount(taskRecordMapper.getJobObjectCount(query));
        log.error("{}-接口{}#{}#L{} 统计巡查对象耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s5));

        long s6 = System.currentTimeMillis();
        // The event count reuses the completion-status query with the same tenant, window, type,
        // class, division, task ids and area, so only events of the task records that query
        // returns are counted.
        CompletionStatusQueryDTO statusQuery = new CompletionStatusQueryDTO();
        statusQuery.setTenantId(query.getTenantId());
        statusQuery.setStartTimeBegin(query.getStartTime());
        statusQuery.setStartTimeEnd(query.getEndTime());
        statusQuery.setBusinessTypeId(query.getBusinessTypeId());
        statusQuery.setJobClass(query.getJobClass());
        statusQuery.setDivisionId(query.getDivisionId());
        statusQuery.setTaskIds(query.getTaskIds());
        statusQuery.setInspectionArea(query.getInspectionArea());
        List<TaskPageDTO> data = taskRecordMapper.getCompletionStatus(statusQuery);
        List<String> taskRecordIds = CollStreamUtil.toList(data, TaskPageDTO::getId);
        // getCaseList returns an empty list when there are no record ids, so eventCount becomes 0
        // without a remote call.
        List<CaseInfoVO> caseLs = getCaseList(query.getTenantId(), query.getUserId(), taskRecordIds, null, query.getStartTime(), query.getEndTime());
        result.setEventCount(caseLs.size());
        log.error("{}-接口{}#{}#L{} 统计上报事件数耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s6));

        log.error("{}-接口{}#{}#L{} 统计共耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        return result;
    }

    //  处理查询数据中的业务类别&对象数据
    private boolean buildQuery(PatrolStatisticsDTO query) {
        // Rewrites the query in place: a comma list of business type codes is replaced by the
        // comma-joined ids of the types found, and a form id is replaced by the ids of task
        // records holding any job object of that form. It returns false only when a form id is
        // given but yields no job objects or no task records, and each caller then returns an
        // empty result. When no type matches the codes, businessTypeId keeps its earlier value.
        if (StrUtil.isNotBlank(query.getBusinessTypeCode())) {
            long s1 = System.currentTimeMillis();
            // The codes go through a set, so a code repeated in the comma list is looked up once.
            List<BusinessTypeInfoDTO> businessTypeInfos = businessTypeService.getByCodes(Sets.newHashSet(StrUtil.split(query.getBusinessTypeCode(), ",")), query.getTenantId());
            log.error("接口{}#{}#L{} 查询业务类型耗时{}ms.", new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
            if (CollUtil.isNotEmpty(businessTypeInfos)) {
                query.setBusinessTypeId(businessTypeInfos.stream().map(BusinessTypeInfoDTO::getId).collect(Collectors.joining(",")));
            }
        }

        if (StrUtil.isNotBlank(query.getFormId())) {
            long s2 = System.currentTimeMillis();
            List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(query.getTenantId(), null, query.getFormId());
            log.error("接口{}#{}#L{} 查询对象耗时{}ms.", new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s2));
            if (CollUtil.isEmpty(objectInfoDTOList)) return false;

            long s3 = System.currentTimeMillis();
            List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, JobObjectInfoDTO::getId));
            log.error("接口{}#{}#L{} 查询任务耗时{}ms.", new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s3));
            if (CollUtil.isEmpty(taskIds)) return false;
            // These ids then restrict every mapper query that reads query.getTaskIds, and callers
            // also copy them into their completion-status queries.
            query.setTaskIds(taskIds);
        }
        return true;
    }

    /**
     * Builds one row per month that occurs as some record's start month; each row counts the
     * records whose start-to-end month span covers that month, split by task record type, with the
     * RL count limited to records whose over state is false. Months where no record starts get no
     * row; taskCountByMonth fills those gaps. An empty list is returned when buildQuery rejects
     * the query or no record has a start month.
     */
    @Override
    public List<PatrolTaskCountStatisticsDTO> taskCount(PatrolStatisticsDTO query) {
    	long key = RandomUtil.randomLong();
        long s1 = System.currentTimeMillis();
        if (!buildQuery(query)) {
            return Lists.newArrayList();
        }
		log.error("{}-接口{}#{}#L{} 查询业务类型耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));

        long s2 = System.currentTimeMillis();
        List<PatrolTaskCountTimeDTO> taskCountTimeList = taskRecordMapper.getTaskCountTime(query);
        log.error("{}-接口{}#{}#L{} 统计耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s2));
        Set<String> times = CollStreamUtil.toSet(taskCountTimeList, PatrolTaskCountTimeDTO::getStartTime);
        if (CollUtil.isEmpty(times)) {
			return Lists.newArrayList();
		}
        // Months are yyyy-MM strings, so sorting them as strings gives chronological order.
        List<PatrolTaskCountStatisticsDTO> results = times.stream().filter(CharSequenceUtil::isNotBlank).sorted(Comparator.comparing(String::valueOf)).map(time -> {
            if (StrUtil.isBlank(time)) return null;
            DateTime dateTime = DateUtil.parse(time, "yyyy-MM");
            // A record counts toward a month when that month lies between its start and end months
            // inclusive, e.g. a record spanning month M to M+2 counts in M, M+1 and M+2, but only
            // in those that are themselves some record's start month. Records missing either month
            // are skipped.
            List<PatrolTaskCountTimeDTO> dtoList = taskCountTimeList.stream().filter(t ->
                    StrUtil.isNotBlank(t.getStartTime()) && StrUtil.isNotBlank(t.getEndTime()) &&
                            dateTime.isAfterOrEquals(DateUtil.parse(t.getStartTime(), "yyyy-MM")) &&
                        dateTime.isBeforeOrEquals(DateUtil.parse(t.getEndTime(), "yyyy-MM")))
                    .collect(Collectors.toList());
            PatrolTaskCountStatisticsDTO dto = new PatrolTaskCountStatisticsDTO();
            dto.setTime(time);
            // ObjectUtil.equals makes a null type match none of the three codes, so such records
            // add to no count.
            dto.setCycleRecordCount((int) dtoList.stream().filter(d -> ObjectUtil.equals(PatrolTaskRecordEnum.ZQ.getCode(), d.getType())).count());
            dto.setTempRecordCount((int) dtoList.stream().filter(d -> ObjectUtil.equals(PatrolTaskRecordEnum.LS.getCode(), d.getType())).count());
            dto.setDailyRecordCount((int) dtoList.stream().filter(d -> ObjectUtil.equals(PatrolTaskRecordEnum.RL.getCode(), d.getType()) && BooleanUtil.isFalse(d.getOverState())).count());
            return dto;
        }).collect(Collectors.toList());
        log.error("{}-接口{}#{}#L{} 统计共耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        return results;
    }

    /**
     * 根据开始日期和结束日期获取各月时间
     *
     * @return java.util.List<java.lang.String>
     */
    private List<String> getMonthByStartTimeAndEndTime(String startTimeStr,String endTimeStr) {
        // Parses both ends with the full date-time pattern, keeps only year and month, and adds
        // each month from start to end inclusive, e.g. a start in November and an end in the
        // following February give four yyyy-MM entries. A start after the end gives an empty list;
        // input in any other format throws DateTimeParseException.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDate startDate = LocalDate.parse(startTimeStr, formatter);
        LocalDate endDate = LocalDate.parse(endTimeStr, formatter);

        List<String> monthList = new ArrayList<>();
        YearMonth startYearMonth = YearMonth.from(startDate);
        YearMonth endYearMonth = YearMonth.from(endDate);

        while (!startYearMonth.isAfter(endYearMonth)) {
            monthList.add(startYearMonth.format(DateTimeFormatter.ofPattern("yyyy-MM")));
            startYearMonth = startYearMonth.plusMonths(1);
        }
        return monthList;
    }

    /**
     * Produces one entry per calendar day from the query start to its end, each with the number of
     * events reported that day for the task records of the completion-status query. Days without
     * events get 0, so the list length equals the number of days in the range. An empty list is
     * returned when buildQuery rejects the query.
     */
    @Override
    public List<PatrolWorkOrderStatisticsDTO> taskEventTimeCount(PatrolStatisticsDTO query) {
        List<PatrolWorkOrderStatisticsDTO> workOrderStatistics = new ArrayList<>();

        if (!buildQuery(query)) {
            return workOrderStatistics;
        }

        CompletionStatusQueryDTO statusQuery = new CompletionStatusQueryDTO();
        statusQuery.setTenantId(query.getTenantId());
        statusQuery.setStartTimeBegin(query.getStartTime());
        statusQuery.setStartTimeEnd(query.getEndTime());
        statusQuery.setBusinessTypeId(query.getBusinessTypeId());
        statusQuery.setJobClass(query.getJobClass());
        statusQuery.setDivisionId(query.getDivisionId());
        statusQuery.setTaskIds(query.getTaskIds());
        statusQuery.setInspectionArea(query.getInspectionArea());
        List<TaskPageDTO> data = taskRecordMapper.getCompletionStatus(statusQuery);
        Set<String> taskRecordIds = CollStreamUtil.toSet(data, TaskPageDTO::getId);

        List<CaseInfoVO> caseLs = getCaseList(query.getTenantId(), query.getUserId(), taskRecordIds, null, query.getStartTime(), query.getEndTime());

        // Events are keyed by report date in yyyy-MM-dd, the same format as the day strings built
        // below, so the map lookup matches by plain string.
        Map<String, Long> caseMap = CollStreamUtil.groupBy(caseLs, c-> LocalDateTimeUtil.format(c.getReportTime(),"yyyy-MM-dd"), Collectors.counting());

        // rangeToList includes both ends, so a start and end on the same day give one entry; both
        // times must be non-blank for DateUtil.parse.
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(query.getStartTime()), DateUtil.parse(query.getEndTime()), DateField.DAY_OF_MONTH);
        List<String> dates = dateTimes.stream().map(a -> a.toString("yyyy-MM-dd")).collect(Collectors.toList());
        dates.forEach(l->{
            PatrolWorkOrderStatisticsDTO p = new PatrolWorkOrderStatisticsDTO();
            p.setTime(l);
            p.setCount(MapUtil.getInt(caseMap, l, 0));
            workOrderStatistics.add(p);
        });
        return workOrderStatistics;
    }

    /**
     * Returns an empty DTO when buildQuery rejects the query, otherwise the mapper's aggregate row
     * as is.
     */
    @Override
    public PatrolTaskStateStatisticsDTO taskState(PatrolStatisticsDTO query) {
        if (!buildQuery(query)) {
            return new PatrolTaskStateStatisticsDTO();
        }
        return taskRecordMapper.getTaskStatistics(query);
    }

    /**
     * Same guard as taskState; the distribution comes straight from the mapper.
     */
    @Override
    public List<NameCountDTO> taskTypeDistribution(PatrolStatisticsDTO query) {
        if (!buildQuery(query)) {
            return Lists.newArrayList();
        }
        return taskRecordMapper.getTaskTypeDistribution(query);
    }

    /**
     * Same filtering as taskTypeDistribution but calls a separate mapper query.
     */
    @Override
    public List<NameCountDTO> getTaskTypeDistributionNoDeduplication(PatrolStatisticsDTO query) {
        if (!buildQuery(query)) {
            return Lists.newArrayList();
        }
        return taskRecordMapper.getTaskTypeDistributionNoDeduplication(query);
    }

    /**
     * Summarises task records matching facility types or ids and business type codes: total,
     * completion and on-time rates, unfinished and overdue counts, average overdue time, and the
     * change in total against the same window one year earlier and against the window of equal
     * length just before. An empty DTO is returned when no job object or no business type matches.
     * The query's start and end are overwritten during the comparisons and still hold the prior
     * window when the method returns.
     */
    @Override
    public PatrolTaskCountStatisticsNewDTO taskCountNew(PatrolStatisticsNewDTO query) {
        PatrolTaskCountStatisticsNewDTO result = new PatrolTaskCountStatisticsNewDTO();
        long key = RandomUtil.randomLong();
        long s1 = System.currentTimeMillis();

        Set<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        log.error("{}-接口{}#{}#L{} 查询对象耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));

        long s2 = System.currentTimeMillis();
        Set<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        log.error("{}-接口{}#{}#L{} 查询业务类型耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s2));

        if (CollUtil.isEmpty(jobObjectIds) || CollUtil.isEmpty(businessTypeIds)) {
            return result;
        }

        long s3 = System.currentTimeMillis();
        // TRUE lets tasks of every state through unless the query sets over-time bounds; see
        // getTaskList.
        List<TaskPageDTO> tasks = getTaskList(query, businessTypeIds, Boolean.TRUE, jobObjectIds);
        log.error("{}-接口{}#{}#L{} 查询任务耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s3));

        result.setTotalCount(tasks.size());
        // 完成率
        int finishCount = (int) tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt())).count();
        // Completion rate is the YWC count over the total times 100, e.g. 7 of 10 gives 70.0
        // before DoubleUtils.fixNumber with 2; a zero total gives 0.
        result.setOverRate(result.getTotalCount() == 0 ? 0 : DoubleUtils.fixNumber(Double.valueOf(finishCount / Double.parseDouble(String.valueOf(result.getTotalCount())) * 100), 2));
        // 未完成数量
        result.setUnFinishCount((int) tasks.stream().filter(t -> TaskRecordStateEnum.DWC.getCode().equals(t.getStateInt())).count());
        // 未完成超期数量
        result.setUnFinishOutTimeCount((int) tasks.stream().filter(t -> TaskRecordStateEnum.DWC.getCode().equals(t.getStateInt()) && BooleanUtil.isTrue(t.getOverState())).count());
        // 按时完成数量
        result.setOnTimeCount((int) tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt()) && !BooleanUtil.isTrue(t.getOverState())).count());
        // 按时完成率
        result.setOnTimeRate(finishCount == 0 ? 0 : DoubleUtils.fixNumber(Double.valueOf(result.getOnTimeCount() / Double.parseDouble(String.valueOf(finishCount)) * 100), 2));

        // 超期总数量
        List<TaskPageDTO> outTimeOverList = tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt()) && BooleanUtil.isTrue(t.getOverState())).collect(Collectors.toList());
        result.setOutTimeCount(outTimeOverList.size());

        // 平均超期时长
        if (CollUtil.isNotEmpty(outTimeOverList)) {
            // Sums endTime-to-overTime gaps in milliseconds over records that have both times, but
            // divides by every overdue record, e.g. one 2-hour gap and one record missing a time
            // give timeStampToDhms(3600000), which is 1小时0分0秒.
            Long milliSecond = 0L;
            for (TaskPageDTO record : outTimeOverList) {
                if (ObjectUtil.isNotNull(record.getEndTime()) && ObjectUtil.isNotNull(record.getOverTime())) {
                    milliSecond += LocalDateTimeUtil.between(record.getEndTime(), record.getOverTime(), ChronoUnit.MILLIS);
                }
            }
            result.setAvgOutTimeValue(timeStampToDhms(milliSecond / outTimeOverList.size()));
        } else {
            result.setAvgOutTimeValue("0秒");
        }

        // 同比
        String periodStart = query.getStartTime(), periodEnd = query.getEndTime();
        long s4 = System.currentTimeMillis();
        // Both ends move back one year and are written back in the same pattern, so the query
        // times must be in yyyy-MM-dd HH:mm:ss.
        query.setStartTime(LocalDateTime.parse(query.getStartTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusYears(-1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        query.setEndTime(LocalDateTime.parse(query.getEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusYears(-1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        List<TaskPageDTO> taskTong = getTaskList(query, businessTypeIds, Boolean.TRUE, jobObjectIds);
        log.error("{}-接口{}#{}#L{} 查询同比任务耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s4));

        // Change rate is (current − year-ago) / year-ago × 100, e.g. 12 now and 10 a year earlier
        // give 20.0; an empty year-ago set gives 0.
        result.setTongRate(taskTong.isEmpty() ? 0 : DoubleUtils.fixNumber(Double.valueOf((result.getTotalCount() - taskTong.size()) / Double.parseDouble(String.valueOf(taskTong.size())) * 100), 2));

        // 环比: the period before the asked one
        query.setStartTime(periodStart);
        query.setEndTime(periodEnd);
        // Both ends become epoch milliseconds at UTC+8 so the window length can be taken by
        // subtraction.
        Long startTimeLong = LocalDateTime.parse(query.getStartTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        Long endTimeLong = LocalDateTime.parse(query.getEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        Long huanTimeDur = endTimeLong - startTimeLong;
        Long huanStartTimeLong = startTimeLong - huanTimeDur;
        long s5 = System.currentTimeMillis();
        // End must be set to the original start before start is overwritten, since this line reads
        // getStartTime; e.g. a 10:00–12:00 query gives a 08:00–10:00 prior window.
        query.setEndTime(query.getStartTime());
        query.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(huanStartTimeLong)));
        List<TaskPageDTO> taskHuan = getTaskList(query, businessTypeIds, Boolean.TRUE, jobObjectIds);
        log.error("{}-接口{}#{}#L{} 查询环比任务耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s5));
        // Same change formula as above, measured against the prior window.
        result.setHuanRate(taskHuan.isEmpty() ? 0 : DoubleUtils.fixNumber(Double.valueOf((result.getTotalCount() - taskHuan.size()) / Double.parseDouble(String.valueOf(taskHuan.size())) * 100), 2));
        log.error("{}-接口{}#{}#L{} 统计共耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        return result;
    }

    /**
     * For completed (YWC) task records matching the facility and business type filters, computes
     * average, longest and shortest time from start to over time in minutes, the share finished
     * with over state true, and percentage changes of the three times against the year-ago window
     * and the window just before. Ids of the longest and shortest records are returned too. An
     * empty DTO is returned when no job object or business type matches, and the query is left
     * holding the prior window.
     */
    @Override
    public TaskTimeConsumeStatisticsDTO taskTimeConsume(PatrolStatisticsNewDTO query) {
        TaskTimeConsumeStatisticsDTO result = new TaskTimeConsumeStatisticsDTO();
        long key = RandomUtil.randomLong();

        long s1 = System.currentTimeMillis();
        Set<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        log.error("{}-接口{}#{}#L{} 查询对象耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));

        long s2 = System.currentTimeMillis();
        Set<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        log.error("{}-接口{}#{}#L{} 查询业务类型耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s2));
        if (CollUtil.isEmpty(jobObjectIds) || CollUtil.isEmpty(businessTypeIds)) {
            return result;
        }

        // 平均用时和最大最小值用时
        long s3 = System.currentTimeMillis();
        List<TaskPageDTO> finishTask = getTaskList(query, businessTypeIds, Boolean.FALSE, jobObjectIds);
        log.error("{}-接口{}#{}#L{} 查询任务耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s3));

        // Max and min start from the first record and change only on strict comparison, so on ties
        // the first record's id is kept; e.g. 30, 90 and 60 minutes give max 90, min 30 and
        // average 60.
        Long maxMilliSecond = 0L, minMilliSecond = 0L;
        String maxConsumeRecordId = null, minConsumeRecordId = null;
        if (CollUtil.isNotEmpty(finishTask)) {
            Long milliSecond = 0L;
            maxMilliSecond = finishTask.get(0).getOverTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - finishTask.get(0).getStartTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
            minMilliSecond = finishTask.get(0).getOverTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - finishTask.get(0).getStartTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
            maxConsumeRecordId = finishTask.get(0).getId();
            minConsumeRecordId = finishTask.get(0).getId();
            for (TaskPageDTO record : finishTask) {
                // getOverTime and getStartTime must be non-null for every record; both use UTC+8,
                // so the offset cancels in the difference.
                Long consume = record.getOverTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - record.getStartTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
                if (consume > maxMilliSecond) {
                    maxMilliSecond = consume;
                    maxConsumeRecordId = record.getId();
                }
                if (consume < minMilliSecond) {
                    minMilliSecond = consume;
                    minConsumeRecordId = record.getId();
                }
                milliSecond += consume;
            }
            result.setAvgConsume(DoubleUtils.fixNumber(milliSecond / 60000.00 / finishTask.size(), 2));
            // Share of records whose over state is true, e.g. 1 of 4 gives 25.0; getOverState is
            // unboxed, so it must not be null.
            result.setOverTimeRate(DoubleUtils.fixNumber(finishTask.stream().filter(t -> t.getOverState()).count() / Double.parseDouble(String.valueOf(finishTask.size())) * 100, 2));
        } else {
            result.setAvgConsume(0.00);
            result.setOverTimeRate(0.00);
        }

        // With no records these stay 0 and both ids stay null.
        result.setMaxConsume(DoubleUtils.fixNumber(maxMilliSecond / 60000.00, 2));
        result.setMinConsume(DoubleUtils.fixNumber(minMilliSecond / 60000.00, 2));
        result.setMaxConsumeTaskRecordId(maxConsumeRecordId);
        result.setMinConsumeTaskRecordId(minConsumeRecordId);

        String periodStart = query.getStartTime(), periodEnd = query.getEndTime();
        long s4 = System.currentTimeMillis();
        query.setStartTime(LocalDateTime.parse(query.getStartTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusYears(-1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        query.setEndTime(LocalDateTime.parse(query.getEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusYears(-1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // getCompareData repeats the same selection and sums for the year-ago window.
        TaskTimeConsumeStatisticsDTO tongData = getCompareData(query, businessTypeIds, jobObjectIds);
        log.error("{}-接口{}#{}#L{} 查询同比任务耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s4));
        // Example: average 60 now and 50 a year earlier give 20.0; a zero comparison value gives 0
        // instead of a division.
        result.setAvgConsumeTongRate(tongData.getAvgConsume() == 0 ? 0 : DoubleUtils.fixNumber(Double.valueOf((result.getAvgConsume() - tongData.getAvgConsume()) / tongData.getAvgConsume() * 100), 2));
        result.setMaxConsumeTongRate(tongData.getMaxConsume() == 0 ? 0 : DoubleUtils.fixNumber(Double.valueOf((result.getMaxConsume() - tongData.getMaxConsume()) / tongData.getMaxConsume() * 100), 2));
        result.setMinConsumeTongRate(tongData.getMinConsume() == 0 ? 0 : DoubleUtils.fixNumber(Double.valueOf((result.getMinConsume() - tongData.getMinConsume()) / tongData.getMinConsume() * 100), 2));

        // 环比: the period before the asked one
        query.setStartTime(periodStart);
        query.setEndTime(periodEnd);
        Long startTimeLong = LocalDateTime.parse(query.getStartTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        Long endTimeLong = LocalDateTime.parse(query.getEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        Long huanTimeDur = endTimeLong - startTimeLong;
        // This prior window ends 1 ms before the original start and has the same length, e.g.
        // 10:00–12:00 gives 07:59:59.999–09:59:59.999, written to the query as 07:59:59 and
        // 09:59:59.
        Long huanStartTimeLong = startTimeLong - huanTimeDur - 1;
        Long huanEndTimeLong = startTimeLong - 1;
        long s5 = System.currentTimeMillis();
        query.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(huanStartTimeLong)));
        query.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(huanEndTimeLong)));
        TaskTimeConsumeStatisticsDTO huanData = getCompareData(query, businessTypeIds, jobObjectIds);
        log.error("{}-接口{}#{}#L{} 查询环比任务耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s5));
        result.setAvgConsumeHuanRate(huanData.getAvgConsume() == 0 ? 0 : DoubleUtils.fixNumber(Double.valueOf((result.getAvgConsume() - huanData.getAvgConsume()) / huanData.getAvgConsume() * 100), 2));
        result.setMaxConsumeHuanRate(huanData.getMaxConsume() == 0 ? 0 : DoubleUtils.fixNumber(Double.valueOf((result.getMaxConsume() - huanData.getMaxConsume()) / huanData.getMaxConsume() * 100), 2));
        result.setMinConsumeHuanRate(huanData.getMinConsume() == 0 ? 0 : DoubleUtils.fixNumber(Double.valueOf((result.getMinConsume() - huanData.getMinConsume()) / huanData.getMinConsume() * 100), 2));
        log.error("{}-接口{}#{}#L{} 统计共耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        return result;
    }

    /**
     * Counts task records per business type id and emits only types present in getTypeMap, with
     * the name from that map and the count as a string. When isAll is true, an empty job object
     * set does not stop the method, and getTaskList then applies no object filter.
     */
    @Override
    public List<NameValueDTO> businessTypeDistribution(PatrolStatisticsNewDTO query) {
        List<NameValueDTO> result = Lists.newArrayList();
        long key = RandomUtil.randomLong();

        long s1 = System.currentTimeMillis();
        Set<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        log.error("{}-接口{}#{}#L{} 查询对象耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));

        long s2 = System.currentTimeMillis();
        Set<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        log.error("{}-接口{}#{}#L{} 查询业务类型耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s2));
        // Example: isAll true with no facility type or form id still counts every task of the
        // resolved business types.
        boolean bool =  CollUtil.isEmpty(businessTypeIds);
        if(!BooleanUtil.isTrue(query.getIsAll())){
            bool =  bool || CollUtil.isEmpty(jobObjectIds);
        }
        if (bool) {
            return result;
        }

        long s3 = System.currentTimeMillis();
        List<TaskPageDTO> tasks = getTaskList(query, businessTypeIds, Boolean.TRUE, jobObjectIds);
        log.error("{}-接口{}#{}#L{} 查询任务耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s3));

        Map<String, List<TaskPageDTO>> taskBusinessTypeMap = tasks.stream().filter(t -> StringUtils.hasText(t.getBusinessTypeId())).collect(Collectors.groupingBy(TaskPageDTO::getBusinessTypeId));

        Map<String, BusinessTypeInfoDTO> bMap = businessTypeService.getTypeMap();

        for (Map.Entry<String, List<TaskPageDTO>> entry : taskBusinessTypeMap.entrySet()) {
            if (CollUtil.isNotEmpty(bMap) && bMap.containsKey(entry.getKey())) {
                NameValueDTO dto = new NameValueDTO();
                dto.setId(entry.getKey());
                dto.setName(bMap.get(entry.getKey()).getName());
                dto.setValue(String.valueOf(entry.getValue().size()));
                result.add(dto);
            }
        }
        log.error("{}-接口{}#{}#L{} 统计共耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        return result;
    }

    /**
     * Finds the matching task record ids, then reads them again through taskRecordService.getList
     * with the query's staff id added, so the rows returned are that service's page DTOs. An empty
     * list is returned when nothing matches.
     */
    @Override
    public List<TaskPageDTO> taskPlan(PatrolStatisticsNewDTO query) {
        long key = RandomUtil.randomLong();

        long s1 = System.currentTimeMillis();
        Set<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        log.error("{}-接口{}#{}#L{} 查询对象耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));

        long s2 = System.currentTimeMillis();
        Set<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        log.error("{}-接口{}#{}#L{} 查询业务类型耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s2));

        if (CollUtil.isEmpty(jobObjectIds) || CollUtil.isEmpty(businessTypeIds)) {
            return Lists.newArrayList();
        }

        long s3 = System.currentTimeMillis();
        List<TaskPageDTO> tasks = getTaskList(query, businessTypeIds, Boolean.TRUE, jobObjectIds);
        log.error("{}-接口{}#{}#L{} 查询任务耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s3));

        List<String> taskIds = tasks.stream().map(TaskPageDTO::getId).collect(Collectors.toList());
        if (CollUtil.isEmpty(taskIds)) {
            return Lists.newArrayList();
        }

        long s4 = System.currentTimeMillis();
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        search.setIdList(taskIds);
        search.setTenantId(query.getTenantId());
        search.setStaffId(query.getStaffId());
        List<TaskPageDTO> results = taskRecordService.getList(null, search);
        log.error("{}-接口{}#{}#L{} 查询任务列表耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s4));
        log.error("{}-接口{}#{}#L{} 统计共耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        return results;
    }

    /**
     * getTaskList with FALSE keeps only YWC records, so overTotalCount is the completed count per
     * organisation, split into on time (over state not true) and overdue (over state true).
     * Organisations missing from the name map are dropped, and the list is in HashMap order, not
     * sorted.
     */
    @Override
    public List<OrgRankDTO> orgRank(PatrolStatisticsNewDTO query) {
        List<OrgRankDTO> result = Lists.newArrayList();
        Set<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        Set<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        if (CollUtil.isEmpty(jobObjectIds) || CollUtil.isEmpty(businessTypeIds)) {
            return result;
        }
        List<TaskPageDTO> tasks = getTaskList(query, businessTypeIds, Boolean.FALSE, jobObjectIds);
        Map<String, String> oMap = umsManagerService.orgIdNameMap(query.getTenantId());
        Map<String, List<TaskPageDTO>> orgTaskMap = tasks.stream().filter(t -> StringUtils.hasText(t.getOrgId())).collect(Collectors.groupingBy(TaskPageDTO::getOrgId));
        for (Map.Entry<String, List<TaskPageDTO>> entry : orgTaskMap.entrySet()) {
            if (oMap.containsKey(entry.getKey())) {
                OrgRankDTO dto = new OrgRankDTO();
                dto.setOrgId(entry.getKey());
                dto.setOrgName(oMap.get(entry.getKey()));
                dto.setOverTotalCount(entry.getValue().size());
                dto.setOnTimeCount((int) entry.getValue().stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt()) && !BooleanUtil.isTrue(t.getOverState())).count());
                // getOverState is unboxed here, so a null over state must not occur in these
                // records.
                dto.setOutTimeCount((int) entry.getValue().stream().filter(t -> t.getOverState()).count());
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * Emits one row per business type and organisation pair with total tasks, YWC count and rate,
     * clock-ins, distance in kilometres, duration in hours and event count. Records without a type
     * or organisation are left out. Each pair costs one patrol-record query and one event lookup.
     */
    @Override
    public List<CompletionStatusDTO> completionStatus(CompletionStatusQueryDTO query) {
        List<CompletionStatusDTO> result = Lists.newArrayList();
        Map<String, String> oMap = umsManagerService.orgIdNameMap(query.getTenantId());
        List<TaskPageDTO> data = taskRecordMapper.getCompletionStatus(query);
        Map<String, List<TaskPageDTO>> dataGroupByBusinessTypeId = data.stream()
                .filter(d -> StringUtils.hasText(d.getBusinessTypeId()))
                .collect(Collectors.groupingBy(TaskPageDTO::getBusinessTypeId));
        for (Map.Entry<String, List<TaskPageDTO>> entry : dataGroupByBusinessTypeId.entrySet()) {
            List<TaskPageDTO> dataByBusinessTypeId = entry.getValue();
            Map<String, List<TaskPageDTO>> dataGroupByOrgId = dataByBusinessTypeId.stream()
                    .filter(d -> StringUtils.hasText(d.getOrgId()))
                    .collect(Collectors.groupingBy(TaskPageDTO::getOrgId));

            for (Map.Entry<String, List<TaskPageDTO>> dataGroup : dataGroupByOrgId.entrySet()) {
                CompletionStatusDTO dto = new CompletionStatusDTO();
                dto.setBusinessTypeId(entry.getKey());
                // The name comes from the first record of the type group, so all records of one
                // type are expected to carry the same name.
                dto.setBusinessTypeName(dataByBusinessTypeId.get(0).getBusinessTypeName());
                dto.setOrgId(dataGroup.getKey());
                dto.setOrgName(oMap.get(dataGroup.getKey()));
                dto.setTotalTaskCount(dataGroup.getValue().size());
                dto.setOverTaskCount(dataGroup.getValue().stream().filter(d -> d.getStateInt() != null && TaskRecordStateEnum.YWC.getCode().equals(d.getStateInt())).count());
                // Rate is the YWC count × 100 over the group size, e.g. 3 of 4 gives 75.0; groups
                // are never empty, so the divisor is never 0.
                dto.setOverRate(DoubleUtils.fixNumber((Double.parseDouble(String.valueOf(dto.getOverTaskCount())) * 100) / dto.getTotalTaskCount(), 2));

                List<String> patrolTaskRecordIds = dataGroup.getValue().stream().map(TaskPageDTO::getId).collect(Collectors.toList());
                // A null staff id aggregates over the whole group; staffCompletionStatus passes
                // the user id instead.
                CompletionStatusDTO patrolDto = patrolRecordMapper.completionStatus(patrolTaskRecordIds, null);
                if (patrolDto != null) {
                    dto.setClockInCount(patrolDto.getClockInCount());
                    // When the patrol row or a value is null, distance and duration stay unset
                    // here, whereas staffCompletionStatus sets them to 0.
                    if (ObjectUtil.isNotNull(patrolDto.getDistance())) {
                        dto.setDistance(DoubleUtils.fixNumber((Double.parseDouble(String.valueOf(patrolDto.getDistance()))) / 1000, 2));
                    }
                    if (patrolDto.getDuration() != null) {
                        dto.setDuration(DoubleUtils.fixNumber((Double.parseDouble(String.valueOf(patrolDto.getDuration()))) / 3600, 2));
                    }
                }

                List<CaseInfoVO> caseLs = getCaseList(query.getTenantId(), query.getUserId(), patrolTaskRecordIds, null, query.getStartTimeBegin(), query.getStartTimeEnd());
                dto.setEventCount(caseLs.size());
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * Same figures as completionStatus but grouped by business type and user id, with the
     * organisation taken from the user's first record and the name looked up by user id in the
     * user-and-staff map.
     */
    @Override
    public List<CompletionStatusDTO> staffCompletionStatus(CompletionStatusQueryDTO query) {
        List<CompletionStatusDTO> result = Lists.newArrayList();
        Map<String, String> oMap = umsManagerService.orgIdNameMap(query.getTenantId());
        Map<String, String> staffMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(query.getTenantId());
        List<TaskPageDTO> data = taskRecordMapper.getStaffCompletionStatus(query);
        Map<String, List<TaskPageDTO>> dataGroupByBusinessTypeId = data.stream()
                .filter(d -> StrUtil.isNotBlank(d.getBusinessTypeId()))
                .collect(Collectors.groupingBy(TaskPageDTO::getBusinessTypeId));
        for (Map.Entry<String, List<TaskPageDTO>> entry : dataGroupByBusinessTypeId.entrySet()) {
            List<TaskPageDTO> dataByBusinessTypeId = entry.getValue();
            Map<String, List<TaskPageDTO>> dataGroupByUserId = dataByBusinessTypeId.stream()
                    .filter(d -> StringUtil.isNotBlank(d.getUserId()))
                    .collect(Collectors.groupingBy(TaskPageDTO::getUserId));

            for (Map.Entry<String, List<TaskPageDTO>> dataGroup : dataGroupByUserId.entrySet()) {
                CompletionStatusDTO dto = new CompletionStatusDTO();
                dto.setBusinessTypeId(entry.getKey());
                dto.setBusinessTypeName(dataByBusinessTypeId.get(0).getBusinessTypeName());
                dto.setStaffId(dataGroup.getKey());
                dto.setStaffName(staffMap.get(dataGroup.getKey()));
                dto.setOrgId(dataGroup.getValue().get(0).getOrgId());
                dto.setOrgName(oMap.get(dataGroup.getValue().get(0).getOrgId()));
                dto.setTotalTaskCount(dataGroup.getValue().size());
                dto.setOverTaskCount(dataGroup.getValue().stream().filter(d -> d.getStateInt() != null && TaskRecordStateEnum.YWC.getCode().equals(d.getStateInt())).count());
                dto.setOverRate(DoubleUtils.fixNumber((Double.parseDouble(String.valueOf(dto.getOverTaskCount())) * 100) / dto.getTotalTaskCount(), 2));

                List<String> patrolTaskRecordIds = dataGroup.getValue().stream().map(TaskPageDTO::getId).collect(Collectors.toList());
                CompletionStatusDTO patrolDto = patrolRecordMapper.completionStatus(patrolTaskRecordIds, dataGroup.getKey());
                if (patrolDto != null) {
                    dto.setClockInCount(patrolDto.getClockInCount());
                    if (ObjectUtil.isNotNull(patrolDto.getDistance())) {
                        dto.setDistance(DoubleUtils.fixNumber((Double.parseDouble(String.valueOf(patrolDto.getDistance()))) / 1000, 2));
                    } else {
                        dto.setDistance(0.00);
                    }
                    if (patrolDto.getDuration() != null) {
                        dto.setDuration(DoubleUtils.fixNumber((Double.parseDouble(String.valueOf(patrolDto.getDuration()))) / 3600, 2));
                    } else {
                        dto.setDuration(0.00);
                    }
                }
                List<CaseInfoVO> caseLs = getCaseList(query.getTenantId(), query.getUserId(), patrolTaskRecordIds, null, query.getStartTimeBegin(), query.getStartTimeEnd());
                dto.setEventCount(caseLs.size());
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * Repeats taskTimeConsume's sums for a comparison window without tracking record ids and
     * without fixing avg, max and min; min starts at Long.MAX_VALUE so the first record always
     * sets it. No records give all zeros, which callers treat as no comparison and report 0.
     */
    private TaskTimeConsumeStatisticsDTO getCompareData(PatrolStatisticsNewDTO query, Set<String> businessTypeIds, Set<String> jobObjectIds) {
        TaskTimeConsumeStatisticsDTO result = new TaskTimeConsumeStatisticsDTO();
        List<TaskPageDTO> finishTask = getTaskList(query, businessTypeIds, Boolean.FALSE, jobObjectIds);

        Long maxMilliSecond = 0L, minMilliSecond = 0L;
        if (CollUtil.isNotEmpty(finishTask)) {
            Long milliSecond = 0L;
            minMilliSecond = Long.MAX_VALUE;
            for (TaskPageDTO record : finishTask) {
                Long consume = record.getOverTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - record.getStartTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
                maxMilliSecond = Math.max(maxMilliSecond, consume);
                minMilliSecond = Math.min(minMilliSecond, consume);
                milliSecond += consume;
            }
            result.setAvgConsume(milliSecond / 60000.00 / finishTask.size());
            result.setOverTimeRate(DoubleUtils.fixNumber(finishTask.stream().filter(t -> t.getOverState()).count() / Double.parseDouble(String.valueOf(finishTask.size())) * 100, 2));
        } else {
            result.setAvgConsume(0.00);
            result.setOverTimeRate(0.00);
        }

        result.setMaxConsume(maxMilliSecond / 60000.00);
        result.setMinConsume(minMilliSecond / 60000.00);
        return result;
    }

    /**
     * Splits milliseconds into days and the leftover hours, minutes and seconds, each leftover
     * being the total in that unit minus the whole larger units; e.g. 90061000 gives 1天1小时1分1秒.
     * Days are left out when 0, hours, minutes and seconds never are, so 61000 gives 0小时1分1秒, and
     * any part below one second is dropped.
     */
    public String timeStampToDhms(long milliseconds) {
        long day = TimeUnit.MILLISECONDS.toDays(milliseconds);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(milliseconds));
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds));
        StringBuilder sb = new StringBuilder();
        if (day != 0) sb.append(day + "天");
        sb.append(hours + "小时");
        sb.append(minutes + "分");
        sb.append(seconds + "秒");
        return sb.toString();
    }

    /**
     * Turns facility type codes and explicit facility ids into job object ids from the cache. An
     * empty set is returned when both are blank, and callers treat that as no match. When a form
     * id is also given, the facilities found for the types are intersected with it, or the form
     * ids are used alone when the types yield none: types giving {a,b,c} with fromId "b,d" result
     * in {b}, types giving nothing result in {b,d}.
     */
    private Set<String> getJobObjectIdsByFacilityTypeCode(PatrolStatisticsNewDTO query) {
        if (StrUtil.isBlank(query.getFacilityTypeCode()) && StrUtil.isBlank(query.getFromId())) {
            return Sets.newHashSet();
        }
        long s1 = System.currentTimeMillis();
        List<String> fromIds = Lists.newArrayList();
        // One remote call per type code, each passing the query's extend data when present.
        if (StrUtil.isNotBlank(query.getFacilityTypeCode())) {
            List<String> typeCodes = StrUtil.split(query.getFacilityTypeCode(), ",");
            typeCodes.forEach(typeCode -> {
                FacilitySdkFilterDTO facilitySearch = new FacilitySdkFilterDTO();
                facilitySearch.setTypeCode(typeCode);
                if (CollUtil.isNotEmpty(query.getExtendData())) {
                    facilitySearch.setExtendData(query.getExtendData());
                }
                List<String> facilityIds = jcssService.getIdListForSdk(query.getTenantId(), null, facilitySearch);
                if (CollUtil.isNotEmpty(facilityIds)) {
                    fromIds.addAll(facilityIds);
                }
            });
        }
        
        log.error("接口{}#{}#L{} 查询基础设施耗时{}ms.", new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));

        if (StrUtil.isNotBlank(query.getFromId())) {
            List<String> facilityIds = StrUtil.split(query.getFromId(), ",");
            if (CollUtil.isNotEmpty(fromIds)) {
                fromIds.retainAll(facilityIds);
            } else {
                fromIds.addAll(facilityIds);
            }
        }
        
        long s2 = System.currentTimeMillis();
        // The cache is queried by facility ids only; an empty answer becomes an empty set.
        List<CacheJobObjectDTO> jobObjects = cacheManagerService.listJobObjects(query.getTenantId(), null, null, null, Sets.newHashSet(fromIds));
        log.error("接口{}#{}#L{} 对象数={}，查询巡检对象耗时{}ms.", new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), jobObjects.size(), DateUtil.spendMs(s2));
        return CollStreamUtil.toSet(jobObjects, CacheJobObjectDTO::getId);
    }

    /**
     * Loads the tenant's business types, filtered by job class when set and by the comma-listed
     * codes when given; without codes every type of the tenant and class is returned, so an empty
     * set means none exist for that filter.
     */
    private Set<String> getBusinessTypeIdsByBusinessTypeCode(PatrolStatisticsNewDTO query) {
        List<String> businessTypeCodes = Lists.newArrayList();
        if (StrUtil.isNotBlank(query.getBusinessTypeCodes())) {
            businessTypeCodes = StrUtil.split(query.getBusinessTypeCodes(), ",");
        }
        List<PatrolBusinessType> businessTypeList = businessTypeService.list(Wrappers.<PatrolBusinessType>lambdaQuery()
                .eq(PatrolBusinessType::getTenantId, query.getTenantId())
                .eq(StrUtil.isNotBlank(query.getJobClass()), PatrolBusinessType::getJobClass, query.getJobClass())
                .in(CollUtil.isNotEmpty(businessTypeCodes), PatrolBusinessType::getCode, businessTypeCodes));
        return CollStreamUtil.toSet(businessTypeList, PatrolBusinessType::getId);
    }

	/**
	 * Orders mapper rows by on-time rate descending and then scales the rate by 100, e.g. 0.875
	 * becomes 87.5. Scaling after sorting leaves the order unchanged. Names come from a staff-id
	 * map in which the first user wins for a repeated staff id, and the comparator needs non-null
	 * rates.
	 */
	@Override
	public List<PatrolStaffRankDTO> patrolStaffRank(PatrolStatisticsDTO query)
	{
		List<PatrolStaffRankDTO> data = taskRecordMapper.patrolStaffRank(query);
		List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(query.getTenantId());
		Map<String ,UserStaffDetailDTO > aUserMap= aUser.stream().filter(e->StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity(), (a, b) -> a));
		if(CollUtil.isNotEmpty(data)){
			data = data.stream().sorted(Comparator.comparing(PatrolStaffRankDTO::getOnTimeOverRate).reversed()).collect(Collectors.toList());
			data.forEach(d->{
				d.setOnTimeOverRate(DoubleUtils.fixNumber(d.getOnTimeOverRate()* 100,2));
				if(CollUtil.isNotEmpty(aUserMap) && aUserMap.containsKey(d.getStaffId())){
					d.setStaffName(aUserMap.get(d.getStaffId()).getStaffName());
				}
			});
		}
		return data;
	}

	/**
	 * Pages through all cases whose ids are recorded on the tenant's task objects, filtered by
	 * report date; the 1-based current page becomes 0-based for the case service (current 1 gives
	 * page 0), so getCurrent must be non-null.
	 */
	@Override
	public Page<CaseInfoVO> eventOverview(PatrolStatisticsDTO query) {
    	Page<CaseInfoVO> result = new Page<>();
        Set<String> workOrderIds = taskObjectMapper.getAllCaseInfoIds(query.getTenantId());
		
        CaseInfoQueryDTO caseInfoQuery = new CaseInfoQueryDTO();
        caseInfoQuery.setIds(workOrderIds);
        if (StrUtil.isNotBlank(query.getStartTime())) {
            caseInfoQuery.setReportDateStart(DateUtil.parse(query.getStartTime()).toLocalDateTime().toLocalDate());
        }
        if (StrUtil.isNotBlank(query.getEndTime())) {
            caseInfoQuery.setReportDateEnd(DateUtil.parse(query.getEndTime()).toLocalDateTime().toLocalDate());
        }
        caseInfoQuery.setPage(query.getCurrent().intValue() - 1);
        caseInfoQuery.setSize(query.getSize());
        DataStore<CaseInfoVO> data = zhxtManagerService.allCasePage(query.getTenantId(), query.getUserId(), caseInfoQuery);
        result.setTotal(data.getTotal());
        result.setRecords(data.getRows());
		
		return result;
	}

	/**
	 * Limits counting to the tenant's first XJ business type, clears jobClass and runs taskCount.
	 * Only when isShowFlag is true is a row built for every month from start to end, with zero
	 * rows for missing months; otherwise an empty list is returned. With no XJ type,
	 * businessTypeId keeps whatever the caller set, and the query stays modified afterwards.
	 */
	@Override
	public List<PatrolTaskCountStatisticsDTO> taskCountByMonth(PatrolStatisticsDTO query) {
		// 反正只需巡检任务统计，这里查一下巡检的业务类型ID
		QueryWrapper<PatrolBusinessType> businessTypeQueryWrapper = new QueryWrapper<>();
		businessTypeQueryWrapper.lambda().eq(PatrolBusinessType::getTenantId,query.getTenantId());
		businessTypeQueryWrapper.lambda().eq(PatrolBusinessType::getJobClass, PatrolBusinessJobClassEnum.XJ.getKey());
		List<PatrolBusinessType> patrolBusinessTypes =  patrolBusinessTypeMapper.selectList(businessTypeQueryWrapper);
		
		if(CollectionUtils.isNotEmpty(patrolBusinessTypes)) {
			query.setBusinessTypeId(patrolBusinessTypes.get(0).getId());
		}
		query.setJobClass(null);
		
    	List<PatrolTaskCountStatisticsDTO> taskCount = taskCount(query);
		List<PatrolTaskCountStatisticsDTO> resultList = Lists.newArrayList();
		
        if(query.getIsShowFlag() != null && query.getIsShowFlag()) {
        	// A month appearing twice keeps its first row.
        	Map<String, PatrolTaskCountStatisticsDTO> taskCountByMonth = taskCount.stream().collect(Collectors.toMap(PatrolTaskCountStatisticsDTO::getTime, Function.identity(), (a, b) -> a));
        	List<String> monthList = this.getMonthByStartTimeAndEndTime(query.getStartTime(),query.getEndTime());
        	monthList.forEach(e -> {
        		PatrolTaskCountStatisticsDTO dto = taskCountByMonth.getOrDefault(e,new PatrolTaskCountStatisticsDTO(e,0,0,0));
        		resultList.add(dto);
        	});
        }
		
		return resultList;
	}

	/**
	 * For the month in query.getDate (yyyy-MM, with "-01" appended to parse), counts task objects
	 * by job class and then by isOver value. Each isOver value is named through the status enum
	 * for its class, XJ and YH each having their own and all other classes sharing the general
	 * over-state enum. The map key is the job class, and list order follows map iteration.
	 */
	@Override
	public Map<String, List<PatrolTimesStatisticsDTO>> statisticTimes(PatrolJobObjectStatisticsReqDTO query) {
		Assert.notNull(query.getDate(),"日期不能为空");
		TaskRecordPageSearch search = new TaskRecordPageSearch();
		search.setTenantId(query.getTenantId());
		search.setJobObjectId(query.getJobObjectId());
		search.setBusinessTypeId(query.getBusinessTypeId());
		// The window runs from the first to the last moment of that month.
		search.setPatrolStartTime(DateUtil.formatDateTime(DateUtil.beginOfMonth(DateUtil.parseDate(query.getDate()+"-01"))));
		search.setPatrolEndTime(DateUtil.formatDateTime(DateUtil.endOfMonth(DateUtil.parseDate(query.getDate()+"-01"))));
		search.setFacilityId(query.getFacilityId());
		search.setRelationRoad(query.getRelationRoad());
		List<TaskObjectPageDTO> list = taskObjectService.getList(search,false);
		
		Map<String,Map<Integer,List<TaskObjectPageDTO>>> map = CollStreamUtil.groupBy2Key(list,TaskObjectPageDTO::getJobClass,TaskObjectPageDTO::getIsOver);
		Map<String,List<PatrolTimesStatisticsDTO>> resultMap = Maps.newHashMap();
		
		map.forEach((k,v) -> {
			List<PatrolTimesStatisticsDTO> statisticsDTOList = Lists.newArrayList();
			v.forEach((k1,v1) -> {
				PatrolTimesStatisticsDTO statisticsDTO = new PatrolTimesStatisticsDTO();
				statisticsDTO.setIsOver(k1);
				if(Objects.equals(k, PatrolBusinessJobClassEnum.XJ.getKey())) {
					statisticsDTO.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(k1));
				}else if(Objects.equals(k, PatrolBusinessJobClassEnum.YH.getKey())) {
					statisticsDTO.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(k1));
				}else {
					statisticsDTO.setIsOverName(TaskObjectOverStateEnum.findValueByKey(k1));
				}
				statisticsDTO.setCount(v1.size());
				statisticsDTOList.add(statisticsDTO);
			});
			resultMap.put(k,statisticsDTOList);
		});
		
		return resultMap;
	}

	/**
	 * Covers the twelve months ending with the month of query.getDate, counting only finished
	 * objects (isOver 1) per month for the XJ and YH classes. Months with no data get 0 for both;
	 * other classes are ignored, and a month with data for only one class leaves the other count
	 * at its DTO default.
	 */
	@Override
	public List<PatrolYearStatisticsDTO> statisticYear(PatrolJobObjectStatisticsReqDTO query) {
		Assert.notNull(query.getDate(),"日期不能为空");
		TaskRecordPageSearch search = new TaskRecordPageSearch();
		search.setTenantId(query.getTenantId());
		search.setJobObjectId(query.getJobObjectId());
		search.setBusinessTypeId(query.getBusinessTypeId());
		search.setIsOver(1);
		// Starting eleven months back makes rangeToList below return twelve month starts, the
		// given month included.
		DateTime start = DateUtil.parseDate(query.getDate()+"-01").offset(DateField.MONTH, -11);
		DateTime end = DateUtil.parseDate(query.getDate()+"-01");
		search.setPatrolStartTime(DateUtil.formatDateTime(DateUtil.beginOfMonth(start)));
		search.setPatrolEndTime(DateUtil.formatDateTime(DateUtil.endOfMonth(end)));
		search.setFacilityId(query.getFacilityId());
		search.setRelationRoad(query.getRelationRoad());
		List<TaskObjectPageDTO> list = taskObjectService.getList(search,false);
		
		Map<String, Map<String, List<TaskObjectPageDTO>>> map = CollStreamUtil.groupBy2Key(list,l -> DateUtil.format(l.getPatrolTime(),"yyyy-MM"),TaskObjectPageDTO::getJobClass);
		
		//获取两个日期范围内所有月份日期
		List<DateTime> dateTimes = DateUtil.rangeToList(start, end, DateField.MONTH);
		List<PatrolYearStatisticsDTO> statisticsDTOList = Lists.newArrayList();
		for (DateTime dateTime : dateTimes){
			PatrolYearStatisticsDTO statisticsDTO = new PatrolYearStatisticsDTO();
			String date = DateUtil.format(dateTime, "yyyy-MM");
			Map<String, List<TaskObjectPageDTO>> listMap = map.getOrDefault(date,null);
			statisticsDTO.setDate(date);
			if(MapUtil.isEmpty(listMap)){
				statisticsDTO.setXjCount(0);
				statisticsDTO.setYhCount(0);
				statisticsDTOList.add(statisticsDTO);
				continue;
			}
			listMap.forEach((k,v) -> {
				if(Objects.equals(k, PatrolBusinessJobClassEnum.XJ.getKey())) {
					statisticsDTO.setXjCount(v.size());
				}else if(Objects.equals(k, PatrolBusinessJobClassEnum.YH.getKey())) {
					statisticsDTO.setYhCount(v.size());
				}
			});
			statisticsDTOList.add(statisticsDTO);
		}
		return statisticsDTOList;
	}

	/**
	 * Loads task records by type, class, area, over-time range and parent organisation ids; when
	 * both start and end are given, keeps those whose start is not after the query end and whose
	 * deadline is not before the query start, so they overlap the window. Example: with a
	 * 10:00–12:00 window, a record from 09:00 with deadline 11:00 stays, one starting at 13:00 is
	 * dropped, and records missing either time are dropped. Returns null, not an empty list, when
	 * none remain.
	 */
	@Override
	public List<PatrolOrgTaskStatisticsDTO> orgTaskStatistics(PatrolStatisticsNewDTO query) {
		TaskRecordPageSearch search = new TaskRecordPageSearch();
		search.setTenantId(query.getTenantId());
		search.setBusinessTypeId(query.getBusinessTypeId());
		search.setJobClass(query.getJobClass());
		search.setInspectionArea(query.getInspectionArea());
		search.setOverStartTime(query.getOverStartTime());
		search.setOverEndTime(query.getOverEndTime());
		search.setOrgParentIds(query.getOrgIds());
		List<TaskPageDTO> taskRecordList = taskRecordMapper.getRecords(search);
		if (StrUtil.isNotBlank(query.getStartTime()) && StrUtil.isNotBlank(query.getEndTime())) {
			taskRecordList = taskRecordList.stream().filter(t -> ObjectUtil.isNotNull(t.getStartTime())
					&& !t.getStartTime().isAfter(LocalDateTimeUtil.parse(query.getEndTime(), "yyyy-MM-dd HH:mm:ss"))).filter(t -> ObjectUtil.isNotNull(t.getDeadLine())
					&& !t.getDeadLine().isBefore(LocalDateTimeUtil.parse(query.getStartTime(), "yyyy-MM-dd HH:mm:ss"))).collect(Collectors.toList());
		}

		if (CollUtil.isEmpty(taskRecordList)) return null;

		List<PatrolOrgTaskStatisticsDTO> resultList = Lists.newArrayList();
		//按orgId分类
		Map<String, List<TaskPageDTO>> orgMap = CollStreamUtil.groupByKey(taskRecordList, TaskPageDTO::getOrgId);
		Map<String, String> deptOrgMap = umsManagerService.orgIdNameMap(query.getTenantId());
		orgMap.forEach((orgId, tasks)->{
			if(StrUtil.isNotBlank(orgId)) {
				PatrolOrgTaskStatisticsDTO dto=  new PatrolOrgTaskStatisticsDTO();
				dto.setOrgId(orgId);
				dto.setOrgName(deptOrgMap.get(orgId));
				dto.setTaskCount(tasks.size());
				long overCount = tasks.stream().filter(t-> ObjectUtil.equals(TaskRecordStateEnum.YWC.getCode(), t.getStateInt())).count();
				dto.setOverCount(Long.valueOf(overCount).intValue());
				// Rate is overCount × 100 / taskCount with scale 2, e.g. 2 of 3 gives 66.67;
				// groups are never empty, so the zero branch is a guard only.
				dto.setOverRate(dto.getTaskCount() == 0 ? BigDecimal.ZERO : (NumberUtil.div(Double.valueOf(NumberUtil.mul(dto.getOverCount().intValue(), 100F)) , NumberUtil.toBigDecimal(dto.getTaskCount()),2)));
				resultList.add(dto);
			}
		});
		return resultList;
	}

	/**
	 * Splits completion-status records into three buckets by their isOvers text and runs dealData
	 * once per bucket, returning one entry each in the order WWC, JXZ, WC. Only the XJ and YH job
	 * classes are handled; any other class yields an empty list.
	 */
	@Override
	public List<PatrolStatisticsAllDTO> statisticAll(PatrolStatisticsDTO query) {
		List<PatrolStatisticsAllDTO> allDtos = Lists.newArrayList();
		CompletionStatusQueryDTO statusQuery = new CompletionStatusQueryDTO();
		statusQuery.setTenantId(query.getTenantId());
		statusQuery.setStartTimeBegin(query.getStartTime());
		statusQuery.setStartTimeEnd(query.getEndTime());
		statusQuery.setBusinessTypeId(query.getBusinessTypeId());
		statusQuery.setJobClass(query.getJobClass());
		statusQuery.setInspectionArea(query.getInspectionArea());
		// Must run before the next line, which copies the permission department ids this call
		// writes into the query.
		dataPermissionService.getDeptDataPermission(query.getUserId(), query);
		statusQuery.setPermissionDeptIds(query.getPermissionDeptIds());
		List<TaskPageDTO> data = taskRecordMapper.getCompletionStatus(statusQuery);
		if (StrUtil.equals(PatrolBusinessJobClassEnum.XJ.getKey(), query.getJobClass())) {
			// Buckets: blank or exactly the WWC code goes to the first; more than one comma value
			// or exactly JXZ to the second; exactly WC to the third. For example "1,2" falls in
			// the second because it has two values.
			List<String> taskRecordIds = data.stream().filter(d -> StrUtil.isBlank(d.getIsOvers()) || StrUtil.equals(d.getIsOvers(), TaskObjectOverStatusPatrolEnum.WWC.getCode().toString())).map(TaskPageDTO::getId).collect(Collectors.toList());
			// An empty bucket is sent as a one-element "-1" list, since dealData's mapper queries
			// read query.getTaskIds; getCaseList still gets the raw list, and an empty one gives 0
			// events.
			query.setTaskIds(CollUtil.defaultIfEmpty(taskRecordIds, Collections.singletonList("-1")));
			allDtos.add(dealData(query, taskRecordIds, TaskObjectOverStatusPatrolEnum.WWC.getCode(), TaskObjectOverStatusPatrolEnum.WWC.getValue()));
			taskRecordIds = data.stream().filter(d -> StrUtil.split(d.getIsOvers(), ",").size() > 1 || StrUtil.equals(d.getIsOvers(), TaskObjectOverStatusPatrolEnum.JXZ.getCode().toString())).map(TaskPageDTO::getId).collect(Collectors.toList());
			query.setTaskIds(CollUtil.defaultIfEmpty(taskRecordIds, Collections.singletonList("-1")));
			allDtos.add(dealData(query, taskRecordIds, TaskObjectOverStatusPatrolEnum.JXZ.getCode(), TaskObjectOverStatusPatrolEnum.JXZ.getValue()));
			taskRecordIds = data.stream().filter(d -> StrUtil.equals(d.getIsOvers(), TaskObjectOverStatusPatrolEnum.WC.getCode().toString())).map(TaskPageDTO::getId).collect(Collectors.toList());
			query.setTaskIds(CollUtil.defaultIfEmpty(taskRecordIds, Collections.singletonList("-1")));
			allDtos.add(dealData(query, taskRecordIds, TaskObjectOverStatusPatrolEnum.WC.getCode(), TaskObjectOverStatusPatrolEnum.WC.getValue()));
		} else if (StrUtil.equals(PatrolBusinessJobClassEnum.YH.getKey(), query.getJobClass())) {
			List<String> taskRecordIds = data.stream().filter(d -> StrUtil.isBlank(d.getIsOvers()) || StrUtil.equals(d.getIsOvers(), TaskObjectOverStatusMaintainEnum.WWC.getCode().toString())).map(TaskPageDTO::getId).collect(Collectors.toList());
			query.setTaskIds(CollUtil.defaultIfEmpty(taskRecordIds, Collections.singletonList("-1")));
			allDtos.add(dealData(query, taskRecordIds, TaskObjectOverStatusMaintainEnum.WWC.getCode(), TaskObjectOverStatusMaintainEnum.WWC.getValue()));
			taskRecordIds = data.stream().filter(d -> StrUtil.split(d.getIsOvers(), ",").size() > 1 || StrUtil.equals(d.getIsOvers(), TaskObjectOverStatusMaintainEnum.JXZ.getCode().toString())).map(TaskPageDTO::getId).collect(Collectors.toList());
			query.setTaskIds(CollUtil.defaultIfEmpty(taskRecordIds, Collections.singletonList("-1")));
			allDtos.add(dealData(query, taskRecordIds, TaskObjectOverStatusMaintainEnum.JXZ.getCode(), TaskObjectOverStatusMaintainEnum.JXZ.getValue()));
			taskRecordIds = data.stream().filter(d -> StrUtil.equals(d.getIsOvers(), TaskObjectOverStatusMaintainEnum.WC.getCode().toString())).map(TaskPageDTO::getId).collect(Collectors.toList());
			query.setTaskIds(CollUtil.defaultIfEmpty(taskRecordIds, Collections.singletonList("-1")));
			allDtos.add(dealData(query, taskRecordIds, TaskObjectOverStatusMaintainEnum.WC.getCode(), TaskObjectOverStatusMaintainEnum.WC.getValue()));
		}
		return allDtos;
	}

	/**
	 * Uses different sources from baseInfo: task count from getTaskCount, distance and duration
	 * from a DTO row, people from getStaffCount, area count as the number of work elements in the
	 * division, and job object count as the tenant's objects in that division, or in all divisions
	 * when it is blank.
	 */
	@Override
	public PatrolBaseInfoStatisticsDTO statisticBaseInfo(PatrolStatisticsDTO query) {
		PatrolBaseInfoStatisticsDTO dto = new PatrolBaseInfoStatisticsDTO();
		dto.setTaskCount(taskRecordMapper.getTaskCount(query));
		PatrolBaseInfoStatisticsDTO tmpDto = taskRecordMapper.getDistanceAndDuration(query);
		if (ObjectUtil.isNotNull(tmpDto) && ObjectUtil.isNotNull(tmpDto.getDistances())) {
			dto.setDistances(NumberUtil.div(tmpDto.getDistances(), Double.valueOf(1000.00), 2));
		} else {
			dto.setDistances(0.00);
		}
		if (ObjectUtil.isNotNull(tmpDto) && ObjectUtil.isNotNull(tmpDto.getDuration())) {
			dto.setDuration(NumberUtil.div(tmpDto.getDuration(), Double.valueOf(3600.00), 2));
		} else {
			dto.setDuration(0.00);
		}
		// 累计人员
		dto.setPeopleCount(taskRecordMapper.getStaffCount(query));
		// 巡检区域
		WorkElementSearchDTO searchDTO = new WorkElementSearchDTO();
		searchDTO.setDivisionId(query.getDivisionId());
		List<WorkElementListDTO> workElementList = umsManagerService.workElementList(query.getTenantId(), searchDTO);
		dto.setAreaCount(workElementList.size());
		// 巡检对象
		dto.setJobObjectCount(Math.toIntExact(jobObjectService.count(Wrappers.<PatrolJobObject>lambdaQuery()
				.eq(PatrolJobObject::getTenantId, query.getTenantId())
				.eq(StrUtil.isNotBlank(query.getDivisionId()), PatrolJobObject::getDivisionId, query.getDivisionId()))));
		return dto;
	}

	/**
	 * Paging comes from the Pageable; an empty page returns an empty DataStoreDTO without a total,
	 * otherwise organisation and staff names are filled in before wrapping.
	 */
	@Override
	public DataStoreDTO<PatrolStaffStatisticsDTO> staffStatisticsPage(Pageable pageable, PatrolStaffStatisticsQueryDTO query) {
		Page<PatrolStaffStatisticsDTO> page = PageUtils.transferPage(pageable);
		Page<PatrolStaffStatisticsDTO> result = patrolRecordMapper.getPatrolStaffStatisticsPage(page, query);
		if (CollUtil.isEmpty(result.getRecords())) return new DataStoreDTO<>();
		Map<String, String> orgMap = umsManagerService.orgIdNameMap(query.getTenantId());
		Map<String, String> staffMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(query.getTenantId());
		for (PatrolStaffStatisticsDTO record : result.getRecords()) {
			record.setOrgName(orgMap.get(record.getOrgId()));
			record.setStaffName(staffMap.get(record.getStaffId()));
		}
		return new DataStoreDTO<>(result.getTotal(), result.getRecords());
	}

	@Override
	public List<PatrolStaffStatisticsDTO> staffStatisticsList(Sort sort, PatrolStaffStatisticsQueryDTO query) {
		// Same name filling as the page variant, with only the sort taken from the request.
		Page<PatrolStaffStatisticsDTO> page = PageUtils.transferSort(sort);
		List<PatrolStaffStatisticsDTO> resultList = patrolRecordMapper.getPatrolStaffStatisticsList(page, query);
		if (CollUtil.isEmpty(resultList)) return Lists.newArrayList();
		//获取所有机构信息
		Map<String, String> orgMap = umsManagerService.orgIdNameMap(query.getTenantId());
		Map<String, String> staffMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(query.getTenantId());
		for (PatrolStaffStatisticsDTO record : resultList) {
			record.setOrgName(orgMap.get(record.getOrgId()));
			record.setStaffName(staffMap.get(record.getStaffId()));
		}
		return resultList;
	}

	@Override
	public List<PatrolDistanceAndCountDTO> statisticDistanceAndCount(PatrolDistanceAndCountQueryDTO query) {
		// Codes become ids and, when explicit ids are also given, only ids in both remain, e.g.
		// codes giving {t1,t2} with businessTypeId "t2,t3" leave "t2"; with none left, "-1" is
		// sent instead of an empty value.
		if (StrUtil.isNotBlank(query.getBusinessTypeCodes())) {
			PatrolStatisticsNewDTO dto = new PatrolStatisticsNewDTO();
			dto.setTenantId(query.getTenantId());
			dto.setJobClass(query.getJobClass());
			dto.setBusinessTypeCodes(query.getBusinessTypeCodes());
			Set<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(dto);
			if (StrUtil.isNotBlank(query.getBusinessTypeId())) {
				businessTypeIds.retainAll(StrUtil.split(query.getBusinessTypeId(), ","));
			}
			String businessTypeId = CollUtil.isNotEmpty(businessTypeIds) ? StrUtil.join(",", businessTypeIds) : "-1";
			query.setBusinessTypeId(businessTypeId);
		}

		List<PatrolDistanceAndCountDTO> results = taskRecordMapper.getDistanceAndCountByDate(query);
		results.forEach(result -> {
			if (ObjectUtil.isNotNull(result.getDistance())) {
				// Distance per row becomes kilometres with scale 2; null becomes 0.
				result.setDistance(NumberUtil.div(result.getDistance(), Double.valueOf(1000.00), 2));
			} else {
				result.setDistance(0.00);
			}
		});
		return results;
	}

	@Override
	public List<PatrolLatestTimeDTO> statisticLatestTime(PatrolLatestTimeQueryDTO query) {
		// State, task state and over state codes are replaced by their display strings from the
		// three enums.
		List<PatrolLatestTimeDTO> resultList = taskRecordMapper.getLatestTimeByFormId(query);
		resultList.forEach(result -> {
			result.setStateStr(TaskRecordStateEnum.findValueByKey(result.getState()));
			result.setTaskStateStr(TaskStateEnum.findValueByCode(result.getTaskState()));
			result.setOverStr(TaskObjectOverStateEnum.findValueByKey(result.getOverState()));
		});
		return resultList;
	}

	/**
	 * Page rows are transformed in "page" mode, so each staff's totals are computed over all their
	 * detail rows, not only the ones on this page.
	 */
	@Override
	public DataStoreDTO<PatrolStaffStatisticDetailDTO> staffStatisticDetailPage(Pageable pageable, PatrolStaffStatisticsQueryDTO query) {
		Page<PatrolStaffStatisticDetailDTO> page = PageUtils.transferPage(pageable);
		Page<PatrolStaffStatisticDetailDTO> result = patrolRecordMapper.getPatrolStaffStatisticDetailPage(page, query);
		return new DataStoreDTO<>(result.getTotal(), transferFromDto(result.getRecords(), query, "page"));
	}

	/**
	 * In "list" mode the totals come from the rows in the list itself, since it already holds
	 * every row of each staff.
	 */
	@Override
	public List<PatrolStaffStatisticDetailDTO> staffStatisticDetailList(Sort sort, PatrolStaffStatisticsQueryDTO query) {
		Page<PatrolStaffStatisticDetailDTO> page = PageUtils.transferSort(sort);
		List<PatrolStaffStatisticDetailDTO> result = patrolRecordMapper.getPatrolStaffStatisticDetailList(page, query);
		return transferFromDto(result, query, "list");
	}

	/**
	 * Exports the detail list with a title line and, when both dates are set, a date line (one
	 * date, or start~end when they differ). An empty result fails the assertion with
	 * IllegalArgumentException. Fourteen columns are written; the first eight hold per-staff
	 * totals and are merged vertically by the workbook consumer.
	 */
	@Override
	public ResponseEntity<byte[]> staffStatisticDetailExportExcel(Sort sort, PatrolStaffStatisticsQueryDTO query,
																  String fileName, String extension, Boolean hasSeqNo) {
		List<PatrolStaffStatisticDetailDTO> results = staffStatisticDetailList(sort, query);
		org.springframework.util.Assert.notEmpty(results, "无数据导出");
		List<String> fileNames = Lists.newArrayList(fileName);
		if (ObjectUtil.isNotNull(query.getStartTime()) && ObjectUtil.isNotNull(query.getEndTime())) {
			String startDate = DateUtil.format(query.getStartTime(), "yyyy年MM月dd日");
			String endDate = DateUtil.format(query.getEndTime(), "yyyy年MM月dd日");
			fileNames.add(StrUtil.equals(startDate, endDate) ? startDate : startDate + "~" + endDate);
		}

		List<String> columnJsons = Collections.singletonList(JsonMapperUtil.toJson(Arrays.asList(
				new ExcelColumnDTO("巡检人员", "staffName"),
				new ExcelColumnDTO("巡检任务总数", "taskCount"),
				new ExcelColumnDTO("完成任务总数", "taskFinishCount"),
				new ExcelColumnDTO("巡检对象总数", "jobObjectCount"),
				new ExcelColumnDTO("巡检总时长（小时）", "durationTotal"),
				new ExcelColumnDTO("要求总里程（公里）", "distanceTotal"),
				new ExcelColumnDTO("有效总里程（公里）", "validDistanceTotal"),
				new ExcelColumnDTO("总覆盖率（%）", "coverRateTotal"),
				new ExcelColumnDTO("巡检对象", "jobObjectName"),
				new ExcelColumnDTO("对象小类", "jobObjectTypeName"),
				new ExcelColumnDTO("巡检时长（小时）", "duration"),
				new ExcelColumnDTO("要求里程（公里）", "distance"),
				new ExcelColumnDTO("有效里程（公里）", "validDistance"),
				new ExcelColumnDTO("覆盖率（%）", "coverRate"))));
		// needHead is false here, so getConsumer counts no extra heading row when placing merges.
		Consumer<Workbook> consumer = getConsumer(fileNames, columnJsons, hasSeqNo, false, results);
		return ExportUtils.exportExcel(fileNames, extension, null, columnJsons, results, null, true, consumer, false, false);
	}

	/**
	 * Counts tasks from taskRecordService.getList: finished are YWC, in progress have a
	 * finished-object count above 0 and below the total, pending have 0 finished. Null counts are
	 * read as 0, e.g. 3 of 5 is in progress, while 5 of 5 is neither in progress nor pending.
	 */
	@Override
	public Map<String, Object> statisticTaskNum(TaskRecordPageSearch query) {
		List<TaskPageDTO> taskList = taskRecordService.getList(null, query);
		Map<String, Object> resultMap = Maps.newHashMap();
		resultMap.put("totalTaskNum", taskList.size());
		resultMap.put("finishedTaskNum", taskList.stream().filter(tl -> ObjectUtil.equals(TaskRecordStateEnum.YWC.getCode(),tl.getStateInt())).count());
		resultMap.put("progressTaskNum", taskList.stream()
				.filter(tl -> NumberUtil.compare(ObjectUtil.defaultIfNull(tl.getFinishObject(),0),0) >0 &&
						NumberUtil.compare(ObjectUtil.defaultIfNull(tl.getFinishObject(),0), ObjectUtil.defaultIfNull(tl.getTotalObject(),0)) < 0)
				.count());
		resultMap.put("pendingTaskNum", taskList.stream()
				.filter(tl -> NumberUtil.compare(ObjectUtil.defaultIfNull(tl.getFinishObject(),0),0) == 0)
				.count());
		return resultMap;
	}

	/**
	 * Takes task objects whose over state is WC, optionally keeps only those whose job object
	 * belongs to the facilities in fromId, picks the date chosen by group for each, and counts
	 * them per year, month or day. Group and dimension are checked only after the data checks, so
	 * an unknown group with no data returns an empty list without error.
	 */
	@Override
	public List<PatrolStatisticGroupDTO> statisticGroup(PatrolStatisticGroupQueryDTO query) {
		List<PatrolStatisticGroupInfoDTO> list = patrolTaskObjectMapper.statisticGroupList(query, TaskObjectOverStateEnum.WC.getCode());
		if (CollUtil.isEmpty(list)) return Lists.newArrayList();
		if (StrUtil.isNotBlank(query.getFromId())) {
			List<CacheJobObjectDTO> jobObjects = cacheManagerService.listJobObjects(
					query.getTenantId(), null, null, null, Sets.newHashSet(StrUtil.split(query.getFromId(), ",")));
			Set<String> jobObjectIds = CollStreamUtil.toSet(jobObjects, CacheJobObjectDTO::getId);
			list = list.stream().filter(l -> CollUtil.contains(jobObjectIds, l.getJobObjectId())).collect(Collectors.toList());
		}
		if (CollUtil.isEmpty(list)) return Lists.newArrayList();
		PatrolStatisticGroupEnum group = PatrolStatisticGroupEnum.getByKey(query.getGroup());
		Assert.notNull(group, "分组不能为空");
		PatrolStatisticGroupDimensionEnum dimension = PatrolStatisticGroupDimensionEnum.getByKey(query.getDimension());
		Assert.notNull(dimension, "维度不能为空");
		List<PatrolStatisticGroupTimeDTO> dates = Lists.newArrayList();
		switch (group) {
			// Each branch copies the same ids and differs only in which record time becomes the
			// grouped date.
			case OVERTIME: dates = list.stream().map(l -> new PatrolStatisticGroupTimeDTO(l.getId(), l.getTaskRecordId(), l.getJobObjectId(), l.getOverTime())).collect(Collectors.toList());break;
			case STARTTIME: dates = list.stream().map(l -> new PatrolStatisticGroupTimeDTO(l.getId(), l.getTaskRecordId(), l.getJobObjectId(), l.getStartTime())).collect(Collectors.toList());break;
			case ENDTIME: dates = list.stream().map(l -> new PatrolStatisticGroupTimeDTO(l.getId(), l.getTaskRecordId(), l.getJobObjectId(), l.getEndTime())).collect(Collectors.toList());break;
			case DEADLINETIME: dates = list.stream().map(l -> new PatrolStatisticGroupTimeDTO(l.getId(), l.getTaskRecordId(), l.getJobObjectId(), l.getDeadLine())).collect(Collectors.toList());break;
			default:
		}
		if (CollUtil.isEmpty(dates)) return Lists.newArrayList();
		return listByDimension(dimension, dates);
	}

	/**
	 * Like statisticGroup but over task objects of every state, keeping only those with a case
	 * whose business id equals "taskRecordId-jobObjectId", e.g. record r1 with object o1 matches
	 * "r1-o1". All keys go to the case service in one comma-joined call.
	 */
	@Override
	public List<PatrolStatisticGroupDTO> statisticBusinessGroup(PatrolStatisticGroupQueryDTO query) {
		List<PatrolStatisticGroupInfoDTO> list = patrolTaskObjectMapper.statisticGroupList(query, null);
		if (CollUtil.isEmpty(list)) return Lists.newArrayList();
		if (StrUtil.isNotBlank(query.getFromId())) {
			List<CacheJobObjectDTO> jobObjects = cacheManagerService.listJobObjects(
					query.getTenantId(), null, null, null, Sets.newHashSet(StrUtil.split(query.getFromId(), ",")));
			Set<String> jobObjectIds = CollStreamUtil.toSet(jobObjects, CacheJobObjectDTO::getId);
			list = list.stream().filter(l -> CollUtil.contains(jobObjectIds, l.getJobObjectId())).collect(Collectors.toList());
		}
		if (CollUtil.isEmpty(list)) return Lists.newArrayList();
		PatrolStatisticGroupEnum group = PatrolStatisticGroupEnum.getByKey(query.getGroup());
		Assert.notNull(group, "分组不能为空");
		PatrolStatisticGroupDimensionEnum dimension = PatrolStatisticGroupDimensionEnum.getByKey(query.getDimension());
		Assert.notNull(dimension, "维度不能为空");
		// Objects missing either id are left out of the key list, so no case can be looked up for
		// them.
		String businessId = list.stream().filter(l -> StrUtil.isNotBlank(l.getTaskRecordId()) && StrUtil.isNotBlank(l.getJobObjectId()))
				.map(l -> StrUtil.join("-", l.getTaskRecordId(), l.getJobObjectId())).collect(Collectors.joining(","));
		CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
		caseInfoQueryDTO.setBusinessId(businessId);
		List<CaseInfoVO> caseLs = zhxtManagerService.allCaseList(query.getTenantId(), query.getUserId(), caseInfoQueryDTO);
		Set<String> businessIds = CollStreamUtil.toSet(caseLs, CaseInfoVO::getBusinessId);
		List<PatrolStatisticGroupTimeDTO> dates = Lists.newArrayList();
		switch (group) {
			case OVERTIME:
				dates = list.stream()
						.filter(l -> CollUtil.contains(businessIds, StrUtil.join("-", l.getTaskRecordId(), l.getJobObjectId())))
						.map(l -> new PatrolStatisticGroupTimeDTO(l.getId(), l.getTaskRecordId(), l.getJobObjectId(), l.getOverTime())).collect(Collectors.toList());
				break;
			case STARTTIME:
				dates = list.stream()
						.filter(l -> CollUtil.contains(businessIds, StrUtil.join("-", l.getTaskRecordId(), l.getJobObjectId())))
						.map(l -> new PatrolStatisticGroupTimeDTO(l.getId(), l.getTaskRecordId(), l.getJobObjectId(), l.getStartTime())).collect(Collectors.toList());
				break;
			case ENDTIME:
				dates = list.stream()
						.filter(l -> CollUtil.contains(businessIds, StrUtil.join("-", l.getTaskRecordId(), l.getJobObjectId())))
						.map(l -> new PatrolStatisticGroupTimeDTO(l.getId(), l.getTaskRecordId(), l.getJobObjectId(), l.getEndTime())).collect(Collectors.toList());
				break;
			case DEADLINETIME:
				dates = list.stream()
						.filter(l -> CollUtil.contains(businessIds, StrUtil.join("-", l.getTaskRecordId(), l.getJobObjectId())))
						.map(l -> new PatrolStatisticGroupTimeDTO(l.getId(), l.getTaskRecordId(), l.getJobObjectId(), l.getDeadLine())).collect(Collectors.toList());
				break;
			default:
		}
		if (CollUtil.isEmpty(dates)) return Lists.newArrayList();
		return listByDimension(dimension, dates);
	}

	/**
	 * Formats each date by the dimension (yyyy, yyyy-MM or yyyy-MM-dd), counts per key and sorts
	 * keys ascending with nulls last; these formats sort chronologically as strings. Example: two
	 * objects in one month and one in the next give two rows, 2 then 1.
	 */
	private List<PatrolStatisticGroupDTO> listByDimension(PatrolStatisticGroupDimensionEnum dimension, List<PatrolStatisticGroupTimeDTO> dates) {
		Map<String, Long> dateMap = Maps.newHashMap();
		switch (dimension) {
			case YEAR: dateMap = CollStreamUtil.groupBy(dates, d -> DateUtil.format(d.getDateTime(),"yyyy"), Collectors.counting());break;
			case MONTH: dateMap = CollStreamUtil.groupBy(dates, d -> DateUtil.format(d.getDateTime(),"yyyy-MM"), Collectors.counting());break;
			case DAY: dateMap = CollStreamUtil.groupBy(dates, d -> DateUtil.format(d.getDateTime(),"yyyy-MM-dd"), Collectors.counting());break;
			default:
		}
		List<PatrolStatisticGroupDTO> results = Lists.newArrayList();
		dateMap.forEach((k, v) -> results.add(new PatrolStatisticGroupDTO(k, v)));
		results.sort(Comparator.comparing(PatrolStatisticGroupDTO::getDate, Comparator.nullsLast(Comparator.naturalOrder())));
		return results;
	}

	/**
	 * Turns raw detail rows into export rows: each keeps its own per-object figures converted to
	 * hours, kilometres and coverage, and carries its staff's totals over the staff's detail rows
	 * with object and type names. In "page" mode the query gets the page's staff ids and is re-run
	 * without paging to fetch every row of those staff; otherwise the given rows are grouped.
	 * Returns an empty list on empty input.
	 */
	private List<PatrolStaffStatisticDetailDTO> transferFromDto(List<PatrolStaffStatisticDetailDTO> dtoList, PatrolStaffStatisticsQueryDTO query, String type) {
		if (CollUtil.isEmpty(dtoList)) return Lists.newArrayList();
		String tenantId = query.getTenantId();

		//获取人员名称
		Map<String, String> staffMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(tenantId);
		Map<String, List<PatrolStaffStatisticDetailDTO>> detailMap;
		if (StrUtil.equals("page", type)) {
			Set<String> staffIds = CollStreamUtil.toSet(dtoList, PatrolStaffStatisticDetailDTO::getStaffId);
			query.setStaffIds(staffIds);
			List<PatrolStaffStatisticDetailDTO> detailList = patrolRecordMapper.getPatrolStaffStatisticDetailList(null, query);
			detailMap = CollStreamUtil.groupByKey(detailList, PatrolStaffStatisticDetailDTO::getStaffId);
		} else {
			detailMap = CollStreamUtil.groupByKey(dtoList, PatrolStaffStatisticDetailDTO::getStaffId);
		}

		Map<String, String> jobObjectMap = Maps.newHashMap();
		Set<String> jobObjectIds = CollStreamUtil.toSet(dtoList, PatrolStaffStatisticDetailDTO::getJobObjectId);
		if (CollUtil.isNotEmpty(jobObjectIds)) {
			List<PatrolJobObject> patrolJobObjects = jobObjectService.listByIds(jobObjectIds);
			jobObjectMap = CollStreamUtil.toMap(patrolJobObjects, PatrolJobObject::getId, PatrolJobObject::getName);
		}
		Map<String, String> jobObjectTypeMap = Maps.newHashMap();
		Set<String> jobObjectTypeIds = CollStreamUtil.toSet(dtoList, PatrolStaffStatisticDetailDTO::getJobObjectTypeId);
		if (CollUtil.isNotEmpty(jobObjectTypeIds)) {
			List<PatrolJobObjectType> patrolJobObjectTypes = patrolJobObjectTypeService.listByIds(jobObjectTypeIds);
			jobObjectTypeMap = CollStreamUtil.toMap(patrolJobObjectTypes, PatrolJobObjectType::getId, PatrolJobObjectType::getName);
		}

		List<PatrolStaffStatisticDetailDTO> dtos = Lists.newArrayList();
		for (PatrolStaffStatisticDetailDTO dto : dtoList) {
			List<PatrolStaffStatisticDetailDTO> details = detailMap.get(dto.getStaffId());
			// Totals are summed in the raw units and converted below, e.g. rows of 1800 and 3600
			// give durationTotal 1.5 hours.
			double durationTotal = details.stream().mapToDouble(PatrolStaffStatisticDetailDTO::getDuration).sum();
			double distanceTotal = details.stream().mapToDouble(PatrolStaffStatisticDetailDTO::getDistance).sum();
			double validDistanceTotal = details.stream().mapToDouble(PatrolStaffStatisticDetailDTO::getValidDistance).sum();

			PatrolStaffStatisticDetailDTO detailDTO = new PatrolStaffStatisticDetailDTO();
			BeanUtil.copyProperties(dto, detailDTO);
			detailDTO.setStaffName(staffMap.get(dto.getStaffId()));
			// The object count is the number of detail rows of that staff, one per row.
			detailDTO.setJobObjectCount(details.size());
			detailDTO.setDurationTotal(NumberUtil.div(durationTotal, 3600.00, 2));
			detailDTO.setDistanceTotal(NumberUtil.div(distanceTotal, 1000.00, 2));
			detailDTO.setValidDistanceTotal(NumberUtil.div(validDistanceTotal, 1000.00, 2));
			// Coverage is valid × 100 / required distance, e.g. 1500 of 2000 gives 75.0; a zero
			// total gives 0 instead of a division.
			detailDTO.setCoverRateTotal(ObjectUtil.equals(distanceTotal, 0.00) ? 0.00 : NumberUtil.div(NumberUtil.mul(validDistanceTotal, 100.00), distanceTotal, 2));
			detailDTO.setJobObjectName(jobObjectMap.get(dto.getJobObjectId()));
			detailDTO.setJobObjectTypeName(jobObjectTypeMap.get(dto.getJobObjectTypeId()));
			detailDTO.setDuration(NumberUtil.div(dto.getDuration(), Double.valueOf(3600.00), 2));
			detailDTO.setDistance(NumberUtil.div(dto.getDistance(), Double.valueOf(1000.00), 2));
			detailDTO.setValidDistance(NumberUtil.div(dto.getValidDistance(), Double.valueOf(1000.00), 2));
			// Per-row coverage uses the same formula on the row's own raw distances.
			detailDTO.setCoverRate(ObjectUtil.equals(dto.getDistance(), 0.00) ? 0.00 : NumberUtil.div(Double.valueOf(NumberUtil.mul(dto.getValidDistance(), Double.valueOf(100.00))), dto.getDistance(), 2));
			dtos.add(detailDTO);
		}
		return dtos;
	}

	/**
	 * Checks that every column group parses and has titles and fields, counts rows per staff in
	 * first-appearance order, and returns a callback that merges the first eight columns
	 * vertically for each staff with more than one row. Data rows are taken to begin after one row
	 * per file-name line, an optional heading row and one row per column group; results must list
	 * each staff's rows together, as the counts assume.
	 */
	private Consumer<Workbook> getConsumer(List<String> fileNames, List<String> columnJsons,
										   Boolean hasSeqNo, Boolean needHead, List<PatrolStaffStatisticDetailDTO> results) {
		List<List<ExcelColumnDTO>> columns = Lists.newArrayList();
		for (String columnJson : columnJsons) {
			List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
			org.springframework.util.Assert.notEmpty(columnList, "数据列不能为空");
			for (ExcelColumnDTO column : columnList) {
				org.springframework.util.Assert.hasText(column.getTitle(), "数据列标题不能为空");
				org.springframework.util.Assert.hasText(column.getField(), "数据列字段不能为空");
			}
			columns.add(columnList);
		}
		Map<Object, Long> exportMap = results.stream().collect(Collectors.groupingBy(PatrolStaffStatisticDetailDTO::getStaffId, LinkedHashMap::new, Collectors.counting()));
		return (sheets) -> {
			Sheet sheet = sheets.getSheetAt(0);
			int colNum = BooleanUtil.isTrue(hasSeqNo) ? 1 : 0;
			int headCount = BooleanUtil.isTrue(needHead) ? 1 : 0;
			int firstRowNum = fileNames.size() + headCount;
			AtomicInteger rowNum = new AtomicInteger(firstRowNum + columns.size());
			List<Integer> cols = Arrays.asList(0,1,2,3,4,5,6,7);
			exportMap.forEach((staffId, rows) -> {
				int rowNums = rows.intValue();
				// A single row needs no merge; the cursor still moves past it.
				if (rowNums <= 1) {
					rowNum.addAndGet(rowNums);
					return;
				}
				for (Integer col : cols) {
					// Example: with two file-name lines, no heading, one column group and hasSeqNo
					// true, a staff with 3 rows starting at row 3 merges rows 3–5 in columns 1–8.
					sheet.addMergedRegion(new CellRangeAddress(rowNum.get(), rowNums + rowNum.get() - 1, colNum + col, colNum + col));
				}
				rowNum.addAndGet(rowNums);
			});
		};
	}

	/**
	 * Aggregates one status bucket: the mapper queries read the task ids the caller placed in the
	 * query, events are looked up for the bucket's record ids filtered by isOver, and the result
	 * is labelled with the bucket name. getTaskStatistic must return a non-null row.
	 */
	private PatrolStatisticsAllDTO dealData(PatrolStatisticsDTO query, List<String> taskRecordIds, Integer isOver, String overName) {
		PatrolStatisticsAllDTO dto = new PatrolStatisticsAllDTO();

		PatrolBaseInfoStatisticsDTO statistics = taskRecordMapper.getTaskStatistic(query);

		Map<String, Object> ddMap = taskRecordMapper.getDistancesAndDuration(query);
		// 总里程(公里)
		if (MapUtil.isNotEmpty(ddMap) && ObjectUtil.isNotNull(MapUtil.getDouble(ddMap, "distances"))) {
			statistics.setDistances(NumberUtil.div(MapUtil.getDouble(ddMap, "distances"), Double.valueOf(1000.00), 2));
		} else {
			statistics.setDistances(0.00);
		}
		// 总历时(小时)
		if (ArrayUtil.isNotEmpty(ddMap) && ObjectUtil.isNotNull(MapUtil.getDouble(ddMap, "durations"))) {
			statistics.setDuration(NumberUtil.div(MapUtil.getDouble(ddMap, "durations"), Double.valueOf(3600.00), 2));
		} else {
			statistics.setDuration(0.00);
		}

		statistics.setPeopleCount(taskRecordMapper.getPeopleCount(query));

		statistics.setJobObjectCount(taskRecordMapper.getJobObjectCount(query));

		List<CaseInfoVO> caseLs = getCaseList(query.getTenantId(), query.getUserId(), taskRecordIds, isOver, query.getStartTime(), query.getEndTime());
		statistics.setEventCount(caseLs.size());

		dto.setPatrolStatus(overName);
		dto.setData(statistics);
		return dto;
	}

	private List<CaseInfoVO> getCaseList(String tenantId, String userId, Collection<String> taskRecordIds, Integer isOver, String startTime, String endTime) {
		// Returns empty without a remote call when the tenant is blank or no record id is given.
		if (StrUtil.isBlank(tenantId) || CollUtil.isEmpty(taskRecordIds)) return Lists.newArrayList();
		List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.<PatrolTaskObject>lambdaQuery()
				.eq(PatrolTaskObject::getTenantId, tenantId)
				.eq(ObjectUtil.isNotNull(isOver), PatrolTaskObject::getIsOver, isOver)
				.in(PatrolTaskObject::getTaskRecordId, taskRecordIds));
		// Task objects without a business id add nothing; if none has one, the case service is not
		// called.
		Set<String> businessIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getBusinessId);
		if (CollUtil.isEmpty(businessIds)) return Lists.newArrayList();

		CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
		caseInfoQueryDTO.setBusinessId(StrUtil.join(",", businessIds));
		// The window is cut to calendar days, so the time parts of start and end do not narrow the
		// case query.
		if (StrUtil.isNotBlank(startTime)) {
			caseInfoQueryDTO.setReportDateStart(DateUtil.parse(startTime).toLocalDateTime().toLocalDate());
		}
		if (StrUtil.isNotBlank(endTime)) {
			caseInfoQueryDTO.setReportDateEnd(DateUtil.parse(endTime).toLocalDateTime().toLocalDate());
		}
		return zhxtManagerService.allCaseList(tenantId, userId, caseInfoQueryDTO);
	}

	/**
	 * Loads task records for the window, type ids, area, over-time range and organisations, keeps
	 * those whose job object is in jobObjectIds (or all when that set is empty), and returns one
	 * record per id. Rows carry a job object id, so the same record may come back more than once
	 * before toIdentityMap keeps one per id.
	 */
	private List<TaskPageDTO> getTaskList(PatrolStatisticsNewDTO query, Set<String> businessTypeIds, Boolean needOverTime, Set<String> jobObjectIds) {
		PatrolTaskJobObjectQueryDTO queryDTO = new PatrolTaskJobObjectQueryDTO();
		queryDTO.setTenantId(query.getTenantId());
		queryDTO.setStartTime(query.getStartTime());
		queryDTO.setEndTime(query.getEndTime());
		queryDTO.setBusinessTypeId(query.getBusinessTypeId());
		queryDTO.setBusinessTypeIds(businessTypeIds);
		queryDTO.setInspectionArea(query.getInspectionArea());
		queryDTO.setOverStartTime(query.getOverStartTime());
		queryDTO.setOverEndTime(query.getOverEndTime());
		// State is limited to YWC when the caller asks for finished tasks only or when any
		// over-time bound is set, since over times belong to finished records.
		if (BooleanUtil.isFalse(needOverTime) || ObjectUtil.isNotNull(query.getOverStartTime()) || ObjectUtil.isNotNull(query.getOverEndTime())) {
			queryDTO.setState(TaskRecordStateEnum.YWC.getCode());
		}
		queryDTO.setOrgIds(query.getOrgIds());
		List<TaskPageDTO> tasks = taskRecordMapper.getTaskInfoByFilter(queryDTO);

		List<TaskPageDTO> results = tasks.stream().filter(t -> CollUtil.isEmpty(jobObjectIds) || CollUtil.contains(jobObjectIds, t.getJobObjectId())).collect(Collectors.toList());
		return CollStreamUtil.toIdentityMap(results, TaskPageDTO::getId).values().stream().collect(Collectors.toList());
	}
}
