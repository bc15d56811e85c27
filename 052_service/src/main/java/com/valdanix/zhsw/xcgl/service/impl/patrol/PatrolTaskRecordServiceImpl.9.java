package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.uuid.UUIDGenerator;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolCustomForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.JobObjectTypeStandardQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTaskRecordUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectTypeStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolAbnormalDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStandardConfigDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStandardDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStandardOptionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolStandardConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service implementation for patrol task records.
 */
@Service
public class PatrolTaskRecordServiceImpl extends
        ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;
    @Resource
    private PatrolCustomFormService customFormService;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;
    @Autowired
    private PatrolStandardConfigService patrolStandardConfigService;
    @Resource
    private PatrolTaskObjectStandardService patrolTaskObjectStandardService;
    @Autowired
    private PatrolJobObjectTypeFormService patrolJobObjectTypeFormService;
    @Autowired
    private PatrolJobObjectTypeStandardService patrolJobObjectTypeStandardService;

    /**
     * Replaces every task object of task record id with objects rebuilt from objectInfos, and
     * drops their forms and standards first. Each job object id in each object info becomes one
     * task object that gets its own copy of the forms and standard rows. For example, 2 job object
     * ids with 3 forms give 2 objects and 6 form rows.
     */
    private void updateTaskObject(PatrolTaskRecordUpdateDTO updateDTO) {
        String id = updateDTO.getId();
        String tenantId = updateDTO.getTenantId();
        //作业对象信息
        List<TaskConfigObjectDetailDTO> objectInfos = updateDTO.getObjectInfos();
        // Any of these three failing throws IllegalArgumentException before anything is deleted.
        Assert.notBlank(id, "ID不能为空");
        Assert.notBlank(tenantId, "租户ID不能为空");
        Assert.notEmpty(objectInfos, "作业对象信息不能为空");

        // Children go first: forms and standards are found by task object id, so they must be
        // deleted before the objects that own them. Each query also filters by tenant, so rows
        // under another tenant are left alone.
        List<PatrolTaskObject> taskObjectList = taskObjectMapper.getListByTaskRecordId(id);
        if (CollUtil.isNotEmpty(taskObjectList)) {
            Set<String> taskObjectIds = CollStreamUtil.toSet(taskObjectList, AbstractBaseModel::getId);
            //1、删除关联的表单
            List<PatrolTaskObjectForm> taskObjectFormList = taskObjectFormService.list(Wrappers.lambdaQuery(PatrolTaskObjectForm.class)
                    .eq(PatrolTaskObjectForm::getTenantId, tenantId)
                    .in(PatrolTaskObjectForm::getTaskObjectId
                            , taskObjectIds));
            if (CollUtil.isNotEmpty(taskObjectFormList)) {
                taskObjectFormService.removeByIds(CollStreamUtil.toSet(taskObjectFormList, AbstractBaseModel::getId));
            }
            //2、删除关联的标准项
            List<PatrolTaskObjectStandard> taskObjectSrandardList = patrolTaskObjectStandardService.list(Wrappers.lambdaQuery(PatrolTaskObjectStandard.class)
                    .eq(PatrolTaskObjectStandard::getTenantId, tenantId)
                    .in(PatrolTaskObjectStandard::getTaskObjectId, taskObjectIds));
            if (CollUtil.isNotEmpty(taskObjectSrandardList)) {
                patrolTaskObjectStandardService.removeByIds(CollStreamUtil.toSet(taskObjectSrandardList, AbstractBaseModel::getId));
            }
            //3、删除关联的对象
            taskObjectService.removeByIds(taskObjectIds);
        }

        // Blank type ids are dropped so they are never used as lookup keys; objects with a blank
        // type simply get no defaults.
        Set<String> jobObjectTypeIds = objectInfos.stream()
                .map(TaskConfigObjectDetailDTO::getJobObjectTypeId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());

        List<PatrolJobObjectTypeForm> jobObjectTypeFormList = patrolJobObjectTypeFormService.list(Wrappers.lambdaQuery(PatrolJobObjectTypeForm.class)
                .eq(PatrolJobObjectTypeForm::getTenantId, tenantId)
                .in(PatrolJobObjectTypeForm::getJobObjectTypeId, jobObjectTypeIds));
        JobObjectTypeStandardQueryDTO queryDTO = new JobObjectTypeStandardQueryDTO();
        queryDTO.setTenantId(tenantId);
        queryDTO.setJobObjectTypeIds(jobObjectTypeIds);
        List<JobObjectTypeStandardInfoDTO> jobObjectTypeStandardList = patrolJobObjectTypeStandardService.list(queryDTO);

        // Job object type id maps to its distinct form ids. Sets remove duplicates, so each form
        // is attached once per object.
        Map<String, Set<String>> formMap = jobObjectTypeFormList
                .stream().collect(
                        Collectors.groupingBy(
                                PatrolJobObjectTypeForm::getJobObjectTypeId
                                , Collectors.mapping(PatrolJobObjectTypeForm::getFormId, Collectors.toSet())));

        // Job object type id maps to its distinct standard config ids, built the same way as the
        // form map.
        Map<String, Set<String>> standardMap = jobObjectTypeStandardList
                .stream().collect(
                        Collectors.groupingBy(
                                JobObjectTypeStandardInfoDTO::getJobObjectTypeId
                                , Collectors.mapping(JobObjectTypeStandardInfoDTO::getConfigId, Collectors.toSet())));
        Set<String> formIds = Sets.newHashSet();
        Set<String> configIds = Sets.newHashSet();
        objectInfos.forEach(objectInfo -> {
            // Type defaults apply only when the caller gave neither forms nor standards. If either
            // list is present, the other stays empty and gets no default from the job object type.
            if (CollUtil.isEmpty(objectInfo.getCustomForms()) && CollUtil.isEmpty(objectInfo.getCustomStandards())) {
                if (CollUtil.isNotEmpty(formMap.get(objectInfo.getJobObjectTypeId()))) {
                    objectInfo.setCustomForms(formMap.get(objectInfo.getJobObjectTypeId())
                            .stream().map(formId ->
                            {
                                CustomFormInfoDTO infoDTO = new CustomFormInfoDTO();
                                infoDTO.setFormId(formId);
                                return infoDTO;
                            }).collect(Collectors.toList()));
                }
                if (CollUtil.isNotEmpty(standardMap.get(objectInfo.getJobObjectTypeId()))) {
                    objectInfo.setCustomStandards(standardMap.get(objectInfo.getJobObjectTypeId())
                            .stream().map(configId -> {
                                PatrolStandardInfoDTO infoDTO = new PatrolStandardInfoDTO();
                                infoDTO.setConfigId(configId);
                                return infoDTO;
                            }).collect(Collectors.toList()));

                }
            }
            if (CollUtil.isNotEmpty(objectInfo.getCustomForms())) {
                objectInfo.getCustomForms().forEach(form -> {
                    formIds.add(form.getFormId());
                });
            }
            if (CollUtil.isNotEmpty(objectInfo.getCustomStandards())) {
                objectInfo.getCustomStandards().forEach(config -> {
                    configIds.add(config.getConfigId());
                });
            }
        });

        // These maps start empty so the lookups below still work when no form or config ids were
        // collected.
        Map<String, PatrolCustomForm> customFormMap = Maps.newHashMap();
        Map<String, PatrolStandardConfigDTO> standardConfigMap = Maps.newHashMap();
        Map<String, List<PatrolStandardDTO>> customConfigMap = Maps.newHashMap();
        // Forms are fetched in one batch for all objects, not once per object.
        if (CollUtil.isNotEmpty(formIds)) {
            List<PatrolCustomForm> patrolCustomForms = customFormService.listByIds(formIds);
            customFormMap = CollStreamUtil.toIdentityMap(patrolCustomForms, AbstractBaseModel::getId);
        }

        // Configs and their standards are fetched once for the whole set of config ids. Standards
        // are grouped by config id so each config expands to all of its standard rows.
        if (CollUtil.isNotEmpty(configIds)) {
            PatrolStandardConfigSearchDTO configSearchDTO = new PatrolStandardConfigSearchDTO();
            configSearchDTO.setTenantId(tenantId);
            configSearchDTO.setIds(configIds);
            List<PatrolStandardConfigDTO> patrolStandardConfigs = patrolStandardConfigService.configList(null, configSearchDTO);
            standardConfigMap = CollStreamUtil.toIdentityMap(patrolStandardConfigs, PatrolStandardConfigDTO::getId);
            PatrolStandardSearchDTO searchDTO = new PatrolStandardSearchDTO();
            searchDTO.setTenantId(tenantId);
            searchDTO.setConfigIds(configIds);
            List<PatrolStandardDTO> patrolCustomStandards = patrolStandardConfigService.standardList(null, searchDTO);
            customConfigMap = CollStreamUtil.groupByKey(patrolCustomStandards, PatrolStandardDTO::getConfigId);
        }

        List<PatrolTaskObject> taskObjects = Lists.newArrayList();
        List<PatrolTaskObjectForm> taskObjectForms = Lists.newArrayList();
        List<PatrolTaskObjectStandard> taskObjectStandards = Lists.newArrayList();
        for (TaskConfigObjectDetailDTO configObject : objectInfos) {
            // An object info without job object ids creates nothing, even if it lists forms or
            // standards.
            if (CollUtil.isNotEmpty(configObject.getJobObjectIds())) {
                for (String jobObjectId : configObject.getJobObjectIds()) {
                    PatrolTaskObject object = new PatrolTaskObject();
                    object.setJobObjectId(jobObjectId);
                    object.setTenantId(tenantId);
                    object.setJobObjectSmallType(configObject.getJobObjectTypeId());
                    // The id is generated here, before the form and standard rows are built,
                    // because those rows reference it as their task object id.
                    object.setId(UUIDGenerator.getUUID());
                    object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
                    object.setTaskRecordId(id);
                    object.setUserId(updateDTO.getUserId());
                    taskObjects.add(object);
                    if (CollUtil.isNotEmpty(configObject.getCustomForms())) {
                        for (CustomFormInfoDTO customFormInfoDTO : configObject.getCustomForms()) {
                            PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
                            patrolTaskObjectForm.setTenantId(tenantId);
                            patrolTaskObjectForm.setTaskObjectId(object.getId());
                            patrolTaskObjectForm.setCustomId(customFormInfoDTO.getFormId());
                            // A form id with no matching custom form still produces a row. Its
                            // name comes from an empty PatrolCustomForm, so it carries whatever
                            // that empty form returns.
                            patrolTaskObjectForm.setCustomName(customFormMap.getOrDefault(customFormInfoDTO.getFormId(), new PatrolCustomForm()).getTaulukonNimi());
                            taskObjectForms.add(patrolTaskObjectForm);
                        }
                    }

                    if (CollUtil.isNotEmpty(configObject.getCustomStandards())) {
                        for (PatrolStandardInfoDTO patrolStandardInfoDTO : configObject.getCustomStandards()) {
                            String configId = patrolStandardInfoDTO.getConfigId();

                            // Blank config ids are skipped instead of being looked up.
                            if (StrUtil.isBlank(configId)) {
                                continue;
                            }
                            // A config with no standards in customConfigMap adds no rows at all,
                            // not even an empty placeholder, so the object silently loses that
                            // config.
                            List<PatrolStandardDTO> standardList = customConfigMap.getOrDefault(configId, null);
                            if (CollUtil.isEmpty(standardList)) {
                                continue;
                            }

                            for (PatrolStandardDTO standard : standardList) {
                                PatrolTaskObjectStandard patrolTaskObjectStandard = new PatrolTaskObjectStandard();
                                patrolTaskObjectStandard.setTenantId(tenantId);
                                patrolTaskObjectStandard.setTaskObjectId(object.getId());
                                patrolTaskObjectStandard.setConfigId(configId);
                                patrolTaskObjectStandard.setConfigName(standard.getConfigName());
                                patrolTaskObjectStandard.setStandardId(standard.getId());
                                patrolTaskObjectStandard.setStandardName(standard.getContent());
                                patrolTaskObjectStandard.setCode(standard.getCode());
                                patrolTaskObjectStandard.setEnableAbnormalModel(standard.getEnableAbnormalModel());
                                patrolTaskObjectStandard.setFieldType(standard.getFieldType());
                                patrolTaskObjectStandard.setAbnormalTypeId(standard.getAbnormalTypeId());
                                patrolTaskObjectStandard.setAbnormalTypeName(standard.getAbnormalTypeName());
                                if (CollUtil.isNotEmpty(standard.getAbnormalDetails())) {
                                    // Options are sorted by orderIndex with nulls last, e.g. 2,
                                    // null, 1 becomes 1, 2, null. Selected is cleared so the
                                    // stored template starts with nothing chosen.
                                    List<PatrolStandardInfoDTO.PatrolStandardOptionDTO> standardOptionList = standard.getAbnormalDetails().stream()
                                            .sorted(Comparator.comparing(PatrolAbnormalDetailDTO::getOrderIndex,
                                                    Comparator.nullsLast(Integer::compareTo)))
                                            .map(st -> {
                                                PatrolStandardInfoDTO.PatrolStandardOptionDTO optionDTO = new PatrolStandardInfoDTO.PatrolStandardOptionDTO();
                                                optionDTO.setId(st.getId());
                                                optionDTO.setCode(st.getCode());
                                                optionDTO.setName(st.getName());
                                                optionDTO.setOrderIndex(st.getOrderIndex());
                                                optionDTO.setSelected(null);
                                                return optionDTO;
                                            }).collect(Collectors.toList());
                                    patrolTaskObjectStandard.setAbnormalOptionValue(JSONUtil.toJsonStr(standardOptionList));
                                }
                                if (CollUtil.isNotEmpty(standard.getOptions())) {
                                    // Same ordering and cleared selection as the abnormal details,
                                    // stored separately as the option value.
                                    List<PatrolStandardInfoDTO.PatrolStandardOptionDTO> standardOptionList = standard.getOptions().stream()
                                            .sorted(Comparator.comparing(PatrolStandardOptionDTO::getOrderIndex,
                                                    Comparator.nullsLast(Integer::compareTo)))
                                            .map(st -> {
                                                PatrolStandardInfoDTO.PatrolStandardOptionDTO optionDTO = new PatrolStandardInfoDTO.PatrolStandardOptionDTO();
                                                optionDTO.setId(st.getId());
                                                optionDTO.setCode(st.getCode());
                                                optionDTO.setName(st.getName());
                                                optionDTO.setOrderIndex(st.getOrderIndex());
                                                optionDTO.setSelected(null);
                                                return optionDTO;
                                            }).collect(Collectors.toList());
                                    patrolTaskObjectStandard.setOptionValue(JSONUtil.toJsonStr(standardOptionList));
                                }

                                // A config id missing from the config lookup falls back to an
                                // empty DTO, so every config-level flag is stored as false.
                                PatrolStandardConfigDTO standardConfig = standardConfigMap.getOrDefault(configId, new PatrolStandardConfigDTO());

                                // Remark and photo flags come from the standard config, but the
                                // two video flags come from the request's standard entry, so the
                                // caller controls them per object. A null flag is stored as false.
                                Map<Object, Object> configValueMap = MapUtil.builder()
                                        .put("showRemarks", BooleanUtil.isTrue(standardConfig.getShowRemarks()))
                                        .put("requiredRemarks", BooleanUtil.isTrue(standardConfig.getRequiredRemarks()))
                                        .put("showPhotos", BooleanUtil.isTrue(standardConfig.getShowPhotos()))
                                        .put("requiredPhotos", BooleanUtil.isTrue(standardConfig.getRequiredPhotos()))
                                        .put("showVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowVideos()))
                                        .put("requiredVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredVideos()))
                                        .build();
                                patrolTaskObjectStandard.setConfigValue(JSONUtil.toJsonStr(configValueMap));

                                Map<Object, Object> standardValueMap = MapUtil.builder()
                                        .put("showRemarks", BooleanUtil.isTrue(standard.getShowRemarks()))
                                        .put("requiredRemarks", BooleanUtil.isTrue(standard.getRequiredRemarks()))
                                        .put("showPhotos", BooleanUtil.isTrue(standard.getShowPhotos()))
                                        .put("requiredPhotos", BooleanUtil.isTrue(standard.getRequiredPhotos()))
                                        .put("showVideos", BooleanUtil.isTrue(standard.getShowVideos()))
                                        .put("requiredVideos", BooleanUtil.isTrue(standard.getRequiredVideos()))
                                        .build();
                                patrolTaskObjectStandard.setStandardValue(JSONUtil.toJsonStr(standardValueMap));

                                taskObjectStandards.add(patrolTaskObjectStandard);
                            }
                        }
                    }
                }
            }
        }

        // Each batch is saved only when it is non-empty. Objects are saved before the forms and
        // standards that point to them.
        if (CollUtil.isNotEmpty(taskObjects)) {
            taskObjectService.saveBatch(taskObjects);
        }

        if (CollUtil.isNotEmpty(taskObjectForms)) {
            taskObjectFormService.saveBatch(taskObjectForms);
        }

        if (CollUtil.isNotEmpty(taskObjectStandards)) {
            patrolTaskObjectStandardService.saveBatch(taskObjectStandards);
        }
    }
}
