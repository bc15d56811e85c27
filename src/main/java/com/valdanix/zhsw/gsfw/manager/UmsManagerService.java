/*
 * Wraps the injected IUmsService client for one tenant at a time, turning its user, role,
 * organisation and administrative-division lists into single-record lookups, id/name maps,
 * dictionary maps and division sub-trees. Each lookup fetches the tenant's full list from the
 * client and filters it in memory; this class keeps no cache or other state between calls.
 * Division hierarchy queries are built on each division's parentId, either walking up toward an
 * ancestor or expanding downward level by level. Blank identifiers mostly yield null, except the
 * list methods, which assert on the tenant id.
 */
package com.valdanix.zhsw.gsfw.manager;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.zhsw.third.dto.DictDataDTO;
import com.valdanix.zhsw.gcgl.enums.DivisionLevelEnum;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.apache.commons.compress.utils.Lists;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * 统一用户管理模块服务层
 */
@Service
public class UmsManagerService {

    /**
     * The only dependency: every method ends in a call on this client, so repeated lookups refetch
     * whole lists each time.
     */
    @Resource
    private IUmsService umsService;

    /**
     * 元数据字典key编码：沿用ums的字典编码
     */
    public static final String SDK_OBJECT_CODE_PARAM_SETTING = "PARAM_SETTING";
    /**
     * Each of these codes is a case label in mapDictData; any other code falls through to an empty
     * map there.
     */
    public static final String SDK_OBJECT_CODE_DIVISION = "DIVISION";
    public static final String SDK_OBJECT_CODE_DEPT_ORG = "DEPT_ORG";
    public static final String SDK_OBJECT_CODE_STAFF = "STAFF";
    public static final String SDK_OBJECT_CODE_USER = "USER";

