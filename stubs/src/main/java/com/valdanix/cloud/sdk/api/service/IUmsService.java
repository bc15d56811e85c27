// Stand-in for the UMS SDK service interface (user management: orgs, staff/users, roles, systems, menus, functions).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.ums.CloudMenuDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudOrganizationDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudSystemDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudUserDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgTreeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.MenuTreeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.RoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.SimpleStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.SimpleUserDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserBindTenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.third.ThirdMessageSendDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementListDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementSearchDTO;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IUmsService {

    // ---- departments / orgs
    void addDept(String tenantId, String loginUserId, CloudOrganizationDTO dto);

    void updateDept(String tenantId, String loginUserId, CloudOrganizationDTO dto);

    void deleteDept(String tenantId, String loginUserId, Set<String> ids);

    List<DeptOrgDetailDTO> findOrgList(String tenantId);

    List<DeptOrgDTO> loadDepartments(String tenantId);

    // ---- staff / users
    void addStaff(CloudStaffDTO dto);

    void updateStaff(CloudStaffDTO dto);

    void deleteStaffAndUser(String staffId);

    CloudUserDTO getUserByStaffId(String tenantId, String staffId);

    List<UserStaffDetailDTO> getusersbycondiction(String tenantId);

    List<CloudStaffDTO> loadStaffsByFilter(String tenantId);

    // ---- roles
    void saveTenantRole(String tenantId, TenantRoleDTO dto);

    void updateTenantRole(String tenantId, TenantRoleDTO dto);

    void deleteTenantRole(String tenantId, Set<String> ids);

    List<TenantRoleDTO> listAllTenantRoles(String tenantId);

    void bindTenantRole(String userId, Set<String> roleIds);

    void bindRoleFunction(String tenantId, String roleId, Set<String> systemIds, Set<String> functionIds);

    // ---- systems, menus, functions
    List<CloudSystemDTO> listSystem(String tenantId, Set<String> ids, String systemCode, String systemName);

    void saveSystem(String tenantId, CloudSystemDTO dto);

    void updateSystem(String tenantId, CloudSystemDTO dto);

    CloudMenuDTO getMenuDetailById(String tenantId, String id);

    void saveMenu(String tenantId, CloudMenuDTO dto);

    void updateMenu(String tenantId, CloudMenuDTO dto);

    void deleteMenu(String tenantId, String id);

    void deleteFunction(String tenantId, String id);

    MenuTreeDTO menuTree(String systemId, boolean withFunctions, String goalSystemId);

    /** the function codes among functionCodes that the user's roles grant */
    Set<String> hasFunctions(String userId, Set<String> functionCodes);

    // ---- data permission, parameter settings, administrative divisions
    /** the orgs and divisions the user may see; null when the user has no data permission set */
    UserDataPermissionVO getDataPermission(String userId);

    List<ParamSettingDTO> getByParamTypeCode(String tenantId, String paramTypeCode);

    /** divisions of the tenant; containsRoot keeps the root, parentId keeps the children of that division, level keeps that level */
    List<DivisionDTO> getDivisionList(String tenantId, Boolean containsRoot, String parentId, Integer level);

    /** {@link #getDivisionList(String, Boolean, String, Integer)}; the store's divisions carry no coordinates to convert */
    List<DivisionDTO> getDivisionList(String tenantId, Boolean containsRoot, String parentId, Integer level,
                                      Boolean ignoreCoordinate, String coordinateType);

    // ---- tenants
    List<TenantDTO> getAllTenant();

    // ---- users, staff and roles in short forms
    /** the staff member of each user, keyed by user id */
    Map<String, CloudStaffDTO> getStaffsByUserIds(List<String> userIds);

    List<SimpleStaffDTO> loadSimpleStaffs(String tenantId);

    List<SimpleUserDTO> loadSimpleUsers(String tenantId);

    /** the roles of the user */
    List<RoleDTO> getrolesbyuserid(String userId);

    List<UserBindTenantRoleDTO> listUserBindTenantRole(String userId);

    /** ids of the users holding any of the roles given by id or by code (a null set is no condition of its kind) */
    Set<String> listUserIdByRole(String tenantId, Set<String> roleIds, Set<String> roleCodes);

    /** the users of the tenant holding the role of that code */
    List<UserStaffDTO> listUserInfoByTenanIdAndRoleCode(String tenantId, String roleCode);

    /** the tree of the departments and orgs the user may see (type "1": departments and orgs) */
    DeptOrgTreeDTO loadOrgTreeByPermission(String tenantId, String userId, String type);

    // ---- work elements (grids, points and lines drawn on the map)
    List<WorkElementListDTO> workElementList(String tenantId, WorkElementSearchDTO search);

    /** the work elements of those ids, their geometry converted to coordType (gps when blank) */
    List<WorkElementDTO> workElementFindByIds(String tenantId, Set<String> ids, String coordType);

    /** the work elements of the tenant (of one type when workElementTypeId is given), converted to coordType */
    List<WorkElementDetailDTO> workElementQueryList(String tenantId, String workElementTypeId, String coordType);

    // ---- third-party message push
    void sendThirdMessage(ThirdMessageSendDTO dto);
}
