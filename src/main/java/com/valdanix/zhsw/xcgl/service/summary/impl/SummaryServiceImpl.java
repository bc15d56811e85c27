/*
 * Builds patrol dashboard statistics for one tenant from task records, task objects, staff links,
 * patrol records and object types read through MyBatis-Plus mappers. Most public methods first
 * call generatePatrolTaskRecords, which picks a time window from a flag or explicit bounds and
 * loads task records overlapping it. They then count those records by state or type, or collect
 * their ids to count linked task objects and distinct staff. todaySummary is separate: it loads
 * patrol records ending inside a window of at most a day and derives hours, mileage, staff count
 * and per-small-type object shares. The class keeps no state of its own between calls.
 */
package com.valdanix.zhsw.xcgl.service.summary.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.record.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordStaffRelationMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskStateStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.summary.PatrolSummaryDTO;
import com.valdanix.zhsw.xcgl.dto.response.summary.PatrolTaskSummaryDTO;
import com.valdanix.zhsw.xcgl.dto.response.summary.PatrolTaskSummaryDetailDTO;
import com.valdanix.zhsw.xcgl.dto.summary.SummaryTypeDTO;
import com.valdanix.zhsw.xcgl.dto.summary.TodaySummaryDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.PatrolStatisticsService;
import com.valdanix.zhsw.xcgl.service.summary.SummaryService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Stateless Spring service; every result is recomputed from the database on each call.
 */
@Service
public class SummaryServiceImpl implements SummaryService {

    @Resource
    private PatrolTaskRecordMapper patrolTaskRecordMapper;

    /**
     * Used only by patrolStatics to turn record org ids into department names.
     */
    @Resource
    private IUmsService umsService;

    @Resource
    private PatrolTaskObjectMapper patrolTaskObjectMapper;

    @Resource
    private PatrolRecordMapper patrolRecordMapper;

    @Resource
    private PatrolJobObjectMapper patrolJobObjectMapper;

    @Resource
    private PatrolJobObjectTypeMapper jobObjectTypeMapper;

    @Resource
    private PatrolTaskRecordStaffRelationMapper patrolTaskRecordStaffRelationMapper;

    @Resource
    private PatrolBusinessTypeMapper patrolBusinessTypeMapper;

    /**
     * baseInfo starts from this service's result and then overwrites its task, object and people
     * counts.
     */
    @Resource
    private PatrolStatisticsService patrolStatisticsService;

    @Override
    public List<PatrolSummaryDTO> patrolStatics(String tenantId, Integer timeFlag) {
        List<PatrolTaskRecord> patrolTaskRecords = generatePatrolTaskRecords(tenantId, timeFlag, null, null);
        // groupingBy rejects null keys, so every loaded record needs a non-null org id.
        Map<String, List<PatrolTaskRecord>> patrolTaskMap = patrolTaskRecords.stream().collect(Collectors.groupingBy(PatrolTaskRecord::getOrgId));
        List<DeptOrgDTO> orgList = umsService.loadDepartments(tenantId);
        // toMap throws on duplicate department ids or null names; an org missing here still gets
        // an entry, with an empty name.
        Map<String, String> orgMap = orgList.stream().collect(Collectors.toMap(DeptOrgDTO::getId, DeptOrgDTO::getText));
        List<PatrolSummaryDTO> list = Lists.newArrayList();

        patrolTaskMap.forEach((key, taskRecordList) -> {
            PatrolSummaryDTO patrolSummaryDTO = new PatrolSummaryDTO();
            patrolSummaryDTO.setName(orgMap.getOrDefault(key, ""));
            // States other than the three counted codes are loaded but appear in none of the
            // totals.
            long spz = taskRecordList.stream().filter(record -> TaskRecordStateEnum.SPZ.getCode().equals(record.getState())).count();
            long dwc = taskRecordList.stream().filter(record -> TaskRecordStateEnum.DWC.getCode().equals(record.getState())).count();
            long ywc = taskRecordList.stream().filter(record -> TaskRecordStateEnum.YWC.getCode().equals(record.getState())).count();
            patrolSummaryDTO.setDwc((int) dwc);
            patrolSummaryDTO.setSpz((int) spz);
            patrolSummaryDTO.setYwc((int) ywc);
            list.add(patrolSummaryDTO);
        });
        return list;
    }

