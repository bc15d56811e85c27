/*
 * Produces patrol dashboard statistics: task totals and completion rates, state and type
 * distributions, daily event counts, time consumption, per-org and per-staff rankings, completion
 * status per business type and org, case pages, and monthly or yearly series. Most methods taking
 * PatrolStatisticsDTO first resolve the business type code to an id and can narrow the query to
 * the task records that hold a form's job objects. They then hand the changed query to mapper
 * aggregates. Each method taking PatrolStatisticsNewDTO derives job-object ids from a facility
 * type code and business type ids from codes or job class, loads task rows through
 * getTaskInfoByJobObjectIds, and aggregates them in memory, including year-over-year and
 * previous-period comparisons. Incoming query objects are changed in place, and the service keeps
 * no state besides its injected collaborators.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolBusinessTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolJobObjectTypeSourceMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CompletionStatusQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolJobObjectStatisticsReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStatisticsNewDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CompletionStatusDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.NameCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.OrgRankDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolBaseInfoStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffRankDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskCountStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskCountStatisticsNewDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskStateStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTimesStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolWorkOrderStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolYearStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskTimeConsumeStatisticsDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolStatisticsService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.util.DoubleUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 统计接口
 */
@Service
public class PatrolStatisticsServiceImpl implements PatrolStatisticsService {

    /**
     * Runs the aggregate statistics queries and loads the task rows that the in-memory statistics
     * are built from.
     */
    @Resource
    private PatrolTaskRecordMapper taskRecordMapper;
    /**
     * Resolves business type codes to ids and supplies the id-to-type map used for names.
     */
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    /**
     * Looks up job objects by form id for the form-id filter.
     */
    @Resource
    private PatrolJobObjectService jobObjectService;
    /**
     * Maps job-object ids to task record ids, lists task objects for a month or year window, and
     * lists the task objects of given records when reported events are counted.
     */
    @Resource
    private PatrolTaskObjectService taskObjectService;
    /**
     * Used only by eventOverview, to collect the case ids tied to the tenant's task objects.
     */
    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;
    /**
     * Supplies facility types and, when extended attributes are given, the facilities that match
     * them.
     */
    @Resource
    private IJcssService jcssService;
    /**
     * Turns a facility type id, a from id and facility ids into job-object ids.
     */
    @Resource
    private PatrolJobObjectTypeSourceMapper jobObjectTypeSourceMapper;
    /**
     * Reloads full task pages in taskPlan.
     */
    @Resource
    private PatrolTaskRecordService taskRecordService;
    /**
     * Supplies the tenant's users and orgs, which fill in staff names and org names.
     */
    @Resource
    private IUmsService umsService;
    /**
     * Used only by completionStatus, for clock-in, distance and duration totals over a group of
     * task records.
     */
    @Resource
    private PatrolRecordMapper patrolRecordMapper;
    /**
     * Case service: completionStatus counts cases by business id and eventOverview pages them.
     */
    @Resource
    private IZhxtService zhxtService;
    /**
     * Used only by taskCountByMonth, to find the tenant's patrol-class business types.
     */
    @Resource
    private PatrolBusinessTypeMapper patrolBusinessTypeMapper;

    /**
     * Builds the summary card. Task counts and rates come from one aggregate over a
     * TaskRecordPageSearch copied from the query. People, distance, duration, job-object and event
     * counts come from separate mapper calls that take the query itself, after its business type
     * id and task ids have been set here.
     */
    @Override
    public PatrolBaseInfoStatisticsDTO baseInfo(PatrolStatisticsDTO query) {

        // Early returns hand back this object untouched, so every figure is null rather than 0
        // when the form filter matches nothing.
        PatrolBaseInfoStatisticsDTO result = new PatrolBaseInfoStatisticsDTO();
        // 基础信息
        // 通过业务编码获取业务id
        BusinessTypeInfoDTO businessTypeInfoDTO = businessTypeService.getByCode(query.getBusinessTypeCode(), query.getTenantId());
        // The resolved business type overrides the id on the query; an unknown code leaves the
        // caller's id as it was.
        if (businessTypeInfoDTO != null) {
            query.setBusinessTypeId(businessTypeInfoDTO.getId());
        }
        // When a form id is given, the statistics are restricted to tasks containing its job
        // objects, and the method returns empty when there are none.
        if (StringUtils.hasText(query.getFormId())) {
            // Only the form id is given here; the from-type argument is null.
            List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(query.getTenantId(), null, query.getFormId());
            if (CollUtil.isEmpty(objectInfoDTOList)) {
                return result;
            }
            // Job-object ids are gathered into a set, so duplicates collapse before the task
            // record lookup.
            List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
            if (CollUtil.isEmpty(taskIds)) {
                return result;
            }
            // Written onto the query so that the later mapper calls that take the query directly
            // see the same restriction.
            query.setTaskIds(taskIds);
        }

        // Only tenant, task start time range, business type and id list are copied, so other
        // fields of the query do not reach getTaskStatistic.
        TaskRecordPageSearch recordSearch = new TaskRecordPageSearch();
        recordSearch.setTenantId(query.getTenantId());
        recordSearch.setStartTaskStartTime(query.getStartTime());
        recordSearch.setEndTaskStartTime(query.getEndTime());
        recordSearch.setBusinessTypeId(query.getBusinessTypeId());
        recordSearch.setIdList(query.getTaskIds());
        // The taskIds list is null when no form id is given, which means there is no id
        // restriction.
        PatrolBaseInfoStatisticsDTO taskStatistic = taskRecordMapper.getTaskStatistic(recordSearch);

        // The rates are passed through as the mapper returns them, with no scaling here.
        result.setTaskCount(taskStatistic.getTaskCount());
        result.setCycleTaskCount(taskStatistic.getCycleTaskCount());
        result.setTempTaskCount(taskStatistic.getTempTaskCount());
        result.setOverCount(taskStatistic.getOverCount());
        result.setOnTimeOverCount(taskStatistic.getOnTimeOverCount());
        result.setOverRate(taskStatistic.getOverRate());
        result.setOnTimeOverRate(taskStatistic.getOnTimeOverRate());

        // 参与人数
        Integer peopleCount = taskRecordMapper.getPeopleCount(query);
        result.setPeopleCount(peopleCount);
        // 巡检距离
        Double distances = taskRecordMapper.getDistances(query);
        result.setDistances(distances);
        // 巡检时长
        Double duration = taskRecordMapper.getDuration(query);
        // A null duration leaves the field unset instead of 0.
        if (duration != null) {
            // Duration comes in seconds and is shown in hours with 2 decimals. Example: 7200 gives
            // 2.0.
            result.setDuration(DoubleUtils.fixNumber(duration / 3600, 2));
        }
        // 巡检对象数量
        Integer jobObjectCount = taskRecordMapper.getJobObjectCount(query);
        result.setJobObjectCount(jobObjectCount);
        // 问题上报数量
        Integer jobObjectWithWorkCount = taskRecordMapper.getJobObjectCountWithWork(query);
        // The event count is the number of job objects that have work attached, as counted by
        // getJobObjectCountWithWork.
        result.setEventCount(jobObjectWithWorkCount);
        return result;
    }

