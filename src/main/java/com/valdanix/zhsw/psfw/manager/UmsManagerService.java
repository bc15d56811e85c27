/*
 * Wraps the injected user management client with tenant-scoped lookups of users, divisions,
 * organizations, roles and parameter settings, plus message sending and function checks. Most
 * lookups fetch the tenant's whole list from the client on each call and then scan it in memory,
 * so a name-by-id getter costs one list fetch, and a recursive walk costs one fetch per step.
 * Blank inputs usually yield null, except where Assert.hasText guards a list fetcher and throws
 * instead. Hierarchy helpers build the descendant set of a division or organization by matching
 * parent ids generation by generation, removing matched entries from the fetched list as they go.
 */
package com.valdanix.zhsw.psfw.manager;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.third.ThirdMessageSendDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.zhsw.psfw.enums.DivisionLevelEnum;
import com.valdanix.zhsw.psfw.dto.DictDataDTO;

import java.util.HashMap;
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
 * Access to the user management (UMS) service: users, divisions, organizations, roles and parameters.
 */
@Service
public class UmsManagerService {


    /**
     * Client for the user management service; it is the only data source this class reads from.
     */
    @Resource
    private IUmsService umsService;

    /**
     * Object codes recognised by mapDictData; any other code yields an empty map.
     */
    public static final String SDK_OBJECT_CODE_PARAM_SETTING = "PARAM_SETTING";
    public static final String SDK_OBJECT_CODE_DIVISION = "DIVISION";
    public static final String SDK_OBJECT_CODE_DEPT_ORG = "DEPT_ORG";
    public static final String SDK_OBJECT_CODE_STAFF = "STAFF";
    public static final String SDK_OBJECT_CODE_USER = "USER";



    /**
     * Loads dictionary data for the given SDK object code.
     *
     * @param sdkObjectCode    SDK object code
     * @param tenantId         tenant id
     * @param parameters       extra parameters (parameter type code for PARAM_SETTING)
     * @return dictionary entries by key
     */
    public Map<String, DictDataDTO> mapDictData(String sdkObjectCode, String tenantId, String parameters) {
        // Each branch maps the fetched records to key/name pairs, keyed by code or id. A null
        // sdkObjectCode makes the string switch throw NullPointerException.
        switch (sdkObjectCode) {

            case SDK_OBJECT_CODE_PARAM_SETTING:
                // Duplicate parameter codes keep the first entry because of the merge function.
                return umsService.getByParamTypeCode(tenantId, parameters).stream()
                        .map(r -> new DictDataDTO(r.getParmCode(), r.getParmName()))
                                .collect(Collectors.toMap(
                                        DictDataDTO::getKey,
                                        r -> r,(r1, r2) -> r1));

            case SDK_OBJECT_CODE_DIVISION:
                // This branch and the department, staff and user branches have no merge function,
                // so Collectors.toMap throws IllegalStateException if two records share an id.
                return umsService.getDivisionList(tenantId,true, null,null).stream()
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

            // Unknown codes get a new mutable empty map rather than null.
            default: return Maps.newHashMap();

        }
    }

    public List<UserStaffDetailDTO> usersByTenantId(String tenantId){
        // Throws IllegalArgumentException on a null, empty or whitespace-only tenant id, before
        // any client call is made.
        Assert.hasText(tenantId, "\u79df\u6237ID\u4e0d\u80fd\u4e3a\u7a7a");
        return umsService.getusersbycondiction(tenantId);
    }

    public void sendMsg(ThirdMessageSendDTO messageSendDTO) {
        umsService.sendThirdMessage(messageSendDTO);
    }

