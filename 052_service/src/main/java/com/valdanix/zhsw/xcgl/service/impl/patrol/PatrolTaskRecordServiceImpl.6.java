package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.query.patrol.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordYHExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordZpExcelColumnEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordStaffRelationService;

import java.time.LocalDateTime;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    private final Logger logger = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolTaskObjectService taskObjectService;

    @Resource
    private PatrolBusinessTypeService businessTypeService;

    @Resource
    private PatrolJobObjectService jobObjectService;

    @Autowired
    private PatrolJobObjectMapper jobObjectMapper;

    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;

    @Resource
    private PatrolTaskConfigService taskConfigService;

    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;

    @Autowired
    private DataPermissionService dataPermissionService;

    @Override
    public Map<String, String> idNameMap(Set<String> ids) {
        // Returns null rather than an empty map when no record matches, so callers must check for
        // null.
        List<PatrolTaskRecord> list = baseMapper.getListByIds(ids);
        if (CollUtil.isEmpty(list)) {
            log.error("巡查任务记录为空:{}", ids);
            return null;
        }
        Map<String, String> map = Maps.newHashMap();
        for(PatrolTaskRecord record : list) {
            map.put(record.getId(), record.getName());
        }
        return map;
    }

    @Override
    public List<PatrolCountDTO> patrolTrend(NowPatrolQueryDTO queryDTO) {
        // The time strings are checked before parsing so that a missing value fails with a clear
        // message instead of a parse error.
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
        Assert.isTrue(null != queryDTO.getTimeType(), "时间类型为空");
        LocalDateTime startTime = DateUtil.parseLocalDateTime(queryDTO.getStartTime());
        LocalDateTime endTime = DateUtil.parseLocalDateTime(queryDTO.getEndTime());
        // The start must be strictly earlier than the end, so an equal start and end is rejected.
        Assert.isTrue(startTime.isBefore(endTime), "开始日期应早于结束日期");
        List<PatrolCountDTO> list = Lists.newArrayList();
        // Only the day granularity builds buckets. Any other time type returns an empty list
        // without querying.
        if (TimeTypeEnum.DAY.getKey().equals(queryDTO.getTimeType())) {
            // The day list includes both the start day and the end day. For example, 2024-03-01 to
            // 2024-03-03 gives three buckets.
            List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(queryDTO.getStartTime()),
                    DateUtil.parse(queryDTO.getEndTime()), DateField.DAY_OF_YEAR);
            for (DateTime dateTime : dateTimes) {
                LocalDateTime start = dateTime.toLocalDateTime();
                PatrolCountDTO trendDTO = new PatrolCountDTO();
                trendDTO.setTime(DateUtil.format(start, "yyyy-MM-dd"));
                // The query DTO is reused and overwritten for each day, so the caller's start and
                // end times are lost after this call.
                queryDTO.setStartTime(DateUtil.formatLocalDateTime(
                        start.with(ChronoField.SECOND_OF_DAY, 0)));
                // The seconds in a day minus one is 86399, which sets the end of each bucket to
                // 23:59:59 of the same day.
                queryDTO.setEndTime(DateUtil.formatLocalDateTime(
                        start.with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
                List<PatrolCountDTO> patrolInfoList = nowPatrol(queryDTO);
                // A day with no result is reported as zero counts, and its compare value is left
                // unset.
                if(CollUtil.isEmpty(patrolInfoList)) {
                    trendDTO.setNowCount(0);
                    trendDTO.setLastCount(0);
                }else {
                    // Only the first entry of the per-day result is used for the bucket's counts.
                    PatrolCountDTO warnInfoDTO = patrolInfoList.get(0);
                    trendDTO.setNowCount(warnInfoDTO.getNowCount());
                    trendDTO.setLastCount(warnInfoDTO.getLastCount());
                    trendDTO.setCompareValue(warnInfoDTO.getCompareValue());
                }
                list.add(trendDTO);
            }
        }
        return list;
    }

    @Override
    public List<TaskPageDTO> getList(TaskRecordPageSearch search) {
        // Both the staff id and the tenant id are required. Every later lookup is scoped to that
        // tenant and staff member.
        if (StringUtils.isEmpty(search.getStaffId()) || StringUtils.isEmpty(search.getTenantId())) {
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        String tenantId = search.getTenantId();

        List<TaskPageDTO> resultData = Lists.newArrayList();
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);

        // Users without a staff id are dropped. The remaining users are grouped by staff id, so
        // one staff id may map to several user entries.
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                .collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));

        List<String> userIds = Lists.newArrayList();
        // If a patroller name filter is given but matches no staff, the method returns an empty
        // list without hitting the task table.
        if (StringUtils.hasText(search.getUserName())) {
            userIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getUserName()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if (CollUtil.isEmpty(userIds)) {
                log.error("巡查人查询为空");
                return resultData;
            }
        }

        List<String> creatorIds = Lists.newArrayList();
        // The creator name filter uses the same rule: a name that matches nothing ends the search
        // early with an empty list.
        if (StringUtils.hasText(search.getCreateByName())) {
            creatorIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getCreateByName()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if (CollUtil.isEmpty(creatorIds)) {
                log.error("创建人查询为空");
                return resultData;
            }
        }

        List<String> staffIdList = Lists.newArrayList();
        // The app keyword does not short-circuit. When it matches no staff, an empty list is
        // passed on and the mapper decides how to treat it.
        if (StringUtils.hasText(search.getKeyWordApp())) {
            staffIdList = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        Map<String, PatrolTaskConfig> taskConfigMap = taskConfigService.getTaskConfigMap();
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);
        Set<String> divisionIds = Sets.newHashSet();
        // Each requested division is expanded to its descendant divisions, and the search's
        // division ids are replaced by that expanded set.
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> divisionIds.addAll(
                    umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null)));
            search.setDivisionIds(divisionIds);
        }
        // This runs after the division expansion, so the department permission is applied to the
        // already expanded search.
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // The login staff member's org is used, or the department if the org is blank, to collect
        // the parent org ids that widen visibility.
        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getStaffId(), Lists.newArrayList()).get(0);
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(tenantId, orgId);
        // Org ids are only overwritten when the lookup returns something, so an empty result keeps
        // whatever the search already held.
        if (CollUtil.isNotEmpty(orgIds)) {
            search.setOrgIds(orgIds);
        }

        // An org parent id is expanded to all departments under it.
        if (StrUtil.isNotBlank(search.getOrgParentId())) {
            search.setOrgParentIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgParentId()));
        }

        // The staff id, the user and creator id lists and the keyword staff list are passed
        // separately. An empty list here means the filter was not requested.
        List<PatrolTaskRecord> record = baseMapper.getList(search, search.getStaffId(), userIds, creatorIds, staffIdList);

        // Staff relations are resolved onto the records before they are mapped to DTOs.
        taskRecordStaffRelationService.transferStaffRelation(record);

        Map<String, List<PatrolTaskObject>> toMap = Maps.newHashMap();
        Map<String, PatrolJobObject> jMap = Maps.newHashMap();
        // The task object and job object maps stay empty when there are no records, so the lookups
        // in the DTO mapping find nothing.
        if (CollUtil.isNotEmpty(record)) {
            // 作业对象
            Set<String> recordIds = CollStreamUtil.toSet(record, PatrolTaskRecord::getId);
            List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .in(PatrolTaskObject::getTaskRecordId, recordIds));
            if (CollUtil.isNotEmpty(taskObjects)) {
                toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));
                Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
                if (CollUtil.isNotEmpty(jobObjectIds)) {
                    // Job objects are loaded including deleted ones, so past records still resolve
                    // objects that have since been removed. Duplicate ids would make toMap throw.
                    jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
                }
            }
        }

        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        // All job object types are loaded once for the whole page, not once per record.
        Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));
        for (PatrolTaskRecord tRecord : record) {
            TaskPageDTO dto = toDTO(tRecord, typeMap, toMap, aUserMap, jMap, taskConfigMap, divisionMap, orgMap, smallTypeMap);
            // The inspection area name comes from the tenant's work element map and is null when
            // the id is unknown.
            dto.setInspectionAreaName(workElementMap.get(dto.getInspectionArea()));
            // The create time is only converted when it is present and otherwise stays unset on
            // the DTO.
            if (ObjectUtil.isNotNull(tRecord.getCreateTime())) {
                dto.setCreateTime(DateUtil.toLocalDateTime(tRecord.getCreateTime()));
            }
            resultData.add(dto);
        }
        return resultData;

    }

    @Override
    public Integer count(TaskRecordPageSearch search) {
        // The count applies the same org, division and permission narrowing as getList but none of
        // the name filters, so it can exceed the list size when those filters are set.
        if (StringUtils.isEmpty(search.getTenantId()) || StringUtils.isEmpty(search.getStaffId())) {
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(search.getTenantId());
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream()
                .filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));

        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getStaffId(), Lists.newArrayList()).get(0);
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(search.getTenantId(), orgId);
        if (CollUtil.isNotEmpty(orgIds)) {
            search.setOrgIds(orgIds);
        }

        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> divisionIds.addAll(
                    umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null)));
            search.setDivisionIds(divisionIds);
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        return baseMapper.getCount(search);
    }

    @Override
    public String getColumnJson(Integer type, String jobClass) {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        Map<String, String> map = new HashMap<>(16);
        // The assignment type takes precedence over the job class. The maintenance column set is
        // only used for non-assignment tasks.
        if (null != type && TaskConfigTypeEnum.ZP.getCode().equals(type)) {
            map = TaskRecordZpExcelColumnEnum.getMap();
        }else if (PatrolBusinessJobClassEnum.YH.getKey().equals(jobClass)) {
            map = TaskRecordYHExcelColumnEnum.getMap();
        } else {
            map = TaskRecordExcelColumnEnum.getMap();
        }
        // Column order follows the iteration order of the enum's map.
        map.forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public List<TaskDetailDTO> getRecordByDeviceId(String tenantId, String deviceId) {
        // An empty list, never null, is returned when no job object or no task record matches.
        List<TaskDetailDTO> res = Lists.newArrayList();
        // from type 1: device
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId,
                1, deviceId);
        if(CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        // The job objects for the device are mapped to the task record ids that reference them.
        List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(
               CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId)
        );
        if(CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        // Only records returned by getEndRecords are included.
        List<PatrolTaskRecord> taskRecords = baseMapper.getEndRecords(taskIds);

        taskRecordStaffRelationService.transferStaffRelation(taskRecords);

        return taskRecords.stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            // DTO fields are copied by matching property names, so fields that exist only on the
            // DTO stay unset.
            BeanUtils.copyProperties(x,dto);
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public List<TaskDetailDTO> getRecordByFacilityId(String tenantId, String facilityId) {
        // Same flow as the device lookup, but matched against facility job objects.
        List<TaskDetailDTO> res = Lists.newArrayList();
        // from type 2: facility
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId,
                2, facilityId);
        if(CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(
                CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId)
        );
        if(CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        List<PatrolTaskRecord> taskRecords = baseMapper.getEndRecords(taskIds);

        taskRecordStaffRelationService.transferStaffRelation(taskRecords);

        return taskRecords.stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x,dto);
            return dto;
        }).collect(Collectors.toList());
    }

}
