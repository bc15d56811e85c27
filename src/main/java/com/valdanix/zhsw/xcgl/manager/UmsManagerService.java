/*
 * Wraps the injected IUmsService client with per-tenant lookups for users, administrative
 * divisions, organisations and departments, roles and work elements. Most lookups fetch the
 * tenant's full list from the service on every call, then filter, index or walk it in memory, so
 * nothing is cached between calls. Division and organisation hierarchies are followed through
 * parent-id links, upward to collect ancestors or downward to collect descendants, mostly by
 * recursion. Methods differ on empty input: some throw through Assert, some return null, some
 * return empty collections. A few methods fill caller-supplied sets, maps or objects instead of
 * returning everything.
 */
package com.valdanix.zhsw.xcgl.manager;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementListDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementSearchDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.zhsw.xcgl.dto.DictDataDTO;
import com.valdanix.zhsw.xcgl.enums.DivisionLevelEnum;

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

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

@Service
public class UmsManagerService {

    /**
     * The only collaborator; every remote read in this class goes through this client, and the
     * class holds no other state.
     */
    @Resource
    private IUmsService umsService;

    /**
     * Codes accepted by mapDictData; each picks one remote source, matched by exact,
     * case-sensitive string comparison in the switch.
     */
    public static final String SDK_OBJECT_CODE_PARAM_SETTING = "PARAM_SETTING";
    public static final String SDK_OBJECT_CODE_DIVISION = "DIVISION";
    public static final String SDK_OBJECT_CODE_DEPT_ORG = "DEPT_ORG";
    public static final String SDK_OBJECT_CODE_STAFF = "STAFF";
    public static final String SDK_OBJECT_CODE_USER = "USER";

    /**
     * 外部数据字典
     *
     * @param sdkObjectCode
     * @param tenantId
     * @param parameters
     */
    public Map<String, DictDataDTO> mapDictData(String sdkObjectCode, String tenantId, String parameters) {
        // A null sdkObjectCode throws NullPointerException here, because a switch on a String
        // dereferences it; an unknown code falls to the default branch instead.
        switch (sdkObjectCode) {
            case SDK_OBJECT_CODE_PARAM_SETTING:
                // The parameters string is passed as the parameter type code. This is the only
                // branch with a merge function, so duplicate parameter codes keep the first entry,
                // while the other branches throw IllegalStateException on duplicate ids.
                return umsService.getByParamTypeCode(tenantId, parameters).stream().map(r -> new DictDataDTO(r.getParmCode(), r.getParmName())).collect(Collectors.toMap(DictDataDTO::getKey, r -> r, (r1, r2) -> r1));
            case SDK_OBJECT_CODE_DIVISION:
                return umsService.getDivisionList(tenantId, true, null, null).stream().map(r -> new DictDataDTO(r.getId(), r.getName())).collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            case SDK_OBJECT_CODE_DEPT_ORG:
                return umsService.loadDepartments(tenantId).stream().map(r -> new DictDataDTO(r.getId(), r.getText())).collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            case SDK_OBJECT_CODE_STAFF:
                return umsService.loadStaffsByFilter(tenantId).stream().map(r -> new DictDataDTO(r.getId(), r.getName())).collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            case SDK_OBJECT_CODE_USER:
                return umsService.getusersbycondiction(tenantId).stream().map(r -> new DictDataDTO(r.getId(), r.getStaffName())).collect(Collectors.toMap(DictDataDTO::getKey, Function.identity()));
            default:
                // Unknown codes yield an empty mutable map rather than null, so callers can always
                // call get on the result.
                return Maps.newHashMap();
        }
    }

    public List<UserStaffDetailDTO> usersByTenantId(String tenantId) {
        // Throws IllegalArgumentException for a null, empty or whitespace-only tenant id, so every
        // method built directly on this one fails fast rather than returning null.
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.getusersbycondiction(tenantId);
    }

    /**
     * 租户下的用户，按用户id和人员id都可取到
     */
    public Map<String, UserStaffDetailDTO> getUserAndStaffMapByTenantId(String tenantId) {
        // The map mixes two id spaces. Staff ids use putIfAbsent and user ids use put, so when a
        // staff id equals another user's id, the user-id entry wins whatever the order. For
        // example, with A(id u1, staff s1) and B(id s1), key s1 ends up as B whether A or B comes
        // first.
        Map<String, UserStaffDetailDTO> map = new HashMap<>();
        for (UserStaffDetailDTO user : usersByTenantId(tenantId)) {
            if (Objects.nonNull(user.getStaffId())) {
                map.putIfAbsent(user.getStaffId(), user);
            }
            if (Objects.nonNull(user.getId())) {
                map.put(user.getId(), user);
            }
        }
        return map;
    }

