/*
 * Reads and writes the per-object rows of task configs and resolves the patrol standards and
 * custom forms those rows refer to. getMap loads the rows for a tenant and groups them by
 * type-form id. It gathers every comma-separated config id and form id into sets and resolves them
 * all in one batch through getStandardInfoMap and getCustomFormInfoMap. It then fills the two maps
 * passed in by the caller, one group at a time. getStandardInfoMap joins the standard configs, the
 * active standards, their abnormal details and their options into one info DTO per config id. save
 * writes one row per job object, each tied to a relation id.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.plan;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolCustomFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardConfigMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardOptionMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigObjectMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardOption;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObject;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolAbnormalDetailSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolAbnormalDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardOptionDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.FieldTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolAbnormalDetailService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskConfigObjectServiceImpl extends ServiceImpl<PatrolTaskConfigObjectMapper, PatrolTaskConfigObject>
    implements PatrolTaskConfigObjectService{

    /**
     * Created once and reused. With no converter, only properties that have the same name and type
     * are copied from option entities to option DTOs.
     */
    private static final BeanCopier STANDARD_OPTION_ENTITY_TO_DTO = BeanCopier.create(PatrolStandardOption.class,
            PatrolStandardOptionDTO.class, false);

    @Autowired
    private PatrolStandardMapper patrolStandardMapper;
    @Autowired
    private PatrolAbnormalDetailService patrolAbnormalDetailService;
    @Autowired
    private PatrolStandardOptionMapper patrolStandardOptionMapper;
    @Autowired
    private PatrolStandardConfigMapper patrolStandardConfigMapper;
    @Autowired
    private PatrolCustomFormMapper patrolCustomFormMapper;
    @Override
    public Map<String, List<PatrolTaskConfigObject>> getMap(String tenantId,
                                                            Set<String> taskConfigObjectTypeFormIds,
                                                            Map<String, List<CustomFormInfoDTO>> taskConfigFormMap,
                                                            Map<String, List<PatrolConfigInfoDTO>> taskConfigStandardMap) {
        // An empty map is the default, so when no rows are found the caller gets an empty result
        // and its two output maps are left untouched.
        Map<String, List<PatrolTaskConfigObject>> result = new HashMap<>(16);
        List<PatrolTaskConfigObject> data = list(Wrappers.lambdaQuery(PatrolTaskConfigObject.class)
                .eq(PatrolTaskConfigObject::getTenantId, tenantId)
                .in(PatrolTaskConfigObject::getTaskConfigObjectTypeFormId, taskConfigObjectTypeFormIds));
        if (CollUtil.isNotEmpty(data)) {
            // Rows with a blank type-form id are dropped, because that id is the grouping key.
            result = data.stream()
                    .filter(e -> StringUtils.hasText(e.getTaskConfigObjectTypeFormId()))
                    .collect(Collectors.groupingBy(PatrolTaskConfigObject::getTaskConfigObjectTypeFormId));
        }
        if(MapUtil.isNotEmpty(result)){
            //巡查配置id
            Set<String> configIdSet = Sets.newHashSet();
            // Ids are gathered from all loaded rows so each config is resolved once, e.g. "c1,c2"
            // and "c2,c3" give the set {c1, c2, c3}.
            data.stream().filter(d -> StrUtil.isNotBlank(d.getConfigIds())).forEach(object -> {
                configIdSet.addAll(StrUtil.split(object.getConfigIds(), ","));
            });
            //填充巡查配置不同巡查任务配置不同的巡查配置值
            Map<String, PatrolStandardInfoDTO> standardInfoMap = getStandardInfoMap(tenantId, configIdSet);
            //自定义表单id
            Set<String> customIdSet = Sets.newHashSet();
            data.stream().filter(d -> StrUtil.isNotBlank(d.getCustomIds())).forEach(object -> {
                customIdSet.addAll(StrUtil.split(object.getCustomIds(), ","));
            });
            //填充自定义表单
            Map<String, CustomFormInfoDTO> customFormInfoMap = getCustomFormInfoMap(tenantId, customIdSet);
            // 任务对象类型id,巡查对象
            result.forEach((k,v)->{
                //根据customIds，找出自定义表单
                String customIds = v.get(0).getCustomIds();
                if (StrUtil.isNotBlank(customIds)) {
                    List<CustomFormInfoDTO> customFormInfoList = Lists.newArrayList();
                    // The order of ids in the string is kept, and ids that did not resolve are
                    // skipped, e.g. "f1,f9" with no f9 found gives only f1.
                    StrUtil.split(customIds, ",").forEach(customId -> {
                        if (customFormInfoMap.containsKey(customId)) {
                            customFormInfoList.add(customFormInfoMap.get(customId));
                        }
                    });
                    // A key is added only if at least one form resolved, so a missing key means
                    // none was found for that group.
                    if (CollUtil.isNotEmpty(customFormInfoList)) {
                        // 任务对象类型id,自定义表单
                        taskConfigFormMap.put(k, customFormInfoList);
                    }
                }
                //根据configIds，找出配置信息
                String configIds = v.get(0).getConfigIds();
                if (StrUtil.isNotBlank(configIds)) {
                    List<PatrolConfigInfoDTO> patrolStandardInfoList = Lists.newArrayList();
                    StrUtil.split(configIds, ",").forEach(configId -> {
                        if (standardInfoMap.containsKey(configId)) {
                            patrolStandardInfoList.add(standardInfoMap.get(configId));
                        }
                    });
                    // As for forms, the group gets an entry only when at least one config
                    // resolved.
                    if (CollUtil.isNotEmpty(patrolStandardInfoList)) {
                        // 任务对象类型id,巡查配置
                        taskConfigStandardMap.put(k, patrolStandardInfoList);
                    }
                }
            });
        }
        return result;
    }

    @Override
    public void save(List<JobObjectInfoDTO> jobObject, String relationId) {
        // A null or empty list writes nothing. Otherwise every row gets the same relationId, and
        // the tenant and the two id strings are taken from each DTO.
        List<PatrolTaskConfigObject> saves = Lists.newArrayList();
        if (CollUtil.isNotEmpty(jobObject)) {
            for (JobObjectInfoDTO data : jobObject) {
                PatrolTaskConfigObject dto = new PatrolTaskConfigObject();
                dto.setTenantId(data.getTenantId());
                dto.setJobObjectId(data.getId());
                dto.setTaskConfigObjectTypeFormId(relationId);
                dto.setCustomIds(data.getCustomIds());
                dto.setConfigIds(data.getConfigIds());
                saves.add(dto);
            }
            saveBatch(saves);
        }
    }

    /**
     * 获取巡查指标，返回map格式
     */
    private Map<String, PatrolStandardInfoDTO> getStandardInfoMap(String tenantId, Set<String> configIds) {
        // A blank tenant or an empty id set returns an empty map and skips every query below.
        if (StrUtil.isBlank(tenantId) || CollUtil.isEmpty(configIds)){
            return Maps.newHashMap();
        }
        //配置信息
        List<PatrolStandardConfig> configList = patrolStandardConfigMapper.selectBatchIds(configIds);
        Map<String, PatrolStandardConfig> configMap = CollStreamUtil.toIdentityMap(configList, AbstractBaseModel::getId);

        PatrolStandardSearchDTO search = new PatrolStandardSearchDTO();
        search.setTenantId(tenantId);
        search.setConfigIds(configIds);
        // Only standards whose state is true are loaded for these config ids and this tenant.
        search.setState(true);
        List<PatrolStandardDTO> standardList = patrolStandardMapper.pageSelective(search);

        /* 巡查异常枚举类型查询 */
        Set<String> abnormalTypeIds = CollStreamUtil.toSet(standardList,PatrolStandardDTO::getAbnormalTypeId);
        // 巡查任务配置异常枚举
        Map<String, List<PatrolAbnormalDetailDTO>> abnormalDetailMap;
        if(CollUtil.isNotEmpty(abnormalTypeIds)){
            PatrolAbnormalDetailSearchDTO searchDTO = new PatrolAbnormalDetailSearchDTO();
            searchDTO.setTenantId(tenantId);
            searchDTO.setAbnormalTypeIdSet(abnormalTypeIds);
            // The details come back sorted ascending by orderIndex, and grouping keeps that order
            // within each abnormal type.
            List<PatrolAbnormalDetailDTO> patrolAbnormalDetailList = patrolAbnormalDetailService.list(Sort.by(Sort.Direction.ASC, "orderIndex"), searchDTO);
            abnormalDetailMap = CollStreamUtil.groupByKey(patrolAbnormalDetailList, PatrolAbnormalDetailDTO::getAbnormalTypeId);
        } else {
            abnormalDetailMap = Maps.newHashMap();
        }

        /* 巡查配置项 */
        Set<String> standardIds = CollStreamUtil.toSet(standardList, PatrolStandardDTO::getId);
        Map<String, List<PatrolStandardOption>> standardOptionMap;
        // Options are loaded only when there are standards, which avoids an IN query with an empty
        // set.
        if(CollUtil.isNotEmpty(standardIds)){
            List<PatrolStandardOption> patrolStandardOptions = patrolStandardOptionMapper.selectList(Wrappers.lambdaQuery(PatrolStandardOption.class)
                    .eq(PatrolStandardOption::getTenantId,tenantId)
                    .in(PatrolStandardOption::getStandardId,standardIds));
            standardOptionMap = CollStreamUtil.groupByKey(patrolStandardOptions, PatrolStandardOption::getStandardId);
        } else {
            standardOptionMap = Maps.newHashMap();
        }

        // 填充意见说明项字段类型、异常枚举与巡查配置项
        if (CollUtil.isNotEmpty(standardList)) {
            standardList.forEach(standard -> {
                // The stored field type key is looked up in FieldTypeEnum and set back on the
                // standard.
                standard.putFieldType(FieldTypeEnum.getByKey(standard.getFieldType()));
                /* 赋值巡查异常枚举*/
                List<PatrolAbnormalDetailDTO> abnormalDetails = abnormalDetailMap.getOrDefault(standard.getAbnormalTypeId(), null);
                if (CollUtil.isNotEmpty(abnormalDetails)) {
                    // The type name is read from the first detail, since every detail in the group
                    // has the same abnormal type id.
                    standard.setAbnormalTypeName(abnormalDetails.get(0).getAbnormalTypeName());
                    standard.setAbnormalDetails(abnormalDetails);
                }

                /* 赋值巡查配置项*/
                List<PatrolStandardOption> standardOptions = standardOptionMap.getOrDefault(standard.getId(), null);
                if (CollUtil.isNotEmpty(standardOptions)) {
                    standard.setOptions(standardOptions.stream().map(o -> {
                        PatrolStandardOptionDTO dto = new PatrolStandardOptionDTO();
                        STANDARD_OPTION_ENTITY_TO_DTO.copy(o, dto, null);
                        return dto;
                    }).collect(Collectors.toList()));
                }
            });
        }
        // Grouping by config id means a config with no active standards gets no entry in the
        // result map.
        Map<String, List<PatrolStandardDTO>> standardMap = standardList.stream().collect(Collectors.groupingBy(PatrolStandardDTO::getConfigId));
        Map<String, PatrolStandardInfoDTO> resultMap = Maps.newHashMap();
        standardMap.forEach((configId,list) -> {
            if (CollectionUtils.isNotEmpty(list)) {
                PatrolStandardInfoDTO dto = new PatrolStandardInfoDTO();
                // The config-level show and required flags come from the config row, while each
                // detail below carries the standard's own flags.
                PatrolStandardConfig config = configMap.getOrDefault(configId, null);
                dto.setConfigId(configId);
                dto.setConfigName(list.get(0).getConfigName());
                dto.setShowRemarks(config.getShowRemarks());
                dto.setRequiredRemarks(config.getRequiredRemarks());
                dto.setShowPhotos(config.getShowPhotos());
                dto.setRequiredPhotos(config.getRequiredPhotos());
                dto.setShowVideos(config.getShowVideos());
                dto.setRequiredVideos(config.getRequiredVideos());
                // Each standard becomes one detail entry, in the order the standard query returned
                // them.
                dto.setDetails(list.stream().map(d -> {
                    PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detailInfo = new PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO(d.getId(), d.getContent(), d.getCode(),
                            d.getFieldType(), d.getFieldTypeName(), d.getEnableAbnormalModel(),
                            d.getAbnormalTypeId(), d.getAbnormalTypeName(), d.getShowRemarks(), d.getRequiredRemarks(), d.getShowPhotos(), d.getRequiredPhotos(), d.getShowVideos(), d.getRequiredVideos());
                    if (CollUtil.isNotEmpty(d.getAbnormalDetails())) {
                        // 设置异常枚举
                        detailInfo.setAbnormalOptionValues(BeanUtil.copyToList(d.getAbnormalDetails(), PatrolStandardInfoDTO.PatrolStandardOptionDTO.class));
                    }
                    if (CollUtil.isNotEmpty(d.getOptions())) {
                        // 设置巡查配置配项
                        detailInfo.setOptionValues(BeanUtil.copyToList(d.getOptions(), PatrolStandardInfoDTO.PatrolStandardOptionDTO.class));
                    }
                    return detailInfo;
                }).collect(Collectors.toList()));
                resultMap.put(configId, dto);
            }
        });
        return resultMap;
    }

    /**
     * 巡查配置信息，按配置id
     */
    @Override
    public Map<String, PatrolConfigInfoDTO> getConfigInfoMap(String tenantId, Set<String> configIds) {
        // The result is copied into a new map so its values can be typed as PatrolConfigInfoDTO;
        // it also guards on tenant and empty ids.
        return new HashMap<>(getStandardInfoMap(tenantId, configIds));
    }

    /**
     * 填充自定义表单
     */
    @Override
    public Map<String, CustomFormInfoDTO> getCustomFormInfoMap(String tenantId, Set<String> customIds) {
        // A blank tenant or an empty id set returns an empty map without querying.
        if (StrUtil.isBlank(tenantId) || CollUtil.isEmpty(customIds)){
            return Maps.newHashMap();
        }
        // 自定义表单id，查询自定义表单信息
        CustomFormQuery query = new CustomFormQuery();
        // The forms are queried by these ids, with the draft and enable filters set as shown, for
        // this tenant.
        query.setIds(customIds);
        query.setDraft(1);
        query.setEnable(0);
        List<CustomFormDTO> customFormList = patrolCustomFormMapper.list(query, tenantId);

        // The result is keyed by form id, and each value keeps only the form id, getTaulukonNimi
        // as the form name, and the form JSON.
        return CollStreamUtil.toMap(customFormList, CustomFormDTO::getId, custom -> {
            CustomFormInfoDTO dto = new CustomFormInfoDTO();
            dto.setFormId(custom.getId());
            dto.setFormName(custom.getTaulukonNimi());
            dto.setFormJson(custom.getFormJson());
            return dto;
        });
    }
}