    /**
     * 获取元数据字典
     *
     * @param sdkObjectCode
     * @param tenantId
     */
    public Map<String, DictDataDTO> mapDictData(String sdkObjectCode, String tenantId, String parameters) {
        // A Java switch on a null String throws NullPointerException, so sdkObjectCode must be
        // non-null; parameters is read only by the PARAM_SETTING branch.
        switch (sdkObjectCode) {
            case SDK_OBJECT_CODE_PARAM_SETTING:
                // The merge function keeps the first entry when two parameters share a code, so
                // duplicates are tolerated here.
                return umsService.getByParamTypeCode(tenantId, parameters).stream()
                        .map(r -> new DictDataDTO(r.getParmCode(), r.getParmName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, r -> r, (r1, r2) -> r1));
            // Unlike the PARAM_SETTING branch, this and the following toMap calls have no merge
            // function, so a repeated id throws IllegalStateException instead of being collapsed.
            case SDK_OBJECT_CODE_DIVISION:
                return umsService.getDivisionList(tenantId, true, null, null).stream()
                        .map(r -> new DictDataDTO(r.getId(), r.getName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            case SDK_OBJECT_CODE_DEPT_ORG:
                return umsService.loadDepartments(tenantId).stream()
                        .map(r -> new DictDataDTO(r.getId(), r.getText()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            case SDK_OBJECT_CODE_STAFF:
                return umsService.loadStaffsByFilter(tenantId).stream()
                        .map(r -> new DictDataDTO(r.getId(), r.getName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            case SDK_OBJECT_CODE_USER:
                return umsService.getusersbycondiction(tenantId).stream()
                        .map(r -> new DictDataDTO(r.getId(), r.getStaffName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            default:
                break;
        }
        // Reached only for an unrecognised code; the caller gets a new, empty mutable map rather
        // than null.
        return Maps.newHashMap();
    }


    /**
     * 获取一个租户的用户列表信息
     *
     * @param tenantId 租户ID
     * @return 用户列表信息
     */
    public List<UserStaffDetailDTO> usersByTenantId(String tenantId) {
        // Assert.hasText throws IllegalArgumentException for a null, empty or whitespace-only
        // tenant id, so callers that must not fail check blankness first.
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.getusersbycondiction(tenantId);
    }

    /**
     * 获取一个租户的行政区划信息
     *
     * @param tenantId
     * @return
     */
    public List<DivisionDTO> divisionsByTenantId(String tenantId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.getDivisionList(tenantId, true, null, null);
    }

    /**
     * 根据租户ID获取角色
     *
     * @param tenantId
     * @return
     */
    public List<TenantRoleDTO> rolesByTenantId(@NotBlank String tenantId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        List<TenantRoleDTO> tenantRoleDTOList = umsService.listAllTenantRoles(tenantId);
        return tenantRoleDTOList;
    }

    /**
     * 根据租户ID获取组织机构
     *
     * @param tenantId
     * @return
     */
    public List<DeptOrgDetailDTO> orgsByTenantId(String tenantId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.findOrgList(tenantId);
    }

    /**
     * Returns null for a blank argument, a tenant with no users, or no matching id; the search is
     * a linear scan taking the first user whose id equals userId.
     */
    public UserStaffDetailDTO getUserById(String tenantId, String userId) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(userId)) {
            return null;
        }

        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        Optional<UserStaffDetailDTO> first = usersByTenantId.stream().filter(userStaffDetailDTO -> userStaffDetailDTO.getId().equals(userId)).findFirst();
        return first.orElse(null);
    }

    /**
     * An empty or null idList returns every user of the tenant rather than none; otherwise only
     * users whose id is in the list, e.g. ids ["a","x"] with only "a" existing yields a
     * one-element list.
     */
    public List<UserStaffDetailDTO> getUserByIds(String tenantId, List<String> idList) {
        if (StrUtil.isBlank(tenantId)) {
            return null;
        }

        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }

        if (CollUtil.isEmpty(idList)) {
            return usersByTenantId;
        }

        return usersByTenantId.stream().filter(a -> idList.contains(a.getId()))
                .collect(Collectors.toList());
    }


    /**
     * 根据用户ID获取用户信息
     *
     * @param userId 用户ID
     * @return 姓名
     */
    public String getUserNameById(String tenantId, String userId) {
        UserStaffDetailDTO userById = getUserById(tenantId, userId);
        if (userById == null) {
            return null;
        }
        return userById.getStaffName();
    }

    /**
     * 通过行政区划ID获取行政区划
     *
     * @param tenantId   租户ID
     * @param divisionId 行政区划ID
     * @return 行政区划
     */
    public DivisionDTO getDivisionById(@NotBlank String tenantId, @NotBlank String divisionId) {
        // Blank arguments return null here instead of reaching the assertion in
        // divisionsByTenantId.
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(divisionId)) {
            return null;
        }
        List<DivisionDTO> all = divisionsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }
        Optional<DivisionDTO> first = all.stream().filter(item -> item.getId().equals(divisionId)).findFirst();
        return first.orElse(null);
    }

    /**
     * 通过行政区划ID获取行政区划名称
     *
     * @param tenantId   租户ID
     * @param divisionId 行政区划ID
     * @return 行政区划名称
     */
    public String getDivisionNameById(@NotBlank String tenantId, @NotBlank String divisionId) {
        DivisionDTO divisionDTO = getDivisionById(tenantId, divisionId);
        return divisionDTO == null ? null : divisionDTO.getName();
    }

    /**
     * 通过行政区划名称获取行政区划
     *
     * @param tenantId     租户ID
     * @param divisionName 行政区划名称
     * @return 行政区划
     */
    public DivisionDTO getDivisionByName(@NotBlank String tenantId, @NotBlank String divisionName) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(divisionName)) {
            return null;
        }
        List<DivisionDTO> all = divisionsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }
        // Name matching is exact and case-sensitive; if several divisions share a name, the first
        // in the client's order wins.
        Optional<DivisionDTO> first = all.stream().filter(item -> item.getName().equals(divisionName)).findFirst();
        return first.orElse(null);
    }


    /**
     * 通过行政区划名称获取行政区划id
     *
     * @param tenantId     租户ID
     * @param divisionName 行政区划名称
     * @return 行政区划ID
     */
    public String getDivisionIdByName(@NotBlank String tenantId, @NotBlank String divisionName) {
        DivisionDTO divisionDTO = getDivisionByName(tenantId, divisionName);
        return divisionDTO == null ? null : divisionDTO.getId();
    }


