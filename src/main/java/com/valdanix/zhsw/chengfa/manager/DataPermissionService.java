/*
 * Turns the data permission that umsService reports for a user into query filters or ID sets. The
 * two get methods copy the permitted department IDs onto a BaseQuery, and the first also copies
 * division IDs. Both leave the query untouched when the user ID is empty or no department IDs come
 * back, so it keeps no permission filter. The two setPermissionDeptIds overloads instead add IDs
 * into a set the caller owns. No state is held between calls; each call fetches the permission
 * afresh from the injected service.
 */
package com.valdanix.zhsw.chengfa.manager;

import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.enums.ums.PermissionScopeEnum;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.zhsw.chengfa.dto.query.BaseQuery;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class DataPermissionService {
    @Resource
    private IUmsService umsService;
    
    /**
     * 获取查询参数中的数据权限
     *
     * @param userId 用户ID
     * @param query  查询参数
     */
    public void getDataPermission(String userId, BaseQuery query) {
        // An empty or null user ID returns before any remote lookup, leaving the query unfiltered.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        //当前用户的数据权限
        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);
        // The dept list must be non-empty. An empty division list does not block the dept filter;
        // only the division filter is then left unset.
        boolean filterFlag = null == dataPermission || CollectionUtils.isEmpty(dataPermission.getDeptOrgIds());
        if (filterFlag) {
            // 如果没有权限信息，则返回
            return;
        }
        query.setPermissionDeptIds(dataPermission.getDeptOrgIds());
        if (CollectionUtils.isNotEmpty(dataPermission.getDivisionIds())) {
            query.setPermissionDivisionIds(dataPermission.getDivisionIds());
        }
    }
    
    /**
     * 获取查询参数中的数据权限（只设置部门权限）
     *
     * @param userId 用户ID
     * @param query  查询参数
     */
    public void getDeptDataPermission(String userId, BaseQuery query) {
        // Same flow as getDataPermission without the division step, so permissionDivisionIds on
        // the query is never touched here.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        //当前用户的数据权限
        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);
        boolean filterFlag = null == dataPermission || CollectionUtils.isEmpty(dataPermission.getDeptOrgIds());
        if (filterFlag) {
            // 如果没有权限信息，则返回
            return;
        }
        query.setPermissionDeptIds(dataPermission.getDeptOrgIds());
    }
    
    /**
     * 设置数据范围
     *
     * @param userId
     * @param permissionDeptIds
     */
    public void setPermissionDeptIds(String userId, @NotNull Set<String> permissionDeptIds) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        //当前用户的数据权限
        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);
        //部门权限如果是全部时，则不用添加
        if (!Objects.equals(dataPermission.getDeptOrgScope(), PermissionScopeEnum.ALL.getKey())) {
            permissionDeptIds.addAll(dataPermission.getDeptOrgIds());
        }
    }
    
    /**
     * 设置数据范围
     *
     * @param tenantId
     * @param userId
     * @param permissionDeptIds
     */
    public void setPermissionDeptIds(String tenantId, String userId, @NotNull Set<String> permissionDeptIds) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        //当前用户的数据权限
        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);
        //部门权限如果是全部时，则添加租户下的全部部门
        if (!Objects.equals(dataPermission.getDeptOrgScope(), PermissionScopeEnum.ALL.getKey())) {
            permissionDeptIds.addAll(dataPermission.getDeptOrgIds());
        } else {
            permissionDeptIds.addAll(umsService.findOrgList(tenantId).stream().map(DeptOrgDetailDTO::getId).collect(Collectors.toSet()));
        }
    }
}
