/*
 * Consumes RabbitMQ queues that carry OA change messages for departments, users, roles, menus and
 * role-menu grants, and mirrors each change into UMS. Each listener first pushes an OaOperationLog
 * holding the configured tenant, the raw message, a business type, a function type and the current
 * time. It then reads the message's "data" object, maps it onto a UMS DTO, usually through a
 * private builder method, and calls IUmsService. Function records are the exception: they go
 * through direct form posts to umsUrl. The only state the handlers share is the injected
 * configuration (tenantId, deptId, groupId, goalSystemId, umsUrl) and the injected services.
 */
package com.valdanix.zhsw.third.scheduler.consumer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.CloudFunctionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudMenuDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudOrganizationDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudSystemDTO;
import com.valdanix.cloud.sdk.api.dto.ums.CloudUserDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.MenuTreeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.zhsw.third.domain.oa.OaOperationLog;
import com.valdanix.zhsw.third.dto.response.oa.MenuDTO;
import com.valdanix.zhsw.third.enums.oa.BusinessTypeEnum;
import com.valdanix.zhsw.third.enums.oa.FunctionTypeEnum;
import com.valdanix.zhsw.third.enums.oa.OaGenderEnum;
import com.valdanix.zhsw.third.enums.oa.OaMenuTypeEnum;
import com.valdanix.zhsw.third.scheduler.listener.OaOperationPubListener;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;

/**
 * Each public listener method is bound to one fixed queue name and keeps no per-message state
 * between calls.
 */
@Component
public class OaTopicConsumer {
    private static final Logger log = LoggerFactory.getLogger(OaTopicConsumer.class);
    //排序基数，减去菜单编号末两位得到排序号
    public static final Integer ORDER_INDEX=2000;
    /**
     * UMS tenant that scopes every DTO, every lookup and every operation log written by this
     * class; read from the UMS_TENANT_ID property.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;
    /**
     * Used in two ways: as the departmentId stamped on every organization and staff record, and as
     * the parent id given to OA departments whose parentId is "0".
     */
    @Value("${UMS_DEPT_ID}")
    private String deptId;
    /**
     * Applied only to roles, as the groupId set in getRoleSaveOrUpdateData.
     */
    @Value("${UMS_GROUP_ID}")
    private String groupId;
    /**
     * Set on functions built from type C menu items and in saveFunction; updateFunction keeps
     * whatever value the loaded function already carries.
     */
    @Value("${UMS_GOAL_SYSTEM_ID}")
    private String goalSystemId;
    /**
     * Base address for the function endpoints posted by saveFunction, updateFunction and
     * getFunctionById; every other UMS call goes through umsService.
     */
    @Value("${UMS_URL}")
    private String umsUrl;
    /**
     * Used only for the form posts to the function endpoints.
     */
    @Autowired
    private RestTemplateComponent restTemplateComponent;
    /**
     * Receives one operation record at the start of every listener, before the message is parsed.
     */
    @Autowired
    private OaOperationPubListener oaOperationPubListener;
    @Resource
    private IUmsService umsService;

