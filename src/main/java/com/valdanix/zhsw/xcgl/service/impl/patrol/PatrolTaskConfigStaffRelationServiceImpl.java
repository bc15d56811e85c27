/*
 * Keeps the staff assigned to patrol task configs. Assignments can be deleted for one config id.
 * They can also be loaded for a batch of configs in a single query and written back onto those
 * config objects in place, as both a list of staff ids and a list of staff DTOs.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigStaffRelationMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfigStaffRelation;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigStaffRelationService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class PatrolTaskConfigStaffRelationServiceImpl extends ServiceImpl<PatrolTaskConfigStaffRelationMapper, PatrolTaskConfigStaffRelation> implements PatrolTaskConfigStaffRelationService {
    @Override
    public void deleteByConfigId(String configId) {
        baseMapper.deleteByConfigId(configId);
    }

    @Override
    public void transferStaffRelation(List<PatrolTaskConfig> taskConfigs) {
        // Returning early avoids running the IN query with an empty id set.
        if (CollUtil.isEmpty(taskConfigs)) {
            return;
        }
        // Collecting the ids into a set removes duplicate config ids before they go into the IN
        // clause.
        Set<String> taskConfigIds = CollStreamUtil.toSet(taskConfigs, PatrolTaskConfig::getId);
        List<PatrolTaskConfigStaffRelation> staffRelations = list(Wrappers.lambdaQuery(PatrolTaskConfigStaffRelation.class)
                .in(PatrolTaskConfigStaffRelation::getTaskConfigId, taskConfigIds));
        // If no relations exist for any config, the configs are left as they are: their staffIds
        // and staffs are not reset to empty.
        if (CollUtil.isEmpty(staffRelations)) {
            return;
        }
        Map<String, List<PatrolTaskConfigStaffRelation>> staffRelationMap = CollStreamUtil.groupByKey(staffRelations, PatrolTaskConfigStaffRelation::getTaskConfigId);
        for (PatrolTaskConfig taskConfig : taskConfigs) {
            // Once some relations exist, configs with no entry in the map get empty lists rather
            // than keeping their old values.
            List<PatrolTaskConfigStaffRelation> staffs = staffRelationMap.getOrDefault(taskConfig.getId(), Lists.newArrayList());
            taskConfig.setStaffIds(CollStreamUtil.toList(staffs, PatrolTaskConfigStaffRelation::getStaffId));
            // Only staffId, unitId and phone are carried into each DTO; the two lists stay in the
            // same order.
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
