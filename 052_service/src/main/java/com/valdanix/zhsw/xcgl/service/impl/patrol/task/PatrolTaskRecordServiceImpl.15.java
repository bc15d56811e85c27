package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.MaintenanceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.OverStatusStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskPatrolTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordReceiveEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Autowired
    private PatrolJobObjectMapper jobObjectMapper;
    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;
    @Resource
    private PatrolTaskConfigService taskConfigService;

    @Resource
    private PatrolRecordService taskPatrolRecordService;

    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;


    @Resource
    private IJcssService jcssService;

    @Autowired
    private PatrolJobObjectSetService patrolJobObjectSetService;

    /**
     * Builds page DTOs for the given records, loading every lookup once for the whole batch; an
     * empty or null input returns an empty list without any query.
     */
    private List<TaskPageDTO> fillData(List<PatrolTaskRecord> records, Map<String, UserStaffDetailDTO> aUserMap) {
        if (CollUtil.isEmpty(records)) {
            return Lists.newArrayList();
        }

        // All records are assumed to share the first record's tenant; every lookup map below is
        // built for that tenant only.
        String tenantId = records.get(0).getTenantId();
        // Must run before toDTO, which reads getStaffs() on each record to fill executor names.
        taskRecordStaffRelationService.transferStaffRelation(records);
        Map<String, PatrolTaskConfig> taskConfigMap = taskConfigService.getTaskConfigMap();
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);

        Set<String> recordIds = CollStreamUtil.toSet(records, PatrolTaskRecord::getId);
        //填充任务对象
        List<PatrolTaskObject> taskObjects = taskObjectService
                .list(Wrappers.lambdaQuery(PatrolTaskObject.class).in(PatrolTaskObject::getTaskRecordId, recordIds));
        Map<String, List<PatrolTaskObject>> toMap;
        Map<String, PatrolJobObject> jMap;
        if (CollUtil.isNotEmpty(taskObjects)) {
            toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));
            Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
            if (CollUtil.isNotEmpty(jobObjectIds)) {
                // Deleted job objects are loaded too, so tasks still show objects that were
                // removed after the task was created.
                jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream()
                        .collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
            } else {
                jMap = Maps.newHashMap();
            }
        } else {
            toMap = Maps.newHashMap();
            jMap = Maps.newHashMap();
        }


        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);

        // Keyed by small type id; a duplicate id in the list would make toMap throw.
        Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));

        // Road ids from all records are merged so road names are fetched in one call; blank or
        // null roadIds contribute nothing and the call is skipped when the set is empty.
        Set<String> roadIds = records.stream().flatMap(s -> StrUtil.split(s.getRoadIds(), ",").stream()).collect(Collectors.toSet());
        Map<String, String> roadMap;
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(roadIds);

            roadMap = jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
        } else {
            roadMap = Maps.newHashMap();
        }

        List<PatrolRecord> patrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class).eq(PatrolRecord::getTenantId, tenantId).in(PatrolRecord::getTaskRecordId, recordIds));
        // Counts patrol records per task record id; used below to decide whether a task may be
        // deleted or run.
        Map<String, Long> patrolRecordMap = CollStreamUtil.groupBy(patrolRecords, PatrolRecord::getTaskRecordId, Collectors.counting());

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        return records.stream()
                .map(tRecord -> toDTO(tRecord, typeMap, toMap, aUserMap, jMap, taskConfigMap
                        , workElementMap, divisionMap, orgMap, smallTypeMap, roadMap, patrolRecordMap))
                .collect(Collectors.toList());
    }


    private TaskPageDTO toDTO(PatrolTaskRecord tRecord, Map<String, BusinessTypeInfoDTO> typeMap
            , Map<String, List<PatrolTaskObject>> toMap, Map<String, UserStaffDetailDTO> aUserMap
            , Map<String, PatrolJobObject> jMap, Map<String, PatrolTaskConfig> taskConfigMap
            , Map<String, String> workElementMap, Map<String, String> divisionMap
            , Map<String, String> orgMap, Map<String, PatrolJobObjectType> smallTypeMap
            , Map<String, String> roadMap, Map<String, Long> patrolRecordMap) {
        TaskPageDTO dto = new TaskPageDTO();
        BeanUtils.copyProperties(tRecord, dto);
        dto.setPatrolTypeName(TaskPatrolTypeEnum.findValueByKey(dto.getPatrolType()));
        //巡查状态
        dto.putState(TaskRecordStateEnum.findByKey(tRecord.getState()));
        //任务状态
        dto.putTaskState(TaskStateEnum.findByKey(tRecord.getTaskState()));
        //最低巡查时长
        dto.putMinPatrolDurationUnit(PatrolDurationUnitEnum.findByKey(tRecord.getMinPatrolDurationUnit()));
        //最低覆盖率
        dto.putCoverRate(tRecord.getCoverRate());
        //任务领取
        dto.putIsReceive(TaskRecordReceiveEnum.findByKey(tRecord.getIsReceive()));

        if (typeMap.containsKey(dto.getBusinessTypeId())) {
            dto.setBusinessTypeName(typeMap.get(dto.getBusinessTypeId()).getName());
        }
        //任务指定人员
        if (aUserMap.containsKey(dto.getUserId())) {
            dto.setUserName(aUserMap.get(dto.getUserId()).getStaffName());
            dto.setOrgName(orgMap.get(dto.getOrgId()));
        }

        //任务执行人员
        if (CollUtil.isNotEmpty(tRecord.getStaffs())) {
            for (PatrolStaffDTO staff : tRecord.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).getStaffName());
                    staff.setUnitName(orgMap.get(staff.getUnitId()));
                }
            }
            dto.setStaffList(tRecord.getStaffs());
            // Names are collected into a set, so duplicate staff names appear once and their order
            // is not kept.
            dto.setStaffNames(String.join(",", CollStreamUtil.toSet(tRecord.getStaffs(), PatrolStaffDTO::getStaffName)));
        }
        if (aUserMap.containsKey(dto.getCreateBy())) {
            dto.setCreateByName(aUserMap.get(dto.getCreateBy()).getStaffName());
        }
        // The config state is filled only when the record references a config found in the config
        // map.
        if (StringUtils.hasText(dto.getTaskConfigId()) && taskConfigMap.containsKey(dto.getTaskConfigId())) {
            dto.setTaskConfigState(taskConfigMap.get(dto.getTaskConfigId()).getConfigState());
            dto.setTaskConfigStateName(ConfigStateEnum.findValueByKey(dto.getTaskConfigState()));
        }
        dto.setMaintenanceTypeStr(MaintenanceTypeEnum.findValueByKey(dto.getMaintenanceType()));

        // The detailed branch runs only when some job object was loaded and this record has task
        // objects; otherwise each task object keeps just its finish flag, cover rate, threshold
        // and user.
        if (MapUtil.isNotEmpty(jMap) && toMap.containsKey(dto.getId())) {
            List<PatrolTaskObject> taskObjects = toMap.get(dto.getId());
            List<TaskObjectDetailDTO> objectInfos = Lists.newArrayList();
            Set<String> jobObjectSetIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectSetId);
            Map<String, String> jobObjectSetMap = Maps.newHashMap();
            if (CollUtil.isNotEmpty(jobObjectSetIds)) {
                // This query runs once per record that has job object sets, not once for the whole
                // page.
                List<PatrolJobObjectSet> patrolJobObjectSets = patrolJobObjectSetService.listByIds(jobObjectSetIds);
                jobObjectSetMap = CollStreamUtil.toMap(patrolJobObjectSets, PatrolJobObjectSet::getId, PatrolJobObjectSet::getName);
            }
            // Task objects whose job object is missing from jMap are dropped here, so totalObject
            // can be smaller than the number of stored task objects for this record.
            for (PatrolTaskObject t : taskObjects) {
                TaskObjectDetailDTO dto1 = new TaskObjectDetailDTO();
                // 只保留作业对象存在的任务对象
                if (jMap.containsKey(t.getJobObjectId())) {
                    PatrolJobObject tempJobObject = jMap.get(t.getJobObjectId());
                    dto1.setJobObjectCode(tempJobObject.getCode());
                    dto1.setJobObjectName(tempJobObject.getName());
                    dto1.setRelationId(tempJobObject.getFromId());
                    dto1.setJobObjectTypeId(tempJobObject.getSmallTypeId());
                    dto1.setJobObjectFromType(tempJobObject.getFromType());
                    dto1.setFromId(tempJobObject.getFromId());
                    dto1.setComponentId(tempJobObject.getComponentId());

                    dto1.setId(t.getId());
                    dto1.setTaskRecordId(t.getTaskRecordId());
                    dto1.setJobObjectId(t.getJobObjectId());
                    dto1.setIsOver(t.getIsOver());
                    dto1.setOverTime(t.getOverTime());
                    dto1.putCoverRate(t.getCoverRate());
                    if (smallTypeMap.containsKey(t.getJobObjectSmallType())) {
                        dto1.putCoverComplianceValue(smallTypeMap.get(t.getJobObjectSmallType()).getCoverComplianceValue());
                    }
                    dto1.setJobObjectSetId(t.getJobObjectSetId());
                    dto1.setJobObjectSetName(jobObjectSetMap.get(t.getJobObjectSetId()));
                    dto1.setIdentifyId(t.getIdentifyId());
                    if (aUserMap.containsKey(t.getUserId())) {
                        dto1.setUserId(t.getUserId());
                        dto1.setUserName(aUserMap.get(t.getUserId()).getStaffName());
                    }
                    objectInfos.add(dto1);
                }

            }
            dto.setObjectInfos(objectInfos);


        } else {
            List<PatrolTaskObject> taskObjects = toMap.get(dto.getId());
            List<TaskObjectDetailDTO> objectInfos = Lists.newArrayList();
            if (CollUtil.isNotEmpty(taskObjects)) {
                for (PatrolTaskObject t : taskObjects) {
                    TaskObjectDetailDTO dto1 = new TaskObjectDetailDTO();
                    dto1.setIsOver(t.getIsOver());
                    dto1.putCoverRate(t.getCoverRate());
                    if (smallTypeMap.containsKey(t.getJobObjectSmallType())) {
                        dto1.putCoverComplianceValue(smallTypeMap.get(t.getJobObjectSmallType()).getCoverComplianceValue());
                    }
                    if (aUserMap.containsKey(t.getUserId())) {
                        dto1.setUserId(t.getUserId());
                        dto1.setUserName(aUserMap.get(t.getUserId()).getStaffName());
                    }
                    objectInfos.add(dto1);
                }


            }
            dto.setObjectInfos(objectInfos);
        }


        // With no object infos, totalObject and finishObject stay unset, and the schedule falls
        // back to "0/0".
        if (CollUtil.isNotEmpty(dto.getObjectInfos())) {
            dto.setTotalObject(dto.getObjectInfos().size());

            // An object counts as finished only when isOver is 1 and either its small type has no
            // compliance threshold or its cover rate is present and at least that threshold; a
            // null cover rate against a set threshold never counts.
            List<TaskObjectDetailDTO> list = dto.getObjectInfos().stream()
                    .filter(a -> a.getIsOver() != null && a.getIsOver() == 1)
                    .filter(a ->
                            ObjectUtil.isNull(a.getCoverComplianceValue())
                                    || ObjectUtil.isNotNull(a.getCoverRate()) &&
                                    a.getCoverRate().compareTo(a.getCoverComplianceValue()) >= 0)
                    .collect(Collectors.toList());
            dto.setFinishObject(list.size());
        }


        if (StrUtil.isNotBlank(dto.getDivisionId())) {
            dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
        }

        // When the task state is the ZZ code, the denominator becomes the finished count, so the
        // schedule reads e.g. "3/3" even if 5 objects exist; otherwise it is finished over total,
        // e.g. "3/5", with a null total shown as 0.
        Integer totalObject = ObjectUtil.equals(TaskStateEnum.ZZ.getCode(),
                dto.getTaskStateInt()) ? dto.getFinishObject() : ObjectUtil.defaultIfNull(dto.getTotalObject(), 0);
        dto.setSchedule(StrUtil.join("/", ObjectUtil.defaultIfNull(dto.getFinishObject(), 0), totalObject));
        dto.setOverStateName(BooleanUtil.isTrue(dto.getOverState()) ? OverStatusStatusEnum.TRUE.getValue() : OverStatusStatusEnum.FALSE.getValue());

        dto.setOrgName(orgMap.get(dto.getOrgId()));
        if (StrUtil.isNotBlank(tRecord.getRoadIds())) {
            List<String> roadIds = StrUtil.split(tRecord.getRoadIds(), ",");
            dto.setRoadIds(Sets.newHashSet(roadIds));
            // Roads without a resolved name are left out of both roadNames and roadMap, while
            // roadIds keeps every id.
            dto.setRoadNames(roadIds.stream().map(roadMap::get)
                    .filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(",")));
            dto.setRoadMap(roadIds.stream()
                    .filter(s -> StrUtil.isNotBlank(roadMap.get(s)))
                    .map(roadId -> MapUtil.builder()
                            .put("roadId", roadId)
                            .put("roadName", roadMap.get(roadId)).map()).collect(Collectors.toList()));
        }

        dto.setInspectionAreaName(workElementMap.get(dto.getInspectionArea()));
        if (ObjectUtil.isNotNull(tRecord.getCreateTime())) {
            dto.setCreateTime(DateUtil.toLocalDateTime(tRecord.getCreateTime()));
        }


        // Records with no patrol rows are absent from the grouped map, so they default to a count
        // of 0.
        Long patrolRecordCount = patrolRecordMap.getOrDefault(tRecord.getId(), 0L);
        // A record can be deleted only while no patrol record points at it.
        dto.setEnableDeleted(patrolRecordCount == 0);
        // Running is enabled only when at least one patrol record exists, the task state is not
        // the YJS code and the patrol state is the DWC code.
        boolean bool = patrolRecordCount > 0 &&
                !ObjectUtil.equals(TaskStateEnum.YJS.getCode(), tRecord.getTaskState())
                && ObjectUtil.equals(TaskRecordStateEnum.DWC.getCode(), tRecord.getState());

        dto.setEnableRunning(bool);

        return dto;
    }
}
