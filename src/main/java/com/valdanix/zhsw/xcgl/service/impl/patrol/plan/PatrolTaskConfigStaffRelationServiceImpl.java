/*
 * Deletes staff assignments by task config id and fills staff data onto task config objects in
 * memory. transferStaffRelation loads the staff relation rows of all given configs in one query
 * and groups them by config id. It then writes both a plain staff id list and a list of
 * PatrolStaffDTO onto each config.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.plan;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigStaffRelationMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigStaffRelation;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigStaffRelationService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class PatrolTaskConfigStaffRelationServiceImpl extends ServiceImpl<PatrolTaskConfigStaffRelationMapper, PatrolTaskConfigStaffRelation> implements PatrolTaskConfigStaffRelationService {
    @Override
    public void deleteByConfigId(String configId) {
        baseMapper.deleteByConfigId(configId);
    }

    /**
     * Changes the given configs in place and returns nothing; an empty or null list does nothing.
     */
    @Override
    public void transferStaffRelation(List<PatrolTaskConfig> taskConfigs) {
        if(CollUtil.isEmpty(taskConfigs)) {
            return;
        }
        // Collecting into a set removes duplicate ids before they go into the IN clause.
        Set<String> taskConfigIds = CollStreamUtil.toSet(taskConfigs, PatrolTaskConfig::getId);

        List<PatrolTaskConfigStaffRelation> staffRelations = list(Wrappers.lambdaQuery(PatrolTaskConfigStaffRelation.class)
                .in(PatrolTaskConfigStaffRelation::getTaskConfigId, taskConfigIds));
        // When no config has any staff row, the method returns before the loop, so staffIds and
        // staffs keep their current values rather than being set to empty lists.
        if(CollUtil.isEmpty(staffRelations)) {
            return;
        }
        // 任务配置id对应 巡检人员
        Map<String, List<PatrolTaskConfigStaffRelation>> staffRelationMap =
                CollStreamUtil.groupByKey(staffRelations, PatrolTaskConfigStaffRelation::getTaskConfigId);
        for (PatrolTaskConfig taskConfig : taskConfigs) {
            // A config with no rows of its own, while other configs have some, gets empty lists.
            List<PatrolTaskConfigStaffRelation> staffs = staffRelationMap.getOrDefault(taskConfig.getId(), Lists.newArrayList());
            taskConfig.setStaffIds(CollStreamUtil.toList(staffs, PatrolTaskConfigStaffRelation::getStaffId));
            // Only staff id, unit id and phone are copied into each PatrolStaffDTO.
            taskConfig.setStaffs(staffs.stream().map(staff -> {
                PatrolStaffDTO dto = new PatrolStaffDTO();
                dto.setStaffId(staff.getStaffId());
                dto.setUnitId(staff.getUnitId());
                dto.setPhone(staff.getPhone());
                return dto;
            }).collect(Collectors.toList()));
        }
    }
}
