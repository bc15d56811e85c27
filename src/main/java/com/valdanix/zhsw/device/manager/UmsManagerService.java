/*
 * A Spring service that answers tenant-scoped lookups over users, administrative divisions,
 * departments/organisations and roles by calling the injected IUmsService and filtering the
 * returned lists in memory. The class holds no cache, so each lookup fetches the tenant's full
 * list again; the single-item finders then scan it for the first match. Lookups that check for
 * blank input return null instead of throwing; the four remote wrappers and the division-tree
 * filter throw on a blank tenant. Division-tree helpers walk the hierarchy upward by parent id,
 * recursively, or downward level by level.
 */
package com.valdanix.zhsw.device.manager;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.zhsw.third.enums.ums.DivisionLevelEnum;
import com.valdanix.zhsw.third.dto.DictDataDTO;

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
 * 统一用户权限SDK管理器
 */
@Service
public class UmsManagerService {

    /**
     * The only state of this service; every method that needs data calls it again rather than
     * reusing earlier results.
     */
    @Resource
    private IUmsService umsService;

    //UMS参数设置-参数类型
    public static final String SDK_OBJECT_CODE_PARAM_SETTING = "PARAM_SETTING";
    //UMS行政区划
    public static final String SDK_OBJECT_CODE_DIVISION = "DIVISION";
    //UMS部门机构
    public static final String SDK_OBJECT_CODE_DEPT_ORG = "DEPT_ORG";
    //UMS人员
    public static final String SDK_OBJECT_CODE_STAFF = "STAFF";
    //UMS用户
    public static final String SDK_OBJECT_CODE_USER = "USER";

