/*
 * Stores one type-form row for a task config and job object type, and then builds one job object
 * record for each listed object id. Each record carries the comma-joined custom form ids and
 * patrol standard config ids taken from the same request. The records are handed to the
 * task-config-object service together with the id of the row stored first, so that service's rows
 * point back to this one.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigObjectTypeFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfigObjectTypeForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigObjectTypeFormService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class PatrolTaskConfigObjectTypeFormServiceImpl extends ServiceImpl<PatrolTaskConfigObjectTypeFormMapper, PatrolTaskConfigObjectTypeForm> implements PatrolTaskConfigObjectTypeFormService {
    @Resource
    private PatrolTaskConfigObjectService taskConfigObjectService;

    @Override
    public List<PatrolTaskConfigObjectTypeForm> getByConfigId(String id) {
        // Delegates to the mapper's query by config id; no filtering happens here.
        return baseMapper.getListByConfigId(id);
    }

    @Override
    public void save(TaskConfigObjectDetailDTO dto, String tenantId) {
        PatrolTaskConfigObjectTypeForm save = new PatrolTaskConfigObjectTypeForm();
        save.setTenantId(tenantId);
        save.setTaskConfigId(dto.getTaskConfigId());
        save.setJobObjectTypeId(dto.getJobObjectTypeId());
        // The insert must come first: save.getId() is read later, after the insert, and passed to
        // the object service as the relation id.
        save(save);
        if (CollUtil.isNotEmpty(dto.getJobObjectIds())) {
            //表单id
            String formIds = null;
            //巡查指标+自定义指标
            String configIds = null;
            if (CollUtil.isNotEmpty(dto.getCustomForms())) {
                // Blank form ids are dropped before joining, so forms with ids "a", "" and "b"
                // give "a,b"; if every id is blank, the result is an empty string, not null.
                formIds = dto.getCustomForms().stream().map(CustomFormInfoDTO::getFormId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(","));
            }
            if (CollUtil.isNotEmpty(dto.getCustomStandards())) {
                configIds = dto.getCustomStandards().stream().map(PatrolStandardInfoDTO::getConfigId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(","));
            }
            // If the request already has job objects, that same list is reused and the generated
            // entries are appended after the existing ones.
            List<JobObjectInfoDTO> jobObject = Lists.newArrayList();
            if (CollUtil.isNotEmpty(dto.getJobObject())) {
                jobObject = dto.getJobObject();
            }
            // Every object id gets the same formIds and configIds strings.
            for (String id : dto.getJobObjectIds()) {
                JobObjectInfoDTO infoDTO = new JobObjectInfoDTO();
                infoDTO.setId(id);
                infoDTO.setTenantId(tenantId);
                infoDTO.setCustomIds(formIds);
                infoDTO.setConfigIds(configIds);
                jobObject.add(infoDTO);
            }
            dto.setJobObject(jobObject);
        }
        // This also runs when there are no object ids, in which case the request's job object list
        // is passed on unchanged.
        taskConfigObjectService.save(dto.getJobObject(), save.getId());
    }
}
