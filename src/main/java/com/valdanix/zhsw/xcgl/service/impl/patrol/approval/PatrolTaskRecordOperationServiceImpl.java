/*
 * Runs the approval side of patrol task records. It lists and counts records, logs each operation
 * on a record, builds each record's approval chain and drives the matching workflow process
 * instance. Listing methods first widen the caller's search with role codes, division and
 * department ids, work elements matched by name and data permissions, then add names through fill.
 * operate writes an operation row on every call: for CJ it first creates approval rows and starts
 * a workflow instance whose id is saved on the record, and for operations other than CJ and SP it
 * completes the instance's current task. approve checks the caller against the first pending
 * approval level, records the decision, finishes or resets the record and its chain, completes the
 * workflow task and logs an SP operation through operate. Workflow errors are logged and
 * swallowed, so the database changes made in the same transaction are kept.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.approval;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceCompleteDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserBindTenantRoleDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementListDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementSearchDTO;
import com.valdanix.cloud.sdk.api.service.IFlowableService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.approval.PatrolTaskRecordApprovalMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.approval.PatrolTaskRecordOperationMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeFlowPathMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.approval.PatrolTaskRecordApproval;
import com.valdanix.zhsw.xcgl.domain.patrol.approval.PatrolTaskRecordOperation;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessTypeFlowPath;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApprovalSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApproveDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordOperationDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.OverStatusStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordApprovalEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordApprovalTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.approval.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 巡查任务操作记录服务实现
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class PatrolTaskRecordOperationServiceImpl implements PatrolTaskRecordOperationService {

    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordOperationServiceImpl.class);

    @Resource
    private PatrolTaskRecordOperationMapper patrolTaskRecordOperationMapper;

    @Resource
    private PatrolTaskRecordMapper patrolTaskRecordMapper;

    @Autowired
    private PatrolTaskRecordStaffRelationService patrolTaskRecordStaffRelationService;

    @Resource
    private PatrolBusinessTypeMapper patrolBusinessTypeMapper;

    @Autowired
    private UmsManagerService umsManagerService;
    @Autowired
    private IUmsService umsService;

    @Resource
    private PatrolTaskRecordApprovalMapper patrolTaskRecordApprovalMapper;

    @Resource
    private PatrolBusinessTypeFlowPathMapper patrolBusinessTypeFlowPathMapper;

    @Autowired
    private IFlowableService flowableService;

    /**
     * Supplies the task detail merged in get and the coverage-rate calculation run in approve.
     */
    @Autowired
    private PatrolTaskRecordService patrolTaskRecordService;

    @Autowired
    private DataPermissionService dataPermissionService;

    @Autowired
    private IJcssService jcssService;

    /**
     * Key of the process definition started for a record in operate's CJ branch.
     */
    @Value("${process-definition.xcyh.key}")
    private String processDefinitionKey;

    /**
     * Name of the process variable that approve sets to 1 when the decision is approval and 0
     * otherwise.
     */
    @Value("${process-definition.xcyh.audit-status-variable}")
    private String processDefinitionAuditStatusVariable;

    /**
     * Name of the process variable that operate fills with the operation's integer key when it
     * completes tasks.
     */
    @Value("${process-definition.xcyh.operation-type-variable}")
    private String processDefinitionOperationTypeVariable;

    /**
     * Name of the process variable that receives, at process start, the list built in operate's CJ
     * branch: the direct authorizer id when one is found, then each flow path's role codes.
     */
    @Value("${process-definition.xcyh.role-codes-variable}")
    private String processDefinitionRoleCodesVariable;

    /**
     * Name of the process variable set to the fixed role code "ZHSW_XCGL" on every process start
     * and task completion in this class.
     */
    @Value("${process-definition.xcyh.role-code-variable}")
    private String processDefinitionRoleCodeVariable;

    @Override
    public DataStoreDTO<PatrolTaskRecordApprovalDTO> page(Pageable pageable, PatrolTaskRecordApprovalSearchDTO search) {
        // The caller's role codes are joined with commas into userRoles, e.g. roles A and B give
        // "A,B", so the mapper query receives them as one string.
        List<UserBindTenantRoleDTO> roles = umsService.listUserBindTenantRole(search.getLoginUserId());
        search.setUserRoles(roles.stream().map(UserBindTenantRoleDTO::getRoleCode).collect(Collectors.joining(",")));


        // Each selected division is replaced by the ids getDivisionIdsByParentAndLevel returns for
        // it, with a null level. The ids are merged into one set so that overlapping results do
        // not repeat. The division filter is overwritten only when divisions were given.
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null));
            });
            search.setDivisionIds(divisionIds);
        }
        // orgParentIds is filled with the department ids returned for orgParentId. orgParentId
        // itself stays in the search.
        if (StrUtil.isNotBlank(search.getOrgParentId())) {
            search.setOrgParentIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgParentId()));
        }

        // A name filter on the inspection area becomes the ids of the work elements that match the
        // name. When nothing matches, the set becomes {"-1"}, so once a name is given
        // inspectionAreas is never empty.
        if (StrUtil.isNotBlank(search.getInspectionAreaName())) {
            WorkElementSearchDTO searchDTO = new WorkElementSearchDTO();
            searchDTO.setName(search.getInspectionAreaName());
            List<WorkElementListDTO> workElementList = umsManagerService.workElementList(search.getTenantId(), searchDTO);
            Set<String> workElementIds = CollStreamUtil.toSet(workElementList, WorkElementListDTO::getId);
            search.setInspectionAreas(CollUtil.defaultIfEmpty(workElementIds, Sets.newHashSet("-1")));
        }
        // Runs after the filters above and adds the caller's data-permission constraints to the
        // same search object that the mapper query then reads.
        dataPermissionService.getDataPermission(search.getLoginUserId(), search);
        IPage<PatrolTaskRecordApprovalDTO> page = patrolTaskRecordOperationMapper.pageList(PageUtils.transferPage(pageable), search);

        // Loaded once per call and passed to fill, which resolves each row's divisionId against
        // it. A division missing from the map leaves divisionName null.
        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(search.getTenantId(), true, null, null);
        return new DataStoreDTO<>(page.getTotal(), fill(page.getRecords(), divisionMap));
    }

    @Override
    public PatrolTaskRecordApprovalDTO get(String tenantId, String userId, String id, String coordType) {
        // Reuses page with a one-id filter and no Pageable, so the single record goes through the
        // same role, data-permission and fill steps as a listing. A record the caller's filters
        // exclude yields null.
        PatrolTaskRecordApprovalSearchDTO search = new PatrolTaskRecordApprovalSearchDTO();
        search.setIds(Sets.newHashSet(id));
        search.setTenantId(tenantId);
        search.setLoginUserId(userId);
        DataStoreDTO<PatrolTaskRecordApprovalDTO> page = page(null, search);
        if (CollUtil.isEmpty(page.getRows())) {
            return null;
        }
        PatrolTaskRecordApprovalDTO dto = page.getRows().get(0);
        // The task detail supplies the objects, phone, staff list and map. Its staff list replaces
        // the one fill built from staff relations.
        TaskDetailDTO detail = patrolTaskRecordService.getDetail(tenantId, dto.getId(), coordType);
        dto.setObjectInfos(detail.getObjectInfos());
        dto.setPhone(detail.getPhone());
        dto.setStaffList(detail.getStaffList());
        dto.setMap(detail.getMap());

        return dto;
    }

    @Override
    public PatrolTaskRecordApprovalCountDTO countByState(PatrolTaskRecordApprovalSearchDTO search) {
        // Unlike page and list, only role codes and data permission are added here. Division,
        // department and inspection-area values already in search reach the mapper as given.
        List<UserBindTenantRoleDTO> roles = umsService.listUserBindTenantRole(search.getLoginUserId());
        search.setUserRoles(roles.stream().map(UserBindTenantRoleDTO::getRoleCode).collect(Collectors.joining(",")));

        dataPermissionService.getDataPermission(search.getLoginUserId(), search);
        return patrolTaskRecordOperationMapper.countByState(search);
    }

    @Override
    public List<PatrolTaskRecordApprovalDTO> list(Sort sort, PatrolTaskRecordApprovalSearchDTO search) {
        // Prepares the search in the same steps as page, then runs the unpaged mapper query and
        // fills every matching row.
        List<UserBindTenantRoleDTO> roles = umsService.listUserBindTenantRole(search.getLoginUserId());
        search.setUserRoles(roles.stream().map(UserBindTenantRoleDTO::getRoleCode).collect(Collectors.joining(",")));

        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null));
            });
            search.setDivisionIds(divisionIds);
        }
        if (StrUtil.isNotBlank(search.getOrgParentId())) {
            search.setOrgParentIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgParentId()));
        }
        if (StrUtil.isNotBlank(search.getInspectionAreaName())) {
            WorkElementSearchDTO searchDTO = new WorkElementSearchDTO();
            searchDTO.setName(search.getInspectionAreaName());
            List<WorkElementListDTO> workElementList = umsManagerService.workElementList(search.getTenantId(), searchDTO);
            Set<String> workElementIds = CollStreamUtil.toSet(workElementList, WorkElementListDTO::getId);
            search.setInspectionAreas(CollUtil.defaultIfEmpty(workElementIds, Sets.newHashSet("-1")));
        }
        dataPermissionService.getDataPermission(search.getLoginUserId(), search);
        List<PatrolTaskRecordApprovalDTO> list = patrolTaskRecordOperationMapper.pageList(search);
        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(search.getTenantId(), true, null, null);
        return fill(list, divisionMap);
    }

    /**
     * Enriches the rows in place and returns the same list. An empty or null list is returned
     * untouched. All lookup maps are loaded for the first row's tenant, so every row is resolved
     * against that tenant's names.
     */
    private List<PatrolTaskRecordApprovalDTO> fill(List<PatrolTaskRecordApprovalDTO> dtos, Map<String, String> divisionMap) {
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(dtos)) {
            return dtos;
        }
        String tenantId = dtos.get(0).getTenantId();
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(tenantId);
        Map<String, String> elementMap = umsManagerService.workElementMap(tenantId);

        Set<String> taskRecordIds = CollStreamUtil.toSet(dtos, PatrolTaskRecordApprovalDTO::getId);
        // One query fetches the staff relations for all rows at once, and the relations are then
        // grouped by task record id.
        List<PatrolTaskRecordStaffRelation> staffRelations = patrolTaskRecordStaffRelationService.list(
                Wrappers.lambdaQuery(PatrolTaskRecordStaffRelation.class).in(PatrolTaskRecordStaffRelation::getTaskRecordId, taskRecordIds));
        if (CollUtil.isNotEmpty(staffRelations)) {
            Map<String, List<PatrolTaskRecordStaffRelation>> staffRelationMap = CollStreamUtil.groupByKey(staffRelations, PatrolTaskRecordStaffRelation::getTaskRecordId);
            // When no row has any relation, staffIds, staffList and staffNames stay unset on every
            // row. When only some rows have relations, a row without them gets an empty list and
            // empty strings.
            for (PatrolTaskRecordApprovalDTO dto : dtos) {
                // 巡查人员
                List<PatrolTaskRecordStaffRelation> staffs = staffRelationMap.getOrDefault(dto.getId(), Lists.newArrayList());
                dto.setStaffIds(String.join(",", CollStreamUtil.toList(staffs, PatrolTaskRecordStaffRelation::getStaffId)));
                dto.setStaffList(staffs.stream().map(staff -> {
                    PatrolStaffDTO staffDTO = new PatrolStaffDTO();
                    staffDTO.setStaffId(staff.getStaffId());
                    staffDTO.setStaffName(userMap.get(staff.getStaffId()));
                    staffDTO.setUnitId(staff.getUnitId());
                    staffDTO.setUnitName(orgMap.get(staff.getUnitId()));
                    staffDTO.setPhone(staff.getPhone());
                    return staffDTO;
                }).collect(Collectors.toList()));
                dto.setStaffNames(String.join(",", CollStreamUtil.toList(dto.getStaffList(), PatrolStaffDTO::getStaffName)));
            }
        }

        Map<String, String> roadMap = Maps.newHashMap();
        // Road ids from all rows are gathered into one set, so the facility service is called once
        // per fill. Each row's comma-separated roadId contributes its parts.
        Set<String> roadIds = dtos.stream()
                .flatMap(s -> StrUtil.split(s.getRoadId(), ",").stream())
                .collect(Collectors.toSet());
        // With no road ids, roadMap stays empty and no remote call is made.
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(roadIds);
            roadMap = jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
        }

        for (PatrolTaskRecordApprovalDTO dto : dtos) {
            // A row that still carries an approvalId is shown as DSP, and a row without one as
            // YSP.
            PatrolTaskRecordApprovalEnum approvalEnum = StringUtils.isNotEmpty(dto.getApprovalId()) ?
                    PatrolTaskRecordApprovalEnum.DSP :
                    PatrolTaskRecordApprovalEnum.YSP;

            dto.setApprovalStatus(approvalEnum.getKey());
            dto.setApprovalStatusStr(approvalEnum.getValue());
            dto.setOverStateStr(OverStatusStatusEnum.findValueByKey(dto.getOverState()));
            if (StringUtils.isNotEmpty(dto.getOrgId())) {
                dto.setOrgName(orgMap.get(dto.getOrgId()));
            }
            if (StringUtils.isNotEmpty(dto.getUserId())) {
                dto.setUserName(userMap.get(dto.getUserId()));
            }
            if (StringUtils.isNotEmpty(dto.getCreateBy())) {
                dto.setCreateByName(userMap.get(dto.getCreateBy()));
            }

            if (StringUtils.isNotEmpty(dto.getInspectionArea())) {
                List<String> areaNames = Lists.newArrayList();
                // Each comma-separated area id is looked up in elementMap, and the names are
                // joined back in the same order.
                for (String area : StringUtil.splitComma(dto.getInspectionArea())) {
                    areaNames.add(elementMap.get(area));
                }
                dto.setInspectionAreaName(StringUtil.fillComma(areaNames));
            }
            if (StrUtil.isNotBlank(dto.getDivisionId())) {
                dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
            }
            // 状态
            dto.putTaskState(TaskStateEnum.findByKey(dto.getTaskState()));
            dto.putMinPatrolDurationUnit(PatrolDurationUnitEnum.findByKey(dto.getMinPatrolDurationUnit()));

            // 道路
            if (StrUtil.isNotBlank(dto.getRoadId())) {
                List<String> roadIdList = StrUtil.split(dto.getRoadId(), ",");
                dto.setRoadIds(Sets.newHashSet(roadIdList));
                // Road names keep the order of roadId and drop ids the facility service did not
                // name. For example, "r1,r2,r3" with only r1 and r3 known gives their two names
                // joined by a comma. roadIds holds the same ids as a set.
                dto.setRoadNames(roadIdList.stream()
                        .map(roadMap::get)
                        .filter(CharSequenceUtil::isNotBlank)
                        .collect(Collectors.joining(",")));
            }
        }
        return dtos;
    }

    @Override
    public List<PatrolTaskRecordOperationDTO> operationList(Sort sort, String tenantId, String taskRecordId) {
        // Returns the operations of one record in the given tenant, sorted as requested. Each node
        // code is mapped to its enum to give a display name. resultStr takes the enum's true text
        // only when result is TRUE, so null and false both give the false text.
        List<PatrolTaskRecordOperationDTO> result = Lists.newArrayList();
        QueryWrapper<PatrolTaskRecordOperation> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(PatrolTaskRecordOperation::getTenantId, tenantId).eq(PatrolTaskRecordOperation::getTaskRecordId, taskRecordId);
        PageUtils.transferSort(queryWrapper, sort);
        List<PatrolTaskRecordOperation> operations = patrolTaskRecordOperationMapper.selectList(queryWrapper);
        for (PatrolTaskRecordOperation operation : operations) {
            PatrolTaskRecordOperationDTO dto = new PatrolTaskRecordOperationDTO();
            BeanUtils.copyProperties(operation, dto);
            PatrolTaskRecordOperationEnum operationEnum = PatrolTaskRecordOperationEnum.getByKey(operation.getNodeCode());
            dto.setNodeName(operationEnum.getValue());
            dto.setResultStr(null != dto.getResult() && dto.getResult() ? operationEnum.gettValue() : operationEnum.getfValue());
            result.add(dto);
        }
        return result;
    }

    /**
     * Logs an operation on a task record and keeps the approval chain and workflow in step. The
     * record is read first because both the CJ branch and the later task completion use it.
     */
    @Override
    public void operate(
            String tenantId, String userId, String taskRecordId,
            PatrolTaskRecordOperationEnum operationEnum, Boolean result, String remark) {
        // 查询任务
        PatrolTaskRecord record = patrolTaskRecordMapper.selectById(taskRecordId);
        // Only CJ builds an approval chain, and only when the record's business type exists and
        // has openApproval true. In every other case no approval rows are created and no workflow
        // is started.
        if (PatrolTaskRecordOperationEnum.CJ.equals(operationEnum)) {
            // 生成-审批
            List<String> roleCodes = Lists.newArrayList();
            // 查询业务类型
            PatrolBusinessType businessType = patrolBusinessTypeMapper.selectById(record.getBusinessTypeId());
            if (ObjectUtil.isNotNull(businessType)) {
                if (BooleanUtil.isTrue(businessType.getOpenApproval())) {
                    // A direct approval step is added only for YH job-class business types that
                    // have a user on the record, and only when that user id equals some user's
                    // non-blank staff id. The record's userId is therefore matched as a staff id.
                    if (StrUtil.isNotBlank(record.getUserId())) {
                        if (PatrolBusinessJobClassEnum.YH.getKey().equals(businessType.getJobClass())) {
                            List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(tenantId);
                            // Users with a blank staff id are left out; when two users share a
                            // staff id the first one is kept.
                            Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> org.springframework.util.StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity(), (a, b) -> a));
                            if (aUserMap.containsKey(record.getUserId())) {
                                // 巡养人审批
                                PatrolTaskRecordApproval approval = new PatrolTaskRecordApproval();
                                approval.setTenantId(tenantId);
                                // This is level 0 with an explicit authorizer user id, so approve
                                // checks the caller against this id rather than against roles.
                                approval.setLevel(0);
                                approval.setType(PatrolTaskRecordApprovalTypeEnum.JDRSP.getKey());
                                approval.setAuthorizer(aUserMap.get(record.getUserId()).getId());
                                approval.setTaskRecordId(taskRecordId);
                                patrolTaskRecordApprovalMapper.insert(approval);
                                // The authorizer's user id goes into the same list as the role
                                // codes that is handed to the workflow.
                                roleCodes.add(approval.getAuthorizer());
                            }

                        }
                    }
                    // Each configured flow path becomes one ZDYSP approval row with that path's
                    // level and role codes. approve orders these rows by level and handles the
                    // lowest pending one first.
                    List<PatrolBusinessTypeFlowPath> paths = patrolBusinessTypeFlowPathMapper.selectList(
                            Wrappers.lambdaQuery(PatrolBusinessTypeFlowPath.class).eq(PatrolBusinessTypeFlowPath::getBusinessTypeId, businessType.getId()));
                    if (CollectionUtils.isNotEmpty(paths)) {
                        for (PatrolBusinessTypeFlowPath path : paths) {
                            PatrolTaskRecordApproval approval = new PatrolTaskRecordApproval();
                            approval.setTenantId(tenantId);
                            approval.setLevel(path.getLevel());
                            approval.setType(PatrolTaskRecordApprovalTypeEnum.ZDYSP.getKey());
                            approval.setAuthorizerRoles(path.getRoleCodes());
                            approval.setTaskRecordId(taskRecordId);
                            patrolTaskRecordApprovalMapper.insert(approval);
                            roleCodes.add(path.getRoleCodes());
                        }
                    }
                    // 调起工作流
                    try {
                        // The start user is the user matched to the caller by user or staff id.
                        // When none matches, getStaffByUserOrStaffId returns an empty DTO and the
                        // start user id is null.
                        ProcessInstanceStartDTO startDTO = new ProcessInstanceStartDTO();
                        startDTO.setProcessDefinitionKey(processDefinitionKey);
                        startDTO.setBusinessKey(taskRecordId);
                        startDTO.setStartUserId(getStaffByUserOrStaffId(tenantId, userId).getId());
                        // roleCodes holds the authorizer id, if any, then each path's roleCodes
                        // string in insertion order, e.g. ["u1", "R1,R2"].
                        Map<String, Object> variables = new HashMap<>(0);
                        variables.put(processDefinitionRoleCodesVariable, roleCodes);
                        variables.put(processDefinitionRoleCodeVariable,"ZHSW_XCGL");
                        startDTO.setVariables(variables);
                        ProcessInstanceDTO start = flowableService.start(tenantId, startDTO);
                        // The instance id is kept on the record so that later operate and approve
                        // calls can find the instance's current task.
                        record.setProcessInstanceId(start.getId());
                    } catch (Exception e) {
                        // A failed start is only logged. The approval rows stay inserted and the
                        // record is still saved below, without a process instance id.
                        log.error("flowable----创建任务异常,{}",e.getMessage());
                    }

                    // The record is saved whenever approval is enabled, including when starting
                    // the workflow failed.
                    patrolTaskRecordMapper.updateById(record);
                }
            }
        }

        // Every call, including CJ and SP, adds exactly one operation row.
        PatrolTaskRecordOperation operation = new PatrolTaskRecordOperation();
        operation.setTaskRecordId(taskRecordId);
        operation.setTenantId(tenantId);
        operation.setOperator(userId);
        operation.setNodeCode(operationEnum.getKey());
        operation.setResult(result);
        operation.setRemark(remark);
        // 操作人员名称
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(tenantId);
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(userList)){
            // Matches the operator by either user id or staff id; a user whose staff id is null
            // is matched by user id only.
            List<UserStaffDetailDTO> users = userList.stream().filter(a -> a.getId().equals(userId) || ObjectUtil.equals(a.getStaffId(), userId)).collect(Collectors.toList());
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(users)){
                operation.setOperatorName(users.get(0).getStaffName());
            }
        }
        operation.setOperationTime(LocalDateTime.now());
        patrolTaskRecordOperationMapper.insert(operation);

        // CJ has just started the process and approve completes the SP task itself, so only other
        // operations complete a workflow task here. They do so only when the record has a process
        // instance id.
        if(!PatrolTaskRecordOperationEnum.CJ.equals(operationEnum) && !PatrolTaskRecordOperationEnum.SP.equals(operationEnum)){
            try {
                if (StrUtil.isNotBlank(record.getProcessInstanceId())) {
                    ProcessInstanceDetailDTO dto = flowableService.get(record.getProcessInstanceId());
                    // Only the instance's first task is completed, and the operation's integer key
                    // goes into the operation-type variable along with the fixed role code.
                    TaskInstanceDTO task = dto.getTasks().get(0);
                    TaskInstanceCompleteDTO completeDTO = new TaskInstanceCompleteDTO();
                    completeDTO.setAllowOtherCompleteUserId(true);
                    completeDTO.setId(task.getId());
                    completeDTO.setProcessInstanceId(record.getProcessInstanceId());
                    completeDTO.setCompleteUserId(getStaffByUserOrStaffId(tenantId, userId).getId());
                    Map<String, Object> variables = new HashMap<>(0);
                    variables.put(processDefinitionOperationTypeVariable, operationEnum.getKeyInt());
                    variables.put(processDefinitionRoleCodeVariable,"ZHSW_XCGL");
                    completeDTO.setVariables(variables);
                    flowableService.complete(record.getTenantId(), completeDTO);

                    // ZP、ZHP 操作后自动完成下一个流程节点
                    if (PatrolTaskRecordOperationEnum.ZP.equals(operationEnum) || PatrolTaskRecordOperationEnum.ZHP.equals(operationEnum)){
                        // The instance is read again after the first completion so that the second
                        // call targets the task that completion produced. Both completions carry
                        // the same operation type.
                        dto = flowableService.get(record.getProcessInstanceId());
                        task = dto.getTasks().get(0);
                        TaskInstanceCompleteDTO c = new TaskInstanceCompleteDTO();
                        c.setAllowOtherCompleteUserId(true);
                        c.setId(task.getId());
                        c.setProcessInstanceId(record.getProcessInstanceId());
                        c.setCompleteUserId(getStaffByUserOrStaffId(tenantId, userId).getId());
                        Map<String, Object> v = new HashMap<>(0);
                        v.put(processDefinitionOperationTypeVariable, operationEnum.getKeyInt());
                        v.put(processDefinitionRoleCodeVariable,"ZHSW_XCGL");
                        c.setVariables(v);
                        flowableService.complete(record.getTenantId(), c);
                    }
                }
            } catch (Exception e) {
                // Any workflow error, including an instance with no open task, is logged and
                // swallowed. The operation row written above is kept.
                log.error("flowable----操作异常,{}", e.getMessage());
            }
        }
    }

    @Override
    public void operate(String tenantId, String userId, String taskRecordId, PatrolTaskRecordOperationEnum operationEnum) {
        // Shorthand that records the operation as successful with no remark.
        this.operate(tenantId, userId, taskRecordId, operationEnum, true, null);
    }

    @Override
    public void approve(PatrolTaskRecordApproveDTO approve) {
        // Applies one caller's decision to each listed record in order. An Assert failure on any
        // record throws, and the rollback for exceptions undoes the records already handled in the
        // same call.
        for (String taskRecordId : approve.getTaskRecordIds()) {
            PatrolTaskRecord record = patrolTaskRecordMapper.selectById(taskRecordId);
            // The record must be in state SPZ. Otherwise the whole call fails with an exception.
            Assert.isTrue(ObjectUtil.equals(TaskRecordStateEnum.SPZ.getCode(), record.getState()), "任务状态不是审批中");
            // Approval rows come back ordered by level ascending, so the first row without an
            // operator is the lowest pending level.
            List<PatrolTaskRecordApproval> approvalList = patrolTaskRecordApprovalMapper.selectList(
                            Wrappers.lambdaQuery(PatrolTaskRecordApproval.class).eq(PatrolTaskRecordApproval::getTaskRecordId, record.getId())
                    .orderByAsc(PatrolTaskRecordApproval::getLevel));

            // A row counts as pending while its operator is blank. approve fills in the operator
            // when it records a decision.
            List<PatrolTaskRecordApproval> validApprovalList = approvalList.stream().filter(a -> StringUtils.isBlank(a.getOperator())).collect(Collectors.toList());
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(validApprovalList)) {
                // This skips only this record; any task record ids after this one in the request
                // are still processed.
                continue;
            }
            String userId = approve.getUserId();
            List<UserBindTenantRoleDTO> roles = umsService.listUserBindTenantRole(userId);
            Set<String> roleCodes = roles.stream().map(UserBindTenantRoleDTO::getRoleCode).collect(Collectors.toSet());
            PatrolTaskRecordApproval approval = validApprovalList.get(0);

            String authorizerRoles = approval.getAuthorizerRoles();
            String authorizer = approval.getAuthorizer();

            // A step must name an authorizer or authorizer roles. When it names both, the caller
            // has to pass both checks.
            Assert.isTrue(StringUtils.isNotEmpty(approval.getAuthorizer()) || StringUtils.isNotEmpty(authorizerRoles), "审批权限配置异常");
            if (StringUtils.isNotEmpty(authorizer)) {
                // The caller's user id must occur within the authorizer string.
                Assert.isTrue(authorizer.contains(approve.getUserId()), "用户无权限");
            }
            if (StringUtils.isNotEmpty(authorizerRoles)) {
                // Passes when the comma-separated roles share at least one code with the caller's
                // roles. For example, "R1,R2" checked against {R2,R3} leaves [R2].
                List<String> roleList = new ArrayList<>(Arrays.asList(StringUtil.splitComma(authorizerRoles)));
                roleList.retainAll(roleCodes);
                Assert.notEmpty(roleList, "用户无权限");
            }

            LocalDateTime now = LocalDateTime.now();
            approval.setOperationTime(now);
            approval.setRemark(approve.getRemark());
            approval.setResult(approve.getResult());
            approval.setOperator(approve.getUserId());
            // The stored operator name is the staff name of the user that getUserById returns for
            // the caller in the request's tenant.
            approval.setOperatorName(umsManagerService.getUserById(approve.getTenantId(), approve.getUserId()).getStaffName());
            patrolTaskRecordApprovalMapper.updateById(approval);

            // Only an approving result at the last pending level completes the record. An approval
            // at an earlier level updates only its approval row and the workflow, and leaves the
            // record unchanged.
            if (validApprovalList.size() == 1 && approve.getResult()) {
                // 最后一级审批并审批同意
                record.setState(TaskRecordStateEnum.YWC.getCode());
                record.setOverTime(now);
                // 超期判断
                if (CollUtil.contains(Arrays.asList(TaskStateEnum.WKS.getCode(), TaskStateEnum.JXZ.getCode()), record.getTaskState())) {
                    if (ObjectUtil.isNotNull(record.getEndTime()) && ObjectUtil.isNotNull(record.getDeadLine()) && record.getEndTime().isBefore(now)) {
                        record.setDeadLine(now.plus(LocalDateTimeUtil.between(record.getEndTime(), record.getDeadLine())));
                    }
                }

                // The start and end of the coverage calculation are logged at error level,
                // together with the elapsed milliseconds.
                log.error("{}-任务覆盖度计算开始！data={}", taskRecordId, JSONUtil.toJsonStr(record));
                long start = System.currentTimeMillis();
                // 计算覆盖度
                patrolTaskRecordService.calculateCoverRate(record);
                log.error("{}-任务覆盖度计算结束！覆盖度={}，耗时{}ms.", taskRecordId, record.getCoverRate(), DateUtil.spendMs(start));
                patrolTaskRecordMapper.updateById(record);

            } else if (BooleanUtils.isFalse(approval.getResult())) {
                // 审批不同意，清空待审批数据
                record.setState(TaskRecordStateEnum.DWC.getCode());
                if (CollUtil.contains(Arrays.asList(TaskStateEnum.WKS.getCode(), TaskStateEnum.JXZ.getCode()), record.getTaskState())) {
                    if (ObjectUtil.isNotNull(record.getEndTime()) && record.getEndTime().isBefore(now)) {
                        record.setOverState(true);
                        record.setTaskState(TaskStateEnum.YCS.getCode());
                        if (ObjectUtil.isNotNull(record.getDeadLine())) {
                            record.setDeadLine(now.plus(LocalDateTimeUtil.between(record.getEndTime(), record.getDeadLine())));
                        }
                    }
                }
                patrolTaskRecordMapper.updateById(record);
                // The whole chain is reset, not only the rejected step. Every approval row is
                // deleted and inserted again as a copy without id, result, operator, operator
                // name, operation time, remark or timestamps, so approval starts again from the
                // lowest level.
                Set<String> approvalIds = CollStreamUtil.toSet(approvalList, PatrolTaskRecordApproval::getId);
                if (CollUtil.isNotEmpty(approvalIds)) {
                    patrolTaskRecordApprovalMapper.deleteBatchIds(approvalIds);
                }
                List<PatrolTaskRecordApproval> approvals = approvalList.stream().map(ap -> {
                    PatrolTaskRecordApproval recordApproval = new PatrolTaskRecordApproval();
                    BeanUtils.copyProperties(ap, recordApproval,
                            "id",
                            "result",
                            "operator",
                            "operatorName",
                            "operationTime",
                            "remark",
                            "createTime",
                            "updateTime"
                    );
                    return recordApproval;
                }).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(approvals)) {
                    approvals.forEach(patrolTaskRecordApprovalMapper::insert);
                }
            }

            // 调起工作流
            try {
                // The workflow task is completed for every record that passed the checks, whatever
                // the level or result. The audit status is 1 for approval and 0 for rejection. The
                // caller's user id is passed as is, without the staff lookup that operate uses.
                ProcessInstanceDetailDTO dto = flowableService.get(record.getProcessInstanceId());
                TaskInstanceDTO task = dto.getTasks().get(0);
                TaskInstanceCompleteDTO completeDTO = new TaskInstanceCompleteDTO();
                completeDTO.setAllowOtherCompleteUserId(true);
                completeDTO.setId(task.getId());
                completeDTO.setProcessInstanceId(record.getProcessInstanceId());
                completeDTO.setCompleteUserId(approve.getUserId());
                Map<String, Object> variables = new HashMap<>(0);
                variables.put(processDefinitionAuditStatusVariable, approve.getResult() ? 1 : 0);
                variables.put(processDefinitionRoleCodeVariable,"ZHSW_XCGL");
                completeDTO.setVariables(variables);
                flowableService.complete(record.getTenantId(), completeDTO);
            } catch (Exception e) {
                // Workflow errors are logged and swallowed, so the approval and record changes
                // above are kept.
                log.error("flowable----操作异常,{}", e.getMessage());
            }
            // SP is logged last. operate does not complete a workflow task for SP, so the task is
            // not completed a second time.
            this.operate(record.getTenantId(), approve.getUserId(), record.getId(), PatrolTaskRecordOperationEnum.SP, approve.getResult(), approve.getRemark());
        }
    }

    @Override
    public Boolean hasApproval(String taskRecordId) {
        // True when the record has at least one approval row, whether pending or decided.
        return 0 != patrolTaskRecordApprovalMapper.selectCount(Wrappers.lambdaQuery(PatrolTaskRecordApproval.class)
                .eq(PatrolTaskRecordApproval::getTaskRecordId, taskRecordId));
    }

    /**
     * Resolves a caller by user id or staff id from the tenant's full user list and takes the
     * first match. operate uses it for the workflow start and completion user ids.
     */
    private UserStaffDetailDTO getStaffByUserOrStaffId(String tenantId, String userIdOrStaffId) {
        List<UserStaffDetailDTO> userList = umsManagerService.usersByTenantId(tenantId);
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(userList)) {
            List<UserStaffDetailDTO> users = userList.stream().filter(a -> a.getId().equals(userIdOrStaffId) || ObjectUtil.equals(a.getStaffId(), userIdOrStaffId)).collect(Collectors.toList());
            // Returns an empty DTO, not null, when nothing matches, so callers get a null id
            // instead of an exception. Like the lookup in operate, a user with a null staff id
            // is matched by user id only.
            return org.apache.commons.collections4.CollectionUtils.isNotEmpty(users) ? users.get(0) : new UserStaffDetailDTO();
        }
        return new UserStaffDetailDTO();
    }
}
