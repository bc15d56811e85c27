/*
 * Reads a tenant's users and departments through the IUmsService client, and turns the flat
 * department list into the subtree below a given department. This class keeps nothing between
 * calls, so each lookup fetches the tenant's complete list again. getDeptIdsByParent builds on
 * getDeptList, which indexes the list by parent id and walks it recursively through
 * getChildrenDeptDto.
 */
package com.valdanix.zhsw.chengfa.manager;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * chengfa's reads of users and departments from UMS (the members of xcgl's UmsManagerService that
 * chengfa calls, with the department subtree open to callers).
 */
@Service
public class UmsManagerService {

    /**
     * Remote UMS client; every method below gets fresh lists from it.
     */
    @Resource
    private IUmsService umsService;

    /**
     * A blank tenant id fails with IllegalArgumentException from Spring's Assert before any remote
     * call is made.
     */
    public List<UserStaffDetailDTO> usersByTenantId(String tenantId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.getusersbycondiction(tenantId);
    }

    /**
     * Gives the tenant's flat department list, each entry with its parentId. getDeptList calls the
     * client directly rather than this method, so it does not get this tenant check.
     */
    public List<DeptOrgDetailDTO> orgsByTenantId( String tenantId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.findOrgList(tenantId);
    }

    /**
     * Blank arguments return null here instead of failing the assertion in usersByTenantId,
     * because they are checked before that call is reached.
     */
    public UserStaffDetailDTO getUserById(String tenantId, String userId) {
        if(StrUtil.isBlank(tenantId) || StrUtil.isBlank(userId)) {
            return null;
        }
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if(CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        // Linear scan over every user of the tenant; the first id match wins, and null comes back
        // when none matches.
        Optional<UserStaffDetailDTO> first = usersByTenantId
                .stream().filter(userStaffDetailDTO -> userStaffDetailDTO.getId().equals(userId)).findFirst();
        return first.orElse(null);
    }

    /**
     * 获取部门
     *
     * @param tenantId 租户id
     * @param parentId    组织机构ID
     * @return id
     */
    public Set<String> getDeptIdsByParent(String tenantId, @Nullable String parentId) {
        // A blank tenant id throws; a parentId that matches no department gives an empty set, not
        // an error.
        Assert.hasText(tenantId,"租户ID不能为空");
        List<DeptOrgDetailDTO> allDepts = getDeptList(tenantId, parentId);
        if (CollUtil.isEmpty(allDepts)) {
            return new HashSet<>(0);
        }

        // The ids of the whole subtree, parentId's own department included; as a set, any repeated
        // id appears once.
        return CollStreamUtil.toSet(allDepts, DeptOrgDetailDTO::getId);
    }

    /**
     * 获取部门
     *
     * @param tenantId  租户id
     * @param deptId     父级ID
     * @return DeptOrgDetailDTO
     */
    public List<DeptOrgDetailDTO> getDeptList(String tenantId, String deptId) {
        // The whole tenant list is indexed twice: by id to find the start department, and by
        // parentId so that children are found without rescanning.
        List<DeptOrgDetailDTO> deptOrgList = umsService.findOrgList(tenantId);
        //获取部门
        Map<String, DeptOrgDetailDTO> deptOrgMap = CollStreamUtil.toIdentityMap(deptOrgList, DeptOrgDetailDTO::getId);
        //获取部门父级-子级映射
        Map<String, List<DeptOrgDetailDTO>> deptParentMap = deptOrgMap.values().stream().collect(Collectors.groupingBy(DeptOrgDetailDTO::getParentId));
        // An id that is absent from the tenant's list yields an empty list.
        DeptOrgDetailDTO dept = deptOrgMap.get(deptId);
        if (ObjectUtil.isNull(dept)) {
            return Lists.newArrayList();
        }
        // Descendants come first and the start department last. For example, A with children B and
        // C, where B has child D, gives [B, C, D, A].
        List<DeptOrgDetailDTO> result = getChildrenDeptDto(deptParentMap, deptId);
        result.add(dept);
        return result;
    }

    /**
     * ${@link #getDeptList(String, String)}
     * @param deptParentMap
     * @param deptId
     * @return
     */
    private List<DeptOrgDetailDTO> getChildrenDeptDto(Map<String, List<DeptOrgDetailDTO>> deptParentMap, String deptId) {
        // Recursive: adds every direct child of deptId, then appends each child's own descendants
        // in turn, so a generation of siblings precedes their subtrees. A leaf, or an id with no
        // entry in the map, returns an empty list.
        List<DeptOrgDetailDTO> result = Lists.newArrayList();
        List<DeptOrgDetailDTO> deptDtoList = deptParentMap.get(deptId);
        if(CollUtil.isEmpty(deptDtoList)) {
            return result;
        }
        result.addAll(deptDtoList);
        deptDtoList.forEach(d -> result.addAll(getChildrenDeptDto(deptParentMap, d.getId())));
        return result;
    }

}
