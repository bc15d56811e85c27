/*
 * Wraps IUmsService lookups for a tenant's users and organizations. Every user method goes through
 * usersByTenantId, which fetches the whole user list from the remote service on each call.
 * getUserById and the user/staff map then filter that list in memory. getDeptList loads the
 * tenant's full organization list once and walks it to collect a management unit together with all
 * of its descendants.
 */
package com.valdanix.zhsw.device.life.circle.manager;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 统一用户权限SDK管理器（设备全生命周期）
 */
@Service
public class UmsManagerService {

    @Resource
    private IUmsService umsService;

    /**
     * 获取指定租户下的用户列表
     */
    public List<UserStaffDetailDTO> usersByTenantId(String tenantId) {
        // A null, empty or whitespace tenantId throws IllegalArgumentException with this message
        // before any remote call is made.
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.getusersbycondiction(tenantId);
    }

    /**
     * 根据租户id和用户id获取用户，空参数或未找到时为null
     */
    public UserStaffDetailDTO getUserById(String tenantId, String userId) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(userId)) {
            return null;
        }
        // A linear scan of the tenant's users; the first user whose id matches is returned, and
        // null if none does.
        return usersByTenantId(tenantId).stream().filter(u -> userId.equals(u.getId())).findFirst().orElse(null);
    }

    /**
     * 租户下的用户，按用户id和人员id都可取到
     */
    public Map<String, UserStaffDetailDTO> getUserAndStaffMapByTenantId(String tenantId) {
        Map<String, UserStaffDetailDTO> map = new HashMap<>();
        for (UserStaffDetailDTO user : usersByTenantId(tenantId)) {
            if (Objects.nonNull(user.getStaffId())) {
                // Staff ids are only put when the key is still absent, while user ids always
                // overwrite. If a staff id equals another user's id, the entry resolves to the
                // user whose id it is.
                map.putIfAbsent(user.getStaffId(), user);
            }
            if (Objects.nonNull(user.getId())) {
                map.put(user.getId(), user);
            }
        }
        return map;
    }

    /**
     * 管理单位及其全部下级组织
     */
    public List<DeptOrgDetailDTO> getDeptList(String tenantId, String manageUnitId) {
        List<DeptOrgDetailDTO> result = new ArrayList<>();
        // A blank unit id returns an empty list without calling the remote service.
        if (StrUtil.isBlank(manageUnitId)) {
            return result;
        }
        List<DeptOrgDetailDTO> orgs = umsService.findOrgList(tenantId);
        if (CollUtil.isEmpty(orgs)) {
            return result;
        }
        // If the unit id matches no organization, result stays empty and the loop below does
        // nothing.
        orgs.stream().filter(o -> manageUnitId.equals(o.getId())).findFirst().ifPresent(result::add);
        // result grows while it is being iterated, so the index loop acts as a breadth-first
        // queue. For a chain A to B to C, A is visited and adds B, then B adds C, so all three are
        // returned. The contains check stops an organization from being added twice.
        for (int i = 0; i < result.size(); i++) {
            String parentId = result.get(i).getId();
            orgs.stream().filter(o -> parentId.equals(o.getParentId()) && !result.contains(o)).forEach(result::add);
        }
        return result;
    }
}