    public Map<String,String> getUserMapByTenantId(String tenantId) {
        List<UserStaffDetailDTO> userList = usersByTenantId(tenantId);
        if (CollUtil.isNotEmpty(userList)) {
            // Keyed by staff id, with the user id as the value; if two users share a staff id, the
            // first in list order wins. Example: users (id u1, staff s1) and (id u2, staff s1)
            // give {s1=u1}.
            return userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, UserStaffDetailDTO::getId, (e1, e2) -> e1));
        }
        // A null or empty user list gives an empty map, not null.
        return new HashMap<>(16);
    }

    public Map<String, UserStaffDetailDTO> getUserStaffDetailMapByTenantId(String tenantId) {
        List<UserStaffDetailDTO> userList = usersByTenantId(tenantId);
        if (CollUtil.isNotEmpty(userList)) {
            // Keyed by user id, keeping the first occurrence on duplicates; building this once
            // avoids the per-lookup fetch that getUserById makes.
            return userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, (t) -> t, (e1, e2) -> e1));
        }
        return new HashMap<>(16);
    }


    public List<DivisionDTO> divisionsByTenantId (String tenantId){
        Assert.hasText(tenantId, "\u79df\u6237ID\u4e0d\u80fd\u4e3a\u7a7a");
        // true, null, null fill the same containsRoot, parentId and level slots that
        // divisionIdNameMap passes explicitly.
        return umsService.getDivisionList(tenantId,true, null,null);
    }

    public List<TenantRoleDTO> rolesByTenantId (@NotBlank String tenantId){
        Assert.hasText(tenantId, "\u79df\u6237ID\u4e0d\u80fd\u4e3a\u7a7a");
        return umsService.listAllTenantRoles(tenantId);
    }

    public List<DeptOrgDetailDTO> orgsByTenantId (String tenantId){
        Assert.hasText(tenantId, "\u79df\u6237ID\u4e0d\u80fd\u4e3a\u7a7a");
        return umsService.findOrgList(tenantId);
    }

    /**
     * Finds a user by id.
     *
     * @param tenantId   tenant id
     * @param userId     user id
     * @return the user, or null if not found
     */
    public UserStaffDetailDTO getUserById(String tenantId, String userId) {
        // Blank ids return null here before usersByTenantId's assertion could throw, so this
        // getter does not fail on blank input.
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(userId)) {
            return null;
        }
        // Fetches the tenant's entire user list for a single lookup.
        final List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        // Linear scan; the first user whose id matches is returned.
        final Optional<UserStaffDetailDTO> first = usersByTenantId.stream()
                .filter(userStaffDetailDTO -> userStaffDetailDTO.getId().equals(userId))
                .findFirst();

        return first.orElse(null);
    }

    /**
     * Finds users by ids; all users of the tenant when no ids are given.
     *
     * @param tenantId tenant id
     * @param idList    user ids
     */
    public List<UserStaffDetailDTO> getUserByIds(String tenantId, List<String> idList) {
        // Returns null for a blank tenant or an empty user list. It returns the full list when
        // idList is null or empty, so an empty filter means no filtering.
        if (StrUtil.isBlank(tenantId)) {
            return null;
        }
        final List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if (CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        if (CollUtil.isEmpty(idList)) {
            return usersByTenantId;
        }
        // idList.contains is a linear search, so cost grows with the number of users times the
        // number of ids.
        return usersByTenantId.stream()
                .filter(a -> idList.contains(a.getId()))
                .collect(Collectors.toList());
    }



    /**
     * Gets the staff name of a user.
     *
     * @param tenantId tenant id
     * @param userId    user id
     * @return staff name
     */
    public String getUserNameById(String tenantId, String userId) {
        // A null result covers both a missing user and a user with no staff name.
        final UserStaffDetailDTO userById = getUserById(tenantId, userId);
        if (userById == null) {
            return null;
        }
        return userById.getStaffName();
    }

    /**
     * Finds a division by id.
     *
     * @param tenantId tenant id
     * @param divisionId    division id
     * @return the division
     */
    public DivisionDTO getDivisionById(@NotBlank String tenantId, @NotBlank String divisionId) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(divisionId)) {
            return null;
        }
        // Same fetch-and-scan pattern as getUserById, over the tenant's divisions.
        final List<DivisionDTO> all = divisionsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }
        final Optional<DivisionDTO> first = all.stream()
                .filter(item -> item.getId().equals(divisionId))
                .findFirst();
        return first.orElse(null);

    }

    /**
     * Gets a division name by id.
     *
     * @param tenantId tenant id
     * @param divisionId    division id
     * @return division name
     */
    public String getDivisionNameById(@NotBlank String tenantId, @NotBlank String divisionId) {
        DivisionDTO divisionDTO = getDivisionById(tenantId, divisionId);
        return divisionDTO == null ? null : divisionDTO.getName();
    }


    /**
     * Finds a division by name.
     *
     * @param tenantId tenant id
     * @param divisionName    division name
     * @return the division
     */
    public DivisionDTO getDivisionByName(@NotBlank String tenantId, @NotBlank String divisionName) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(divisionName)) {
            return null;
        }
        // Names are compared exactly and case-sensitively; when names repeat, the first division
        // in list order is returned.
        final List<DivisionDTO> all = divisionsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }
        final Optional<DivisionDTO> first = all.stream()
                .filter(item -> item.getName().equals(divisionName))
                .findFirst();
        return first.orElse(null);

    }

    /**
     * Gets a division id by name.
     *
     * @param tenantId tenant id
     * @param divisionName    division name
     * @return division id
     */
    public String getDivisionIdByName(@NotBlank String tenantId, @NotBlank String divisionName) {
        // Null when no division has exactly this name.
        DivisionDTO divisionDTO = getDivisionByName(tenantId, divisionName);
        return divisionDTO == null ? null : divisionDTO.getId();
    }

    /**
     * Gets an organization name by id.
     *
     * @param tenantId tenant id
     * @param id    organization id
     * @return organization name
     */
    public String getOrgNameById(String tenantId, String id) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(id)) {
            return null;
        }
        // Organizations come from findOrgList, not from the loadDepartments list used by
        // mapDictData's DEPT_ORG branch.
        final List<DeptOrgDetailDTO> all = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }
        final Optional<DeptOrgDetailDTO> first = all.stream()
                .filter(item -> item.getId().equals(id))
                .findFirst();
        // Maps the match to its name; null when no organization has the id.
        return first.map(DeptOrgDetailDTO::getName).orElse(null);
    }

    /**
     * Gets an organization id by name.
     *
     * @param tenantId tenant id
     * @param orgName    organization name
     * @return organization id
     */
    public String getOrgIdByName(String tenantId, String orgName) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(orgName)) {
            return null;
        }
        final List<DeptOrgDetailDTO> all = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(all)) {
            return null;
        }
        // When names repeat, the first exact match in list order wins.
        final Optional<DeptOrgDetailDTO> first = all.stream()
                .filter(item -> item.getName().equals(orgName))
                .findFirst();
        return first.map(DeptOrgDetailDTO::getId).orElse(null);
    }

    public String getRoleNameByCode(String tenantId, String roleCode) {
        // hasBlank is true if either argument is blank, so both are required.
        if (StrUtil.hasBlank(tenantId, roleCode)) {
            return null;
        }
        final List<TenantRoleDTO> tenantRoleList = rolesByTenantId(tenantId);
        if (CollUtil.isEmpty(tenantRoleList)) {
            return null;
        }
        // roleCode is the receiver of equals, so roles whose code is null are skipped rather than
        // causing a failure.
        final Optional<TenantRoleDTO> first = tenantRoleList.stream()
                .filter(tenantRoleDTO -> roleCode.equals(tenantRoleDTO.getCode()))
                .findFirst();
        return first.map(TenantRoleDTO::getName).orElse(null);
    }


    public String getUserOrgId(@NotBlank String tenantId, @NotBlank String userId) {
        // Blank ids or an unknown user give null.
        UserStaffDetailDTO userById = getUserById(tenantId, userId);
        if (userById == null) {
            return null;
        }

        // prefer the organization id, fall back to the department id
        String orgId = userById.getOrgId();
        String departmentId = userById.getDepartmentId();
        if (StrUtil.isNotBlank(orgId)) {
            return orgId;
        }
        return departmentId;
    }

    /**
     * Gets the ids of divisions under a parent division, optionally restricted to a level.
     *
     * @param tenantId   tenant id
     * @param parentId      parent division id, or null for all
     * @param level      division level, or null for all
     * @return division ids
     */
    public Set<String> getDivisionIdsByParentAndLevel(String tenantId, @Nullable String parentId, @Nullable DivisionLevelEnum level) {

        // Unlike the by-id getters, a blank tenant throws here instead of returning null.
        Assert.hasText(tenantId, "\u79df\u6237ID\u4e0d\u80fd\u4e3a\u7a7a");
        final List<DivisionDTO> allDivisions = divisionsByTenantId(tenantId);
        if (CollUtil.isEmpty(allDivisions)) {
            return new HashSet<>(0);
        }
        // A child-to-parent map is built once, so each ancestry check uses map lookups instead of
        // refetching; duplicate ids keep the first parent.
        final Map<String, String> id2ParentId = allDivisions.stream()
                .collect(Collectors.toMap(DivisionDTO::getId, DivisionDTO::getParentId, (k1, k2) -> k1));

        // Both filters are optional: a blank parentId or a null level lets every division through
        // that filter. The parent filter keeps the parent itself and all its descendants. Example:
        // A (no parent), B (parent A) and C (parent B) with parentId A give {A, B, C}; with
        // parentId B they give {B, C}. The level filter boxes level.getKey() as an Integer, so a
        // division with a null level never passes when a level is given.
        return allDivisions.stream()
                .filter(divisionDTO -> !StrUtil.isNotBlank(parentId) || isParentOrSelf(divisionDTO.getId(), parentId, id2ParentId))
                .filter(divisionDTO -> !Objects.nonNull(level) || Integer.valueOf(level.getKey()).equals(divisionDTO.getLevel()))
                .map(DivisionDTO::getId)
                .collect(Collectors.toSet());
    }

    /**
     * Walks up the parent chain to check whether parentId is childId itself or one of its ancestors.
     */
    private boolean isParentOrSelf(String childId, String parentId, Map<String, String> id2ParentId) {
        // Blank ids or an empty map answer false.
        if (StrUtil.isBlank(childId) || StrUtil.isBlank(parentId) || CollUtil.isEmpty(id2ParentId)) {
            return false;
        }

        // A division counts as matching itself, which is why the parent survives the filter in
        // getDivisionIdsByParentAndLevel.
        if (childId.equals(parentId)) {
            return true;
        }
        final String thisParentId = id2ParentId.get(childId);
        // A root, meaning a division with no parent, ends the walk with false.
        if (StrUtil.isBlank(thisParentId)) {
            return false;
        }
        // A division recorded as its own parent also ends the walk, so that self-loop does not
        // recurse forever.
        if (thisParentId.equals(childId)) {
            return false;
        }
        if (thisParentId.equals(parentId)) {
            return true;
        }
        // Recurses one level up, so depth equals the distance from childId to the root. Trace for
        // C→B→A with target A: C≠A, its parent B≠A, recurse on B, whose parent A matches, so the
        // result is true.
        return isParentOrSelf(thisParentId, parentId, id2ParentId);

    }

    /**
     * Gets the level of a division.
     *
     * @param tenantId   tenant id
     * @param divisionId    division id
     * @return division level
     */
    public DivisionLevelEnum getDivisionLevel(@NotBlank String tenantId, @NotBlank String divisionId) {
        // Null when the division is missing; otherwise whatever DivisionLevelEnum.getByKey returns
        // for its level.
        DivisionDTO divisionDTO = this.getDivisionById(tenantId, divisionId);
        if (divisionDTO == null) {
            return null;
        }
        Integer level = divisionDTO.getLevel();
        return DivisionLevelEnum.getByKey(level);
    }


    /**
     * Finds the division of the given level among the division itself and its ancestors.
     *
     * @param tenantId         tenant id
     * @param thisDivisionId   division id
     * @param divisionLevel    wanted division level
     * @return the parent division id  by level
     */
    public String getParentDivisionIdByLevel(@NotBlank String tenantId, @NotBlank String thisDivisionId,
                                             @NotNull DivisionLevelEnum divisionLevel) {

        // Each recursion step refetches the division list through getDivisionById, so the walk
        // costs one fetch per division visited.
        DivisionDTO divisionDTO = this.getDivisionById(tenantId, thisDivisionId);
        if (divisionDTO == null || divisionDTO.getLevel() == null) {
            return null;
        }

        DivisionLevelEnum thisDivisionLevel = DivisionLevelEnum.getByKey(divisionDTO.getLevel());
        // A level key that getByKey cannot map fails with IllegalArgumentException instead of
        // returning null.
        Assert.notNull(thisDivisionLevel, "\u884c\u653f\u533a\u5212\u7ea7\u522b\u83b7\u53d6\u9519\u8bef");
        // The starting division can itself be the answer. Example: D3 (parent D2) up to D1 (no
        // parent), asking for D1's level: D3 and D2 do not match, so the call recurses twice and
        // returns D1's id. If the root is reached without a match, the result is null.
        if (divisionLevel == thisDivisionLevel) {
            return thisDivisionId;
        }
        if (StrUtil.isBlank(divisionDTO.getParentId())) {
            return null;
        }
        return this.getParentDivisionIdByLevel(tenantId, divisionDTO.getParentId(), divisionLevel);
    }

    public Set<String> getDivisionIdByParentId(String tenantId, String parentId, Boolean all) {
        // Fetches directly from the client rather than through divisionsByTenantId, so no
        // tenant-id assertion is made.
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId,true, null,null);
        Set<String> parentIds = Sets.newHashSet(parentId);
        // setDivisionIdData removes matched divisions from this list as it goes.
        parentIds = setDivisionIdData(parentIds, divisions, all);
        // The parent id is added back because the helper returns only descendants. Example: P with
        // children X and Y, and grandchild Z under X: all=false gives {P, X, Y}; all=true gives
        // {P, X, Y, Z}.
        parentIds.add(parentId);
        return parentIds;
    }

    public Set<DivisionDTO> getDivisionIdByParentIdNew(String tenantId, String parentId) {
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId,true, null,null);
        Set<String> parentIds = Sets.newHashSet(parentId);
        // Only direct children are returned, as DTOs, and the parent itself is not included.
        Set<DivisionDTO> result = setDivisionData(parentIds, divisions);
        return result;
    }

    /**
     * Single pass over the list, collecting divisions whose parent is in parentIds.
     */
    private Set<DivisionDTO> setDivisionData(Set<String> parentIds, List<DivisionDTO> divisions) {
        Iterator<DivisionDTO> iterator = divisions.iterator();
        Set<DivisionDTO> result = Sets.newHashSet();
        while (iterator.hasNext()) {
            DivisionDTO divisionDTO = iterator.next();
            if (parentIds.contains(divisionDTO.getParentId())) {
                result.add(divisionDTO);
                // Removal goes through the iterator so the loop does not throw
                // ConcurrentModificationException; the list must support removal.
                iterator.remove();
            }
        }
        return result;
    }

    /**
     * Breadth-first descent: each call matches the children of the current generation, then
     * recurses with them as the next parents.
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
                // Removing matched entries shrinks the list each generation and ensures each
                // division is collected at most once.
                iterator.remove();
            }
        }
        // all is unboxed, so a null Boolean throws NullPointerException. false stops after the
        // direct children; true recurses until a generation finds no children.
        if (all) {
            if (!CollectionUtils.isEmpty(nextSet)) {
                result.addAll(setDivisionIdData(nextSet, divisions, true));
                return result;
            }
            return result;
        } else {
            return result;
        }
    }

    public Map<String, String> divisionIdNameMap(String tenantId,Boolean containsRoot, String parentId,Integer level) {
        // All four filters are passed straight through to the client.
        List<DivisionDTO> divisionList = umsService.getDivisionList(tenantId, containsRoot, parentId, level);
        if (!CollectionUtils.isEmpty(divisionList)) {
            // Divisions with a null id are dropped; Collectors.toMap still throws on duplicate ids
            // or a null name.
            return divisionList.stream().filter(a -> Objects.nonNull(a.getId()))
                    .collect(Collectors.toMap(DivisionDTO::getId, DivisionDTO::getName));
        }
        // Returns null, not an empty map, when nothing is found.
        return null;
    }

    public Map<String,String> orgIdNameMap(String tenantId) {
        // orgsByTenantId asserts the tenant id, so a blank one throws rather than returning null;
        // an empty result returns null.
        List<DeptOrgDetailDTO> list = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        // Same null-id filter and toMap rules as divisionIdNameMap.
        return list.stream().filter(a -> Objects.nonNull(a.getId()))
                .collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName));
    }

    public Set<String> hasFunctions(String userId, Set<String> functionCodes) {
        // getUserStaffByFunctionCode treats an empty result as meaning the user lacks the
        // function.
        return umsService.hasFunctions(userId, functionCodes);
    }

    /**
     * Gets the users holding the given function code; the given user comes first, then the others.
     * @param tenantId
     * @param userId
     * @param functionCode
     * @return
     */
    public List<UserStaffDetailDTO> getUserStaffByFunctionCode(String tenantId, String userId, String functionCode) {
        // Two passes over the same user list put the user with userId first and every other
        // qualifying user after it, in list order. Example: users u1, u2 and u3 all holding the
        // function, with userId u2, give [u2, u1, u3].
        List<UserStaffDetailDTO> list = Lists.newArrayList();
        // Both userId and this list are dereferenced by the loops below.
        List<UserStaffDetailDTO> dtoList = usersByTenantId(tenantId);
        for (UserStaffDetailDTO dto : dtoList) {
            // A null or empty functionCode skips the check, so every user qualifies.
            if (StrUtil.isNotEmpty(functionCode)) {
                // hasFunctions is called once per user in each pass, so each user is checked
                // twice.
                Set<String> set = hasFunctions(dto.getId(), Sets.newHashSet(functionCode));
                if (CollUtil.isEmpty(set)) {
                    continue;
                }
            }
            if (userId.equals(dto.getId())) {
                list.add(dto);
            } else {
                continue;
            }
        }
        for (UserStaffDetailDTO dto : dtoList) {
            if (StrUtil.isNotEmpty(functionCode)) {
                Set<String> set = hasFunctions(dto.getId(), Sets.newHashSet(functionCode));
                if (CollUtil.isEmpty(set)) {
                    continue;
                }
            }
            if (userId.equals(dto.getId())) {
                continue;
            } else {
                list.add(dto);
            }
        }
        return list;
    }

    /**
     * Gets a user by id.
     *
     * @param tenantId
     * @param userId
     * @return
     */
    public UserStaffDetailDTO getUserStaffById(String tenantId, String userId) {
        // Alias of getUserById, with the same null rules.
        return getUserById(tenantId, userId);
    }

    /**
     * Gets the ids of an organization and its children (all descendants when all is true).
     * @param tenantId
     * @param parentId
     * @param all
     * @return
     */
    public Set<String> getOrgIdByParentId(String tenantId, String parentId, Boolean all) {
        // Same structure as getDivisionIdByParentId, over organizations: descendants come from
        // setOrgIdData, then the parent id is added back.
        List<DeptOrgDetailDTO> orgs = umsService.findOrgList(tenantId);
        Set<String> parentIds = Sets.newHashSet(parentId);
        parentIds = setOrgIdData(parentIds, orgs, all);
        parentIds.add(parentId);
        return parentIds;
    }

    /**
     * Mirrors setDivisionIdData: it matches the current generation's children, removes them from
     * orgs, and recurses only when all is true and new children were found.
     */
    private Set<String> setOrgIdData(Set<String> parentIds, List<DeptOrgDetailDTO> orgs, Boolean all) {
        Iterator<DeptOrgDetailDTO> iterator = orgs.iterator();
        Set<String> nextSet = Sets.newHashSet();
        Set<String> result = Sets.newHashSet();
        while (iterator.hasNext()) {
            DeptOrgDetailDTO orgDTO = iterator.next();
            if (parentIds.contains(orgDTO.getParentId())) {
                result.add(orgDTO.getId());
                nextSet.add(orgDTO.getId());
                iterator.remove();
            }
        }
        if (all) {
            if (!CollectionUtils.isEmpty(nextSet)) {
                result.addAll(setOrgIdData(nextSet, orgs, true));
                return result;
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * Maps parameter codes to names for a parameter type.
     * @param tenantId
     * @param typeCode
     * @return
     */
    public Map<String, String> getParamCodeNameMap(String tenantId, String typeCode) {
        // The fetched list is streamed directly, so it must be non-null.
        List<ParamSettingDTO> paramSettingDtoList = umsService.getByParamTypeCode(tenantId, typeCode);
        // On duplicate parameter codes the later entry wins, unlike mapDictData, which keeps the
        // first.
        Map<String, String> paramCodeNameMap = paramSettingDtoList.stream().collect(Collectors.toMap(ParamSettingDTO::getParmCode, ParamSettingDTO::getParmName, (key1, key2) -> key2));
        return paramCodeNameMap == null ? Maps.newHashMap() : paramCodeNameMap;
    }

}
