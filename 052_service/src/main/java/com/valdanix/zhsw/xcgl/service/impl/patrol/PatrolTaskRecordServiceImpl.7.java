package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.device.enums.application.ApplicationFormTypeEnum;
import com.valdanix.zhsw.device.ui.api.IApplicationFormService;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.dto.query.patrol.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TaskCountAndOrderCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TimeFacilityIdDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTransmitDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.FloodPatrolStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskRecordDTO;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;
import com.valdanix.zhsw.xcgl.enums.UnifiedExceptionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateNotContainJxzEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTransmitTypeEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordStaffRelationService;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;

    @Resource
    private PatrolJobObjectService jobObjectService;

    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;

    @Resource
    private IApplicationFormService applicationFormService;
    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;
    @Override
    public FloodPatrolStatisticDTO floodPatrol(NowPatrolQueryDTO query) {
        FloodPatrolStatisticDTO dto = new FloodPatrolStatisticDTO();
        List<PatrolTaskRecord> taskRecords = baseMapper.floodPatrol(query);
        dto.setTaskTotal(taskRecords.size());
        // A null isAuto counts toward neither autoCount nor sendCount, so those two can add up to
        // less than taskTotal.
        long autoCount = taskRecords.stream().filter(e -> null != e.getIsAuto() && e.getIsAuto().equals(true)).count();
        dto.setAutoCount(Math.toIntExact(autoCount));
        long sendCount = taskRecords.stream().filter(e -> null != e.getIsAuto() && e.getIsAuto().equals(false)).count();
        dto.setSendCount(Math.toIntExact(sendCount));
        // A completed record counts as on time while its task is still JXZ, and as overdue once
        // the task is YCS.
        long onTimeCount = taskRecords.stream().filter(e -> ObjectUtil.equals(e.getState(), TaskRecordStateEnum.YWC.getCode())
                && ObjectUtil.equals(e.getTaskState(), TaskStateEnum.JXZ.getCode())).count();
        dto.setOnTimeCount(Math.toIntExact(onTimeCount));
        long outTimeCount = taskRecords.stream().filter(e -> ObjectUtil.equals(e.getState(), TaskRecordStateEnum.YWC.getCode())
                && ObjectUtil.equals(e.getTaskState(), TaskStateEnum.YCS.getCode())).count();
        dto.setOutTimeCount(Math.toIntExact(outTimeCount));
        // finishRate is the on-time share of completed records as a percentage with two decimals,
        // e.g. 3 on time and 1 overdue gives "75.00". It is "0" when there are none, which avoids
        // dividing by zero.
        dto.setFinishRate((onTimeCount == 0L && outTimeCount == 0L) ? "0" : BigDecimal.valueOf(Double.parseDouble(String.valueOf(onTimeCount)) / (onTimeCount + outTimeCount) * 100).setScale(2, RoundingMode.HALF_UP).toString());
        return dto;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskDetailDTO transmit(String tenantId,String userId, PatrolTransmitDTO transmitInfo) {
        // Only the record id is checked here; a null or blank id fails the assertion, which throws
        // before any staff relation is deleted.
        Assert.isTrue(StringUtils.hasText(transmitInfo.getId()), UnifiedExceptionEnum.DATA_ERROR.getMessage());

        List<PatrolStaffDTO> staffList = taskRecordStaffRelationService.getStaffsByRecordId(transmitInfo.getId());

        List<PatrolStaffDTO> receiveList = Lists.newArrayList();
        if (StrUtil.isNotBlank(transmitInfo.getUserId())) {
            // The staff ids in userId are comma separated. Each one is matched against the
            // tenant's users to fill in unit and phone; an id with no match is still kept, with
            // unit and phone left unset.
            List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
            // Users are grouped by staffId because several users can share one staff id; the first
            // user in each group supplies the details.
            Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
            List<PatrolStaffDTO> staffs = StrUtil.split(transmitInfo.getUserId(), ",").stream().map(staffId -> {
                PatrolStaffDTO dto = new PatrolStaffDTO();
                dto.setStaffId(staffId);
                List<UserStaffDetailDTO> staffDetails = aUserMap.getOrDefault(staffId, null);
                if (CollUtil.isNotEmpty(staffDetails)) {
                    dto.setUnitId(staffDetails.get(0).getOrgId());
                    dto.setPhone(staffDetails.get(0).getPhone());
                }
                return dto;
            }).collect(Collectors.toList());
            // ZHP replaces the current assignees, ZP adds to them, and ZJ removes the staff named
            // in transmitInfo.getStaffId() and then adds the new ones. Any other type leaves
            // staffList as it was loaded.
            if (TaskTransmitTypeEnum.ZHP.getCode().equals(transmitInfo.getType())) {
                staffList = staffs;
            } else if (TaskTransmitTypeEnum.ZP.getCode().equals(transmitInfo.getType())) {
                staffList.addAll(staffs);
            } else if (TaskTransmitTypeEnum.ZJ.getCode().equals(transmitInfo.getType())) {
                staffList.removeAll(staffList.stream().filter(staff -> StrUtil.equals(staff.getStaffId(), transmitInfo.getStaffId())).collect(Collectors.toList()));
                staffList.addAll(staffs);
            }
            // Only the newly named staff are notified and returned in the record's staffs, never
            // the full merged list.
            receiveList = staffs;
        }
        // The old relations are deleted and the whole list is written again, so ZP can duplicate a
        // staff id that is already assigned. With a blank userId the same list is simply
        // rewritten.
        taskRecordStaffRelationService.deleteByTaskRecordId(transmitInfo.getId());

        List<PatrolTaskRecordStaffRelation> relations = staffList.stream().map(x -> {
            PatrolTaskRecordStaffRelation relation = new PatrolTaskRecordStaffRelation();
            relation.setTaskRecordId(transmitInfo.getId());
            relation.setStaffId(x.getStaffId());
            relation.setUnitId(x.getUnitId());
            relation.setPhone(x.getPhone());
            relation.setTenantId(transmitInfo.getTenantId());
            return relation;
        }).collect(Collectors.toList());

        taskRecordStaffRelationService.saveBatch(relations);

        // 更新状态
        PatrolTaskRecord taskRecord = getEntityById(transmitInfo.getId());
        taskRecord.setIsTransmit(true);
        updateById(taskRecord);
        taskRecord.setStaffs(receiveList);
        // No message is sent when the task state is YCS or YJS, or when nobody new was named.
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), taskRecord.getTaskState())) {
            if(CollUtil.isNotEmpty(receiveList)){
                pushMessage(taskRecord, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()), PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()));
            }
        }
        // The operation logged is ZJJS for ZJ, ZHP for ZHP, and ZP for every other type, including
        // an unrecognised one.
        patrolTaskRecordOperationService.operate(tenantId, userId, taskRecord.getId(), TaskTransmitTypeEnum.ZJ.getCode().equals(transmitInfo.getType()) ? PatrolTaskRecordOperationEnum.ZJJS : TaskTransmitTypeEnum.ZHP.getCode().equals(transmitInfo.getType()) ? PatrolTaskRecordOperationEnum.ZHP : PatrolTaskRecordOperationEnum.ZP);
        return this.getDetail(transmitInfo.getTenantId(),userId, transmitInfo.getId(), CoordtypeEnum.gps.getKey());
    }

    @Override
    public List<TaskPageDTO> getTaskRecordByFacilityIds(NowPatrolQueryDTO query) {
        // An empty facility id list is rejected here instead of being passed to the query.
        Assert.isTrue(CollUtil.isNotEmpty(query.getFacilityIds()), "设施id为空");
        return baseMapper.getTaskRecordByFacilityIds(query.getTenantId(), query.getFacilityIds());
    }

    @Override
    public List<PatrolTaskTodayCockpitStatisticsDTO> patrolTaskTodayCockpitStatistics(String tenantId, LocalDateTime startTime, LocalDateTime endTime) {
        return baseMapper.patrolTaskTodayCockpitStatistics(tenantId, startTime, endTime);
    }

    @Override
    public Page<TaskDetailDTO> getRecordPageByFacilityId(String tenantId, TimeFacilityIdDTO query) {
        // The page numbers are narrowed to int, so values beyond the int range lose their value.
        Page<TaskDetailDTO> res = new Page<>(query.getCurrent().intValue(), query.getSize().intValue());
        // The argument 1 selects job objects whose source is a facility with this id.
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId, 1, query.getFacilityId());
        // An empty result page is returned as soon as there are no job objects or no record ids,
        // so no paging query runs.
        if (CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        List<String> taskIds = taskObjectMapper.getRecordIdsListByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId), query);
        if (CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        Page<PatrolTaskRecord> taskRecordPage = baseMapper.getEndRecordsPage(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()), taskIds);
        taskRecordStaffRelationService.transferStaffRelation(taskRecordPage.getRecords());
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        // toMap throws if two users share a staffId, unlike the grouping used in the other methods
        // here.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId, null);
        res.setRecords(taskRecordPage.getRecords().stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x, dto);
            if (StringUtils.hasText(x.getUserId()) && aUserMap.containsKey(x.getUserId())) {
                dto.setUserName(aUserMap.get(x.getUserId()).getStaffName());
            }
            // When a record has staffIds, the joined names of those staff replace the name found
            // from userId. Ids with no matching user are dropped, so the result can be an empty
            // string.
            if (CollUtil.isNotEmpty(x.getStaffIds())) {
                List<String> userNames = Lists.newArrayList();
                for (String staffId : x.getStaffIds()) {
                    if (StringUtils.hasText(staffId) && aUserMap.containsKey(staffId)) {
                        userNames.add(aUserMap.get(staffId).getStaffName());
                    }
                }
                dto.setUserName(String.join(",", userNames));
            }
            if (StringUtils.hasText(x.getOrgId()) && CollUtil.isNotEmpty(oMap) && oMap.containsKey(x.getOrgId())) {
                dto.setOrgName(oMap.get(x.getOrgId()));
            }
            return dto;
        }).collect(Collectors.toList()));
        return res;
    }

    @Override
    public Map<String, Integer> getCountByFacilityId(String tenantId, String facilityId, String startTime, String endTime) {
        Map<String, Integer> map = Maps.newHashMap();
        List<Map<String, Object>> mapList = baseMapper.getCountByFacilityId(tenantId, facilityId, startTime, endTime);
        if (CollUtil.isEmpty(mapList)) {
            return map;
        }
        Integer total = 0;
        for (Map<String, Object> integerMap : mapList) {
            // The row keys record_count and type must match the column aliases returned by the
            // mapper. A null value throws here.
            Integer count = Integer.valueOf(integerMap.get("record_count").toString());
            map.put(TaskConfigTypeEnum.getValueByCode(Integer.valueOf(integerMap.get("type").toString())), count);
            total += count;
        }
        // The "总计" entry is the sum of all type counts. If two type codes map to the same name,
        // the later count replaces the earlier one, but both are still added to the total.
        map.put("总计", total);
        return map;
    }

    @Override
    public Map<String, Long> getTaskCountAndOrderCount(String tenantId, String staffId, String userId, List<TaskCountAndOrderCountQueryDTO> query) {
        Map<String, Long> result = new HashMap<>(16);
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        // This throws if the staff id has no user with that staffId, because get(0) is called on
        // an empty default list.
        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(staffId, Lists.newArrayList()).get(0);
        //本级以及上级
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(tenantId, orgId);
        // Query items with a null type are ignored. Type 1 is patrol task codes, type 2 is
        // application form types and type 3 is spare-part requests.
        Map<Integer, List<TaskCountAndOrderCountQueryDTO>> typeMap = query.stream().filter(q -> q.getType() != null).collect(Collectors.groupingBy(TaskCountAndOrderCountQueryDTO::getType));
        for (Map.Entry<Integer, List<TaskCountAndOrderCountQueryDTO>> entry : typeMap.entrySet()) {
            if (entry.getKey() == 1) {
                List<String> patrolCodes = entry.getValue().stream().map(TaskCountAndOrderCountQueryDTO::getCode).collect(Collectors.toList());
                Map<String, Map<String, Long>> taskData = baseMapper.getTaskShoudCount(staffId, patrolCodes, orgIds);
                patrolCodes.forEach(c -> {
                    // Codes that are missing from the mapper result are reported as 0, so every
                    // requested code gets an entry.
                    if (taskData.containsKey(c)) {
                        result.put(c, taskData.get(c).get("count"));
                    } else {
                        result.put(c, 0L);
                    }
                });
            }
            if (entry.getKey() == 2) {
                entry.getValue().forEach(e -> {
                    result.put(ApplicationFormTypeEnum.getEnumByKey(Integer.parseInt(e.getCode())).getBusinessKey(), applicationFormService.countPendingSdk(tenantId, userId, Integer.parseInt(e.getCode())));
                });
            }
            if (entry.getKey() == 3) {
                for (TaskCountAndOrderCountQueryDTO e : entry.getValue()) {
                    // Only codes 1 and 2 produce an entry; any other code is skipped. A code that
                    // is not numeric throws NumberFormatException.
                    if (Integer.parseInt(e.getCode()) == 1) {
                        result.put("BPBJRK", applicationFormService.getWaitCount(tenantId, userId, Integer.parseInt(e.getCode())));
                    } else if (Integer.parseInt(e.getCode()) == 2) {
                        result.put("BPBJCK", applicationFormService.getWaitCount(tenantId, userId, Integer.parseInt(e.getCode())));
                    }
                }
            }
            // "ALL" is reset and recomputed on every pass of the loop, so the final value comes
            // from the last pass. It totals the task counts for all codes, using an empty code
            // list.
            result.put("ALL", 0L);
            Map<String, Map<String, Long>> taskData = baseMapper.getTaskShoudCount(staffId, Lists.newArrayList(), orgIds);
            for (Map.Entry<String, Map<String, Long>> t : taskData.entrySet()) {
                result.put("ALL", result.get("ALL") + t.getValue().get("count"));
            }
        }
        return result;
    }

    @Override
    public Integer getTaskRecordCountSdk(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto) {
        return baseMapper.getTaskRecordCount(tenantId, startTime, endTime, isAuto);
    }

    @Override
    public Integer getRealPeopleCount(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto) {
        return baseMapper.getRealPeopleCount(tenantId, startTime, endTime, isAuto);
    }

    @Override
    public Map<String, Long> getTaskCountByFacilityId(String tenantId, String facilityId, String startTime, String endTime) {
        Map<String, Long> result = new HashMap<>(16);
        List<TaskRecordDTO> taskRecordTypeState = baseMapper.getTaskRecordTypeState(tenantId, facilityId, startTime, endTime);
        // "任务总数" includes records whose type or state is null, even though those records are left
        // out of the counts below.
        result.put("任务总数", (long) taskRecordTypeState.size());
        // Every type and state name is first set to 0, so names with no records still appear in
        // the result.
        new ArrayList<>(Arrays.asList(TaskConfigTypeEnum.values())).forEach(t -> {
            result.put(t.getValue(), 0L);
        });
        new ArrayList<>(Arrays.asList(TaskRecordStateNotContainJxzEnum.values())).forEach(t -> {
            result.put(t.getValue(), 0L);
        });
        if (CollUtil.isNotEmpty(taskRecordTypeState)) {
            Map<Integer, List<TaskRecordDTO>> typeMap = taskRecordTypeState.stream().filter(e -> e.getType() != null).collect(Collectors.groupingBy(TaskRecordDTO::getType));
            Map<Integer, List<TaskRecordDTO>> stateMap = taskRecordTypeState.stream().filter(e -> e.getStateInt() != null).collect(Collectors.groupingBy(TaskRecordDTO::getStateInt));
            // fromValue maps the integer code back to its enum name; a code that no enum entry has
            // depends on how fromValue treats it.
            typeMap.forEach((k, v) -> result.put(IBaseEnum.fromValue(TaskConfigTypeEnum.class, k).getValue(), (long) v.size()));
            stateMap.forEach((k, v) -> result.put(IBaseEnum.fromValue(TaskRecordStateNotContainJxzEnum.class, k).getValue(), (long) v.size()));
        }
        return result;
    }

}