    /**
     * 根据数据类别代码(同数据字典)获取数据字典Map对象(Key是唯一键，值是数据对象；Value保持原值)
     *
     * @param sdkObjectCode 数据类别代码
     * @return Map<String, DictDataDTO>
     */
    public Map<String, DictDataDTO> mapDictData(String sdkObjectCode, String tenantId, String parameters) {
        // A Java switch on a String throws NullPointerException when sdkObjectCode is null. An
        // unknown code matches no case and falls through to the empty map below.
        switch (sdkObjectCode) {
            case SDK_OBJECT_CODE_PARAM_SETTING: {//UMS参数类型
                // Here parameters is passed on as the parameter type code. The merge function
                // keeps the first entry when two settings share a code. The other branches pass no
                // merge function, so a repeated id there makes Collectors.toMap throw
                // IllegalStateException.
                return umsService.getByParamTypeCode(tenantId, parameters)
                        .stream()
                        .map(r -> new DictDataDTO(r.getParmCode(), r.getParmName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, r -> r, (r1, r2) -> r1));
            }
            // Same call as divisionsByTenantId; the second argument is the one divisionIdNameMap
            // passes as containsRoot.
            case SDK_OBJECT_CODE_DIVISION: {//UMS行政区划
                return umsService.getDivisionList(tenantId, true, null, null)
                        .stream()
                        .map(r -> new DictDataDTO(r.getId(), r.getName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            }
            case SDK_OBJECT_CODE_DEPT_ORG: {//UMS部门机构
                return umsService.loadDepartments(tenantId)
                        .stream()
                        .map(r -> new DictDataDTO(r.getId(), r.getText()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            }
            case SDK_OBJECT_CODE_STAFF: {//UMS人员
                return umsService.loadStaffsByFilter(tenantId)
                        .stream()
                        .map(r -> new DictDataDTO(r.getId(), r.getName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            }
            case SDK_OBJECT_CODE_USER: {//UMS用户
                // The dictionary value is the staff name, not a user name.
                return umsService.getusersbycondiction(tenantId)
                        .stream()
                        .map(r -> new DictDataDTO(r.getId(), r.getStaffName()))
                        .collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            }
        }
        // Reached only for codes that match no case above.
        return Maps.newHashMap();
    }

    //REMOTE BEGIN-------------------------------------------------------------------------------------------------

    /**
     * 获取指定租户下的用户列表
     *
     * @param tenantId 租户id
     */
    public List<UserStaffDetailDTO> usersByTenantId(String tenantId) {
        // Assert.hasText throws IllegalArgumentException for null, empty or whitespace-only ids.
        // Most callers check for blank first and return null instead, so the throw is only reached
        // by direct callers and getUserStaffByFunctionCode.
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.getusersbycondiction(tenantId);
    }

    /**
     * 获取指定租户下的行政区划列表
     *
     * @param tenantId 租户id
     */
    public List<DivisionDTO> divisionsByTenantId(String tenantId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.getDivisionList(tenantId, true, null, null);
    }

    /**
     * 获取指定租户下的角色列表
     *
     * @param tenantId 租户id
     */
    public List<TenantRoleDTO> rolesByTenantId(@NotBlank String tenantId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.listAllTenantRoles(tenantId);
    }

    /**
     * 获取指定租户下的所有组织
     *
     * @param tenantId 租户id
     */
    public List<DeptOrgDetailDTO> orgsByTenantId(String tenantId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.findOrgList(tenantId);
    }

    //REMOTE END-------------------------------------------------------------------------------------------------

    /**
     * 根据租户id和用户id，来获取用户
     *
     * @param tenantId 租户id
     * @param userId   用户id
     */
    public UserStaffDetailDTO getUserById(String tenantId, String userId) {
        // Blank input short-circuits to null before any remote call is made.
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(userId)) {
            return null;
        }
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        // Linear scan of the whole tenant list; if ids repeat, the first user in list order wins.
        Optional<UserStaffDetailDTO> first = usersByTenantId.stream().filter(userStaffDetailDTO -> userStaffDetailDTO.getId().equals(userId)).findFirst();
        return first.orElse(null);
    }

    /**
     * 根据ids获取用户信息
     */
    public List<UserStaffDetailDTO> getUserByIds(String tenantId, List<String> idList){
        // Returns null, not an empty list, for a blank tenant or a tenant without users.
        if (StrUtil.isBlank(tenantId)) {
            return null;
        }
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        // An empty or null idList returns every user of the tenant rather than none. Example:
        // users u1, u2 with idList [u1, u9] gives [u1]; with idList [] it gives [u1, u2].
        if (CollUtil.isEmpty(idList)) {
            return usersByTenantId;
        }
        return usersByTenantId.stream().filter(a ->idList.contains(a.getId())).collect(Collectors.toList());
    }

    /**
     * 根据租户id和用户id，来获取用户名
     *
     * @param tenantId 租户id
     * @param userId   用户id
     */
    public String getUserNameById(String tenantId, String userId) {
        UserStaffDetailDTO userById = getUserById(tenantId, userId);
        if (userById == null) {
            return null;
        }
        // Null is returned both when the user is missing and when the found user has no staff
        // name.
        return userById.getStaffName();
    }

    /**
     * 根据租户id和行政区划id，来获取行政区划DTO
     *
     * @param tenantId   当前租户ID
     * @param divisionId 行政区划ID
     */
    public DivisionDTO getDivisionById(@NotBlank String tenantId, @NotBlank String divisionId) {
        // Blank ids return null here instead of failing through the assertion in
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
     * 根据租户id和行政区划id，来获取行政区划名称
     *
     * @param tenantId   当前租户ID
     * @param divisionId 行政区划ID
     */
    public String getDivisionNameById(@NotBlank String tenantId, @NotBlank String divisionId) {
        DivisionDTO divisionDTO = getDivisionById(tenantId, divisionId);
        return divisionDTO == null ? null : divisionDTO.getName();
    }

    /**
     * 根据租户id和行政区划名称，来获取行政区划DTO
     *
     * @param tenantId     当前租户ID
     * @param divisionName 行政区划名称
     */
    public DivisionDTO getDivisionByName(@NotBlank String tenantId, @NotBlank String divisionName) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(divisionName)) {
            return null;
        }
        List<DivisionDTO> all = divisionsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }
        // Matches the exact name; when several divisions share a name, the first in list order is
        // returned.
        Optional<DivisionDTO> first = all.stream().filter(item -> item.getName().equals(divisionName)).findFirst();
        return first.orElse(null);
    }

    /**
     * 根据租户id和行政区划名称，来获取行政区划id
     *
     * @param tenantId     当前租户ID
     * @param divisionName 行政区划名称
     */
    public String getDivisionIdByName(@NotBlank String tenantId, @NotBlank String divisionName) {
        DivisionDTO divisionDTO = getDivisionByName(tenantId, divisionName);
        return divisionDTO == null ? null : divisionDTO.getId();
    }

    /**
     * 根据租户id和组织id，来获取组织名称
     *
     * @param tenantId 租户ID
     * @param id       组织ID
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
        // Optional.map turns a found organisation with a null name into an empty result, so the
        // caller also gets null in that case.
        return first.map(DeptOrgDetailDTO::getName).orElse(null);
    }


    /**
     * Builds an id-to-name map for just the requested organisation ids. It returns null for a
     * blank tenant, an empty id set or no organisations. Requested ids with no match are simply
     * absent, and a repeated organisation id keeps the name of the later entry.
     */
    public Map<String, String> getOrgMap(String tenantId, Set<String> ids) {
        if (StrUtil.isBlank(tenantId) || CollUtil.isEmpty(ids)) {
            return null;
        }
        List<DeptOrgDetailDTO> all = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }

        Map<String, String> map = Maps.newHashMap();

        for (DeptOrgDetailDTO dto : all) {
            if (!ids.contains(dto.getId())) {
                continue;
            }
            map.put(dto.getId(), dto.getName());
        }

        return map;
    }

    /**
     * 根据租户id和组织名称，来获取组织id
     *
     * @param tenantId 租户ID
     * @param orgName  组织名称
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
     * 根据租户id和角色code，来获取角色名称
     *
     * @param tenantId 租户ID
     * @return 角色名称
     */
    public String getRoleNameByCode(String tenantId, String roleCode) {
        // hasBlank is true when either argument is null or blank.
        if (StrUtil.hasBlank(tenantId, roleCode)) {
            return null;
        }
        List<TenantRoleDTO> tenantRoleList = rolesByTenantId(tenantId);
        if (CollUtil.isEmpty(tenantRoleList)) {
            return null;
        }
        // Calling equals on roleCode, which is known non-blank, keeps a role with a null code from
        // throwing.
        Optional<TenantRoleDTO> first = tenantRoleList.stream().filter(tenantRoleDTO -> roleCode.equals(tenantRoleDTO.getCode())).findFirst();
        return first.map(TenantRoleDTO::getName).orElse(null);
    }

    /**
     * 根据租户id和用户id，来获取用户所属的组织ID
     *
     * @param tenantId 当前租户ID
     * @param userId   用户ID
     * @return 组织ID
     */
    public String getUserOrgId(@NotBlank String tenantId, @NotBlank String userId) {
        UserStaffDetailDTO userById = getUserById(tenantId, userId);
        if (userById == null) {
            return null;
        }
        String orgId = userById.getOrgId();
        String departmentId = userById.getDepartmentId();
        // The organisation id is preferred and the department id is the fallback. Example: orgId
        // "" and departmentId "d1" give "d1". If both are blank, the department value is returned
        // as is.
        return StrUtil.isNotBlank(orgId) ? orgId : departmentId;
    }


    /**
     * 根据租户id和上级行政区划，获取下级行政区划ID集合
     *
     * @param tenantId 当前租户ID
     * @param parentId 指定的父级行政区划ID
     * @param level    指定的行政区划级别
     * @return 下级行政区划ID集合
     */
    public Set<String> getDivisionIdsByParentAndLevel(String tenantId, @Nullable String parentId, @Nullable DivisionLevelEnum level) {
        // Unlike the other lookups, a blank tenant throws here instead of returning null.
        Assert.hasText(tenantId, "租户ID不能为空");
        List<DivisionDTO> allDivisions = divisionsByTenantId(tenantId);
        if (CollUtil.isEmpty(allDivisions)) {
            return new HashSet<>(0);
        }
        // Child-to-parent index used by isParentOrSelf. Divisions with a null parent are left out,
        // and a repeated id keeps its first parent.
        Map<String, String> id2ParentId = allDivisions.stream().filter(d -> Objects.nonNull(d.getParentId())).collect(Collectors.toMap(DivisionDTO::getId, DivisionDTO::getParentId, (k1, k2) -> k1));
        // Each filter is skipped when its argument is absent: a blank parentId keeps all divisions
        // and a null level keeps all levels. The parent itself passes the first filter, because
        // isParentOrSelf counts self. Example: A root, B under A, C under B; parentId A with no
        // level gives {A, B, C}. The level filter compares the enum key, as an Integer, with the
        // division's level.
        return allDivisions.stream()
                .filter(divisionDTO -> !StrUtil.isNotBlank(parentId) || isParentOrSelf(divisionDTO.getId(), parentId, id2ParentId))
                .filter(divisionDTO -> !Objects.nonNull(level) || Integer.valueOf(level.getKey()).equals(divisionDTO.getLevel()))
                .map(DivisionDTO::getId)
                .collect(Collectors.toSet());
    }

    /**
     * 判断给定的ID是否child的父级ID
     *
     * @param id2ParentId 此方法可单独用此值，作为缓存数据提升性能
     */
    private boolean isParentOrSelf(String childId, String parentId, Map<String, String> id2ParentId) {
        // An empty index returns false even when childId equals parentId. So if no division has a
        // parent, filtering by a parent id yields an empty set.
        if (StrUtil.isBlank(childId) || StrUtil.isBlank(parentId) || CollUtil.isEmpty(id2ParentId)) {
            return false;
        }
        if (childId.equals(parentId)) {
            return true;
        }
        // Climbs one step up the tree; a division missing from the index has no known parent and
        // ends the walk.
        String thisParentId = id2ParentId.get(childId);
        if (StrUtil.isBlank(thisParentId)) {
            return false;
        }
        // A division recorded as its own parent would otherwise recurse forever.
        if (thisParentId.equals(childId)) {
            return false;
        }
        if (thisParentId.equals(parentId)) {
            return true;
        }
        // Example with C→B→A and parentId A: C's parent is B, not A, so the walk recurses on B,
        // whose parent A matches and gives true.
        return isParentOrSelf(thisParentId, parentId, id2ParentId);
    }

    /**
     * 根据租户id和行政区划id，获取行政区划级别
     *
     * @param tenantId   当前租户ID
     * @param divisionId 行政区划ID
     * @return 行政区划级别
     */
    public DivisionLevelEnum getDivisionLevel(@NotBlank String tenantId, @NotBlank String divisionId) {
        DivisionDTO divisionDTO = getDivisionById(tenantId, divisionId);
        if (divisionDTO == null) {
            return null;
        }
        Integer level = divisionDTO.getLevel();
        // The conversion from the stored integer level to the enum is left to
        // DivisionLevelEnum.getByKey.
        return DivisionLevelEnum.getByKey(level);
    }


    /**
     * 根据租户id，行政区划id，以及行政区划级别，获取该行政区划隶属的指定级别行政区划id
     *
     * @param tenantId      当前租户id
     * @param thisDivisionId 当前行政区划id
     * @param divisionLevel 指定的行政区划级别
     * @return 该行政区划隶属的指定级别行政区划id
     */
    public String getParentDivisionIdByLevel(@NotBlank String tenantId, @NotBlank String thisDivisionId, @NotNull DivisionLevelEnum divisionLevel) {
        // Walks up one ancestor per recursion. Each step calls getDivisionById, which fetches the
        // full division list from the remote service again.
        DivisionDTO divisionDTO = getDivisionById(tenantId, thisDivisionId);
        if (divisionDTO == null || divisionDTO.getLevel() == null) {
            return null;
        }
        DivisionLevelEnum thisDivisionLevel = DivisionLevelEnum.getByKey(divisionDTO.getLevel());
        // Throws IllegalArgumentException if the stored level has no matching enum constant.
        Assert.notNull(thisDivisionLevel, "行政区划级别获取错误");
        // Example: a village under a town under a county, asked for the county level, recurses
        // twice and returns the county's id.
        if (divisionLevel == thisDivisionLevel) {
            return thisDivisionId;
        }
        // Reaching a division without a parent means no ancestor has the requested level, so the
        // result is null.
        if (StrUtil.isBlank(divisionDTO.getParentId())) {
            return null;
        }
        return getParentDivisionIdByLevel(tenantId, divisionDTO.getParentId(), divisionLevel);
    }

    /**
     * 获取DivisionIds
     *
     * @param tenantId 租户id
     * @param parentId 父节点
     * @param all      是否递归获取所有下级
     * @return 所有DivisionIds
     */
    public Set<String> getDivisionIdByParentId(String tenantId, String parentId, Boolean all) {

        // Calls the remote service directly, so a blank tenant is not asserted here. The returned
        // list is mutated by setDivisionIdData and must support Iterator.remove.
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId, true, null, null);
        Set<String> parentIds = Sets.newHashSet(parentId);
        // The all flag is unboxed inside setDivisionIdData, so it must not be null.
        parentIds = setDivisionIdData(parentIds, divisions, all);
        // The starting parent id is added to the result, so the set always contains it along with
        // its direct or all descendants.
        parentIds.add(parentId);
        return parentIds;
    }

    /**
     * 获取直接下级行政区划
     *
     * @param tenantId 租户id
     * @param parentId 父节点
     * @return 直接下级行政区划集合
     */
    public Set<DivisionDTO> getDivisionIdByParentIdNew(String tenantId, String parentId) {

        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId, true, null, null);

        Set<String> parentIds = Sets.newHashSet(parentId);
        // Returns only the direct children, as DTOs, of the given parent.
        return setDivisionData(parentIds, divisions);
    }

