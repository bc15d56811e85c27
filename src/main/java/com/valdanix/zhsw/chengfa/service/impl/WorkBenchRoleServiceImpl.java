/*
 * Stores which workbench modules each role has within a tenant. Saving replaces the role's whole
 * module set in one transaction: it deletes all rows for the tenant and role, then batch inserts
 * the given entries whose workbench code is not blank. Reading loads every row for the tenant and
 * groups the copied DTOs by role id.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.zhsw.chengfa.mapper.WorkBenchRoleModuleMapper;
import com.valdanix.zhsw.chengfa.domain.WorkBenchRoleModule;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkBenchRoleModuleDTO;
import com.valdanix.zhsw.chengfa.service.api.WorkBenchRoleService;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Slf4j
public class WorkBenchRoleServiceImpl extends ServiceImpl<WorkBenchRoleModuleMapper, WorkBenchRoleModule> implements WorkBenchRoleService {

    /**
     * 保存或 更新
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean saveOrUpdateWorkBenchRoleModule(List<WorkBenchRoleModuleDTO> workBenchRoleModuleDTOList, String tenantId, String roleId) {
        // A null roleId returns false before any delete runs.
        if (Objects.isNull(roleId)) return false;
        LambdaQueryWrapper<WorkBenchRoleModule> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WorkBenchRoleModule::getTenantId, tenantId);
        queryWrapper.eq(WorkBenchRoleModule::getRoleId, roleId);
        // When the list is empty the method returns this result, so the caller learns whether any
        // rows were deleted.
        boolean remove = this.remove(queryWrapper);
        if (CollUtil.isEmpty(workBenchRoleModuleDTOList)) {
            return remove;
        }
        List<WorkBenchRoleModule> list = Lists.newArrayList();
        for (WorkBenchRoleModuleDTO workBenchRoleModuleDTO : workBenchRoleModuleDTOList) {
            // Entries with a blank workbench code are dropped silently.
            if (StrUtil.isNotBlank(workBenchRoleModuleDTO.getWorkBenchCode())) {
                WorkBenchRoleModule workBenchRoleModule = BeanUtil.copyProperties(workBenchRoleModuleDTO, WorkBenchRoleModule.class);
                workBenchRoleModule.setTenantId(tenantId);
                workBenchRoleModule.setRoleId(roleId);
                // The id is cleared so every entry is inserted as a new row rather than reusing an
                // incoming id.
                workBenchRoleModule.setId(null);
                list.add(workBenchRoleModule);
            }
        }
        // With rollbackFor set to Exception, a failure during this insert also rolls back the
        // delete above.
        return this.saveBatch(list);
    }

    @Override
    public Map<String, List<WorkBenchRoleModuleDTO>> getBenchRoleModuleMap(String tenantId) {
        Map<String, List<WorkBenchRoleModuleDTO>> map = Maps.newHashMap();
        LambdaQueryWrapper<WorkBenchRoleModule> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WorkBenchRoleModule::getTenantId, tenantId);
        List<WorkBenchRoleModule> list = this.list(queryWrapper);
        // No rows yields an empty, mutable map. Otherwise rows are grouped by roleId, and a row
        // with a null roleId would make groupingBy throw NullPointerException.
        if (CollUtil.isEmpty(list)) return map;
        return list.stream().collect(Collectors.groupingBy(WorkBenchRoleModule::getRoleId,
                Collectors.mapping(t -> BeanUtil.copyProperties(t, WorkBenchRoleModuleDTO.class), Collectors.toList())));
    }
}
