/*
 * Saves one job object type's setup for a patrol task config and spreads its object bindings and
 * sub-type forms into related rows. save first inserts the type form row. It then joins the DTO's
 * custom form and config lists into comma-separated id strings and builds job object entries
 * according to the bind object type. Those entries go to PatrolTaskConfigObjectService under the
 * new row's id, and one sub-type form row is inserted per sub-type. getByConfigId reads the type
 * form rows back by task config id.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.plan;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigObjectSubTypeFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigObjectTypeFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectSubTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectTypeForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectSubTypeDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectTypeFormService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PatrolTaskConfigObjectTypeFormServiceImpl extends ServiceImpl<PatrolTaskConfigObjectTypeFormMapper, PatrolTaskConfigObjectTypeForm> implements PatrolTaskConfigObjectTypeFormService {

    /**
     * Receives the job object entries built in save, keyed by the id of the type form row just
     * inserted.
     */
    @Resource
    private PatrolTaskConfigObjectService taskConfigObjectService;

    /**
     * Writes sub-type form rows directly through the mapper rather than through a service.
     */
    @Autowired
    private PatrolTaskConfigObjectSubTypeFormMapper taskConfigObjectSubTypeFormMapper;

    @Override
    public List<PatrolTaskConfigObjectTypeForm> getByConfigId(String id) {
        return baseMapper.getListByConfigId(id);
    }

    /**
     * bindObjectType selects whether the DTO's plain job object ids or its object set ids are
     * expanded into entries; any other value leaves the DTO's job object list as supplied.
     */
    @Override
    public void save(TaskConfigObjectDetailDTO dto, String tenantId, String bindObjectType) {
        PatrolTaskConfigObjectTypeForm save = new PatrolTaskConfigObjectTypeForm();
        save.setTenantId(tenantId);
        save.setTaskConfigId(dto.getTaskConfigId());
        save.setJobObjectTypeId(dto.getJobObjectTypeId());
        // This is the single-argument ServiceImpl save, not this method; it runs first so the
        // row's id is available as the parent key passed on below.
        this.save(save);

        // Both stay null, not empty, when the DTO has no custom forms or configs.
        String formIds = null;
        String configIds = null;
        if (CollUtil.isNotEmpty(dto.getCustomForms())) {
            // Blank form ids are dropped before joining, so forms with ids "a", "" and "b" give
            // "a,b".
            formIds = dto.getCustomForms().stream().map(CustomFormInfoDTO::getFormId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(","));
        }
        if (CollUtil.isNotEmpty(dto.getCustomConfigs())) {
            configIds = dto.getCustomConfigs().stream().map(PatrolConfigInfoDTO::getConfigId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(","));
        }
        // When the DTO already carries job objects, that same list is reused and the generated
        // entries are appended to it, so the DTO's own list grows.
        List<JobObjectInfoDTO> jobObject = Lists.newArrayList();
        if (CollUtil.isNotEmpty(dto.getJobObject())){
            jobObject = dto.getJobObject();
        }
        // Each plain job object id becomes an entry with its id set and the type-level form and
        // config ids copied onto it.
        if (StrUtil.equals(BindObjectTypeEnum.OBJECT.getKey(), bindObjectType) && CollUtil.isNotEmpty(dto.getJobObjectIds())) {
            for (String id : dto.getJobObjectIds()) {
                JobObjectInfoDTO infoDTO = new JobObjectInfoDTO();
                infoDTO.setId(id);
                infoDTO.setTenantId(tenantId);
                infoDTO.setCustomIds(formIds);
                infoDTO.setConfigIds(configIds);
                jobObject.add(infoDTO);
            }
            dto.setJobObject(jobObject);
        }else if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), bindObjectType) && CollUtil.isNotEmpty(dto.getJobObjectSetIds())) {
            for (String id : dto.getJobObjectSetIds()) {
                JobObjectInfoDTO infoDTO = new JobObjectInfoDTO();
                infoDTO.setJobObjectSetId(id);
                infoDTO.setTenantId(tenantId);
                infoDTO.setCustomIds(formIds);
                infoDTO.setConfigIds(configIds);
                jobObject.add(infoDTO);
            }
            dto.setJobObject(jobObject);
        }

        // If neither branch ran, this passes the DTO's job object list exactly as it arrived.
        taskConfigObjectService.save(dto.getJobObject(), save.getId());
        if (CollUtil.isNotEmpty(dto.getJobObjectSubTypes())) {
            List<PatrolTaskConfigObjectSubTypeForm> subTypeForms = Lists.newArrayList();
            for (TaskConfigObjectSubTypeDTO jobObjectSubType : dto.getJobObjectSubTypes()) {
                String subFormIds = null;
                String subConfigIds = null;
                // Each sub-type joins only its own forms and configs; the type-level formIds and
                // configIds are not inherited here.
                if (CollUtil.isNotEmpty(jobObjectSubType.getCustomForms())) {
                    subFormIds = jobObjectSubType.getCustomForms().stream().map(CustomFormInfoDTO::getFormId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(","));
                }
                if (CollUtil.isNotEmpty(jobObjectSubType.getCustomConfigs())) {
                    subConfigIds = jobObjectSubType.getCustomConfigs().stream().map(PatrolConfigInfoDTO::getConfigId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(","));
                }
                PatrolTaskConfigObjectSubTypeForm objectSubTypeForm = new PatrolTaskConfigObjectSubTypeForm();
                objectSubTypeForm.setTenantId(tenantId);
                objectSubTypeForm.setTaskConfigId(dto.getTaskConfigId());
                objectSubTypeForm.setJobObjectTypeId(dto.getJobObjectTypeId());
                objectSubTypeForm.setJobObjectSubTypeId(jobObjectSubType.getJobObjectSubTypeId());
                objectSubTypeForm.setCustomIds(subFormIds);
                objectSubTypeForm.setConfigIds(subConfigIds);
                subTypeForms.add(objectSubTypeForm);
            }
            if (CollUtil.isNotEmpty(subTypeForms)) {
                // Rows are inserted one at a time, one statement per sub-type.
                subTypeForms.forEach(taskConfigObjectSubTypeFormMapper::insert);
            }
        }

    }
}
