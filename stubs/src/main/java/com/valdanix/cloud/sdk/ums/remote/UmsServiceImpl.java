// Stand-in for the UMS SDK client (IUmsService): works in-process on the stub_ums_* tables (db/ums.sql).
package com.valdanix.cloud.sdk.ums.remote;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.ums.CloudFunctionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudMenuDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudOrganizationDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudSystemDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudUserDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.MenuTreeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.ParamSettingDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgTreeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.RoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.SimpleStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.SimpleUserDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserBindTenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.third.ThirdMessageSendDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementListDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementSearchDTO;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UmsServiceImpl implements IUmsService {

    /** parentId of the top-level menus of a system */
    private static final String ROOT_MENU_PARENT = "-1";

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Resource
    private ILbsSDKService lbsSDKService;

    // ------------------------------------------------------------------ departments / orgs

    @Override
    @Transactional
    public void addDept(String tenantId, String loginUserId, CloudOrganizationDTO dto) {
        String id = StrUtil.blankToDefault(dto.getId(), IdUtil.simpleUUID());
        if (exists("stub_ums_org", id)) {
            throw new VortexException("组织机构已存在：" + id);
        }
        String parentId = StrUtil.blankToDefault(dto.getParentId(), ROOT_MENU_PARENT);
        Integer next = jdbc.queryForObject("SELECT COALESCE(MAX(order_index), 0) + 1 FROM stub_ums_org WHERE parent_id = :parentId",
                new MapSqlParameterSource("parentId", parentId), Integer.class);
        jdbc.update("INSERT INTO stub_ums_org (id, tenant_id, department_id, parent_id, org_code, org_name, dep_type, order_index)"
                        + " VALUES (:id, :tenantId, :departmentId, :parentId, :orgCode, :orgName, :depType, :orderIndex)",
                new MapSqlParameterSource("id", id)
                        .addValue("tenantId", StrUtil.blankToDefault(tenantId, dto.getTenantId()))
                        .addValue("departmentId", dto.getDepartmentId())
                        .addValue("parentId", parentId)
                        .addValue("orgCode", dto.getOrgCode())
                        .addValue("orgName", dto.getOrgName())
                        .addValue("depType", dto.getDepType())
                        .addValue("orderIndex", next));
    }

    @Override
    public void updateDept(String tenantId, String loginUserId, CloudOrganizationDTO dto) {
        int n = jdbc.update("UPDATE stub_ums_org SET department_id = COALESCE(:departmentId, department_id),"
                        + " parent_id = COALESCE(:parentId, parent_id), org_code = COALESCE(:orgCode, org_code),"
                        + " org_name = COALESCE(:orgName, org_name), dep_type = COALESCE(:depType, dep_type)"
                        + " WHERE id = :id AND tenant_id = :tenantId",
                new MapSqlParameterSource("id", dto.getId())
                        .addValue("tenantId", StrUtil.blankToDefault(tenantId, dto.getTenantId()))
                        .addValue("departmentId", dto.getDepartmentId())
                        .addValue("parentId", dto.getParentId())
                        .addValue("orgCode", dto.getOrgCode())
                        .addValue("orgName", dto.getOrgName())
                        .addValue("depType", dto.getDepType()));
        if (n == 0) {
            throw new VortexException("组织机构不存在：" + dto.getId());
        }
    }

    @Override
    public void deleteDept(String tenantId, String loginUserId, Set<String> ids) {
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        jdbc.update("DELETE FROM stub_ums_org WHERE tenant_id = :tenantId AND id IN (:ids)",
                new MapSqlParameterSource("tenantId", tenantId).addValue("ids", ids));
    }

    @Override
    public List<DeptOrgDetailDTO> findOrgList(String tenantId) {
        return jdbc.query("SELECT id, org_name AS name, parent_id, dep_type FROM stub_ums_org"
                        + " WHERE tenant_id = :tenantId ORDER BY order_index, id",
                new MapSqlParameterSource("tenantId", tenantId), new BeanPropertyRowMapper<>(DeptOrgDetailDTO.class));
    }

    @Override
    public List<DeptOrgDTO> loadDepartments(String tenantId) {
        return jdbc.query("SELECT id, org_name AS text FROM stub_ums_org WHERE tenant_id = :tenantId ORDER BY order_index, id",
                new MapSqlParameterSource("tenantId", tenantId), new BeanPropertyRowMapper<>(DeptOrgDTO.class));
    }

    // ------------------------------------------------------------------ staff / users

    @Override
    @Transactional
    public void addStaff(CloudStaffDTO dto) {
        if (StrUtil.isBlank(dto.getTenantId())) {
            throw new VortexException("租户id不能为空");
        }
        String staffId = StrUtil.blankToDefault(dto.getId(), IdUtil.simpleUUID());
        if (exists("stub_ums_staff", staffId)) {
            throw new VortexException("人员已存在：" + staffId);
        }
        jdbc.update("INSERT INTO stub_ums_staff (id, tenant_id, department_id, org_id, code, name, gender, phone, work_type_code)"
                        + " VALUES (:id, :tenantId, :departmentId, :orgId, :code, :name, :gender, :phone, :workTypeCode)",
                staffParams(staffId, dto));
        if (isOpenUser(dto)) {
            createUser(dto.getTenantId(), staffId, StrUtil.blankToDefault(dto.getUserName(), dto.getCode()));
        }
    }

    @Override
    @Transactional
    public void updateStaff(CloudStaffDTO dto) {
        int n = jdbc.update("UPDATE stub_ums_staff SET department_id = COALESCE(:departmentId, department_id),"
                        + " org_id = COALESCE(:orgId, org_id), code = COALESCE(:code, code), name = COALESCE(:name, name),"
                        + " gender = COALESCE(:gender, gender), phone = COALESCE(:phone, phone),"
                        + " work_type_code = COALESCE(:workTypeCode, work_type_code) WHERE id = :id",
                staffParams(dto.getId(), dto));
        if (n == 0) {
            throw new VortexException("人员不存在：" + dto.getId());
        }
        String tenantId = jdbc.queryForObject("SELECT tenant_id FROM stub_ums_staff WHERE id = :id",
                new MapSqlParameterSource("id", dto.getId()), String.class);
        List<Map<String, Object>> users = jdbc.queryForList("SELECT id, user_name FROM stub_ums_user WHERE staff_id = :staffId",
                new MapSqlParameterSource("staffId", dto.getId()));
        if (users.isEmpty()) {
            if (isOpenUser(dto)) {
                createUser(tenantId, dto.getId(), StrUtil.blankToDefault(dto.getUserName(), dto.getCode()));
            }
            return;
        }
        String userName = dto.getUserName();
        for (Map<String, Object> user : users) {
            if (StrUtil.isNotBlank(userName) && !userName.equals(user.get("user_name"))) {
                checkUserNameFree(tenantId, userName);
                jdbc.update("UPDATE stub_ums_user SET user_name = :userName WHERE id = :id",
                        new MapSqlParameterSource("userName", userName).addValue("id", user.get("id")));
            }
        }
    }

    @Override
    @Transactional
    public void deleteStaffAndUser(String staffId) {
        MapSqlParameterSource p = new MapSqlParameterSource("staffId", staffId);
        jdbc.update("DELETE FROM stub_ums_user_role WHERE user_id IN (SELECT id FROM stub_ums_user WHERE staff_id = :staffId)", p);
        jdbc.update("DELETE FROM stub_ums_token WHERE user_id IN (SELECT id FROM stub_ums_user WHERE staff_id = :staffId)", p);
        jdbc.update("DELETE FROM stub_ums_user WHERE staff_id = :staffId", p);
        if (jdbc.update("DELETE FROM stub_ums_staff WHERE id = :staffId", p) == 0) {
            throw new VortexException("人员不存在：" + staffId);
        }
    }

    @Override
    public CloudUserDTO getUserByStaffId(String tenantId, String staffId) {
        List<CloudUserDTO> users = jdbc.query("SELECT id FROM stub_ums_user WHERE tenant_id = :tenantId AND staff_id = :staffId ORDER BY id",
                new MapSqlParameterSource("tenantId", tenantId).addValue("staffId", staffId),
                new BeanPropertyRowMapper<>(CloudUserDTO.class));
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public List<UserStaffDetailDTO> getusersbycondiction(String tenantId) {
        return jdbc.query("SELECT u.id, u.user_name, s.id AS staff_id, s.name AS staff_name, s.org_id, o.org_name,"
                        + " s.department_id, s.phone FROM stub_ums_user u JOIN stub_ums_staff s ON s.id = u.staff_id"
                        + " LEFT JOIN stub_ums_org o ON o.id = s.org_id WHERE u.tenant_id = :tenantId ORDER BY u.user_name",
                new MapSqlParameterSource("tenantId", tenantId), new BeanPropertyRowMapper<>(UserStaffDetailDTO.class));
    }

    @Override
    public List<CloudStaffDTO> loadStaffsByFilter(String tenantId) {
        return jdbc.query("SELECT s.id, s.tenant_id, s.department_id, s.org_id, o.org_name, s.code, s.name, s.gender, s.phone,"
                        + " s.work_type_code FROM stub_ums_staff s LEFT JOIN stub_ums_org o ON o.id = s.org_id"
                        + " WHERE s.tenant_id = :tenantId ORDER BY s.code",
                new MapSqlParameterSource("tenantId", tenantId), new BeanPropertyRowMapper<>(CloudStaffDTO.class));
    }

    // ------------------------------------------------------------------ roles

    @Override
    public void saveTenantRole(String tenantId, TenantRoleDTO dto) {
        jdbc.update("INSERT INTO stub_ums_role (id, tenant_id, group_id, code, name, order_index)"
                        + " VALUES (:id, :tenantId, :groupId, :code, :name, :orderIndex)"
                        + " ON DUPLICATE KEY UPDATE group_id = COALESCE(VALUES(group_id), group_id),"
                        + " code = COALESCE(VALUES(code), code), name = COALESCE(VALUES(name), name),"
                        + " order_index = COALESCE(VALUES(order_index), order_index)",
                roleParams(tenantId, StrUtil.blankToDefault(dto.getId(), IdUtil.simpleUUID()), dto));
    }

    @Override
    public void updateTenantRole(String tenantId, TenantRoleDTO dto) {
        int n = jdbc.update("UPDATE stub_ums_role SET group_id = COALESCE(:groupId, group_id), code = COALESCE(:code, code),"
                        + " name = COALESCE(:name, name), order_index = COALESCE(:orderIndex, order_index)"
                        + " WHERE id = :id AND tenant_id = :tenantId",
                roleParams(tenantId, dto.getId(), dto));
        if (n == 0) {
            throw new VortexException("角色不存在：" + dto.getId());
        }
    }

    @Override
    @Transactional
    public void deleteTenantRole(String tenantId, Set<String> ids) {
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        List<String> roleIds = jdbc.queryForList("SELECT id FROM stub_ums_role WHERE tenant_id = :tenantId AND id IN (:ids)",
                new MapSqlParameterSource("tenantId", tenantId).addValue("ids", ids), String.class);
        if (roleIds.isEmpty()) {
            return;
        }
        MapSqlParameterSource p = new MapSqlParameterSource("ids", roleIds);
        jdbc.update("DELETE FROM stub_ums_user_role WHERE role_id IN (:ids)", p);
        jdbc.update("DELETE FROM stub_ums_role_function WHERE role_id IN (:ids)", p);
        jdbc.update("DELETE FROM stub_ums_role WHERE id IN (:ids)", p);
    }

    @Override
    public List<TenantRoleDTO> listAllTenantRoles(String tenantId) {
        return jdbc.query("SELECT id, tenant_id, group_id, code, name, order_index FROM stub_ums_role"
                        + " WHERE tenant_id = :tenantId ORDER BY order_index, id",
                new MapSqlParameterSource("tenantId", tenantId), new BeanPropertyRowMapper<>(TenantRoleDTO.class));
    }

    @Override
    @Transactional
    public void bindTenantRole(String userId, Set<String> roleIds) {
        if (!exists("stub_ums_user", userId)) {
            throw new VortexException("用户不存在：" + userId);
        }
        jdbc.update("DELETE FROM stub_ums_user_role WHERE user_id = :userId", new MapSqlParameterSource("userId", userId));
        List<String> ids = roleIds == null ? Collections.emptyList()
                : roleIds.stream().filter(Objects::nonNull).collect(Collectors.toList());
        if (ids.isEmpty()) {
            return;
        }
        // only roles that exist in the user's tenant are bound
        jdbc.update("INSERT INTO stub_ums_user_role (user_id, role_id) SELECT u.id, r.id FROM stub_ums_user u"
                        + " JOIN stub_ums_role r ON r.tenant_id = u.tenant_id WHERE u.id = :userId AND r.id IN (:ids)",
                new MapSqlParameterSource("userId", userId).addValue("ids", ids));
    }

    @Override
    @Transactional
    public void bindRoleFunction(String tenantId, String roleId, Set<String> systemIds, Set<String> functionIds) {
        if (!exists("stub_ums_role", roleId)) {
            throw new VortexException("角色不存在：" + roleId);
        }
        if (CollUtil.isEmpty(systemIds)) {
            return;
        }
        // the role's bindings in the given systems are replaced by the given menus/functions
        MapSqlParameterSource p = new MapSqlParameterSource("roleId", roleId).addValue("systemIds", systemIds);
        jdbc.update("DELETE FROM stub_ums_role_function WHERE role_id = :roleId AND system_id IN (:systemIds)", p);
        if (CollUtil.isEmpty(functionIds)) {
            return;
        }
        jdbc.update("INSERT IGNORE INTO stub_ums_role_function (role_id, function_id, system_id)"
                        + " SELECT :roleId, x.id, x.system_id FROM (SELECT id, system_id FROM stub_ums_menu"
                        + " UNION ALL SELECT id, system_id FROM stub_ums_function) x"
                        + " WHERE x.id IN (:ids) AND x.system_id IN (:systemIds)",
                p.addValue("ids", functionIds));
    }

    // ------------------------------------------------------------------ systems

    @Override
    public List<CloudSystemDTO> listSystem(String tenantId, Set<String> ids, String systemCode, String systemName) {
        StringBuilder sql = new StringBuilder("SELECT id, system_code, system_name, system_type, website, order_index"
                + " FROM stub_ums_system WHERE tenant_id = :tenantId");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        if (CollUtil.isNotEmpty(ids)) {
            sql.append(" AND id IN (:ids)");
            p.addValue("ids", ids);
        }
        if (StrUtil.isNotBlank(systemCode)) {
            sql.append(" AND system_code = :systemCode");
            p.addValue("systemCode", systemCode);
        }
        if (StrUtil.isNotBlank(systemName)) {
            sql.append(" AND system_name LIKE CONCAT('%', :systemName, '%')");
            p.addValue("systemName", systemName);
        }
        sql.append(" ORDER BY order_index, id");
        return jdbc.query(sql.toString(), p, new BeanPropertyRowMapper<>(CloudSystemDTO.class));
    }

    @Override
    public void saveSystem(String tenantId, CloudSystemDTO dto) {
        jdbc.update("INSERT INTO stub_ums_system (id, tenant_id, system_code, system_name, system_type, website, order_index)"
                        + " VALUES (:id, :tenantId, :systemCode, :systemName, :systemType, :website, :orderIndex)"
                        + " ON DUPLICATE KEY UPDATE system_code = COALESCE(VALUES(system_code), system_code),"
                        + " system_name = COALESCE(VALUES(system_name), system_name),"
                        + " system_type = COALESCE(VALUES(system_type), system_type),"
                        + " website = COALESCE(VALUES(website), website), order_index = COALESCE(VALUES(order_index), order_index)",
                systemParams(tenantId, StrUtil.blankToDefault(dto.getId(), IdUtil.simpleUUID()), dto));
    }

    @Override
    public void updateSystem(String tenantId, CloudSystemDTO dto) {
        int n = jdbc.update("UPDATE stub_ums_system SET system_code = COALESCE(:systemCode, system_code),"
                        + " system_name = COALESCE(:systemName, system_name), system_type = COALESCE(:systemType, system_type),"
                        + " website = COALESCE(:website, website), order_index = COALESCE(:orderIndex, order_index)"
                        + " WHERE id = :id AND tenant_id = :tenantId",
                systemParams(tenantId, dto.getId(), dto));
        if (n == 0) {
            throw new VortexException("系统不存在：" + dto.getId());
        }
    }

    // ------------------------------------------------------------------ menus and functions

    @Override
    public CloudMenuDTO getMenuDetailById(String tenantId, String id) {
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM stub_ums_menu WHERE id = :id AND tenant_id = :tenantId",
                new MapSqlParameterSource("id", id).addValue("tenantId", tenantId));
        if (rows.isEmpty()) {
            throw new VortexException("菜单不存在：" + id);
        }
        Map<String, Object> row = rows.get(0);
        CloudMenuDTO menu = new CloudMenuDTO();
        menu.setId((String) row.get("id"));
        menu.setSystemId((String) row.get("system_id"));
        menu.setParentId((String) row.get("parent_id"));
        menu.setCode((String) row.get("code"));
        menu.setName((String) row.get("name"));
        menu.setOpenModeCode((String) row.get("open_mode_code"));
        menu.setIsControlled(Convert.toInt(row.get("is_controlled")));
        menu.setIsHidden(Convert.toInt(row.get("is_hidden")));
        menu.setIsWelcomeMenu(Convert.toInt(row.get("is_welcome_menu")));
        menu.setOrderIndex(Convert.toInt(row.get("order_index")));
        String mainFunctionId = (String) row.get("main_function_id");
        List<CloudFunctionDTO> functions = new ArrayList<>();
        for (Map<String, Object> f : jdbc.queryForList("SELECT * FROM stub_ums_function WHERE menu_id = :id ORDER BY function_type, order_index, id",
                new MapSqlParameterSource("id", id))) {
            CloudFunctionDTO function = toFunction(f);
            if (function.getId().equals(mainFunctionId)) {
                menu.setMainFunction(function);
            } else {
                functions.add(function);
            }
        }
        menu.setFunctions(functions);
        return menu;
    }

    @Override
    @Transactional
    public void saveMenu(String tenantId, CloudMenuDTO dto) {
        String id = StrUtil.blankToDefault(dto.getId(), IdUtil.simpleUUID());
        String mainFunctionId = dto.getMainFunction() == null ? null
                : StrUtil.blankToDefault(dto.getMainFunction().getId(), IdUtil.simpleUUID());
        jdbc.update("INSERT INTO stub_ums_menu (id, tenant_id, system_id, parent_id, code, name, open_mode_code, is_controlled,"
                        + " is_hidden, is_welcome_menu, order_index, main_function_id) VALUES (:id, :tenantId, :systemId, :parentId,"
                        + " :code, :name, :openModeCode, :isControlled, :isHidden, :isWelcomeMenu, :orderIndex, :mainFunctionId)"
                        + " ON DUPLICATE KEY UPDATE system_id = COALESCE(VALUES(system_id), system_id),"
                        + " parent_id = COALESCE(VALUES(parent_id), parent_id), code = COALESCE(VALUES(code), code),"
                        + " name = COALESCE(VALUES(name), name), open_mode_code = COALESCE(VALUES(open_mode_code), open_mode_code),"
                        + " is_controlled = COALESCE(VALUES(is_controlled), is_controlled),"
                        + " is_hidden = COALESCE(VALUES(is_hidden), is_hidden),"
                        + " is_welcome_menu = COALESCE(VALUES(is_welcome_menu), is_welcome_menu),"
                        + " order_index = COALESCE(VALUES(order_index), order_index),"
                        + " main_function_id = COALESCE(VALUES(main_function_id), main_function_id)",
                menuParams(tenantId, id, StrUtil.blankToDefault(dto.getParentId(), ROOT_MENU_PARENT), mainFunctionId, dto));
        saveMenuFunctions(tenantId, id, mainFunctionId, dto);
    }

    @Override
    @Transactional
    public void updateMenu(String tenantId, CloudMenuDTO dto) {
        String mainFunctionId = dto.getMainFunction() == null ? null
                : StrUtil.blankToDefault(dto.getMainFunction().getId(), IdUtil.simpleUUID());
        int n = jdbc.update("UPDATE stub_ums_menu SET system_id = COALESCE(:systemId, system_id),"
                        + " parent_id = COALESCE(:parentId, parent_id), code = COALESCE(:code, code), name = COALESCE(:name, name),"
                        + " open_mode_code = COALESCE(:openModeCode, open_mode_code),"
                        + " is_controlled = COALESCE(:isControlled, is_controlled), is_hidden = COALESCE(:isHidden, is_hidden),"
                        + " is_welcome_menu = COALESCE(:isWelcomeMenu, is_welcome_menu),"
                        + " order_index = COALESCE(:orderIndex, order_index),"
                        + " main_function_id = COALESCE(:mainFunctionId, main_function_id)"
                        + " WHERE id = :id AND tenant_id = :tenantId",
                menuParams(tenantId, dto.getId(), dto.getParentId(), mainFunctionId, dto));
        if (n == 0) {
            throw new VortexException("菜单不存在：" + dto.getId());
        }
        saveMenuFunctions(tenantId, dto.getId(), mainFunctionId, dto);
    }

    @Override
    @Transactional
    public void deleteMenu(String tenantId, String id) {
        if (jdbc.queryForObject("SELECT COUNT(*) FROM stub_ums_menu WHERE id = :id AND tenant_id = :tenantId",
                new MapSqlParameterSource("id", id).addValue("tenantId", tenantId), Integer.class) == 0) {
            throw new VortexException("菜单不存在：" + id);
        }
        // the menu and the menus under it, with their functions
        List<String> menuIds = new ArrayList<>();
        List<String> level = Collections.singletonList(id);
        while (!level.isEmpty()) {
            menuIds.addAll(level);
            level = jdbc.queryForList("SELECT id FROM stub_ums_menu WHERE parent_id IN (:ids)",
                    new MapSqlParameterSource("ids", level), String.class);
            level.removeAll(menuIds);
        }
        List<String> functionIds = jdbc.queryForList("SELECT id FROM stub_ums_function WHERE menu_id IN (:ids)",
                new MapSqlParameterSource("ids", menuIds), String.class);
        List<String> all = new ArrayList<>(menuIds);
        all.addAll(functionIds);
        jdbc.update("DELETE FROM stub_ums_role_function WHERE function_id IN (:ids)", new MapSqlParameterSource("ids", all));
        jdbc.update("DELETE FROM stub_ums_function WHERE menu_id IN (:ids)", new MapSqlParameterSource("ids", menuIds));
        jdbc.update("DELETE FROM stub_ums_menu WHERE id IN (:ids)", new MapSqlParameterSource("ids", menuIds));
    }

    @Override
    @Transactional
    public void deleteFunction(String tenantId, String id) {
        if (jdbc.queryForObject("SELECT COUNT(*) FROM stub_ums_function WHERE id = :id AND tenant_id = :tenantId",
                new MapSqlParameterSource("id", id).addValue("tenantId", tenantId), Integer.class) == 0) {
            throw new VortexException("功能不存在：" + id);
        }
        // the function and the functions hanging off it as their main function
        List<String> ids = jdbc.queryForList("SELECT id FROM stub_ums_function WHERE main_function_id = :id",
                new MapSqlParameterSource("id", id), String.class);
        ids.add(id);
        MapSqlParameterSource p = new MapSqlParameterSource("ids", ids);
        jdbc.update("DELETE FROM stub_ums_role_function WHERE function_id IN (:ids)", p);
        jdbc.update("UPDATE stub_ums_menu SET main_function_id = NULL WHERE main_function_id IN (:ids)", p);
        jdbc.update("DELETE FROM stub_ums_function WHERE id IN (:ids)", p);
    }

    @Override
    public MenuTreeDTO menuTree(String systemId, boolean withFunctions, String goalSystemId) {
        List<Map<String, Object>> systems = jdbc.queryForList("SELECT * FROM stub_ums_system WHERE id = :id",
                new MapSqlParameterSource("id", systemId));
        if (systems.isEmpty()) {
            throw new VortexException("系统不存在：" + systemId);
        }
        Map<String, Object> system = systems.get(0);
        List<Map<String, Object>> menus = jdbc.queryForList("SELECT * FROM stub_ums_menu WHERE system_id = :systemId"
                + " ORDER BY order_index, id", new MapSqlParameterSource("systemId", systemId));
        List<Map<String, Object>> functions = Collections.emptyList();
        if (withFunctions) {
            functions = jdbc.queryForList("SELECT * FROM stub_ums_function WHERE system_id = :systemId"
                            + (goalSystemId == null ? "" : " AND goal_system_id = :goalSystemId")
                            + " ORDER BY function_type, order_index, id",
                    new MapSqlParameterSource("systemId", systemId).addValue("goalSystemId", goalSystemId));
        }
        MenuTreeDTO root = node(systemId, (String) system.get("system_name"), "system");
        putIfNotNull(root.getAttributes(), "code", system.get("system_code"));
        putIfNotNull(root.getAttributes(), "website", system.get("website"));
        root.setChildren(menuChildren(ROOT_MENU_PARENT, menus, functions));
        return root;
    }

    @Override
    public Set<String> hasFunctions(String userId, Set<String> functionCodes) {
        if (CollUtil.isEmpty(functionCodes)) {
            return Collections.emptySet();
        }
        return new HashSet<>(jdbc.queryForList("SELECT DISTINCT f.code FROM stub_ums_user_role ur"
                        + " JOIN stub_ums_role_function rf ON rf.role_id = ur.role_id JOIN stub_ums_function f ON f.id = rf.function_id"
                        + " WHERE ur.user_id = :userId AND f.code IN (:codes)",
                new MapSqlParameterSource("userId", userId).addValue("codes", functionCodes), String.class));
    }

    // ------------------------------------------------------------------ data permission, parameters, divisions

    @Override
    public UserDataPermissionVO getDataPermission(String userId) {
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT scope, org_id, division_id FROM stub_ums_data_permission"
                + " WHERE user_id = :userId", new MapSqlParameterSource("userId", userId));
        if (rows.isEmpty()) {
            return null;
        }
        UserDataPermissionVO vo = new UserDataPermissionVO();
        for (Map<String, Object> row : rows) {
            vo.setDeptOrgScope(Convert.toStr(row.get("scope"), vo.getDeptOrgScope()));
            if (StrUtil.isNotEmpty((String) row.get("org_id"))) {
                vo.getDeptOrgIds().add(row.get("org_id").toString());
            }
            if (StrUtil.isNotEmpty((String) row.get("division_id"))) {
                vo.getDivisionIds().add(row.get("division_id").toString());
            }
        }
        return vo;
    }

    @Override
    public List<ParamSettingDTO> getByParamTypeCode(String tenantId, String paramTypeCode) {
        return jdbc.query("SELECT id, parm_type_code, parm_code, parm_name, order_index FROM stub_ums_param_setting"
                        + " WHERE tenant_id = :tenantId AND parm_type_code = :typeCode ORDER BY order_index, parm_code",
                new MapSqlParameterSource("tenantId", tenantId).addValue("typeCode", paramTypeCode),
                new BeanPropertyRowMapper<>(ParamSettingDTO.class));
    }

    @Override
    public List<DivisionDTO> getDivisionList(String tenantId, Boolean containsRoot, String parentId, Integer level) {
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        StringBuilder sql = new StringBuilder("SELECT id, parent_id, name, level, scope, IF(is_root = 1, 'true', 'false') AS is_root FROM stub_ums_division WHERE tenant_id = :tenantId");
        if (!Boolean.TRUE.equals(containsRoot)) {
            sql.append(" AND is_root = 0");
        }
        if (StrUtil.isNotBlank(parentId)) {
            sql.append(" AND parent_id = :parentId");
            p.addValue("parentId", parentId);
        }
        if (level != null) {
            sql.append(" AND level = :level");
            p.addValue("level", level);
        }
        return jdbc.query(sql.append(" ORDER BY level, id").toString(), p, new BeanPropertyRowMapper<>(DivisionDTO.class));
    }

    @Override
    public List<DivisionDTO> getDivisionList(String tenantId, Boolean containsRoot, String parentId, Integer level,
                                             Boolean ignoreCoordinate, String coordinateType) {
        return getDivisionList(tenantId, containsRoot, parentId, level);
    }

    // ------------------------------------------------------------------ tenants, users, staff and roles in short forms

    @Override
    public List<TenantDTO> getAllTenant() {
        return jdbc.query("SELECT id AS tenant_id, tenant_code, tenant_name FROM stub_ums_tenant ORDER BY tenant_code",
                new BeanPropertyRowMapper<>(TenantDTO.class));
    }

    @Override
    public Map<String, CloudStaffDTO> getStaffsByUserIds(List<String> userIds) {
        Map<String, CloudStaffDTO> result = new LinkedHashMap<>();
        if (CollUtil.isEmpty(userIds)) {
            return result;
        }
        jdbc.query("SELECT u.id AS user_id, u.user_name, s.id, s.tenant_id, s.department_id, s.org_id, o.org_name, s.code, s.name,"
                        + " s.gender, s.phone, s.work_type_code FROM stub_ums_user u JOIN stub_ums_staff s ON s.id = u.staff_id"
                        + " LEFT JOIN stub_ums_org o ON o.id = s.org_id WHERE u.id IN (:ids) ORDER BY u.id",
                new MapSqlParameterSource("ids", userIds), rs -> {
                    CloudStaffDTO staff = new BeanPropertyRowMapper<>(CloudStaffDTO.class).mapRow(rs, 0);
                    result.put(rs.getString("user_id"), staff);
                });
        return result;
    }

    @Override
    public List<SimpleStaffDTO> loadSimpleStaffs(String tenantId) {
        return jdbc.query("SELECT id, name, org_id FROM stub_ums_staff WHERE tenant_id = :tenantId ORDER BY code",
                new MapSqlParameterSource("tenantId", tenantId), new BeanPropertyRowMapper<>(SimpleStaffDTO.class));
    }

    @Override
    public List<SimpleUserDTO> loadSimpleUsers(String tenantId) {
        return jdbc.query("SELECT u.id, u.user_name, s.id AS staff_id, s.name AS staff_name, s.org_id, o.org_name, s.department_id"
                        + " FROM stub_ums_user u JOIN stub_ums_staff s ON s.id = u.staff_id LEFT JOIN stub_ums_org o ON o.id = s.org_id"
                        + " WHERE u.tenant_id = :tenantId ORDER BY u.user_name",
                new MapSqlParameterSource("tenantId", tenantId), new BeanPropertyRowMapper<>(SimpleUserDTO.class));
    }

    @Override
    public List<RoleDTO> getrolesbyuserid(String userId) {
        return jdbc.query("SELECT r.id, r.code, r.name FROM stub_ums_user_role ur JOIN stub_ums_role r ON r.id = ur.role_id"
                        + " WHERE ur.user_id = :userId ORDER BY r.order_index, r.id",
                new MapSqlParameterSource("userId", userId), new BeanPropertyRowMapper<>(RoleDTO.class));
    }

    @Override
    public List<UserBindTenantRoleDTO> listUserBindTenantRole(String userId) {
        return jdbc.query("SELECT ur.user_id, r.id AS role_id, r.code AS role_code, r.name AS role_name FROM stub_ums_user_role ur"
                        + " JOIN stub_ums_role r ON r.id = ur.role_id WHERE ur.user_id = :userId ORDER BY r.order_index, r.id",
                new MapSqlParameterSource("userId", userId), new BeanPropertyRowMapper<>(UserBindTenantRoleDTO.class));
    }

    @Override
    public Set<String> listUserIdByRole(String tenantId, Set<String> roleIds, Set<String> roleCodes) {
        if ((roleIds != null && roleIds.isEmpty()) || (roleCodes != null && roleCodes.isEmpty())) {
            return new HashSet<>();
        }
        StringBuilder sql = new StringBuilder("SELECT DISTINCT ur.user_id FROM stub_ums_user_role ur JOIN stub_ums_role r ON r.id = ur.role_id"
                + " WHERE r.tenant_id = :tenantId");
        MapSqlParameterSource p = new MapSqlParameterSource("tenantId", tenantId);
        if (roleIds != null) {
            sql.append(" AND r.id IN (:roleIds)");
            p.addValue("roleIds", roleIds);
        }
        if (roleCodes != null) {
            sql.append(" AND r.code IN (:roleCodes)");
            p.addValue("roleCodes", roleCodes);
        }
        return new HashSet<>(jdbc.queryForList(sql.toString(), p, String.class));
    }

    @Override
    public List<UserStaffDTO> listUserInfoByTenanIdAndRoleCode(String tenantId, String roleCode) {
        return jdbc.query("SELECT u.id AS user_id, u.user_name, s.id AS staff_id, s.name AS staff_name, s.phone FROM stub_ums_user u"
                        + " JOIN stub_ums_staff s ON s.id = u.staff_id JOIN stub_ums_user_role ur ON ur.user_id = u.id"
                        + " JOIN stub_ums_role r ON r.id = ur.role_id WHERE u.tenant_id = :tenantId AND r.code = :roleCode ORDER BY u.user_name",
                new MapSqlParameterSource("tenantId", tenantId).addValue("roleCode", roleCode),
                new BeanPropertyRowMapper<>(UserStaffDTO.class));
    }

    @Override
    public DeptOrgTreeDTO loadOrgTreeByPermission(String tenantId, String userId, String type) {
        List<Map<String, Object>> orgs = jdbc.queryForList("SELECT id, parent_id, org_name, dep_type FROM stub_ums_org"
                + " WHERE tenant_id = :tenantId ORDER BY order_index, id", new MapSqlParameterSource("tenantId", tenantId));
        UserDataPermissionVO permission = getDataPermission(userId);
        Set<String> visible = null;
        if (permission != null && !"all".equals(permission.getDeptOrgScope())) {
            // the permitted orgs with the chain of their parents, so the tree still reaches them from the root
            Map<String, String> parents = orgs.stream().collect(Collectors.toMap(o -> o.get("id").toString(),
                    o -> Objects.toString(o.get("parent_id"), ROOT_MENU_PARENT)));
            visible = new HashSet<>();
            for (String orgId : permission.getDeptOrgIds()) {
                for (String id = orgId; id != null && parents.containsKey(id) && visible.add(id); id = parents.get(id)) {
                    // walks up to the root
                }
            }
        }
        Set<String> keep = visible;
        List<DeptOrgTreeDTO> roots = orgChildren(ROOT_MENU_PARENT, orgs.stream()
                .filter(o -> keep == null || keep.contains(o.get("id").toString())).collect(Collectors.toList()));
        return roots.isEmpty() ? null : roots.get(0);
    }

    private List<DeptOrgTreeDTO> orgChildren(String parentId, List<Map<String, Object>> orgs) {
        List<DeptOrgTreeDTO> nodes = new ArrayList<>();
        for (Map<String, Object> org : orgs) {
            if (!parentId.equals(Objects.toString(org.get("parent_id"), ROOT_MENU_PARENT))) {
                continue;
            }
            DeptOrgTreeDTO node = new DeptOrgTreeDTO();
            node.setKey(org.get("id").toString());
            node.setName(Objects.toString(org.get("org_name"), null));
            node.setType(Objects.toString(org.get("dep_type"), null));
            Map<String, Object> attributes = new LinkedHashMap<>();
            attributes.put("parentId", org.get("parent_id"));
            node.setAttributes(attributes);
            node.setChildren(orgChildren(node.getKey(), orgs));
            nodes.add(node);
        }
        return nodes;
    }

    // ------------------------------------------------------------------ work elements

    @Override
    public List<WorkElementListDTO> workElementList(String tenantId, WorkElementSearchDTO search) {
        MapSqlParameterSource p = new MapSqlParameterSource();
        String sql = workElementQuery(tenantId, search == null ? null : search.getIds(), search == null ? null : search.getName(),
                search == null ? null : search.getDivisionId(), null, p);
        return jdbc.query(sql, p, new BeanPropertyRowMapper<>(WorkElementListDTO.class));
    }

    @Override
    public List<WorkElementDTO> workElementFindByIds(String tenantId, Set<String> ids, String coordType) {
        if (CollUtil.isEmpty(ids)) {
            return new ArrayList<>();
        }
        MapSqlParameterSource p = new MapSqlParameterSource();
        List<WorkElementDTO> list = jdbc.query(workElementQuery(tenantId, ids, null, null, null, p), p,
                new BeanPropertyRowMapper<>(WorkElementDTO.class));
        list.forEach(e -> e.setParamsDone(convertLngLats(e.getParams(), coordType)));
        return list;
    }

    @Override
    public List<WorkElementDetailDTO> workElementQueryList(String tenantId, String workElementTypeId, String coordType) {
        MapSqlParameterSource p = new MapSqlParameterSource();
        List<WorkElementDetailDTO> list = jdbc.query(workElementQuery(tenantId, null, null, null, workElementTypeId, p), p,
                new BeanPropertyRowMapper<>(WorkElementDetailDTO.class));
        list.forEach(e -> e.setParamsDone(convertLngLats(e.getParams(), coordType)));
        return list;
    }

    private static String workElementQuery(String tenantId, Set<String> ids, String name, String divisionId, String typeId,
            MapSqlParameterSource p) {
        StringBuilder sql = new StringBuilder("SELECT e.id, e.code, e.name, e.work_element_type_id, t.name AS work_element_type_name,"
                + " e.division_id, e.shape, e.params, e.radius, e.description FROM stub_ums_work_element e"
                + " LEFT JOIN stub_ums_work_element_type t ON t.id = e.work_element_type_id WHERE e.tenant_id = :tenantId");
        p.addValue("tenantId", tenantId);
        if (ids != null) {
            sql.append(ids.isEmpty() ? " AND 1 = 0" : " AND e.id IN (:ids)");
            p.addValue("ids", ids);
        }
        if (StrUtil.isNotBlank(name)) {
            sql.append(" AND e.name LIKE :name");
            p.addValue("name", "%" + name + "%");
        }
        if (StrUtil.isNotBlank(divisionId)) {
            sql.append(" AND e.division_id = :divisionId");
            p.addValue("divisionId", divisionId);
        }
        if (StrUtil.isNotBlank(typeId)) {
            sql.append(" AND e.work_element_type_id = :typeId");
            p.addValue("typeId", typeId);
        }
        return sql.append(" ORDER BY e.code, e.id").toString();
    }

    /** the stored (gps) 'lng,lat;lng,lat' in the given coordinate type */
    private String convertLngLats(String lngLats, String coordType) {
        if (StrUtil.isBlank(lngLats) || StrUtil.isBlank(coordType) || CoordtypeEnum.gps.getKey().equals(coordType)) {
            return lngLats;
        }
        return lbsSDKService.coordconvert2(lngLats, CoordtypeEnum.gps.getKey(), coordType).stream()
                .map(l -> l.getLongitudeDone() + "," + l.getLatitudeDone()).collect(Collectors.joining(";"));
    }

    // ------------------------------------------------------------------ third-party message push

    /** The push servers are not rebuilt: each message is kept in stub_ums_third_message, one row a receiver. */
    @Override
    @Transactional
    public void sendThirdMessage(ThirdMessageSendDTO dto) {
        if (CollUtil.isEmpty(dto.getReceiverIds())) {
            throw new VortexException("消息接收人不能为空");
        }
        String platforms = dto.getPlatformTypes() == null ? null : String.join(",", dto.getPlatformTypes());
        for (String receiverId : dto.getReceiverIds()) {
            jdbc.update("INSERT INTO stub_ums_third_message (id, tenant_id, type_code, title, content, business_key, extra, platform_types,"
                            + " receiver_id) VALUES (:id, :tenantId, :typeCode, :title, :content, :businessKey, :extra, :platforms, :receiverId)",
                    new MapSqlParameterSource("id", IdUtil.simpleUUID()).addValue("tenantId", dto.getTenantId())
                            .addValue("typeCode", dto.getTypeCode()).addValue("title", dto.getTitle()).addValue("content", dto.getContent())
                            .addValue("businessKey", dto.getBusinessKey())
                            .addValue("extra", dto.getExtra() == null ? null : JSON.toJSONString(dto.getExtra()))
                            .addValue("platforms", platforms).addValue("receiverId", receiverId));
        }
    }

    // ------------------------------------------------------------------ function endpoints of the UMS server

    /** The function with the given id, or null. */
    public CloudFunctionDTO getFunctionById(String id) {
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM stub_ums_function WHERE id = :id",
                new MapSqlParameterSource("id", id));
        return rows.isEmpty() ? null : toFunction(rows.get(0));
    }

    /**
     * Saves a function given as a map of its properties (id, systemId, code, name, uri, goalSystemId,
     * orderIndex, mainFunctionId, functionType): a new id adds it, a known id updates the given properties.
     */
    public void saveOrUpdateFunction(Map<String, Object> parameters) {
        String systemId = Convert.toStr(parameters.get("systemId"));
        String mainFunctionId = Convert.toStr(parameters.get("mainFunctionId"));
        String tenantId = null;
        if (systemId != null) {
            List<String> tenants = jdbc.queryForList("SELECT tenant_id FROM stub_ums_system WHERE id = :id",
                    new MapSqlParameterSource("id", systemId), String.class);
            tenantId = tenants.isEmpty() ? null : tenants.get(0);
        }
        String menuId = null;
        if (mainFunctionId != null) {
            // a child function belongs to the menu of its main function
            List<String> menuIds = jdbc.queryForList("SELECT menu_id FROM stub_ums_function WHERE id = :id",
                    new MapSqlParameterSource("id", mainFunctionId), String.class);
            menuId = menuIds.isEmpty() ? null : menuIds.get(0);
        }
        CloudFunctionDTO f = new CloudFunctionDTO();
        f.setId(StrUtil.blankToDefault(Convert.toStr(parameters.get("id")), IdUtil.simpleUUID()));
        f.setCode(Convert.toStr(parameters.get("code")));
        f.setName(Convert.toStr(parameters.get("name")));
        f.setUri(Convert.toStr(parameters.get("uri")));
        f.setGoalSystemId(Convert.toStr(parameters.get("goalSystemId")));
        f.setOrderIndex(Convert.toInt(parameters.get("orderIndex")));
        upsertFunction(tenantId, systemId, menuId, mainFunctionId, Convert.toInt(parameters.get("functionType")), f);
    }

    // ------------------------------------------------------------------ helpers

    private boolean exists(String table, String id) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE id = :id",
                new MapSqlParameterSource("id", id), Integer.class) > 0;
    }

    private static boolean isOpenUser(CloudStaffDTO dto) {
        return "yes".equalsIgnoreCase(dto.getOpenUser()) || "true".equalsIgnoreCase(dto.getOpenUser());
    }

    private void checkUserNameFree(String tenantId, String userName) {
        if (jdbc.queryForObject("SELECT COUNT(*) FROM stub_ums_user WHERE tenant_id = :tenantId AND user_name = :userName",
                new MapSqlParameterSource("tenantId", tenantId).addValue("userName", userName), Integer.class) > 0) {
            throw new VortexException("账号已存在：" + userName);
        }
    }

    private void createUser(String tenantId, String staffId, String userName) {
        if (StrUtil.isBlank(userName)) {
            throw new VortexException("账号不能为空");
        }
        checkUserNameFree(tenantId, userName);
        jdbc.update("INSERT INTO stub_ums_user (id, tenant_id, staff_id, user_name) VALUES (:id, :tenantId, :staffId, :userName)",
                new MapSqlParameterSource("id", IdUtil.simpleUUID()).addValue("tenantId", tenantId)
                        .addValue("staffId", staffId).addValue("userName", userName));
    }

    private static MapSqlParameterSource staffParams(String id, CloudStaffDTO dto) {
        return new MapSqlParameterSource("id", id)
                .addValue("tenantId", dto.getTenantId())
                .addValue("departmentId", dto.getDepartmentId())
                .addValue("orgId", dto.getOrgId())
                .addValue("code", dto.getCode())
                .addValue("name", dto.getName())
                .addValue("gender", dto.getGender())
                .addValue("phone", dto.getPhone())
                .addValue("workTypeCode", dto.getWorkTypeCode());
    }

    private static MapSqlParameterSource roleParams(String tenantId, String id, TenantRoleDTO dto) {
        return new MapSqlParameterSource("id", id)
                .addValue("tenantId", StrUtil.blankToDefault(tenantId, dto.getTenantId()))
                .addValue("groupId", dto.getGroupId())
                .addValue("code", dto.getCode())
                .addValue("name", dto.getName())
                .addValue("orderIndex", dto.getOrderIndex());
    }

    private static MapSqlParameterSource systemParams(String tenantId, String id, CloudSystemDTO dto) {
        return new MapSqlParameterSource("id", id)
                .addValue("tenantId", tenantId)
                .addValue("systemCode", dto.getSystemCode())
                .addValue("systemName", dto.getSystemName())
                .addValue("systemType", dto.getSystemType())
                .addValue("website", dto.getWebsite())
                .addValue("orderIndex", dto.getOrderIndex());
    }

    private static MapSqlParameterSource menuParams(String tenantId, String id, String parentId, String mainFunctionId,
                                                    CloudMenuDTO dto) {
        return new MapSqlParameterSource("id", id)
                .addValue("tenantId", tenantId)
                .addValue("systemId", dto.getSystemId())
                .addValue("parentId", parentId)
                .addValue("code", dto.getCode())
                .addValue("name", dto.getName())
                .addValue("openModeCode", dto.getOpenModeCode())
                .addValue("isControlled", dto.getIsControlled())
                .addValue("isHidden", dto.getIsHidden())
                .addValue("isWelcomeMenu", dto.getIsWelcomeMenu())
                .addValue("orderIndex", dto.getOrderIndex())
                .addValue("mainFunctionId", mainFunctionId);
    }

    /** The main function (type 1) and the other functions (type 2, under the main one) of a menu. */
    private void saveMenuFunctions(String tenantId, String menuId, String mainFunctionId, CloudMenuDTO dto) {
        String systemId = jdbc.queryForObject("SELECT system_id FROM stub_ums_menu WHERE id = :id",
                new MapSqlParameterSource("id", menuId), String.class);
        if (dto.getMainFunction() != null) {
            dto.getMainFunction().setId(mainFunctionId);
            upsertFunction(tenantId, systemId, menuId, null, 1, dto.getMainFunction());
        }
        if (dto.getFunctions() != null) {
            for (CloudFunctionDTO f : dto.getFunctions()) {
                if (f.getId() != null && f.getId().equals(mainFunctionId)) {
                    continue;
                }
                upsertFunction(tenantId, systemId, menuId, mainFunctionId, 2, f);
            }
        }
    }

    private void upsertFunction(String tenantId, String systemId, String menuId, String mainFunctionId,
                                Integer functionType, CloudFunctionDTO f) {
        jdbc.update("INSERT INTO stub_ums_function (id, tenant_id, system_id, menu_id, main_function_id, function_type, code, name,"
                        + " uri, goal_system_id, order_index) VALUES (:id, :tenantId, :systemId, :menuId, :mainFunctionId,"
                        + " :functionType, :code, :name, :uri, :goalSystemId, :orderIndex)"
                        + " ON DUPLICATE KEY UPDATE tenant_id = COALESCE(VALUES(tenant_id), tenant_id),"
                        + " system_id = COALESCE(VALUES(system_id), system_id), menu_id = COALESCE(VALUES(menu_id), menu_id),"
                        + " main_function_id = COALESCE(VALUES(main_function_id), main_function_id),"
                        + " function_type = COALESCE(VALUES(function_type), function_type), code = COALESCE(VALUES(code), code),"
                        + " name = COALESCE(VALUES(name), name), uri = COALESCE(VALUES(uri), uri),"
                        + " goal_system_id = COALESCE(VALUES(goal_system_id), goal_system_id),"
                        + " order_index = COALESCE(VALUES(order_index), order_index)",
                new MapSqlParameterSource("id", StrUtil.blankToDefault(f.getId(), IdUtil.simpleUUID()))
                        .addValue("tenantId", tenantId)
                        .addValue("systemId", systemId)
                        .addValue("menuId", menuId)
                        .addValue("mainFunctionId", mainFunctionId)
                        .addValue("functionType", functionType)
                        .addValue("code", f.getCode())
                        .addValue("name", f.getName())
                        .addValue("uri", f.getUri())
                        .addValue("goalSystemId", f.getGoalSystemId())
                        .addValue("orderIndex", f.getOrderIndex()));
    }

    private static CloudFunctionDTO toFunction(Map<String, Object> row) {
        CloudFunctionDTO f = new CloudFunctionDTO();
        f.setId((String) row.get("id"));
        f.setCode((String) row.get("code"));
        f.setName((String) row.get("name"));
        f.setUri((String) row.get("uri"));
        f.setGoalSystemId((String) row.get("goal_system_id"));
        f.setOrderIndex(Convert.toInt(row.get("order_index")));
        return f;
    }

    /** Menus under parentId: each with its sub-menus, then its functions. */
    private List<MenuTreeDTO> menuChildren(String parentId, List<Map<String, Object>> menus, List<Map<String, Object>> functions) {
        List<MenuTreeDTO> children = new ArrayList<>();
        for (Map<String, Object> m : menus) {
            String id = (String) m.get("id");
            if (!parentId.equals(m.get("parent_id")) || id.equals(parentId)) {
                continue;
            }
            MenuTreeDTO node = node(id, (String) m.get("name"), "menu");
            String mainFunctionId = (String) m.get("main_function_id");
            putIfNotNull(node.getAttributes(), "code", m.get("code"));
            node.getAttributes().put("hasFunction", mainFunctionId != null);
            putIfNotNull(node.getAttributes(), "functionId", mainFunctionId);
            putIfNotNull(node.getAttributes(), "orderIndex", m.get("order_index"));
            List<MenuTreeDTO> sub = menuChildren(id, menus, functions);
            sub.addAll(functionNodes(functions.stream().filter(f -> id.equals(f.get("menu_id"))).collect(Collectors.toList()),
                    functions));
            node.setChildren(sub);
            children.add(node);
        }
        return children;
    }

    private List<MenuTreeDTO> functionNodes(Collection<Map<String, Object>> level, List<Map<String, Object>> functions) {
        List<MenuTreeDTO> nodes = new ArrayList<>();
        for (Map<String, Object> f : level) {
            String id = (String) f.get("id");
            MenuTreeDTO node = node(id, (String) f.get("name"), "function");
            putIfNotNull(node.getAttributes(), "code", f.get("code"));
            putIfNotNull(node.getAttributes(), "uri", f.get("uri"));
            putIfNotNull(node.getAttributes(), "functionType", f.get("function_type"));
            putIfNotNull(node.getAttributes(), "goalSystemId", f.get("goal_system_id"));
            putIfNotNull(node.getAttributes(), "orderIndex", f.get("order_index"));
            // functions hanging off this one that belong to no menu
            node.setChildren(functionNodes(functions.stream()
                    .filter(c -> c.get("menu_id") == null && id.equals(c.get("main_function_id")) && !id.equals(c.get("id")))
                    .collect(Collectors.toList()), functions));
            nodes.add(node);
        }
        return nodes;
    }

    private static MenuTreeDTO node(String key, String name, String type) {
        MenuTreeDTO node = new MenuTreeDTO();
        node.setKey(key);
        node.setName(name);
        node.setType(type);
        node.setAttributes(new LinkedHashMap<>());
        node.setChildren(new ArrayList<>());
        return node;
    }

    private static void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
