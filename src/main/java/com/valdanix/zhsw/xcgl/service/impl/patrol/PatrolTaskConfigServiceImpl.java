/*
 * Manages patrol task configurations: paged and unpaged searches, detail and template views, state
 * toggling, saving with staff and object-type-form relations, and batch delete. Searches turn
 * free-text names into staff id lists through the user service, widen division and department
 * filters, apply data permission to the search DTO, and run the mapper query. The result rows then
 * get their staff filled through the staff relation service, and toDTO turns codes into display
 * names. Saves replace staff relations and object-type forms wholesale once the config row has an
 * id. Edits and deletes first take the config off the Redis delayed queue and call unlock on its
 * task records.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigObjectTypeFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfigObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfigObjectTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfigStaffRelation;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskConfigReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskConfigPageDTO;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.MaintenanceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskPatrolTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueue;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueueListener;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Spring service on top of the MyBatis-Plus ServiceImpl, so baseMapper is the
 * PatrolTaskConfigMapper and list, getById, saveOrUpdate, listByIds and removeByIds act on
 * PatrolTaskConfig rows.
 */
@Service
public class PatrolTaskConfigServiceImpl extends ServiceImpl<PatrolTaskConfigMapper, PatrolTaskConfig> implements PatrolTaskConfigService {

    @Resource
    private PatrolBusinessTypeService businessTypeService;

    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;

    @Resource
    private PatrolJobObjectService jobObjectService;

    @Resource
    private PatrolTaskRecordService taskRecordService;

    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private PatrolTaskConfigObjectTypeFormService taskConfigObjectTypeFormService;

    @Resource
    private PatrolTaskConfigObjectTypeFormMapper taskConfigObjectTypeFormMapper;

    @Resource
    private PatrolTaskConfigObjectService taskConfigObjectService;

    @Resource
    private PatrolTaskRecordMapper taskRecordMapper;

    @Resource
    private PatrolTaskConfigStaffRelationService taskConfigStaffRelationService;

    /**
     * Only used in getPage, to read whether MyBatis maps underscore columns to camel-case
     * properties, which decides how a sort field is turned into a column name.
     */
    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    @Autowired
    private DataPermissionService dataPermissionService;

    /**
     * Delayed queue holding configs for RedisDelayedQueueListener; saveOrUpdateData and
     * deleteBatch remove a config from it before changing or deleting that config.
     */
    @Autowired
    private RedisDelayedQueue queue;


    /**
     * Builds one page of configs for a tenant in four stages. It resolves name and status filters
     * into id lists, widens the division and department filters, runs the paged mapper query with
     * an optional sort, and maps each row to a DTO with names for staff, org, area and division. A
     * name or status filter that matches nothing returns an empty page without querying configs.
     */
    @Override
    public Page<TaskConfigPageDTO> getPage(String tenantId, TaskConfigSearchDTO searchDTO) {
        // The result page is built separately from the query page because records are converted to
        // TaskConfigPageDTO; total is copied over at the end.
        Page<TaskConfigPageDTO> resultData = new Page<>(searchDTO.getCurrent().intValue(), searchDTO.getSize().intValue());
        // Users are grouped by staffId, and users without a staffId are dropped. Later lookups
        // always take the first user of a group, so duplicate staff ids resolve to one name.
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);

        // All task records of the tenant are loaded so toDTO can look up each config's
        // lastRecordId. Collectors.toMap throws IllegalStateException if two records share an id.
        List<PatrolTaskRecord> records = taskRecordService.list(new LambdaQueryWrapper<PatrolTaskRecord>()
                .eq(PatrolTaskRecord::getTenantId, tenantId));
        Map<String, PatrolTaskRecord> rMap = records.stream().collect(Collectors.toMap(PatrolTaskRecord::getId, Function.identity()));

        List<TaskConfigPageDTO> infos = Lists.newArrayList();