    /**
     * Loads the tenant's task records whose time span overlaps a window. Flag 0 replaces the
     * passed bounds with the current month, from the first day at 00:00 to the last day at
     * 23:59:59.999999999. Flag 1 does the same for the current year. Any other flag, including
     * null, keeps the caller's bounds, so such callers must supply both. Never returns null.
     */
    private List<PatrolTaskRecord> generatePatrolTaskRecords(String tenantId, Integer timeFlag, LocalDateTime startTime, LocalDateTime endTime) {
        LocalDateTime now = LocalDateTime.now();
        if (timeFlag != null && timeFlag == 0) {
            startTime = now.with(TemporalAdjusters.firstDayOfMonth()).with(LocalTime.MIN);
            endTime = now.with(TemporalAdjusters.lastDayOfMonth()).with(LocalTime.MAX);
        } else if (timeFlag != null && timeFlag == 1) {
            startTime = now.with(TemporalAdjusters.firstDayOfYear()).with(LocalTime.MIN);
            endTime = now.with(TemporalAdjusters.lastDayOfYear()).with(LocalTime.MAX);
        }

        QueryWrapper<PatrolTaskRecord> queryWrapper = new QueryWrapper<>();
        QueryWrapper<PatrolBusinessType> businessTypeQueryWrapper = new QueryWrapper<>();
        businessTypeQueryWrapper.lambda().eq(PatrolBusinessType::getTenantId, tenantId);
        businessTypeQueryWrapper.lambda().eq(PatrolBusinessType::getJobClass, PatrolBusinessJobClassEnum.XJ.getKey());
        List<PatrolBusinessType> patrolBusinessTypes = patrolBusinessTypeMapper.selectList(businessTypeQueryWrapper);
        // When the tenant has no business types of the XJ job class, this filter is skipped and
        // records of every business type are loaded.
        if (CollectionUtils.isNotEmpty(patrolBusinessTypes)) {
            List<String> typeIdList = patrolBusinessTypes.stream().map(PatrolBusinessType::getId).collect(Collectors.toList());
            typeIdList.add("-1");
            queryWrapper.lambda().in(PatrolTaskRecord::getBusinessTypeId, typeIdList);
        }
        queryWrapper.lambda().eq(PatrolTaskRecord::getTenantId, tenantId);
        // Overlap test: a record counts if it starts no later than the window end and ends no
        // earlier than the window start. A record running across a month boundary therefore
        // matches both months.
        queryWrapper.lambda().le(PatrolTaskRecord::getStartTime, endTime);
        queryWrapper.lambda().ge(PatrolTaskRecord::getEndTime, startTime);
        List<PatrolTaskRecord> patrolTaskRecords = patrolTaskRecordMapper.selectList(queryWrapper);
        if (CollectionUtils.isEmpty(patrolTaskRecords)) {
            return Lists.newArrayList();
        }
        return patrolTaskRecords;
    }