    /**
     * 通过组织ID获取组织名称
     *
     * @param tenantId 租户ID
     * @param id       组织id
     * @return 组织名称
     */
    public String getOrgNameById(String tenantId, String id) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(id)) {
            return null;
        }
        List<DeptOrgDetailDTO> all = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }
        Optional<DeptOrgDetailDTO> first = all.stream().filter(item -> item.getId().equals(id)).findFirst();
        return first.map(DeptOrgDetailDTO::getName).orElse(null);
    }


    /**
     * 通过组织名称获得组织id
     *
     * @param tenantId 租户ID
     * @param orgName  组织名称
     * @return 组织id
     */
    public String getOrgIdByName(String tenantId, String orgName) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(orgName)) {
            return null;
        }
        List<DeptOrgDetailDTO> all = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }
        Optional<DeptOrgDetailDTO> first = all.stream().filter(item -> item.getName().equals(orgName)).findFirst();
        return first.map(DeptOrgDetailDTO::getId).orElse(null);
    }

    /**
     * 通过角色编码获取角色名称
     *
     * @param tenantId 租户ID
     * @param roleCode 角色编码
     * @return 角色名称
     */
    public String getRoleNameByCode(String tenantId, String roleCode) {
        // hasBlank is true when either argument is blank, giving null without calling the client.
        if (StrUtil.hasBlank(tenantId, roleCode)) {
            return null;
        }
        List<TenantRoleDTO> tenantRoleList = rolesByTenantId(tenantId);
        if (CollUtil.isEmpty(tenantRoleList)) {
            return null;
        }
        // Calling equals on roleCode means roles whose code is null simply fail to match.
        Optional<TenantRoleDTO> first = tenantRoleList.stream().filter(tenantRoleDTO -> roleCode.equals(tenantRoleDTO.getCode())).findFirst();
        return first.map(TenantRoleDTO::getName).orElse(null);
    }

    /**
     * 获取用户的组织ID
     *
     * @param tenantId 租户ID
     * @param userId   用户ID
     */
    public String getUserOrgId(@NotBlank String tenantId, @NotBlank String userId) {
        UserStaffDetailDTO userById = getUserById(tenantId, userId);
        if (userById == null) {
            return null;
        }
        String orgId = userById.getOrgId();
        String departmentId = userById.getDepartmentId();
        // The organisation id is preferred; when it is blank the department id is returned
        // instead, which may itself be null.
        return StrUtil.isNotBlank(orgId) ? orgId : departmentId;

    }

    /**
     * 获取给定的行政区划的所有子
     *
     * @param tenantId   租户ID
     * @param parentId   父节点
     * @param level      行政区划级别，为null表示无级别限制
     * @return 行政区划ID
     */
    public Set<String> getDivisionIdsByParentAndLevel(String tenantId, @Nullable String parentId, @Nullable DivisionLevelEnum level) {
        // A blank parentId disables the ancestry filter and a null level disables the level
        // filter; e.g. parent A with child B and grandchild C, no level, returns {A, B, C},
        // because the parent itself counts as its own descendant.
        Assert.hasText(tenantId, "租户ID不能为空");
        List<DivisionDTO> allDivisions = divisionsByTenantId(tenantId);
        if (CollUtil.isEmpty(allDivisions)) {
            return new HashSet<>(0);
        }
        // 子：父
        Map<String, String> id2ParentId = allDivisions.stream().filter(d -> Objects.nonNull(d.getParentId())).collect(Collectors.toMap(DivisionDTO::getId, DivisionDTO::getParentId, (k1, k2) -> k1));

        // Each division is tested independently by walking its parent chain in id2ParentId, so the
        // cost grows with both list size and tree depth.
        return allDivisions.stream()
                .filter(divisionDTO -> !StrUtil.isNotBlank(parentId) || isParentOrSelf(divisionDTO.getId(), parentId, id2ParentId))
                .filter(divisionDTO -> !Objects.nonNull(level) || Integer.valueOf(level.getKey()).equals(divisionDTO.getLevel()))
                .map(DivisionDTO::getId).collect(Collectors.toSet());
    }

    /**
     * Recursively climbs the child-to-parent map: for chain A <- B <- C, isParentOrSelf(C, A)
     * finds parent B, recurses with B, whose parent is A, and returns true. An empty map returns
     * false before the self check, so when no division has a parent, nothing passes this filter.
     */
    private boolean isParentOrSelf(String childId, String parentId, Map<String, String> id2ParentId) {
        if (StrUtil.isBlank(childId) || StrUtil.isBlank(parentId) || CollUtil.isEmpty(id2ParentId)) {
            return false;
        }
        if (childId.equals(parentId)) {
            return true;
        }
        String thisParentId = id2ParentId.get(childId);
        if (StrUtil.isBlank(thisParentId)) {
            return false;
        }
        // A division recorded as its own parent would otherwise recurse on the same id forever.
        if (thisParentId.equals(childId)) {
            return false;
        }
        if (thisParentId.equals(parentId)) {
            return true;
        }
        return isParentOrSelf(thisParentId, parentId, id2ParentId);
    }

    /**
     * 通过行政区划ID获取行政区划级别
     *
     * @param tenantId   租户ID
     * @param divisionId 行政区划ID
     * @return 行政区划级别
     */
    public DivisionLevelEnum getDivisionLevel(@NotBlank String tenantId, @NotBlank String divisionId) {
        // Null when the division is not found; otherwise the integer level is mapped to the enum.
        DivisionDTO divisionDTO = getDivisionById(tenantId, divisionId);
        if (divisionDTO == null) {
            return null;
        }
        Integer level = divisionDTO.getLevel();
        return DivisionLevelEnum.getByKey(level);
    }

    /**
     * 获取给定的行政区划在指定级别上的上级（或自身）行政区划ID
     * @param tenantId          租户
     * @param thisDivisionId    当前行政区划
     * @param divisionLevel     父的级别
     * @return
     */
    public String getParentDivisionIdByLevel(@NotBlank String tenantId, @NotBlank String thisDivisionId, @NotNull DivisionLevelEnum divisionLevel) {
        // Climbs one parent per call until a division at the requested level is found, returning
        // that id, or the starting id if it already has that level. Each step refetches the
        // tenant's division list through getDivisionById. Null results when a division is missing,
        // has no level, or the root is reached without a match.
        DivisionDTO divisionDTO = getDivisionById(tenantId, thisDivisionId);

        // 结尾条件
        if (divisionDTO == null || divisionDTO.getLevel() == null) {
            return null;
        }
        DivisionLevelEnum thisDivisionLevel = DivisionLevelEnum.getByKey(divisionDTO.getLevel());
        // A level integer that the enum cannot map stops the climb with IllegalArgumentException
        // rather than returning null.
        Assert.notNull(thisDivisionLevel, "行政区划级别获取错误");
        if (divisionLevel == thisDivisionLevel) {
            return thisDivisionId;
        }
        // 是否有上级
        if (StrUtil.isBlank(divisionDTO.getParentId())) {
            return null;
        }

        return getParentDivisionIdByLevel(tenantId, divisionDTO.getParentId(), divisionLevel);
    }

    /**
     * 根据父区域id获取子区域信息
     *
     * @param tenantId : 租户id
     * @param parentId : 父区域id
     * @param all      : 是否包含子区域或子区域的子区域
     * @return : java.util.Set<java.lang.String>
     */
    public Set<String> getDivisionIdByParentId(String tenantId, String parentId, Boolean all) {
        // The fetched list is consumed by setDivisionIdData, which removes matched entries from it
        // in place, so the client's list must support Iterator.remove.
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId, true, null, null);
        Set<String> parentIds = Sets.newHashSet(parentId);
        parentIds = setDivisionIdData(parentIds, divisions, all);
        // The helper returns only descendants, so the starting id is added back; the result always
        // contains parentId itself.
        parentIds.add(parentId);
        return parentIds;
    }

    /**
     * Returns only the direct children as DTOs, without the parent and without deeper levels.
     */
    public Set<DivisionDTO> getDivisionIdByParentIdNew(String tenantId, String parentId) {
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId, true, null, null);
        Set<String> parentIds = Sets.newHashSet(parentId);
        return setDivisionData(parentIds, divisions);
    }

    /**
     * A single pass: any division whose parentId is in the set is collected and removed from the
     * list.
     */
    private Set<DivisionDTO> setDivisionData(Set<String> parentIds, List<DivisionDTO> divisions) {
        Iterator<DivisionDTO> iterator = divisions.iterator();
        Set<DivisionDTO> result = Sets.newHashSet();
        while (iterator.hasNext()) {
            DivisionDTO divisionDTO = iterator.next();
            if (parentIds.contains(divisionDTO.getParentId())) {
                result.add(divisionDTO);
                iterator.remove();
            }
        }
        return result;
    }

    /**
     * Breadth-first expansion: each call collects divisions whose parent is in the current
     * frontier and removes them so none is visited twice. E.g. P with children C1, C2 and
     * grandchild G under C1: first call gets {C1, C2}, the recursion with {C1, C2} gets {G}, the
     * next finds nothing and stops, giving {C1, C2, G}.
     */
    private Set<String> setDivisionIdData(Set<String> parentIds, List<DivisionDTO> divisions, Boolean all) {
        Iterator<DivisionDTO> iterator = divisions.iterator();
        Set<String> nextSet = Sets.newHashSet();
        Set<String> result = Sets.newHashSet();
        while (iterator.hasNext()) {
            DivisionDTO divisionDTO = iterator.next();
            if (parentIds.contains(divisionDTO.getParentId())) {
                result.add(divisionDTO.getId());
                nextSet.add(divisionDTO.getId());
                iterator.remove();
            }
        }
        // When all is false only the first level, the direct children, is returned.
        if (all) {
            if (!CollectionUtils.isEmpty(nextSet)) {
                result.addAll(setDivisionIdData(nextSet, divisions, true));
                return result;
            }
            return result;
        }
        return result;
    }

    /**
     * 功能描述：查询行政区域
     *
     * @param: [tenantId, containsRoot, parentId, level]
     * @return: java.util.Map<java.lang.String, java.lang.String>
     */
    public Map<String, String> divisionIdNameMap(String tenantId, Boolean containsRoot, String parentId, Integer level) {
        // Filters are passed straight to the client; an empty result gives null, not an empty map,
        // and duplicate ids make toMap throw IllegalStateException.
        List<DivisionDTO> divisionList = umsService.getDivisionList(tenantId,containsRoot,parentId,level);
        if (!CollectionUtils.isEmpty(divisionList)) {
            return divisionList.stream().filter(a -> Objects.nonNull(a.getId()))
                    .collect(Collectors.toMap(DivisionDTO::getId, DivisionDTO::getName));
        }
        return null;
    }

    /**
     * 功能描述：查询组织机构
     *
     * @param: [tenantId]
     * @return: java.util.Map<java.lang.String, java.lang.String>
     */
    public Map<String, String> orgIdNameMap(String tenantId) {
        // Like divisionIdNameMap, null rather than an empty map when the tenant has no
        // organisations; entries with a null id are dropped.
        List<DeptOrgDetailDTO> list = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.stream().filter(a -> Objects.nonNull(a.getId()))
                .collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName));
    }

    /**
     * getUserStaffByFunctionCode treats a non-empty result as the user holding at least one of the
     * given codes.
     */
    public Set<String> hasFunctions(String userId, Set<String> functionCodes) {
        return umsService.hasFunctions(userId, functionCodes);
    }

    /**
     * Orders the result with the given user first, then everyone else in list order, both passes
     * applying the same function-code check. E.g. users [u1, u2, u3] all holding the code and
     * userId u2 give [u2, u1, u3]. An empty functionCode skips the check; otherwise hasFunctions
     * is called once per user per pass. userId must be non-null because equals is called on it.
     */
    public List<UserStaffDetailDTO> getUserStaffByFunctionCode(String tenantId, String userId, String functionCode) {
        List<UserStaffDetailDTO> list = Lists.newArrayList();
        List<UserStaffDetailDTO> dtoList = usersByTenantId(tenantId);
        for (UserStaffDetailDTO dto : dtoList) {
            if (StrUtil.isNotEmpty(functionCode)){
                Set<String> set = this.hasFunctions(dto.getId(), Sets.newHashSet(functionCode));
                if (CollUtil.isEmpty(set)) {
                    continue;
                }
            }
            if (userId.equals(dto.getId())) {
                list.add(dto);
            }
        }
        for (UserStaffDetailDTO dto : dtoList) {
            if (StrUtil.isNotEmpty(functionCode)){
                Set<String> set = this.hasFunctions(dto.getId(), Sets.newHashSet(functionCode));
                if (CollUtil.isEmpty(set)) {
                    continue;
                }
            }
            if (!userId.equals(dto.getId())) {
                list.add(dto);
            }
        }
        return list;
    }

    /**
     * Same result as getUserById, including null for blank arguments or an unknown user.
     */
    public UserStaffDetailDTO getUserStaffById(String tenantId, String userId) {
        return this.getUserById(tenantId,userId);
    }
}
