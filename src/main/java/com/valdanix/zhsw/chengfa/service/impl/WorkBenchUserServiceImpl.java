/*
 * Stores and reads a user's workbench module settings within a tenant. The save path stamps each
 * incoming DTO with the given tenant and user and writes them all in one batch. It skips rows
 * whose id points at a record the user does not own. The read path starts from the user's roles
 * and asks the role-module table which workbench codes those roles grant in the tenant. It then
 * overlays the user's own saved row for each code, so the roles decide which codes appear and the
 * user rows supply their settings and order.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.RoleDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.chengfa.mapper.WorkBenchRoleModuleMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.WorkBenchUserModuleMapper;
import com.valdanix.zhsw.chengfa.domain.WorkBenchRoleModule;
import com.valdanix.zhsw.chengfa.domain.WorkBenchUserModule;
import com.valdanix.zhsw.chengfa.dto.response.basic.WorkBenchUserModuleDTO;
import com.valdanix.zhsw.chengfa.service.api.WorkBenchUserService;

import javax.annotation.Resource;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class WorkBenchUserServiceImpl extends ServiceImpl<WorkBenchUserModuleMapper, WorkBenchUserModule> implements WorkBenchUserService {

    /**
     * Holds which workbench codes each role grants; it is queried by role id and tenant when
     * building the read result.
     */
    @Resource
    private WorkBenchRoleModuleMapper workBenchRoleModuleMapper;

    /**
     * Supplies the roles of a user; with no roles the read path returns an empty list.
     */
    @Resource
    private IUmsService umsService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean saveOrUpdateWorkBenchUserModule(List<WorkBenchUserModuleDTO> workBenchUserModuleDTOList, String tenantId, String userId) {
        // A null user id returns false before any query, so nothing is written; tenantId is not
        // checked here.
        if (Objects.isNull(userId)) {
            return false;
        }
        List<WorkBenchUserModule> list = Lists.newArrayList();
        // Loads the ids of every row this user already owns in the tenant, so an update can only
        // touch one of those rows.
        LambdaQueryWrapper<WorkBenchUserModule> ownWrapper = new LambdaQueryWrapper<>();
        ownWrapper.eq(WorkBenchUserModule::getUserId, userId);
        ownWrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        Set<?> ownIds = baseMapper.selectList(ownWrapper).stream().map(WorkBenchUserModule::getId).collect(Collectors.toSet());
        for (WorkBenchUserModuleDTO workBenchUserModuleDTO : workBenchUserModuleDTOList) {
            WorkBenchUserModule workBenchUserModule = BeanUtil.copyProperties(workBenchUserModuleDTO, WorkBenchUserModule.class);
            // Rows whose id does not belong to this user and tenant are skipped.
            if (workBenchUserModule.getId() != null && !ownIds.contains(workBenchUserModule.getId())) {
                continue;
            }
            // Tenant and user are set after copying, overwriting whatever the DTO carried, so each
            // kept row is saved under the caller's tenant and user; rows with a null id pass the
            // ownership check and are saved as new.
            workBenchUserModule.setTenantId(tenantId);
            workBenchUserModule.setUserId(userId);
            list.add(workBenchUserModule);
        }
        // Runs inside the method's transaction, which rolls back on any Exception, so a failing
        // row undoes the whole batch.
        return this.saveOrUpdateBatch(list);
    }

    @Override
    public List<WorkBenchUserModuleDTO> getWorkBenchUserModule(String tenantId, String userId) {
        List<WorkBenchUserModuleDTO> workBenchUserModuleDTOList = Lists.newArrayList();
        List<RoleDTO> getrolesbyuserid = umsService.getrolesbyuserid(userId);
        if (CollUtil.isEmpty(getrolesbyuserid)) {
            return workBenchUserModuleDTOList;
        }
        // Role ids feed an IN filter, so modules granted by any of the user's roles are collected.
        List<String> list = getrolesbyuserid.stream().map(RoleDTO::getId).toList();

        LambdaQueryWrapper<WorkBenchRoleModule> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WorkBenchRoleModule::getRoleId, list);
        queryWrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        List<WorkBenchRoleModule> workBenchRoleModules = workBenchRoleModuleMapper.selectList(queryWrapper);
        if (CollUtil.isEmpty(workBenchRoleModules)) {
            return workBenchUserModuleDTOList;
        }
        LambdaQueryWrapper<WorkBenchUserModule> queryWrapper1 = new LambdaQueryWrapper<>();
        queryWrapper1.eq(WorkBenchUserModule::getUserId, userId);
        queryWrapper1.eq(AbstractBaseModel::getTenantId, tenantId);
        List<WorkBenchUserModule> workBenchUserModules = baseMapper.selectList(queryWrapper1);
        // On a duplicate workbench code the later row wins, so one user row is kept per code.
        Map<String, WorkBenchUserModule> userModuleMap = workBenchUserModules.stream().collect(Collectors.toMap(WorkBenchUserModule::getWorkBenchCode, Function.identity(),(a,b)->b));

        // Deduplicates by code: if roles A and B both grant code x, only one DTO for x is
        // produced.
        Map<String, WorkBenchRoleModule> collect = workBenchRoleModules.stream().collect(Collectors.toMap(WorkBenchRoleModule::getWorkBenchCode, Function.identity(),(a,b)->b));
        for (Map.Entry<String, WorkBenchRoleModule> stringWorkBenchRoleModuleEntry : collect.entrySet()) {
            WorkBenchUserModuleDTO workBenchUserModuleDTO = new WorkBenchUserModuleDTO();
            workBenchUserModuleDTO.setWorkBenchCode(stringWorkBenchRoleModuleEntry.getKey());
            // When the user has a saved row for the code, its properties are copied over the DTO;
            // otherwise the DTO carries only the code.
            if (userModuleMap.containsKey(stringWorkBenchRoleModuleEntry.getKey())) {
                 WorkBenchUserModule workBenchUserModule = userModuleMap.get(stringWorkBenchRoleModuleEntry.getKey());
                BeanUtil.copyProperties(workBenchUserModule, workBenchUserModuleDTO);
            }
            workBenchUserModuleDTOList.add(workBenchUserModuleDTO);
        }
        // Sorts by orderIndex ascending with null values last, so codes without a saved order
        // follow the ordered ones; Stream.toList gives an unmodifiable list.
        workBenchUserModuleDTOList=workBenchUserModuleDTOList.stream().sorted(Comparator.comparing(WorkBenchUserModuleDTO::getOrderIndex, Comparator.nullsLast(Comparator.naturalOrder()))).toList();
        return workBenchUserModuleDTOList;
    }
}