        List<String> taskRecordIds = Lists.newArrayList();
        // An execution status filter becomes a list of matching record ids for the mapper. If no
        // record has that status, no config can match, so an empty page is returned at once.
        if (searchDTO.getExecutionStatus() != null) {
            List<PatrolTaskRecord> recordSearch = taskRecordMapper.getListByParam(searchDTO.getExecutionStatus());
            if (CollUtil.isEmpty(recordSearch)) {
                return resultData;
            }
            taskRecordIds = recordSearch.stream().map(PatrolTaskRecord::getId).collect(Collectors.toList());
        }
        List<String> userIdList = Lists.newArrayList();
        // The assignee name filter is a substring match on staff names, turned into staff ids. If
        // nobody matches, the query is skipped and an empty page is returned.
        if (StringUtils.hasText(searchDTO.getUserName())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream()
                    .filter(e -> e.getStaffName().contains(searchDTO.getUserName())).collect(Collectors.toList());
            if (CollUtil.isEmpty(userList)) {
                return resultData;
            }
            userIdList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        List<String> createIdList = Lists.newArrayList();
        // The creator name filter works the same way as the user name filter: substring match to
        // staff ids, and an empty page when none match.
        if (StringUtils.hasText(searchDTO.getCreateByName())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream()
                    .filter(e -> e.getStaffName().contains(searchDTO.getCreateByName())).collect(Collectors.toList());
            if (CollUtil.isEmpty(userList)) {
                return resultData;
            }
            createIdList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        List<String> keyWordCreatorList = Lists.newArrayList();
        // Unlike the filters above, a keyword that matches no staff name does not end the search.
        // The empty creator list is passed on, and the mapper still receives the keyword through
        // searchDTO.
        if (StringUtils.hasText(searchDTO.getKeyWord())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream()
                    .filter(e -> e.getStaffName().contains(searchDTO.getKeyWord())).collect(Collectors.toList());
            keyWordCreatorList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        List<String> keyWordAppList = Lists.newArrayList();
        // Same as the keyword handling, for the app keyword; an empty match list is passed through
        // rather than returning early.
        if (StringUtils.hasText(searchDTO.getKeyWordApp())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream()
                    .filter(e -> e.getStaffName().contains(searchDTO.getKeyWordApp())).collect(Collectors.toList());
            keyWordAppList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        Set<String> divisionIds = Sets.newHashSet();
        // Each requested division is expanded through getDivisionIdsByParentAndLevel, and the
        // union replaces the requested ids on searchDTO. The mapper therefore filters on the
        // expanded set, not on what the caller sent.
        if (CollUtil.isNotEmpty(searchDTO.getDivisionIds())) {
            searchDTO.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null));
            });
            searchDTO.setDivisionIds(divisionIds);
        }

        // 部门
        if (StrUtil.isNotBlank(searchDTO.getOrgParentId())) {
            // The department parent is expanded to a list of department ids stored on searchDTO;
            // it uses searchDTO's own tenant id rather than the tenantId parameter.
            searchDTO.setOrgParentIds(umsManagerService.getDeptIdsByParent(searchDTO.getTenantId(), searchDTO.getOrgParentId()));
        }

