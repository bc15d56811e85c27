/*
 * Adds the department ids a user may see into a set supplied by the caller, using the data
 * permission returned by the UMS service.
 */
package com.valdanix.zhsw.device.life.circle.manager;

import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.enums.ums.PermissionScopeEnum;
import com.valdanix.cloud.sdk.api.service.IUmsService;

import java.util.Objects;
import java.util.Set;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 用户数据权限（部门范围）
 */
@Component
public class DataPermissionService {

    @Resource
    private IUmsService umsService;

    /**
     * 把用户可见的部门id加入集合；部门权限为全部时不加
     */
    public void setPermissionDeptIds(String userId, @NotNull Set<String> permissionDeptIds) {
        // A blank userId returns at once and makes no remote call, leaving the caller's set as it
        // was.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);
        // With ALL scope nothing is added, so an unchanged set can mean either full access or no
        // user given.
        if (!Objects.equals(dataPermission.getDeptOrgScope(), PermissionScopeEnum.ALL.getKey())) {
            permissionDeptIds.addAll(dataPermission.getDeptOrgIds());
        }
    }
}
