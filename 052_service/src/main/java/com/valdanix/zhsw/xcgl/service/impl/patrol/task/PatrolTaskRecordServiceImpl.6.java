package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.ScanCodeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.JobModelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.MaintenanceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;

import java.time.LocalDateTime;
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
import org.springframework.transaction.annotation.Transactional;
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
    private PatrolCustomFormService customFormService;
    @Resource
    private PatrolRecordService taskPatrolRecordService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;
    @Autowired
    private PatrolJobObjectSetService patrolJobObjectSetService;

    @Override
    public List<ScanCodeDTO> getScanCodeList(String facilityId) {
        List<ScanCodeDTO> list = baseMapper.getScanCodeList(facilityId);
        list.forEach(l -> {
            if (Objects.nonNull(l.getJobClass())) {
                l.setClassName(PatrolBusinessJobClassEnum.getValueByKey(l.getJobClass()));
            }
        });
        return list;
    }

    @Override
    public List<TaskDetailDTO> getDetailList(String tenantId, String userId, List<PatrolTaskObject> taskObjects, String coordType) {
        // A blank tenant or no task objects yields an empty list before any lookup runs.
        if (StrUtil.isBlank(tenantId) || CollUtil.isEmpty(taskObjects)) {
            return Lists.newArrayList();
        }
        Set<String> ids = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getTaskRecordId);
        // 任务记录信息加载
        List<PatrolTaskRecord> records = this.listByIds(ids);
        // Task objects whose task records no longer load produce no entries. The loop below
        // iterates records, not task objects.
        if (CollUtil.isEmpty(records)) {
            return Lists.newArrayList();
        }
        //自定义表单
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);

        //业务类型信息
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();

        //用户和员工信息
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);

        //设备资产类型信息
        Map<String, PatrolJobObjectType> tMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));

        //巡检项表单信息
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId, CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getId));

        //配置项
        Map<String, List<PatrolConfigInfoDTO>> patrolTaskObjectConfigMap = taskObjectService.getMapByTaskObjectId(tenantId, taskObjects);

        //日常巡检对象
        Map<String, List<PatrolTaskObject>> toMap = CollStreamUtil.groupByKey(taskObjects, PatrolTaskObject::getTaskRecordId);
        Map<String, PatrolJobObject> jMap = Maps.newHashMap();
        Map<String, PatrolRecord> patrolRecordMap = Maps.newHashMap();
        Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
        // The job object and patrol record lookups are skipped when no task object carries a job
        // object id. The maps then stay empty and every object lacks job object details.
        if (CollUtil.isNotEmpty(jobObjectIds)) {
            //日常巡检对象
            List<PatrolJobObject> jobObjects = jobObjectMapper.getByIdsWithDeleted(jobObjectIds);
            // Collectors.toMap throws on a duplicate id. The query is expected to return each job
            // object at most once.
            jMap = jobObjects.stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));

            //对象巡检记录
            List<PatrolRecord> patrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                    .eq(AbstractBaseModel::getTenantId, tenantId)
                    .in(PatrolRecord::getTaskRecordId, CollStreamUtil.toSet(records, PatrolTaskRecord::getId))
                    .in(PatrolRecord::getJobObjectId, jobObjectIds));

            // The key is the task record id and job object id joined by "_", and the lookup
            // further down must build the same key. If two patrol records share a pair, only one
            // of them is kept in this map.
            patrolRecordMap = CollStreamUtil.toIdentityMap(patrolRecords, p -> StrUtil.join("_", p.getTaskRecordId(), p.getJobObjectId()));
        }

        //管理组信息
        Set<String> jobObjectSetIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectSetId);
        Map<String, String> jobObjectSetMap = Maps.newHashMap();
        // An empty id set skips the query, so the set names resolve to null.
        if (CollUtil.isNotEmpty(jobObjectSetIds)) {
            List<PatrolJobObjectSet> patrolJobObjectSets = patrolJobObjectSetService.listByIds(jobObjectSetIds);
            jobObjectSetMap = CollStreamUtil.toMap(patrolJobObjectSets, AbstractBaseModel::getId, PatrolJobObjectSet::getName);
        }

        List<TaskDetailDTO> resultList = Lists.newArrayList();
        for (PatrolTaskRecord record : records) {
            TaskDetailDTO result = new TaskDetailDTO();

            // copyProperties runs first. The explicit setters below then overwrite any copied
            // fields with converted or looked-up values.
            BeanUtils.copyProperties(record, result);
            if (ObjectUtil.isNotNull(record.getCreateTime())) {
                // createTime is held in a different type on the record and the DTO, so it is
                // converted by hand, and only when present.
                result.setCreateTime(DateUtil.toLocalDateTime(record.getCreateTime()));
            }

            result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
            result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));
            result.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(record.getMinPatrolDurationUnit()));
            result.putCoverRate(record.getCoverRate());
            result.setMaintenanceTypeStr(MaintenanceTypeEnum.findValueByKey(result.getMaintenanceType()));

            // When a business type is not in the map, an empty DTO stands in, so the name, patrol
            // code and job class come out null instead of throwing.
            BusinessTypeInfoDTO businessType = typeMap.getOrDefault(record.getBusinessTypeId(), new BusinessTypeInfoDTO());
            result.setBusinessTypeName(businessType.getName());
            result.setPatrolCode(businessType.getPatrolCode());
            result.setJobClass(businessType.getJobClass());

            if (aUserMap.containsKey(record.getCreateBy())) {
                result.setCreateByName(aUserMap.get(record.getCreateBy()).getStaffName());
            }
            // These repeat the state and taskState values already set above, with the same result.
            result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
            result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));
            if (toMap.containsKey(record.getId())) {
                List<PatrolTaskObject> patrolTaskObjects = toMap.get(record.getId());

                List<TaskObjectDetailDTO> taskObjectTrs = Lists.newArrayList();
                for (PatrolTaskObject t : patrolTaskObjects) {
                    TaskObjectDetailDTO dto = new TaskObjectDetailDTO();
                    BeanUtils.copyProperties(t, dto);

                    if (aUserMap.containsKey(dto.getUserId())) {
                        dto.setUserName(aUserMap.get(dto.getUserId()).getStaffName());
                    }

                    List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
                    List<PatrolFormInfoDTO> formInfos = Lists.newArrayList();
                    // The form lists are set only when the task object has form rows. Otherwise
                    // they keep whatever copyProperties left on the DTO. Forms whose custom id is
                    // not in cMap are skipped.
                    if (patrolTaskObjectFormMap.containsKey(t.getId())) {
                        List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(t.getId());
                        for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                            if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                                CustomFormInfoDTO customFormInfoDTO = new CustomFormInfoDTO();
                                customFormInfoDTO.setId(patrolTaskObjectForm.getId());
                                customFormInfoDTO.setFormId(patrolTaskObjectForm.getCustomId());
                                customFormInfoDTO.setFormName(patrolTaskObjectForm.getCustomName());
                                customFormInfoDTO.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                                customFormInfoDTO.setDataJson(patrolTaskObjectForm.getDataJson());
                                customFormInfoDTO.setCreateTime(patrolTaskObjectForm.getCreateTime());
                                customFormInfos.add(customFormInfoDTO);

                                PatrolFormInfoDTO formInfoDTO = new PatrolFormInfoDTO();
                                formInfoDTO.setFormId(patrolTaskObjectForm.getCustomId());
                                formInfoDTO.setFormName(patrolTaskObjectForm.getCustomName());
                                formInfos.add(formInfoDTO);
                            }
                        }
                        dto.setCustomForms(customFormInfos);
                        dto.setFormInfos(formInfos);
                    }
                    if (patrolTaskObjectConfigMap.containsKey(t.getId())) {
                        dto.setConfigInfos(patrolTaskObjectConfigMap.get(t.getId()));
                    }
                    if (jMap.containsKey(t.getJobObjectId())) {
                        PatrolJobObject tempJobObject = jMap.get(t.getJobObjectId());
                        dto.setJobObjectCode(tempJobObject.getCode());
                        dto.setJobObjectName(tempJobObject.getName());
                        dto.setRelationId(tempJobObject.getFromId());
                        dto.setJobObjectTypeId(tempJobObject.getSmallTypeId());
                        dto.setJobObjectFromType(tempJobObject.getFromType());
                        dto.setFromId(tempJobObject.getFromId());
                        dto.setComponentId(tempJobObject.getComponentId());

                        if (StringUtils.hasText(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                            dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                            // A job model already on the task object wins. The type's job model is
                            // only the fallback.
                            dto.setJobModel(ObjectUtil.defaultIfNull(dto.getJobModel(), tMap.get(dto.getJobObjectTypeId()).getJobModel()));
                            // The method is filled in only when the task object has none. A
                            // sustained job model gives "1". A single job model gives "2" when the
                            // type needs a code scan and "3" otherwise. Any other model leaves the
                            // method blank.
                            if (StrUtil.isBlank(dto.getMethod())) {
                                if (ObjectUtil.equals(JobModelEnum.SUSTAIN.getKey(), dto.getJobModel())) {
                                    dto.setMethod("1");
                                } else if (ObjectUtil.equals(JobModelEnum.SINGLE.getKey(), dto.getJobModel())) {
                                    if (BooleanUtil.isTrue(tMap.get(dto.getJobObjectTypeId()).getNeedScanCode())) {
                                        dto.setMethod("2");
                                    } else {
                                        dto.setMethod("3");
                                    }
                                }
                            }
                        }
                        dto.setParentJobObjectTypeId(t.getParentJobObjectSmallType());
                        if (StrUtil.isNotBlank(dto.getParentJobObjectTypeId()) && tMap.containsKey(dto.getParentJobObjectTypeId())) {
                            dto.setParentJobObjectTypeName(tMap.get(dto.getParentJobObjectTypeId()).getName());
                        }
                        dto.setParentJobObjectId(t.getParentJobObjectId());
                        // The parent name is looked up among the job objects loaded for these
                        // tasks only. A parent outside that set, or a null parent id, yields a
                        // null name rather than an error.
                        dto.setParentJobObjectName(jMap.getOrDefault(t.getParentJobObjectId(), new PatrolJobObject()).getName());
                        GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(coordType, tempJobObject.getLoc());
                        if (ObjectUtil.isNotNull(geometryInfoDto)) {
                            dto.setLoc(geometryInfoDto);
                        }
                    }

                    // A set id whose set was not found leaves the name null.
                    if (StrUtil.isNotBlank(t.getJobObjectSetId())) {
                        dto.setJobObjectSetName(jobObjectSetMap.get(t.getJobObjectSetId()));
                    }

                    // The label for isOver depends on the business type's job class, XJ or YH,
                    // with a generic set of states for any other class. So jobClass must be set on
                    // result before the objects are built.
                    if (Objects.nonNull(dto.getIsOver())) {
                        if (PatrolBusinessJobClassEnum.XJ.getKey().equals(result.getJobClass())) {
                            dto.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(dto.getIsOver()));
                        } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(result.getJobClass())) {
                            dto.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(dto.getIsOver()));
                        } else {
                            dto.setIsOverName(TaskObjectOverStateEnum.findValueByKey(dto.getIsOver()));
                        }
                    }
                    dto.putCoverRate(t.getCoverRate());

                    // This uses the same "taskRecordId_jobObjectId" key as patrolRecordMap. A task
                    // object with no matching patrol record simply gets no patrolRecord set.
                    PatrolRecord taskPatrolRecord = patrolRecordMap.getOrDefault(StrUtil.join("_", record.getId(), t.getJobObjectId()), null);
                    if (ObjectUtil.isNotNull(taskPatrolRecord)) {
                        TaskPatrolRecordDetailDTO patrolRecordDetailDTO = new TaskPatrolRecordDetailDTO();
                        BeanUtils.copyProperties(taskPatrolRecord, patrolRecordDetailDTO);
                        patrolRecordDetailDTO.putDurationStr();
                        patrolRecordDetailDTO.putDistance();
                        patrolRecordDetailDTO.setJobObjectName(dto.getJobObjectName());
                        if (StrUtil.isNotBlank(taskPatrolRecord.getPcTimeJson())) {
                            // 将时间json字符串转成LocalDateTime列表
                            List<String> timeList = JSONUtil.toList(taskPatrolRecord.getPcTimeJson(), String.class);
                            // Each entry of the pc time list is split on "," and both parts are
                            // read by index, so an entry that is not blank but has no comma makes
                            // get(1) fail and aborts the whole detail list. An entry like
                            // "2024-01-01 08:00:00,2024-01-01 09:30:00" yields one start/end pair,
                            // and entries with an empty half are dropped.
                            patrolRecordDetailDTO.setTimeRecords(timeList.stream().filter(time -> StrUtil.isNotBlank(time) && StrUtil.isNotBlank(StrUtil.split(time, ",").get(0)) && StrUtil.isNotBlank(StrUtil.split(time, ",").get(1))).map(time -> new PatrolRecordTimeDTO(LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(0), "yyyy-MM-dd HH:mm:ss"), LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(1), "yyyy-MM-dd HH:mm:ss"))).collect(Collectors.toList()));
                        }
                        patrolRecordDetailDTO.putState(PatrolRecordStateEnum.getByKey(patrolRecordDetailDTO.getState()));
                        dto.setPatrolRecord(patrolRecordDetailDTO);
                    }
                    taskObjectTrs.add(dto);
                }
                result.setObjectInfos(taskObjectTrs);
            }

            //挂接对象
            this.getObjectData(result);
            resultList.add(result);
        }
        return resultList;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateRunningState(String id, String endReason) {
        PatrolTaskRecord entity = getEntityById(id);
        entity.setState(TaskRecordStateEnum.YWC.getCode());
        entity.setTaskState(TaskStateEnum.ZZ.getCode());
        entity.setEndReason(endReason);
        this.updateById(entity);

        //更新任务对象完成状态
        updateTaskObjectOver(Sets.newHashSet(id));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateReceive(String id) {
        PatrolTaskRecord entity = getEntityById(id);
        entity.setIsReceive(true);
        entity.setReceiveTime(LocalDateTime.now());
        this.updateById(entity);
    }

}