    /**
     * Collects the divisions whose parent is in parentIds and removes them from the passed list.
     * The caller's list therefore shrinks and must be mutable.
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
     * Breadth-first descent: each pass collects the children of the current frontier. It removes
     * them from the list, so later passes scan fewer entries and no division is collected twice.
     * With all true it recurses on the new frontier until a level adds nothing. Example: parent A,
     * children B and C, grandchild D under B; pass one gives {B, C}, pass two {D}, pass three
     * nothing, so the result is {B, C, D}.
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
        // With all false only the first pass counts, which gives the direct children only.
        if (all) {
            if (!CollectionUtils.isEmpty(nextSet)) {
                result.addAll(setDivisionIdData(nextSet, divisions, true));
                return result;
            }
            return result;
        }
        return result;
    }

    public Map<String,String> divisionIdNameMap(String tenantId,Boolean containsRoot, String parentId, Integer level){
        // All four arguments go to the remote service unchanged.
        List<DivisionDTO> divisionList = umsService.getDivisionList(tenantId, containsRoot, parentId, level);

        // An empty or null list gives null rather than an empty map. Divisions with a null id are
        // skipped. A repeated id makes toMap throw IllegalStateException, and a null name makes it
        // throw NullPointerException.
        if(!CollectionUtils.isEmpty(divisionList)) {
            return divisionList.stream().filter(a -> Objects.nonNull(a.getId())).
                    collect(Collectors.toMap(DivisionDTO::getId,DivisionDTO::getName));
        }
        return null;
    }

    public Map<String,String> orgIdNameMap(String tenantId){
        // A blank tenant throws through orgsByTenantId's assertion.
        List<DeptOrgDetailDTO> list = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        // The same toMap rules apply: a repeated id or a null name throws.
        return list.stream().filter(a ->  Objects.nonNull(a.getId())).collect(Collectors.toMap(DeptOrgDetailDTO::getId,DeptOrgDetailDTO::getName));
    }

    /**
     * 判断用户是否具有某些功能的权限
     *
     * @param userId        用户ID，NotBlank
     * @param functionCodes 功能代码集合，非空
     * @return 集合内，有权限的功能代码子集
     */
    public Set<String> hasFunctions(String userId, Set<String> functionCodes) {
        // Pure delegation; the shown code does not use a tenant for this permission check.
        return umsService.hasFunctions(userId, functionCodes);
    }

