/*
 * Backs the patrol plan configuration screens: paged and unpaged listing, detail and template
 * views, save or update, enable and disable, batch delete, and a check that no patrol object sits
 * under two object types. List reads load a batch of configs through the mapper, then resolve
 * user, organisation, business-type, record-state and road names from lookup maps built once per
 * call, so each row costs no extra remote calls. Detail reads go from getDetail to
 * getTaskConfigJobObjectInfo and then to setJobObjectSubTypes, which nest the object-type groups,
 * their objects and their sub-types. Writes save the config row first so its id exists, then
 * replace staff relations and object-type forms by delete-then-insert. Enabling, updating and
 * deleting a config each remove its pending trigger from the Redis delayed queue, keyed by config
 * id and next trigger time.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.plan;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigObjectSubTypeFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigObjectTypeFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObject;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectSubTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigStaffRelation;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectSetQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectSetInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectSubTypeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigQueueDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobModelEnum;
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
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueue;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueueListener;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;

import java.time.LocalDateTime;
import java.time.LocalTime;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 计划任务配置 服务实现类
 * </p>
 *
 */
@Service
public class PatrolTaskConfigServiceImpl extends ServiceImpl<PatrolTaskConfigMapper, PatrolTaskConfig> implements PatrolTaskConfigService {

    private static final Logger log = LoggerFactory.getLogger(PatrolTaskConfigServiceImpl.class);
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

    /**
     * The mapper is used directly for reads and batch deletes of object-type forms, while the form
     * service below is used for saving them and for reads by config id.
     */
    @Resource
    private PatrolTaskConfigObjectTypeFormMapper taskConfigObjectTypeFormMapper;

    @Resource
    private PatrolTaskConfigObjectService taskConfigObjectService;

    /**
     * Used only for the execution-status filter, which gives the record ids a config's last record
     * must match.
     */
    @Resource
    private PatrolTaskRecordMapper taskRecordMapper;

    @Resource
    private PatrolTaskConfigStaffRelationService taskConfigStaffRelationService;

    /**
     * Read only to learn whether MyBatis maps underscore columns to camelCase, which decides how a
     * requested sort column is written into the order clause.
     */
    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    /**
     * Narrows a search DTO in place by the login user's department permission; the change must
     * happen before the DTO reaches a mapper query.
     */
    @Autowired
    private DataPermissionService dataPermissionService;

    /**
     * Holds each pending config trigger; an entry is found by a TaskConfigQueueDTO built from the
     * config id and its stored next trigger time, so removal needs both values as they are stored.
     */
    @Autowired
    private RedisDelayedQueue queue;

    /**
     * Turns sets of road ids into an id-to-name map; list and detail reads call it once per
     * request for all the roads they need.
     */
    @Autowired
    private IJcssService jcssService;

    @Autowired
    private PatrolJobObjectSetService jobObjectSetService;

    /**
     * Reads and deletes the sub-type form rows that hang under an object-type form, matched by
     * tenant, config id and parent job object type id.
     */
    @Autowired
    private PatrolTaskConfigObjectSubTypeFormMapper taskConfigObjectSubTypeFormMapper;