    public List<DivisionDTO> divisionsByTenantId( String tenantId) {
        // Passes true in the slot that divisionIdNameMap calls containsRoot, and no parent or
        // level filter, so the whole division list of the tenant comes back.
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.getDivisionList(tenantId,true,null,null);
    }

    public List<TenantRoleDTO> rolesByTenantId( @NotBlank String tenantId) {
        // The Assert does the check even when bean validation of the @NotBlank parameter does not
        // run.
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.listAllTenantRoles(tenantId);
    }

    public List<DeptOrgDetailDTO> orgsByTenantId( String tenantId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        return umsService.findOrgList(tenantId);
    }

    public UserStaffDetailDTO getUserById(String tenantId, String userId) {
        // Blank ids return null before any remote call, unlike usersByTenantId, which throws.
        // Otherwise the whole user list is fetched and scanned linearly for the first exact id
        // match.
        if(StrUtil.isBlank(tenantId) || StrUtil.isBlank(userId)) {
            return null;
        }
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if(CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        Optional<UserStaffDetailDTO> first = usersByTenantId
                .stream().filter(userStaffDetailDTO -> userStaffDetailDTO.getId().equals(userId)).findFirst();
        return first.orElse(null);
    }

    public List<UserStaffDetailDTO> getUserByIds(String tenantId, List<String> idList) {
        // An empty or null idList returns every user of the tenant, not an empty list, while a
        // blank tenant or an empty user list returns null.
        if(StrUtil.isBlank(tenantId)) {
            return null;
        }
        List<UserStaffDetailDTO> usersByTenantId = usersByTenantId(tenantId);
        if(CollUtil.isEmpty(usersByTenantId)) {
            return null;
        }
        if (CollUtil.isEmpty(idList)) {
            return usersByTenantId;
        }
        return usersByTenantId
                .stream().filter(a -> idList.contains(a.getId())).collect(Collectors.toList());
    }

    public String getUserNameById(String tenantId, String userId) {
        UserStaffDetailDTO userById = getUserById(tenantId, userId);
        if(userById == null) {
            return null;
        }
        // The staff name serves as the user's display name; null when the user is not found.
        return userById.getStaffName();
    }

    public DivisionDTO getDivisionById(@NotBlank String tenantId, @NotBlank String divisionId) {
        // Blank arguments short-circuit to null, so the @NotBlank annotations are not relied on.
        // The first division with an exactly equal id wins.
        if(StrUtil.isBlank(tenantId) || StrUtil.isBlank(divisionId)) {
            return null;
        }
        List<DivisionDTO> all = divisionsByTenantId( tenantId);
        if(CollUtil.isEmpty(all)) {
            return null;
        }
        Optional<DivisionDTO> first = all.stream()
                .filter(item -> item.getId().equals(divisionId)).findFirst();
        return first.orElse(null);
    }

    public String getDivisionNameById(@NotBlank String tenantId, @NotBlank String divisionId) {
        DivisionDTO divisionDTO = getDivisionById(tenantId, divisionId);
        return divisionDTO == null ? null : divisionDTO.getName();
    }

    public DivisionDTO getDivisionByName(@NotBlank String tenantId, @NotBlank String divisionName) {
        // Name matching is exact and case-sensitive; when several divisions share a name, the
        // first in service order is returned.
        if(StrUtil.isBlank(tenantId) || StrUtil.isBlank(divisionName)) {
            return null;
        }
        List<DivisionDTO> all = divisionsByTenantId( tenantId);
        if(CollUtil.isEmpty(all)) {
            return null;
        }
        Optional<DivisionDTO> first = all.stream()
                .filter(item -> item.getName().equals(divisionName)).findFirst();
        return first.orElse(null);
    }

    public String getDivisionIdByName(@NotBlank String tenantId, @NotBlank String divisionName) {
        DivisionDTO divisionDTO = getDivisionByName(tenantId, divisionName);
        return divisionDTO == null ? null : divisionDTO.getId();
    }

    public String  getOrgNameById(String tenantId, String id) {
        // Returns null for blank input, no organisations, or no id match; otherwise the name of
        // the first match.
        if(StrUtil.isBlank(tenantId) || StrUtil.isBlank(id)) {
            return null;
        }
        List<DeptOrgDetailDTO> all = orgsByTenantId(tenantId);
        if(CollUtil.isEmpty(all)) {
            return null;
        }
        Optional<DeptOrgDetailDTO> first = all.stream()
                .filter(item -> item.getId().equals(id)).findFirst();
        return first.map(DeptOrgDetailDTO::getName).orElse(null);
    }

    public String getOrgIdByName(String tenantId, String orgName) {
        // Reverse of getOrgNameById: the first organisation whose name equals orgName exactly
        // supplies the id.
        if(StrUtil.isBlank(tenantId) || StrUtil.isBlank(orgName)) {
            return null;
        }
        List<DeptOrgDetailDTO> all = orgsByTenantId(tenantId);
        if(CollUtil.isEmpty(all)) {
            return null;
        }
        Optional<DeptOrgDetailDTO> first = all.stream()
                .filter(item -> item.getName().equals(orgName)).findFirst();
        return first.map(DeptOrgDetailDTO::getId).orElse(null);
    }

    public Map<String, String> getRoleName(String tenantId) {
        // Returns null, not an empty map, for a blank tenant or no roles. Duplicate role codes
        // make toMap throw IllegalStateException, and a null role name throws
        // NullPointerException.
        if(StrUtil.hasBlank(tenantId)) {
            return null;
        }
        List<TenantRoleDTO> tenantRoleList = rolesByTenantId( tenantId);
        if(CollUtil.isEmpty(tenantRoleList)) {
            return null;
        }
        return tenantRoleList
                .stream()
                .collect(Collectors.toMap(TenantRoleDTO::getCode, TenantRoleDTO::getName));

    }

    public String getRoleNameByCode(String tenantId, String roleCode) {
        if(StrUtil.hasBlank(tenantId, roleCode)) {
            return null;
        }
        List<TenantRoleDTO> tenantRoleList = rolesByTenantId( tenantId);
        if(CollUtil.isEmpty(tenantRoleList)) {
            return null;
        }
        Optional<TenantRoleDTO> first = tenantRoleList.stream()
                .filter(tenantRoleDTO -> roleCode.equals(tenantRoleDTO.getCode())).findFirst();
        return first.map(TenantRoleDTO::getName).orElse(null);
    }

    /**
     * 通过用户id获取部门或组织机构id
     *
     * @param tenantId 租户id
     * @param userId   用户id
     * @return 部门或组织机构id
     */
    public String getUserOrgId(@NotBlank String tenantId, @NotBlank String userId) {
        UserStaffDetailDTO userById = getUserById(tenantId, userId);
        if (userById == null) {
            return null;
        }
        String orgId = userById.getOrgId();
        String departmentId = userById.getDepartmentId();
        // The organisation id takes precedence; the department id is used only when the
        // organisation id is blank, and may itself be null or blank.
        return StrUtil.isNotBlank(orgId) ? orgId : departmentId;
    }

    /**
     * 根据上级行政区划及行政区划等级，获取行政区划ID
     *
     * @param tenantId      租户id
     * @param parentId      上级行政区划ID
     * @param level         行政区划等级
     * @return id
     */
    public Set<String> getDivisionIdsByParentAndLevel(String tenantId, @Nullable String parentId, @Nullable DivisionLevelEnum level) {
        // The tenant check throws rather than returning null, and an empty division list gives an
        // empty set. With divisions A(root), B(parent A) and C(parent B), parentId A and no level
        // yield {A, B, C}, because a division counts as its own parent.
        Assert.hasText(tenantId,"租户ID不能为空");
        List<DivisionDTO> allDivisions = divisionsByTenantId( tenantId);
        if (CollUtil.isEmpty(allDivisions)) {
            return new HashSet<>(0);
        }
        // Child-to-parent index used by isParentOrSelf. Divisions without a parent are left out,
        // and a duplicate id keeps its first parent.
        Map<String, String> id2ParentId = allDivisions.stream().filter(d -> Objects.nonNull(d.getParentId())).collect(Collectors.toMap(DivisionDTO::getId, DivisionDTO::getParentId, (k1, k2) -> k1));
        // Each filter is skipped when its argument is absent: a blank parentId keeps every
        // division and a null level keeps every level. A division with a null level never matches
        // a given level, because the comparison uses Integer.equals.
        return allDivisions.stream()
                .filter(divisionDTO -> !StrUtil.isNotBlank(parentId) || isParentOrSelf(divisionDTO.getId(), parentId, id2ParentId))
                .filter(divisionDTO -> !Objects.nonNull(level) || Integer.valueOf(level.getKey()).equals(divisionDTO.getLevel()))
                .map(DivisionDTO::getId).collect(Collectors.toSet());
    }

    /**
     * 判断显示id的parentId是否为父级id
     *
     * @param childId     子级id
     * @param parentId    待匹配父级id
     * @param id2ParentId id和parentId的map
     * @return true or false
     */
    private boolean isParentOrSelf(String childId, String parentId, Map<String, String> id2ParentId) {
        // Walks upward one parent link per call. Example: with C→B and B→A in the map,
        // isParentOrSelf(C, A) sees C≠A, moves to B, and finds B's parent A equals the target, so
        // it returns true.
        if (StrUtil.isBlank(childId) || StrUtil.isBlank(parentId) || CollUtil.isEmpty(id2ParentId)) {
            return false;
        }
        if (childId.equals(parentId)) {
            return true;
        }
        String thisParentId = id2ParentId.get(childId);
        // A division with no recorded parent is a top of the tree, so the target is not an
        // ancestor.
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
        return isParentOrSelf(thisParentId, parentId, id2ParentId);
    }

    /**
     * 根据行政区划id获取行政区划等级
     *
     * @param tenantId   租户id
     * @param divisionId id
     * @return 行政区划等级
     */
    public DivisionLevelEnum getDivisionLevel(@NotBlank String tenantId, @NotBlank String divisionId) {
        // Null when the division is not found; otherwise the division's numeric level converted by
        // DivisionLevelEnum.getByKey.
        DivisionDTO divisionDTO = getDivisionById(tenantId, divisionId);
        if (divisionDTO == null) {
            return null;
        }
        Integer level = divisionDTO.getLevel();
        return DivisionLevelEnum.getByKey(level);
    }

    /**
     * 根据行政区划id和所要获取的层级id获取上级区划id
     * 支持本身和向上递归
     *
     * @param tenantId      租户id
     * @param thisDivisionId 区划id
     * @param divisionLevel 层级枚举
     * @return
     */
    public String getParentDivisionIdByLevel(@NotBlank String tenantId, @NotBlank String thisDivisionId, @NotNull DivisionLevelEnum divisionLevel) {
        // Each step refetches the full division list through getDivisionById, so climbing from a
        // street to a city, street → district → city, costs three remote fetches. Returns the
        // first id on the way up, including the starting one, whose level equals divisionLevel.
        // Returns null if the division is missing, has no level, or the chain ends without a
        // match.
        DivisionDTO divisionDTO = getDivisionById(tenantId, thisDivisionId);
        if (divisionDTO != null && divisionDTO.getLevel() != null) {
            DivisionLevelEnum thisDivisionLevel = DivisionLevelEnum.getByKey(divisionDTO.getLevel());
            // A level value that getByKey cannot map makes this throw IllegalArgumentException
            // instead of silently stopping the climb.
            Assert.notNull(thisDivisionLevel, "行政区划级别获取错误");
            if (divisionLevel == thisDivisionLevel) {
                return thisDivisionId;
            }
            if (StrUtil.isBlank(divisionDTO.getParentId())) {
                return null;
            }
            return getParentDivisionIdByLevel(tenantId, divisionDTO.getParentId(), divisionLevel);
        }
        return null;
    }

    /**
     * 根据父级获取行政区划
     *
     * @param tenantId 租户id
     * @param parentId 父级id
     * @param all 是否获取下属所有
     * @return  行政区划id
     */
    public Set<String> getDivisionIdByParentId(String tenantId, String parentId, Boolean all) {
        // Parent P with children C1 and C2, where C1 has child G, gives {C1, C2, G, P} when all is
        // true and {C1, C2, P} when all is false. The all flag is unboxed, so it must not be null.
        // The fetched list is mutated by setDivisionIdData and must therefore be modifiable.
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId, true,null,null);
        Set<String> parentIds = Sets.newHashSet(parentId);
        parentIds = setDivisionIdData(parentIds, divisions, all);

        // setDivisionIdData returns a fresh set that does not contain the seed, so the parent id
        // is added back here.
        parentIds.add(parentId);

        return parentIds;
    }