    /**
     * 新增组织架构
     */
    @RabbitListener(queues = "queue-dept-add-topic")
    public void addDeptTopicHandler(String msg){
        log.error("新增组织架构,数据：{}",msg);
        // Pushed before any parsing, so a record exists for every delivered message, including
        // ones that later fail to parse or fail to save.
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.INSERT.name())
                .functionType(FunctionTypeEnum.DEPT.name())
                .operationTime(LocalDateTime.now())
                .build());
        // Built outside the try block, so exceptions from parsing or from the findOrgList lookup
        // leave the handler uncaught. When data is absent, the empty DTO that comes back is still
        // passed to addDept.
        CloudOrganizationDTO cloudOrganizationDTO = getDeptSaveOrUpdateData(msg);
        try {
            // Any exception from UMS is logged with its message only, and the handler then returns
            // normally.
            umsService.addDept(tenantId,"",cloudOrganizationDTO);
        } catch (Exception e) {
            log.error("新增组织机构失败, 错误信息{}",e.getMessage());
        }
        // Written whether or not addDept threw, because the catch block above does not return.
        log.error("成功新增组织架构");
    }

    /**
     * 更新组织架构
     */
    @RabbitListener(queues = "queue-dept-update-topic")
    public void updateDeptTopicHandler(String msg){
        log.error("更新组织架构,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.UPDATE.name())
                .functionType(FunctionTypeEnum.DEPT.name())
                .operationTime(LocalDateTime.now())
                .build());
        // Uses the same mapping as the add path, so an update keeps the depType UMS already stores
        // for this id.
        CloudOrganizationDTO cloudOrganizationDTO = getDeptSaveOrUpdateData(msg);
        try {
            umsService.updateDept(tenantId,"",cloudOrganizationDTO);
        } catch (Exception e) {
            log.error("更新组织机构失败, 错误信息{}",e.getMessage());
        }
        log.error("成功更新组织架构");
    }

    /**
     * 删除组织架构
     */
    @RabbitListener(queues = "queue-dept-delete-topic")
    public void deleteDeptTopicHandler(String msg){
        log.error("删除组织架构,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.DELETE.name())
                .functionType(FunctionTypeEnum.DEPT.name())
                .operationTime(LocalDateTime.now())
                .build());
        // Only deptId is read from the message; the deletion set always holds exactly this one id.
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject data = jsonObject.getJSONObject("data");
        String id = data.getStr("deptId");
        try {
            umsService.deleteDept(tenantId,"",CollUtil.newHashSet(id));
        } catch (Exception e) {
            log.error("删除组织架构失败，失败信息：{}",e.getMessage());
        }
    }

    /**
     * 获取rabbitmq传回来的oa组织架构数据进行处理
     */
    private CloudOrganizationDTO getDeptSaveOrUpdateData(String msg) {
        // Shared by the add and update handlers. Returns a blank DTO when the message has no data
        // object. Otherwise it fills id, code, parent, name, department and tenant, plus the
        // existing depType when UMS already knows this id.
        CloudOrganizationDTO cloudOrganizationDTO = new CloudOrganizationDTO();
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject jsonData = jsonObject.getJSONObject("data");
        if (Objects.isNull(jsonData)) {
            log.error("oa组织架构数据不存在");
            return cloudOrganizationDTO;
        }
        String id = jsonData.getStr("deptId");
        // The whole organization list is loaded on every message only to recover depType.
        // Collectors.toMap throws IllegalStateException if two entries share an id.
        List<DeptOrgDetailDTO> orgList = umsService.findOrgList(tenantId);
        Map<String, DeptOrgDetailDTO> idEntityMap = orgList.stream()
                .collect(Collectors.toMap(DeptOrgDetailDTO::getId, Function.identity()));
        // For a department that is new to UMS, the id is not in the map and depType stays unset;
        // for an existing one, the stored type is carried over.
        if (idEntityMap.containsKey(id)) {
            cloudOrganizationDTO.setDepType(idEntityMap.get(id).getDepType());
        }
        String parentId = jsonData.getStr("parentId");
        // "0" marks a top-level OA department, which is re-rooted under the configured deptId.
        // Example: parentId "0" becomes deptId, while parentId "105" stays "105".
        if ("0".equals(parentId)) {
            cloudOrganizationDTO.setParentId(deptId);
        } else {
            cloudOrganizationDTO.setParentId(parentId);
        }
        // The OA deptId becomes both the UMS id and the orgCode; when it is empty, both are left
        // unset.
        if (StrUtil.isNotEmpty(id)) {
            cloudOrganizationDTO.setId(id);
            cloudOrganizationDTO.setOrgCode(id);
        }
        cloudOrganizationDTO.setDepartmentId(deptId);
        cloudOrganizationDTO.setTenantId(tenantId);
        cloudOrganizationDTO.setOrgName(jsonData.getStr("deptName"));
        return cloudOrganizationDTO;
    }

    /**
     * 新增用户信息
     */
    @RabbitListener(queues = "queue-user-add-topic")
    public void addUserTopicHandler(String msg){
        log.error("新增用户信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.INSERT.name())
                .functionType(FunctionTypeEnum.USER.name())
                .operationTime(LocalDateTime.now())
                .build());
        // Yields zero or one staff record, so the loop below runs at most once.
        List<CloudStaffDTO> saveData = getUserSaveOrUpdateData(msg);
        if (CollUtil.isEmpty(saveData)) {
            return;
        }
        for (CloudStaffDTO cloudStaffDTO : saveData) {
            try {
                // Each record is tried on its own, so a failure is logged with the full DTO and
                // does not stop the remaining records.
                umsService.addStaff(cloudStaffDTO);
            } catch (Exception e) {
                log.error("新增用户失败, 用户信息{},失败原因{}",
                        cloudStaffDTO.toString(),e.getMessage());
            }
        }
    }

    /**
     * 更新用户信息
     */
    @RabbitListener(queues = "queue-user-update-topic")
    public void updateUserTopicHandler(String msg){
        log.error("更新用户信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.UPDATE.name())
                .functionType(FunctionTypeEnum.USER.name())
                .operationTime(LocalDateTime.now())
                .build());
        // Same mapping as the add path; only the UMS call differs.
        List<CloudStaffDTO> updateData = getUserSaveOrUpdateData(msg);
        if (CollUtil.isEmpty(updateData)) {
            return;
        }
        for (CloudStaffDTO cloudStaffDTO : updateData) {
            try {
                // A failed update is logged with the DTO and the error message and is not
                // rethrown.
                umsService.updateStaff(cloudStaffDTO);
            } catch (Exception e) {
                log.error("更新用户失败, 用户信息{},失败原因:{}",cloudStaffDTO.toString(),e.getMessage());
            }
        }
    }

    /**
     * Skipped entirely when the data has no userId. Otherwise roleId and every entry of
     * supportRoles are collected into one set, so duplicates collapse, and the set is bound to the
     * UMS user found for that staff id.
     */
    private void bindRole(String msg) {
        JSONObject msgJson = JSONUtil.parseObj(msg);
        String staffId = msgJson.getJSONObject("data").getStr("userId");
        if (StrUtil.isNotEmpty(staffId)) {
            // The OA userId is treated as a staff id; UMS maps it to the login user whose id
            // bindTenantRole needs.
            CloudUserDTO user = umsService.getUserByStaffId(tenantId,staffId);
            String roleId = msgJson.getJSONObject("data").getStr("roleId");
            JSONArray jsonArray = msgJson.getJSONObject("data").getJSONArray("supportRoles");
            Set<String> roleIds = Sets.newHashSet();
            roleIds.add(roleId);
            if (CollUtil.isNotEmpty(jsonArray)) {
                jsonArray.forEach(r -> roleIds.add(r.toString()));
            }
            umsService.bindTenantRole(user.getId(),roleIds);
        }
    }

    /**
     * 根据用户id删除用户
     */
    @RabbitListener(queues = "queue-user-delete-topic")
    public void deleteUserTopicHandler(String msg){
        log.error("删除用户信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.DELETE.name())
                .functionType(FunctionTypeEnum.USER.name())
                .operationTime(LocalDateTime.now())
                .build());
        // The OA userId serves here as the key for deleteStaffAndUser; it is the same value
        // getUserSaveOrUpdateData stores as the staff id.
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject data = jsonObject.getJSONObject("data");
        String id = data.getStr("userId");
        try {
            umsService.deleteStaffAndUser(id);
        } catch (Exception e) {
            log.error("删除用户失败, 错误信息{}",e.getMessage());
        }
    }

    /**
     * 获取rabbitmq传回来的oa用户信息数据进行处理
     */
    private List<CloudStaffDTO> getUserSaveOrUpdateData(String msg) {
        // Returns an empty list when the message has no data object; otherwise returns a list with
        // exactly one staff record.
        List<CloudStaffDTO> result = CollUtil.newArrayList();
        JSONObject msgJson = JSONUtil.parseObj(msg);
        JSONObject jsonObject = msgJson.getJSONObject("data");
        if (Objects.isNull(jsonObject)) {
            log.error("oa用户信息数据不存在");
            return result;
        }
        // Department names come from UMS, not from the message. The map stays empty when UMS
        // returns no departments, and toMap throws IllegalStateException on duplicate ids.
        List<DeptOrgDTO> deptOrgDTOList = umsService.loadDepartments(tenantId);
        Map<String, String> idNameMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(deptOrgDTOList)) {
            idNameMap = deptOrgDTOList.stream().collect(Collectors.toMap(DeptOrgDTO::getId,DeptOrgDTO::getText));
        }
        // orgId is the OA deptId, while departmentId below is always the configured deptId.
        String orgId = jsonObject.getStr("deptId");
        String userId = jsonObject.getStr("userId");
        String nickName = jsonObject.getStr("nickName");
        String userName = jsonObject.getStr("userName");
        String phoneNumber = jsonObject.getStr("phonenumber");
        CloudStaffDTO cloudStaffDTO = new CloudStaffDTO();
        cloudStaffDTO.setId(userId);
        cloudStaffDTO.setTenantId(tenantId);
        cloudStaffDTO.setDepartmentId(deptId);
        cloudStaffDTO.setOrgId(orgId);
        // An orgId that UMS does not know gives an empty orgName rather than null.
        cloudStaffDTO.setOrgName(idNameMap.getOrDefault(orgId,""));
        // userName fills both code and userName, and nickName becomes the display name; the phone
        // number is read from the lowercase key "phonenumber".
        cloudStaffDTO.setCode(userName);
        cloudStaffDTO.setName(nickName);
        cloudStaffDTO.setUserName(userName);
        cloudStaffDTO.setPhone(phoneNumber);
        // The gender is converted through OaGenderEnum only when the message carries one;
        // otherwise gender stays unset.
        Integer sex = jsonObject.getInt("gender");
        if (Objects.nonNull(sex)) {
            cloudStaffDTO.setGender(OaGenderEnum.getValueByKey(sex));
        }
        // Every synced staff record is sent with openUser set to "yes", on both add and update.
        cloudStaffDTO.setOpenUser("yes");
        result.add(cloudStaffDTO);
        return result;
    }

    /**
     * 新增角色信息
     */
    @RabbitListener(queues = "queue-role-add-topic")
    public void addRoleTopicHandler(String msg){
        log.error("新增角色信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.INSERT.name())
                .functionType(FunctionTypeEnum.ROLE.name())
                .operationTime(LocalDateTime.now())
                .build());
        // Built outside the try block, so a failed role listing inside getRoleSaveOrUpdateData
        // leaves the handler uncaught.
        TenantRoleDTO roleDTO = getRoleSaveOrUpdateData(msg);
        try {
            umsService.saveTenantRole(tenantId,roleDTO);
        } catch (Exception e) {
            log.error("新增角色信息失败，角色信息：{}，失败原因:{}",msg,e.getMessage());
        }
    }

    /**
     * 更新角色信息
     */
    @RabbitListener(queues = "queue-role-update-topic")
    public void updateRoleTopicHandler(String msg){
        log.error("更新角色信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.UPDATE.name())
                .functionType(FunctionTypeEnum.ROLE.name())
                .operationTime(LocalDateTime.now())
                .build());
        // Same mapping as the add path, sent with updateTenantRole.
        TenantRoleDTO roleDTO = getRoleSaveOrUpdateData(msg);
        try {
            umsService.updateTenantRole(tenantId,roleDTO);
        } catch (Exception e) {
            log.error("更新角色信息失败，角色信息：{}，失败原因:{}",msg,e.getMessage());
        }
    }

    /**
     * 根据角色id删除角色
     */
    @RabbitListener(queues = "queue-role-delete-topic")
    public void deleteRoleTopicHandler(String msg){
        log.error("删除角色信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.DELETE.name())
                .functionType(FunctionTypeEnum.ROLE.name())
                .operationTime(LocalDateTime.now())
                .build());
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject data = jsonObject.getJSONObject("data");
        // Only roleId is read, and the deletion set holds just that id.
        String id = data.getStr("roleId");
        try {
            umsService.deleteTenantRole(tenantId,Sets.newHashSet(id));
        } catch (Exception e) {
            log.error("删除角色信息失败，失败原因:{}",e.getMessage());
        }
    }

    /**
     * 获取rabbitmq传回来的oa角色信息数据进行处理
     */
    private TenantRoleDTO getRoleSaveOrUpdateData(String msg) {
        // Returns a blank role when data is missing; otherwise fills id, code, name, tenant, group
        // and order from the message and the stored roles.
        TenantRoleDTO tenantRoleDTO = new TenantRoleDTO();
        JSONObject msgJson = JSONUtil.parseObj(msg);
        JSONObject jsonObject = msgJson.getJSONObject("data");
        if (Objects.isNull(jsonObject)) {
            log.error("oa角色信息数据不存在");
            return tenantRoleDTO;
        }
        String roleId = jsonObject.getStr("roleId");
        // All tenant roles are loaded only to find the stored code for this id; toMap throws
        // IllegalStateException on duplicate ids.
        List<TenantRoleDTO> tenantRoleDTOS = umsService.listAllTenantRoles(tenantId);
        Map<String, String> idCodeMap = tenantRoleDTOS.stream()
                .collect(Collectors.toMap(TenantRoleDTO::getId,TenantRoleDTO::getCode));
        String name = jsonObject.getStr("roleName");
        // roleNo is stored unchanged as orderIndex, unlike menus, which apply the ORDER_INDEX
        // formula.
        Integer orderIndex = jsonObject.getInt("roleNo");
        String code = jsonObject.getStr("clientCode");
        if (StrUtil.isNotEmpty(roleId)) {
            tenantRoleDTO.setId(roleId);
        }
        // A non-empty clientCode wins. Otherwise the stored code for roleId is kept, and a role
        // that UMS does not know falls back to its own id. Example: no clientCode, roleId "7" and
        // stored code "admin" give "admin"; with no stored entry the code becomes "7".
        if (StrUtil.isEmpty(code)) {
            tenantRoleDTO.setCode(idCodeMap.getOrDefault(roleId,roleId));
        } else {
            tenantRoleDTO.setCode(code);
        }
        tenantRoleDTO.setTenantId(tenantId);
        tenantRoleDTO.setName(name);
        // Every synced role is placed in the configured groupId.
        tenantRoleDTO.setGroupId(groupId);
        tenantRoleDTO.setOrderIndex(orderIndex);
        return tenantRoleDTO;
    }

    /**
     * 新增菜单信息
     */
    @RabbitListener(queues = "queue-menu-add-topic")
    public void addMenuTopicHandler(String msg){
        log.error("新增菜单信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.INSERT.name())
                .functionType(FunctionTypeEnum.MENU.name())
                .operationTime(LocalDateTime.now())
                .build());
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject data = jsonObject.getJSONObject("data");
        // The data object is mapped onto MenuDTO by field name.
        MenuDTO menuDTO = JSONUtil.toBean(data, MenuDTO.class);

        // Ids of every system in the tenant. A parent id found in this list means the directory
        // sits directly under a system.
        List<CloudSystemDTO> systemList = umsService.listSystem(tenantId, new HashSet<>(), null, null);
        List<String> idList = systemList.stream().map(CloudSystemDTO::getId).collect(Collectors.toList());

        // A message without a menu type is dropped with only a log line; no UMS write happens.
        if(StrUtil.isEmpty(menuDTO.getMenuType())){
            log.error("菜单类型为空");
            return;
        }
        // Type A becomes a UMS system. systemType is fixed at 2, and orderIndex is the whole
        // menuNo parsed as an integer. A non-numeric menuNo throws NumberFormatException, and this
        // handler does not catch it.
        if(OaMenuTypeEnum.A.getValue().equals(menuDTO.getMenuType())){
            //系统
            CloudSystemDTO systemDTO = new CloudSystemDTO();
            systemDTO.setId(menuDTO.getMenuId());
            systemDTO.setSystemCode(menuDTO.getMenuCode());
            systemDTO.setSystemName(menuDTO.getMenuName());
            systemDTO.setSystemType(2);
            systemDTO.setWebsite(menuDTO.getMenuPath());
            systemDTO.setOrderIndex(Integer.parseInt(menuDTO.getMenuNo()));
            umsService.saveSystem(tenantId,systemDTO);
        }else if(OaMenuTypeEnum.M.getValue().equals(menuDTO.getMenuType())){
            //目录
            CloudMenuDTO cloudMenuDTO = new CloudMenuDTO();
            cloudMenuDTO.setId(menuDTO.getMenuId());
            cloudMenuDTO.setCode(menuDTO.getMenuCode());
            cloudMenuDTO.setName(menuDTO.getMenuName());
            // New directories always open in an iframe and are created as controlled, visible and
            // not the welcome menu.
            cloudMenuDTO.setOpenModeCode("Iframe");
            cloudMenuDTO.setIsControlled(1);
            cloudMenuDTO.setIsHidden(0);
            cloudMenuDTO.setIsWelcomeMenu(0);
            // orderIndex is ORDER_INDEX minus the last two characters of menuNo read as a number.
            // Example: menuNo "1203" gives "03", so 2000 - 3 = 1997. A menuNo shorter than two
            // characters makes substring throw.
            cloudMenuDTO.setOrderIndex(ORDER_INDEX -Integer.parseInt(menuDTO.getMenuNo().substring(menuDTO.getMenuNo().length()-2)));
            //增加特判 如果父id是顶层系统id
            if(idList.contains(menuDTO.getParentId())){
                cloudMenuDTO.setParentId( "-1");
            }else{
                cloudMenuDTO.setParentId(menuDTO.getParentId());
            }
            // systemId comes from topParentId regardless of the parent check above, so it names
            // the owning system even when the parent is another directory.
            cloudMenuDTO.setSystemId(menuDTO.getTopParentId());
            umsService.saveMenu(tenantId,cloudMenuDTO);
       }else if(OaMenuTypeEnum.C.getValue().equals(menuDTO.getMenuType())){
            //菜单
            CloudMenuDTO cloudMenuDTO = new CloudMenuDTO();
            // A type C item is not saved as a menu of its own. Its parent directory is loaded and
            // copied, and then re-saved through updateMenu with this item set as the parent's main
            // function.
            CloudMenuDTO menuDetailById = umsService.getMenuDetailById(tenantId, menuDTO.getParentId());
            BeanUtil.copyProperties(menuDetailById,cloudMenuDTO);
            CloudFunctionDTO cloudFunctionDTO = new CloudFunctionDTO();
            cloudFunctionDTO.setId(menuDTO.getMenuId());
            cloudFunctionDTO.setCode(menuDTO.getMenuCode());
            cloudFunctionDTO.setName(menuDTO.getMenuName());
            cloudFunctionDTO.setUri(menuDTO.getMenuPath());
            // A new main function always faces the configured goalSystemId.
            cloudFunctionDTO.setGoalSystemId(goalSystemId);
            cloudFunctionDTO.setOrderIndex(ORDER_INDEX -Integer.parseInt(menuDTO.getMenuNo().substring(menuDTO.getMenuNo().length()-2)));
            cloudMenuDTO.setMainFunction(cloudFunctionDTO);
            umsService.updateMenu(tenantId,cloudMenuDTO);
        }else if(OaMenuTypeEnum.F.getValue().equals(menuDTO.getMenuType())){
           //功能
            saveFunction(menuDTO);
        }
    }