    @Override
    public Page<TaskConfigPageDTO> getPage(String tenantId, TaskConfigSearchDTO searchDTO) {
        // The result page is built before any filter runs, so each early return below hands back
        // an empty page that still carries the requested current page and size.
        Page<TaskConfigPageDTO> resultData = new Page<>(searchDTO.getCurrent().intValue(), searchDTO.getSize().intValue());
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        // Staff without an id are dropped; several users can share a staff id, and every lookup
        // takes the first entry of the list, so that user's name wins.
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        List<PatrolTaskRecord> records = taskRecordService.list(new LambdaQueryWrapper<PatrolTaskRecord>().eq(PatrolTaskRecord::getTenantId, tenantId));
        // All of the tenant's task records are indexed by id so toDTO can turn each config's last
        // record id into an execution state without another query.
        Map<String, PatrolTaskRecord> rMap = records.stream().collect(Collectors.toMap(PatrolTaskRecord::getId, Function.identity()));
        List<TaskConfigPageDTO> infos = Lists.newArrayList();
        //按执行状态筛选，不传值则全部数据
        List<String> taskRecordIds = Lists.newArrayList();
        // When an execution status is given, only configs whose record ids match are queried; if
        // no record matches, the empty page is returned at once, since an empty id list is also
        // what is passed when no status is given and the two cases must not be confused.
        if (searchDTO.getExecutionStatus() != null) {
            List<PatrolTaskRecord> recordSearch = taskRecordMapper.getListByParam(searchDTO.getExecutionStatus());
            if (CollUtil.isEmpty(recordSearch)) {
                return resultData;
            }
            taskRecordIds = recordSearch.stream().map(PatrolTaskRecord::getId).collect(Collectors.toList());
        }
        List<String> userIdList = Lists.newArrayList();
        // Plan-user names are matched as substrings across all tenant users; for example "Li"
        // matches every staff name containing "Li". No match means no config can qualify, so the
        // empty page is returned.
        if (StringUtils.hasText(searchDTO.getUserName())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream().filter(e -> e.getStaffName().contains(searchDTO.getUserName())).collect(Collectors.toList());
            if (CollUtil.isEmpty(userList)) {
                return resultData;
            }
            userIdList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        List<String> createIdList = Lists.newArrayList();
        // Same substring match as above, for the creator's name.
        if (StringUtils.hasText(searchDTO.getCreateByName())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream().filter(e -> e.getStaffName().contains(searchDTO.getCreateByName())).collect(Collectors.toList());
            if (CollUtil.isEmpty(userList)) {
                return resultData;
            }
            createIdList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        List<String> keyWordCreatorList = Lists.newArrayList();
        // Unlike the two filters above, an empty match here does not stop the query; the mapper
        // still runs, with an empty creator id list.
        if (StringUtils.hasText(searchDTO.getKeyWord())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream().filter(e -> e.getStaffName().contains(searchDTO.getKeyWord())).collect(Collectors.toList());
            keyWordCreatorList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        List<String> keyWordAppList = Lists.newArrayList();
        // Same keyword handling as above, with the result passed as a separate list.
        if (StringUtils.hasText(searchDTO.getKeyWordApp())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream().filter(e -> e.getStaffName().contains(searchDTO.getKeyWordApp())).collect(Collectors.toList());
            keyWordAppList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        Set<String> divisionIds = Sets.newHashSet();
        // Each chosen division is widened to the ids the user service returns for it as a parent,
        // and the union replaces the DTO's division ids, so the search DTO is changed in place.
        if (CollUtil.isNotEmpty(searchDTO.getDivisionIds())) {
            searchDTO.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null));
            });
            searchDTO.setDivisionIds(divisionIds);
        }
        // The parent organisation is widened to its department ids, stored on the DTO for the
        // mapper to read.
        if (StrUtil.isNotBlank(searchDTO.getOrgParentId())) {
            searchDTO.setOrgParentIds(umsManagerService.getDeptIdsByParent(searchDTO.getTenantId(), searchDTO.getOrgParentId()));
        }
        // Runs after the division and organisation widening and before the mapper call, because it
        // also edits the same DTO that the query reads.
        dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
        Page<PatrolTaskConfig> page = new Page<>(searchDTO.getCurrent().intValue(), searchDTO.getSize().intValue());
        // Sort must be "column,direction" with exactly two parts; for example "a,b,c" has three
        // parts and adds no order. Direction "asc" in any case sorts ascending, and any other word
        // sorts descending.
        if (StrUtil.isNotBlank(searchDTO.getSort())) {
            Configuration configuration = sqlSessionFactory.getConfiguration();
            boolean underCamel = configuration.isMapUnderscoreToCamelCase();
            List<String> split = StrUtil.split(searchDTO.getSort(), ",");
            if (CollUtil.isNotEmpty(split) && split.size() == 2) {
                String column = StrUtil.trim(split.get(0));
                // The column text goes into the order clause as a name, so it is accepted only if
                // isColumnName passes; otherwise the page keeps the mapper's own ordering.
                if (isColumnName(column)) {
                    // With underscore mapping on, "createTime" becomes "create_time"; with it off
                    // the column is used as given.
                    page.addOrder(new OrderItem(underCamel ? CharSequenceUtil.toUnderlineCase(column) : column, StrUtil.equalsIgnoreCase("asc", split.get(1))));
                }
            }
        }
        // The mapper gets paging, the edited DTO and all five id lists, and returns raw configs
        // together with the total count.
        IPage<PatrolTaskConfig> data = baseMapper.getPage(page, searchDTO, taskRecordIds, userIdList, createIdList, keyWordCreatorList, keyWordAppList);
        // Runs on the page's records before conversion, since toDTO reads each config's staff
        // list.
        taskConfigStaffRelationService.transferStaffRelation(data.getRecords());
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);
        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);
        Map<String, String> roadMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(data.getRecords())) {
            // Road ids from every row's comma-separated roadIds are merged into one set, so one
            // name lookup serves the whole page.
            final Set<String> roadIds = data.getRecords().stream().flatMap(s -> StrUtil.split(s.getRoadIds(), ",").stream()).collect(Collectors.toSet());
            if (CollUtil.isNotEmpty(roadIds)) {
                FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
                facilityMapSdkFilterDTO.setTenantId(searchDTO.getTenantId());
                facilityMapSdkFilterDTO.setIds(roadIds);
                roadMap = jcssService.mapNameById(searchDTO.getTenantId(), facilityMapSdkFilterDTO);
            }
        }
        // Counts task records per config on this page to set hasTask; a config absent from the map
        // counts as 0, so a config with 3 records gives true and one with none gives false.
        Map<String, Long> configTaskNumMap = Maps.newHashMap();
        Set<String> configIds = CollStreamUtil.toSet(data.getRecords(), PatrolTaskConfig::getId);
        if (CollUtil.isNotEmpty(configIds)) {
            List<PatrolTaskRecord> taskRecords = taskRecordService.list(Wrappers.lambdaQuery(PatrolTaskRecord.class).eq(PatrolTaskRecord::getTenantId, tenantId).in(PatrolTaskRecord::getTaskConfigId, configIds));
            configTaskNumMap = CollStreamUtil.groupBy(taskRecords, PatrolTaskRecord::getTaskConfigId, Collectors.counting());
        }
        for (PatrolTaskConfig t : data.getRecords()) {
            TaskConfigPageDTO dto = toDTO(t, aUserMap, typeMap, rMap, orgMap, roadMap);
            // Organisation name is filled here from orgMap by the DTO's org id; an id missing from
            // the map leaves the name unset.
            if (Objects.nonNull(dto.getOrgId()) && orgMap.containsKey(dto.getOrgId())) {
                dto.setOrgName(orgMap.get(dto.getOrgId()));
            }
            // An inspection area not found in the work-element map yields a null name rather than
            // an error.
            dto.setInspectionAreaName(workElementMap.get(dto.getInspectionArea()));
            if(StrUtil.isNotBlank(dto.getDivisionId())){
                dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
            }
            // The entity's create time is converted to LocalDateTime for the DTO, and only when it
            // is present.
            if (ObjectUtil.isNotNull(t.getCreateTime())) {
                dto.setCreateTime(DateUtil.toLocalDateTime(t.getCreateTime()));
            }
            dto.setHasTask(configTaskNumMap.getOrDefault(t.getId(), 0L) > 0L);
            infos.add(dto);
        }
        resultData.setRecords(infos);
        // The total comes from the mapper's page, not from the number of converted rows.
        resultData.setTotal(data.getTotal());
        return resultData;
    }

    /**
     * Accepts only non-blank text made of ASCII letters, digits, underscore and dot; for example
     * "t.create_time" passes, while "name desc" fails on the space and an empty string fails at
     * once.
     */
    private static boolean isColumnName(String name) {
        if (StrUtil.isBlank(name)) {
            return false;
        }
        for (char c : name.toCharArray()) {
            boolean allowed = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '.';
            if (!allowed) {
                return false;
            }
        }
        return true;
    }

    /**
     * 巡检 列表
     *
     * @param t                t
     * @param aUserMap         a用户映射
     * @param typeMap          类型映射
     * @param rMap             任务记录映射
     * @return {@link TaskConfigPageDTO }
     */
    private TaskConfigPageDTO toDTO(PatrolTaskConfig t, Map<String, List<UserStaffDetailDTO>> aUserMap,
                                    Map<String, BusinessTypeInfoDTO> typeMap,
                                    Map<String, PatrolTaskRecord> rMap, Map<String, String> orgMap, Map<String, String> roadMap) {
        // Same-named properties are copied first; everything below only adds display names and
        // derived fields on top of them.
        TaskConfigPageDTO dto = new TaskConfigPageDTO();
        BeanUtils.copyProperties(t, dto);
        if (StringUtils.hasText(dto.getUserId()) && aUserMap.containsKey(dto.getUserId())) {
            // The plan user's name comes from the first user entry for that staff id.
            dto.setUserName(aUserMap.get(dto.getUserId()).get(0).getStaffName());
        }
        // 计划人员
        if (CollUtil.isNotEmpty(t.getStaffs())) {
            // Names are written onto the config's own staff objects, which then become the DTO's
            // staff list; a staff id not in the map keeps both its staff name and unit name unset.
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
        // Only the JY and QY state codes get a name; any other state leaves stateName null.
        if (TaskConfigStateEnum.JY.getCode().equals(dto.getState())) {
            dto.setStateName(TaskConfigStateEnum.JY.getValue());
        }
        if (TaskConfigStateEnum.QY.getCode().equals(dto.getState())) {
            dto.setStateName(TaskConfigStateEnum.QY.getValue());
        }
        dto.setPatrolTypeName(TaskPatrolTypeEnum.findValueByKey(dto.getPatrolType()));
        if (dto.getConfigState() != null) {
            // A config state equal to the WKS code is reported as the JXZ code, and the name is
            // looked up after the swap, so both show as JXZ in lists; getDetail does not make this
            // swap.
            if (dto.getConfigState().equals(ConfigStateEnum.WKS.getCode())) {
                dto.setConfigState(ConfigStateEnum.JXZ.getCode());
            }
            dto.setConfigStateName(ConfigStateEnum.findValueByKey(dto.getConfigState()));
        }
        // Execution status comes from the config's last record; if that record is not in the
        // tenant map, both the status and its name stay unset.
        if (rMap.containsKey(t.getLastRecordId())) {
            dto.setExecutionStatus(rMap.get(t.getLastRecordId()).getState());
            dto.setExecutionStatusName(TaskRecordStateEnum.findValueByKey(dto.getExecutionStatus()));
        }
        dto.setCreateBy(t.getCreateBy());
        if (aUserMap.containsKey(dto.getCreateBy())) {
            dto.setCreateByName(aUserMap.get(dto.getCreateBy()).get(0).getStaffName());
        }
        dto.setMaintenanceTypeStr(MaintenanceTypeEnum.findValueByKey(dto.getMaintenanceType()));
        dto.setTypeName(IBaseEnum.fromValue(TaskConfigTypeEnum.class, dto.getType()).getValue());
        dto.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(dto.getMinPatrolDurationUnit()));
        // For roadIds "r1,r2" where only r1 resolves to "Main", roadNames is "Main" and roadMap
        // holds one entry with roadId r1 and roadName "Main"; roadIds still holds both ids.
        if (StrUtil.isNotBlank(t.getRoadIds())) {
            List<String> roadIds = StrUtil.split(t.getRoadIds(), ",");
            dto.setRoadIds(Sets.newHashSet(roadIds));
            dto.setRoadNames(roadIds.stream().map(roadMap::get).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(",")));
            dto.setRoadMap(roadIds.stream().filter(s -> StrUtil.isNotBlank(roadMap.get(s))).map(roadId -> MapUtil.builder().put("roadId", roadId).put("roadName", roadMap.get(roadId)).map()).collect(Collectors.toList()));
        }

        return dto;
    }

    @Override
    public TaskConfigDetailDTO getDetail(String id, String tenantId, String coordType) {
        // The staff list is filled on the single config before copying, so the detail can name the
        // plan's staff the same way the list view does.
        PatrolTaskConfig config = getById(id);
        taskConfigStaffRelationService.transferStaffRelation(Collections.singletonList(config));
        TaskConfigDetailDTO result = new TaskConfigDetailDTO();
        BeanUtils.copyProperties(config, result);
        if(Objects.nonNull(config.getCreateTime())) {
            result.setCreateTime(DateUtil.toLocalDateTime(config.getCreateTime()));
        }
        // One business-type lookup supplies both the type's name and its patrol code.
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        if (typeMap.containsKey(result.getBusinessTypeId())) {
            result.setBusinessTypeName(typeMap.get(result.getBusinessTypeId()).getName());
            result.setPatrolCode(typeMap.get(result.getBusinessTypeId()).getPatrolCode());
        }
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);
        result.setInspectionAreaName(workElementMap.get(result.getInspectionArea()));
        // 组织名称
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        // 计划人员
        if (CollUtil.isNotEmpty(config.getStaffs())) {
            for (PatrolStaffDTO staff : config.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).get(0).getStaffName());
                    staff.setUnitName(orgMap.get(staff.getUnitId()));
                }
            }
            // Staff objects are named in place, with the same rules as in toDTO.
            result.setStaffList(config.getStaffs());
        }
        if (aUserMap.containsKey(result.getCreateBy())) {
            result.setCreateByName(aUserMap.get(result.getCreateBy()).get(0).getStaffName());
        }

        // Here the stored config state is named as it is; it is not swapped the way the list
        // conversion does.
        if (result.getConfigState() != null) {
            result.setConfigStateName(ConfigStateEnum.findValueByKey(result.getConfigState()));
        }
        if (result.getMaintenanceType() != null) {
            result.setMaintenanceTypeStr(MaintenanceTypeEnum.findValueByKey(result.getMaintenanceType()));
        }
        if (StringUtils.hasText(result.getOrgId())) {
            // The organisation name is fetched by a single id lookup instead of the tenant-wide
            // map used in lists.
            result.setOrgName(umsManagerService.getOrgNameById(tenantId, result.getOrgId()));
        }
        result.setCopyCount(this.getCopyCount(id));

        // The object groups are built from the stored config's business type and bind type, not
        // from values in the request.
        List<TaskConfigObjectDetailDTO> taskConfigObjectDetails = this.getTaskConfigJobObjectInfo(id, config.getBusinessTypeId(), tenantId, coordType, config.getBindObjectType());

        result.setObjectInfos(taskConfigObjectDetails);

        if (StrUtil.isNotBlank(result.getDivisionId())) {
            result.setDivisionName(umsManagerService.getDivisionNameById(tenantId, result.getDivisionId()));
        }
        if(StrUtil.isNotBlank(result.getUserId()) && aUserMap.containsKey(result.getUserId())){
            result.setUserName(aUserMap.get(result.getUserId()).get(0).getStaffName());
        }
        result.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(result.getMinPatrolDurationUnit()));
        // Roads are resolved only for this config; the detail gets ids and joined names, but not
        // the id-to-name list that list rows carry.
        if (StrUtil.isNotBlank(config.getRoadIds())) {
            List<String> roadIds = StrUtil.split(config.getRoadIds(), ",");
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(Sets.newHashSet(roadIds));
            Map<String, String> roadMap = jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
            result.setRoadIds(Sets.newHashSet(roadIds));
            result.setRoadNames(roadIds.stream().map(roadMap::get).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(",")));
        }
        return result;
    }

    @Override
    public List<TaskConfigObjectDetailDTO> getTaskConfigJobObjectInfo(String id, String businessTypeId, String tenantId, String coordType, String bindObjectType) {
        List<TaskConfigObjectDetailDTO> result = Lists.newArrayList();
        // Only saved forms whose job object type still belongs to the config's business type are
        // kept; if none remain, an empty list is returned before any further query.
        Set<String> jobObjectTypeIdSet = jobObjectTypeService.getJobObjectTypeIdsByBusinessType(tenantId, businessTypeId);
        List<PatrolTaskConfigObjectTypeForm> patrolTaskConfigObjectTypeForms = taskConfigObjectTypeFormService.getByConfigId(id);
        List<PatrolTaskConfigObjectTypeForm> taskConfigObjectTypeForms = patrolTaskConfigObjectTypeForms.stream().filter(form -> CollUtil.contains(jobObjectTypeIdSet, form.getJobObjectTypeId())).collect(Collectors.toList());
        if (CollUtil.isEmpty(taskConfigObjectTypeForms)) {
            return result;
        }
        Map<String, List<CustomFormInfoDTO>> taskConfigFormMap = Maps.newHashMap();
        Map<String, List<PatrolConfigInfoDTO>> taskConfigMap = Maps.newHashMap();
        Set<String> taskConfigObjectTypeFormIds = CollStreamUtil.toSet(taskConfigObjectTypeForms, PatrolTaskConfigObjectTypeForm::getId);
        // The two maps go in empty and are read below, keyed by object-type form id, for each
        // group's custom forms and custom configs; the returned map holds the saved objects per
        // form id.
        Map<String, List<PatrolTaskConfigObject>> jobObjectMap = taskConfigObjectService.getMap(tenantId, taskConfigObjectTypeFormIds, taskConfigFormMap, taskConfigMap);
        Set<String> jobObjectTypeIds = CollStreamUtil.toSet(taskConfigObjectTypeForms, PatrolTaskConfigObjectTypeForm::getJobObjectTypeId);
        Map<String, CustomFormInfoDTO> customFormInfoMap = Maps.newHashMap();
        Map<String, PatrolConfigInfoDTO> configInfoMap = Maps.newHashMap();
        //初始化子对象大类数据
        Map<String, List<PatrolTaskConfigObjectSubTypeForm>> taskConfigObjectSubTypeFormMap = Maps.newHashMap();
        if(CollUtil.isNotEmpty(jobObjectTypeIds)){
            // Sub-type forms are loaded for this config and the kept parent types only, in one
            // query.
            List<PatrolTaskConfigObjectSubTypeForm> subTypeForms = taskConfigObjectSubTypeFormMapper.selectList(Wrappers.lambdaQuery(PatrolTaskConfigObjectSubTypeForm.class).eq(PatrolTaskConfigObjectSubTypeForm::getTenantId, tenantId).eq(PatrolTaskConfigObjectSubTypeForm::getTaskConfigId, id).in(PatrolTaskConfigObjectSubTypeForm::getJobObjectTypeId, jobObjectTypeIds));
            Set<String> jobObjectSubTypeIds = CollStreamUtil.toSet(subTypeForms, PatrolTaskConfigObjectSubTypeForm::getJobObjectSubTypeId);
            //把子对象大类查询范围扩大
            if(CollUtil.isNotEmpty(jobObjectSubTypeIds)){
                jobObjectTypeIds.addAll(jobObjectSubTypeIds);
            }
            // Grouped by parent job object type id, so each group below picks up its own sub-type
            // forms.
            taskConfigObjectSubTypeFormMap = CollStreamUtil.groupByKey(subTypeForms, PatrolTaskConfigObjectSubTypeForm::getJobObjectTypeId);
            // Custom form ids and config ids are stored comma-separated on each sub-type form;
            // they are merged across all forms so each kind is resolved with a single call.
            Set<String> customIds = subTypeForms.stream().flatMap(s -> StrUtil.split(s.getCustomIds(), ",").stream()).collect(Collectors.toSet());
            Set<String> configIds = subTypeForms.stream().flatMap(s -> StrUtil.split(s.getConfigIds(), ",").stream()).collect(Collectors.toSet());
            customFormInfoMap = taskConfigObjectService.getCustomFormInfoMap(tenantId, customIds);
            configInfoMap = taskConfigObjectService.getConfigInfoMap(tenantId, configIds);
        }

        // The tenant's type map serves both the group's own type and its sub-types, which are
        // looked up in it by sub-type id.
        Map<String, JobObjectTypeInfoDTO> tMap = jobObjectTypeService.getJobObjectTypeMap(tenantId);
        for (PatrolTaskConfigObjectTypeForm taskConfigObjectTypeForm : taskConfigObjectTypeForms) {
            TaskConfigObjectDetailDTO dto = new TaskConfigObjectDetailDTO();
            dto.setTaskConfigId(id);
            dto.setJobObjectTypeId(taskConfigObjectTypeForm.getJobObjectTypeId());
            if (tMap.containsKey(dto.getJobObjectTypeId())) {
                dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                dto.setDeviationDistance(tMap.get(dto.getJobObjectTypeId()).getDeviationDistance());
                dto.setCoverComplianceValue(tMap.get(dto.getJobObjectTypeId()).getCoverComplianceValue());
                dto.setJobModel(tMap.get(dto.getJobObjectTypeId()).getJobModel());
                // Method code: SUSTAIN job model gives "1"; SINGLE gives "2" when the type needs a
                // scan code and "3" otherwise. Any other model, or a type missing from the map,
                // leaves method null.
                if (ObjectUtil.equals(JobModelEnum.SUSTAIN.getKey(), dto.getJobModel())) {
                    dto.setMethod("1");
                } else if (ObjectUtil.equals(JobModelEnum.SINGLE.getKey(), dto.getJobModel())) {
                    if (BooleanUtil.isTrue(tMap.get(dto.getJobObjectTypeId()).getNeedScanCode())) {
                        dto.setMethod("2");
                    } else {
                        dto.setMethod("3");
                    }
                }
            }
            if (taskConfigFormMap.containsKey(taskConfigObjectTypeForm.getId())) {
                dto.setCustomForms(taskConfigFormMap.get(taskConfigObjectTypeForm.getId()));
            }
            if (taskConfigMap.containsKey(taskConfigObjectTypeForm.getId())) {
                dto.setCustomConfigs(taskConfigMap.get(taskConfigObjectTypeForm.getId()));
            }
            // Objects and sub-types are filled only when the form has saved objects; otherwise the
            // group carries just its type data and forms.
            if (jobObjectMap.containsKey(taskConfigObjectTypeForm.getId())) {
                // May be null when the type has no sub-type forms; setJobObjectSubTypes checks for
                // that.
                List<PatrolTaskConfigObjectSubTypeForm> taskConfigObjectSubTypeForms = taskConfigObjectSubTypeFormMap.getOrDefault(taskConfigObjectTypeForm.getJobObjectTypeId(), null);
                List<PatrolTaskConfigObject> jobObjects = jobObjectMap.get(taskConfigObjectTypeForm.getId());
                // With object-set binding the saved rows hold set ids; each set is expanded to its
                // objects, and every object is tagged with the set it came from.
                if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), bindObjectType)) {
                    Set<String> jobObjectSetIds = CollStreamUtil.toSet(jobObjects, PatrolTaskConfigObject::getJobObjectSetId);
                    if (CollUtil.isNotEmpty(jobObjectSetIds)) {
                        PatrolJobObjectSetQueryDTO queryDTO = new PatrolJobObjectSetQueryDTO();
                        queryDTO.setIds(jobObjectSetIds);
                        queryDTO.setTenantId(tenantId);
                        List<PatrolJobObjectSetInfoDTO> jobObjectSetInfos = jobObjectSetService.list(null, queryDTO);
                        dto.setJobObjectSet(jobObjectSetInfos);
                        // Set ids are stored even when the set query returns nothing, in which
                        // case jobObject, jobObjectIds and roadIds stay unset.
                        dto.setJobObjectSetIds(Lists.newArrayList(jobObjectSetIds));
                        if (CollUtil.isNotEmpty(jobObjectSetInfos)) {
                            List<JobObjectInfoDTO> jobObjectInfos = Lists.newArrayList();
                            List<String> jobObjectIds = Lists.newArrayList();
                            Set<String> roadIds = Sets.newHashSet();
                            jobObjectSetInfos.forEach(jobObjectSet -> {
                                if (CollUtil.isNotEmpty(jobObjectSet.getJobObjectIds())) {
                                    JobObjectListSearchDTO search = new JobObjectListSearchDTO();
                                    List<String> objectIds = Lists.newArrayList(jobObjectSet.getJobObjectIds());
                                    search.setIds(objectIds);
                                    search.setCoordType(coordType);
                                    search.setTenantId(tenantId);
                                    List<JobObjectInfoDTO> jobObjectInfoList = jobObjectService.getList(search);
                                    if (CollUtil.isNotEmpty(jobObjectInfoList)) {
                                        jobObjectInfoList.forEach(jobObject -> {
                                            jobObject.setJobObjectSetId(jobObjectSet.getId());
                                        });
                                        jobObjectInfos.addAll(jobObjectInfoList);
                                        Set<String> rIds = jobObjectInfoList.stream().map(JobObjectInfoDTO::getRelationId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
                                        if (CollUtil.isNotEmpty(rIds)) {
                                            roadIds.addAll(rIds);
                                        }
                                    }
                                    // Ids are taken from the set's own list, so jobObjectIds can
                                    // include ids that getList did not return.
                                    jobObjectIds.addAll(objectIds);
                                }
                            });
                            dto.setJobObject(jobObjectInfos);
                            dto.setJobObjectIds(jobObjectIds);
                            dto.setRoadIds(roadIds);
                        }
                    }
                } else {
                    // With direct binding the saved object ids are used as they are, in stored
                    // order.
                    List<String> jobObjectIds = CollStreamUtil.toList(jobObjects, PatrolTaskConfigObject::getJobObjectId);
                    if (CollUtil.isNotEmpty(jobObjectIds)) {
                        JobObjectListSearchDTO search = new JobObjectListSearchDTO();
                        search.setIds(jobObjectIds);
                        search.setCoordType(coordType);
                        search.setTenantId(tenantId);
                        List<JobObjectInfoDTO> jobObjectInfos = jobObjectService.getList(search);
                        dto.setJobObject(jobObjectInfos);
                        dto.setJobObjectIds(jobObjectIds);
                        // Road ids come from each object's relation id; when none is non-blank,
                        // the group's roadIds stay unset.
                        Set<String> rIds = jobObjectInfos.stream().map(JobObjectInfoDTO::getRelationId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
                        if (CollUtil.isNotEmpty(rIds)) {
                            dto.setRoadIds(rIds);
                        }
                    }
                }

                // Must run after roadIds are set above, because the sub-type object search is
                // limited to the group's roads.
                setJobObjectSubTypes(tenantId, businessTypeId, taskConfigObjectSubTypeForms, tMap, customFormInfoMap, configInfoMap, dto);

            }
            result.add(dto);
        }
        return result;
    }

    private void setJobObjectSubTypes(String tenantId, String businessTypeId, List<PatrolTaskConfigObjectSubTypeForm> taskConfigObjectSubTypeForms, Map<String, JobObjectTypeInfoDTO> tMap, Map<String, CustomFormInfoDTO> customFormInfoMap, Map<String, PatrolConfigInfoDTO> configInfoMap, TaskConfigObjectDetailDTO dto) {
        // Does nothing unless there are sub-type forms and the group has at least one object id.
        if(CollUtil.isNotEmpty(taskConfigObjectSubTypeForms) && CollUtil.isNotEmpty(dto.getJobObjectIds())){
            List<TaskConfigObjectSubTypeDTO> jobObjectSubTypes = Lists.newArrayList();
            JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
            searchDTO.setTenantId(tenantId);
            searchDTO.setBusinessTypeId(businessTypeId);
            searchDTO.setSmallTypeIds(CollStreamUtil.toSet(taskConfigObjectSubTypeForms, PatrolTaskConfigObjectSubTypeForm::getJobObjectSubTypeId));
            searchDTO.setRoadIds(dto.getRoadIds());
            // One query fetches every object of the wanted sub-types within the business type and
            // the group's roads, then groups them by sub-type id.
            List<JobObjectInfoDTO> jobObjectList = jobObjectService.getList(searchDTO);
            Map<String, List<JobObjectInfoDTO>> patrolJobObjectMap = CollStreamUtil.groupByKey(jobObjectList, JobObjectInfoDTO::getSmallTypeId);
            for (PatrolTaskConfigObjectSubTypeForm taskConfigObjectSubTypeForm : taskConfigObjectSubTypeForms) {
                // A sub-type form with neither custom ids nor config ids is left out of the
                // result.
                if(StrUtil.isNotBlank(taskConfigObjectSubTypeForm.getCustomIds()) || StrUtil.isNotBlank(taskConfigObjectSubTypeForm.getConfigIds())){
                    String typeId = taskConfigObjectSubTypeForm.getJobObjectSubTypeId();
                    // A sub-type with no matching objects gets an empty id list, not null.
                    List<JobObjectInfoDTO> patrolJobObjectList = patrolJobObjectMap.getOrDefault(typeId, Lists.newArrayList());
                    TaskConfigObjectSubTypeDTO subTypeDTO = new TaskConfigObjectSubTypeDTO();
                    subTypeDTO.setJobObjectSubTypeId(typeId);
                    // The map lookup falls back to an empty type DTO, so a sub-type missing from
                    // the map gives null fields instead of failing.
                    subTypeDTO.setJobObjectSubTypeName(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getName());
                    subTypeDTO.setFromCode(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getFromCode());
                    subTypeDTO.setOpenLayer(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getOpenLayer());
                    subTypeDTO.setLayerUrl(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getLayerUrl());
                    subTypeDTO.setShapeType(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getShapeType());
                    subTypeDTO.setShapeTypeName(MapUtil.get(tMap, typeId, JobObjectTypeInfoDTO.class, new JobObjectTypeInfoDTO()).getShapeTypeName());
                    subTypeDTO.setJobObjectIds(CollStreamUtil.toList(patrolJobObjectList, AbstractBaseDTO::getId));
                    //查询编辑页面时返回的表单
                    if(StrUtil.isNotBlank(taskConfigObjectSubTypeForm.getCustomIds())){
                        // Ids not found in the resolved form map become null entries in the list,
                        // in the same position as the id.
                        subTypeDTO.setCustomForms(StrUtil.split(taskConfigObjectSubTypeForm.getCustomIds(), ",").stream().map(customFormInfoMap::get).collect(Collectors.toList()));
                    }
                    if(StrUtil.isNotBlank(taskConfigObjectSubTypeForm.getConfigIds())){
                        subTypeDTO.setCustomConfigs(StrUtil.split(taskConfigObjectSubTypeForm.getConfigIds(), ",").stream().map(configInfoMap::get).collect(Collectors.toList()));
                    }
                    //当前计划设备涉及到的所有路段
                    subTypeDTO.setRoadIds(dto.getRoadIds());
                    jobObjectSubTypes.add(subTypeDTO);
                }
            }
            dto.setJobObjectSubTypes(jobObjectSubTypes);
        }
    }

    @Override
    public Map<String, PatrolTaskConfig> getTaskConfigMap() {
        // Covers every config returned by list(), keyed by id; an empty map comes back when there
        // are none.
        Map<String, PatrolTaskConfig> result = new HashMap<>(16);
        List<PatrolTaskConfig> configs = this.list();
        if (CollUtil.isNotEmpty(configs)) {
            result = configs.stream().collect(Collectors.toMap(PatrolTaskConfig::getId, Function.identity()));
        }
        return result;
    }

    @Override
    public void setState(TaskConfigReqDTO req) {
        PatrolTaskConfig config = this.getById(req.getId());
        // A missing config raises IllegalArgumentException with the message shown.
        Assert.isTrue(config != null, "配置不存在");
        TaskConfigQueueDTO t = new TaskConfigQueueDTO(config.getId(), config.getNextTriggerTime());
        // The pending trigger is removed on every state change, using the stored next trigger
        // time, before the new state is written.
        queue.removeQueueSeconds(t, RedisDelayedQueueListener.class);
        log.error("更新启停状态，将未执行任务从队列中删除，data={}", JSONUtil.toJsonStr(t));
        //启用计划时，重置打开时间和触发时间
        if (req.getState() != null && config.getState() != null && req.getState() == 1 && config.getState() == 0) {
            config.setOpenTime(LocalDateTime.now());
            config.setTriggerTime(LocalDateTime.now().plusHours(RateEnum.transferHour(config.getRate(), config.getCount())));
            config.setReportTime(null);
        }
        config.setIsCopy(config.getIsCopy());
        config.setState(req.getState());
        // Saves the loaded entity with its new state and any reset times; this method only removes
        // the queue entry and does not add one.
        this.saveOrUpdate(config);
    }

    @Override
    public List<TaskConfigPageDTO> getList(String tenantId, TaskConfigSearchDTO searchDTO) {
        List<TaskConfigPageDTO> resultData = Lists.newArrayList();
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        // Records are loaded without a tenant condition here, unlike in getPage.
        List<PatrolTaskRecord> records = taskRecordService.list();
        Map<String, PatrolTaskRecord> rMap = records.stream().collect(Collectors.toMap(PatrolTaskRecord::getId, Function.identity()));
        //按执行状态筛选，不传值则全部数据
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
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream().filter(e -> e.getStaffName().contains(searchDTO.getUserName())).collect(Collectors.toList());
            if (CollUtil.isEmpty(userList)) {
                return resultData;
            }
            userIdList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        List<String> createIdList = Lists.newArrayList();
        if (StringUtils.hasText(searchDTO.getCreateByName())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream().filter(e -> e.getStaffName().contains(searchDTO.getCreateByName())).collect(Collectors.toList());
            if (CollUtil.isEmpty(userList)) {
                return resultData;
            }
            createIdList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        List<String> keyWordCreatorList = Lists.newArrayList();
        if (StringUtils.hasText(searchDTO.getKeyWord())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream().filter(e -> e.getStaffName().contains(searchDTO.getKeyWord())).collect(Collectors.toList());
            keyWordCreatorList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        List<String> keyWordAppList = Lists.newArrayList();
        if (StringUtils.hasText(searchDTO.getKeyWordApp())) {
            List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null).stream().filter(e -> e.getStaffName().contains(searchDTO.getKeyWordApp())).collect(Collectors.toList());
            keyWordAppList = userList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(searchDTO.getDivisionIds())) {
            searchDTO.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null));
            });
            searchDTO.setDivisionIds(divisionIds);
        }
        if (StrUtil.isNotBlank(searchDTO.getOrgParentId())) {
            searchDTO.setOrgParentIds(umsManagerService.getDeptIdsByParent(searchDTO.getTenantId(), searchDTO.getOrgParentId()));
        }
        dataPermissionService.getDeptDataPermission(searchDTO.getLoginUserId(), searchDTO);
        List<PatrolTaskConfig> data = baseMapper.getList(searchDTO, taskRecordIds, userIdList, createIdList, keyWordCreatorList, keyWordAppList);
        taskConfigStaffRelationService.transferStaffRelation(data);
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        Map<String, String> roadMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(data)) {
            final Set<String> roadIds = data.stream().flatMap(s -> StrUtil.split(s.getRoadIds(), ",").stream()).collect(Collectors.toSet());
            if (CollUtil.isNotEmpty(roadIds)) {
                FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
                facilityMapSdkFilterDTO.setTenantId(searchDTO.getTenantId());
                facilityMapSdkFilterDTO.setIds(roadIds);
                roadMap = jcssService.mapNameById(searchDTO.getTenantId(), facilityMapSdkFilterDTO);
            }
        }
        for (PatrolTaskConfig t : data) {
            TaskConfigPageDTO dto = toDTO(t, aUserMap, typeMap, rMap, orgMap, roadMap);
            if(ObjectUtil.isNotNull(t.getCreateTime())){
                dto.setCreateTime(DateUtil.toLocalDateTime(t.getCreateTime()));
            }
            resultData.add(dto);
        }
        return resultData;
    }

    @Override
    public String getColumnJson() {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Each key-value pair of the enum's column map becomes one ExcelColumnDTO, serialised as a
        // JSON array in the map's iteration order.
        Map<String, String> map = TaskConfigExcelColumnEnum.getMap();
        map.forEach((key, value) -> {
            excelColumnDTOList.add(new ExcelColumnDTO(key, value));
        });
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveOrUpdateData(TaskConfigReqDTO req) {
        // 巡检对象的表单关联和巡检项不能都为空
        if (CollUtil.isNotEmpty(req.getObjectInfos())) {
            // Every object group must carry at least one custom form or custom config; one empty
            // group fails the whole save before anything is written.
            req.getObjectInfos().forEach(l -> {
                Assert.isTrue(CollUtil.isNotEmpty(l.getCustomForms()) || CollUtil.isNotEmpty(l.getCustomConfigs()), "巡检对象关联表单、关联巡检项不能同时为空");
            });
        }

        // 未传时设置默认值
        req.setDeviationDistance(req.getDeviationDistance() == null ? 1000.00 : req.getDeviationDistance());
        req.setJobModel(req.getJobModel() == null ? 1 : req.getJobModel());
        PatrolTaskConfig entry = new PatrolTaskConfig();
        BeanUtils.copyProperties(req, entry);
        // The duplicate-name check applies only to the XH type; the current id is passed along
        // with the name and type.
        if (TaskConfigTypeEnum.XH.getCode().equals(req.getType())) {
            Integer existCount = baseMapper.getSameCount(req.getName(), req.getType(), req.getId());
            Assert.isTrue(existCount == 0, "名称重复");
        }

        LocalDateTime now = LocalDateTime.now();
        // The effective trigger time is the requested one, or the start time when none is sent.
        LocalDateTime triggerTime = ObjectUtil.defaultIfNull(req.getTriggerTime(), req.getStartTime());
        if (req.getId() == null) {
            // A new config opens at the earlier of now and the trigger time; for example at 10:00,
            // a trigger of 08:00 opens at 08:00 and one of 12:00 opens at 10:00.
            entry.setOpenTime(now.isAfter(triggerTime) ? triggerTime : now);
            entry.setCreateBy(req.getStaffId());
            // The code is generated only on create; an update keeps whatever code the request
            // copies in.
            this.setCode(entry);
        } else {
            PatrolTaskConfig config = getById(req.getId());
            // Report time and next trigger time are carried over from the stored row, since the
            // entity was built from the request; the checks below may clear them.
            entry.setReportTime(config.getReportTime());
            entry.setNextTriggerTime(config.getNextTriggerTime());
            //启用计划，需要更新打开时间
            if (req.getState() != null && config.getState() != null && req.getState() == 1 && config.getState() == 0) {
                entry.setOpenTime(now);
                entry.setTriggerTime(now);
                entry.setReportTime(null);
            }
            //实例一次执行时间改变，需要更新启用时间
            if (!ObjectUtil.equals(triggerTime, config.getTriggerTime())) {
                entry.setOpenTime(config.getOpenTime().isAfter(triggerTime) ? triggerTime : config.getOpenTime());
                entry.setReportTime(null);
                entry.setNextTriggerTime(null);
            }
            // 是否复制没传回显
            entry.setIsCopy(config.getIsCopy());
            //未设置有效时长时置为0
            if (ObjectUtil.isNull(req.getEffectiveDuration())) {
                entry.setEffectiveDuration(0);
            }
            TaskConfigQueueDTO t = new TaskConfigQueueDTO(config.getId(), config.getNextTriggerTime());
            // The old queue entry is removed with the stored next trigger time, since that is the
            // value it was queued under.
            queue.removeQueueSeconds(t, RedisDelayedQueueListener.class);
            log.error("更新计划，将未执行任务从队列中删除，data={}", JSONUtil.toJsonStr(t));
        }
        entry.setStartTime(req.getStartTime());
        entry.setEndTime(req.getEndTime());
        // Road ids are joined with commas and are only set when the request sends some.
        if (CollUtil.isNotEmpty(req.getRoadIds())) {
            entry.setRoadIds(String.join(",", req.getRoadIds()));
        }
        // The config is saved before any related rows so a new config has an id; the id is copied
        // back onto the request, which the relation and form writers read.
        this.saveOrUpdate(entry);
        req.setId(entry.getId());
        // 计划配置人员
        saveUserRelation(req);

        saveTaskConfigObjectTypeForm(req);
        // For the ZP type a task record is generated at once from the start time, then the config
        // is saved again with the JXZ state.
        if (TaskConfigTypeEnum.ZP.getCode().equals(req.getType())) {
            entry.setReportTime(req.getStartTime());
            taskRecordService.genRecord(entry);
            entry.setConfigState(ConfigStateEnum.JXZ.getCode());
            this.saveOrUpdate(entry);
        }
        return entry.getId();
    }

    private void saveUserRelation(TaskConfigReqDTO req){
        // Staff relations are replaced in full: old rows are deleted by config id, and an empty
        // staff list leaves the config with none.
        taskConfigStaffRelationService.deleteByConfigId(req.getId());
        if(CollUtil.isNotEmpty(req.getStaffs())){
            List<PatrolTaskConfigStaffRelation> relations = req.getStaffs().stream().
                    map(x->{
                        PatrolTaskConfigStaffRelation relation = new PatrolTaskConfigStaffRelation();
                        relation.setTenantId(req.getTenantId());
                        relation.setTaskConfigId(req.getId());
                        relation.setStaffId(x.getStaffId());
                        relation.setUnitId(x.getUnitId());
                        relation.setPhone(x.getPhone());
                        return relation;
                    }).
                    collect(Collectors.toList());
            taskConfigStaffRelationService.saveBatch(relations);
        }
    }

    private void saveTaskConfigObjectTypeForm(TaskConfigReqDTO req) {
        //计划表单关联删除
        List<PatrolTaskConfigObjectTypeForm> patrolTaskConfigObjectTypeForms = taskConfigObjectTypeFormMapper.selectList(Wrappers.lambdaQuery(PatrolTaskConfigObjectTypeForm.class).eq(PatrolTaskConfigObjectTypeForm::getTenantId, req.getTenantId()).eq(PatrolTaskConfigObjectTypeForm::getTaskConfigId, req.getId()));
        Set<String> jobObjectTypeIds = CollStreamUtil.toSet(patrolTaskConfigObjectTypeForms, PatrolTaskConfigObjectTypeForm::getJobObjectTypeId);
        //子对象大类表单关联删除
        if(CollUtil.isNotEmpty(jobObjectTypeIds)){
            // Sub-type forms are deleted only for the parent types that had saved forms on this
            // config.
            List<PatrolTaskConfigObjectSubTypeForm> subTypeForms = taskConfigObjectSubTypeFormMapper.selectList(Wrappers.lambdaQuery(PatrolTaskConfigObjectSubTypeForm.class).eq(PatrolTaskConfigObjectSubTypeForm::getTenantId, req.getTenantId()).eq(PatrolTaskConfigObjectSubTypeForm::getTaskConfigId, req.getId()).in(PatrolTaskConfigObjectSubTypeForm::getJobObjectTypeId, jobObjectTypeIds));
            Set<String> subTypeFormIds = CollStreamUtil.toSet(subTypeForms, PatrolTaskConfigObjectSubTypeForm::getId);
            if (CollUtil.isNotEmpty(subTypeFormIds)) {
                taskConfigObjectSubTypeFormMapper.deleteBatchIds(subTypeFormIds);
            }
        }
        Set<String> typeFormIds = CollStreamUtil.toSet(patrolTaskConfigObjectTypeForms, PatrolTaskConfigObjectTypeForm::getId);
        if (CollUtil.isNotEmpty(typeFormIds)) {
            //清除之前巡检对象
            taskConfigObjectService.remove(Wrappers.lambdaQuery(PatrolTaskConfigObject.class).eq(PatrolTaskConfigObject::getTenantId, req.getTenantId()).in(PatrolTaskConfigObject::getTaskConfigObjectTypeFormId, typeFormIds));
            taskConfigObjectTypeFormMapper.deleteBatchIds(typeFormIds);
        }
        if(CollUtil.isNotEmpty(req.getObjectInfos())){
            // Each group is tagged with the saved config id and written through the form service
            // with the tenant and bind type.
            for (TaskConfigObjectDetailDTO taskConfigObjectDetailDTO : req.getObjectInfos()) {
                taskConfigObjectDetailDTO.setTaskConfigId(req.getId());
                taskConfigObjectTypeFormService.save(taskConfigObjectDetailDTO, req.getTenantId(), req.getBindObjectType());
            }
        }
    }

    @Override
    public TaskConfigDetailDTO getTemplate(String tenantId, String businessTypeId, String coordType) {
        TaskConfigDetailDTO result = new TaskConfigDetailDTO();
        // An empty detail DTO is returned when the business type has no template config; otherwise
        // the template is read through getDetail.
        String configId = baseMapper.getTemplateId(tenantId, businessTypeId);
        if (StringUtils.hasText(configId)) {
            result = getDetail(configId, tenantId, coordType);
        }
        return result;
    }

    @Override
    public void validJobObject(String tenantId, List<TaskConfigObjectDetailDTO> objectInfos) {
        // Fails with IllegalArgumentException on a null or empty group list.
        Assert.notEmpty(objectInfos, "请选择对象小类");
        //所有的巡检对象
        Set<String> jobObjectIds = Sets.newHashSet();
        Map<String, String> jobObjectTypeMap = jobObjectTypeService.getNameMap(null, tenantId);
        objectInfos.forEach(ob -> {
            if (CollUtil.isNotEmpty(ob.getJobObjectIds())) {
                jobObjectIds.addAll(ob.getJobObjectIds());
            }
            if (CollUtil.isNotEmpty(ob.getJobObjectSubTypes())) {
                ob.getJobObjectSubTypes().forEach(sub -> {
                    if (CollUtil.isNotEmpty(sub.getJobObjectIds())) {
                        jobObjectIds.addAll(sub.getJobObjectIds());
                    }
                });
            }
        });
        Assert.notEmpty(jobObjectIds, "巡检对象数量不能为0");
        List<PatrolJobObject> patrolJobObjects = jobObjectService.listByIds(jobObjectIds);
        Map<String, String> patrolJobObjectMap = CollStreamUtil.toMap(patrolJobObjects, PatrolJobObject::getId, PatrolJobObject::getName);
        int n = objectInfos.size();
        //两两比较对象大类
        for (int i = 0; i < n - 1; i++) {
            TaskConfigObjectDetailDTO objectInfo = objectInfos.get(i);
            // Both groups in a pair must have objects; with only one group the loop does not run
            // and this check is skipped.
            Assert.notEmpty(objectInfo.getJobObjectIds(), "巡检对象数量不能为0");
            // 得到当前对象大类下的子对象大类及其巡检对象
            Map<String, List<String>> subObjectMap = Maps.newHashMap();
            if (CollUtil.isNotEmpty(objectInfo.getJobObjectSubTypes())) {
                // Sub-type id to object ids of the earlier group, reused for every later group it
                // is compared with.
                subObjectMap = CollStreamUtil.toMap(objectInfo.getJobObjectSubTypes(), TaskConfigObjectSubTypeDTO::getJobObjectSubTypeId, TaskConfigObjectSubTypeDTO::getJobObjectIds);
            }
            String jobObjectTypeName = jobObjectTypeMap.get(objectInfo.getJobObjectTypeId());
            for (int j = i + 1; j < n; j++) {
                TaskConfigObjectDetailDTO info = objectInfos.get(j);
                Assert.notEmpty(info.getJobObjectIds(), "巡检对象数量不能为0");
                if (!StrUtil.equals(objectInfo.getJobObjectTypeId(), info.getJobObjectTypeId())) {
                    String objectTypeName = jobObjectTypeMap.get(info.getJobObjectTypeId());
                    if (MapUtil.isNotEmpty(subObjectMap)) {
                        subObjectMap.forEach((jobObjectTypeId, objectIds) -> {
                            //找出重复的巡检对象
                            Set<String> filterIds = Sets.newHashSet(info.getJobObjectIds());
                            filterIds.retainAll(objectIds);
                            Assert.isTrue(CollUtil.isEmpty(filterIds), "对象小类" + objectTypeName + "和对象小类" + jobObjectTypeName +"的子对象小类" + jobObjectTypeMap.get(jobObjectTypeId) + "有重复的巡检对象：" + filterIds.stream().map(patrolJobObjectMap::get).collect(Collectors.joining(",")));
                        });
                    }
                    //得到子对象大类
                    if(CollUtil.isNotEmpty(info.getJobObjectSubTypes())){
                        for (TaskConfigObjectSubTypeDTO jobObjectSubType : info.getJobObjectSubTypes()) {
                            // Sub-types with no objects are skipped and cannot clash.
                            if (CollUtil.isEmpty(jobObjectSubType.getJobObjectIds())) {
                                continue;
                            }
                            String subObjectTypeName = jobObjectTypeMap.get(info.getJobObjectTypeId());
                            Set<String> filterIds = Sets.newHashSet(jobObjectSubType.getJobObjectIds());
                            filterIds.retainAll(objectInfo.getJobObjectIds());
                            Assert.isTrue(CollUtil.isEmpty(filterIds), "对象小类" + objectTypeName + "的子对象小类" + subObjectTypeName + "和对象小类" + jobObjectTypeName + "有重复的巡检对象：" + filterIds.stream().map(patrolJobObjectMap::get).collect(Collectors.joining(",")));
                            if (MapUtil.isNotEmpty(subObjectMap)) {
                                subObjectMap.forEach((jobObjectTypeId, objectIds) -> {
                                    //找出重复的巡检对象
                                    Set<String> subFilterIds = Sets.newHashSet(jobObjectSubType.getJobObjectIds());
                                    subFilterIds.retainAll(objectIds);
                                    Assert.isTrue(CollUtil.isEmpty(subFilterIds), "对象小类" + objectTypeName + "的子对象小类" + subObjectTypeName + "和对象小类" + jobObjectTypeName +"的子对象小类" + jobObjectTypeMap.get(jobObjectTypeId) + "有重复的巡检对象：" + subFilterIds.stream().map(patrolJobObjectMap::get).collect(Collectors.joining(",")));
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置计划编码
     *
     * @param entry
     */
    private void setCode(PatrolTaskConfig entry) {
        // A code is set only when the business type exists and has a job class.
        PatrolBusinessType p = businessTypeService.getById(entry.getBusinessTypeId());
        if (Objects.nonNull(p) && Objects.nonNull(p.getJobClass())) {
            //按作业类别统计当天计划数量生成编码
            Integer allCount = baseMapper.getCount(entry.getTenantId(), p.getJobClass(), LocalDateTime.now().with(LocalTime.MIN), LocalDateTime.now().with(LocalTime.MAX));
            // Job class XJ gets prefix "LSXC" for ZP type and "ZQXC" otherwise; YH gets "LSYH" or
            // "ZQYH". Any other class leaves the code unset.
            if (PatrolBusinessJobClassEnum.XJ.getKey().equals(p.getJobClass())) {
                entry.setCode(CodeGenUtils.getCode(allCount, 4, (TaskConfigTypeEnum.ZP.getCode().equals(entry.getType())) ? "LSXC" : "ZQXC"));
            }
            if (PatrolBusinessJobClassEnum.YH.getKey().equals(p.getJobClass())) {
                entry.setCode(CodeGenUtils.getCode(allCount, 4, (TaskConfigTypeEnum.ZP.getCode().equals(entry.getType())) ? "LSYH" : "ZQYH"));
            }
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBatch(List<String> ids) {
        //查询所有的配置
        List<PatrolTaskConfig> patrolTaskConfigs = this.listByIds(ids);
        // Nothing is deleted when none of the ids load.
        if (CollUtil.isNotEmpty(patrolTaskConfigs)) {
            // The first config's tenant limits every related-table delete below.
            String tenantId = patrolTaskConfigs.get(0).getTenantId();
            patrolTaskConfigs.forEach(config -> {
                //从redis队列中移除
                if (TaskConfigTypeEnum.XH.getCode().equals(config.getType())) {
                    TaskConfigQueueDTO t = new TaskConfigQueueDTO(config.getId(), config.getNextTriggerTime());
                    queue.removeQueueSeconds(t, RedisDelayedQueueListener.class);
                    log.error("删除计划，将未执行任务从队列中删除，data={}", JSONUtil.toJsonStr(t));
                }
            });

            //批量删除计划，以及关联数据
            this.removeByIds(ids);
            // Form ids are read before the forms are deleted, because saved objects are found
            // through them.
            List<PatrolTaskConfigObjectTypeForm> typeFormList = taskConfigObjectTypeFormService.list(Wrappers.lambdaQuery(PatrolTaskConfigObjectTypeForm.class).eq(PatrolTaskConfigObjectTypeForm::getTenantId, tenantId).in(PatrolTaskConfigObjectTypeForm::getTaskConfigId, ids));
            Set<String> typeFormIds = CollStreamUtil.toSet(typeFormList, PatrolTaskConfigObjectTypeForm::getId);
            //批量删除子对象大类关联表
            taskConfigObjectSubTypeFormMapper.delete(Wrappers.lambdaQuery(PatrolTaskConfigObjectSubTypeForm.class).eq(PatrolTaskConfigObjectSubTypeForm::getTenantId, tenantId).in(PatrolTaskConfigObjectSubTypeForm::getTaskConfigId, ids));
            //批量删除计划人员
            taskConfigStaffRelationService.remove(Wrappers.lambdaQuery(PatrolTaskConfigStaffRelation.class).eq(PatrolTaskConfigStaffRelation::getTenantId, tenantId).in(PatrolTaskConfigStaffRelation::getTaskConfigId, ids));
            if (CollUtil.isNotEmpty(typeFormIds)) {
                //删除巡检对象配置
                taskConfigObjectService.remove(Wrappers.lambdaQuery(PatrolTaskConfigObject.class).eq(PatrolTaskConfigObject::getTenantId, tenantId).in(PatrolTaskConfigObject::getTaskConfigObjectTypeFormId, typeFormIds));
                //批量删除计划对象表单关联
                taskConfigObjectTypeFormService.removeByIds(typeFormIds);
            }
        }
    }

    @Override
    public Integer getCopyCount(String id) {
        // Delegates straight to the mapper's count for this config id.
        return this.baseMapper.getCopyCount(id);
    }
}