    @Override
    public PatrolTaskSummaryDTO patrolTaskStatics(String tenantId, Integer timeFlag) {
        List<PatrolTaskRecord> patrolTaskRecords = generatePatrolTaskRecords(tenantId, timeFlag, null, null);
        // Grouping by state throws on a record whose state is null; missing states fall back to 0
        // below.
        Map<Integer, Long> patrolTaskStateMap = patrolTaskRecords.stream().collect(Collectors.groupingBy(PatrolTaskRecord::getState, Collectors.counting()));
        PatrolTaskSummaryDTO patrolTaskSummaryDTO = new PatrolTaskSummaryDTO();
        long dwc = patrolTaskStateMap.getOrDefault(TaskRecordStateEnum.DWC.getCode(), 0L);
        long spz = patrolTaskStateMap.getOrDefault(TaskRecordStateEnum.SPZ.getCode(), 0L);
        long ywc = patrolTaskStateMap.getOrDefault(TaskRecordStateEnum.YWC.getCode(), 0L);

        List<PatrolTaskSummaryDetailDTO> summaryList = Lists.newArrayList();
        // The detail list always holds exactly these three entries in this order, even when a
        // count is zero.
        summaryList.add(new PatrolTaskSummaryDetailDTO(TaskRecordStateEnum.DWC.getValue(), (int) dwc));
        summaryList.add(new PatrolTaskSummaryDetailDTO(TaskRecordStateEnum.SPZ.getValue(), (int) spz));
        summaryList.add(new PatrolTaskSummaryDetailDTO(TaskRecordStateEnum.YWC.getValue(), (int) ywc));
        patrolTaskSummaryDTO.setSummaryList(summaryList);

        List<String> patrolIdList = patrolTaskRecords.stream().map(PatrolTaskRecord::getId).collect(Collectors.toList());
        // The extra id keeps the IN list non-empty, so both follow-up queries still carry a
        // condition when no task record matched.
        patrolIdList.add("-1");
        QueryWrapper<PatrolTaskObject> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(PatrolTaskObject::getTenantId, tenantId);
        queryWrapper.lambda().in(PatrolTaskObject::getTaskRecordId, patrolIdList);
        // Counts task-object rows, so an object attached to two tasks is counted twice; toIntExact
        // throws if the count exceeds int range.
        Integer patrolTaskObjectTotal = Math.toIntExact(patrolTaskObjectMapper.selectCount(queryWrapper));
        patrolTaskSummaryDTO.setTaskObjectTotal(patrolTaskObjectTotal);


        QueryWrapper<PatrolTaskRecordStaffRelation> staffWrapper = new QueryWrapper<>();
        staffWrapper.lambda().eq(PatrolTaskRecordStaffRelation::getTenantId, tenantId);
        staffWrapper.lambda().in(PatrolTaskRecordStaffRelation::getTaskRecordId, patrolIdList);
        List<PatrolTaskRecordStaffRelation> patrolTaskRecordStaffRelations = patrolTaskRecordStaffRelationMapper.selectList(staffWrapper);
        // A staff member linked to several tasks is counted once.
        long staffTotal = patrolTaskRecordStaffRelations.stream().map(PatrolTaskRecordStaffRelation::getStaffId).distinct().count();
        patrolTaskSummaryDTO.setStaffTotal((int) staffTotal);
        // report count is fixed at 0
        patrolTaskSummaryDTO.setReportTotal(0);
        return patrolTaskSummaryDTO;
    }

    @Override
    public PatrolTaskStateStatisticsDTO patrolStaticsByTime(PatrolStatisticsDTO query) {
        List<PatrolTaskRecord> patrolTaskRecords = null;
        // Both strings must be non-blank to be used; a single bound is ignored and the month
        // default applies.
        if (StringUtils.isNotBlank(query.getStartTime()) && StringUtils.isNotBlank(query.getEndTime())) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // Input must match yyyy-MM-dd HH:mm:ss exactly, otherwise parsing throws
            // DateTimeParseException.
            LocalDateTime startTime = LocalDateTime.parse(query.getStartTime(), df);
            LocalDateTime endTime = LocalDateTime.parse(query.getEndTime(), df);
            patrolTaskRecords = generatePatrolTaskRecords(query.getTenantId(), null, startTime, endTime);
        } else {
            patrolTaskRecords = generatePatrolTaskRecords(query.getTenantId(), 0, null, null);
        }

