/*
 * Links job object types to custom forms inside a business type, storing each link as a
 * PatrolJobObjectTypeForm row through the inherited MyBatis-Plus mapper. The read methods fetch
 * the rows and then add display names from lookup maps supplied by the business type, custom form
 * and job object type services. The maps are built once per call and passed into the per-row
 * conversion. getTypeInfoByBussinessTypeId also groups rows by job object type and attaches the
 * matching job objects from the job object service. Writes check for an existing link before
 * inserting, and deletes go either by ids or by a parameter object.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeFormQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectTypeFormDelParamDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 业务类型巡查对象表单关联表 服务实现类
 * </p>
 *
 */
@Service
public class PatrolJobObjectTypeFormServiceImpl extends ServiceImpl<PatrolJobObjectTypeFormMapper, PatrolJobObjectTypeForm> implements PatrolJobObjectTypeFormService {

    /**
     * Lookup services are injected by name; only their map and list methods are used below, to
     * fill names and job objects.
     */
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Resource
    private PatrolCustomFormService customFormService;
    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;
    @Resource
    private PatrolJobObjectService jobObjectService;

    @Override
    public List<JobObjectTypeFormInfoDTO> getList(JobObjectTypeFormQueryDTO query) {
        List<JobObjectTypeFormInfoDTO> result = Lists.newArrayList();

        // Both maps are loaded before the query so each row's conversion is a map lookup instead
        // of a service call.
        Map<String, BusinessTypeInfoDTO> bMap = businessTypeService.getTypeMap();
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(query.getTenantId());

        List<PatrolJobObjectTypeForm> patrolJobObjectTypeForms = baseMapper.getListByParam(query);
        for (PatrolJobObjectTypeForm patrolJobObjectTypeForm : patrolJobObjectTypeForms) {
            result.add(toDto(patrolJobObjectTypeForm, cMap, bMap));
        }
        return result;
    }

