/*
 * Links job object types to standard configs per business type and tenant, and builds combined
 * views of those links. list() runs an optional-filter query and enriches each link with its
 * config and type name from other services. save() counts rows matching the three ids before
 * inserting, and delete() removes only the tenant's rows. getTypeInfoByBusinessTypeId() loads form
 * links from their mapper and standard links through list(), then merges them into one DTO per job
 * object type id, with names taken from lookup maps loaded up front.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeStandardMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeStandard;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeFormQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeStandardQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormAndStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeStandardInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolStandardConfigService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class PatrolJobObjectTypeStandardServiceImpl implements PatrolJobObjectTypeStandardService {
    private static final Logger log = LoggerFactory.getLogger(PatrolJobObjectTypeStandardServiceImpl.class);

    @Resource
    private PatrolJobObjectTypeStandardMapper patrolJobObjectTypeStandardMapper;
    @Autowired
    private PatrolStandardConfigService patrolStandardConfigService;
    @Resource
    private PatrolJobObjectTypeFormMapper patrolJobObjectTypeFormMapper;
    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;
    @Autowired
    private PatrolJobObjectTypeService patrolJobObjectTypeService;
    @Autowired
    private PatrolCustomFormService patrolCustomFormService;

    @Override
    public List<JobObjectTypeStandardInfoDTO> list(JobObjectTypeStandardQueryDTO query) {
        // Each filter is added only when its value is non-empty, so an empty query selects every
        // row. If both jobObjectTypeId and jobObjectTypeIds are set, the eq and the in conditions
        // are ANDed, and a row must satisfy both.
        LambdaQueryWrapper<PatrolJobObjectTypeStandard> queryWrapper = Wrappers.lambdaQuery();
        if (StringUtils.isNotEmpty(query.getTenantId())) {
            queryWrapper.eq(PatrolJobObjectTypeStandard::getTenantId, query.getTenantId());
        }
        if (StringUtils.isNotEmpty(query.getJobObjectTypeId())) {
            queryWrapper.eq(PatrolJobObjectTypeStandard::getJobObjectTypeId, query.getJobObjectTypeId());
        }
        if (StringUtils.isNotEmpty(query.getBusinessTypeId())) {
            queryWrapper.eq(PatrolJobObjectTypeStandard::getBusinessTypeId, query.getBusinessTypeId());
        }
        if (CollectionUtils.isNotEmpty(query.getJobObjectTypeIds())) {
            queryWrapper.in(PatrolJobObjectTypeStandard::getJobObjectTypeId, query.getJobObjectTypeIds());
        }
        List<PatrolJobObjectTypeStandard> standards = patrolJobObjectTypeStandardMapper.selectList(queryWrapper);
        // An empty result returns a new mutable list before the name and config services are
        // called.
        if (CollectionUtils.isEmpty(standards)) {
            return Lists.newArrayList();
        }
        // Loads the names keyed by job object type id for the query's tenant. The first argument
        // is passed as null.
        Map<String, String> typeMap = patrolJobObjectTypeService.getNameMap(null, query.getTenantId());
        // Config ids are gathered into a set, so a config shared by several links is looked up
        // once.
        Map<String, PatrolStandardInfoDTO> map = patrolStandardConfigService.getMap(standards.stream().map(a -> a.getConfigId()).collect(Collectors.toSet()));
        List<JobObjectTypeStandardInfoDTO> result = Lists.newArrayList();
        for (PatrolJobObjectTypeStandard standard : standards) {
            JobObjectTypeStandardInfoDTO dto = new JobObjectTypeStandardInfoDTO();
            // Copies the properties whose names match. Config and type name are then filled from
            // the maps, and a missing key leaves the field null. For example, a link whose
            // configId is absent from the config map gets a null config, and
            // getTypeInfoByBusinessTypeId later drops it.
            BeanUtils.copyProperties(standard, dto);
            dto.setConfig(map.get(dto.getConfigId()));
            dto.setJobObjectTypeName(typeMap.get(dto.getJobObjectTypeId()));
            result.add(dto);
        }
        return result;
    }

    @Override
    public void delete(String tenantId, List<String> ids) {
        // Deletes the tenant's links among the ids; ids that no longer exist or belong to another
        // tenant are left alone, and nothing cascades to forms or configs.
        patrolJobObjectTypeStandardMapper.delete(Wrappers.lambdaQuery(PatrolJobObjectTypeStandard.class)
                .eq(PatrolJobObjectTypeStandard::getTenantId, tenantId).in(PatrolJobObjectTypeStandard::getId, ids));
    }

    @Override
    public void save(JobObjectTypeStandardInfoDTO dto) {
        //根据jobObjectTypeId、configId、businessTypeId判断是否存在
        long count = patrolJobObjectTypeStandardMapper.selectCount(Wrappers.lambdaQuery(PatrolJobObjectTypeStandard.class)
                .eq(PatrolJobObjectTypeStandard::getJobObjectTypeId, dto.getJobObjectTypeId())
                .eq(PatrolJobObjectTypeStandard::getBusinessTypeId, dto.getBusinessTypeId())
                .eq(PatrolJobObjectTypeStandard::getConfigId, dto.getConfigId()));
        // Spring's Assert throws IllegalArgumentException with this message when a row with the
        // same jobObjectTypeId, businessTypeId and configId exists, so nothing is inserted.
        Assert.isTrue(count == 0, "已关联此版本，请不要重复关联");
        PatrolJobObjectTypeStandard patrolJobObjectTypeStandard = new PatrolJobObjectTypeStandard();
        // Matching properties are copied from the DTO to the new entity, and the entity is then
        // inserted as is.
        BeanUtils.copyProperties(dto, patrolJobObjectTypeStandard);
        patrolJobObjectTypeStandardMapper.insert(patrolJobObjectTypeStandard);
    }

    @Override
    public List<JobObjectTypeFormAndStandardInfoDTO> getTypeInfoByBusinessTypeId(String tenantId, String businessTypeId) {
        List<JobObjectTypeFormAndStandardInfoDTO> result = Lists.newArrayList();
        // These three lookup maps are loaded whole once and then read for each type id in the loop
        // below. The business type map is not scoped by tenant; the form and object type maps are.
        Map<String, BusinessTypeInfoDTO> bMap = patrolBusinessTypeService.getTypeMap();
        Map<String, CustomRpcDTO> cMap = patrolCustomFormService.getMapData(tenantId);
        Map<String, JobObjectTypeInfoDTO> tMap = patrolJobObjectTypeService.getJobObjectTypeMap(tenantId);

        JobObjectTypeFormQueryDTO queryDTO = new JobObjectTypeFormQueryDTO();
        queryDTO.setBusinessTypeId(businessTypeId);
        queryDTO.setTenantId(tenantId);
        List<PatrolJobObjectTypeForm> datas = patrolJobObjectTypeFormMapper.getListByParam(queryDTO);
        // Form links with an empty job object type id are dropped, and the rest are grouped so
        // each type id maps to all of its forms.
        Map<String, List<PatrolJobObjectTypeForm>> dataMap = datas.stream().filter(e -> StringUtils.isNotEmpty(e.getJobObjectTypeId()))
                .collect(Collectors.groupingBy(PatrolJobObjectTypeForm::getJobObjectTypeId));

        JobObjectTypeStandardQueryDTO search = new JobObjectTypeStandardQueryDTO();
        search.setBusinessTypeId(businessTypeId);
        search.setTenantId(tenantId);
        // Reuses list() with the business type and tenant set, so standards are filtered by tenant.
        List<JobObjectTypeStandardInfoDTO> list = this.list(search);
        // A standard link is kept only if it has a type id and list() resolved its config. This is
        // the same filter used when collecting typeIds below, so every standard type id has an
        // entry here.
        Map<String, List<JobObjectTypeStandardInfoDTO>> standardMap = list.stream().filter(a -> StringUtils.isNotEmpty(a.getJobObjectTypeId()) && null != a.getConfig())
                .collect(Collectors.groupingBy(JobObjectTypeStandardInfoDTO::getJobObjectTypeId));

        // The type ids from forms and from standards are merged in a set. A type with only forms,
        // or only standards, still gets one DTO, and a type in both gets one DTO, not two. For
        // example, forms for A and B and standards for B and C give {A, B, C}, where B carries
        // both lists. Result order follows the HashSet's iteration order.
        Set<String> typeIds = Sets.newHashSet();
        if (CollectionUtils.isNotEmpty(datas)) {
            typeIds.addAll(datas.stream().filter(a -> StringUtils.isNotEmpty(a.getJobObjectTypeId()))
                    .map(PatrolJobObjectTypeForm::getJobObjectTypeId).collect(Collectors.toSet()));
        }
        if (CollectionUtils.isNotEmpty(list)) {
            typeIds.addAll(list.stream().filter(a -> StringUtils.isNotEmpty(a.getJobObjectTypeId()) && null != a.getConfig())
                    .map(JobObjectTypeStandardInfoDTO::getJobObjectTypeId).collect(Collectors.toSet()));
        }


        for (String typeId : typeIds) {
            JobObjectTypeFormAndStandardInfoDTO dto = new JobObjectTypeFormAndStandardInfoDTO();
            dto.setBusinessTypeId(businessTypeId);
            dto.setJobObjectTypeId(typeId);
            //设置业务类型名称
            if (StringUtils.isNotBlank(dto.getBusinessTypeId()) && bMap.containsKey(dto.getBusinessTypeId())) {
                dto.setBusinessTypeName(bMap.get(dto.getBusinessTypeId()).getName());
            }

            //设置巡检对象类型名称
            if (StringUtils.isNotBlank(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                JobObjectTypeInfoDTO jobObjectTypeInfoDTO = tMap.get(dto.getJobObjectTypeId());
                dto.setJobObjectTypeName(jobObjectTypeInfoDTO.getName());
                // Besides the name, the form code and layer settings are copied from the job
                // object type record.
                dto.setFromCode(jobObjectTypeInfoDTO.getFromCode());
                dto.setOpenLayer(jobObjectTypeInfoDTO.getOpenLayer());
                dto.setLayerUrl(jobObjectTypeInfoDTO.getLayerUrl());
            }

            // A type that only has standards has no entry here. setForms is then never called, and
            // forms keep the DTO's default.
            List<PatrolJobObjectTypeForm> formList = dataMap.get(typeId);
            if (CollectionUtils.isNotEmpty(formList)) {
                List<CustomFormDTO> forms = org.apache.commons.compress.utils.Lists.newArrayList();
                for (PatrolJobObjectTypeForm data : formList) {
                    CustomFormDTO dtoInfo = new CustomFormDTO();
                    // The form id is always copied. The display name is filled only when the
                    // custom form map knows that id.
                    dtoInfo.setId(data.getFormId());
                    //设置具体表单名称
                    if (StringUtils.isNotBlank(data.getFormId()) && cMap.containsKey(data.getFormId())) {
                        dtoInfo.setTaulukonNimi(cMap.get(data.getFormId()).getTaulukonNimi());
                    }
                    forms.add(dtoInfo);
                }
                dto.setForms(forms);
            }

            // A type that only has forms has no entry here, and standards stay at the DTO's
            // default.
            List<JobObjectTypeStandardInfoDTO> standardList = standardMap.get(typeId);
            if (CollectionUtils.isNotEmpty(standardList)) {
                // Only each link's resolved config object is exposed. The link's own fields, such
                // as its id, are not carried over.
                dto.setStandards(standardList.stream().map(JobObjectTypeStandardInfoDTO::getConfig).collect(Collectors.toList()));
            }

            result.add(dto);
        }
        return result;
    }

}