        PatrolTaskStateStatisticsDTO patrolTaskStateStatisticsDTO = new PatrolTaskStateStatisticsDTO();
        Map<Integer, Long> patrolTaskStateMap = patrolTaskRecords.stream().collect(Collectors.groupingBy(PatrolTaskRecord::getState, Collectors.counting()));
        long dwc = patrolTaskStateMap.getOrDefault(TaskRecordStateEnum.DWC.getCode(), 0L);
        long spz = patrolTaskStateMap.getOrDefault(TaskRecordStateEnum.SPZ.getCode(), 0L);
        long ywc = patrolTaskStateMap.getOrDefault(TaskRecordStateEnum.YWC.getCode(), 0L);
        // Each count is stored under a different field name: SPZ feeds the examine count, YWC the
        // on-time count and DWC the unfinished count.
        patrolTaskStateStatisticsDTO.setExamineRecordCount((int) spz);
        patrolTaskStateStatisticsDTO.setOnTimeRecordCount((int) ywc);
        patrolTaskStateStatisticsDTO.setUnFinishRecordCount((int) dwc);
        return patrolTaskStateStatisticsDTO;
    }

    @Override
    public PatrolBaseInfoStatisticsDTO baseInfo(PatrolStatisticsDTO query) {
        PatrolBaseInfoStatisticsDTO patrolBaseInfoStatisticsDTO = patrolStatisticsService.baseInfo(query);
        List<PatrolTaskRecord> patrolTaskRecords = null;
        if (StringUtils.isNotBlank(query.getStartTime()) && StringUtils.isNotBlank(query.getEndTime())) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime startTime = LocalDateTime.parse(query.getStartTime(), df);
            LocalDateTime endTime = LocalDateTime.parse(query.getEndTime(), df);
            patrolTaskRecords = generatePatrolTaskRecords(query.getTenantId(), null, startTime, endTime);
        } else {
            patrolTaskRecords = generatePatrolTaskRecords(query.getTenantId(), 0, null, null);
        }

        List<String> patrolIdList = patrolTaskRecords.stream().map(PatrolTaskRecord::getId).collect(Collectors.toList());
        // Sentinel id keeps both IN conditions below non-empty when the window has no records.
        patrolIdList.add("-1");
        QueryWrapper<PatrolTaskObject> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(PatrolTaskObject::getTenantId, query.getTenantId());
        queryWrapper.lambda().in(PatrolTaskObject::getTaskRecordId, patrolIdList);
        Integer patrolTaskObjectTotal = Math.toIntExact(patrolTaskObjectMapper.selectCount(queryWrapper));
        patrolBaseInfoStatisticsDTO.setJobObjectCount(patrolTaskObjectTotal);


        QueryWrapper<PatrolTaskRecordStaffRelation> staffWrapper = new QueryWrapper<>();
        staffWrapper.lambda().eq(PatrolTaskRecordStaffRelation::getTenantId, query.getTenantId());
        staffWrapper.lambda().in(PatrolTaskRecordStaffRelation::getTaskRecordId, patrolIdList);
        List<PatrolTaskRecordStaffRelation> patrolTaskRecordStaffRelations = patrolTaskRecordStaffRelationMapper.selectList(staffWrapper);
        long staffTotal = patrolTaskRecordStaffRelations.stream().map(PatrolTaskRecordStaffRelation::getStaffId).distinct().count();
        patrolBaseInfoStatisticsDTO.setPeopleCount((int) staffTotal);
        // Task count is the number of overlapping records, including those in states the other
        // methods leave out.
        patrolBaseInfoStatisticsDTO.setTaskCount(patrolTaskRecords.size());
        return patrolBaseInfoStatisticsDTO;
    }

    @Override
    @Transactional(readOnly = true)
    public TodaySummaryDTO todaySummary(String tenantId, LocalDateTime startTime, LocalDateTime endTime) {
        QueryWrapper<PatrolRecord> wrapper = new QueryWrapper<>();
        LocalDate today = LocalDate.now();
        // The tenant condition is added only for a non-blank tenant id, but the later object, type
        // and staff queries filter on tenantId unconditionally.
        wrapper.lambda().eq(StringUtils.isNotBlank(tenantId), PatrolRecord::getTenantId, tenantId);
        if (Objects.nonNull(startTime) && Objects.nonNull(endTime)) {
            // toDays truncates, so any span under 24 hours passes, including a reversed one; for
            // example 08:00 to 07:59 the next day is 23h59m and passes, while a 25-hour span fails
            // with IllegalArgumentException.
            Duration duration = Duration.between(startTime, endTime);
            Assert.isTrue(duration.toDays() == 0, "开始时间和结束时间不能超过一天");
        }
        // Without a start, the window becomes today from midnight; an absent end, or one earlier
        // than midnight, is moved to today's last instant.
        if (Objects.isNull(startTime)) {
            startTime = LocalDateTime.of(today, LocalTime.MIN);
            if (Objects.isNull(endTime) || endTime.isBefore(startTime)) {
                endTime = LocalDateTime.of(today, LocalTime.MAX);
            }
        }
        // Reached only with a caller-given start; if that start lies after today's end, start is
        // reset to today's midnight so the window stays ordered.
        if (Objects.isNull(endTime)) {
            endTime = LocalDateTime.of(today, LocalTime.MAX);
            if (endTime.isBefore(startTime)) {
                startTime = LocalDateTime.of(today, LocalTime.MIN);
            }
        }
        // Unlike generatePatrolTaskRecords, only the end time is checked: a record matches when it
        // finished inside the window.
        wrapper.lambda().le(PatrolRecord::getEndTime, endTime);
        wrapper.lambda().ge(PatrolRecord::getEndTime, startTime);
        List<PatrolRecord> patrolRecords = patrolRecordMapper.selectList(wrapper);
        // No matching records yields an empty DTO with no fields set, not zeros.
        if (CollectionUtils.isEmpty(patrolRecords)) {
            return new TodaySummaryDTO();
        }
        // 巡查任务ids
        Set<String> taskIds = patrolRecords.stream().map(PatrolRecord::getTaskRecordId).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        // Blank task ids are dropped; if none remain, the assertion throws
        // IllegalArgumentException.
        if (CollectionUtils.isEmpty(taskIds)) {
            Assert.isTrue(false, "巡检记录中未查询到巡查任务");
        }
        // 巡检对象ids
        Set<String> jobObjectIds = patrolRecords.stream().map(PatrolRecord::getJobObjectId).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        // Same rule for job object ids: at least one non-blank id must remain or the call fails.
        if (CollectionUtils.isEmpty(jobObjectIds)) {
            Assert.isTrue(false, "巡检记录中未查询到任务对象");
        }

        // 1. 时长
        LocalDateTime todayStartTime = LocalDateTime.of(LocalDate.from(endTime), LocalTime.MIN);
        // Each record's start is clamped to midnight of the window end's date, so a record from
        // 23:00 the day before to 01:30 adds 90 minutes; a missing start is treated the same way.
        long totalMillis = patrolRecords.stream()
                .map(x -> {
                    LocalDateTime recordStartTime = x.getStartTime();
                    if (Objects.isNull(recordStartTime) || recordStartTime.isBefore(todayStartTime)) {
                        recordStartTime = todayStartTime;
                    }
                    Duration duration = Duration.between(recordStartTime, x.getEndTime());
                    return duration.toMillis();
                })
                .reduce(Long::sum)
                .orElse(0L);
        BigDecimal absMillis = BigDecimal.valueOf(totalMillis);
        // A negative sum is made positive before converting to hours.
        if (BigDecimal.ZERO.compareTo(BigDecimal.valueOf(totalMillis)) > 0) {
            absMillis = absMillis.multiply(BigDecimal.valueOf(-1));
        }
        // Milliseconds to hours at two decimals, half up; for example 5,400,000 ms gives 1.50.
        BigDecimal hours = absMillis.divide(BigDecimal.valueOf(3_600_000), 2, RoundingMode.HALF_UP);

        // 2. 里程
        BigDecimal distance = patrolRecords.stream()
                .filter(x -> Objects.nonNull(x.getDistance()))
                .map(x -> BigDecimal.valueOf(x.getDistance().doubleValue()))
                .reduce(BigDecimal::add)
                .orElse(BigDecimal.ZERO);

        // 3. 比例
        QueryWrapper<PatrolJobObject> objectWrapper = new QueryWrapper<>();
        objectWrapper.lambda().eq(PatrolJobObject::getTenantId, tenantId);
        objectWrapper.lambda().in(PatrolJobObject::getId, jobObjectIds);
        List<PatrolJobObject> patrolTaskObjects = patrolJobObjectMapper.selectList(objectWrapper);
        // Fails with IllegalArgumentException if none of the referenced job objects exist for this
        // tenant.
        if (CollectionUtils.isEmpty(patrolTaskObjects)) {
            Assert.isTrue(false, "未查询到对应的任务对象");
        }
        // Objects without a small type are excluded both from the groups and from the denominator
        // of every proportion.
        Set<PatrolJobObject> objects = patrolTaskObjects.stream().filter(x -> StringUtils.isNotBlank(x.getSmallTypeId())).collect(Collectors.toSet());
        Map<String, List<PatrolJobObject>> smallTypeMap = objects.stream().collect(Collectors.groupingBy(PatrolJobObject::getSmallTypeId));
        // If no object has a small type, the map is empty and the division below never runs, so a
        // zero denominator is never reached.
        int objectsNum = objects.size();
        QueryWrapper<PatrolJobObjectType> typeWrapper = new QueryWrapper<>();
        typeWrapper.lambda().eq(PatrolJobObjectType::getTenantId, tenantId);
        List<PatrolJobObjectType> typeList = jobObjectTypeMapper.selectList(typeWrapper);
        Map<String, PatrolJobObjectType> tMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(typeList)) {
            // Duplicate type ids keep the first entry instead of throwing.
            tMap = typeList.stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity(), (a, b) -> a));
        }

        Map<String, PatrolJobObjectType> finalMap = tMap;
        List<SummaryTypeDTO> list = smallTypeMap.entrySet().stream().map(x -> {
            SummaryTypeDTO summaryType = new SummaryTypeDTO();
            summaryType.setTypeId(x.getKey());
            // A small type id with no matching type record keeps its id but gets no name.
            if (finalMap.containsKey(x.getKey())) {
                summaryType.setTypeName(finalMap.get(x.getKey()).getName());
            }
            int size = x.getValue().size();
            summaryType.setCount(size);
            // Share of typed objects as a percentage with two decimals; for example 3 of 8 objects
            // gives 300 / 8 = 37.50.
            summaryType.setProportion(BigDecimal.valueOf(size * 100L).divide(BigDecimal.valueOf(objectsNum), 2, RoundingMode.HALF_UP));
            return summaryType;
        }).collect(Collectors.toList());

        // 4. 巡检人员
        QueryWrapper<PatrolTaskRecordStaffRelation> glWrapper = new QueryWrapper<>();
        glWrapper.lambda().eq(PatrolTaskRecordStaffRelation::getTenantId, tenantId);
        // Staff come from the task ids of the matched records, not from the records themselves.
        glWrapper.lambda().in(PatrolTaskRecordStaffRelation::getTaskRecordId, taskIds);
        List<PatrolTaskRecordStaffRelation> patrolTaskRecordStaffRelations =
                patrolTaskRecordStaffRelationMapper.selectList(glWrapper);
        // Fails if those tasks have no staff links at all; blank staff ids are then dropped before
        // counting distinct people.
        if (CollectionUtils.isEmpty(patrolTaskRecordStaffRelations)) {
            Assert.isTrue(false, "未查询到对应的巡查任务");
        }
        Set<String> staffIds = patrolTaskRecordStaffRelations.stream()
                .map(PatrolTaskRecordStaffRelation::getStaffId)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());

        TodaySummaryDTO dto = new TodaySummaryDTO();
        dto.setHour(hours);
        dto.setMileage(distance.setScale(2, RoundingMode.HALF_UP));
        dto.setPersonNum(staffIds.size());
        dto.setList(list);

        return dto;
    }

    @Override
    public List<PatrolTaskCountStatisticsDTO> taskCountByMonth(PatrolStatisticsDTO query) {
        List<PatrolTaskCountStatisticsDTO> list = Lists.newArrayList();
        if (StringUtils.isNotBlank(query.getStartTime()) && StringUtils.isNotBlank(query.getEndTime())) {
            List<String> monthList = getMonthByStartTimeAndEndTime(query.getStartTime(), query.getEndTime());
            monthList.forEach(month -> {
                PatrolTaskCountStatisticsDTO patrolTaskCountStatisticsDTO = new PatrolTaskCountStatisticsDTO();
                // The month string is yyyy-MM, so appending the day and time rebuilds the
                // full-format bound for that month.
                String startTimeStr = month + "-01 00:00:00";
                String endTimeStr = getMonthLastDay(month) + " 23:59:59";
                DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                LocalDateTime startTime = LocalDateTime.parse(startTimeStr, df);
                LocalDateTime endTime = LocalDateTime.parse(endTimeStr, df);
                // Runs one query per month; a record spanning two months is counted in each month
                // it overlaps.
                List<PatrolTaskRecord> patrolTaskRecords = generatePatrolTaskRecords(query.getTenantId(), null, startTime, endTime);

                // Types 1, 2 and 3 feed the cycle, temp and daily counts; other values are left
                // out, and a null type throws a NullPointerException.
                long cycleRecordCount = patrolTaskRecords.stream().filter(record -> record.getType().equals(1)).count();
                long tempRecordCount = patrolTaskRecords.stream().filter(record -> record.getType().equals(2)).count();
                long dailyRecordCount = patrolTaskRecords.stream().filter(record -> record.getType().equals(3)).count();

                patrolTaskCountStatisticsDTO.setTime(month);
                patrolTaskCountStatisticsDTO.setCycleRecordCount((int) cycleRecordCount);
                patrolTaskCountStatisticsDTO.setDailyRecordCount((int) dailyRecordCount);
                patrolTaskCountStatisticsDTO.setTempRecordCount((int) tempRecordCount);
                list.add(patrolTaskCountStatisticsDTO);
            });
        }

        return list;
    }

    /**
     * Returns the last date of a yyyy-MM month; atEndOfMonth handles leap years, so February of a
     * leap year ends on the 29th.
     */
    private String getMonthLastDay(String month) {
        YearMonth yearMonth = YearMonth.parse(month, DateTimeFormatter.ofPattern("yyyy-MM"));
        LocalDate lastDayOfMonth = yearMonth.atEndOfMonth();
        return lastDayOfMonth.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /**
     * Lists every month between the two dates as yyyy-MM, both ends included, crossing year
     * boundaries; a range from mid-November to early February yields four months. The strings must
     * use yyyy-MM-dd HH:mm:ss; only the date part is kept.
     */
    private List<String> getMonthByStartTimeAndEndTime(String startTimeStr, String endTimeStr) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDate startDate = LocalDate.parse(startTimeStr, formatter);
        LocalDate endDate = LocalDate.parse(endTimeStr, formatter);
        List<String> monthList = new ArrayList<>();
        YearMonth startYearMonth = YearMonth.from(startDate);
        YearMonth endYearMonth = YearMonth.from(endDate);

        // A start month after the end month yields an empty list, so taskCountByMonth then returns
        // no entries.
        while (!startYearMonth.isAfter(endYearMonth)) {
            monthList.add(startYearMonth.format(DateTimeFormatter.ofPattern("yyyy-MM")));
            startYearMonth = startYearMonth.plusMonths(1);
        }
        return monthList;
    }
}
