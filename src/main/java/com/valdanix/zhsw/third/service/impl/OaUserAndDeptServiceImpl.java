/*
 * Synchronises data between an external OA system and the UMS service in both directions, and
 * forwards message and workflow calls to OA. Pull syncs (departments, users, roles, menus,
 * user-role and role-menu bindings) issue signed GET requests, mostly paged 500 rows at a time by
 * recursive helpers that append every page into one caller-owned JSONArray. The results are then
 * written to UMS through IUmsService. The push path, saveMenuToOa, reads UMS systems and menu
 * trees and posts them to OA one node at a time, using each OA id it gets back as the parent of
 * the next level. Every OA request carries appid, timestamp, nonce and a SHA-1 signature built
 * from that same timestamp and nonce.
 */
package com.valdanix.zhsw.third.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.CloudFunctionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudMenuDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudOrganizationDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudSystemDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDTO;
import com.valdanix.cloud.sdk.api.dto.ums.MenuTreeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.zhsw.third.dto.config.OaConfig;
import com.valdanix.zhsw.third.dto.request.oa.OaFlow;
import com.valdanix.zhsw.third.dto.request.oa.OaMessage;
import com.valdanix.zhsw.third.dto.response.oa.MenuDTO;
import com.valdanix.zhsw.third.enums.oa.OaGenderEnum;
import com.valdanix.zhsw.third.enums.oa.OaMenuTypeEnum;
import com.valdanix.zhsw.third.service.OaUserAndDeptService;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * OA用户及组织架构处理接口实现类
 */
@Service
public class OaUserAndDeptServiceImpl implements OaUserAndDeptService {

    private static final Logger log = LoggerFactory.getLogger(OaUserAndDeptServiceImpl.class);

    /**
     * Tenant whose departments, staff, roles, menus and systems are read and written in UMS; it is
     * also stamped on every record synced from OA.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    /**
     * Department id placed on every synced department and staff record, and used as the parent of
     * OA departments whose parentId is "0".
     */
    @Value("${UMS_DEPT_ID}")
    private String deptId;

    /**
     * Group assigned to every role created by fullSyncRole.
     */
    @Value("${UMS_GROUP_ID}")
    private String groupId;

    /**
     * The one system id passed to bindRoleFunction in fullSyncRoleMenu; saveMenuAndFunction has a
     * parameter of the same name that hides this field.
     */
    @Value("${UMS_SYSTEM_ID}")
    private String systemId;

    /**
     * Written as goalSystemId on every function built from OA menus.
     */
    @Value("${UMS_GOAL_SYSTEM_ID}")
    private String goalSystemId;
    /**
     * Supplies the OA base address (socket), the per-endpoint paths, the client code, the app id
     * and two secrets; every URL here is socket plus a path, sometimes followed by the client code
     * or an id.
     */
    @Resource
    private OaConfig oaConfig;
    @Resource
    private IUmsService umsService;
    @Autowired
    private RestTemplateComponent restTemplateComponent;
    /**
     * Base for the order indexes of OA-synced menus and functions: the last two digits of an OA
     * menuNo are subtracted from it, so menuNo "0103" gives 2000 - 3 = 1997, and lower numbers end
     * up with higher indexes.
     */
    public static final Integer ORDER_INDEX = 2000;

    /**
     * 同步组织接口
     */
    @Override
    public void fullSyncDept() {
        // One timestamp and nonce are taken per sync and reused for every page request; only the
        // signed pageNum changes between pages.
        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        Integer pageSize = 500;
        Integer pageNum = 1;

        JSONArray dataArray = new JSONArray();
        // The return value is ignored and results arrive through dataArray, so a failed request
        // leaves it holding only the pages fetched before the failure, or nothing if the first
        // page fails.
        getOaDept(timestamp, nonce, pageNum, pageSize, dataArray);

        // 获取ums已经存在的组织机构并按id key value
        List<DeptOrgDTO> deptOrgDTOList = umsService.loadDepartments(tenantId);
        Map<String, DeptOrgDTO> idEntityMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(deptOrgDTOList)) {
            // Collectors.toMap throws IllegalStateException if two UMS departments share an id.
            idEntityMap = deptOrgDTOList.stream().collect(Collectors.toMap(DeptOrgDTO::getId, Function.identity()));
        }

        // 循环存ums
        for (Object data : dataArray) {
            JSONObject jsonObject = (JSONObject) data;
            CloudOrganizationDTO cloudOrganizationDTO = new CloudOrganizationDTO();
            String id = jsonObject.getStr("deptId");
            String deptParent = jsonObject.getStr("parentId");
            // OA marks top-level departments with parentId "0", and they are hung under the
            // configured UMS department instead. For example, {deptId:"12", parentId:"0"} gets
            // deptId as parent, while {deptId:"13", parentId:"12"} keeps "12".
            if ("0".equals(deptParent)) {
                cloudOrganizationDTO.setParentId(deptId);
            } else {
                cloudOrganizationDTO.setParentId(deptParent);
            }

            cloudOrganizationDTO.setId(id);
            cloudOrganizationDTO.setDepartmentId(deptId);
            cloudOrganizationDTO.setTenantId(tenantId);
            // The OA department id doubles as the org code.
            cloudOrganizationDTO.setOrgCode(id);
            cloudOrganizationDTO.setOrgName(jsonObject.getStr("deptName"));
            // 存在的组织机构不添加
            if (!idEntityMap.containsKey(id)) {
                try {
                    umsService.addDept(tenantId, "", cloudOrganizationDTO);
                } catch (Exception e) {
                    // A failed insert is logged and the loop goes on; children of a failed
                    // department are still attempted with its id as their parent.
                    log.error("新增组织机构失败, 组织信息{}", cloudOrganizationDTO.toString());
                }
            }
        }