    /**
     * Returns the mapper's counts grouped by type for the resolved business type and optional form
     * filter. It returns an empty list when the form id leads to no job objects or no tasks.
     * taskCountByMonth relies on each row carrying a month in its time field.
     */
    @Override
    public List<PatrolTaskCountStatisticsDTO> taskCount(PatrolStatisticsDTO query) {
        // 任务数量
        // 通过业务编码获取业务id
        BusinessTypeInfoDTO businessTypeInfoDTO = businessTypeService.getByCode(query.getBusinessTypeCode(), query.getTenantId());
        if (businessTypeInfoDTO != null) {
            query.setBusinessTypeId(businessTypeInfoDTO.getId());
        }
        if (StringUtils.hasText(query.getFormId())) {
            List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(query.getTenantId(), null, query.getFormId());
            if (CollUtil.isEmpty(objectInfoDTOList)) {
                return Lists.newArrayList();
            }
            List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
            if (CollUtil.isEmpty(taskIds)) {
                return Lists.newArrayList();
            }
            query.setTaskIds(taskIds);
        }
        // Rows come straight from the mapper without post-processing.
        List<PatrolTaskCountStatisticsDTO> taskCount = taskRecordMapper.getTaskCountGroupByType(query);
        return taskCount;
    }

    /**
     * 根据开始时间和结束时间获取对应的月份
     *
     * @param startTimeStr 开始时间
     * @param endTimeStr   结束时间
     * @return 月份列表
     */
    private List<String> getMonthByStartTimeAndEndTime(String startTimeStr, String endTimeStr) {
        // Both strings must be full "yyyy-MM-dd HH:mm:ss" values; a date-only string fails to
        // parse with this pattern. Only the year and month of each are kept.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDate startDate = LocalDate.parse(startTimeStr, formatter);
        LocalDate endDate = LocalDate.parse(endTimeStr, formatter);
        List<String> monthList = new ArrayList<>();
        YearMonth startYearMonth = YearMonth.from(startDate);
        YearMonth endYearMonth = YearMonth.from(endDate);
        // Both ends are inclusive. Example: "2024-11-15 08:00:00" to "2025-02-01 00:00:00" yields
        // 2024-11, 2024-12, 2025-01 and 2025-02. An end before the start yields an empty list.
        while (!startYearMonth.isAfter(endYearMonth)) {
            monthList.add(startYearMonth.format(DateTimeFormatter.ofPattern("yyyy-MM")));
            startYearMonth = startYearMonth.plusMonths(1);
        }
        return monthList;
    }

    /**
     * Counts events per day between the query's start and end, after the same business type and
     * form filtering as taskCount.
     */
    @Override
    public List<PatrolWorkOrderStatisticsDTO> taskEventTimeCount(PatrolStatisticsDTO query) {
        // Filled only from the list of days, so the output has one entry per day in the range and
        // nothing outside it.
        List<PatrolWorkOrderStatisticsDTO> workOrderStatistics = new ArrayList<>();
        // 任务事件
        // 通过业务编码获取业务id
        BusinessTypeInfoDTO businessTypeInfoDTO = businessTypeService.getByCode(query.getBusinessTypeCode(), query.getTenantId());
        if (businessTypeInfoDTO != null) {
            query.setBusinessTypeId(businessTypeInfoDTO.getId());
        }
        if (StringUtils.hasText(query.getFormId())) {
            List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(query.getTenantId(), null, query.getFormId());
            if (CollUtil.isEmpty(objectInfoDTOList)) {
                return Lists.newArrayList();
            }
            List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
            if (CollUtil.isEmpty(taskIds)) {
                return Lists.newArrayList();
            }
            query.setTaskIds(taskIds);
        }
        // Each returned row stands for one event, and only its create time is used here.
        List<PatrolWorkOrderStatisticsDTO> list = taskRecordMapper.taskEventTimeCount(query);
        // Events are grouped per calendar day, and every day of the range is emitted, with 0 where
        // there are none.
        list.forEach(l -> l.setTime(DateUtil.format(l.getCreateTime(), "yyyy-MM-dd")));
        // Keyed by the day text set just before. Rows whose day lies outside the range are never
        // read.
        Map<String, List<PatrolWorkOrderStatisticsDTO>> map = list.stream().collect(Collectors.groupingBy(PatrolWorkOrderStatisticsDTO::getTime));

        // Days are stepped from start to end inclusive. DateUtil.parse accepts date or datetime
        // text.
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(query.getStartTime()), DateUtil.parse(query.getEndTime()), DateField.DAY_OF_MONTH);
        // Keys use the same pattern as the grouping so that a day lookup matches. Example: a range
        // of 2024-05-01 to 2024-05-03 gives three days even if only the first has events, with
        // counts such as 2, 0, 0.
        List<String> dates = dateTimes.stream().map(a -> a.toString("yyyy-MM-dd")).collect(Collectors.toList());