/**
 * 更新菜单信息
 */
    @RabbitListener(queues = "queue-menu-update-topic")
    public void updateMenuTopicHandler(String msg){
        log.error("更新菜单信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.UPDATE.name())
                .functionType(FunctionTypeEnum.MENU.name())
                .operationTime(LocalDateTime.now())
                .build());
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject data = jsonObject.getJSONObject("data");
        MenuDTO menu = JSONUtil.toBean(data, MenuDTO.class);
        List<CloudSystemDTO> systemList = umsService.listSystem(tenantId, new HashSet<>(), null, null);
        List<String> idList = systemList.stream().map(CloudSystemDTO::getId).collect(Collectors.toList());

        if(StrUtil.isEmpty(menu.getMenuType())){
            log.error("菜单类型为空");
            return;
        }
        if(OaMenuTypeEnum.A.getValue().equals(menu.getMenuType())){
            //系统
            CloudSystemDTO systemDTO = new CloudSystemDTO();
            // Same field mapping as on add, including orderIndex from the full menuNo, but written
            // with updateSystem.
            systemDTO.setId(menu.getMenuId());
            systemDTO.setSystemCode(menu.getMenuCode());
            systemDTO.setSystemName(menu.getMenuName());
            systemDTO.setSystemType(2);
            systemDTO.setWebsite(menu.getMenuPath());
            systemDTO.setOrderIndex(Integer.parseInt(menu.getMenuNo()));
            umsService.updateSystem(tenantId,systemDTO);
        }else if(OaMenuTypeEnum.M.getValue().equals(menu.getMenuType())){
            //目录
            CloudMenuDTO cloudMenuDTO = new CloudMenuDTO();
            // The update starts from the stored directory, so fields missing from the message keep
            // their current values, including open mode, flags and orderIndex; menuNo is not
            // applied to directories here.
            CloudMenuDTO menuDetailById = umsService.getMenuDetailById(tenantId, menu.getMenuId());
            BeanUtil.copyProperties(menuDetailById,cloudMenuDTO);
            cloudMenuDTO.setCode(menu.getMenuCode());
            cloudMenuDTO.setName(menu.getMenuName());
            // Same parent rule as on add: a parent that is a system becomes "-1".
            if(idList.contains(menu.getParentId())){
                cloudMenuDTO.setParentId( "-1");
            }else{
                cloudMenuDTO.setParentId(menu.getParentId());
            }
            cloudMenuDTO.setSystemId(menu.getTopParentId());
            umsService.updateMenu(tenantId,cloudMenuDTO);
        }else if(OaMenuTypeEnum.C.getValue().equals(menu.getMenuType())){
            //菜单
            CloudMenuDTO cloudMenuDTO = new CloudMenuDTO();
            // The parent directory's existing main function is copied first, so its id and
            // goalSystemId survive; only code, name, uri and orderIndex are replaced from the
            // message.
            CloudMenuDTO menuDetailById = umsService.getMenuDetailById(tenantId, menu.getParentId());
            BeanUtil.copyProperties(menuDetailById,cloudMenuDTO);
            CloudFunctionDTO function = menuDetailById.getMainFunction();
            CloudFunctionDTO cloudFunctionDTO = new CloudFunctionDTO();
            BeanUtil.copyProperties(function,cloudFunctionDTO);
            cloudFunctionDTO.setCode(menu.getMenuCode());
            cloudFunctionDTO.setName(menu.getMenuName());
            cloudFunctionDTO.setUri(menu.getMenuPath());
            cloudFunctionDTO.setOrderIndex(ORDER_INDEX -Integer.parseInt(menu.getMenuNo().substring(menu.getMenuNo().length()-2)));
            cloudMenuDTO.setMainFunction(cloudFunctionDTO);
            umsService.updateMenu(tenantId,cloudMenuDTO);
        }else if(OaMenuTypeEnum.F.getValue().equals(menu.getMenuType())){
            //功能
            updateFunction(menu);
        }

    }
    /**
     * 根据菜单id删除菜单
     */
    @RabbitListener(queues = "queue-menu-delete-topic")
    public void deleteMenuTopicHandler(String msg){
        log.error("删除菜单信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.DELETE.name())
                .functionType(FunctionTypeEnum.MENU.name())
                .operationTime(LocalDateTime.now())
                .build());
        // Only menuId is read, because the delete message carries no type.
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject data = jsonObject.getJSONObject("data");
        String id = data.getStr("menuId");
        // The id is first probed as a menu. If loading it or deleting it throws, the id is treated
        // as a function and deleteFunction is tried, so an exception from deleteMenu also leads to
        // a function delete.
        boolean isFunction = false;
        try {
            umsService.getMenuDetailById(tenantId, id);
            umsService.deleteMenu(tenantId, id);
        } catch (Exception e) {
            log.error("菜单信息不存在，为功能");
            isFunction = true;
        }
        if(isFunction) {
            try {
                umsService.deleteFunction(tenantId, id);
            } catch (Exception e) {
                log.error("删除失败，失败信息：{}",e.getMessage());
            }
        }
    }

    /**
     *  保存页面功能
     * @param menuDTO
     */
    public void saveFunction(MenuDTO menuDTO) {
        // Builds the function as a flat map and sends it to UMS as a single JSON string in the
        // form field "parameters".
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("id", menuDTO.getMenuId());		//主键
        // The owning system is the menu's topParentId, and the id is the OA menuId.
        parameters.put("systemId", menuDTO.getTopParentId());		//系统id
        parameters.put("code", menuDTO.getMenuCode());		//编码
        parameters.put("name", menuDTO.getMenuName());		//名称
        parameters.put("uri", menuDTO.getMenuPath());		//路径
        parameters.put("goalSystemId", goalSystemId);		//面向系统id
        // Uses the same ordering formula as menus: for example, menuNo "4512" gives 2000 - 12 =
        // 1988.
        parameters.put("orderIndex", ORDER_INDEX -Integer.parseInt(menuDTO.getMenuNo().substring(menuDTO.getMenuNo().length()-2)));		//排序
        // For type F, the parent is recorded as the main function this function hangs under, with
        // functionType 2; any other type is sent with functionType 1 and no mainFunctionId.
        if(OaMenuTypeEnum.F.getValue().equals(menuDTO.getMenuType())){
            parameters.put("mainFunctionId", menuDTO.getParentId());		//主功能id
            parameters.put("functionType", 2);		//功能类型
        }else{
            parameters.put("functionType", 1);		//功能类型分类

        }
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("parameters", com.alibaba.fastjson.JSONObject.toJSONString(parameters));

        // Creation posts to the same update.sa endpoint that updateFunction uses; the body differs
        // only in content.
        String result = restTemplateComponent.postForm(umsUrl + "/cloud/management/function/update.sa",
                paramMap, String.class, (HttpHeaders)null);
        // The response body is parsed as RestResultDto<Boolean> and checked by handleRestResult;
        // the Boolean payload itself is not read.
        RestResultDto<Boolean> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Boolean>>(){});
        RestResultUtil.handleRestResult(restResultDto, "UMS服务调用失败！");
    }

    /**
     *  更新页面功能
     * @param menuDTO
     */
    public void updateFunction(MenuDTO menuDTO) {
        // Reads the stored function first, so the update is a merge of UMS state and the message
        // rather than a rebuild.
        CloudFunctionDTO functionById = getFunctionById(menuDTO.getMenuId());
        if(Objects.isNull(functionById)){
            log.error("id{}查询不到功能",menuDTO.getMenuId());
            return;
        }
        // Starting from the full property map of the stored function keeps every field UMS
        // returned, and only code, name, uri and orderIndex are overwritten.
        Map<String, Object> map = BeanUtil.beanToMap(functionById);
        map.put("code", menuDTO.getMenuCode());		//编码
        map.put("name", menuDTO.getMenuName());		//名称
        map.put("uri", menuDTO.getMenuPath());		//路径
        // Same ordering formula as saveFunction, so a menuNo shorter than two characters throws
        // here as well.
        map.put("orderIndex", ORDER_INDEX -Integer.parseInt(menuDTO.getMenuNo().substring(menuDTO.getMenuNo().length()-2)));		//排序

        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("parameters", com.alibaba.fastjson.JSONObject.toJSONString(map));

        String result = restTemplateComponent.postForm(umsUrl + "/cloud/management/function/update.sa",
                paramMap, String.class, (HttpHeaders)null);
        RestResultDto<Boolean> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Boolean>>(){});
        RestResultUtil.handleRestResult(restResultDto, "UMS服务调用失败！");
    }
    /**
     * Posts the id to loadById.sa, lets handleRestResult check the wrapped result, and returns its
     * data part. updateFunction treats a null return as "not found".
     */
    public CloudFunctionDTO getFunctionById(String id) {
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("id", id);

        String result = restTemplateComponent.postForm(umsUrl + "/cloud/management/function/loadById.sa",
                paramMap, String.class, (HttpHeaders)null);
        RestResultDto<CloudFunctionDTO> restResultDto = com.alibaba.fastjson.JSONObject.parseObject(result,
                new TypeReference<RestResultDto<CloudFunctionDTO>>(){});
        RestResultUtil.handleRestResult(restResultDto, "UMS服务调用失败！");
        return restResultDto.getData();
    }
    /**
     * 新增角色菜单信息
     */
    @RabbitListener(queues = "queue-roleMenu-add-topic")
    public void addRoleMenuTopicHandler(String msg){
        log.error("新增角色菜单信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.INSERT.name())
                .functionType(FunctionTypeEnum.ROLE_MENU.name())
                .operationTime(LocalDateTime.now())
                .build());
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject data = jsonObject.getJSONObject("data");
        // The grant message carries a role id plus a JSON array of menu ids.
        String roleId = data.getStr("roleId");
        JSONArray menuIds = data.getJSONArray("menuIds");
        // Each listed id is kept in the result even when its lookup below fails.
        List<String> lists = JSONUtil.toList(menuIds, String.class);
        List<String> allMenuIds = Lists.newArrayList();
        // For each granted id, the id itself is added first. Then its menu is loaded to find its
        // system, that system's full tree is fetched, and every descendant of the id in the tree
        // is appended. An id whose lookup throws is logged and contributes only itself.
        lists.forEach(l->{
            allMenuIds.add(l);
            try {
                CloudMenuDTO menuDetailById = umsService.getMenuDetailById(tenantId, l);
                MenuTreeDTO menuTreeDTO = umsService.menuTree(menuDetailById.getSystemId(), true, null);
                addAllMenuId(allMenuIds,l,menuTreeDTO);
            } catch (Exception e1) {
                log.error("菜单id：{}未查询到菜单",l);
            }
        });
        // The set removes duplicates that appear when a granted id is also a descendant of another
        // granted id.
        HashSet<String> functionIds = new HashSet<>(allMenuIds);
        // The role is bound across every system in the tenant with the collected ids.
        List<CloudSystemDTO> systemList = umsService.listSystem(tenantId, new HashSet<>(), null, null);
        Set<String> systemIds = systemList.stream().map(CloudSystemDTO::getId).collect(Collectors.toSet());
        try {
            umsService.bindRoleFunction(tenantId,roleId,systemIds,functionIds);
        } catch (Exception e) {
            log.error("新增角色菜单信息失败，失败原因:{}",e.getMessage());
        }
    }
    /**
     * 更新角色菜单信息
     */
    @RabbitListener(queues = "queue-roleMenu-update-topic")
    public void updateRoleMenuTopicHandler(String msg){
        log.error("更新角色菜单信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.UPDATE.name())
                .functionType(FunctionTypeEnum.ROLE_MENU.name())
                .operationTime(LocalDateTime.now())
                .build());
        // Runs the same expansion as the add handler, so an update also sends the full grant set
        // built from the message.
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject data = jsonObject.getJSONObject("data");
        String roleId = data.getStr("roleId");
        JSONArray menuIds = data.getJSONArray("menuIds");
        List<String> lists = JSONUtil.toList(menuIds, String.class);
        List<String> allMenuIds = Lists.newArrayList();
        lists.forEach(l->{
            allMenuIds.add(l);
            try {
                CloudMenuDTO menuDetailById = umsService.getMenuDetailById(tenantId, l);
                MenuTreeDTO menuTreeDTO = umsService.menuTree(menuDetailById.getSystemId(), true, null);
                addAllMenuId(allMenuIds,l,menuTreeDTO);
            } catch (Exception e1) {
                log.error("菜单id：{}未查询到菜单",l);
            }
        });
        // Duplicates are removed exactly as in the add handler.
        HashSet<String> functionIds = new HashSet<>(allMenuIds);
        List<CloudSystemDTO> systemList = umsService.listSystem(tenantId, new HashSet<>(), null, null);
        Set<String> systemIds = systemList.stream().map(CloudSystemDTO::getId).collect(Collectors.toSet());
        try {
            // A failed binding is logged and not rethrown.
            umsService.bindRoleFunction(tenantId,roleId,systemIds,functionIds);
        } catch (Exception e) {
            log.error("更新角色菜单信息失败，失败原因:{}",e.getMessage());
        }
    }
    /**
     * 根据角色id删除角色菜单
     */
    @RabbitListener(queues = "queue-roleMenu-delete-topic")
    public void deleteRoleMenuTopicHandler(String msg){
        log.error("删除角色菜单信息,数据：{}",msg);
        oaOperationPubListener.pushListener(OaOperationLog.builder()
                .tenantId(tenantId)
                .message(msg)
                .businessType(BusinessTypeEnum.DELETE.name())
                .functionType(FunctionTypeEnum.ROLE_MENU.name())
                .operationTime(LocalDateTime.now())
                .build());
        JSONObject jsonObject = JSONUtil.parseObj(msg);
        JSONObject data = jsonObject.getJSONObject("data");
        // Only roleId is read from this message; no menu data is used.
        String roleId = data.getStr("roleId");
        List<CloudSystemDTO> systemList = umsService.listSystem(tenantId, new HashSet<>(), null, null);
        Set<String> systemIds = systemList.stream().map(CloudSystemDTO::getId).collect(Collectors.toSet());
        try {
            // Passes every system id together with null for the function set.
            umsService.bindRoleFunction(tenantId,roleId,systemIds,null);
        } catch (Exception e) {
            log.error("删除角色菜单信息失败，失败原因:{}",e.getMessage());
        }
    }

    /**
     * Depth-first search for the node whose key equals menuId. Once that node is found, its
     * descendants are added and its own subtree is not searched again. The matched node itself is
     * not added here, because both callers add menuId before calling. Example: in tree S -> D1 ->
     * {F1, F2}, menuId D1 appends F1 and F2.
     */
    private void addAllMenuId( List<String> allMenuIds, String menuId, MenuTreeDTO menuTreeDTO) {
        //递归查找该节点，找到后取其所有子节点
        if (menuTreeDTO.getKey().equals(menuId)) {
            if (CollUtil.isNotEmpty(menuTreeDTO.getChildren())) {
                doAddAllMenuIds(allMenuIds, menuTreeDTO);
            }
        } else {
            // A non-matching node with no children ends this branch of the search.
            if (CollUtil.isNotEmpty(menuTreeDTO.getChildren())) {
                for (MenuTreeDTO child : menuTreeDTO.getChildren()) {
                    addAllMenuId(allMenuIds, menuId, child);
                }
            }
        }
    }

    /**
     * Appends every descendant key in preorder, adding each child before its own children.
     * Example: D1 -> {C1 -> {F1}, C2} appends C1, F1, C2. Callers only call this when the node has
     * children.
     */
    private void doAddAllMenuIds(List<String> allMenuIds,  MenuTreeDTO menuTreeDTO) {
        for (MenuTreeDTO child : menuTreeDTO.getChildren()) {
            allMenuIds.add(child.getKey());
            // Recursion stops at leaves, so the depth of the call stack equals the depth of the
            // menu tree.
            if (CollUtil.isNotEmpty(child.getChildren())) {
                doAddAllMenuIds(allMenuIds,child);
            }
        }
    }
}