        log.info("结束同步oa组织机构数据");
        // The count is every OA department fetched, including those skipped as already present or
        // failed.
        log.info("新增或更新了{}条oa组织机构数据", dataArray.size());
    }

    /**
     * Fetches one page of OA departments and recurses for the next page while pages come back
     * full, appending each page into jsonArray. Returns null on a request failure or an empty
     * page, and otherwise the shared array.
     */
    private JSONArray getOaDept(Long timestamp, String nonce, Integer pageNum,
                                Integer pageSize, JSONArray jsonArray) {
        // 封装请求参数
        Map<String, Object> parameters = new HashMap(2);
        parameters.put("pageSize", pageSize);
        parameters.put("pageNum", pageNum);
        // 获取签名
        String signature = getSignature(timestamp, nonce, pageSize, pageNum);
        // 封装请求头
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        JSONObject result;
        try {
            // The paging values go as query parameters and are the same values that were signed.
            result = restTemplateComponent.get(oaConfig.getSocket() + oaConfig.getDeptUrl(), parameters, JSONObject.class, httpHeaders);
        } catch (Exception e) {
            log.error("请求oa接口获取组织架构失败，失败原因：{}", e.getMessage());
            return null;
        }
        // 封装数据为集合
        JSONObject dataObject = result.getJSONObject("data");
        JSONArray dataArray = dataObject.getJSONArray("list");
        // 判断如果空，直接返回
        if (CollUtil.isEmpty(dataArray)) {
            log.error("oa没有可同步的组织架构");
            return null;
        }
        // The page is appended before the size check, so a short final page is kept too.
        jsonArray.addAll(dataArray);

        // 如果集合大小为pageSize，继续查询
        if (dataArray.size() == pageSize) {
            // A page of exactly pageSize rows may not be the last, so the next one is requested.
            // For example, 1200 departments arrive as 500, 500 and 200 over three calls, while
            // exactly 1000 needs a third call that returns an empty list and stops.
            pageNum++;
            return getOaDept(timestamp, nonce, pageNum, pageSize, jsonArray);
        }

        return jsonArray;

    }

    /**
     * 同步用户接口
     */
    @Override
    public void fullSyncUser() {
        // The paging setup matches fullSyncDept: one timestamp and nonce for all pages, 500 rows
        // per page.
        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        Integer pageSize = 500;
        Integer pageNum = 1;

        JSONArray dataArray = new JSONArray();
        getOaUser(timestamp, nonce, pageNum, pageSize, dataArray);

        // ums 已有用户 staffId key value
        List<UserStaffDetailDTO> userStaffDTOList = umsService.getusersbycondiction(tenantId);
        Map<String, UserStaffDetailDTO> staffIdEntityMap = new HashMap<>(16);
        Map<String, UserStaffDetailDTO> userNameEntityMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(userStaffDTOList)) {
            // A user counts as existing if either its staff id or its user name is already in UMS.
            // toMap throws IllegalStateException on a duplicate key, so two UMS users with the
            // same user name stop the sync here.
            staffIdEntityMap = userStaffDTOList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getStaffId,
                    Function.identity()));
            userNameEntityMap = userStaffDTOList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getUserName,
                    Function.identity()));
        }

        // 查org name
        List<DeptOrgDTO> deptOrgDTOList = umsService.loadDepartments(tenantId);
        Map<String, String> idNameMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(deptOrgDTOList)) {
            // Maps each UMS department id to its display text; toMap also throws
            // NullPointerException if a text is null.
            idNameMap = deptOrgDTOList.stream().collect(Collectors.toMap(DeptOrgDTO::getId, DeptOrgDTO::getText));
        }

        // 遍历oa用户集合存入ums
        for (Object data : dataArray) {
            JSONObject jsonObject = (JSONObject) data;
            // Field mapping from OA: deptId becomes the org, userId the staff id, userName both
            // the code and the login name, and nickName the display name.
            String orgId = jsonObject.getStr("deptId");
            String userId = jsonObject.getStr("userId");
            String userName = jsonObject.getStr("userName");
            String nickName = jsonObject.getStr("nickName");
            CloudStaffDTO cloudStaffDTO = new CloudStaffDTO();
            cloudStaffDTO.setId(userId);
            cloudStaffDTO.setTenantId(tenantId);
            cloudStaffDTO.setDepartmentId(deptId);
            cloudStaffDTO.setOrgId(orgId);
            // The org name comes from departments already in UMS, so an org that has not been
            // synced yet gives an empty name.
            cloudStaffDTO.setOrgName(idNameMap.getOrDefault(orgId, ""));
            cloudStaffDTO.setCode(userName);
            cloudStaffDTO.setName(nickName);
            cloudStaffDTO.setUserName(userName);
            // sex is optional; when it is absent no gender is set, otherwise OaGenderEnum maps the
            // OA key.
            Integer sex = jsonObject.getInt("sex");
            if (Objects.nonNull(sex)) {
                cloudStaffDTO.setGender(OaGenderEnum.getValueByKey(sex));
            }
            cloudStaffDTO.setOpenUser("yes");
            // 存在的用户不添加
            if (!staffIdEntityMap.containsKey(userId) && !userNameEntityMap.containsKey(userName)) {
                try {
                    umsService.addStaff(cloudStaffDTO);
                } catch (Exception e) {
                    log.error("新增用户失败, 用户信息{}", cloudStaffDTO.toString());
                }
            }
        }
        log.info("结束同步oa用户信息");
    }

    /**
     * Same paging as getOaDept, but every early exit returns the shared array instead of null, and
     * a response without "data" ends paging quietly.
     */
    private JSONArray getOaUser(Long timestamp, String nonce, Integer pageNum, Integer pageSize, JSONArray jsonArray) {
        // 封装请求参数
        Map<String, Object> parameters = new HashMap(2);
        parameters.put("pageSize", pageSize);
        parameters.put("pageNum", pageNum);
        // 获取签名
        String signature = getSignature(timestamp, nonce, pageSize, pageNum);
        // 封装请求头
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        JSONObject result;
        try {
            result = restTemplateComponent.get(oaConfig.getSocket() + oaConfig.getUserUrl(),
                    parameters, JSONObject.class, httpHeaders);
        } catch (Exception e) {
            log.error("请求oa接口获取用户失败，失败原因：{}", e.getMessage());
            return jsonArray;
        }
        // 封装数据为集合
        JSONObject dataObject = result.getJSONObject("data");
        if (dataObject == null) {
            return jsonArray;
        }
        JSONArray dataArray = dataObject.getJSONArray("list");
        // 判断如果空，直接返回
        if (CollUtil.isEmpty(dataArray)) {
            log.error("oa没有可同步的用户信息");
            return jsonArray;
        }
        jsonArray.addAll(dataArray);

        // 如果集合大小为pageSize，继续查询
        if (dataArray.size() == pageSize) {
            pageNum++;
            return getOaUser(timestamp, nonce, pageNum, pageSize, jsonArray);
        }

        return jsonArray;
    }

    /**
     * 同步账户角色接口
     */
    @Override
    public void fullSyncRole() {
        // Unlike departments and users, roles are not checked against UMS first; every OA role is
        // passed to saveTenantRole.
        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        Integer pageSize = 500;
        Integer pageNum = 1;

        JSONArray dataArray = new JSONArray();
        getOaRole(timestamp, nonce, pageNum, pageSize, dataArray);

        // 遍历存ums中
        if (CollUtil.isNotEmpty(dataArray)) {
            for (Object data : dataArray) {
                JSONObject jsonObject = (JSONObject) data;
                String roleId = jsonObject.getStr("roleId");
                String name = jsonObject.getStr("roleName");
                // roleNo becomes the order index; a missing roleNo gives null.
                Integer orderIndex = jsonObject.getInt("roleNo");

                TenantRoleDTO tenantRoleDTO = new TenantRoleDTO();
                // The OA role id is used as both the UMS id and the code, which lets
                // fullSyncUserRole and fullSyncRoleMenu use OA role ids and UMS role ids
                // interchangeably.
                tenantRoleDTO.setId(roleId);
                tenantRoleDTO.setCode(roleId);
                tenantRoleDTO.setTenantId(tenantId);
                tenantRoleDTO.setName(name);
                tenantRoleDTO.setGroupId(groupId);
                tenantRoleDTO.setOrderIndex(orderIndex);

                umsService.saveTenantRole(tenantId, tenantRoleDTO);
            }
        }

        log.info("结束同步oa角色数据");

    }

    /**
     * Role paging. The URL ends with the client code; a request failure returns null, and every
     * other exit returns the shared array.
     */
    private JSONArray getOaRole(Long timestamp, String nonce, Integer pageNum, Integer pageSize, JSONArray jsonArray) {
        // 封装请求参数
        Map<String, Object> parameters = new HashMap(2);
        parameters.put("pageSize", pageSize);
        parameters.put("pageNum", pageNum);
        // 获取签名
        String signature = getSignature(timestamp, nonce, pageSize, pageNum);
        // 封装请求头
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        JSONObject result;
        try {
            result = restTemplateComponent.get(oaConfig.getSocket() + oaConfig.getRoleUrl() + oaConfig.getClientCode(),
                    parameters, JSONObject.class, httpHeaders);
        } catch (Exception e) {
            log.error("请求oa接口获取角色失败，失败原因：{}", e.getMessage());
            return null;
        }
        // 封装数据为集合
        JSONObject dataObject = result.getJSONObject("data");
        if (dataObject == null) {
            return jsonArray;
        }
        JSONArray dataArray = dataObject.getJSONArray("list");
        // 判断如果空，直接返回
        if (CollUtil.isEmpty(dataArray)) {
            log.error("oa没有可同步的角色");
            return jsonArray;
        }
        jsonArray.addAll(dataArray);

        // 如果集合大小为pageSize，继续查询
        if (dataArray.size() == pageSize) {
            pageNum++;
            return getOaRole(timestamp, nonce, pageNum, pageSize, jsonArray);
        }

        return jsonArray;

    }

    /**
     * 同步菜单接口
     */
    @Override
    public void fullSyncMenu() {
        // OA menus are fetched as a flat list and rebuilt into a tree by parentId before anything
        // is saved.
        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        Integer pageSize = 500;
        Integer pageNum = 1;
        JSONArray dataArray = new JSONArray();
        getOaMenu(timestamp, nonce, pageNum, pageSize, dataArray);
        // 转换结果
        List<MenuDTO> menuList = Lists.newArrayList();
        // 遍历存ums中
        if (CollUtil.isNotEmpty(dataArray)) {
            for (Object data : dataArray) {
                JSONObject jsonObject = (JSONObject) data;

                // Each row is bound to MenuDTO by hutool, so field names in the OA JSON must match
                // its properties.
                MenuDTO menu = JSONUtil.toBean(jsonObject, MenuDTO.class);
                menuList.add(menu);
            }

            // Only nodes with parentId "0" become roots; rows whose parent chain never reaches a
            // root are left out of the tree.
            List<MenuDTO> menuDTOS = listToTree(menuList);
            if (CollUtil.isEmpty(menuDTOS)) {
                log.error("oa菜单没有顶级节点");
                return;
            }

            for (MenuDTO menuDTO : menuDTOS) {
                // Only roots of OA type A become UMS subsystems; other roots and everything below
                // them are skipped.
                if (!OaMenuTypeEnum.A.getValue().equals(menuDTO.getMenuType())) {
                    continue;
                }
                // 保存为子系统
                CloudSystemDTO systemDTO = new CloudSystemDTO();
                systemDTO.setId(menuDTO.getMenuId());
                systemDTO.setSystemCode(menuDTO.getMenuCode());
                systemDTO.setSystemName(menuDTO.getMenuName());
                systemDTO.setSystemType(2);
                systemDTO.setWebsite(menuDTO.getMenuPath());
                // The whole menuNo is the system order index here, while menus and functions use
                // only its last two digits. A non-numeric menuNo throws NumberFormatException out
                // of fullSyncMenu.
                systemDTO.setOrderIndex(Integer.parseInt(menuDTO.getMenuNo()));
                umsService.saveSystem(tenantId, systemDTO);

                // 根据A类型查询 M / C / F
                // 保存菜单和功能
                saveMenuAndFunction(menuDTO, menuDTO.getMenuId());


            }
        }
        log.info("结束同步oa菜单数据");


    }

    /**
     * Walks an OA menu tree below one subsystem and saves every node of OA type M as a UMS menu;
     * systemId here is the OA id of the type-A root. For an M node, its C children supply the main
     * function, with a later C replacing an earlier one, and the children of that C become its
     * function list. Recursion descends into every child, so M menus nested at any depth are saved
     * too, while C and F nodes are never saved as menus themselves.
     */
    private void saveMenuAndFunction(MenuDTO menuDTO, String systemId) {
        // 保存ums
        if (CollUtil.isNotEmpty(menuDTO.getChildren())) {
            List<MenuDTO> children = menuDTO.getChildren();
            for (MenuDTO menu : children) {
                CloudMenuDTO cloudMenuDTO = new CloudMenuDTO();
                cloudMenuDTO.setId(menu.getMenuId());
                cloudMenuDTO.setCode(menu.getMenuCode());
                cloudMenuDTO.setName(menu.getMenuName());
                // 先给默认值
                cloudMenuDTO.setOpenModeCode("Iframe");
                cloudMenuDTO.setIsControlled(1);
                cloudMenuDTO.setIsHidden(0);
                cloudMenuDTO.setIsWelcomeMenu(0);
                // Order index is 2000 minus the last two characters of menuNo read as an integer;
                // for example "0512" gives 2000 - 12 = 1988. A menuNo shorter than two characters,
                // or with non-digits in those two places, throws.
                cloudMenuDTO.setOrderIndex(ORDER_INDEX - Integer.parseInt(menu.getMenuNo().
                        substring(menu.getMenuNo().length() - 2)));
                // Menus directly under the subsystem root become UMS top-level menus, marked by
                // parent "-1"; deeper menus keep their OA parent id. Because recursion saves a
                // menu before its children, a parent is always saved first.
                if (menu.getParentId().equals(systemId)) {
                    cloudMenuDTO.setParentId("-1");
                } else {
                    cloudMenuDTO.setParentId(menu.getParentId());
                }
                cloudMenuDTO.setSystemId(systemId);
                if (OaMenuTypeEnum.M.getValue().equals(menu.getMenuType())) {
                    // 查询子节点的功能
                    if (CollUtil.isNotEmpty(menu.getChildren())) {
                        List<MenuDTO> list = menu.getChildren();
                        for (MenuDTO dto : list) {
                            if (OaMenuTypeEnum.C.getValue().equals(dto.getMenuType())) {
                                // 保存为主功能
                                CloudFunctionDTO cloudFunctionDTO = new CloudFunctionDTO();
                                cloudFunctionDTO.setId(dto.getMenuId());
                                cloudFunctionDTO.setCode(dto.getMenuCode());
                                cloudFunctionDTO.setName(dto.getMenuName());
                                cloudFunctionDTO.setUri(dto.getMenuPath());
                                // Functions point to the configured goal system, not to the OA
                                // subsystem the menu belongs to.
                                cloudFunctionDTO.setGoalSystemId(goalSystemId);
                                cloudFunctionDTO.setOrderIndex(ORDER_INDEX - Integer.parseInt(dto.getMenuNo().
                                        substring(dto.getMenuNo().length() - 2)));
                                cloudMenuDTO.setMainFunction(cloudFunctionDTO);
                                // 查询子级F
                                if (CollUtil.isNotEmpty(dto.getChildren())) {
                                    List<MenuDTO> function = dto.getChildren();
                                    List<CloudFunctionDTO> functions = Lists.newArrayList();

                                    for (MenuDTO menuDto : function) {
                                        CloudFunctionDTO functionDTO = new CloudFunctionDTO();
                                        functionDTO.setId(menuDto.getMenuId());
                                        functionDTO.setCode(menuDto.getMenuCode());
                                        functionDTO.setName(menuDto.getMenuName());
                                        functionDTO.setUri(menuDto.getMenuPath());
                                        functionDTO.setGoalSystemId(goalSystemId);
                                        functionDTO.setOrderIndex(ORDER_INDEX - Integer.parseInt(menu.getMenuNo().
                                                substring(menu.getMenuNo().length() - 2)));

                                        functions.add(functionDTO);

                                    }
                                    cloudMenuDTO.setFunctions(functions);
                                }
                            }
                        }

                    }
                    // The menu is saved after the function scan, so its main function and function
                    // list go in the same call.
                    umsService.saveMenu(tenantId, cloudMenuDTO);
                } else if (OaMenuTypeEnum.F.getValue().equals(menu.getMenuType())) {
                    // 功能
                }

                // 递归调用
                saveMenuAndFunction(menu, systemId);

            }


        }


    }


    /**
     * Menu paging, with the same shape as getOaRole: the URL ends with the client code, a request
     * failure returns null, and every other exit returns the shared array.
     */
    private JSONArray getOaMenu(Long timestamp, String nonce, Integer pageNum, Integer pageSize, JSONArray jsonArray) {
        // 封装请求参数
        Map<String, Object> parameters = new HashMap(2);
        parameters.put("pageSize", pageSize);
        parameters.put("pageNum", pageNum);
        // 获取签名
        String signature = getSignature(timestamp, nonce, pageSize, pageNum);
        // 封装请求头
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        JSONObject result;
        try {
            result = restTemplateComponent.get(oaConfig.getSocket() + oaConfig.getMenuUrl() + oaConfig.getClientCode(),
                    parameters, JSONObject.class, httpHeaders);
        } catch (Exception e) {
            log.error("请求oa接口获取菜单失败，失败原因：{}", e.getMessage());
            return null;
        }
        // 封装数据为集合
        JSONObject dataObject = result.getJSONObject("data");
        if (dataObject == null) {
            return jsonArray;
        }

        JSONArray dataArray = dataObject.getJSONArray("list");
        // 判断如果空，直接返回
        if (CollUtil.isEmpty(dataArray)) {
            log.error("oa没有可同步的菜单");
            return jsonArray;
        }
        jsonArray.addAll(dataArray);

        // 如果集合大小为pageSize，继续查询
        if (dataArray.size() == pageSize) {
            pageNum++;
            return getOaMenu(timestamp, nonce, pageNum, pageSize, jsonArray);
        }
        return jsonArray;

    }

    /**
     * 发送信息接口
     */
    @Override
    public Object sendMessage(List<OaMessage> oaMessageList) {
        // Hutool's Assert throws IllegalArgumentException for a null list; an empty list is still
        // sent.
        Assert.notNull(oaMessageList, "入参不可为空");
        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        // 新增title都为content
        for (OaMessage message : oaMessageList) {
            // Each message's title is overwritten with its content, which changes the caller's
            // objects before they are serialized.
            message.setTitle(message.getContent());
        }
        // 封装请求参数
        JSONArray parameters = JSONUtil.parseArray(oaMessageList);
        // 发送请求
        return sendOaData(timestamp, nonce, oaConfig.getSocket() + oaConfig.getMessageUrl(),
                parameters);
    }

    /**
     * 获取流程分类
     */
    @Override
    public JSONArray getFlowSort() {
        // Paged like the sync methods but through the URL-taking getOaData. The caller's dataArray
        // is returned, so a failed request yields the pages collected so far rather than null.
        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        Integer pageSize = 500;
        Integer pageNum = 1;

        JSONArray dataArray = new JSONArray();
        getOaData(timestamp, nonce, pageNum, pageSize, dataArray, oaConfig.getSocket() + oaConfig.getFlowSortUrl());

        log.info("结束获取oa流程分类数据");
        return dataArray;
    }

    /**
     * 获取流程列表
     */
    @Override
    public JSONArray getFlowList() {
        // Same flow as getFlowSort, with the flow list path.
        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        Integer pageSize = 500;
        Integer pageNum = 1;

        JSONArray dataArray = new JSONArray();
        getOaData(timestamp, nonce, pageNum, pageSize, dataArray, oaConfig.getSocket() + oaConfig.getFlowListUrl());

        log.info("结束获取oa流程列表");
        return dataArray;
    }

    /**
     * 获取流程对应表单字段
     */
    @Override
    public JSONArray getFlowFields(Integer flowId) {
        // flowId is appended to the URL path, so a null id is refused here before any request is
        // made.
        if(Objects.isNull(flowId)) {
            throw new VortexException("表单id不可为空");
        }

        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();

        // A single unpaged request; the result is null when the request fails.
        JSONArray fields = getOaDetailData(timestamp, nonce, oaConfig.getSocket() + oaConfig.getFlowFieldsUrl() + flowId);

        log.info("结束获取oa流程列表");
        return fields;
    }

    /**
     * A signed GET without paging. It returns the top-level "data" array, or null if the request
     * failed.
     */
    private JSONArray getOaDetailData(Long timestamp, String nonce, String url) {
        // 封装请求参数
        Map<String, Object> parameters = new HashMap(2);
        // 获取签名
        String signature = getSignature(timestamp, nonce, null, null);
        // 封装请求头
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        // The signature covers only appid, nonce and timestamp, matching the empty parameter map.
        JSONObject result;
        try {
            result = restTemplateComponent.get(url,
                    parameters, JSONObject.class, httpHeaders);
        } catch (Exception e) {
            log.error("请求oa接口获取数据失败，失败原因：{}", e.getMessage());
            return null;
        }
        // 封装数据为集合
        JSONArray jsonArray = result.getJSONArray("data");
        // Unlike the paged helpers, the array is read straight from "data" with no "list" wrapper;
        // a missing key gives null.
        return jsonArray;
    }

    /**
     * 发起流程
     */
    @Override
    public void flowRun(OaFlow oaFlow) {
        // Both checks throw IllegalArgumentException before any request is built.
        Assert.notNull(oaFlow,"入参不可为空");
        Assert.notNull(oaFlow.getFlowId(),"流程id不可为空");

        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        // 封装请求参数
        JSONObject parameters = JSONUtil.parseObj(oaFlow);
        // 发送请求
        JSONObject jsonObject = sendOaData(timestamp, nonce,
                oaConfig.getSocket() + oaConfig.getFlowRunUrl() + oaFlow.getFlowId(), parameters);

        log.info("发起流程结束");
        // 打印本次的id
        if(jsonObject != null && jsonObject.getJSONObject("data") != null) {
            // The OA run id is read from data.runId and only logged; the method returns nothing.
            JSONObject data = jsonObject.getJSONObject("data");
            String runId = data.getStr("runId");
            log.info("流水号id为：{}", runId);
        }
    }

    /**
     * 流程日志
     */
    @Override
    public JSONArray flowLog(Integer runId) {
        // runId goes into the URL path, so null is refused up front.
        if(Objects.isNull(runId)) {
            throw new VortexException("流水号id不可为空");
        }

        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();

        // Same unpaged request as getFlowFields, returning null on failure.
        JSONArray logs = getOaDetailData(timestamp, nonce, oaConfig.getSocket() + oaConfig.getFlowLogUrl() + runId);

        log.info("结束获取oa流程列表");
        return logs;

    }

    /**
     * 流程流转回调
     */
    @Override
    public void flowRunBack(Object data) {
        Set<String> set = Sets.newHashSet("1");
        umsService.deleteDept(tenantId, "", set);

        // The callback payload is only logged here.
        log.info("回调开始,data:{}", data);
    }


    /**
     * 同步账户和角色绑定关系
     */
    @Override
    public void fullSyncUserRole() {
        // Users are taken from UMS, not OA, and each UMS staff id is used as the OA user id in the
        // role URL.
        List<UserStaffDetailDTO> userList = umsService.getusersbycondiction(tenantId);
        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        // One signature and header set serve every request in the loop, since no paging values are
        // signed; the timestamp stays fixed for the whole run.
        String signature = getSignature(timestamp, nonce, null, null);
        // 封装请求头
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        // 封装请求参数
        Map<String, Object> parameters = new HashMap(2);
        // Each user is handled in its own try, so a failed request or bind is logged and the loop
        // moves on to the next user.
        for (UserStaffDetailDTO userStaffDetailDTO : userList) {
            try {
                JSONObject result = restTemplateComponent.get(
                        oaConfig.getSocket() + oaConfig.getUserRoleUrl() + userStaffDetailDTO.getStaffId(),
                        parameters, JSONObject.class, httpHeaders);
                log.info("用户id：{}的角色信息:{}", userStaffDetailDTO.getStaffId(), result);

                // The OA role ids become the UMS user's roles.
                if (Objects.nonNull(result) && CollUtil.isNotEmpty(result.getJSONArray("data"))) {
                    // OA returns role ids in "data"; the set removes duplicates and each id is
                    // turned into a string. For example, [3, 7, 3] binds roles {"3", "7"} to the
                    // UMS user id (getId), not to the staff id used in the URL.
                    JSONArray list = result.getJSONArray("data");
                    Set<Object> objects = Sets.newHashSet(list);
                    umsService.bindTenantRole(userStaffDetailDTO.getId(), objects.stream().map(Object::toString).collect(Collectors.toSet()));
                }

                // 线程休眠500ms
                Thread.sleep(500);
            } catch (Exception e) {
                // The 500 ms pause sits inside the try after the bind, so a user whose request
                // throws gets no pause before the next request.
                log.error("请求oa接口获取数据失败，失败原因：{}", e.getMessage());
            }
        }
        log.info("结束同步用户角色绑定关系");

    }

    /**
     * 同步角色和菜单绑定关系
     */
    @Override
    public void fullSyncRoleMenu() {
        // Roles are read from UMS, and each role id is sent to OA as the role key; for roles
        // created by fullSyncRole, that id is the OA role id.
        List<TenantRoleDTO> roleList = umsService.listAllTenantRoles(tenantId);

        Long timestamp = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString();
        String signature = getSignature(timestamp, nonce, null, null);
        // 封装请求头
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        // 封装请求参数
        Map<String, Object> parameters = new HashMap(2);
        // Every binding targets this one configured system id.
        Set<String> systemIds = new HashSet<>();
        systemIds.add(systemId);
        // 轮询角色
        JSONObject result = null;
        for (TenantRoleDTO roleDTO : roleList) {
            // Reset on each pass so that a failed request is caught by the null check below
            // instead of reusing the previous role's menus.
            result = null;
            try {

                result = restTemplateComponent.get(
                        oaConfig.getSocket() + oaConfig.getRoleMenuUrl() + roleDTO.getId(),
                        parameters, JSONObject.class, httpHeaders);

            } catch (Exception e) {
                log.error("请求oa接口获取数据失败，失败原因：{}", e.getMessage());
            }
            if (Objects.isNull(result)) {
                // A failed or null response skips the role and also its 500 ms pause.
                continue;
            }

            log.info("角色id：{}的菜单信息:{}", roleDTO.getId(), result);
            if (CollUtil.isNotEmpty(result.getJSONArray("data"))) {
                JSONArray list = result.getJSONArray("data");
                // The OA menu ids for this role, with duplicates removed.
                HashSet menuIds = Sets.newHashSet(list);

                // 查询菜单对应的功能
                Set<String> functionIds = new HashSet<>();
                for (Object menuId : menuIds) {
                    try {
                        // Each OA menu id is looked up as a UMS menu id, which matches menus
                        // created by fullSyncMenu, since it saves menus under their OA ids.
                        CloudMenuDTO cloudMenuDTO = umsService.getMenuDetailById(tenantId, menuId.toString());
                        if (Objects.nonNull(cloudMenuDTO)) {
                            // Both the menu id and its main function id go into the function set;
                            // for example, menu "21" with main function "22" adds both. A menu not
                            // found in UMS adds nothing.
                            functionIds.add(cloudMenuDTO.getId());
                            if (Objects.nonNull(cloudMenuDTO.getMainFunction())) {
                                functionIds.add(cloudMenuDTO.getMainFunction().getId());
                            }
                        }
                    } catch (Exception e) {
                        log.error("请求ums接口获取数据失败，失败原因：{}", e.getMessage());
                    }
                }
                // Called even when every lookup failed, in which case an empty function set is
                // bound for the role.
                umsService.bindRoleFunction(tenantId, roleDTO.getId(), systemIds, functionIds);
            }

            try {
                // Pause between roles, after both filled and empty responses.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                log.error("线程休眠失败");
            }

        }
        log.info("结束同步用户角色绑定关系");
    }

    /**
     * 同步ums数据到oa中
     */
    @Override
    public void saveMenuToOa() {
        // 1. 保存系统 先查询系统，
        Long timestamp = System.currentTimeMillis();
        // One timestamp and nonce serve every POST in this push, including the recursive ones in
        // saveChildMenu.
        String nonce = UUID.randomUUID().toString();

        // Lists every UMS system of the tenant, with no id filter.
        List<CloudSystemDTO> systemList = umsService.listSystem(tenantId, new HashSet<>(), null, null);
        if (CollUtil.isEmpty(systemList)) {
            log.error("没有子系统");
            return;
        }

        // Maps each UMS system id to the OA id that OA returned for its new type-A menu; only
        // systems whose POST got through to this line have an entry.
        Map<String, Integer> umsSystemIdOaIdMap = Maps.newHashMap();
        for (CloudSystemDTO cloudSystemDTO : systemList) {
            // 封装请求参数
            Map<String, Object> parameters = new HashMap(4);
            parameters.put("menuName", cloudSystemDTO.getSystemName());
            parameters.put("menuPath", cloudSystemDTO.getWebsite());
            parameters.put("menuCode", cloudSystemDTO.getSystemCode());
            parameters.put("menuType", OaMenuTypeEnum.A.getValue());
            // Systems become OA top-level menus of type A with parent "0".
            parameters.put("parentId", "0");
            // 获取签名
            String signature = getSaveSignature(timestamp, nonce, cloudSystemDTO.getSystemName(),
                    cloudSystemDTO.getWebsite(),
                    OaMenuTypeEnum.A.getValue(), cloudSystemDTO.getSystemCode(), "0");
            // 封装请求头
            HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
            JSONObject result = null;
            // 只需要保存接口返回的id
            try {

                // Sent as a form; OA answers with the new menu id in "data", which becomes the
                // parent of the system's menu tree.
                result = restTemplateComponent.postForm(
                        oaConfig.getSocket() + oaConfig.getSaveMenuUrl() + oaConfig.getClientCode(),
                        parameters, JSONObject.class, httpHeaders);

                Integer id = result.getInt("data");
                log.info("保存至oa的菜单信息:{}", parameters.toString());
                umsSystemIdOaIdMap.put(cloudSystemDTO.getId(), id);

            } catch (Exception e) {
                log.error("保存至oa接口失败，失败原因：{}", e.getMessage());
            }

        }

        // 2. 保存菜单和功能 根据系统的id
        umsSystemIdOaIdMap.forEach((umsSystemId, oaId) -> {
            // Full UMS menu tree of the system. Its children are pushed under the OA id with an
            // empty functionId, so no node counts as a main function until an M node with
            // hasFunction supplies one.
            MenuTreeDTO menuTreeDTO = umsService.menuTree(umsSystemId, true, null);
            saveChildMenu(timestamp, nonce, menuTreeDTO.getChildren(), oaId.toString(), "");
        });

        log.info("结束保存至oa的菜单数据");

    }


    /**
     * 获取签名
     */
    @Override
    public String getSignature(List<String> params) {
        // Same scheme as the private overload, but over caller-supplied "key=value" strings:
        // sorted, joined with no separator, followed by the new app secret, then hashed with
        // SHA-1. Nothing is added here, so appid, nonce and timestamp are signed only if the
        // caller passes them.
        String[] paramsStr = params.toArray(new String[params.size()]);
        Arrays.sort(paramsStr);
        String sortStr = StringUtils.join(paramsStr, "");
        String signature;
        try {
            signature = sha1(sortStr + oaConfig.getAppSecretNew());
        } catch (Exception e) {
            // Any digest failure becomes a VortexException carrying the cause's message.
            throw new VortexException("sha1加密失败，失败原因:" + e.getMessage());
        }
        return signature;
    }

    /**
     * 保存菜单子节点信息
     *
     * @param children 子节点信息
     * @param parentId 上一个id
     */
    private void saveChildMenu(Long timestamp, String nonce, List<MenuTreeDTO> children, String parentId, String functionId) {
        // Pushes one level of a UMS menu tree to OA, then recurses under each created node. M
        // nodes post as OA type M. Among the other nodes, only the one whose key equals functionId
        // posts right away, as type C; the rest are held back and posted afterwards as type F
        // under that C node's new OA id. An empty or null list ends the branch.
        if (CollUtil.isEmpty(children)) {
            return;
        }

        // Non-main function nodes of this level, posted after the loop once the main function's OA
        // id is known.
        List<MenuTreeDTO> fuFunction = Lists.newArrayList();
        // 父节点为空
        Integer fuParentID = null;
        // Set once a main-function node is posted and not cleared within the loop, so each node
        // posted after it also writes its OA id into fuParentID.
        Boolean idZhuFunction = false;

        for (MenuTreeDTO menu : children) {
            Map<String, Object> parameters = new HashMap(5);

            String menuPath;
            String menuType;
            String menuCode;

            // 不是M类型则为C类型和F类型
            if (OaMenuTypeEnum.M.getUmsValue().equals(menu.getType())) {
                // M nodes have no path of their own, so "#" is sent.
                menuPath = "#";
                menuType = OaMenuTypeEnum.M.getValue();
                menuCode = (String) menu.getAttributes().getOrDefault("code", "");
                // A menu whose attributes flag hasFunction names its main function. functionId is
                // replaced here, and the new value applies to later siblings and to this menu's
                // subtree.
                if (CollUtil.isNotEmpty(menu.getAttributes()) && (Boolean) menu.getAttributes().get("hasFunction")) {
                    functionId = (String) menu.getAttributes().getOrDefault("functionId", "");
                }
            } else {
                // C类型和F类型
                // 当菜单节点的id不为主功能的时候为F类型
                if (!functionId.equals(menu.getKey())) {
                    // With functionId "" (as in the top call), every non-M node ends up here until
                    // an M node supplies a functionId.
                    fuFunction.add(menu);
                    continue;
                }
                // functionId == menu.getKey
                menuPath = (String) menu.getAttributes().getOrDefault("uri", "#");
                menuCode = (String) menu.getAttributes().getOrDefault("code", "");
                menuType = OaMenuTypeEnum.C.getValue();
                idZhuFunction = true;
            }

            // These five form values are the same ones passed to getSaveSignature, so the two must
            // change together.
            parameters.put("menuName", menu.getName());
            parameters.put("parentId", parentId);
            parameters.put("menuPath", menuPath);
            parameters.put("menuType", menuType);
            parameters.put("menuCode", menuCode);

            // 获取签名
            String signature = getSaveSignature(timestamp, nonce, menu.getName(), menuPath, menuType, menuCode, parentId);
            // 封装请求头
            HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
            JSONObject result = null;
            try {
                result = restTemplateComponent.postForm(
                        oaConfig.getSocket() + oaConfig.getSaveMenuUrl() + oaConfig.getClientCode(),
                        parameters, JSONObject.class, httpHeaders);

                // OA returns the created id in "data"; it becomes the parent for this node's
                // children.
                Integer id = result.getInt("data");
                log.info("保存至oa的菜单信息:{}，本次的id为{}", parameters.toString(), id);

                if (idZhuFunction) {
                    fuParentID = id;
                }
                // Recursion passes the possibly updated functionId down, so the main function's
                // children are compared against it too.
                saveChildMenu(timestamp, nonce, menu.getChildren(), id.toString(), functionId);

            } catch (Exception e) {
                // A failed POST skips the node and its whole subtree.
                log.error("保存至oa接口失败，失败原因：{}", e.getMessage());
            }
        }

        // F类型的菜单
        if(CollUtil.isNotEmpty(fuFunction)) {
            // One map is reused for all F nodes; every key is overwritten on each iteration, so no
            // value carries over.
            Map<String, Object> parameters = new HashMap(4);
            for (MenuTreeDTO menu : fuFunction) {
                parameters.put("menuName", menu.getName());
                // The parent is the OA id recorded for the main function. If none was posted at
                // this level it stays null, and the signature then signs the text "null".
                parameters.put("parentId", fuParentID);
                parameters.put("menuPath", "#");
                parameters.put("menuCode", menu.getAttributes().getOrDefault("code", ""));
                parameters.put("menuType", OaMenuTypeEnum.F.getValue());

                // 获取签名
                String signature = getSaveSignature(timestamp, nonce, menu.getName(), "#",
                        OaMenuTypeEnum.F.getValue(), (String) menu.getAttributes().getOrDefault("code", ""), String.valueOf(fuParentID));
                // 封装请求头
                HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
                JSONObject result = null;
                try {
                    result = restTemplateComponent.postForm(
                            oaConfig.getSocket() + oaConfig.getSaveMenuUrl() + oaConfig.getClientCode(),
                            parameters, JSONObject.class, httpHeaders);

                    Integer id = result.getInt("data");
                    log.info("保存至oa的菜单信息:{}", parameters.toString());
                    // Below an F node, its new OA id is passed as both the parent and the
                    // functionId.
                    saveChildMenu(timestamp, nonce, menu.getChildren(), id.toString(), id.toString());

                } catch (Exception e) {
                    log.error("保存至oa接口失败，失败原因：{}", e.getMessage());
                }

            }

        }

        log.info("同步一个子系统完成");

    }

    /**
     * 获取签名
     */
    private String getSaveSignature(Long timestamp, String nonce, String menuName, String menuPath,
                                    String menuType, String menuCode, String parentId) {
        // Signs the eight values of a menu save as "key=value" strings: appid, nonce, timestamp
        // and the five form fields. They sort to appid, menuCode, menuName, menuPath, menuType,
        // nonce, parentId, timestamp, are joined without separators, and are followed by
        // getAppSecret (not the new secret used for reads) before SHA-1.
        List<String> lists = new ArrayList<>();
        lists.add("appid=" + oaConfig.getAppId());
        lists.add("nonce=" + nonce);
        lists.add("timestamp=" + timestamp);
        lists.add("menuName=" + menuName);
        lists.add("menuPath=" + menuPath);
        lists.add("menuType=" + menuType);
        lists.add("menuCode=" + menuCode);
        lists.add("parentId=" + parentId);
        String[] params = lists.toArray(new String[lists.size()]);
        Arrays.sort(params);
        String sortStr = StringUtils.join(params, "");
        String signature;
        try {
            signature = sha1(sortStr + oaConfig.getAppSecret());
        } catch (Exception e) {
            throw new VortexException("sha1加密失败，失败原因:" + e.getMessage());
        }
        return signature;
    }

    /**
     * Generic paged fetch for any URL, with the same recursion as getOaDept. An empty page quietly
     * returns the collected array, while a request failure returns null and leaves the caller's
     * array as filled so far.
     */
    private JSONArray getOaData(Long timestamp, String nonce, Integer pageNum, Integer pageSize, JSONArray jsonArray, String url) {
        // 封装请求参数
        Map<String, Object> parameters = new HashMap(2);
        parameters.put("pageSize", pageSize);
        parameters.put("pageNum", pageNum);
        // 获取签名
        String signature = getSignature(timestamp, nonce, pageSize, pageNum);
        // 封装请求头
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        JSONObject result;
        try {
            result = restTemplateComponent.get(url,
                    parameters, JSONObject.class, httpHeaders);
        } catch (Exception e) {
            log.error("请求oa接口获取数据失败，失败原因：{}", e.getMessage());
            return null;
        }
        // 封装数据为集合
        JSONObject dataObject = result.getJSONObject("data");
        JSONArray dataArray = dataObject.getJSONArray("list");
        // 判断如果空，直接返回
        if (CollUtil.isEmpty(dataArray)) {
            return jsonArray;
        }
        jsonArray.addAll(dataArray);

        // 如果集合大小为pageSize，继续查询
        if (dataArray.size() == pageSize) {
            pageNum++;
            return getOaData(timestamp, nonce, pageNum, pageSize, jsonArray, url);
        }
        return jsonArray;
    }


    /**
     * POSTs a JSON body signed with only appid, nonce and timestamp; the body itself is not part
     * of the signature.
     */
    private JSONObject sendOaData(Long timestamp, String nonce, String url, Object parameters) {
        // 获取签名
        String signature = getSignature(timestamp, nonce, null, null);
        // 封装请求头
        HttpHeaders httpHeaders = getHttpHeader(timestamp, nonce, signature);
        JSONObject result;
        try {
            result = restTemplateComponent.postJson(url,
                    parameters, JSONObject.class, httpHeaders);
        } catch (Exception e) {
            log.error("请求oa接口获取数据失败，失败原因：{}", e.getMessage());
            // On any exception the same POST is sent once more with the same headers; an exception
            // from that second attempt propagates to the caller.
            result = restTemplateComponent.postJson(url,
                    parameters, JSONObject.class, httpHeaders);
        }
        // The response is logged at error level on every call, whatever its content.
        log.error("发送oa消息结果：{}", JSON.toJSONString(result));

        return result;
    }

    /**
     * Headers carried by every OA request; every caller passes in the same timestamp and nonce it
     * used for the signature.
     */
    private HttpHeaders getHttpHeader(Long timestamp, String nonce, String signature) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("appid", oaConfig.getAppId());
        httpHeaders.set("timestamp", timestamp + "");
        httpHeaders.set("nonce", nonce);
        httpHeaders.set("signature", signature);
        return httpHeaders;
    }

    /**
     * Builds "key=value" strings for appid, nonce, timestamp and, when not null, pageSize and
     * pageNum. It then sorts them, joins them with no separator, appends the new app secret and
     * hashes with SHA-1. For example, page 1 of 500 sorts to appid=…, nonce=…, pageNum=1,
     * pageSize=500, timestamp=…, because "pageN" sorts before "pageS".
     */
    private String getSignature(Long timestamp, String nonce, Integer pageSize, Integer pageNum) {
        List<String> lists = new ArrayList<>();
        lists.add("appid=" + oaConfig.getAppId());
        lists.add("nonce=" + nonce);
        lists.add("timestamp=" + timestamp);
        if (pageSize != null) {
            lists.add("pageSize=" + pageSize);
        }
        if (pageNum != null) {
            lists.add("pageNum=" + pageNum);
        }
        String[] params = lists.toArray(new String[lists.size()]);
        // Plain String ordering is case-sensitive, so uppercase letters sort before lowercase
        // ones.
        Arrays.sort(params);
        String sortStr = StringUtils.join(params, "");
        String signature;
        try {
            signature = sha1(sortStr + oaConfig.getAppSecretNew());
        } catch (Exception e) {
            throw new VortexException("sha1加密失败，失败原因:" + e.getMessage());
        }
        return signature;
    }

    /**
     * 计算SHA-1摘要并转为十六进制字符串
     */
    private static String sha1(String strText)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The UTF-8 bytes of the input are digested with SHA-1, giving 20 bytes and so a
        // 40-character lowercase hex string.
        String strType = "SHA-1";
        byte[] byteBuffer = null;
        MessageDigest md = MessageDigest.getInstance(strType);
        md.update(strText.getBytes("UTF-8"));
        byteBuffer = md.digest();

        StringBuffer strHexStr = new StringBuffer();
        for (int i = 0; i < byteBuffer.length; i++) {
            // Masking with 0xff turns a negative byte into 0 to 255; for example, -1 becomes 255
            // and prints "ff" rather than a sign-extended "ffffffff".
            String hex = Integer.toHexString(0xff & byteBuffer[i]);
            // Single-digit values get a leading zero, so 10 prints as "a" and is written "0a",
            // keeping two characters per byte.
            if (hex.length() == 1) {
                strHexStr.append('0');
            }
            strHexStr.append(hex);
        }
        return strHexStr.toString();

    }

    /**
     * Builds the menu tree in place: each root (parentId "0") gets its children attached by
     * findChildren. Since findChildren scans the whole list once per node, the work grows with the
     * square of the list size. The MenuDTO objects in list are mutated.
     */
    public List<MenuDTO> listToTree(List<MenuDTO> list) {

        List<MenuDTO> treeList = new ArrayList<>();

        List<MenuDTO> rootList = list.stream().filter(vo -> "0".equals(vo.getParentId())).collect(Collectors.toList());

        //顶层节点item
        rootList.forEach(tree -> {
            treeList.add(findChildren(tree, list));
        });
        return treeList;
    }

    /**
     * Attaches every node whose parentId equals this node's menuId, recursing depth first. The
     * children list is created on first use, so a leaf keeps null children.
     */
    private MenuDTO findChildren(MenuDTO tree, List<MenuDTO> list) {

        list.stream().filter(node -> tree.getMenuId().equals(node.getParentId())).collect(Collectors.toList())
                .forEach(node -> {
                    if (tree.getChildren() == null) {
                        tree.setChildren(Lists.newArrayList());
                    }
                    tree.getChildren().add(findChildren(node, list));
                });
        return tree;
    }
}