    /**
     * 根据父级获取行政区划
     *
     * @param tenantId 租户id
     * @param parentId 父级id
     * @return  行政区划
     */
    public Set<DivisionDTO> getDivisionIdByParentIdNew(String tenantId, String parentId) {
        // Returns only the direct children as full DTOs, one level deep and without the parent
        // itself.
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId, true,null,null);
        Set<String> parentIds = Sets.newHashSet(parentId);
        return setDivisionData( parentIds, divisions);
    }

    /**
     *获取所有父级的下属行政区划
     *
     */
    private Set<DivisionDTO> setDivisionData(Set<String> parentIds, List<DivisionDTO> divisions) {
        // Single pass that removes each matched division from the list, so the list given in must
        // be modifiable.
        Iterator<DivisionDTO> iterator = divisions.iterator();

        Set<DivisionDTO> result = Sets.newHashSet();
        while (iterator.hasNext()) {
            DivisionDTO divisionDTO = iterator.next();
            if(parentIds.contains(divisionDTO.getParentId())) {
                result.add(divisionDTO);
                iterator.remove();
            }
        }
        return result;
    }

    /**
     * Collects the divisions whose parent is in the current frontier, then recurses with those ids
     * as the next frontier until a level finds nothing.
     */
    private Set<String> setDivisionIdData(Set<String> parentIds, List<DivisionDTO> divisions, Boolean all) {
        Iterator<DivisionDTO> iterator = divisions.iterator();
        Set<String> nextSet = Sets.newHashSet();
        Set<String> result = Sets.newHashSet();
        while (iterator.hasNext()) {
            DivisionDTO divisionDTO = iterator.next();
            if(parentIds.contains(divisionDTO.getParentId())) {
                result.add(divisionDTO.getId());
                nextSet.add(divisionDTO.getId());
                // Removing matched divisions shrinks the list for deeper levels. It also keeps any
                // division from being collected twice and lets parent cycles end once their
                // members are consumed.
                iterator.remove();
            }
        }
        // When all is false only direct children are returned, and nextSet is discarded.
        if(all) {
            if(!CollectionUtils.isEmpty(nextSet)) {
                result.addAll(setDivisionIdData(nextSet,  divisions, true));
                return result;
            }
            return result;
        }
        return result;
    }

    public Map<String,String> divisionIdNameMap(String tenantId, Boolean containsRoot, String parentId, Integer level) {
        // Arguments pass straight to the service, so filtering happens remotely. Returns null for
        // an empty result. Divisions with a null id are dropped, duplicate ids throw
        // IllegalStateException, and a null name throws NullPointerException.
        List<DivisionDTO> divisionList = umsService.getDivisionList(tenantId,containsRoot,parentId,level);
        if(!CollectionUtils.isEmpty(divisionList)) {
            return divisionList.stream().filter(a -> Objects.nonNull(a.getId())).collect(Collectors.toMap(DivisionDTO::getId, DivisionDTO::getName));
        }
        return null;
    }

    public Map<String,String> orgIdNameMap(String tenantId) {
        List<DeptOrgDetailDTO> list = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        // Null ids are filtered out. Duplicate ids throw IllegalStateException and null names
        // throw NullPointerException from toMap.
        return list.stream().filter(a -> Objects.nonNull(a.getId())).collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName));
    }

    public Map<String, String> orgIdNameMap(String tenantId, String id) {
        List<DeptOrgDetailDTO> list = orgsByTenantId(tenantId);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.stream().filter(a -> Objects.nonNull(a.getId())).collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName));
    }

    public Map<String, String> workElementIdNameMap(String tenantId) {
        // A newly constructed search object with no fields set is sent, so whatever the service
        // treats as an unfiltered query comes back.
        WorkElementSearchDTO search = new WorkElementSearchDTO();
        List<WorkElementListDTO> list =  umsService.workElementList(tenantId,search);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.stream().filter(a -> Objects.nonNull(a.getId())).collect(Collectors.toMap(WorkElementListDTO::getId, WorkElementListDTO::getName));
    }

    public  String getWorkElementNameById(String tenantId,String id) {
        // Builds the entire id→name map for each single lookup, so repeated calls each cost a full
        // remote list.
        Map<String,String> map =  workElementIdNameMap(tenantId);
        if (map != null && map.containsKey(id)) {
            return map.get(id);
        }
        return null;
    }


    public Set<String> hasFunctions(String userId, Set<String> functionCodes) {
        // The callers in this class treat an empty returned set as the user lacking every
        // requested function.
        return umsService.hasFunctions(userId,functionCodes);
    }

    /**
     * Returns the given user first, if present and qualifying, then all other qualifying users in
     * service order. With users [a, b, c], userId b and no function code, the result is [b, a, c].
     * userId must be non-null.
     */
    public List<UserStaffDetailDTO> getUserStaffByFunctionCode(String tenantId, String userId, String functionCode) {

        List<UserStaffDetailDTO> list = Lists.newArrayList();

        List<UserStaffDetailDTO> dtoList = usersByTenantId(tenantId);
        for (UserStaffDetailDTO dto : dtoList) {
            // A non-empty function code costs one remote hasFunctions call per user in each of the
            // two passes, up to 2N calls in total. An empty or null code keeps every user.
            if (StrUtil.isNotEmpty(functionCode)) {
                Set<String> set = hasFunctions(dto.getId(), Sets.newHashSet(functionCode));
                if (CollUtil.isEmpty(set)) {
                    continue;
                }
            }
            if (!userId.equals(dto.getId())) {
                continue;
            }
            list.add(dto);
        }
        // The second pass repeats the function filter but keeps only users other than userId, so
        // they follow the first pass's entry.
        for (UserStaffDetailDTO dto : dtoList) {
            if (StrUtil.isNotEmpty(functionCode)) {
                Set<String> set = hasFunctions(dto.getId(), Sets.newHashSet(functionCode));
                if (CollUtil.isEmpty(set)) {
                    continue;
                }
            }
            if (userId.equals(dto.getId())) {
                continue;
            }
            list.add(dto);
        }
        return list;
    }

    public UserStaffDetailDTO getUserStaffById(String tenantId, String userId) {
        return getUserById(tenantId,userId);
    }

    /**
     * 获取员工id映射用户id
     * @return
     */
    public Map<String, String> getUserMapByTenantId(String tenantId) {
        // Staff id → user id. When several users share a staff id, the first one wins. Every user
        // needs a non-null id, because toMap rejects null values.
        List<UserStaffDetailDTO> userList = usersByTenantId(tenantId);
        if (CollUtil.isNotEmpty(userList)) {
            return userList
                    .stream()
                    .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, UserStaffDetailDTO::getId,(e1, e2) -> e1));
        }
        // An empty user list gives an empty mutable map rather than null.
        return new HashMap<>(16);
    }

    public Set<String> getStaffIdsByUserIds(List<String> userIds) {
        // Flattens the service's per-user staff map into the set of staff ids; an empty or null
        // map gives an empty set.
        Map<String, CloudStaffDTO> staffsByUserIds = umsService.getStaffsByUserIds(userIds);
        if (MapUtil.isNotEmpty(staffsByUserIds)) {
            return CollStreamUtil.toSet(staffsByUserIds.values(),CloudStaffDTO::getId);
        }
        return Sets.newHashSet();
    }

    /**
     * 获取用户id、员工id映射用户名称
     * @param ids 后端用户id、前端用户id
     * @return
     */
    public Map<String, String> getUserAndStaffIdNameMapByTenantId(String tenantId, Set<String> ids) {
        // An empty or null ids set falls back to the unfiltered overload, so no ids means every
        // user rather than none.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(ids)) {
            return getUserAndStaffIdNameMapByTenantId(tenantId);
        }
        List<UserStaffDetailDTO> userList = usersByTenantId(tenantId);
        Map<String, String> map = Maps.newHashMap();
        if (CollUtil.isNotEmpty(userList)) {
            // 一个用户肯能又多个staffid
            map.putAll(userList
                    .stream()
                    .filter(a -> ids.contains(a.getId()))
                    .collect(Collectors.toMap(UserStaffDetailDTO::getId, UserStaffDetailDTO::getStaffName, (e1, e2) -> e1)));
            map.putAll(userList
                    .stream()
                    .filter(a -> ids.contains(a.getStaffId()))
                    .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId,UserStaffDetailDTO::getStaffName,(e1, e2) -> e1)));
            return map;
        }
        return new HashMap<>(16);
    }

    /**
     * 获取用户id、员工id映射用户名称
     * @param tenantId
     * @return
     */
    public Map<String, String> getUserAndStaffIdNameMapByTenantId(String tenantId) {
        List<UserStaffDetailDTO> userList = usersByTenantId(tenantId);
        Map<String, String> map = Maps.newHashMap();
        if (CollUtil.isNotEmpty(userList)) {
            // 一个用户肯能又多个staffid
            map.putAll(userList
                    .stream()
                    .collect(Collectors.toMap(UserStaffDetailDTO::getId, UserStaffDetailDTO::getStaffName, (e1, e2) -> e1)));
            map.putAll(userList
                    .stream()
                    .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId,UserStaffDetailDTO::getStaffName,(e1, e2) -> e1)));
            return map;
        }
        return new HashMap<>(16);
    }

    /**
     * 获取用户id、员工id映射表
     * @param tenantId
     * @return
     */
    public Map<String, UserStaffDetailDTO> getUserAndStaffIdMapByTenantId(String tenantId) {
        List<UserStaffDetailDTO> userList = usersByTenantId(tenantId);
        Map<String, UserStaffDetailDTO> map = Maps.newHashMap();
        if (CollUtil.isNotEmpty(userList)) {
            // 一个用户肯能又多个staffid
            map.putAll(userList
                    .stream()
                    .collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity(), (e1, e2) -> e1)));
            map.putAll(userList
                    .stream()
                    .collect(Collectors.toMap(UserStaffDetailDTO::getStaffId,Function.identity(),(e1, e2) -> e1)));
            return map;
        }
        return new HashMap<>(16);
    }


    /**
     * 工作要素map（id->name）
     * @param tenantId
     * @return
     */
    public Map<String, String> workElementMap(String tenantId) {
        // Unlike workElementIdNameMap, this has no empty-list check and no null-id filter. An
        // empty list yields an empty map, and duplicate ids throw IllegalStateException.
        WorkElementSearchDTO search = new WorkElementSearchDTO();
        List<WorkElementListDTO> dtos =  umsService.workElementList(tenantId,search);
        Map<String, String> map = dtos.stream().collect(Collectors.toMap(WorkElementListDTO::getId, WorkElementListDTO::getName));
        return map;
    }

    /**
     * 工作要素列表
     * @param tenantId
     * @return
     */
    public List<WorkElementListDTO> workElementList(String tenantId,WorkElementSearchDTO searchDTO) {
        return umsService.workElementList(tenantId,searchDTO);
    }

    public WorkElementListDTO getWorkElement(String tenantId, String id) {
        WorkElementSearchDTO search = new WorkElementSearchDTO();
        // Restricts the query to the single id and returns the first result, or null when nothing
        // matches.
        search.setIds(Sets.newHashSet(id));
        List<WorkElementListDTO> dtos =  umsService.workElementList(tenantId,search);
        if(CollectionUtils.isEmpty(dtos)) {
            return null;
        }
        return dtos.get(0);
    }

    /**
     * 获取行政区划，及区划domain注册坐标
     * @param tenantId
     * @param ignoreCoordinate
     * @param coordinateType
     * @return
     */
    public List<DivisionDTO> divisionsByTenantIdAndCoordinateType(String tenantId, Boolean ignoreCoordinate, String coordinateType) {
        Assert.hasText(tenantId, "租户ID不能为空");
        // Same full division query as divisionsByTenantId, with the two extra arguments passed
        // through so the service can attach coordinates.
        return umsService.getDivisionList(tenantId,true,null,null,ignoreCoordinate,coordinateType);
    }

    /**
     * Returns the organisation and all its ancestors. For X→Y→Z the result is {X, Y, Z}. An
     * unknown orgId yields just {orgId}.
     */
    public Set<String> getParentIdByOrgId(String tenantId, String orgId) {
        List<DeptOrgDetailDTO> deptOrgList = umsService.findOrgList(tenantId);
        Map<String, DeptOrgDetailDTO> deptOrgMap = CollStreamUtil.toIdentityMap(deptOrgList, DeptOrgDetailDTO::getId);
        Set<String> parentIds = Sets.newHashSet(orgId);
        findPatentDeptOrg(deptOrgMap, parentIds, orgId);
        parentIds.add(orgId);
        return parentIds;
    }

    /**
     * 获取父级组织机构
     * @param deptOrgMap
     * @param parentIds
     * @param orgId
     */
    private void findPatentDeptOrg(Map<String, DeptOrgDetailDTO> deptOrgMap, Set<String> parentIds, String orgId) {
        if(MapUtil.isEmpty(deptOrgMap)) {
            return;
        }
        // The placeholder from getOrDefault means an org id missing from the map does not throw
        // here; the lookup of its parent then finds nothing.
        String parentId = deptOrgMap.getOrDefault(orgId, new DeptOrgDetailDTO()).getParentId();
        DeptOrgDetailDTO parent = deptOrgMap.get(parentId);
        // The walk stops at the first parent id that is not a known organisation, which is how the
        // top of the tree ends recursion.
        if(ObjectUtil.isNull(parent)) {
            return;
        }
        if(!CollUtil.contains(parentIds, parentId)) {
            parentIds.add(parentId);
        }
        findPatentDeptOrg(deptOrgMap, parentIds, parentId);
    }
    /**
     * 获取部门
     *
     * @param tenantId 租户id
     * @param parentId    组织机构ID
     * @return id
     */
    public Set<String> getDeptIdsByParent(String tenantId, @Nullable String parentId) {
        // Returns the department and all its descendants. A null or unknown parentId gives an
        // empty set, not the whole tenant.
        Assert.hasText(tenantId,"租户ID不能为空");
        List<DeptOrgDetailDTO> allDepts = getDeptList(tenantId, parentId);
        if (CollUtil.isEmpty(allDepts)) {
            return new HashSet<>(0);
        }

        return CollStreamUtil.toSet(allDepts, DeptOrgDetailDTO::getId);
    }

    /**
     * 获取部门
     *
     * @param tenantId  租户id
     * @param deptId     父级ID
     * @return DeptOrgDetailDTO
     */
    private List<DeptOrgDetailDTO> getDeptList(String tenantId, String deptId) {
        // Builds an id index and a parent → children index, then collects the descendants of
        // deptId and appends deptId's own DTO last. With D having children E and F, and E having
        // child G, the result is [E, F, G, D].
        List<DeptOrgDetailDTO> deptOrgList = umsService.findOrgList(tenantId);
        //获取部门
        Map<String, DeptOrgDetailDTO> deptOrgMap = CollStreamUtil.toIdentityMap(deptOrgList, DeptOrgDetailDTO::getId);
        //获取部门父级-子级映射
        Map<String, List<DeptOrgDetailDTO>> deptParentMap = deptOrgMap.values().stream().filter(d -> Objects.nonNull(d.getParentId())).collect(Collectors.groupingBy(DeptOrgDetailDTO::getParentId));
        DeptOrgDetailDTO dept = deptOrgMap.get(deptId);
        if (ObjectUtil.isNull(dept)) {
            return Lists.newArrayList();
        }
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
        // Depth-first: all direct children of a node are added before any grandchildren of that
        // node. A node without children ends the recursion with an empty list.
        List<DeptOrgDetailDTO> result = Lists.newArrayList();
        List<DeptOrgDetailDTO> deptDtoList = deptParentMap.get(deptId);
        if(CollUtil.isEmpty(deptDtoList)) {
            return result;
        }
        result.addAll(deptDtoList);
        deptDtoList.forEach(d -> result.addAll(getChildrenDeptDto(deptParentMap, d.getId())));
        return result;
    }


    public Set<String> listUserIdByRole(String tenantId, Set<String> roleIds, Set<String> roleCodes) {
        return umsService.listUserIdByRole(tenantId, roleIds, roleCodes);
    }

    public Map<String, String> getDivisionWithRootNextMap(String tenantId, DivisionDTO rootDivision, Map<String, String> divisionWithAllMap) {
        // Finds the root division, copies it into the caller's rootDivision, and fills
        // divisionWithAllMap with each division id → its first-level ancestor id. With root R,
        // children A and B, and A having A1, the map gets {A→A, A1→A, B→B}. The method returns
        // {A→A's name, B→B's name}.
        List<DivisionDTO> divisions = umsService.getDivisionList(tenantId, true,null,null,true,null);
        // BooleanUtil.toBoolean treats a null isRoot as false. Without a root, an empty map is
        // returned and neither caller object is touched.
        DivisionDTO division = divisions.stream().filter(div -> BooleanUtil.toBoolean(div.getIsRoot())).findFirst().orElse(null);
        if (Objects.isNull(division)) {
            return Maps.newHashMap();
        }
        // 根节点
        BeanUtils.copyProperties(division, rootDivision);
        // 找到根下面的一级子级
        List<DivisionDTO> nextDivisionList  = divisions.stream().filter(a -> division.getId().equals(a.getParentId())).collect(Collectors.toList());

        Map<String, String> resultMap = Maps.newHashMap();
        for (DivisionDTO d : nextDivisionList) {
            // 下级所有区域获取
            Set<String> childrenIds = Sets.newHashSet(d.getId());
            // setDivisionIdData removes matched divisions from the shared list. Descendants
            // claimed for one first-level division are then not rescanned for the next. The
            // first-level list was collected beforehand, so it is unaffected.
            childrenIds = setDivisionIdData(childrenIds, divisions, true);
            childrenIds.add(d.getId());
            // 区域和所属一级区域id
            childrenIds.forEach(child -> {
               divisionWithAllMap.put(child, d.getId());
            });

            resultMap.put(d.getId(), d.getName());
        }
        return resultMap;
    }

    /**
     * 获取用户数据权限
     * @param userId 用户id
     * @param permissionDeptIds 部门id数据权限
     * @param permissionDivisionIds 行政区划数据权限
     */
    public void getDataPermission(String userId, @NotNull Set<String> permissionDeptIds, @NotNull Set<String> permissionDivisionIds) {
        // Fills the caller's two sets instead of returning values, so both must be non-null and
        // mutable. An empty user id returns immediately.
        if(StringUtils.isEmpty(userId)) {
            return;
        }
        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);
        // 如果拿到的值没有 过滤赋值
        boolean filterFlag = null == dataPermission || CollectionUtils.isEmpty(dataPermission.getDeptOrgIds()) || CollectionUtils.isEmpty(dataPermission.getDivisionIds());
        if (filterFlag) {
            return;
        }
        permissionDeptIds.addAll(dataPermission.getDeptOrgIds());
        permissionDivisionIds.addAll(dataPermission.getDivisionIds());
    }
}
