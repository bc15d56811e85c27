package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectStandardMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordApprovalMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.device.ui.api.IApplicationFormService;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.kafka.IProductToKafkaService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectTypeStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolStandardConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.sms.ISendAliSmsService;
import com.valdanix.zhsw.xcgl.service.common.PushMsgService;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {
    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);
    private final Logger logger = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);
    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Resource
    private PatrolJobObjectService jobObjectService;
    @Autowired
    private PatrolJobObjectMapper jobObjectMapper;
    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;
    @Resource
    private PatrolTaskConfigService taskConfigService;
    @Resource
    private PatrolCustomFormService customFormService;
    @Resource
    private PatrolRecordService taskPatrolRecordService;
    @Resource
    private PatrolRecordMapper taskPatrolRecordMapper;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;
    @Resource
    private ISendAliSmsService smsService;
    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;
    @Resource
    private IApplicationFormService applicationFormService;
    @Resource
    private IProductToKafkaService kafkaService;
    @Autowired
    private IZhxtService zhxtService;
    @Resource
    private IJcssService jcssService;
    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;
    @Autowired
    private PatrolStandardConfigService patrolStandardConfigService;
    @Autowired
    private PatrolTaskObjectStandardMapper patrolTaskObjectStandardMapper;
    @Resource
    private PatrolTaskObjectStandardService patrolTaskObjectStandardService;
    @Autowired
    private PatrolTaskConfigStaffRelationService taskConfigStaffRelationService;
    @Autowired
    private PatrolJobObjectTypeFormService patrolJobObjectTypeFormService;
    @Autowired
    private PatrolJobObjectTypeStandardService patrolJobObjectTypeStandardService;
    @Autowired
    private PushMsgService pushMsgService;
    @Autowired
    private PatrolTaskRecordApprovalMapper patrolTaskRecordApprovalMapper;
    @Autowired
    private DataPermissionService dataPermissionService;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private ILbsSDKService lbsSDKService;
    @Resource
    private IDeviceEntityService deviceEntityService;
    private static final String REDIS_KEY_PREFIX = "TASK:CONFIG:";

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genTaskRecord(PatrolTaskRecord taskRecord) {
        // Saving first makes sure the record has its id before the staff relations and the
        // operation log refer to it.
        saveOrUpdate(taskRecord);

        // 执行人处理
        taskRecordStaffRelationService.deleteByTaskRecordId(taskRecord.getId());
        if (CollUtil.isNotEmpty(taskRecord.getStaffs())) {
            List<PatrolTaskRecordStaffRelation> relations = taskRecord.getStaffs().stream().map(x -> {
                PatrolTaskRecordStaffRelation relation = new PatrolTaskRecordStaffRelation();
                relation.setTenantId(taskRecord.getTenantId());
                relation.setTaskRecordId(taskRecord.getId());
                relation.setStaffId(x.getStaffId());
                relation.setUnitId(x.getUnitId());
                relation.setPhone(x.getPhone());
                return relation;
            }).collect(Collectors.toList());
            taskRecordStaffRelationService.saveBatch(relations);
        }
        // The CJ operation is logged on every call, including when saveOrUpdate updated an
        // existing record.
        patrolTaskRecordOperationService.operate(taskRecord.getTenantId()
                , taskRecord.getCreateBy()
                , taskRecord.getId()
                , PatrolTaskRecordOperationEnum.CJ);
    }

    /**
     * 发送第三方消息推送及短信
     *
     * @param taskRecord
     */
    @Override
    public void pushMessage(PatrolTaskRecord taskRecord, String title, String type) {
        pushMsgService.sendThirdMessage(taskRecord, title, type);
        // SMS is sent after the third-party push whatever the push did. An exception from the push
        // means no SMS is sent.
        sendSmsMessage(taskRecord);
    }

    @Override
    public boolean lock(String redisKey) {
        String hashKey = REDIS_KEY_PREFIX + redisKey;
        // The check and the put are two separate Redis calls, not one atomic step. Two callers
        // racing on the same key can both see it absent and both get true. The hash name and the
        // field are the same string, so each lock lives in its own hash under "TASK:CONFIG:" plus
        // the key.
        if (stringRedisTemplate.opsForHash().hasKey(hashKey, hashKey)) {
            return false;
        }
        // The value stored is the raw key without the prefix. Only the field's presence counts as
        // held, and nothing here sets an expiry, so the lock stays until unlock runs.
        stringRedisTemplate.opsForHash().put(hashKey, hashKey, redisKey);
        return true;
    }

    @Override
    public void unlock(String redisKey) {
        String hashKey = REDIS_KEY_PREFIX + redisKey;
        // Unlocking a key that is not held does nothing. Unlock checks only presence, so any
        // caller holding the key string can release a lock taken by another.
        if (stringRedisTemplate.opsForHash().hasKey(hashKey, hashKey)) {
            stringRedisTemplate.opsForHash().delete(hashKey, hashKey);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateTaskObjectOver(String taskRecordId) {
        // Only objects still marked JXZ are moved to WWC. Objects already finished or in another
        // state keep their flag, so running this twice on the same task record changes nothing
        // more.
        taskObjectService.update(Wrappers.<PatrolTaskObject>lambdaUpdate()
                .set(PatrolTaskObject::getIsOver, TaskObjectOverStateEnum.WWC.getCode())
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                .eq(PatrolTaskObject::getIsOver, TaskObjectOverStateEnum.JXZ.getCode())
        );

        List<PatrolRecord> patrolRecordList = taskPatrolRecordService.list(Wrappers.<PatrolRecord>lambdaQuery().eq(PatrolRecord::getTaskRecordId, taskRecordId));
        if (CollUtil.isNotEmpty(patrolRecordList)) {
            for (PatrolRecord patrolRecord : patrolRecordList) {
                // The three per-record Redis keys are plain prefix plus record id with no
                // separator. Removing them here drops the cached distance, last point and duration
                // for every patrol record of this task. These deletes are not part of the database
                // transaction and are not rolled back if it fails.
                stringRedisTemplate.delete("GJ_DISTANCE" + patrolRecord.getId());
                stringRedisTemplate.delete("GJ_LAST_POINT" + patrolRecord.getId());
                stringRedisTemplate.delete("GJ_DURATION" + patrolRecord.getId());
            }
        }
    }

    @Override
    public Page<TaskPageDTO> getPage(TaskRecordPageSearch search) {
        if (StringUtils.isEmpty(search.getTenantId()) || StringUtils.isEmpty(search.getStaffId())) {
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        String tenantId = search.getTenantId();
        Page<TaskPageDTO> resultData = new Page<>();
        List<TaskPageDTO> infos = Lists.newArrayList();

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);

        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        // 执行人/创建人特殊处理
        List<String> userIds = Lists.newArrayList(), creatorIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getUserName())) {
            userIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getUserName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            // A name filter that matches no staff returns an empty page at once rather than
            // querying without the filter. The creator and job-object filters below short-circuit
            // the same way.
            if (CollUtil.isEmpty(userIds)) {
                log.error("巡查人查询为空");
                return resultData;
            }
        }
        if (StringUtils.hasText(search.getCreateByName())) {
            creatorIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getCreateByName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if (CollUtil.isEmpty(creatorIds)) {
                log.error("创建人查询为空");
                return resultData;
            }
        }

        // 对象特殊处理
        if (StringUtils.hasText(search.getJobObjectId())) {
            List<String> recordIds = taskObjectService.getRecordIdsByJobObjectId(Sets.newHashSet(search.getJobObjectId()));
            if (CollUtil.isEmpty(recordIds)) {
                log.error("作业对象查询为空");
                return resultData;
            }
            // The job-object filter narrows the query to task record ids and overwrites any idList
            // the caller set.
            search.setIdList(recordIds);
        }
        // app端关键字查询
        List<String> staffIdList = Lists.newArrayList();
        if (StringUtils.hasText(search.getKeyWordApp())) {
            // Unlike the filters above, an app keyword that matches no staff still runs the query
            // with an empty staff list.
            staffIdList = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        Map<String, PatrolTaskConfig> taskConfigMap = taskConfigService.getTaskConfigMap();
        //前端排序
        String sort = null;
        if (StrUtil.isNotBlank(search.getSort())) {
            String[] s = search.getSort().split(",");
            // Sort must be "field,direction". Only deadLine is mapped to a column, and only asc or
            // desc is accepted. Anything else falls back to the default order. For example,
            // "deadLine,DESC" gives "order by ta.dead_line DESC".
            if (s.length == 2) {
                String f = null;
                if (Objects.equals(s[0], "deadLine")) {
                    f = "dead_line";
                }
                // 排序方向只允许 asc/desc，防止拼接进 SQL
                if (f != null && ("asc".equalsIgnoreCase(s[1]) || "desc".equalsIgnoreCase(s[1]))) {
                    sort = "order by ta." + f + " " + s[1];
                }
            }
        }
        if (sort == null) {
            sort = "order by ta.start_time desc, ta.over_time desc";
        }
        // Sort now holds a ready SQL order-by clause, not the front-end value.
        search.setSort(sort);
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                // Each chosen division is expanded to its descendants, and the union replaces the
                // request's division set.
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null));
            });
            search.setDivisionIds(divisionIds);
        }

        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // Only the first profile for the caller's staffId is used. If the tenant's user list has
        // no profile for that staffId, the default empty list makes get(0) throw
        // IndexOutOfBoundsException, so the caller must appear in usersByTenantId.
        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getStaffId(), Lists.newArrayList()).get(0);
        // The org falls back to the department when the profile has no org id.
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(tenantId, orgId);
        if (CollUtil.isNotEmpty(orgIds)) {
            search.setOrgIds(orgIds);
        }

        if (StrUtil.isNotBlank(search.getOrgParentId())) {
            search.setOrgParentIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgParentId()));
        }
        IPage<PatrolTaskRecord> record = baseMapper.getPage(PageUtils.transferPage(search.getPageable()), search, search.getStaffId(), userIds, creatorIds, staffIdList);
        taskRecordStaffRelationService.transferStaffRelation(record.getRecords());
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);
        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        // 巡查类型
        Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));
        if (CollUtil.isNotEmpty(record.getRecords())) {
            Map<String, List<PatrolTaskObject>> toMap = Maps.newHashMap();
            Map<String, PatrolJobObject> jMap = Maps.newHashMap();
            Set<String> taskRecordIds = CollStreamUtil.toSet(record.getRecords(), PatrolTaskRecord::getId);
            List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.<PatrolTaskObject>lambdaQuery().in(PatrolTaskObject::getTaskRecordId, taskRecordIds));
            if (CollUtil.isNotEmpty(taskObjects)) {
                toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));
                Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
                if (CollUtil.isNotEmpty(jobObjectIds)) {
                    // The lookup includes deleted job objects so that tasks still show objects
                    // removed after the task was created.
                    jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
                }
            }
            for (PatrolTaskRecord tRecord : record.getRecords()) {
                TaskPageDTO dto = toDTO(tRecord, typeMap, toMap, aUserMap, jMap, taskConfigMap, divisionMap, orgMap, smallTypeMap);
                dto.setInspectionAreaName(workElementMap.get(dto.getInspectionArea()));
                if (ObjectUtil.isNotNull(tRecord.getCreateTime())) {
                    dto.setCreateTime(DateUtil.toLocalDateTime(tRecord.getCreateTime()));
                }
                infos.add(dto);
            }
        }
        // The total and size come from the database page even when there are no records to map.
        resultData.setTotal(record.getTotal());
        resultData.setSize(record.getSize());
        resultData.setRecords(infos);
        return resultData;
    }


}
