/*
 * Stores links between custom forms and a task-configuration relation id and reads them back
 * grouped by that id, using MyBatis-Plus's generic service for listing and batch saving.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.plan;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigForm;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigFormService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 巡查任务配置与自定义表单的关联.
 */
@Service
public class PatrolTaskConfigFormImpl extends ServiceImpl<PatrolTaskConfigFormMapper, PatrolTaskConfigForm> implements PatrolTaskConfigFormService {


    @Override
    public Map<String, List<PatrolTaskConfigForm>> getMap() {
        // With an empty table the empty HashMap is returned; rows whose relation id is null or
        // blank are left out of the grouping.
        Map<String, List<PatrolTaskConfigForm>> result = new HashMap<>(16);
        List<PatrolTaskConfigForm> data = this.list();
        if (CollUtil.isNotEmpty(data)) {
            //按关联ID分组自定义表单
            result = data.stream()
                    .filter(e -> StringUtils.hasText(e.getTaskConfigObjectTypeFormId()))
                    .collect(Collectors.groupingBy(PatrolTaskConfigForm::getTaskConfigObjectTypeFormId));
        }
        return result;
    }

    @Override
    public void save(List<CustomFormInfoDTO> customForms, String relationId, String tenantId) {
        List<PatrolTaskConfigForm> saves = Lists.newArrayList();
        // One link row is built per form, holding only the form id and the given relation id, then
        // all rows are written in one batch.
        for (CustomFormInfoDTO data : customForms) {
            PatrolTaskConfigForm dto = new PatrolTaskConfigForm();
            dto.setCustomId(data.getFormId());
            dto.setTaskConfigObjectTypeFormId(relationId);
            saves.add(dto);
        }
        this.saveBatch(saves);
    }
}