    /**
     * Builds a user list with userId's own entry placed first and all other users after it, in
     * tenant list order. When functionCode is non-empty, only users holding that function are
     * kept. Example: users u1, u2, u3 all permitted and userId u2 give [u2, u1, u3]. The
     * permission check makes one remote call per user in each loop, up to two per user in all.
     * userId must be non-null.
     */
    public List<UserStaffDetailDTO> getUserStaffByFunctionCode(String tenantId, String userId, String functionCode) {

        List<UserStaffDetailDTO> list = Lists.newArrayList();

        // A blank tenant throws here, since this path has no blank check before the wrapper.
        List<UserStaffDetailDTO> dtoList =  usersByTenantId(tenantId);
        for (UserStaffDetailDTO dto : dtoList) {
            if (StrUtil.isNotEmpty(functionCode)) {
                Set<String> set = hasFunctions(dto.getId(), Sets.newHashSet(functionCode));
                if (CollUtil.isEmpty(set)) {
                    continue;
                }
            }

            // The first pass keeps only the caller's own record, so it always leads the list.
            if (!userId.equals(dto.getId())) {
                continue;
            }

            list.add(dto);
        }

        for (UserStaffDetailDTO dto : dtoList) {
            if (StrUtil.isNotEmpty(functionCode)) {
                Set<String> set = hasFunctions(dto.getId(), Sets.newHashSet(functionCode));
                if (CollUtil.isEmpty(set)) {
                    continue;
                }
            }

            // The second pass skips the caller's own record, which prevents it from being added
            // twice.
            if (userId.equals(dto.getId())) {
                continue;
            }

            list.add(dto);
        }

        return list;
    }

