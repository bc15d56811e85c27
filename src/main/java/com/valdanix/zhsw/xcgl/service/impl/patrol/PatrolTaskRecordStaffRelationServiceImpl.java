/*
 * Manages the staff linked to patrol task records. It deletes a record's links, lists a record's
 * staff as PatrolStaffDTO values, and bulk-fills staff onto a list of records. Each mapping copies
 * the staff id, unit id and phone from the relation row. transferStaffRelation changes the passed
 * records in place and runs a single query for the whole list, not one query per record.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordStaffRelationMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordStaffRelationService;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 巡查记录
人员信息关联表 服务实现类
 * </p>
 */
@Service
public class PatrolTaskRecordStaffRelationServiceImpl
        extends ServiceImpl<PatrolTaskRecordStaffRelationMapper, PatrolTaskRecordStaffRelation>
        implements PatrolTaskRecordStaffRelationService {

    @Override
    public void deleteByTaskRecordId(String recordId) {
        // Deletion is handed to a mapper method keyed on the record id.
        baseMapper.deleteByTaskRecordId(recordId);
    }

    @Override
    public List<PatrolStaffDTO> getStaffsByRecordId(String recordId) {
        List<PatrolTaskRecordStaffRelation> staffRelations = list(Wrappers.lambdaQuery(PatrolTaskRecordStaffRelation.class)
                .eq(PatrolTaskRecordStaffRelation::getTaskRecordId, recordId));
        // A record with no linked staff gets a new empty list rather than null.
        if (CollUtil.isEmpty(staffRelations)) {
            return Lists.newArrayList();
        }
        return staffRelations.stream().map(staff -> {
            PatrolStaffDTO dto = new PatrolStaffDTO();
            dto.setStaffId(staff.getStaffId());
            dto.setUnitId(staff.getUnitId());
            dto.setPhone(staff.getPhone());
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public void transferStaffRelation(List<PatrolTaskRecord> taskRecords) {
        if (CollUtil.isEmpty(taskRecords)) {
            return;
        }
        // The record ids are collected into a set, so duplicate records produce only one entry in
        // the IN clause.
        Set<String> taskRecordIds = CollStreamUtil.toSet(taskRecords, AbstractBaseModel::getId);
        List<PatrolTaskRecordStaffRelation> staffRelations =
                list(Wrappers.lambdaQuery(PatrolTaskRecordStaffRelation.class)
                        .in(PatrolTaskRecordStaffRelation::getTaskRecordId, taskRecordIds));
        // When none of the records has staff, the method returns without touching them. Their
        // staffIds and staffs keep whatever values they already had.
        if (CollUtil.isEmpty(staffRelations)) {
            return;
        }
        Map<String, List<PatrolTaskRecordStaffRelation>> staffRelationMap = CollStreamUtil.groupByKey(staffRelations,
                PatrolTaskRecordStaffRelation::getTaskRecordId);
        for (PatrolTaskRecord taskRecord : taskRecords) {
            // Once at least one relation exists, any record without relations receives empty
            // staffIds and staffs lists through the getOrDefault fallback.
            List<PatrolTaskRecordStaffRelation> staffs = staffRelationMap.getOrDefault(taskRecord.getId(), Lists.newArrayList());
            taskRecord.setStaffIds(CollStreamUtil.toList(staffs, PatrolTaskRecordStaffRelation::getStaffId));
            taskRecord.setStaffs(staffs.stream().map(staff -> {
                PatrolStaffDTO dto = new PatrolStaffDTO();
                dto.setStaffId(staff.getStaffId());
                dto.setUnitId(staff.getUnitId());
                dto.setPhone(staff.getPhone());
                return dto;
            }).collect(Collectors.toList()));
        }
    }
}