    /**
     * Rolls back for checked exceptions too, not only the runtime exceptions Spring rolls back by
     * default.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(List<String> ids) {
        removeByIds(ids);
    }

    @Override
    public void save(JobObjectTypeFormInfoDTO dto) {

        // Runs first, so a duplicate link throws IllegalArgumentException from Assert and nothing
        // is inserted.
        validExist(dto);

        PatrolJobObjectTypeForm patrolJobObjectTypeForm = new PatrolJobObjectTypeForm();
        BeanUtils.copyProperties(dto, patrolJobObjectTypeForm);
        patrolJobObjectTypeForm.setTenantId(dto.getTenantId());
        // Resolves to the inherited save(T) of ServiceImpl, not back into this method, because the
        // argument is the entity type.
        save(patrolJobObjectTypeForm);
    }

    @Override
    public List<JobObjectTypeFormInfoDTO> getTypeInfoByBussinessTypeId(String businessTypeId, String tenantId, String userId, String name, String divisionId, String areaId, String inspectionArea, Integer lastTimeType, String coordType) {
        List<JobObjectTypeFormInfoDTO> result = Lists.newArrayList();

        Map<String, BusinessTypeInfoDTO> bMap = businessTypeService.getTypeMap();
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
        Map<String, JobObjectTypeInfoDTO> tMap = jobObjectTypeService.getJobObjectTypeMap(tenantId);

        // The query carries the business type and the tenant, so only this tenant's rows are
        // returned; tenantId also scopes the lookup maps and the job object search.
        JobObjectTypeFormQueryDTO queryDTO = new JobObjectTypeFormQueryDTO();
        queryDTO.setBusinessTypeId(businessTypeId);
        queryDTO.setTenantId(tenantId);

        // An empty result skips the block and returns an empty list.
        List<PatrolJobObjectTypeForm> datas = baseMapper.getListByParam(queryDTO);
        if (CollUtil.isNotEmpty(datas)) {
            // Rows with an empty job object type id are dropped, and the rest are grouped by type.
            // For rows with type ids A, A, B the result holds two DTOs, with A carrying two forms.
            // groupingBy uses a HashMap by default, so the output order follows the map and not
            // the query.
            Map<String, List<PatrolJobObjectTypeForm>> dataMap = datas.stream()
                    .filter(e -> StringUtils.isNotEmpty(e.getJobObjectTypeId())).collect(Collectors.groupingBy(PatrolJobObjectTypeForm::getJobObjectTypeId));

            for (Map.Entry<String, List<PatrolJobObjectTypeForm>> entry : dataMap.entrySet()) {
                JobObjectTypeFormInfoDTO dto = new JobObjectTypeFormInfoDTO();
                dto.setBusinessTypeId(businessTypeId);
                // The business type id is the same for every group, so each DTO gets the same
                // name.
                if (StringUtils.isNotBlank(dto.getBusinessTypeId()) && bMap.containsKey(dto.getBusinessTypeId())) {
                    dto.setBusinessTypeName(bMap.get(dto.getBusinessTypeId()).getName());
                }
                dto.setJobObjectTypeId(entry.getKey());
                // Type details are copied only when the type is in the tenant's map; otherwise
                // only the id is set.
                if (StringUtils.isNotBlank(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                    JobObjectTypeInfoDTO jobObjectTypeInfoDTO = tMap.get(dto.getJobObjectTypeId());
                    dto.setJobObjectTypeName(jobObjectTypeInfoDTO.getName());
                    dto.setFromCode(jobObjectTypeInfoDTO.getFromCode());
                    dto.setOpenLayer(jobObjectTypeInfoDTO.getOpenLayer());
                    dto.setLayerUrl(jobObjectTypeInfoDTO.getLayerUrl());
                    dto.setShapeType(jobObjectTypeInfoDTO.getShapeType());
                    dto.setShapeTypeName(jobObjectTypeInfoDTO.getShapeTypeName());
                }

                List<CustomFormDTO> forms = Lists.newArrayList();
                // One CustomFormDTO per row in the group; the form name is filled only when cMap
                // has the form id.
                for (PatrolJobObjectTypeForm data : entry.getValue()) {
                    CustomFormDTO dtoInfo = new CustomFormDTO();
                    dtoInfo.setId(data.getFormId());
                    if (StringUtils.isNotBlank(data.getFormId()) && cMap.containsKey(data.getFormId())) {
                        dtoInfo.setTaulukonNimi(cMap.get(data.getFormId()).getTaulukonNimi());
                    }
                    forms.add(dtoInfo);
                }
                dto.setForms(forms);

                JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
                searchDTO.setSmallTypeId(entry.getKey());
                searchDTO.setName(name);
                searchDTO.setDivisionId(divisionId);
                searchDTO.setAreaId(areaId);
                searchDTO.setCoordType(coordType);
                searchDTO.setInspectionArea(inspectionArea);
                // Only job objects in the QY state are searched, together with the caller's
                // filters and the group's type id as the small type.
                searchDTO.setState(JobObjectStateEnum.QY.getCode());
                searchDTO.setLastTimeType(lastTimeType);
                searchDTO.setTenantId(tenantId);
                searchDTO.setLoginUserId(userId);

                // One job object search runs per group, so the number of service calls grows with
                // the number of distinct types.
                List<JobObjectInfoDTO> jobObjectInfos = jobObjectService.getList(searchDTO);
                dto.setJobObjects(jobObjectInfos);
                result.add(dto);
            }
        }
        return result;
    }

    @Override
    public void removeByParam(PatrolJobObjectTypeFormDelParamDTO param) {
        baseMapper.removeByParam(param);
    }

    private void validExist(JobObjectTypeFormInfoDTO dto) {
        // getCount is given the whole DTO, and any non-zero count fails the assertion with the
        // message shown.
        Integer count = baseMapper.getCount(dto);
        Assert.isTrue(count == 0, "已关联此版本，请不要重复关联");
    }

    /**
     * Copies same-named properties, then adds the form and business type names. A blank id or one
     * missing from its map leaves that name as it was after the copy.
     */
    private JobObjectTypeFormInfoDTO toDto(PatrolJobObjectTypeForm patrolJobObjectTypeForm, Map<String, CustomRpcDTO> cMap, Map<String, BusinessTypeInfoDTO> bMap) {
        JobObjectTypeFormInfoDTO dto = new JobObjectTypeFormInfoDTO();
        BeanUtils.copyProperties(patrolJobObjectTypeForm, dto);
        if (StringUtils.isNotBlank(dto.getFormId()) && cMap.containsKey(dto.getFormId())) {
            dto.setFormName(cMap.get(dto.getFormId()).getTaulukonNimi());
        }
        if (StringUtils.isNotBlank(dto.getBusinessTypeId()) && bMap.containsKey(dto.getBusinessTypeId())) {
            dto.setBusinessTypeName(bMap.get(dto.getBusinessTypeId()).getName());
        }
        return dto;
    }
}
