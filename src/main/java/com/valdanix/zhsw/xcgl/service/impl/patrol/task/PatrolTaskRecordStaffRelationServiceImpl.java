/*
 * Manages the link rows that tie patrol task records to their staff. It deletes a record's links
 * through the mapper, lists a record's staff as DTOs, and batch-fills staff data onto a list of
 * task records with a single IN query. The staff DTOs in both read paths carry the staff ID, unit
 * ID and phone.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordStaffRelationMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 巡检上报记录的巡检人员关联表 服务实现类
 * </p>
 *
 */
@Service
public class PatrolTaskRecordStaffRelationServiceImpl extends ServiceImpl<PatrolTaskRecordStaffRelationMapper,
        PatrolTaskRecordStaffRelation> implements PatrolTaskRecordStaffRelationService {

    @Override
    public void deleteByTaskRecordId(String recordId) {
        // Delegates to a custom mapper method keyed by task record ID rather than a built-in
        // delete.
        baseMapper.deleteByTaskRecordId(recordId);
    }

    @Override
    public List<PatrolStaffDTO> getStaffsByRecordId(String recordId) {
        // When the record has no links an empty list is returned, never null.
        var staffRelations = list(Wrappers.lambdaQuery(PatrolTaskRecordStaffRelation.class)
                .eq(PatrolTaskRecordStaffRelation::getTaskRecordId, recordId));
        if (CollUtil.isEmpty(staffRelations)) {
            return Lists.newArrayList();
        } else {
            return staffRelations.stream().map(staff -> {
                var dto = new PatrolStaffDTO();
                dto.setStaffId(staff.getStaffId());
                dto.setUnitId(staff.getUnitId());
                dto.setPhone(staff.getPhone());
                return dto;
            }).collect(java.util.stream.Collectors.toList());
        }
    }

    /**
     * Mutates the given records in place and returns nothing, loading the links of all records in
     * one query. For example, records R1 and R2 with links R1→A, R1→B give R1 staff IDs [A, B] and
     * R2 staff IDs [].
     */
    @Override
    public void transferStaffRelation(List<PatrolTaskRecord> taskRecords) {
        // A null or empty list returns early, before an empty IN query can be built.
        if (CollUtil.isEmpty(taskRecords)) {
            return;
        }
        var taskRecordIds = CollStreamUtil.toSet(taskRecords, PatrolTaskRecord::getId);
        var staffRelations = list(Wrappers.lambdaQuery(PatrolTaskRecordStaffRelation.class)
                .in(PatrolTaskRecordStaffRelation::getTaskRecordId, taskRecordIds));
        // If none of the records has any link, the method returns without touching the records, so
        // their staff fields keep their previous values instead of becoming empty lists.
        if (CollUtil.isEmpty(staffRelations)) {
            return ;
        }

        var staffRelationMap = CollStreamUtil.groupByKey(staffRelations, PatrolTaskRecordStaffRelation::getTaskRecordId);
        for (var taskRecord : taskRecords) {
            // Records with no links receive empty staff lists, as long as at least one other
            // record had links.
            var staffs = staffRelationMap.getOrDefault(taskRecord.getId(), Lists.newArrayList());
            // The staff ID list and the DTO list are built from the same links, so they have the
            // same length and order.
            taskRecord.setStaffIds(CollStreamUtil.toList(staffs, PatrolTaskRecordStaffRelation::getStaffId));
            taskRecord.setStaffs(staffs.stream().map(staff -> {
                var dto = new PatrolStaffDTO();
                dto.setStaffId(staff.getStaffId());
                dto.setUnitId(staff.getUnitId());
                dto.setPhone(staff.getPhone());
                return dto;
            }).collect(java.util.stream.Collectors.toList()));
        }

    }
}
