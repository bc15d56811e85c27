package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.MaintenanceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.OverStatusStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskPatrolTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    private final Logger logger = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolTaskObjectService taskObjectService;

    @Autowired
    private PatrolJobObjectMapper jobObjectMapper;

    @Resource
    private PatrolCustomFormService customFormService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;

    @Autowired
    private DataPermissionService dataPermissionService;


    /**
     * Pages task object rows for the login staff. Tenant id and staff id are required, else
     * IllegalArgumentException.
     */
    @Override
    public Page<TaskPageDTO> objectPage(TaskRecordPageSearch search) {
        if (StringUtils.isEmpty(search.getTenantId()) || StringUtils.isEmpty(search.getStaffId())) {
            logger.error("\u672a\u767b\u5f55");
            throw new IllegalArgumentException("请先登录");
        }
        String tenantId = search.getTenantId();
        Page<TaskPageDTO> resultData = new Page<>();
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        // Users are grouped by staff id and every lookup takes the first entry, so when several
        // users share a staff id only the first one's name and org are used.
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        List<String> userIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getUserName())) {
            // A name filter that matches nobody returns an empty page at once, since querying with
            // an empty id list would otherwise mean no filter.
            userIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getUserName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if (CollUtil.isEmpty(userIds)) {
                log.error("\u5de1\u67e5\u4eba\u67e5\u8be2\u4e3a\u7a7a");
                return resultData;
            }
        }
        List<String> creatorIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getCreateByName())) {
            creatorIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getCreateByName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if (CollUtil.isEmpty(creatorIds)) {
                log.error("\u521b\u5efa\u4eba\u67e5\u8be2\u4e3a\u7a7a");
                return resultData;
            }
        }
        // Restricting to one job object is done by turning it into the set of record ids that
        // contain it; none found means an empty result.
        if (StringUtils.hasText(search.getJobObjectId())) {
            List<String> recordIds = taskObjectService.getRecordIdsByJobObjectId(Sets.newHashSet(search.getJobObjectId()));
            if (CollUtil.isEmpty(recordIds)) {
                log.error("\u4f5c\u4e1a\u5bf9\u8c61\u67e5\u8be2\u4e3a\u7a7a");
                return resultData;
            }
            search.setIdList(recordIds);
        }
        List<String> staffIdList = Lists.newArrayList();
        if (StringUtils.hasText(search.getKeyWordApp())) {
            // Unlike the filters above, an app keyword matching no staff does not stop the query;
            // an empty list is passed on and its meaning is decided by the mapper.
            staffIdList = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        // 根据staffId获取其归属组织id
        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getStaffId(), Lists.newArrayList()).get(0);
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        // The login staff's org, or its department when the org is blank, is widened to the ids
        // returned for it; an empty set leaves the search's orgIds unchanged.
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(tenantId, orgId);
        if (CollUtil.isNotEmpty(orgIds)) {
            search.setOrgIds(orgIds);
        }
        Set<String> divisionIds = Sets.newHashSet();
        // Each chosen division is expanded to the ids returned under it, and the union replaces
        // the original list.
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null)));
            search.setDivisionIds(divisionIds);
        }
        // Department data permission is applied to the search after all other filters are set,
        // just before the query.
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        // current and size are narrowed to int for the page request.
        IPage<TaskPageDTO> record = baseMapper.objectPage(new Page<>(search.getCurrent().intValue(), search.getSize().intValue()), search, search.getStaffId(), userIds, creatorIds, staffIdList);
        if (CollUtil.isNotEmpty(record.getRecords())) {
            Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId, CollStreamUtil.toSet(record.getRecords(), TaskPageDTO::getTaskObjectId));
            //获取全部自建表单
            Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
            //获取所有作业对象
            Set<String> jobObjectIds = CollStreamUtil.toSet(record.getRecords(), TaskPageDTO::getJobObjectId);
            // Deleted job objects are included so older records still show a name; toMap throws on
            // duplicate ids.
            Map<String, PatrolJobObject> jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
            // 填充dto
            for (TaskPageDTO v : record.getRecords()) {
                if (StringUtils.hasText(v.getUserId()) && aUserMap.containsKey(v.getUserId())) {
                    v.setUserName(aUserMap.get(v.getUserId()).get(0).getStaffName());
                    v.setOrgName(aUserMap.get(v.getUserId()).get(0).getOrgName());
                }
                if (StringUtils.hasText(v.getJobObjectId()) && jMap.containsKey(v.getJobObjectId())) {
                    v.setJobObjectName(jMap.get(v.getJobObjectId()).getName());
                }
                List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
                // customForms is set only for rows that have task object forms; forms whose custom
                // id is unknown to the form map are left out.
                if (patrolTaskObjectFormMap.containsKey(v.getTaskObjectId())) {
                    List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(v.getTaskObjectId());
                    for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                        if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                            CustomFormInfoDTO customFormInfoDTO = new CustomFormInfoDTO();
                            customFormInfoDTO.setId(patrolTaskObjectForm.getId());
                            customFormInfoDTO.setFormId(patrolTaskObjectForm.getCustomId());
                            customFormInfoDTO.setFormName(patrolTaskObjectForm.getCustomName());
                            customFormInfoDTO.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                            customFormInfoDTO.setDataJson(patrolTaskObjectForm.getDataJson());
                            customFormInfos.add(customFormInfoDTO);
                        }
                    }
                    v.setCustomForms(customFormInfos);
                }
            }
        }
        // Only total, size and records are copied to the result; the current page number is not.
        resultData.setTotal(record.getTotal());
        resultData.setSize(record.getSize());
        resultData.setRecords(record.getRecords());
        return resultData;
    }

    /**
     * 任务明细
     */
    @Override
    public TaskDetailDTO getDetail(String tenantId, String userId, String id, String coordType) {
        // Public detail call always passes false for the flag.
        return getDetail(tenantId, userId, id, false, coordType);
    }


    /**
     * Builds a page row from a record using preloaded lookup maps; an id absent from a map leaves
     * that field unset.
     */
    private TaskPageDTO toDTO(PatrolTaskRecord tRecord, Map<String, BusinessTypeInfoDTO> typeMap,
                              Map<String, List<PatrolTaskObject>> toMap, Map<String, List<UserStaffDetailDTO>> aUserMap, Map<String, PatrolJobObject> jMap,
                              Map<String, PatrolTaskConfig> taskConfigMap, Map<String, String> divisionMap, Map<String, String> orgMap, Map<String, PatrolJobObjectType> smallTypeMap) {
        TaskPageDTO dto = new TaskPageDTO();
        BeanUtils.copyProperties(tRecord, dto);
        // Unknown patrol type gives an empty name rather than null.
        dto.setPatrolTypeName(TaskPatrolTypeEnum.findByKey(dto.getPatrolType()) == null ? "" : TaskPatrolTypeEnum.findByKey(dto.getPatrolType()).getValue());
        dto.putState(TaskRecordStateEnum.findByKey(tRecord.getState()));
        dto.putTaskState(TaskStateEnum.findByKey(tRecord.getTaskState()));
        dto.putMinPatrolDurationUnit(PatrolDurationUnitEnum.findByKey(tRecord.getMinPatrolDurationUnit()));
        // 任务类型名称
        if (typeMap.containsKey(dto.getBusinessTypeId())) {
            dto.setBusinessTypeName(typeMap.get(dto.getBusinessTypeId()).getName());
        }
        // 巡查人信息
        if (aUserMap.containsKey(dto.getUserId())) {
            dto.setUserName(aUserMap.get(dto.getUserId()).get(0).getStaffName());
            dto.setOrgName(aUserMap.get(dto.getUserId()).get(0).getOrgName());
        }

        // 巡查人员信息
        if (CollUtil.isNotEmpty(tRecord.getStaffs())) {
            for (PatrolStaffDTO staff : tRecord.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).get(0).getStaffName());
                    // Unit name is filled only for staff found among users; staff names are joined
                    // without duplicates in set order.
                    staff.setUnitName(orgMap.get(staff.getUnitId()));
                }
            }
            dto.setStaffList(tRecord.getStaffs());
            dto.setStaffNames(String.join(",", CollStreamUtil.toSet(tRecord.getStaffs(), PatrolStaffDTO::getStaffName)));
        }

        if (aUserMap.containsKey(dto.getCreateBy())) {
            dto.setCreateByName(aUserMap.get(dto.getCreateBy()).get(0).getStaffName());
        }

        // 巡查任务配置状态
        if (StringUtils.hasText(dto.getTaskConfigId()) && taskConfigMap.containsKey(dto.getTaskConfigId())) {
            dto.setTaskConfigState(taskConfigMap.get(dto.getTaskConfigId()).getConfigState());
            dto.setTaskConfigStateName(ConfigStateEnum.findValueByKey(dto.getTaskConfigState()));
        }

        // 维护属性
        if (dto.getMaintenanceType() != null) {
            // A maintenance type with no matching enum value throws here.
            dto.setMaintenanceTypeStr(MaintenanceTypeEnum.findByKey(dto.getMaintenanceType()).getValue());
        }

        // 作业对象信息
        if (MapUtil.isNotEmpty(jMap) && toMap.containsKey(dto.getId())) {
            List<PatrolTaskObject> taskObjects = toMap.get(dto.getId());
            List<TaskObjectDetailDTO> objectInfos = Lists.newArrayList();
            for (PatrolTaskObject t : taskObjects) {
                TaskObjectDetailDTO dto1 = new TaskObjectDetailDTO();
                if (jMap.containsKey(t.getJobObjectId())) {
                    dto1.setId(jMap.get(t.getJobObjectId()).getId());
                    dto1.setTaskRecordId(t.getTaskRecordId());
                    dto1.setJobObjectTypeId(t.getJobObjectSmallType());
                    dto1.setJobObjectId(t.getJobObjectId());
                    dto1.setJobObjectName(jMap.get(t.getJobObjectId()).getName());
                    dto1.setJobObjectCode(jMap.get(t.getJobObjectId()).getCode());
                    dto1.setIsOver(t.getIsOver());
                    dto1.putCoverRate(t.getCoverRate());
                    if (smallTypeMap.containsKey(t.getJobObjectSmallType())) {
                        dto1.putCoverComplianceValue(smallTypeMap.get(t.getJobObjectSmallType()).getCoverComplianceValue());
                    }
                    objectInfos.add(dto1);
                }
            }
            dto.setObjectInfos(objectInfos);
        } else {
            // 无作业对象信息时，仅保留完成情况与覆盖率
            List<PatrolTaskObject> taskObjects = toMap.get(dto.getId());
            List<TaskObjectDetailDTO> objectInfos = Lists.newArrayList();
            if (CollUtil.isNotEmpty(taskObjects)) {
                for (PatrolTaskObject t : taskObjects) {
                    TaskObjectDetailDTO dto1 = new TaskObjectDetailDTO();
                    dto1.setIsOver(t.getIsOver());
                    dto1.putCoverRate(t.getCoverRate());
                    if (smallTypeMap.containsKey(t.getJobObjectSmallType())) {
                        dto1.putCoverComplianceValue(smallTypeMap.get(t.getJobObjectSmallType()).getCoverComplianceValue());
                    }
                    objectInfos.add(dto1);
                }
            }
            dto.setObjectInfos(objectInfos);
        }

        if (CollUtil.isNotEmpty(dto.getObjectInfos())) {
            dto.setTotalObject(dto.getObjectInfos().size());
            // An object counts as finished only when isOver is 1 and, if its small type has a
            // compliance value, its cover rate is at least that value; with no compliance value,
            // isOver alone decides. Example: rate 0.8 against compliance 0.9 is not finished.
            final List<TaskObjectDetailDTO> list = dto.getObjectInfos().stream()
                    .filter(a -> a.getIsOver() != null && a.getIsOver() == 1)
                    .filter(a -> ObjectUtil.isNull(a.getCoverComplianceValue()) || ObjectUtil.isNotNull(a.getCoverRate()) && a.getCoverRate().compareTo(a.getCoverComplianceValue()) >= 0)
                    .collect(Collectors.toList());
            dto.setFinishObject(list.size());
        }
        if (StrUtil.isNotBlank(dto.getDivisionId())) {
            dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
        }
        // Schedule reads finished/total, such as "3/5"; with no object infos both sides default to
        // 0, giving "0/0".
        dto.setSchedule(StrUtil.join("/", ObjectUtil.defaultIfNull(dto.getFinishObject(), 0), ObjectUtil.defaultIfNull(dto.getTotalObject(), 0)));
        dto.setOverStateName(BooleanUtil.isTrue(dto.getOverState()) ? OverStatusStatusEnum.TRUE.getValue() : OverStatusStatusEnum.FALSE.getValue());
        // orgName is always replaced from orgMap at the end, overwriting the name set from the
        // patrol user, and becomes null when the org id is not in the map.
        dto.setOrgName(orgMap.get(dto.getOrgId()));
        return dto;
    }


}