    public UserStaffDetailDTO getUserStaffByStaffId(String tenantId, String staffId) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(staffId)) {
            return null;
        }
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }

        // Matches on staffId rather than the user id used by getUserById; the first match in list
        // order wins.
        Optional<UserStaffDetailDTO> first = usersByTenantId.stream().filter(userStaffDetailDTO -> userStaffDetailDTO.getStaffId().equals(staffId)).findFirst();
        return first.orElse(null);
    }

    /**
     * Builds a staffId-to-staff-name map. Unlike getUserByIds, an empty id set returns null, not
     * everything. The tenant list is fetched before the id set is checked.
     */
    public Map<String, String> getUserMapByIds(String tenantId, Set<String> idList){

        if (StrUtil.isBlank(tenantId)) {
            return null;
        }
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        if (CollUtil.isEmpty(idList)) {
            return null;
        }

        Map<String, String> userMap = Maps.newHashMap();
        for (UserStaffDetailDTO dto : usersByTenantId) {
            if (!idList.contains(dto.getStaffId())) {
                continue;
            }
            // Several users sharing a staffId collapse to one entry, holding the last one's name.
            userMap.put(dto.getStaffId(), dto.getStaffName());
        }

        return userMap;
    }

    /**
     * Same as getUserMapByIds, but keyed and filtered by user id instead of staff id.
     */
    public Map<String, String> getUserMapByUserIds(String tenantId, Set<String> idList){

        if (StrUtil.isBlank(tenantId)) {
            return null;
        }
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        if (CollUtil.isEmpty(idList)) {
            return null;
        }

        Map<String, String> userMap = Maps.newHashMap();
        for (UserStaffDetailDTO dto : usersByTenantId) {
            if (!idList.contains(dto.getId())) {
                continue;
            }
            // A repeated user id keeps the last staff name seen.
            userMap.put(dto.getId(), dto.getStaffName());
        }

        return userMap;
    }


}
