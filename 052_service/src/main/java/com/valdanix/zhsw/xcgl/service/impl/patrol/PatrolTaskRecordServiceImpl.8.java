package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectStandardMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.AddObjectWithPatrolDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.GenTaskRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskRecordDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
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
    private final Logger logger = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);
    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;
    @Resource
    private PatrolTaskConfigService taskConfigService;
    @Resource
    private PatrolCustomFormService customFormService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;
    @Resource
    private IJcssService jcssService;
    @Autowired
    private PatrolTaskObjectStandardMapper patrolTaskObjectStandardMapper;

    @Override
    public List<NameValueDTO> getOrgTaskRecordCountByFacilityCodes(TaskRecordByFacilityCodes search) {
        List<NameValueDTO> result = Lists.newArrayList();
        // Facility codes are resolved to facility type ids before querying. With no codes given,
        // the query runs without the id filter.
        if (CollUtil.isNotEmpty(search.getFacilityCodes())) {
            FacilityTypeSearchDTO facilityTypeSearch = new FacilityTypeSearchDTO();
            Collection<com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO> facilityTypes = jcssService.getFacilityTypeList(search.getTenantId(), facilityTypeSearch);
            // Types without a code are dropped before building the map, because they could never
            // match a requested code. Two types sharing a code make toMap throw
            // IllegalStateException.
            Map<String, FacilityTypeDTO> facilityTypeMap = facilityTypes.stream().filter(e -> StringUtils.hasText(e.getCode())).collect(Collectors.toMap(FacilityTypeDTO::getCode, Function.identity()));
            List<String> facilityIds = Lists.newArrayList();
            // Unknown codes are skipped silently. Only when none of them resolve does the method
            // stop early.
            search.getFacilityCodes().forEach(f -> {
                if (facilityTypeMap.containsKey(f)) {
                    facilityIds.add(facilityTypeMap.get(f).getId());
                }
            });
            // An empty result here means every requested code was unknown. An empty list is
            // returned instead of querying with no facility filter, which would count records of
            // all types.
            if (CollUtil.isEmpty(facilityIds)) {
                logger.error("查询的基础设施类型不存在");
                return Lists.newArrayList();
            }
            search.setFacilityIds(facilityIds);
        }

        List<TaskRecordDTO> data = baseMapper.getOrgTaskRecordCountByFacilityCodes(search);
        if (CollUtil.isNotEmpty(data)) {
            Map<String, String> dMap = umsManagerService.orgIdNameMap(search.getTenantId());
            // The count reported per organization is the number of returned rows with that org id.
            // A null org id makes groupingBy throw NullPointerException.
            Map<String, List<TaskRecordDTO>> dataMap = data.stream().collect(Collectors.groupingBy(TaskRecordDTO::getOrgId));
            dataMap.forEach((k, v) -> {
                // Organizations missing from the tenant's org name map are left out of the result,
                // so its size can be smaller than the number of groups. The order follows the
                // HashMap and is not stable.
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

    /**
     * Every insert below, the record, its objects and their forms, rolls back together on any
     * exception.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void genTaskRecordByDto(GenTaskRecordDTO taskRecord) {
        // Loaded once per call so the form name lookup in the loop needs no remote call per
        // object.
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(taskRecord.getTenantId());
        PatrolTaskRecord record = new PatrolTaskRecord();
        BeanUtils.copyProperties(taskRecord, record);
        // Must run before the objects are built, because it assigns the record id that each task
        // object references.
        genTaskRecord(record);
        // The generated id is written back to the caller's DTO.
        taskRecord.setId(record.getId());
        //对象入库
        for (JobObjectInfoDTO jobObjectInfoDTO : taskRecord.getObjectInfos()) {
            PatrolTaskObject object = new PatrolTaskObject();
            object.setJobObjectId(jobObjectInfoDTO.getId());
            object.setTenantId(record.getTenantId());
            object.setJobObjectSmallType(jobObjectInfoDTO.getSmallTypeId());
            // Cleared so saveOrUpdate always inserts a new row instead of updating an existing
            // one.
            object.setId(null);
            object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            object.setTaskRecordId(record.getId());
            object.setCustomId(jobObjectInfoDTO.getFormId());
            taskObjectService.saveOrUpdate(object);

            // A form row is written only when the form id is known to the tenant's form map.
            // Otherwise the object keeps its custom id but gets no form row.
            if (StringUtils.hasText(jobObjectInfoDTO.getFormId()) && cMap.containsKey(jobObjectInfoDTO.getFormId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = Lists.newArrayList();
                PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
                patrolTaskObjectForm.setTenantId(record.getTenantId());
                // Relies on saveOrUpdate having filled in the generated id of the saved object.
                patrolTaskObjectForm.setTaskObjectId(object.getId());
                patrolTaskObjectForm.setCustomId(jobObjectInfoDTO.getFormId());
                patrolTaskObjectForm.setCustomName(cMap.get(jobObjectInfoDTO.getFormId()).getTaulukonNimi());
                patrolTaskObjectForms.add(patrolTaskObjectForm);
                taskObjectFormService.saveBatch(patrolTaskObjectForms);
            }
        }
        // 发送提示信息
        if (!CollUtil.contains(
                Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), record.getTaskState())
        ) {
            pushMessage(record, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(record.getType()),
                    PatrolTaskRecordEnum.getValueByCode(record.getType()));
        }
    }

    @Override
    public void addObjectWithPatrol(AddObjectWithPatrolDTO dto) {
        // Each object is checked and saved on its own, without a transaction on this method. A
        // duplicate partway through leaves the objects before it saved.
        for (String objectId : dto.getObjectIds()) {
            List<PatrolTaskObject> countType = taskObjectMapper.selectList(
                    Wrappers.lambdaQuery(PatrolTaskObject.class)
                            .eq(PatrolTaskObject::getJobObjectId, objectId)
                            .eq(PatrolTaskObject::getTaskRecordId, dto.getTaskRecordId())
            );
            // The same job object may appear at most once within one task record. A duplicate
            // throws IllegalArgumentException with this message.
            Assert.isTrue(CollUtil.isEmpty(countType), "当前任务中已存在所选对象");
            // Looks up a task object by the given id to copy its small type. If no row has that
            // id, the access below throws NullPointerException.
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
        // intValue() truncates silently if a count exceeds the int range; both counts must be
        // non-null or unboxing throws.
        pendingDTO.setNowCount(nowCount.intValue());
        pendingDTO.setLastCount(lastCount.intValue());
        // Relative change from the previous period. A zero previous count yields 0 instead of
        // dividing by zero. Example: now 15, last 10 gives (15-10)/10.0 = 0.5, and now 5, last 10
        // gives -0.5. Adding 0D forces floating-point division, so 3/2 is not cut to 1.
        double pendingCompare = lastCount == 0 ? 0 : (nowCount - lastCount) / ((lastCount + 0D));
        // Rounded half-up to two decimals, so 1/3 is stored as 0.33 and 2/3 as 0.67.
        pendingDTO.setCompareValue(BigDecimal.valueOf(pendingCompare).setScale(2, RoundingMode.HALF_UP).doubleValue());
        return pendingDTO;
    }

    /**
     * 保存任务详情
     */
    private void saveTaskObject(PatrolTaskRecord record) {
        // Each job object under each configured group becomes one task object, which inherits the
        // group's deviation distance, coverage value, forms and standards. Coordinates are
        // requested as GPS.
        List<TaskConfigObjectDetailDTO> taskConfigObjectParentExist = taskConfigService.getTaskConfigJobObjectInfo(
                record.getTaskConfigId(), record.getBusinessTypeId(), record.getTenantId(), CoordtypeEnum.gps.getKey()
        );
        if (CollUtil.isNotEmpty(taskConfigObjectParentExist)) {
            for (TaskConfigObjectDetailDTO configObject : taskConfigObjectParentExist) {
                if (CollUtil.isNotEmpty(configObject.getJobObject())) {
                    for (JobObjectInfoDTO jobObjectInfoDTO : configObject.getJobObject()) {
                        PatrolTaskObject object = new PatrolTaskObject();
                        object.setJobObjectId(jobObjectInfoDTO.getId());
                        object.setTenantId(record.getTenantId());
                        object.setJobObjectSmallType(jobObjectInfoDTO.getSmallTypeId());
                        object.setDeviationDistance(configObject.getDeviationDistance());
                        object.setCoverComplianceValue(configObject.getCoverComplianceValue());
                        object.setId(null);
                        object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
                        object.setTaskRecordId(record.getId());
                        object.setUserId(record.getUserId());
                        // save() inserts and fills in the generated id, which the form and
                        // standard rows below use as their task object id.
                        taskObjectService.save(object);
                        if (CollUtil.isNotEmpty(configObject.getCustomForms())) {
                            List<PatrolTaskObjectForm> patrolTaskObjectForms = Lists.newArrayList();
                            for (CustomFormInfoDTO customFormInfoDTO : configObject.getCustomForms()) {
                                PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
                                patrolTaskObjectForm.setTenantId(record.getTenantId());
                                patrolTaskObjectForm.setTaskObjectId(object.getId());
                                patrolTaskObjectForm.setCustomId(customFormInfoDTO.getFormId());
                                patrolTaskObjectForm.setCustomName(customFormInfoDTO.getFormName());
                                patrolTaskObjectForms.add(patrolTaskObjectForm);
                            }
                            // One batch per task object, holding one form row for each of the
                            // group's custom forms.
                            taskObjectFormService.saveBatch(patrolTaskObjectForms);
                        }

                        // 巡检标准
                        if (CollUtil.isNotEmpty(configObject.getCustomStandards())) {
                            for (PatrolStandardInfoDTO patrolStandardInfoDTO : configObject.getCustomStandards()) {
                                // One standard row is written per detail for every task object, so
                                // rows = objects × sum of details across standards. A null details
                                // list throws NullPointerException.
                                for (PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detail : patrolStandardInfoDTO.getDetails()) {
                                    PatrolTaskObjectStandard patrolTaskObjectStandard = new PatrolTaskObjectStandard();
                                    patrolTaskObjectStandard.setTenantId(record.getTenantId());
                                    patrolTaskObjectStandard.setTaskObjectId(object.getId());
                                    patrolTaskObjectStandard.setConfigId(patrolStandardInfoDTO.getConfigId());
                                    patrolTaskObjectStandard.setConfigName(patrolStandardInfoDTO.getConfigName());
                                    patrolTaskObjectStandard.setStandardId(detail.getStandardId());
                                    patrolTaskObjectStandard.setStandardName(detail.getStandardName());

                                    patrolTaskObjectStandard.setCode(detail.getCode());
                                    patrolTaskObjectStandard.setEnableAbnormalModel(detail.getEnableAbnormalModel());
                                    patrolTaskObjectStandard.setFieldType(detail.getFieldType());
                                    patrolTaskObjectStandard.setAbnormalTypeId(detail.getAbnormalTypeId());
                                    patrolTaskObjectStandard.setAbnormalTypeName(detail.getAbnormalTypeName());

                                    if (CollUtil.isNotEmpty(detail.getAbnormalOptionValues())) {
                                        // Options are sorted in place by order index, with nulls
                                        // last, before serializing, so the stored JSON keeps
                                        // display order. This changes the shared config DTO, which
                                        // later objects reuse already sorted.
                                        detail.getAbnormalOptionValues().sort(Comparator.comparing(PatrolStandardInfoDTO.PatrolStandardOptionDTO::getOrderIndex, Comparator.nullsLast(Integer::compareTo)));
                                        patrolTaskObjectStandard.setAbnormalOptionValue(JSONUtil.toJsonStr(detail.getAbnormalOptionValues()));
                                    }
                                    if (CollUtil.isNotEmpty(detail.getOptionValues())) {
                                        detail.getOptionValues().sort(Comparator.comparing(PatrolStandardInfoDTO.PatrolStandardOptionDTO::getOrderIndex, Comparator.nullsLast(Integer::compareTo)));
                                        patrolTaskObjectStandard.setOptionValue(JSONUtil.toJsonStr(detail.getOptionValues()));
                                    }

                                    // Null flags are stored as false. Standard level settings go
                                    // in configValue; the detail's own flags go in standardValue
                                    // below.
                                    Map configValueMap = MapUtil.builder()
                                            .put("showRemarks", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowRemarks()))
                                            .put("requiredRemarks", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredRemarks()))
                                            .put("showPhotos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowPhotos()))
                                            .put("requiredPhotos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredPhotos()))
                                            .put("showVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowVideos()))
                                            .put("requiredVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredVideos()))
                                            .build();
                                    patrolTaskObjectStandard.setConfigValue(JSONUtil.toJsonStr(configValueMap));

                                    Map standardValueMap = MapUtil.builder()
                                            .put("showRemarks", BooleanUtil.isTrue(detail.getShowRemarks()))
                                            .put("requiredRemarks", BooleanUtil.isTrue(detail.getRequiredRemarks()))
                                            .put("showPhotos", BooleanUtil.isTrue(detail.getShowPhotos()))
                                            .put("requiredPhotos", BooleanUtil.isTrue(detail.getRequiredPhotos()))
                                            .put("showVideos", BooleanUtil.isTrue(detail.getShowVideos()))
                                            .put("requiredVideos", BooleanUtil.isTrue(detail.getRequiredVideos()))
                                            .build();
                                    patrolTaskObjectStandard.setStandardValue(JSONUtil.toJsonStr(standardValueMap));
                                    patrolTaskObjectStandardMapper.insert(patrolTaskObjectStandard);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
