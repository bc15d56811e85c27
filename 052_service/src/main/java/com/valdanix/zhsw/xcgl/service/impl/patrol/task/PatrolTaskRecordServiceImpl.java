package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.approval.PatrolTaskRecordApprovalMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.device.ui.api.IApplicationFormService;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.approval.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordTransmitService;
import com.valdanix.zhsw.xcgl.service.api.sms.ISendAliSmsService;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;
import com.valdanix.zhsw.xcgl.service.common.PushMsgService;
import com.valdanix.zhsw.xcgl.service.kafka.deviceStatus.DeviceStatusKafkaProducer;
import com.valdanix.zhsw.xcgl.util.GpsUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {
    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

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
    private UmsManagerService umsManagerService;

    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;

    @Resource
    private ISendAliSmsService smsService;

    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;

    @Resource
    private IApplicationFormService applicationFormService;

    @Autowired
    private DeviceStatusKafkaProducer deviceStatusKafkaProducer;

    @Resource
    private IJcssService jcssService;

    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;

    @Autowired
    private PatrolTaskConfigStaffRelationService taskConfigStaffRelationService;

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

    @Autowired
    private PatrolJobObjectSetService patrolJobObjectSetService;
    @Autowired
    private PatrolTaskConfigObjectService patrolTaskConfigObjectService;
    @Autowired
    private PatrolTaskObjectStandardService taskObjectStandardService;
    @Autowired
    private PatrolTaskRecordTransmitService taskRecordTransmitService;
    @Resource
    private IDeviceEntityService deviceEntityService;

    @Autowired
    private GpsUtils gpsUtils;
    @Autowired
    private CacheManagerService cacheManagerService;
    @Value("${sync.jobObject.patrolTimes:2}")
    private Integer patrolTimes;

    /**
     * Saves the task record, then replaces its staff relations wholesale: existing relations are
     * deleted first, so calling this again with a new staff list does not leave duplicates.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genTaskRecord(PatrolTaskRecord patrolTaskRecord) {
        saveOrUpdate(patrolTaskRecord);
        // Runs after saveOrUpdate because a new record only has its id once it is saved.
        taskRecordStaffRelationService.deleteByTaskRecordId(patrolTaskRecord.getId());
        // A null or empty staff list leaves the record with no staff relations after the delete
        // above.
        if (CollUtil.isNotEmpty(patrolTaskRecord.getStaffs())) {
            List<PatrolTaskRecordStaffRelation> relations = patrolTaskRecord.getStaffs().stream().map(s -> {
                PatrolTaskRecordStaffRelation relation = new PatrolTaskRecordStaffRelation();
                relation.setTenantId(patrolTaskRecord.getTenantId());
                relation.setTaskRecordId(patrolTaskRecord.getId());
                relation.setStaffId(s.getStaffId());
                relation.setUnitId(s.getUnitId());
                relation.setPhone(s.getPhone());
                return relation;
            }).collect(Collectors.toList());
            taskRecordStaffRelationService.saveBatch(relations);
        }

        // Logs the creation operation last, so it is only recorded within the same transaction as
        // the record and its staff.
        patrolTaskRecordOperationService.operate(patrolTaskRecord.getTenantId(), patrolTaskRecord.getCreateBy(), patrolTaskRecord.getId(), PatrolTaskRecordOperationEnum.CJ);
    }

    /**
     * Sends the third-party push first and then the SMS. An exception from the push stops the SMS
     * from being sent.
     */
    @Override
    public void pushMessage(PatrolTaskRecord taskRecord, String msg, String type) {
        pushMsgService.sendThirdMessage(taskRecord, msg, type);
        sendSmsMessage(taskRecord);
    }

    /**
     * Closes out the given task records: unfinished task objects are marked not-completed and
     * their cached trajectory statistics are cleared. An empty id set yields an empty IN clause in
     * both queries.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateTaskObjectOver(Set<String> taskRecordIds) {
        // 1.任务计划对象数据变更
        taskObjectService.update(Wrappers.lambdaUpdate(PatrolTaskObject.class).set(PatrolTaskObject::getIsOver, TaskObjectOverStateEnum.WWC.getCode()).in(PatrolTaskObject::getTaskRecordId, taskRecordIds)
                .eq(PatrolTaskObject::getIsOver, TaskObjectOverStateEnum.JXZ.getCode()));
        // Redis deletes are not part of the database transaction, so a rollback after this point
        // leaves the keys already removed.
        List<PatrolRecord> patrolRecordList = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class).in(PatrolRecord::getTaskRecordId, taskRecordIds));
        if (CollUtil.isNotEmpty(patrolRecordList)) {
            for (PatrolRecord patrolRecord : patrolRecordList) {
                // Trajectory cache keys are per task record plus job-object set when a set id is
                // present, otherwise per patrol record id. For example, task record "T1" with set
                // "S1" gives key "T1S1", so every patrol record in that set shares one distance,
                // last-point and duration entry.
                String redisKey = StrUtil.isNotBlank(patrolRecord.getJobObjectSetId()) ? patrolRecord.getTaskRecordId() + patrolRecord.getJobObjectSetId() : patrolRecord.getId();
                // The three deletes must use the same prefixes and key rule as the code that
                // writes these entries, or stale trajectory values stay in Redis after the task
                // ends.
                stringRedisTemplate.delete("GJ_DISTANCE" + redisKey);
                stringRedisTemplate.delete("GJ_LAST_POINT" + redisKey);
                stringRedisTemplate.delete("GJ_DURATION" + redisKey);
            }
        }

    }

    /**
     * Pages task records for one tenant. The tenant's user map is loaded once and reused both to
     * build the filters and to fill names into the results.
     */
    @Override
    public Page<TaskPageDTO> getPage(TaskRecordPageSearch search) {
        String tenantId = search.getTenantId();
        // The tenant id is required because both the user lookup and the query are scoped by
        // tenant.
        Assert.notBlank(tenantId, "租户ID不能为空");
        // 租户下所有user对象
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
        List<String> userIds = Lists.newArrayList();
        List<String> creatorIds = Lists.newArrayList();
        List<String> staffIdList = Lists.newArrayList();

        // Fills userIds, creatorIds and staffIdList from the search and user map. These lists are
        // passed to the mapper as filters, so they must be built before the query.
        buildSearch(search, userIds, creatorIds, staffIdList, aUserMap);

        IPage<PatrolTaskRecord> page = baseMapper.getPage(PageUtils.transferPage(search.getPageable()), search, userIds, creatorIds, staffIdList);
        // Only total, size and records are copied, so the returned page keeps the default current
        // page number rather than the one that was queried.
        Page<TaskPageDTO> resultData = new Page<>();
        resultData.setTotal(page.getTotal());
        resultData.setSize(page.getSize());
        resultData.setRecords(fillData(page.getRecords(), aUserMap));
        return resultData;
    }

    /**
     * Pages task objects with the user name, organization, job object name and filled custom forms
     * attached to each row.
     */
    @Override
    public Page<TaskPageDTO> objectPage(TaskRecordPageSearch search) {
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");
        Page<TaskPageDTO> resultData = new Page<>();
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);

        List<String> userIds = Lists.newArrayList();
        List<String> creatorIds = Lists.newArrayList();
        List<String> staffIdList = Lists.newArrayList();

        buildSearch(search, userIds, creatorIds, staffIdList, aUserMap);

        // Paging here uses the search's current and size directly instead of its pageable, so both
        // must be non-null or intValue throws.
        IPage<TaskPageDTO> record = baseMapper.objectPage(new Page<>(search.getCurrent().intValue(), search.getSize().intValue()), search, search.getStaffId(), userIds, creatorIds, staffIdList);
        if (CollUtil.isNotEmpty(record.getRecords())) {
            // 自定义表单
            Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId, CollStreamUtil.toSet(record.getRecords(), TaskPageDTO::getTaskObjectId));
            // 自定义表单
            Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);

            Set<String> jobObjectIds = CollStreamUtil.toSet(record.getRecords(), TaskPageDTO::getJobObjectId);
            // Job objects are loaded including deleted ones, so rows that point to a removed job
            // object still show its name. Duplicate ids from the mapper would make toMap throw.
            Map<String, PatrolJobObject> jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity()));

            for (TaskPageDTO v : record.getRecords()) {
                // Rows whose user is missing from the tenant's user map keep an empty user name
                // and organization.
                if (StringUtils.hasText(v.getUserId()) && aUserMap.containsKey(v.getUserId())) {
                    v.setUserName(aUserMap.get(v.getUserId()).getStaffName());
                    v.setOrgName(aUserMap.get(v.getUserId()).getOrgName());
                }

                if (StringUtils.hasText(v.getJobObjectId()) && jMap.containsKey(v.getJobObjectId())) {
                    v.setJobObjectName(jMap.get(v.getJobObjectId()).getName());
                }
                List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
                // customForms is set only when the task object has forms. It stays unset, not
                // empty, for objects without any.
                if (patrolTaskObjectFormMap.containsKey(v.getTaskObjectId())) {
                    List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(v.getTaskObjectId());
                    for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                        // Forms whose custom form definition is no longer in the tenant's data are
                        // skipped, because their form JSON cannot be supplied.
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

        resultData.setTotal(record.getTotal());
        resultData.setSize(record.getSize());
        resultData.setRecords(record.getRecords());


        return resultData;
    }

}
