package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.device.enums.application.ApplicationFormTypeEnum;
import com.valdanix.zhsw.device.ui.api.IApplicationFormService;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskCountAndOrderCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TimeFacilityIdDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.AddObjectWithPatrolDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.GenTaskRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordDTO;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateNotContainJxzEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {
    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;

    @Resource
    private PatrolBusinessTypeService businessTypeService;

    @Resource
    private PatrolJobObjectService jobObjectService;

    @Resource
    private PatrolCustomFormService customFormService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;
    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;
    @Resource
    private IApplicationFormService applicationFormService;

    @Resource
    private IJcssService jcssService;


    @Override
    public List<PatrolTaskTodayCockpitStatisticsDTO> patrolTaskTodayCockpitStatistics(String tenantId, LocalDateTime startTime, LocalDateTime endTime) {
        return baseMapper.patrolTaskTodayCockpitStatistics(tenantId, startTime, endTime);
    }

    @Override
    public Page<TaskDetailDTO> getRecordPageByFacilityId(String tenantId, TimeFacilityIdDTO query) {
        // The returned page keeps the requested current and size and no records whenever a lookup
        // below comes back empty, so callers always get a non-null page.
        Page<TaskDetailDTO> res = new Page<>(query.getCurrent().intValue(), query.getSize().intValue());
        // Job objects are looked up by source type 1 and the facility id; only those job object
        // ids are used to find task record ids.
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId, 1, query.getFacilityId());
        if (CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        List<String> taskIds = taskObjectMapper.getRecordIdsListByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId), query);
        if (CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        // The page is queried a second time over the task ids so the record page carries its own
        // total, while only its records are copied into the result page.
        Page<PatrolTaskRecord> taskRecordPage = baseMapper.getEndRecordsPage(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()), taskIds);
        // Staff relations must be filled in before mapping, because the name logic below reads
        // getStaffIds from each record.
        taskRecordStaffRelationService.transferStaffRelation(taskRecordPage.getRecords());
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId, null);
        Map<String, BusinessTypeInfoDTO> bMap = businessTypeService.getTypeMap();
        res.setRecords(taskRecordPage.getRecords().stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x, dto);
            if (StringUtils.hasText(x.getUserId()) && aUserMap.containsKey(x.getUserId())) {
                dto.setUserName(aUserMap.get(x.getUserId()).getStaffName());

            }
            // When staff ids are present their joined names overwrite the single user name set
            // above; staff ids not found in the user map are dropped, so two ids with one known
            // give just that one name.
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
            // A missing business type maps to an empty info object, so jobClass becomes null
            // rather than failing.
            dto.setJobClass(bMap.getOrDefault(x.getBusinessTypeId(), new BusinessTypeInfoDTO()).getJobClass());
            return dto;
        }).collect(Collectors.toList()));
        return res;
    }

    /**
     * Builds a map from type label to record count plus a "总计" entry holding the sum, e.g. rows of
     * 3 and 5 give a total of 8; with no rows the map is empty and carries no total.
     */
    @Override
    public Map<String, Integer> getCountByFacilityId(String tenantId, String facilityId, String startTime, String endTime) {
        Map<String, Integer> map = Maps.newHashMap();

        List<Map<String, Object>> mapList = baseMapper.getCountByFacilityId(tenantId, facilityId, startTime, endTime);
        if (CollUtil.isEmpty(mapList)) {
            return map;
        }
        Integer total = 0;
        for (Map<String, Object> integerMap : mapList) {
            // Each row must carry non-null "record_count" and "type" columns, since toString is
            // called on both.
            Integer count = Integer.valueOf(integerMap.get("record_count").toString());
            map.put(TaskConfigTypeEnum.getValueByCode(Integer.valueOf(integerMap.get("type").toString())), count);
            total += count;
        }
        map.put("总计", total);
        return map;
    }


    /**
     * Query entries are grouped by type: 1 counts patrol tasks per code, 2 counts pending
     * application forms per form type, 3 counts waiting spare part in and out forms; entries with
     * a null type are skipped.
     */
    @Override
    public Map<String, Long> getTaskCountAndOrderCount(String tenantId, String staffId, String userId, List<TaskCountAndOrderCountQueryDTO> query) {
        Map<String, Long> result = new HashMap<>(16);
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
        Set<String> orgIds = Sets.newHashSet();
        // With a user id, the user's org (or department when the org is blank) and its parent ids
        // limit the task counts; an unknown user id falls back to an empty DTO.
        if (StrUtil.isNotBlank(userId)) {
            UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(userId, new UserStaffDetailDTO());
            String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();

            orgIds.addAll(umsManagerService.getParentIdByOrgId(tenantId, orgId));
        }

        Map<Integer, List<TaskCountAndOrderCountQueryDTO>> typeMap = query.stream().filter(q -> q.getType() != null).collect(Collectors.groupingBy(TaskCountAndOrderCountQueryDTO::getType));
        for (Map.Entry<Integer, List<TaskCountAndOrderCountQueryDTO>> entry : typeMap.entrySet()) {
            if (entry.getKey() == 1) {
                List<String> patrolCodes = entry.getValue().stream().map(TaskCountAndOrderCountQueryDTO::getCode).collect(Collectors.toList());
                // Codes missing from the task data are reported as 0 so every requested code has
                // an entry.
                Map<String, Map<String, Long>> taskData = baseMapper.getTaskShoudCount(staffId, patrolCodes, orgIds);
                patrolCodes.forEach(c -> {
                    if (taskData.containsKey(c)) {
                        result.put(c, taskData.get(c).get("count"));
                    } else {
                        result.put(c, 0L);
                    }
                });
            }
            if (entry.getKey() == 2) {
                // The code must parse as an integer and match an ApplicationFormTypeEnum key; the
                // result key is that enum's business key.
                entry.getValue().forEach(e1 -> result.put(ApplicationFormTypeEnum.getEnumByKey(Integer.parseInt(e1.getCode())).getBusinessKey(), applicationFormService.countPendingSdk(tenantId, userId, Integer.parseInt(e1.getCode()))));
            }
            if (entry.getKey() == 3) {
                for (TaskCountAndOrderCountQueryDTO e : entry.getValue()) {
                    // Only codes 1 and 2 are counted; any other type 3 code adds nothing.
                    if (Integer.parseInt(e.getCode()) == 1) {
                        result.put("BPBJRK", applicationFormService.getWaitCount(tenantId, userId, Integer.parseInt(e.getCode())));
                    } else if (Integer.parseInt(e.getCode()) == 2) {
                        result.put("BPBJCK", applicationFormService.getWaitCount(tenantId, userId, Integer.parseInt(e.getCode())));
                    }
                }
            }
            // "ALL" is reset and recounted on every pass of the loop over types, giving the same
            // total each time, so it holds the sum of all task counts once at least one type is
            // present. With no typed entries "ALL" is never set.
            result.put("ALL", 0L);
            Map<String, Map<String, Long>> taskData = baseMapper.getTaskShoudCount(staffId, Lists.newArrayList(), orgIds);
            for (Map.Entry<String, Map<String, Long>> t : taskData.entrySet()) {
                // Each task data entry must carry a non-null "count", since it is unboxed in the
                // addition.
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

    /**
     * The result always holds "任务总数" plus every type label and every state label, preset to 0 so
     * absent groups still appear.
     */
    @Override
    public Map<String, Long> getTaskCountByFacilityId(String tenantId, String facilityId, String startTime, String endTime) {
        Map<String, Long> result = new HashMap<>(16);
        List<TaskRecordDTO> taskRecordTypeState = baseMapper.getTaskRecordTypeState(tenantId, facilityId, startTime, endTime);
        result.put("任务总数", (long) taskRecordTypeState.size());
        new ArrayList<>(Arrays.asList(TaskConfigTypeEnum.values())).forEach(t -> result.put(t.getValue(), 0L));
        new ArrayList<>(Arrays.asList(TaskRecordStateNotContainJxzEnum.values())).forEach(t -> result.put(t.getValue(), 0L));

        if (CollUtil.isNotEmpty(taskRecordTypeState)) {
            Map<Integer, List<TaskRecordDTO>> typeMap = taskRecordTypeState.stream().filter(e -> e.getType() != null).collect(Collectors.groupingBy(TaskRecordDTO::getType));
            Map<Integer, List<TaskRecordDTO>> stateMap = taskRecordTypeState.stream().filter(e -> e.getStateInt() != null).collect(Collectors.groupingBy(TaskRecordDTO::getStateInt));
            // Each grouped type or state value must resolve through IBaseEnum.fromValue, since
            // getValue is called on the result.
            typeMap.forEach((k, v) -> result.put(IBaseEnum.fromValue(TaskConfigTypeEnum.class, k).getValue(), (long) v.size()));
            stateMap.forEach((k, v) -> result.put(IBaseEnum.fromValue(TaskRecordStateNotContainJxzEnum.class, k).getValue(), (long) v.size()));
        }
        return result;
    }

    @Override
    public List<NameValueDTO> getOrgTaskRecordCountByFacilityCodes(TaskRecordByFacilityCodes search) {
        List<NameValueDTO> result = Lists.newArrayList();
        // Facility codes are turned into facility type ids; if codes are given but none match a
        // known type the method returns an empty list instead of querying without a filter.
        if (CollUtil.isNotEmpty(search.getFacilityCodes())) {
            FacilityTypeSearchDTO facilityTypeSearch = new FacilityTypeSearchDTO();
            Collection<FacilityTypeDTO> facilityTypes = jcssService.getFacilityTypeList(search.getTenantId(), facilityTypeSearch);
            // toMap throws if two facility types share a code.
            Map<String, FacilityTypeDTO> facilityTypeMap = facilityTypes.stream().filter(e -> StringUtils.hasText(e.getCode()))
                    .collect(Collectors.toMap(FacilityTypeDTO::getCode, Function.identity()));
            List<String> facilityIds = Lists.newArrayList();
            search.getFacilityCodes().forEach(f -> {
                if (facilityTypeMap.containsKey(f)) {
                    facilityIds.add(facilityTypeMap.get(f).getId());
                }
            });

            if (CollUtil.isEmpty(facilityIds)) {
                log.error("查询的基础设施类型不存在");
                return Lists.newArrayList();
            }
            search.setFacilityIds(facilityIds);

        }

        List<TaskRecordDTO> data = baseMapper.getOrgTaskRecordCountByFacilityCodes(search);
        if (CollUtil.isNotEmpty(data)) {
            Map<String, String> dMap = umsManagerService.orgIdNameMap(search.getTenantId());
            // groupingBy throws on a record whose org id is null; orgs missing from the name map
            // are left out of the result.
            Map<String, List<TaskRecordDTO>> dataMap = data.stream().collect(Collectors.groupingBy(TaskRecordDTO::getOrgId));
            dataMap.forEach((k, v) -> {
                if (dMap.containsKey(k)) {
                    NameValueDTO dto = new NameValueDTO();
                    dto.setName(dMap.get(k));
                    dto.setValue(String.valueOf(v.size()));
                    result.add(dto);
                }
            });
        }
        return result;
    }

    @Override

    @Transactional(rollbackFor = Exception.class)
    public void genTaskRecordByDto(GenTaskRecordDTO taskRecord) {
        // Custom form data is loaded once, before the loop, and reused for every job object.
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(taskRecord.getTenantId());
        PatrolTaskRecord record = new PatrolTaskRecord();
        BeanUtils.copyProperties(taskRecord, record);
        // genTaskRecord must run first so the record has an id to copy back to the DTO and to link
        // each task object to.
        genTaskRecord(record);
        taskRecord.setId(record.getId());
        for (JobObjectInfoDTO jobObjectInfoDTO : taskRecord.getObjectInfos()) {
            PatrolTaskObject object = new PatrolTaskObject();
            object.setJobObjectId(jobObjectInfoDTO.getId());
            object.setTenantId(record.getTenantId());
            object.setJobObjectSmallType(jobObjectInfoDTO.getSmallTypeId());
            // The id is cleared so saveOrUpdate inserts a new row, whose generated id the form row
            // below then uses.
            object.setId(null);
            object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            object.setTaskRecordId(record.getId());
            object.setCustomId(jobObjectInfoDTO.getFormId());
            taskObjectService.saveOrUpdate(object);
            // A form row is saved only when the job object has a form id that is also found in the
            // custom form map.
            if (StringUtils.hasText(jobObjectInfoDTO.getFormId()) && cMap.containsKey(jobObjectInfoDTO.getFormId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = Lists.newArrayList();
                PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
                patrolTaskObjectForm.setTenantId(record.getTenantId());
                patrolTaskObjectForm.setTaskObjectId(object.getId());
                patrolTaskObjectForm.setCustomId(jobObjectInfoDTO.getFormId());
                patrolTaskObjectForm.setCustomName(cMap.get(jobObjectInfoDTO.getFormId()).getTaulukonNimi());
                patrolTaskObjectForms.add(patrolTaskObjectForm);
                taskObjectFormService.saveBatch(patrolTaskObjectForms);
            }
        }
        // No message is pushed for records whose state is already YCS or YJS.
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), record.getTaskState())) {
            pushMessage(record, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(record.getType()), PatrolTaskRecordEnum.getValueByCode(record.getType()));
        }
    }


    @Override
    public void addObjectWithPatrol(AddObjectWithPatrolDTO dto) {
        for (String objectId : dto.getObjectIds()) {
            // Fails the whole call on the first object id already linked to the task record; rows
            // for earlier ids in the list have already been saved, and the method is not
            // transactional.
            Assert.isTrue(CollUtil.isEmpty(taskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getJobObjectId, objectId)
                    .eq(PatrolTaskObject::getTaskRecordId, dto.getTaskRecordId()))), "当前任务中已存在所选对象");
            // The object id is also used as a task object primary key to read the small type; a
            // miss gives null and the next access throws.
            PatrolTaskObject taskObject = taskObjectMapper.selectById(objectId);
            PatrolTaskObject object = new PatrolTaskObject();
            object.setJobObjectId(objectId);
            object.setTenantId(dto.getTenantId());
            object.setJobObjectSmallType(taskObject.getJobObjectSmallType());
            object.setId(null);
            object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            object.setTaskRecordId(dto.getTaskRecordId());
            taskObjectService.saveOrUpdate(object);
        }
    }

    private PatrolCountDTO getPatrolCountDTO(Integer status, Long nowCount, Long lastCount) {
        PatrolCountDTO pendingDTO = new PatrolCountDTO();
        pendingDTO.setType(2);
        pendingDTO.setStatus(status);
        pendingDTO.setNowCount(nowCount.intValue());
        pendingDTO.setLastCount(lastCount.intValue());
        // relative change against the previous count, 0 when there is no previous count
        double pendingCompare = lastCount == 0 ? 0D : (nowCount - lastCount) / (lastCount + 0D);
        // Rounded half up to two decimals, so 1/3 becomes 0.33.
        pendingDTO.setCompareValue(BigDecimal.valueOf(pendingCompare).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        return pendingDTO;
    }
}