        // 数据权限
        dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);

        // The query page uses the same current and size as the result page, so the paging of both
        // stays in step.
        Page<PatrolTaskConfig> page = new Page<PatrolTaskConfig>(searchDTO.getCurrent().intValue(), searchDTO.getSize().intValue());

        if (StrUtil.isNotBlank(searchDTO.getSort())) {
            Configuration configuration = sqlSessionFactory.getConfiguration();
            boolean underCamel = configuration.isMapUnderscoreToCamelCase();
            // The sort string must be exactly "field,direction". For example "createTime,desc"
            // with underscore mapping on becomes the order item create_time descending. Any
            // direction other than "asc", ignoring case, sorts descending, and a string that is
            // not two parts is ignored.
            List<String> split = StrUtil.split(searchDTO.getSort(), ",");
            // 排序字段直接拼入 SQL，只接受列名格式
            if (CollUtil.isNotEmpty(split) && split.size() == 2 && split.get(0).matches("[A-Za-z_][A-Za-z0-9_.]*")) {
                page.addOrder(new OrderItem(underCamel ? CharSequenceUtil.toUnderlineCase(split.get(0)) : split.get(0),
                        StrUtil.equalsIgnoreCase("asc", split.get(1))));
            }
        }

        // The resolved id lists and the mutated searchDTO go to the mapper together; empty lists
        // are passed as-is, and how they narrow the query is decided in the mapper SQL.
        IPage<PatrolTaskConfig> data = baseMapper.getPage(page, searchDTO, taskRecordIds, userIdList, createIdList, keyWordCreatorList, keyWordAppList);

        // 填充巡检人员
        taskConfigStaffRelationService.transferStaffRelation(data.getRecords());

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();

        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);

        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);

        // Each row is converted by toDTO. The page view also fills org name, inspection area name,
        // division name and a LocalDateTime create time, which getList does not set except for
        // create time.
        for (PatrolTaskConfig t : data.getRecords()) {
            TaskConfigPageDTO dto = toDTO(t, aUserMap, typeMap, rMap, orgMap);
            if (Objects.nonNull(dto.getOrgId()) && orgMap.containsKey(dto.getOrgId())) {
                // 填充机构名称
                dto.setOrgName(orgMap.get(dto.getOrgId()));
            }
            // 巡查区域转换
            dto.setInspectionAreaName(workElementMap.get(dto.getInspectionArea()));

            // 行政区划
            if (StrUtil.isNotBlank(dto.getDivisionId())) {
                dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
            }
            if (ObjectUtil.isNotNull(t.getCreateTime())) {
                dto.setCreateTime(DateUtil.toLocalDateTime(t.getCreateTime()));
            }
            infos.add(dto);
        }

        resultData.setRecords(infos);
        resultData.setTotal(data.getTotal());
        return resultData;
    }

    /**
     * Shared row mapper for getPage and getList. It copies matching properties from the entity and
     * then fills display names from the preloaded maps. The staff entries of the entity are
     * renamed in place and the same list is placed on the DTO. A staff member without a user entry
     * keeps no staff name and no unit name.
     */
    private TaskConfigPageDTO toDTO(PatrolTaskConfig t, Map<String, List<UserStaffDetailDTO>> aUserMap,
                                    Map<String, BusinessTypeInfoDTO> typeMap, Map<String, PatrolTaskRecord> rMap, Map<String, String> orgMap) {
        TaskConfigPageDTO dto = new TaskConfigPageDTO();
        BeanUtils.copyProperties(t, dto);
        if (StringUtils.hasText(dto.getUserId()) && aUserMap.containsKey(dto.getUserId())) {
            dto.setUserName(aUserMap.get(dto.getUserId()).get(0).getStaffName());
        }
        if (CollUtil.isNotEmpty(t.getStaffs())) {
            for (PatrolStaffDTO staff : t.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).get(0).getStaffName());
                    staff.setUnitName(orgMap.get(staff.getUnitId()));
                }
            }
            dto.setStaffList(t.getStaffs());
        }
        if (typeMap.containsKey(dto.getBusinessTypeId())) {
            dto.setBusinessTypeName(typeMap.get(dto.getBusinessTypeId()).getName());
        }


        // Only the JY and QY state codes get a state name; any other state leaves stateName unset.
        if (TaskConfigStateEnum.JY.getCode().equals(dto.getState())) {
            dto.setStateName(TaskConfigStateEnum.JY.getValue());
        }
        if (TaskConfigStateEnum.QY.getCode().equals(dto.getState())) {
            dto.setStateName(TaskConfigStateEnum.QY.getValue());
        }
        if (dto.getPatrolType() != null && Objects.nonNull(TaskPatrolTypeEnum.findByKey(dto.getPatrolType()))) {
            dto.setPatrolTypeName(TaskPatrolTypeEnum.findByKey(dto.getPatrolType()).getValue());
        }
        // A WKS config state is rewritten to JXZ before the name lookup, so the DTO reports both
        // the JXZ code and the JXZ name.
        if (dto.getConfigState() != null) {
            // 未开始的按进行中显示
            if (dto.getConfigState().equals(ConfigStateEnum.WKS.getCode())) {
                dto.setConfigState(ConfigStateEnum.JXZ.getCode());
            }
            if (Objects.nonNull(ConfigStateEnum.findByKey(dto.getConfigState()))) {
                dto.setConfigStateName(ConfigStateEnum.findByKey(dto.getConfigState()).getValue());
            }

        }
        // The execution status comes from the config's last task record when that record is in the
        // tenant map; otherwise both status fields stay unset.
        if (rMap.containsKey(t.getLastRecordId())) {
            dto.setExecutionStatus(rMap.get(t.getLastRecordId()).getState());
            dto.setExecutionStatusName(TaskRecordStateEnum.findValueByKey(dto.getExecutionStatus()));
        }

        // 创建人
        dto.setCreateBy(t.getCreateBy());
        if (aUserMap.containsKey(dto.getCreateBy())) {
            dto.setCreateByName(aUserMap.get(dto.getCreateBy()).get(0).getStaffName());
        }
        if (dto.getMaintenanceType() != null) {
            dto.setMaintenanceTypeStr(MaintenanceTypeEnum.findByKey(dto.getMaintenanceType()).getValue());
        }
        // The type name and the minimum duration unit name are looked up for every row, whatever
        // the other fields hold.
        dto.setTypeName(IBaseEnum.fromValue(TaskConfigTypeEnum.class, dto.getType()).getValue());
        dto.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(dto.getMinPatrolDurationUnit()));
        return dto;
    }

    /**
     * Loads one config with its staff, business type name and patrol code, creator, user, org,
     * division, copy count and the configured job objects. Org and division names are fetched by
     * id here instead of from the tenant-wide maps used by the page search.
     */
    @Override
    public TaskConfigDetailDTO getDetail(String id, String tenantId, String coordType) {
        PatrolTaskConfig config = baseMapper.getById(id);
        // 填充巡检人员
        taskConfigStaffRelationService.transferStaffRelation(Collections.singletonList(config));
        TaskConfigDetailDTO result = new TaskConfigDetailDTO();
        BeanUtils.copyProperties(config, result);
        if (Objects.nonNull(config.getCreateTime())) {
            result.setCreateTime(DateUtil.toLocalDateTime(config.getCreateTime()));
        }

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        if (typeMap.containsKey(result.getBusinessTypeId())) {
            result.setBusinessTypeName(typeMap.get(result.getBusinessTypeId()).getName());
            // The patrol code is taken from the business type, not from the config, and is set
            // only when the type is found in the type map.
            result.setPatrolCode(typeMap.get(result.getBusinessTypeId()).getPatrolCode());
        }

        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));

        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);
        // 巡查区域
        result.setInspectionAreaName(workElementMap.get(result.getInspectionArea()));

        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        if (CollUtil.isNotEmpty(config.getStaffs())) {
            for (PatrolStaffDTO staff : config.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).get(0).getStaffName());
                    staff.setUnitName(orgMap.get(staff.getUnitId()));
                }
            }
            result.setStaffList(config.getStaffs());
        }
        if (aUserMap.containsKey(result.getCreateBy())) {
            result.setCreateByName(aUserMap.get(result.getCreateBy()).get(0).getStaffName());
        }
        // Unlike toDTO, the raw config state is kept here; a WKS state is not rewritten to JXZ.
        if (result.getConfigState() != null) {
            result.setConfigStateName(ConfigStateEnum.findByKey(result.getConfigState()).getValue());
        }
        // 维养类型
        if (result.getMaintenanceType() != null) {
            result.setMaintenanceTypeStr(MaintenanceTypeEnum.findByKey(result.getMaintenanceType()).getValue());
        }
        if (StringUtils.hasText(result.getOrgId())) {
            result.setOrgName(umsManagerService.getOrgNameById(tenantId, result.getOrgId()));
        }
        // 填充复制次数
        result.setCopyCount(this.getCopyCount(id));
        // 填充配置的巡检对象信息
        List<TaskConfigObjectDetailDTO> taskConfigObjectDetails = getTaskConfigJobObjectInfo(id, config.getBusinessTypeId(), tenantId, coordType);
        result.setObjectInfos(taskConfigObjectDetails);

        // 行政区划
        if (StrUtil.isNotBlank(result.getDivisionId())) {
            result.setDivisionName(umsManagerService.getDivisionNameById(tenantId, result.getDivisionId()));
        }

        // 用户
        if (StrUtil.isNotBlank(result.getUserId()) && aUserMap.containsKey(result.getUserId())) {
            result.setUserName(aUserMap.get(result.getUserId()).get(0).getStaffName());
        }

        result.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(result.getMinPatrolDurationUnit()));
        return result;
    }

    /**
     * 获取配置的巡检信息
     *
     * @param id             配置id
     * @param businessTypeId 业务类型id
     * @param tenantId       租户id
     * @return 配置的巡检信息
     */
    @Override
    public List<TaskConfigObjectDetailDTO> getTaskConfigJobObjectInfo(String id, String businessTypeId, String tenantId, String coordType) {
        List<TaskConfigObjectDetailDTO> result = Lists.newArrayList();
        // 获取业务类型具有的对象类型id集合
        Set<String> jobObjectTypeIdSet = jobObjectTypeService.getJobObjectTypeIdsByBusinessType(tenantId, businessTypeId);
        // 配置已有的对象类型表单集合
        List<PatrolTaskConfigObjectTypeForm> patrolTaskConfigObjectTypeForms = taskConfigObjectTypeFormService.getByConfigId(id);
        // 只保留业务类型具有的对象类型
        List<PatrolTaskConfigObjectTypeForm> taskConfigObjectTypeForms = patrolTaskConfigObjectTypeForms.stream().filter(form -> CollUtil.contains(jobObjectTypeIdSet, form.getJobObjectTypeId())).collect(Collectors.toList());
        if (CollUtil.isEmpty(taskConfigObjectTypeForms)) {
            return result;
        }
        // Both maps start empty, are passed into taskConfigObjectService.getMap, and are read
        // afterwards by object-type-form id. They act as output parameters filled during that
        // call.
        Map<String, List<CustomFormInfoDTO>> taskConfigFormMap = Maps.newHashMap();
        Map<String, List<PatrolStandardInfoDTO>> taskConfigStandardMap = Maps.newHashMap();

        Set<String> taskConfigObjectTypeFormIds = CollStreamUtil.toSet(taskConfigObjectTypeForms, PatrolTaskConfigObjectTypeForm::getId);

        // 获取配置的设备
        Map<String, List<PatrolTaskConfigObject>> jobObjectMap = taskConfigObjectService.getMap(tenantId, taskConfigObjectTypeFormIds, taskConfigFormMap, taskConfigStandardMap);

        Set<String> jobObjectTypeIds = CollStreamUtil.toSet(taskConfigObjectTypeForms, PatrolTaskConfigObjectTypeForm::getJobObjectTypeId);
        // The object types are read in one query for the tenant and indexed by id, so the loop
        // does not query once per form.
        Map<String, PatrolJobObjectType> tMap = CollStreamUtil.toIdentityMap(new ArrayList<>(jobObjectTypeService.list(Wrappers.lambdaQuery(PatrolJobObjectType.class)
                .eq(PatrolJobObjectType::getTenantId, tenantId)
                .in(CollUtil.isNotEmpty(jobObjectTypeIds), PatrolJobObjectType::getId, jobObjectTypeIds))), PatrolJobObjectType::getId);
        for (PatrolTaskConfigObjectTypeForm taskConfigObjectTypeForm : taskConfigObjectTypeForms) {
            TaskConfigObjectDetailDTO dto = new TaskConfigObjectDetailDTO();
            dto.setTaskConfigId(id);
            dto.setJobObjectTypeId(taskConfigObjectTypeForm.getJobObjectTypeId());
            if (tMap.containsKey(dto.getJobObjectTypeId())) {
                dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                dto.setDeviationDistance(tMap.get(dto.getJobObjectTypeId()).getDeviationDistance());
                dto.setCoverComplianceValue(tMap.get(dto.getJobObjectTypeId()).getCoverComplianceValue());
            }
            if (taskConfigFormMap.containsKey(taskConfigObjectTypeForm.getId())) {
                dto.setCustomForms(taskConfigFormMap.get(taskConfigObjectTypeForm.getId()));
            }
            if (taskConfigStandardMap.containsKey(taskConfigObjectTypeForm.getId())) {
                dto.setCustomStandards(taskConfigStandardMap.get(taskConfigObjectTypeForm.getId()));
            }
            // A form without configured objects still yields an entry, just without a job object
            // list. Blank job object ids are dropped before the lookup.
            if (jobObjectMap.containsKey(taskConfigObjectTypeForm.getId())) {
                List<PatrolTaskConfigObject> jobObjects = jobObjectMap.get(taskConfigObjectTypeForm.getId());
                List<String> jobObjectIds = jobObjects.stream().map(PatrolTaskConfigObject::getJobObjectId).filter(StringUtils::hasText).collect(Collectors.toList());
                JobObjectListSearchDTO search = new JobObjectListSearchDTO();
                search.setIds(jobObjectIds);
                search.setCoordType(coordType);
                search.setTenantId(tenantId);
                List<JobObjectInfoDTO> jobObjectInfos = jobObjectService.getList(search);
                dto.setJobObject(jobObjectInfos);
            }
            result.add(dto);
        }
        return result;
    }


    /**
     * Indexes every config row by id, with no tenant filter. It returns an empty map when there
     * are none, and Collectors.toMap throws IllegalStateException on a duplicate id.
     */
    @Override
    public Map<String, PatrolTaskConfig> getTaskConfigMap() {
        Map<String, PatrolTaskConfig> result = new HashMap<>(16);
        List<PatrolTaskConfig> configs = this.list();
        if (CollUtil.isNotEmpty(configs)) {
            result = configs.stream().collect(Collectors.toMap(PatrolTaskConfig::getId, Function.identity()));
        }
        return result;
    }

    /**
     * Changes a config's state. Spring's Assert throws IllegalArgumentException when the id is
     * unknown.
     */
    @Override
    public void setState(TaskConfigReqDTO req) {
        PatrolTaskConfig config = this.getById(req.getId());
        Assert.isTrue(config != null, "配置不存在");
        // Only a move from state 0 to state 1 restamps openTime, schedules the next trigger and
        // clears reportTime. For example, if transferHour returns 24 for the config's rate and
        // count and the call is at 08:00, triggerTime becomes 08:00 the next day. Any other move
        // just stores the new state.
        if (req.getState() != null && config.getState() != null && req.getState() == 1 && config.getState() == 0) {
            config.setOpenTime(LocalDateTime.now());
            // 计算下次触发时间
            config.setTriggerTime(LocalDateTime.now().plusHours(RateEnum.transferHour(config.getRate(), config.getCount())));
            config.setReportTime(null);
        }
        config.setIsCopy(config.getIsCopy());
        config.setState(req.getState());
        this.saveOrUpdate(config);
    }

    /**
     * Runs the same filter resolution as getPage without paging or sorting and returns every match
     * as a DTO. Matching names, statuses or staff that resolve to nothing return an empty list
     * early. Rows get only toDTO's fields plus create time, with no area or division names.
     */
    @Override
    public List<TaskConfigPageDTO> getList(String tenantId, TaskConfigSearchDTO searchDTO) {
        List<TaskConfigPageDTO> resultData = Lists.newArrayList();
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));

        // Unlike getPage, all task records are loaded here with no tenant filter to build the
        // last-record lookup.
        List<PatrolTaskRecord> records = taskRecordService.list();
        Map<String, PatrolTaskRecord> rMap = records.stream().collect(Collectors.toMap(PatrolTaskRecord::getId, Function.identity()));

        List<String> taskRecordIds = Lists.newArrayList();
        if (searchDTO.getExecutionStatus() != null) {
            List<PatrolTaskRecord> recordSearch = taskRecordMapper.getListByParam(searchDTO.getExecutionStatus());
            if (CollUtil.isEmpty(recordSearch)) {
                return resultData;
            }
            taskRecordIds = recordSearch.stream().map(PatrolTaskRecord::getId).collect(Collectors.toList());
        }
        List<String> userIdList = Lists.newArrayList();
        if (StringUtils.hasText(searchDTO.getUserName())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream()
                    .filter(e -> e.getStaffName().contains(searchDTO.getUserName())).collect(Collectors.toList());
            if (CollUtil.isEmpty(userList)) {
                return resultData;
            }
            userIdList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        List<String> createIdList = Lists.newArrayList();
        if (StringUtils.hasText(searchDTO.getCreateByName())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream()
                    .filter(e -> e.getStaffName().contains(searchDTO.getCreateByName())).collect(Collectors.toList());
            if (CollUtil.isEmpty(userList)) {
                return resultData;
            }
            createIdList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        List<String> keyWordCreatorList = Lists.newArrayList();
        if (StringUtils.hasText(searchDTO.getKeyWord())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream()
                    .filter(e -> e.getStaffName().contains(searchDTO.getKeyWord())).collect(Collectors.toList());
            keyWordCreatorList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        List<String> keyWordAppList = Lists.newArrayList();
        if (StringUtils.hasText(searchDTO.getKeyWordApp())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream()
                    .filter(e -> e.getStaffName().contains(searchDTO.getKeyWordApp())).collect(Collectors.toList());
            keyWordAppList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(searchDTO.getDivisionIds())) {
            searchDTO.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null));
            });
            searchDTO.setDivisionIds(divisionIds);
        }

        // 部门
        if(StrUtil.isNotBlank(searchDTO.getOrgParentId())){
            searchDTO.setOrgParentIds(umsManagerService.getDeptIdsByParent(searchDTO.getTenantId(), searchDTO.getOrgParentId()));
        }
        // 数据权限
        dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);

        List<PatrolTaskConfig> data = baseMapper.getList(searchDTO, taskRecordIds, userIdList, createIdList, keyWordCreatorList, keyWordAppList);

        // 填充巡检人员
        taskConfigStaffRelationService.transferStaffRelation(data);

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();

        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);

        for (PatrolTaskConfig t : data) {
            TaskConfigPageDTO dto = toDTO(t, aUserMap, typeMap, rMap, orgMap);
            if (ObjectUtil.isNotNull(t.getCreateTime())) {
                dto.setCreateTime(DateUtil.toLocalDateTime(t.getCreateTime()));
            }
            resultData.add(dto);
        }
        return resultData;
    }

    @Override
    public String getColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        Map<String, String> map = TaskConfigExcelColumnEnum.getMap();
        map.forEach((key, value) -> {
            excelColumnDTOList.add(new ExcelColumnDTO(key, value));
        });
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }


    /**
     * Creates or updates a config inside one transaction that rolls back on any exception. On
     * create it stamps openTime and the creator and generates a code. On update it keeps isCopy,
     * defaults a missing effective duration to 0, and detaches the config from the delayed queue.
     * It then replaces the staff and object-type-form relations, and for the ZP type it generates
     * a task record and saves again with state JXZ.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveOrUpdateData(TaskConfigReqDTO req) {
        // Every object entry needs at least one custom form or custom standard. The first entry
        // with neither aborts the save with IllegalArgumentException.
        if (CollUtil.isNotEmpty(req.getObjectInfos())) {
            req.getObjectInfos().forEach(l -> Assert.isTrue(CollUtil.isNotEmpty(l.getCustomForms()) || CollUtil.isNotEmpty(l.getCustomStandards()), "巡检对象关联表单、关联巡检项不能同时为空"));
        }
        // 偏离距离
        req.setDeviationDistance(req.getDeviationDistance() == null ? 1000.0 : req.getDeviationDistance());

        req.setJobModel(req.getJobModel() == null ? 1 : req.getJobModel());

        PatrolTaskConfig entry = new PatrolTaskConfig();
        BeanUtils.copyProperties(req, entry);
        // Name uniqueness is checked against name, type and id, and any nonzero count aborts the
        // save.
        Integer existCount = baseMapper.getSameCount(req.getName(), req.getType(), req.getId());
        Assert.isTrue(existCount == 0, "名称重复");
        if (req.getId() == null) {
            entry.setOpenTime(LocalDateTime.now());
            entry.setCreateBy(req.getStaffId());
            setCode(entry);
        } else {
            PatrolTaskConfig config = this.getById(req.getId());

            // Same 0-to-1 transition rule as setState, but rate and count are read from the stored
            // config, not from the request.
            if (req.getState() != null && config.getState() != null && req.getState() == 1 && config.getState() == 0) {
                entry.setOpenTime(LocalDateTime.now());
                // 计算下次触发时间
                entry.setTriggerTime(LocalDateTime.now().plusHours(RateEnum.transferHour(config.getRate(), config.getCount())));
                entry.setReportTime(null);
            }
            // 更新时巡检复制状态不能变动
            entry.setIsCopy(config.getIsCopy());
            // 未填持续时长时改为0
            if (ObjectUtil.isNull(req.getEffectiveDuration())) {
                entry.setEffectiveDuration(0);
            }
            // The stored config is removed from the delayed queue and unlock is called with its id
            // before the new values are saved.
            queue.removeQueueSeconds(config, RedisDelayedQueueListener.class);
            taskRecordService.unlock(config.getId());
        }
        entry.setStartTime(req.getStartTime());
        entry.setEndTime(req.getEndTime());
        // saveOrUpdate assigns the id on insert. Copying it back to req must happen before the
        // relation saves, which key their rows on req.getId.
        this.saveOrUpdate(entry);
        req.setId(entry.getId());
        saveUserRelation(req);
        // 保存配置巡检对象表单关系
        saveTaskConfigObjectTypeForm(req);
        // For the ZP type, the next trigger time is set to the start time before genRecord so the
        // record is generated for it. The second saveOrUpdate persists that time and the JXZ
        // state.
        if (TaskConfigTypeEnum.ZP.getCode().equals(req.getType())) {
            // 如果是指派
            entry.setNextTriggerTime(req.getStartTime());
            // 生成巡检记录
            taskRecordService.genRecord(entry);
            // 巡检中
            entry.setConfigState(ConfigStateEnum.JXZ.getCode());
            this.saveOrUpdate(entry);
        }
        return entry.getId();
    }

    /**
     * Replaces the config's staff relations: all existing rows are deleted first, so an empty or
     * missing staff list leaves the config with none. Each new row copies tenant, config id, staff
     * id, unit id and phone.
     */
    private void saveUserRelation(TaskConfigReqDTO req) {
        // 职工id，以及所属部门id
        taskConfigStaffRelationService.deleteByConfigId(req.getId());
        if (CollUtil.isNotEmpty(req.getStaffs())) {
            List<PatrolTaskConfigStaffRelation> relations = req.getStaffs().stream().map(x -> {
                PatrolTaskConfigStaffRelation relation = new PatrolTaskConfigStaffRelation();
                relation.setTenantId(req.getTenantId());
                relation.setTaskConfigId(req.getId());
                relation.setStaffId(x.getStaffId());
                relation.setUnitId(x.getUnitId());
                relation.setPhone(x.getPhone());
                return relation;
            }).collect(Collectors.toList());
            taskConfigStaffRelationService.saveBatch(relations);
        }
    }


    /**
     * 保存配置巡检对象表单关系
     *
     * @param req 配置
     */
    private void saveTaskConfigObjectTypeForm(TaskConfigReqDTO req) {
        // Same replace-all rule for object-type forms: existing forms are removed by config id,
        // and each entry is stamped with the config id before it is saved.
        taskConfigObjectTypeFormMapper.removeByConfigId(req.getId());
        if (CollUtil.isNotEmpty(req.getObjectInfos())) {
            for (TaskConfigObjectDetailDTO taskConfigObjectDetailDTO : req.getObjectInfos()) {
                taskConfigObjectDetailDTO.setTaskConfigId(req.getId());
                taskConfigObjectTypeFormService.save(taskConfigObjectDetailDTO, req.getTenantId());
            }
        }
    }


    /**
     * Returns the full detail of the business type's template config. When the mapper finds no
     * template id it returns an empty detail DTO rather than null.
     */
    @Override
    public TaskConfigDetailDTO getTemplate(String tenantId, String businessTypeId, String coordType) {
        TaskConfigDetailDTO result = new TaskConfigDetailDTO();
        String configId = baseMapper.getTemplateId(tenantId, businessTypeId);
        if (StringUtils.hasText(configId)) {
            result = this.getDetail(configId, tenantId, coordType);
        }
        return result;
    }

    /**
     * Generates a code only on create and only for the XJ and YH job classes, each with its own
     * prefix. The count of the tenant's configs of that job class created between the start and
     * end of the current day is passed to CodeGenUtils with width 4. For any other job class, or a
     * missing business type, the code stays unset.
     */
    private void setCode(PatrolTaskConfig entry) {
        PatrolBusinessType p = businessTypeService.getById(entry.getBusinessTypeId());
        if (Objects.nonNull(p) && Objects.nonNull(p.getJobClass())) {
            Integer allCount = baseMapper.getCount(entry.getTenantId(), p.getJobClass(), LocalDateTime.now().with(LocalTime.MIN), LocalDateTime.now().with(LocalTime.MAX));
            if (PatrolBusinessJobClassEnum.XJ.getKey().equals(p.getJobClass())) {
                entry.setCode(CodeGenUtils.getCode(allCount, 4, "ZQXC"));
            }
            if (PatrolBusinessJobClassEnum.YH.getKey().equals(p.getJobClass())) {
                entry.setCode(CodeGenUtils.getCode(allCount, 4, "ZQYH"));
            }
        }
    }

    /**
     * Deletes configs in one transaction. Each config found is first removed from the delayed
     * queue and unlocked, then all requested ids are removed. If none of the ids exists, nothing
     * is deleted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBatch(List<String> ids) {
        List<PatrolTaskConfig> patrolTaskConfigs = listByIds(ids);
        if (CollUtil.isNotEmpty(patrolTaskConfigs)) {
            patrolTaskConfigs.forEach(config -> {
                queue.removeQueueSeconds(config, RedisDelayedQueueListener.class);
                taskRecordService.unlock(config.getId());
            });
            removeByIds(ids);
        }
    }


    /**
     * The count comes straight from the mapper for the given config id; getDetail uses it to fill
     * copyCount.
     */
    @Override
    public Integer getCopyCount(String id) {
        return baseMapper.getCopyCount(id);
    }

}
