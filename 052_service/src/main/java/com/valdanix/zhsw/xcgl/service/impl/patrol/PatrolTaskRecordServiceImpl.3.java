package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.response.patrol.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectStatisticDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.MaintenanceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordStaffRelationService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>  任务记录 服务实现类  </p>
 *
 */
@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    /**
     * 任务对象服务接口
     */
    @Resource
    private PatrolTaskObjectService taskObjectService;

    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;

    /**
     * 业务类型服务接口
     */
    @Resource
    private PatrolBusinessTypeService businessTypeService;

    @Autowired
    private PatrolJobObjectMapper jobObjectMapper;

    /**
     * 业务对象类型服务接口
     */
    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;

    /**
     * 任务配置服务接口
     */
    @Resource
    private PatrolTaskConfigService taskConfigService;

    /**
     * 自定义表单服务接口
     */
    @Resource
    private PatrolCustomFormService customFormService;

    /**
     * 用户管理服务
     */
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * 任务对象表单服务接口
     */
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;

    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;

    @Override
    public TaskDetailDTO getDetail(String tenantId, String userId, String id, Boolean needCase, String cootyType) {
        PatrolTaskRecord taskRecord = getEntityById(id);

        //转换任务记录责任人信息
        taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(taskRecord));

        TaskDetailDTO result = new TaskDetailDTO();
        // Properties are copied first, so the name and label setters below overwrite or add to the
        // copied values. createTime is converted separately because the entity and DTO types
        // differ.
        BeanUtils.copyProperties(taskRecord, result);
        if (ObjectUtil.isNotNull(taskRecord.getCreateTime())) {
            result.setCreateTime(DateUtil.toLocalDateTime(taskRecord.getCreateTime()));
        }

        result.setState(TaskRecordStateEnum.findValueByKey(taskRecord.getState()));
        result.setTaskState(TaskStateEnum.findValueByCode(taskRecord.getTaskState()));
        result.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(taskRecord.getMinPatrolDurationUnit()));
        PatrolTaskConfig taskConfig = taskConfigService.getById(taskRecord.getTaskConfigId());
        if (null != taskConfig) {
            result.setTriggerTime(taskConfig.getTriggerTime());
            result.setOverCount(taskConfig.getOverCount());
            if (taskConfig.getState() != null) {
                result.setConfigOpenState(taskConfig.getState());
                // requireNonNull makes an unknown config state fail the whole detail call with a
                // NullPointerException instead of showing an empty name.
                result.setConfigOpenStateName(Objects.requireNonNull(TaskConfigStateEnum.findByKey(taskConfig.getState())).getValue());
            }
        }

        // Business type name, patrol code and job class stay null when the type id is not in the
        // map. The job class then selects the generic completion-state labels further down.
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        if (typeMap.containsKey(result.getBusinessTypeId())) {
            result.setBusinessTypeName(typeMap.get(result.getBusinessTypeId()).getName());
            result.setPatrolCode(typeMap.get(result.getBusinessTypeId()).getPatrolCode());
            result.setJobClass(typeMap.get(result.getBusinessTypeId()).getJobClass());
        }
        if (result.getMaintenanceType() != null) {
            // As with the config state, an unknown maintenance type here would throw a
            // NullPointerException from getValue.
            result.setMaintenanceTypeStr(MaintenanceTypeEnum.findByKey(result.getMaintenanceType()).getValue());
        }
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        // Users without a staff id are dropped, and users are grouped by staff id because several
        // accounts can share one staff. Every lookup below takes the first user in the group.
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        // toMap throws if two object types share an id, which the id column is assumed to prevent.
        Map<String, PatrolJobObjectType> tMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId);
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
        Map<String, String> wMap = umsManagerService.workElementMap(tenantId);
        //责任人
        if (aUserMap.containsKey(result.getUserId())) {
            result.setUserName(aUserMap.get(result.getUserId()).get(0).getStaffName());
            result.setPhone(aUserMap.get(result.getUserId()).get(0).getPhone());
        }
        //责任单位
        if (CollUtil.isNotEmpty(taskRecord.getStaffs())) {
            for (PatrolStaffDTO staff : taskRecord.getStaffs()) {
                String staffId = staff.getStaffId();
                // A staff whose id has no user keeps its existing name and unit name. The unit
                // name is only looked up for matched staff.
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).get(0).getStaffName());
                    staff.setUnitName(oMap.get(staff.getUnitId()));
                }
            }
            result.setStaffList(taskRecord.getStaffs());
        }
        if (aUserMap.containsKey(result.getCreateBy())) {
            result.setCreateByName(aUserMap.get(result.getCreateBy()).get(0).getStaffName());
        }
        // An org id missing from oMap leaves orgName unset rather than null-overwriting a copied
        // value.
        if (StringUtils.hasText(result.getOrgId()) && CollUtil.isNotEmpty(oMap) && oMap.containsKey(result.getOrgId())) {
            result.setOrgName(oMap.get(result.getOrgId()));
        }
        List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, taskRecord.getTenantId())
                .eq(PatrolTaskObject::getTaskRecordId, id)
        );

        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId,CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getId));

        // All taskObjects were queried by this record id, so this grouping has at most one key,
        // the record id. The containsKey check below is false only when the record has no task
        // objects.
        Map<String, List<PatrolTaskObject>> toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));
        if (toMap.containsKey(result.getId())) {
            Map<String, PatrolJobObject> jMap = Maps.newHashMap();
            //处理联查对象
            if (CollUtil.isNotEmpty(taskObjects)) {
                Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
                if (CollUtil.isNotEmpty(jobObjectIds)) {
                    // Deleted job objects are included so that objects removed after the task was
                    // created still resolve. toMap would throw on duplicate ids, so the mapper is
                    // assumed to return each id once.
                    jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds)
                            .stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
                }
            }
            // getResult is expected to fill result.getObjectInfos(), which the totals below depend
            // on. When the record has no task objects, objectInfos stays as copied and the totals
            // are skipped.
            getResult(tenantId, userId, toMap, result, taskRecord,
                    patrolTaskObjectFormMap, cMap, jMap, tMap, id, needCase, aUserMap, cootyType);
        }
        // A blank or unknown inspection area gives a null name.
        result.setInspectionAreaName(wMap.get(result.getInspectionArea()));
        if (CollUtil.isNotEmpty(result.getObjectInfos())) {
            result.setTotalObject(result.getObjectInfos().size());
            // Only an isOver value of exactly 1 counts as finished. Objects with a null isOver
            // count toward the total but not as finished.
            List<TaskObjectDetailDTO> list = result.getObjectInfos().stream().filter(a -> a.getIsOver() != null && a.getIsOver() == 1).collect(Collectors.toList());
            result.setFinishObject(list.size());
            // Finished objects are grouped by executor name. Finished objects without a user name
            // are left out of the map but still counted in finishObject.
            result.setMap(list.stream().filter(a -> a.getUserName() != null)
                    .collect(Collectors.toList()).stream().collect(Collectors.groupingBy(TaskObjectDetailDTO::getUserName)));
            result.getObjectInfos().forEach(l -> {
                if (Objects.nonNull(l.getIsOver())) {
                    // The completion-state label set depends on job class: patrol (XJ) and
                    // maintenance (YH) use their own labels, and any other or null class uses the
                    // generic ones. Null isOver gets no label.
                    if (PatrolBusinessJobClassEnum.XJ.getKey().equals(result.getJobClass())) {
                        l.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(l.getIsOver()));
                    } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(result.getJobClass())) {
                        l.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(l.getIsOver()));
                    } else {
                        l.setIsOverName(TaskObjectOverStateEnum.findValueByKey(l.getIsOver()));
                    }
                }
            });

        }

        // The division name is only fetched when a division id is present, which avoids a remote
        // call for records without one.
        if (StrUtil.isNotBlank(result.getDivisionId())) {
            String divisionName = umsManagerService.getDivisionNameById(tenantId, result.getDivisionId());
            result.setDivisionName(divisionName);
        }
        //任务对象按照 任务记录、巡查对象类型、表单、作业标准 分组 数据统计
        List<TaskObjectStatisticDTO> statistics = taskObjectMapper.getTaskObjectStatisticByTaskRecordId(tenantId, id);
        if (CollUtil.isNotEmpty(statistics)) {
            Map<String, PatrolJobObject> patrolJobObjectMap;
            Set<String> jobObjectIdSet = statistics.stream().flatMap(s -> StrUtil.split(s.getJobObjectIds(), ",").stream()).collect(Collectors.toSet());
            if (CollUtil.isNotEmpty(jobObjectIdSet)) {
                List<PatrolJobObject> patrolJobObjectList = jobObjectMapper.getByIdsWithDeleted(jobObjectIdSet);
                patrolJobObjectMap = CollStreamUtil.toIdentityMap(patrolJobObjectList, PatrolJobObject::getId);
            } else {
                patrolJobObjectMap = Maps.newHashMap();
            }
            result.setObjectData(statistics.stream().map(statistic -> {
                TaskObjectDataDTO dataDTO = new TaskObjectDataDTO();
                dataDTO.setJobObjectTypeId(statistic.getJobObjectTypeId());
                // A type id missing from tMap yields a null name instead of an exception, because
                // a blank PatrolJobObjectType is used as the fallback.
                dataDTO.setJobObjectTypeName(tMap.getOrDefault(statistic.getJobObjectTypeId(), new PatrolJobObjectType()).getName());
                if (StrUtil.isNotBlank(statistic.getJobObjectIds())) {
                    List<String> jobObjectIds = StrUtil.split(statistic.getJobObjectIds(), ",");
                    dataDTO.setJobObjects(jobObjectIds.stream().map(jobObjectId -> {
                        TaskObjectDataDTO.JobObjectData jobObjectData = new TaskObjectDataDTO.JobObjectData();
                        jobObjectData.setId(jobObjectId);
                        // Job objects are looked up including deleted rows, so historical tasks
                        // still show code and name. An id with no row at all gives null code and
                        // name but keeps its id.
                        PatrolJobObject patrolJobObject = patrolJobObjectMap.getOrDefault(jobObjectId, new PatrolJobObject());
                        jobObjectData.setCode(patrolJobObject.getCode());
                        jobObjectData.setName(patrolJobObject.getName());
                        return jobObjectData;
                    }).collect(Collectors.toList()));
                }
                // Each form entry is expected as "id_name". An entry that does not split into
                // exactly two parts becomes a null element in the list rather than being dropped,
                // so callers may see nulls in customForms. A name that itself contains "_" also
                // yields a null.
                if (StrUtil.isNotBlank(statistic.getFormIds())) {
                    List<String> formIds = StrUtil.split(statistic.getFormIds(), ",");
                    dataDTO.setCustomForms(formIds.stream().map(formId -> {
                        List<String> forms = StrUtil.split(formId, "_");
                        if (CollUtil.isNotEmpty(forms) && forms.size() == 2) {
                            TaskObjectDataDTO.CustomFormData customFormData = new TaskObjectDataDTO.CustomFormData();
                            customFormData.setFormId(forms.get(0));
                            customFormData.setFormName(forms.get(1));
                            return customFormData;
                        } else {
                            return null;
                        }
                    }).collect(Collectors.toList()));
                }
                // Same "id_name" rule as the forms: a malformed or underscore-containing entry
                // leaves a null in customStandards.
                if (StrUtil.isNotBlank(statistic.getConfigIds())) {
                    List<String> configIds = StrUtil.split(statistic.getConfigIds(), ",");
                    dataDTO.setCustomStandards(configIds.stream().map(configId -> {
                        List<String> configs = StrUtil.split(configId, "_");
                        if (CollUtil.isNotEmpty(configs) && configs.size() == 2) {
                            TaskObjectDataDTO.CustomStandardData customStandardData = new TaskObjectDataDTO.CustomStandardData();
                            customStandardData.setConfigId(configs.get(0));
                            customStandardData.setConfigName(configs.get(1));
                            return customStandardData;
                        } else {
                            return null;
                        }
                    }).collect(Collectors.toList()));
                }
                return dataDTO;
            }).collect(Collectors.toList()));
        }
        return result;
    }


}