        dates.forEach(l -> {
            PatrolWorkOrderStatisticsDTO p = new PatrolWorkOrderStatisticsDTO();
            p.setTime(l);
            // The count is the group size, or 0 when no event fell on that day.
            p.setCount(Objects.nonNull(map.get(l)) ? map.get(l).size() : 0);
            workOrderStatistics.add(p);
        });
        return workOrderStatistics;
    }

    /**
     * Returns the mapper's per-state figures for the resolved business type and optional form
     * filter. It returns a new empty DTO when the form id leads to nothing.
     */
    @Override
    public PatrolTaskStateStatisticsDTO taskState(PatrolStatisticsDTO query) {
        BusinessTypeInfoDTO businessTypeInfoDTO = businessTypeService.getByCode(query.getBusinessTypeCode(), query.getTenantId());
        if (businessTypeInfoDTO != null) {
            query.setBusinessTypeId(businessTypeInfoDTO.getId());
        }
        if (StringUtils.hasText(query.getFormId())) {
            List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(query.getTenantId(), null, query.getFormId());
            if (CollUtil.isEmpty(objectInfoDTOList)) {
                return new PatrolTaskStateStatisticsDTO();
            }
            List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
            if (CollUtil.isEmpty(taskIds)) {
                return new PatrolTaskStateStatisticsDTO();
            }
            query.setTaskIds(taskIds);
        }
        // One aggregate row, returned without post-processing.
        PatrolTaskStateStatisticsDTO stateCount = taskRecordMapper.getTaskStatistics(query);
        return stateCount;
    }

    /**
     * Returns the mapper's name/count pairs per task type after the shared business type and form
     * filtering.
     */
    @Override
    public List<NameCountDTO> taskTypeDistribution(PatrolStatisticsDTO query) {
        // 任务类型分布
        // 通过业务编码获取业务id
        BusinessTypeInfoDTO businessTypeInfoDTO = businessTypeService.getByCode(query.getBusinessTypeCode(), query.getTenantId());
        if (businessTypeInfoDTO != null) {
            query.setBusinessTypeId(businessTypeInfoDTO.getId());
        }
        if (StringUtils.hasText(query.getFormId())) {
            List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(query.getTenantId(), null, query.getFormId());
            if (CollUtil.isEmpty(objectInfoDTOList)) {
                return Lists.newArrayList();
            }
            List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
            if (CollUtil.isEmpty(taskIds)) {
                return Lists.newArrayList();
            }
            query.setTaskIds(taskIds);
        }
        List<NameCountDTO> typeCount = taskRecordMapper.getTaskTypeDistribution(query);
        return typeCount;
    }

    /**
     * Uses the same filtering as taskTypeDistribution; only the mapper query differs.
     */
    @Override
    public List<NameCountDTO> getTaskTypeDistributionNoDeduplication(PatrolStatisticsDTO query) {
        // 任务类型分布
        // 通过业务编码获取业务id
        BusinessTypeInfoDTO businessTypeInfoDTO = businessTypeService.getByCode(query.getBusinessTypeCode(), query.getTenantId());
        if (businessTypeInfoDTO != null) {
            query.setBusinessTypeId(businessTypeInfoDTO.getId());
        }
        if (StringUtils.hasText(query.getFormId())) {
            List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(query.getTenantId(), null, query.getFormId());
            if (CollUtil.isEmpty(objectInfoDTOList)) {
                return Lists.newArrayList();
            }
            List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
            if (CollUtil.isEmpty(taskIds)) {
                return Lists.newArrayList();
            }
            query.setTaskIds(taskIds);
        }
        List<NameCountDTO> typeCount = taskRecordMapper.getTaskTypeDistributionNoDeduplication(query);
        return typeCount;
    }

    /**
     * Summarises tasks matched by facility type and business type: totals, completion and on-time
     * rates, unfinished and overdue counts, and the average overdue time. It also gives the change
     * against the same range a year earlier and against the preceding period of equal length. All
     * three loads use the same id lists and business type id.
     */
    @Override
    public PatrolTaskCountStatisticsNewDTO taskCountNew(PatrolStatisticsNewDTO query) {
        // Returned with all fields unset when neither filter list has entries.
        PatrolTaskCountStatisticsNewDTO result = new PatrolTaskCountStatisticsNewDTO();
        List<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        List<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        // Filtering goes ahead when either list has entries. If both are empty, the result is left
        // empty so an unfiltered query over all tasks cannot run.
        if (CollUtil.isEmpty(jobObjectIds) && CollUtil.isEmpty(businessTypeIds)) {
            return result;
        }
        // Completion state YWC counts as finished and DWC as unfinished, and TaskStateEnum YCS
        // marks a task as overdue. The completion rate is finished / total * 100 to two decimals,
        // for example 8 finished out of 10 gives 80.0. It is 0 when there are no tasks.
        List<TaskPageDTO> tasks = taskRecordMapper.getTaskInfoByJobObjectIds(jobObjectIds, query.getStartTime(), query.getEndTime(), query.getBusinessTypeId(), businessTypeIds);
        //任务总量
        result.setTotalCount(tasks.size());
        //完成率
        result.setOverRate(result.getTotalCount() == 0 ? 0 : DoubleUtils.fixNumber(tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt())).count() / Double.parseDouble(String.valueOf(result.getTotalCount())) * 100
                , 2)
        );
        //未完成任务数
        result.setUnFinishCount((int) tasks.stream().filter(t -> TaskRecordStateEnum.DWC.getCode().equals(t.getStateInt())).count());
        //未完成超时数
        result.setUnFinishOutTimeCount((int) tasks.stream().filter(t -> TaskRecordStateEnum.DWC.getCode().equals(t.getStateInt()) && TaskStateEnum.YCS.getCode().equals(t.getTaskStateInt())).count());
        //按时完成数
        result.setOnTimeCount((int) tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt()) && !TaskStateEnum.YCS.getCode().equals(t.getTaskStateInt())).count());
        //按时完成率
        int finishCount = (int) tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt())).count();
        // The rate is on-time finished tasks / finished tasks * 100, and 0 when no task is
        // finished.
        result.setOnTimeRate(finishCount == 0 ? 0 : DoubleUtils.fixNumber(result.getOnTimeCount() / Double.parseDouble(String.valueOf(finishCount)) * 100
                , 2)
        );
        //超时完成数
        List<TaskPageDTO> outTimeOverList = tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt()) && TaskStateEnum.YCS.getCode().equals(t.getTaskStateInt())).collect(Collectors.toList());
        // Overdue finished tasks are those in state YWC whose task state is YCS. Among finished
        // tasks they are the complement of the on-time count.
        result.setOutTimeCount(outTimeOverList.size());

        //超时完成平均时间
        if (CollUtil.isNotEmpty(outTimeOverList)) {
            // Only tasks with both end and over time contribute to the sum, but the divisor is the
            // whole overdue list, so tasks missing a time pull the average down. between(end,
            // over) is positive when the task was finished after its end time.
            Long milliSecond = 0L;
            // The sum is a Long, so each between value is added in whole milliseconds.
            for (TaskPageDTO record : outTimeOverList) {
                if (ObjectUtil.isNotNull(record.getEndTime()) && ObjectUtil.isNotNull(record.getOverTime())) {
                    milliSecond += LocalDateTimeUtil.between(record.getEndTime(), record.getOverTime(), ChronoUnit.MILLIS);
                }
            }
            // Integer division truncates to whole milliseconds before formatting.
            result.setAvgOutTimeValue(timeStampToDhms((milliSecond / outTimeOverList.size())));
        } else {
            // The empty case is the literal "0秒", whereas formatting zero milliseconds would give
            // "0小时0分0秒".
            result.setAvgOutTimeValue("0秒");
        }
        //同比
        List<TaskPageDTO> taskTong = taskRecordMapper.getTaskInfoByJobObjectIds(jobObjectIds,
                LocalDateTime.parse(query.getStartTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusYears(-1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                LocalDateTime.parse(query.getEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusYears(-1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                query.getBusinessTypeId(), businessTypeIds);
        // The rate is (current - last year) / last year * 100. When there were no tasks last year
        // the result is 0 rather than a division by zero.
        result.setTongRate(taskTong.size() == 0 ? 0 : DoubleUtils.fixNumber((result.getTotalCount() - taskTong.size()) / Double.parseDouble(String.valueOf(taskTong.size())) * 100, 2));
        //环比
        Long startTimeLong = LocalDateTime.parse(query.getStartTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // Epoch milliseconds are taken at the fixed +8 offset, not at the JVM zone.
        Long endTimeLong = LocalDateTime.parse(query.getEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        Long huanTimeDur = endTimeLong - startTimeLong;
        // The previous period has the same length as the current one and ends exactly at the
        // current start time. That start time is passed as its end, so a task starting right at
        // the boundary can be counted in both ranges. The result rate is (current - previous) /
        // previous * 100. Example: 12 tasks now against 10 before gives 20.0.
        Long huanStartTimeLong = startTimeLong - huanTimeDur;
        // SimpleDateFormat formats in the JVM default zone, so the previous start text equals the
        // intended wall-clock time only when that zone is at offset +8. Example: 2024-03-01
        // 00:00:00 to 2024-03-31 00:00:00 spans 30 days, giving a previous range from 2024-01-31
        // 00:00:00 to 2024-03-01 00:00:00.
        List<TaskPageDTO> taskHuan = taskRecordMapper.getTaskInfoByJobObjectIds(jobObjectIds, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(huanStartTimeLong)), query.getStartTime(), query.getBusinessTypeId(), businessTypeIds);
        // Example: 9 tasks now against 12 in the previous period gives -25.0.
        result.setHuanRate(taskHuan.size() == 0 ? 0 : DoubleUtils.fixNumber((result.getTotalCount() - taskHuan.size()) / Double.parseDouble(String.valueOf(taskHuan.size())) * 100, 2));
        return result;
    }

    /**
     * Reports how long finished tasks took in minutes (average, longest and shortest, with their
     * record ids) and the share finished overdue. It also gives the change of each duration
     * against the same range a year earlier and against the preceding period.
     */
    @Override
    public TaskTimeConsumeStatisticsDTO taskTimeConsume(PatrolStatisticsNewDTO query) {
        // Returned with all fields unset when neither filter list has entries.
        TaskTimeConsumeStatisticsDTO result = new TaskTimeConsumeStatisticsDTO();
        List<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        List<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        if (CollUtil.isEmpty(jobObjectIds) && CollUtil.isEmpty(businessTypeIds)) {
            return result;
        }
        List<TaskPageDTO> tasks = taskRecordMapper.getTaskInfoByJobObjectIds(jobObjectIds, query.getStartTime(), query.getEndTime(), query.getBusinessTypeId(), businessTypeIds);
        // Only state YWC counts, so unfinished tasks do not affect any figure here.
        List<TaskPageDTO> finishTask = tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt())).collect(Collectors.toList());
        // Stays 0 when nothing is finished, and the comparisons below then work from these zeros.
        Long maxMilliSecond = 0L;
        String maxConsumeRecordId = null;
        String minConsumeRecordId = null;
        // Both min and max start from the first finished task, so the minimum is a real value and
        // not the initial 0. When there are no finished tasks, both stay 0 and both ids stay null.
        Long minMilliSecond = 0L;
        if (CollUtil.isNotEmpty(finishTask)) {
            Long milliSecond = 0L;
            // This assumes every finished task has a non-null start and over time; a null throws a
            // NullPointerException. The consumed time is over time minus start time, in
            // milliseconds.
            maxMilliSecond = finishTask.get(0).getOverTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - finishTask.get(0).getStartTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
            minMilliSecond = finishTask.get(0).getOverTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - finishTask.get(0).getStartTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
            // Seeding both ids from the first task makes a single finished task both the longest
            // and the shortest.
            maxConsumeRecordId = finishTask.get(0).getId();
            minConsumeRecordId = finishTask.get(0).getId();
            for (TaskPageDTO record : finishTask) {
                Long consume = record.getOverTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - record.getStartTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
                // Strict comparisons keep the earliest task on ties. Example: consumes of 30, 50,
                // 50 and 10 minutes pick the second task as longest and the fourth as shortest.
                if (consume > maxMilliSecond) {
                    maxMilliSecond = consume;
                    maxConsumeRecordId = record.getId();
                }
                if (consume < minMilliSecond) {
                    minMilliSecond = consume;
                    minConsumeRecordId = record.getId();
                }
                // The first task is added once here; the seeding step does not add to the sum.
                milliSecond += consume;
            }
            // The average is in minutes: total milliseconds / 60000 / count. Example: 3 tasks
            // totalling 5400000 ms give 30.0.
            result.setAvgConsume(DoubleUtils.fixNumber((milliSecond / 60000D) / finishTask.size(), 2));
            // getOverState() is unboxed here, so a null value throws.
            result.setOverTimeRate(DoubleUtils.fixNumber(finishTask.stream().filter(t -> t.getOverState()).count() / Double.parseDouble(String.valueOf(finishTask.size())) * 100, 2));
        } else {
            result.setAvgConsume(0D);
            result.setOverTimeRate(0D);
        }
        // Rounded minutes. Example: 5400000 ms gives 90.0.
        result.setMaxConsume(DoubleUtils.fixNumber(maxMilliSecond / 60000D, 2));
        result.setMinConsume(DoubleUtils.fixNumber(minMilliSecond / 60000D, 2));
        // Null when no task is finished.
        result.setMaxConsumeTaskRecordId(maxConsumeRecordId);
        result.setMinConsumeTaskRecordId(minConsumeRecordId);
        //同比数据
        TaskTimeConsumeStatisticsDTO tongData = getCompareData(jobObjectIds,
                LocalDateTime.parse(query.getStartTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusYears(-1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                LocalDateTime.parse(query.getEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusYears(-1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                query.getBusinessTypeId(), businessTypeIds);
        //平均耗时同比
        result.setAvgConsumeTongRate(tongData.getAvgConsume() == 0D ? 0D : DoubleUtils.fixNumber((result.getAvgConsume() - tongData.getAvgConsume()) / tongData.getAvgConsume() * 100, 2));
        //最长耗时同比
        result.setMaxConsumeTongRate(tongData.getMaxConsume() == 0D ? 0D : DoubleUtils.fixNumber((result.getMaxConsume() - tongData.getMaxConsume()) / tongData.getMaxConsume() * 100, 2));
        //最短耗时同比
        result.setMinConsumeTongRate(tongData.getMinConsume() == 0D ? 0D : DoubleUtils.fixNumber((result.getMinConsume() - tongData.getMinConsume()) / tongData.getMinConsume() * 100, 2));

        //环比数据
        Long startTimeLong = LocalDateTime.parse(query.getStartTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // Uses the same fixed +8 offset as taskCountNew.
        Long endTimeLong = LocalDateTime.parse(query.getEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // Length of the current range in milliseconds, used to size the previous period.
        Long huanTimeDur = endTimeLong - startTimeLong;
        // The previous period ends one millisecond before the current start and spans the same
        // length. Example: a current range of 2024-02-01 00:00:00 to 2024-02-29 00:00:00 gives a
        // previous range ending at 2024-01-31 23:59:59. Because the text is formatted to whole
        // seconds, the extra millisecond only moves the boundaries back by a second.
        Long huanStartTimeLong = startTimeLong - huanTimeDur - 1;
        // After formatting to whole seconds, the previous end text is one second before the
        // current start, whereas taskCountNew passes the current start itself.
        Long huanEndTimeLong = startTimeLong - 1;
        // Each comparison rate is (current - comparison) / comparison * 100, and it stays 0 when
        // the comparison value is 0. Current values are rounded to two decimals, while comparison
        // values are not. Example: an average of 30.0 against 24.0 gives 25.0.
        TaskTimeConsumeStatisticsDTO huanData = getCompareData(jobObjectIds, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(huanStartTimeLong)),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(huanEndTimeLong)), query.getBusinessTypeId(), businessTypeIds);
        //平均耗时环比
        result.setAvgConsumeHuanRate(huanData.getAvgConsume() == 0D ? 0D : DoubleUtils.fixNumber((result.getAvgConsume() - huanData.getAvgConsume()) / huanData.getAvgConsume() * 100, 2));
        //最长耗时环比
        result.setMaxConsumeHuanRate(huanData.getMaxConsume() == 0D ? 0D : DoubleUtils.fixNumber((result.getMaxConsume() - huanData.getMaxConsume()) / huanData.getMaxConsume() * 100, 2));
        //最短耗时环比
        result.setMinConsumeHuanRate(huanData.getMinConsume() == 0D ? 0D : DoubleUtils.fixNumber((result.getMinConsume() - huanData.getMinConsume()) / huanData.getMinConsume() * 100, 2));
        return result;
    }

    /**
     * Counts the matched tasks per business type and names each type from the business type map.
     */
    @Override
    public List<NameValueDTO> businessTypeDistribution(PatrolStatisticsNewDTO query) {
        // Filled by iterating the grouping's HashMap, so entries come in no defined order.
        List<NameValueDTO> result = Lists.newArrayList();
        List<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        List<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        if (CollUtil.isEmpty(jobObjectIds) && CollUtil.isEmpty(businessTypeIds)) {
            return result;
        }
        List<TaskPageDTO> tasks = taskRecordMapper.getTaskInfoByJobObjectIds(jobObjectIds, query.getStartTime(), query.getEndTime(), query.getBusinessTypeId(), businessTypeIds);
        // Tasks without a business type id are left out.
        Map<String, List<TaskPageDTO>> taskBusinessTypeMap = tasks.stream().filter(t -> StringUtils.hasText(t.getBusinessTypeId())).collect(Collectors.groupingBy(TaskPageDTO::getBusinessTypeId));
        // Types missing from this map are dropped from the output even when they have tasks.
        Map<String, BusinessTypeInfoDTO> bMap = businessTypeService.getTypeMap();
        for (Map.Entry<String, List<TaskPageDTO>> entry : taskBusinessTypeMap.entrySet()) {
            if (CollUtil.isNotEmpty(bMap) && bMap.containsKey(entry.getKey())) {
                NameValueDTO dto = new NameValueDTO();
                dto.setId(entry.getKey());
                dto.setName(bMap.get(entry.getKey()).getName());
                // The count is sent as text, for example "5".
                dto.setValue(String.valueOf(entry.getValue().size()));
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * Returns full task pages for the tasks matched by facility type and business type, together
     * with the query's staff id.
     */
    @Override
    public List<TaskPageDTO> taskPlan(PatrolStatisticsNewDTO query) {
        List<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        List<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        if (CollUtil.isEmpty(jobObjectIds) && CollUtil.isEmpty(businessTypeIds)) {
            return Lists.newArrayList();
        }
        List<TaskPageDTO> tasks = taskRecordMapper.getTaskInfoByJobObjectIds(jobObjectIds, query.getStartTime(), query.getEndTime(), query.getBusinessTypeId(), businessTypeIds);
        // Holds the ids of all matched tasks, in any state.
        List<String> taskIds = tasks.stream().map(TaskPageDTO::getId).collect(Collectors.toList());
        if (CollUtil.isEmpty(taskIds)) {
            return Lists.newArrayList();
        }
        // Time range and business type are not set again, because the id list already carries
        // them.
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        search.setIdList(taskIds);
        search.setTenantId(query.getTenantId());
        search.setStaffId(query.getStaffId());
        return taskRecordService.getList(search);
    }

    /**
     * For each org with finished tasks, gives the total, on-time and overdue counts. Tasks reach
     * an org through the staff record of their user.
     */
    @Override
    public List<OrgRankDTO> orgRank(PatrolStatisticsNewDTO query) {
        // No sorting is applied, so entries come in the grouping's HashMap order.
        List<OrgRankDTO> result = Lists.newArrayList();
        List<String> jobObjectIds = getJobObjectIdsByFacilityTypeCode(query);
        List<String> businessTypeIds = getBusinessTypeIdsByBusinessTypeCode(query);
        if (CollUtil.isEmpty(jobObjectIds) && CollUtil.isEmpty(businessTypeIds)) {
            return result;
        }
        List<TaskPageDTO> tasks = taskRecordMapper.getTaskInfoByJobObjectIds(jobObjectIds, query.getStartTime(), query.getEndTime(), query.getBusinessTypeId(), businessTypeIds);

        // All users of the tenant are loaded once per call.
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
        // When two users share a staff id the first one is kept.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity(), (a, b) -> a));

        // toMap throws if two orgs share an id.
        Map<String, DeptOrgDetailDTO> oMap = umsService.findOrgList(query.getTenantId()).stream().collect(Collectors.toMap(e -> e.getId(), Function.identity()));
        // Only finished tasks are kept. Each one takes the org of its staff, matching the task's
        // userId against the staff id.
        tasks = tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt())).map(e -> {
            // Tasks whose user is not in the map keep the org id they came with.
            if (aUserMap.containsKey(e.getUserId())) {
                e.setOrgId(aUserMap.get(e.getUserId()).getOrgId());
            }
            return e;
        }).collect(Collectors.toList());
        // Tasks still without an org id are dropped.
        Map<String, List<TaskPageDTO>> orgTaskMap = tasks.stream().filter(t -> StringUtils.hasText(t.getOrgId())).collect(Collectors.groupingBy(TaskPageDTO::getOrgId));
        for (Map.Entry<String, List<TaskPageDTO>> entry : orgTaskMap.entrySet()) {
            // Orgs missing from the tenant's org list are dropped.
            if (oMap.containsKey(entry.getKey())) {
                OrgRankDTO dto = new OrgRankDTO();
                dto.setOrgId(entry.getKey());
                dto.setOrgName(oMap.get(entry.getKey()).getName());
                // Every task in the group is finished, so this is the finished count.
                dto.setOverTotalCount(entry.getValue().size());
                // All tasks here are already finished; the on-time count leaves out the overdue ones.
                dto.setOnTimeCount((int) entry.getValue().stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt()) && !t.getOverState()).count());
                // getOverState() is unboxed, so a null value throws.
                dto.setOutTimeCount((int) entry.getValue().stream().filter(t -> t.getOverState()).count());
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * For each business type and org pair in the mapper rows, reports total and finished tasks and
     * the finish rate. It adds clock-in, distance and duration totals and the number of cases
     * reported against the group's task objects.
     */
    @Override
    public List<CompletionStatusDTO> completionStatus(CompletionStatusQueryDTO query) {
        List<CompletionStatusDTO> result = Lists.newArrayList();
        // Collectors.toMap fails on a duplicate org id.
        Map<String, DeptOrgDetailDTO> oMap = umsService.findOrgList(query.getTenantId()).stream().collect(Collectors.toMap(e -> e.getId(), Function.identity()));
        // Each row is a task record carrying business type, org and state.
        List<TaskPageDTO> data = taskRecordMapper.getCompletionStatus(query);
        // Rows with no business type id are skipped here, and rows with no org id are skipped in
        // the inner grouping.
        Map<String, List<TaskPageDTO>> dataGroupByBusinessTypeId = data.stream().filter(d -> StringUtils.hasText(d.getBusinessTypeId())).collect(Collectors.groupingBy(TaskPageDTO::getBusinessTypeId));
        for (Map.Entry<String, List<TaskPageDTO>> entry : dataGroupByBusinessTypeId.entrySet()) {
            List<TaskPageDTO> dataByBusinessTypeId = entry.getValue();
            Map<String, List<TaskPageDTO>> dataGroupByOrgId = dataByBusinessTypeId.stream().filter(d -> StringUtils.hasText(d.getOrgId())).collect(Collectors.groupingBy(TaskPageDTO::getOrgId));
            for (Map.Entry<String, List<TaskPageDTO>> dataGroup : dataGroupByOrgId.entrySet()) {
                CompletionStatusDTO dto = new CompletionStatusDTO();
                dto.setBusinessTypeId(entry.getKey());
                // The business type name is taken from the first row of the group; all rows share
                // the id.
                dto.setBusinessTypeName(dataByBusinessTypeId.get(0).getBusinessTypeName());
                dto.setOrgId(dataGroup.getKey());
                if (CollUtil.isNotEmpty(oMap) && oMap.containsKey(dataGroup.getKey())) {
                    dto.setOrgName(oMap.get(dataGroup.getKey()).getName());
                }
                // The total is the number of rows in the group.
                dto.setTotalTaskCount(dataGroup.getValue().size());
                dto.setOverTaskCount(dataGroup.getValue().stream().filter(d -> d.getStateInt() != null && TaskRecordStateEnum.YWC.getCode().equals(d.getStateInt())).count());
                // The rate is finished tasks / total * 100. The total is at least 1, since each
                // group holds at least one row.
                dto.setOverRate(DoubleUtils.fixNumber((Double.parseDouble(String.valueOf(dto.getOverTaskCount()))) * 100 / dto.getTotalTaskCount(), 2));
                // Task record ids of this group, used for both the patrol record totals and the
                // task object lookup.
                List<String> patrolTaskRecordIds = dataGroup.getValue().stream().map(TaskPageDTO::getId).collect(Collectors.toList());
                // Runs once for each business type and org group.
                CompletionStatusDTO patrolDto = patrolRecordMapper.completionStatus(patrolTaskRecordIds);
                // A null result leaves clock-in, distance and duration unset.
                if (patrolDto != null) {
                    dto.setClockInCount(patrolDto.getClockInCount());
                    dto.setDistance(patrolDto.getDistance());
                    if (patrolDto.getDuration() != null) {
                        // Duration is stored in seconds and reported in hours. Example: 5400 gives
                        // 1.5.
                        dto.setDuration(DoubleUtils.fixNumber(Double.parseDouble(String.valueOf(patrolDto.getDuration())) / 3600, 2));
                    }
                }
                //填报事件数量
                if (CollUtil.isNotEmpty(patrolTaskRecordIds)) {
                    // Loads the task objects of the group's records within the tenant.
                    List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.<PatrolTaskObject>lambdaQuery()
                            .eq(PatrolTaskObject::getTenantId, query.getTenantId())
                            .in(PatrolTaskObject::getTaskRecordId, patrolTaskRecordIds));
                    // Task objects with the same business id collapse to one.
                    Set<String> businessIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getBusinessId);
                    if (CollUtil.isNotEmpty(businessIds)) {
                        CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
                        // Business ids are joined into one comma-separated filter, for example
                        // "id1,id2".
                        caseInfoQueryDTO.setBusinessId(StrUtil.join(",", businessIds));
                        // The event count is the size of the whole case list. It stays unset when
                        // the group has no business ids.
                        List<CaseInfoVO> caseLs = zhxtService.allCaseList(query.getTenantId(), query.getUserId(), caseInfoQueryDTO);
                        dto.setEventCount(caseLs.size());
                    }
                }
                result.add(dto);
            }
        }
        return result;
    }

    /**
     * 获取比较数据
     *
     * @param jobObjectIds
     * @param startTime
     * @param endTime
     * @param businessTypeId
     * @param businessTypeIds
     * @return
     */
    private TaskTimeConsumeStatisticsDTO getCompareData(List<String> jobObjectIds, String startTime, String endTime, String businessTypeId, List<String> businessTypeIds) {
        TaskTimeConsumeStatisticsDTO result = new TaskTimeConsumeStatisticsDTO();
        List<TaskPageDTO> tasks = taskRecordMapper.getTaskInfoByJobObjectIds(jobObjectIds, startTime, endTime, businessTypeId, businessTypeIds);
        List<TaskPageDTO> finishTask = tasks.stream().filter(t -> TaskRecordStateEnum.YWC.getCode().equals(t.getStateInt())).collect(Collectors.toList());
        // Both stay 0 when nothing is finished.
        Long maxMilliSecond = 0L;
        Long minMilliSecond = 0L;
        if (CollUtil.isNotEmpty(finishTask)) {
            Long milliSecond = 0L;
            // The minimum starts at Long.MAX_VALUE so the first task sets it. When there are no
            // finished tasks it stays 0, which makes callers report a rate of 0. Values here are
            // not rounded, unlike in taskTimeConsume.
            minMilliSecond = Long.MAX_VALUE;
            // Consume is over time minus start time at offset +8, the same as in taskTimeConsume.
            for (TaskPageDTO record : finishTask) {
                Long consume = record.getOverTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - record.getStartTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
                maxMilliSecond = Math.max(maxMilliSecond, consume);
                minMilliSecond = Math.min(minMilliSecond, consume);
                milliSecond += consume;
            }
            result.setAvgConsume((milliSecond / 60000D) / finishTask.size());
            result.setOverTimeRate(DoubleUtils.fixNumber(finishTask.stream().filter(t -> t.getOverState()).count() / Double.parseDouble(String.valueOf(finishTask.size())) * 100, 2));
        } else {
            result.setAvgConsume(0D);
            result.setOverTimeRate(0D);
        }
        // Example: a longest consume of 4500000 ms gives 75.0 minutes.
        result.setMaxConsume(maxMilliSecond / 60000D);
        result.setMinConsume(minMilliSecond / 60000D);
        return result;
    }

    /**
     * Formats a millisecond span as days, hours, minutes and seconds, with each unit being the
     * remainder after the larger units are taken off. Example: 90061000 ms gives "1天1小时1分1秒". The
     * day part is left out when it is zero, but hours, minutes and seconds always appear, so 5000
     * ms gives "0小时0分5秒". Negative input is not guarded and yields negative parts.
     */
    public String timeStampToDhms(long milliseconds) {
        // TimeUnit conversions truncate, so each unit is whole. Example: 3725000 ms has 0 days, 1
        // hour, 62 total minutes minus 60 gives 2, and 3725 seconds minus 3720 gives 5, so the
        // text is "1小时2分5秒".
        long day = TimeUnit.MILLISECONDS.toDays(milliseconds);
        // Hours beyond the whole days.
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(milliseconds));
        // Minutes beyond the whole hours, computed from the total hours rather than from the day
        // part.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds));
        // Seconds beyond the whole minutes; leftover milliseconds are dropped.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds));
        StringBuilder sb = new StringBuilder();
        if (day != 0) {
            sb.append(day + "天");
        }
        sb.append(hours + "小时");
        sb.append(minutes + "分");
        sb.append(seconds + "秒");
        return sb.toString();
    }

    /**
     * Gives the job-object ids tied to the query's facility type code, passing on the query's from
     * id and the facilities that match its extended attributes. For callers, an empty list means
     * no facility filter.
     */
    private List<String> getJobObjectIdsByFacilityTypeCode(PatrolStatisticsNewDTO query) {
        // Without a facility type code no job-object filter applies, and the empty list is what
        // callers check.
        if (StrUtil.isBlank(query.getFacilityTypeCode())) {
            return Lists.newArrayList();
        }
        // All facility types of the tenant are fetched with an empty search and matched by code in
        // memory.
        Collection<FacilityTypeDTO> facilityTypes = jcssService.getFacilityTypeList(query.getTenantId(), new FacilityTypeSearchDTO());
        // 设施类型
        facilityTypes = facilityTypes.stream().filter(f -> query.getFacilityTypeCode().equals(f.getCode())).collect(Collectors.toList());
        if (CollUtil.isEmpty(facilityTypes)) {
            return Lists.newArrayList();
        }
        // Only the first facility type whose code matches is used.
        String facilityTypeId = facilityTypes.iterator().next().getId();
        // 这里根据自定义属性过滤设施
        List<String> fromIds = Lists.newArrayList();
        // Facilities are filtered by their extended attributes only when extend data is given;
        // otherwise fromIds stays empty.
        if (CollUtil.isNotEmpty(query.getExtendData())) {
            FacilitySearchDTO facilitySearch = new FacilitySearchDTO();
            facilitySearch.setTypeCode(query.getFacilityTypeCode());
            facilitySearch.setExtendData(query.getExtendData());
            // Only facility ids are kept. An empty search result leaves fromIds empty, the same as
            // when no extend data is given.
            fromIds = jcssService.getList(query.getTenantId(), facilitySearch).stream().map(f -> f.getId()).collect(Collectors.toList());
        }

        // The type id comes from the code match above; the from id and fromIds come from the query
        // and the facility search.
        return jobObjectTypeSourceMapper.getJobObjectIdsByFacilityTypeId(facilityTypeId, query.getFromId(), fromIds);
    }

    /**
     * Returns the ids of the tenant's business types. Job class and codes narrow the query only
     * when supplied; with neither, every business type of the tenant is returned, so the list is
     * usually non-empty.
     */
    private List<String> getBusinessTypeIdsByBusinessTypeCode(PatrolStatisticsNewDTO query) {
        // Stays empty when no codes are given, and the in clause is then skipped.
        List<String> businessTypeCodes = Lists.newArrayList();
        if (StrUtil.isNotBlank(query.getBusinessTypeCodes())) {
            // Codes come as a comma-separated string, for example "a,b".
            businessTypeCodes = StrUtil.split(query.getBusinessTypeCodes(), ",");
        }
        // The boolean first argument of eq and in makes MyBatis-Plus add the clause only when it
        // is true, so a blank job class or no codes adds no condition.
        List<PatrolBusinessType> businessTypeList = businessTypeService.list(Wrappers.<PatrolBusinessType>lambdaQuery()
                .eq(PatrolBusinessType::getTenantId, query.getTenantId())
                .eq(StrUtil.isNotBlank(query.getJobClass()), PatrolBusinessType::getJobClass, query.getJobClass())
                .in(CollUtil.isNotEmpty(businessTypeCodes), PatrolBusinessType::getCode, businessTypeCodes));
        // Codes not found among the tenant's types add no id.
        return CollStreamUtil.toList(businessTypeList, PatrolBusinessType::getId);
    }

    /**
     * Returns the mapper's per-staff rows ordered by on-time rate, highest first, with the rate
     * turned into a percentage and the staff name filled in from the tenant's users.
     */
    @Override
    public List<PatrolStaffRankDTO> patrolStaffRank(PatrolStatisticsDTO query) {
        // Each row's on-time rate is scaled by 100 below, for example 0.875 becomes 87.5.
        List<PatrolStaffRankDTO> data = taskRecordMapper.patrolStaffRank(query);
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
        // Users without a staff id are skipped, and the first user per staff id wins.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity(), (a, b) -> a));
        if (CollUtil.isNotEmpty(data)) {
            // Sorts by on-time rate, highest first, and only then scales it to a percentage. A
            // null rate throws while comparing.
            data = data.stream().sorted(Comparator.comparing(PatrolStaffRankDTO::getOnTimeOverRate).reversed()).collect(Collectors.toList());
            data.forEach(d -> {
                d.setOnTimeOverRate(DoubleUtils.fixNumber(d.getOnTimeOverRate() * 100, 2));
                if (CollUtil.isNotEmpty(aUserMap) && aUserMap.containsKey(d.getStaffId())) {
                    // Staff missing from the user map keep whatever name the mapper returned.
                    d.setStaffName(aUserMap.get(d.getStaffId()).getStaffName());
                }
            });
        }
        return data;
    }

    /**
     * Pages the cases tied to the tenant's task objects through the case service, optionally
     * limited by report date, and returns them as a MyBatis-Plus page.
     */
    @Override
    public Page<CaseInfoVO> eventOverview(PatrolStatisticsDTO query) {
        Page<CaseInfoVO> result = new Page<>();
        // 查询所有的工单id
        Set<String> workOrderIds = taskObjectMapper.getAllCaseInfoIds(query.getTenantId());
        CaseInfoQueryDTO caseInfoQuery = new CaseInfoQueryDTO();
        caseInfoQuery.setIds(workOrderIds);
        if (StringUtils.hasText(query.getStartTime())) {
            // LocalDate.parse expects plain yyyy-MM-dd here, unlike the datetime strings used
            // elsewhere.
            caseInfoQuery.setReportDateStart(LocalDate.parse(query.getStartTime()));
        }
        if (StringUtils.hasText(query.getEndTime())) {
            caseInfoQuery.setReportDateEnd(LocalDate.parse(query.getEndTime()));
        }
        // 内部接口页从0开始
        caseInfoQuery.setPage(query.getCurrent().intValue() - 1);
        caseInfoQuery.setSize(query.getSize());

        // 调用外部接口查询工单列表
        DataStore<CaseInfoVO> data = zhxtService.allCasePage(query.getTenantId(), query.getUserId(), caseInfoQuery);
        // Only total and records are copied, so current and size on the returned page keep their
        // defaults.
        result.setTotal(data.getTotal());
        result.setRecords(data.getRows());
        return result;
    }

    /**
     * Returns task counts per month for the tenant's first patrol-class business type. When the
     * show flag is true, a zero entry is added for each empty month in the range.
     */
    @Override
    public List<PatrolTaskCountStatisticsDTO> taskCountByMonth(PatrolStatisticsDTO query) {
        QueryWrapper<PatrolBusinessType> businessTypeQueryWrapper = new QueryWrapper<>();
        // Both lambda() calls add conditions to the same wrapper, so both must hold.
        businessTypeQueryWrapper.lambda().eq(AbstractBaseModel::getTenantId, query.getTenantId());
        businessTypeQueryWrapper.lambda().eq(PatrolBusinessType::getJobClass, PatrolBusinessJobClassEnum.XJ.getKey());
        // The list order decides which type counts as first, and no order is set here.
        List<PatrolBusinessType> patrolBusinessTypes = patrolBusinessTypeMapper.selectList(businessTypeQueryWrapper);
        if (CollectionUtils.isNotEmpty(patrolBusinessTypes)) {
            // Takes the first patrol-class business type of the tenant and replaces any id the
            // caller set. taskCount may overwrite it again from the business type code.
            query.setBusinessTypeId(patrolBusinessTypes.get(0).getId());
        }
        query.setJobClass(null);
        List<PatrolTaskCountStatisticsDTO> taskCount = taskCount(query);
        List<PatrolTaskCountStatisticsDTO> resultList = Lists.newArrayList();
        if (query.getIsShowFlag() != null && query.getIsShowFlag()) {
            // Months are keyed by the time field, and when a month repeats the first entry is
            // kept. Months with no data are filled with zero counts so every month in the range
            // appears. When the show flag is not true the list is empty.
            Map<String, PatrolTaskCountStatisticsDTO> taskCountByMonth = taskCount.stream().collect(Collectors.toMap(PatrolTaskCountStatisticsDTO::getTime, Function.identity(), (a, b) -> a));
            // Start and end must be full datetime strings for the month list.
            List<String> monthList = getMonthByStartTimeAndEndTime(query.getStartTime(), query.getEndTime());
            monthList.forEach(e -> {
                // The zero entry takes the month as its time and three zero counts.
                PatrolTaskCountStatisticsDTO dto = taskCountByMonth.getOrDefault(e, new PatrolTaskCountStatisticsDTO(e, 0, 0, 0));
                resultList.add(dto);
            });
        }
        return resultList;
    }

    /**
     * Counts one month's task objects of a job object, grouped by job class and then by completion
     * flag, with a readable name for each flag.
     */
    @Override
    public Map<String, List<PatrolTimesStatisticsDTO>> statisticTimes(PatrolJobObjectStatisticsReqDTO query) {
        // Throws IllegalArgumentException with the given message when the date is missing.
        Assert.notNull(query.getDate(), "日期不能为空", new Object[0]);
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        search.setTenantId(query.getTenantId());
        search.setJobObjectId(query.getJobObjectId());
        search.setBusinessTypeId(query.getBusinessTypeId());
        // query.getDate() is yyyy-MM; the range covers that whole month.
        search.setPatrolStartTime(DateUtil.formatDateTime(DateUtil.beginOfMonth(DateUtil.parseDate(query.getDate() + "-01"))));
        // The end is the last moment of the same month.
        search.setPatrolEndTime(DateUtil.formatDateTime(DateUtil.endOfMonth(DateUtil.parseDate(query.getDate() + "-01"))));
        List<TaskObjectPageDTO> list = taskObjectService.getList(search, false);
        // 业务类型-完成情况
        Map<String, Map<Integer, List<TaskObjectPageDTO>>> map = CollStreamUtil.groupBy2Key(list, TaskObjectPageDTO::getJobClass, TaskObjectPageDTO::getIsOver);
        Map<String, List<PatrolTimesStatisticsDTO>> resultMap = Maps.newHashMap();
        // Builds one list per job class key, with one entry per distinct completion flag in it.
        map.forEach((k, v) -> {
            List<PatrolTimesStatisticsDTO> statisticsDTOList = Lists.newArrayList();
            v.forEach((isOver, taskObjects) -> {
                PatrolTimesStatisticsDTO statisticsDTO = new PatrolTimesStatisticsDTO();
                statisticsDTO.setIsOver(isOver);
                // The flag name comes from a different enum per job class:
                // TaskObjectOverStatusPatrolEnum for XJ, TaskObjectOverStatusMaintainEnum for YH,
                // and TaskObjectOverStateEnum for any other class.
                if (Objects.equals(k, PatrolBusinessJobClassEnum.XJ.getKey())) {
                    statisticsDTO.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(isOver));
                } else if (Objects.equals(k, PatrolBusinessJobClassEnum.YH.getKey())) {
                    statisticsDTO.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(isOver));
                } else {
                    statisticsDTO.setIsOverName(TaskObjectOverStateEnum.findValueByKey(isOver));
                }
                // Counts the task objects with that class and flag.
                statisticsDTO.setCount(taskObjects.size());
                statisticsDTOList.add(statisticsDTO);
            });
            resultMap.put(k, statisticsDTOList);
        });
        return resultMap;
    }

    /**
     * Counts completed task objects of a job object per month over the twelve months that end with
     * the given one, split into XJ and YH counts.
     */
    @Override
    public List<PatrolYearStatisticsDTO> statisticYear(PatrolJobObjectStatisticsReqDTO query) {
        // Same missing-date check as statisticTimes.
        Assert.notNull(query.getDate(), "日期不能为空", new Object[0]);
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        search.setTenantId(query.getTenantId());
        search.setJobObjectId(query.getJobObjectId());
        search.setBusinessTypeId(query.getBusinessTypeId());
        // Only task objects with isOver 1 are counted.
        search.setIsOver(1);
        // This is a 12-month window that ends with the given month. Example: 2024-06 covers
        // 2023-07 through 2024-06.
        DateTime start = DateUtil.parseDate(query.getDate() + "-01").offset(DateField.MONTH, -11);
        // The search end is widened to the end of this month below, while the month list uses its
        // first day.
        DateTime end = DateUtil.parseDate(query.getDate() + "-01");
        search.setPatrolStartTime(DateUtil.formatDateTime(DateUtil.beginOfMonth(start)));
        search.setPatrolEndTime(DateUtil.formatDateTime(DateUtil.endOfMonth(end)));
        // 按完成状态过滤巡检对象信息
        List<TaskObjectPageDTO> list = taskObjectService.getList(search, false);
        // 按月份-业务类型分组
        Map<String, Map<String, List<TaskObjectPageDTO>>> map = CollStreamUtil.groupBy2Key(list, l -> DateUtil.format(l.getPatrolTime(), "yyyy-MM"), TaskObjectPageDTO::getJobClass);
        // Every month is emitted, with 0 counts where there is no data. Job classes other than XJ
        // and YH are ignored, and their counts stay unset.
        List<DateTime> dateTimes = DateUtil.rangeToList(start, end, DateField.MONTH);
        List<PatrolYearStatisticsDTO> statisticsDTOList = Lists.newArrayList();
        for (DateTime dateTime : dateTimes) {
            PatrolYearStatisticsDTO statisticsDTO = new PatrolYearStatisticsDTO();
            String date = DateUtil.format(dateTime, "yyyy-MM");
            // A month with no objects maps to null, which the empty check treats like an empty
            // map.
            Map<String, List<TaskObjectPageDTO>> listMap = map.getOrDefault(date, null);
            statisticsDTO.setDate(date);
            if (MapUtil.isEmpty(listMap)) {
                // Empty months get explicit zeros; months with data set only the classes that are
                // present.
                statisticsDTO.setXjCount(0);
                statisticsDTO.setYhCount(0);
                statisticsDTOList.add(statisticsDTO);
                continue;
            }
            listMap.forEach((k, v) -> {
                if (Objects.equals(k, PatrolBusinessJobClassEnum.XJ.getKey())) {
                    statisticsDTO.setXjCount(v.size());
                } else if (Objects.equals(k, PatrolBusinessJobClassEnum.YH.getKey())) {
                    statisticsDTO.setYhCount(v.size());
                }
            });
            statisticsDTOList.add(statisticsDTO);
        }
        return statisticsDTOList;
    }
}
