/*
 * Manages patrol task records: creating them from task configs or request DTOs, paging and listing
 * them with user, org, division and job-object names filled in, building detail views with tracks
 * and case points, and handling submit, transmit, reschedule, reassign and delete along with
 * several statistics queries. Record rows go through the ServiceImpl base mapper, while task
 * objects, forms, standards, staff relations and operation entries go through injected services
 * and mappers. genRecord shows the main creation order: copy config fields, compute deadline, code
 * and task state, save the record and staff relations through genTaskRecord, then write task
 * objects, forms and standards through saveTaskObject, update the config and notify. Redis holds
 * per-key lock fields and per-patrol-record track values that updateTaskObjectOver deletes.
 */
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
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.BooleanUtil;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.MaintenanceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.OverStatusStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskPatrolTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskObjectStatisticDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import java.util.Collections;
import cn.hutool.core.lang.Assert;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.jcss.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecordApproval;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.enums.UnifiedExceptionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.util.GeoUtil;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import cn.hutool.json.JSONUtil;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusTypeEnum;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.dto.query.patrol.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.sms.SmsAliSendDto;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.sms.SmsFormWorkEnum;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordYHExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordZpExcelColumnEnum;
import com.valdanix.zhsw.device.enums.application.ApplicationFormTypeEnum;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TaskCountAndOrderCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TimeFacilityIdDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTransmitDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.FloodPatrolStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskRecordDTO;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateNotContainJxzEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTransmitTypeEnum;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.response.patrol.AddObjectWithPatrolDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.GenTaskRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskConfigObjectDetailDTO;
import java.util.Collection;
import cn.hutool.core.text.CharSequenceUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valdanix.cloud.vfs.common.uuid.UUIDGenerator;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolCustomForm;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObjectTypeForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.JobObjectTypeStandardQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStandardSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTaskRecordUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectTypeStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolAbnormalDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStandardConfigDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStandardDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStandardOptionDTO;
import java.io.Serializable;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTaskRecordUpdateDateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordStateStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordStateCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordStateSqlDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordStateStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskRecordCountByBusinessTypeCodeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import java.time.ZoneId;
import java.util.Locale;

/**
 * Spring service for patrol task records. ServiceImpl supplies save, update, getById, listByIds
 * and removeByIds on the record table and exposes the PatrolTaskRecordMapper as baseMapper, which
 * the custom page, count and statistics queries below call directly.
 */
@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {
    /**
     * Two loggers share this class's name; methods use one or the other, so both must be enabled
     * to see all of this service's output.
     */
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
    /**
     * Serves two roles: the lock and unlock hash fields, and the per-patrol-record track keys that
     * updateTaskObjectOver deletes.
     */
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private ILbsSDKService lbsSDKService;
    @Resource
    private IDeviceEntityService deviceEntityService;
    /**
     * lock and unlock both prefix the caller's key with this value to form the hash name and
     * field, so the two methods must keep using the same prefix to address the same lock.
     */
    private static final String REDIS_KEY_PREFIX = "TASK:CONFIG:";

    /**
     * Saves the record and rebuilds its staff assignment. It is the shared save step for
     * genRecord, genTaskRecordByDto and updateRecord; because it runs in one transaction, a
     * failure while writing relations or the operation entry rolls back the record save too.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genTaskRecord(PatrolTaskRecord taskRecord) {
        // Runs first because an insert gives a new record the id that the relation rows and the
        // operation entry below refer to; for an existing id MyBatis-Plus updates instead.
        saveOrUpdate(taskRecord);

        // 执行人处理
        taskRecordStaffRelationService.deleteByTaskRecordId(taskRecord.getId());
        // The old relations were just deleted, so this is a full replace: a record whose staffs
        // list is empty or null ends with no staff relations. Example: stored staff A and B with
        // incoming staff B and C leaves exactly B and C.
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
            // Each relation copies tenant, staff, unit and phone from the incoming staff entry; no
            // lookup against the user directory happens here.
            taskRecordStaffRelationService.saveBatch(relations);
        }
        // Logged as a CJ operation attributed to the record's createBy, including when
        // updateRecord reuses this method for a reassignment.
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
        // sendSmsMessage takes its phone numbers from the record's staffIds and staffs, so callers
        // set the intended recipients on the record before calling, as putData and transmit do; an
        // SMS failure is logged inside it and does not stop the caller.
        pushMsgService.sendThirdMessage(taskRecord, title, type);
        sendSmsMessage(taskRecord);
    }

    @Override
    public boolean lock(String redisKey) {
        String hashKey = REDIS_KEY_PREFIX + redisKey;
        // The field is set only when absent, in one Redis call, so of two callers racing on the
        // same key only one gets true. The hash name and the field are the same string, so each
        // lock lives in its own hash under "TASK:CONFIG:" plus the key.
        // The value stored is the raw key without the prefix. Only the field's presence counts as
        // held, and nothing here sets an expiry, so the lock stays until unlock runs.
        return Boolean.TRUE.equals(stringRedisTemplate.opsForHash().putIfAbsent(hashKey, hashKey, redisKey));
    }

    @Override
    public void unlock(String redisKey) {
        String hashKey = REDIS_KEY_PREFIX + redisKey;
        // Deletes the same name-and-field pair that lock wrote, so a later lock on the key can
        // succeed again; for a key that is not held nothing is removed.
        if (stringRedisTemplate.opsForHash().hasKey(hashKey, hashKey)) {
            stringRedisTemplate.opsForHash().delete(hashKey, hashKey);
        }
    }

    /**
     * setTaskState calls this when a record's deadline has passed: task objects left mid-patrol
     * are put back to not finished and the cached track values of the record's patrol records are
     * dropped.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateTaskObjectOver(String taskRecordId) {
        // Only rows still in JXZ change to WWC; objects already finished or never started keep
        // their state. Example: objects in JXZ, finished and WWC end as WWC, finished and WWC.
        taskObjectService.update(Wrappers.<PatrolTaskObject>lambdaUpdate()
                .set(PatrolTaskObject::getIsOver, TaskObjectOverStateEnum.WWC.getCode())
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                .eq(PatrolTaskObject::getIsOver, TaskObjectOverStateEnum.JXZ.getCode())
        );

        // Keys are GJ_DISTANCE, GJ_LAST_POINT and GJ_DURATION followed by each patrol record id.
        // Redis deletes take effect at once and are not undone if the surrounding transaction
        // later rolls back.
        List<PatrolRecord> patrolRecordList = taskPatrolRecordService.list(Wrappers.<PatrolRecord>lambdaQuery().eq(PatrolRecord::getTaskRecordId, taskRecordId));
        if (CollUtil.isNotEmpty(patrolRecordList)) {
            for (PatrolRecord patrolRecord : patrolRecordList) {
                stringRedisTemplate.delete("GJ_DISTANCE" + patrolRecord.getId());
                stringRedisTemplate.delete("GJ_LAST_POINT" + patrolRecord.getId());
                stringRedisTemplate.delete("GJ_DURATION" + patrolRecord.getId());
            }
        }
    }

    /**
     * Paged task list for the logged-in staff. Name and object filters are resolved to id lists
     * first, the search is enriched with division, permission and org scopes, then one mapper page
     * query runs and each row is converted by toDTO using lookup maps loaded once per call.
     */
    @Override
    public Page<TaskPageDTO> getPage(TaskRecordPageSearch search) {
        // Both tenantId and staffId are required; without either the call fails with
        // IllegalArgumentException before any lookup.
        if (StringUtils.isEmpty(search.getTenantId()) || StringUtils.isEmpty(search.getStaffId())) {
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        String tenantId = search.getTenantId();
        Page<TaskPageDTO> resultData = new Page<>();
        List<TaskPageDTO> infos = Lists.newArrayList();

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        // All users of the tenant are fetched once and reused for every name filter, for the
        // caller's own org and for name lookup in toDTO.
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);

        // Grouped by staffId so a staff id shared by several users maps to a list; lookups below
        // always take the first entry. Users without a staff id are left out.
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        // 执行人/创建人特殊处理
        List<String> userIds = Lists.newArrayList(), creatorIds = Lists.newArrayList();
        // A name filter becomes the staff ids whose name contains the text. Example: text "AB"
        // matches names "ABC" and "XAB". If nothing matches, an empty page is returned at once,
        // without querying records.
        if (StringUtils.hasText(search.getUserName())) {
            userIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getUserName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if (CollUtil.isEmpty(userIds)) {
                log.error("巡查人查询为空");
                return resultData;
            }
        }
        // Same rule for the creator name: no matching staff means an empty page.
        if (StringUtils.hasText(search.getCreateByName())) {
            creatorIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getCreateByName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if (CollUtil.isEmpty(creatorIds)) {
                log.error("创建人查询为空");
                return resultData;
            }
        }

        // 对象特殊处理
        if (StringUtils.hasText(search.getJobObjectId())) {
            // Restricts the query to records that contain the chosen job object by putting their
            // ids in idList; if none contain it the page is empty.
            List<String> recordIds = taskObjectService.getRecordIdsByJobObjectId(Sets.newHashSet(search.getJobObjectId()));
            if (CollUtil.isEmpty(recordIds)) {
                log.error("作业对象查询为空");
                return resultData;
            }
            search.setIdList(recordIds);
        }
        // app端关键字查询
        List<String> staffIdList = Lists.newArrayList();
        // Unlike the two name filters above, a keyword that matches nobody does not end the call:
        // an empty staffIdList is passed on to the mapper.
        if (StringUtils.hasText(search.getKeyWordApp())) {
            staffIdList = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        // Loaded for all configs so toDTO can show each record's config state.
        Map<String, PatrolTaskConfig> taskConfigMap = taskConfigService.getTaskConfigMap();
        //前端排序
        String sort = null;
        // Only a sort of the form "deadLine,asc" or "deadLine,desc" in any case is turned into
        // SQL, mapped to the dead_line column; any other field, a missing direction or extra parts
        // fall back to the default order. Example: "deadLine,DESC" gives "order by ta.dead_line
        // DESC", while "name,asc" gives the default.
        if (StrUtil.isNotBlank(search.getSort())) {
            String[] s = search.getSort().split(",");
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
        // Default order: newest start time first, ties broken by newest over time.
        if (sort == null) {
            sort = "order by ta.start_time desc, ta.over_time desc";
        }
        // The field now holds an SQL fragment instead of the client's value. Running getPage again
        // with the same object would reset it to the default order, because the fragment contains
        // no comma and fails the two-part check.
        search.setSort(sort);
        Set<String> divisionIds = Sets.newHashSet();
        // Each selected division is replaced by the ids returned for it by
        // getDivisionIdsByParentAndLevel with no level, all merged into one set; an original id
        // stays only if that call returns it.
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null));
            });
            search.setDivisionIds(divisionIds);
        }

        // Runs after the division expansion so the permission step sees the final search; what it
        // adds is decided by DataPermissionService.
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // The logged-in staff must be one of the tenant's users with a staff id; otherwise get(0)
        // on the empty default list throws IndexOutOfBoundsException. The staff's orgId is used,
        // or departmentId when orgId is blank.
        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getStaffId(), Lists.newArrayList()).get(0);
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        // orgIds is set only when the lookup returns something, so an empty result leaves any
        // value already on the search untouched.
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(tenantId, orgId);
        if (CollUtil.isNotEmpty(orgIds)) {
            search.setOrgIds(orgIds);
        }

        // orgParentId is widened to the department ids that getDeptIdsByParent returns for it.
        if (StrUtil.isNotBlank(search.getOrgParentId())) {
            search.setOrgParentIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgParentId()));
        }
        // The page request comes from the search's pageable; the staff id and the three resolved
        // id lists are passed beside the search object.
        IPage<PatrolTaskRecord> record = baseMapper.getPage(PageUtils.transferPage(search.getPageable()), search, search.getStaffId(), userIds, creatorIds, staffIdList);
        // Called before toDTO, which reads each record's staffs for names and units.
        taskRecordStaffRelationService.transferStaffRelation(record.getRecords());
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);
        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        // 巡查类型
        Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));
        // Task objects for every record on the page come from one query and job objects from one
        // more, so the per-row conversion makes no further database calls for them.
        if (CollUtil.isNotEmpty(record.getRecords())) {
            Map<String, List<PatrolTaskObject>> toMap = Maps.newHashMap();
            Map<String, PatrolJobObject> jMap = Maps.newHashMap();
            Set<String> taskRecordIds = CollStreamUtil.toSet(record.getRecords(), PatrolTaskRecord::getId);
            List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.<PatrolTaskObject>lambdaQuery().in(PatrolTaskObject::getTaskRecordId, taskRecordIds));
            if (CollUtil.isNotEmpty(taskObjects)) {
                toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));
                Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
                if (CollUtil.isNotEmpty(jobObjectIds)) {
                    // The job object map stays empty when the page has no task objects, which
                    // makes toDTO take its reduced branch for every row.
                    jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
                }
            }
            // inspectionAreaName and createTime are filled here, after toDTO, from the work
            // element map and the record's Date createTime.
            for (PatrolTaskRecord tRecord : record.getRecords()) {
                TaskPageDTO dto = toDTO(tRecord, typeMap, toMap, aUserMap, jMap, taskConfigMap, divisionMap, orgMap, smallTypeMap);
                dto.setInspectionAreaName(workElementMap.get(dto.getInspectionArea()));
                if (ObjectUtil.isNotNull(tRecord.getCreateTime())) {
                    dto.setCreateTime(DateUtil.toLocalDateTime(tRecord.getCreateTime()));
                }
                infos.add(dto);
            }
        }
        // total and size come from the mapper's page; records are the converted DTOs in the
        // mapper's order.
        resultData.setTotal(record.getTotal());
        resultData.setSize(record.getSize());
        resultData.setRecords(infos);
        return resultData;
    }



    /**
     * Paged list with one row per task object rather than per record. Filters are resolved like
     * getPage, but without the client sort, the org-parent filter or the config map; each row gets
     * user, org and job object names and its filled custom forms.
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
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        List<String> userIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getUserName())) {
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
        // Same job-object restriction as getPage: no containing record means an empty page.
        if (StringUtils.hasText(search.getJobObjectId())) {
            List<String> recordIds = taskObjectService.getRecordIdsByJobObjectId(Sets.newHashSet(search.getJobObjectId()));
            if (CollUtil.isEmpty(recordIds)) {
                log.error("\u4f5c\u4e1a\u5bf9\u8c61\u67e5\u8be2\u4e3a\u7a7a");
                return resultData;
            }
            search.setIdList(recordIds);
        }
        // A keyword that matches nobody still runs the query with an empty staff list.
        List<String> staffIdList = Lists.newArrayList();
        if (StringUtils.hasText(search.getKeyWordApp())) {
            staffIdList = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        // 根据staffId获取其归属组织id
        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getStaffId(), Lists.newArrayList()).get(0);
        // Requires the logged-in staff among the tenant's users, like getPage; orgId falls back to
        // departmentId when blank.
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(tenantId, orgId);
        if (CollUtil.isNotEmpty(orgIds)) {
            search.setOrgIds(orgIds);
        }
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null)));
            search.setDivisionIds(divisionIds);
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        // Paging uses current and size from the search directly, so both must be set; intValue
        // narrows them to int.
        IPage<TaskPageDTO> record = baseMapper.objectPage(new Page<>(search.getCurrent().intValue(), search.getSize().intValue()), search, search.getStaffId(), userIds, creatorIds, staffIdList);
        if (CollUtil.isNotEmpty(record.getRecords())) {
            // Forms for all task objects on the page are loaded in one call and keyed by task
            // object id.
            Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId, CollStreamUtil.toSet(record.getRecords(), TaskPageDTO::getTaskObjectId));
            //获取全部自建表单
            Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
            //获取所有作业对象
            Set<String> jobObjectIds = CollStreamUtil.toSet(record.getRecords(), TaskPageDTO::getJobObjectId);
            Map<String, PatrolJobObject> jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
            // 填充dto
            for (TaskPageDTO v : record.getRecords()) {
                // Rows whose user or job object is not found keep the names the mapper returned.
                if (StringUtils.hasText(v.getUserId()) && aUserMap.containsKey(v.getUserId())) {
                    v.setUserName(aUserMap.get(v.getUserId()).get(0).getStaffName());
                    v.setOrgName(aUserMap.get(v.getUserId()).get(0).getOrgName());
                }
                if (StringUtils.hasText(v.getJobObjectId()) && jMap.containsKey(v.getJobObjectId())) {
                    v.setJobObjectName(jMap.get(v.getJobObjectId()).getName());
                }
                List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
                // customForms is set only when the task object has form rows. Rows whose custom
                // form id is missing from the tenant's form map are skipped, so a row can end with
                // an empty list; the form definition comes from that map and the filled data from
                // the row.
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
        // The mapper's DTOs are returned directly after being filled in place.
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
        // Detail without case points: needCase is false, so getResult never calls the case
        // service.
        return getDetail(tenantId, userId, id, false, coordType);
    }


    /**
     * Converts one record to a list row using lookup maps built once by the caller. It reads the
     * record's staffs, so transferStaffRelation must have run on the record first, and it writes
     * staff and unit names into the record's own staff DTOs.
     */
    private TaskPageDTO toDTO(PatrolTaskRecord tRecord, Map<String, BusinessTypeInfoDTO> typeMap,
                              Map<String, List<PatrolTaskObject>> toMap, Map<String, List<UserStaffDetailDTO>> aUserMap, Map<String, PatrolJobObject> jMap,
                              Map<String, PatrolTaskConfig> taskConfigMap, Map<String, String> divisionMap, Map<String, String> orgMap, Map<String, PatrolJobObjectType> smallTypeMap) {
        TaskPageDTO dto = new TaskPageDTO();
        BeanUtils.copyProperties(tRecord, dto);
        // Unknown patrol type keys give an empty name instead of null.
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
            // Executor name and org come from the first user for the staff id; orgName is replaced
            // by the record org's name at the end.
            dto.setUserName(aUserMap.get(dto.getUserId()).get(0).getStaffName());
            dto.setOrgName(aUserMap.get(dto.getUserId()).get(0).getOrgName());
        }

        // 巡查人员信息
        if (CollUtil.isNotEmpty(tRecord.getStaffs())) {
            // Names are written into the record's staff DTOs in place; a staff not in the user map
            // keeps a null name and unit name.
            for (PatrolStaffDTO staff : tRecord.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).get(0).getStaffName());
                    staff.setUnitName(orgMap.get(staff.getUnitId()));
                }
            }
            dto.setStaffList(tRecord.getStaffs());
            // Joined from a set: repeated names appear once and the order is not fixed. Example:
            // two staff both named X and one named Y give "X,Y" or "Y,X".
            dto.setStaffNames(String.join(",", CollStreamUtil.toSet(tRecord.getStaffs(), PatrolStaffDTO::getStaffName)));
        }

        if (aUserMap.containsKey(dto.getCreateBy())) {
            dto.setCreateByName(aUserMap.get(dto.getCreateBy()).get(0).getStaffName());
        }

        // 巡查任务配置状态
        if (StringUtils.hasText(dto.getTaskConfigId()) && taskConfigMap.containsKey(dto.getTaskConfigId())) {
            // Only records whose config is still in the config map get a config state and its
            // name.
            dto.setTaskConfigState(taskConfigMap.get(dto.getTaskConfigId()).getConfigState());
            dto.setTaskConfigStateName(ConfigStateEnum.findValueByKey(dto.getTaskConfigState()));
        }

        // 维护属性
        if (dto.getMaintenanceType() != null) {
            // Assumes every maintenanceType code is in MaintenanceTypeEnum, since findByKey's
            // result is used without a null check.
            dto.setMaintenanceTypeStr(MaintenanceTypeEnum.findByKey(dto.getMaintenanceType()).getValue());
        }

        // 作业对象信息
        if (MapUtil.isNotEmpty(jMap) && toMap.containsKey(dto.getId())) {
            // This branch is chosen when the page has any job objects at all and this record has
            // task objects. Task objects whose job object is missing from jMap are left out here,
            // so totalObject below counts only the found ones.
            List<PatrolTaskObject> taskObjects = toMap.get(dto.getId());
            List<TaskObjectDetailDTO> objectInfos = Lists.newArrayList();
            for (PatrolTaskObject t : taskObjects) {
                TaskObjectDetailDTO dto1 = new TaskObjectDetailDTO();
                // The row id is the job object's id, not the task object's.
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
            // Reached when no job objects were loaded for the page or the record has no task
            // objects. Each task object still yields a row with only its finish state, cover rate
            // and compliance value, so progress counts keep working.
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
            // A task object counts as finished when isOver is 1 and either its type has no
            // compliance value or the cover rate is set and at least that value. Example:
            // compliance 80 with rate 85 counts, rate 75 does not, and a null rate does not when
            // compliance is set.
            final List<TaskObjectDetailDTO> list = dto.getObjectInfos().stream()
                    .filter(a -> a.getIsOver() != null && a.getIsOver() == 1)
                    .filter(a -> ObjectUtil.isNull(a.getCoverComplianceValue()) || ObjectUtil.isNotNull(a.getCoverRate()) && a.getCoverRate().compareTo(a.getCoverComplianceValue()) >= 0)
                    .collect(Collectors.toList());
            dto.setFinishObject(list.size());
        }
        if (StrUtil.isNotBlank(dto.getDivisionId())) {
            dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
        }
        // schedule reads finished/total with 0 for a missing count; a record with two of five
        // objects finished shows "2/5", one with no objects "0/0".
        dto.setSchedule(StrUtil.join("/", ObjectUtil.defaultIfNull(dto.getFinishObject(), 0), ObjectUtil.defaultIfNull(dto.getTotalObject(), 0)));
        dto.setOverStateName(BooleanUtil.isTrue(dto.getOverState()) ? OverStatusStatusEnum.TRUE.getValue() : OverStatusStatusEnum.FALSE.getValue());
        // Overwrites the org name taken from the executor above with the record org's name; it
        // becomes null when orgId is not in orgMap.
        dto.setOrgName(orgMap.get(dto.getOrgId()));
        return dto;
    }

    /**
     * Full detail of one record: display names for states and fields, its task objects with forms,
     * standards, job object data and patrol track, progress counts and per-type statistics.
     * cootyType is the coordinate system used for object geometry and track points.
     */
    @Override
    public TaskDetailDTO getDetail(String tenantId, String userId, String id, Boolean needCase, String cootyType) {
        // Throws IllegalArgumentException when the id is blank or no record exists.
        PatrolTaskRecord taskRecord = getEntityById(id);

        //转换任务记录责任人信息
        taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(taskRecord));

        TaskDetailDTO result = new TaskDetailDTO();
        // Field copy first; the state fields are then overwritten with display names, so
        // result.state holds text, not the code.
        BeanUtils.copyProperties(taskRecord, result);
        if (ObjectUtil.isNotNull(taskRecord.getCreateTime())) {
            result.setCreateTime(DateUtil.toLocalDateTime(taskRecord.getCreateTime()));
        }

        result.setState(TaskRecordStateEnum.findValueByKey(taskRecord.getState()));
        result.setTaskState(TaskStateEnum.findValueByCode(taskRecord.getTaskState()));
        result.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(taskRecord.getMinPatrolDurationUnit()));
        // A record without a config, or whose config is gone, just lacks trigger time, completion
        // count and open state. When the config has a state, that code must exist in
        // TaskConfigStateEnum or requireNonNull throws.
        PatrolTaskConfig taskConfig = taskConfigService.getById(taskRecord.getTaskConfigId());
        if (null != taskConfig) {
            result.setTriggerTime(taskConfig.getTriggerTime());
            result.setOverCount(taskConfig.getOverCount());
            if (taskConfig.getState() != null) {
                result.setConfigOpenState(taskConfig.getState());
                result.setConfigOpenStateName(Objects.requireNonNull(TaskConfigStateEnum.findByKey(taskConfig.getState())).getValue());
            }
        }

        // Business type name, patrol code and job class come from the type map; jobClass later
        // decides which finish-state labels the objects get.
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        if (typeMap.containsKey(result.getBusinessTypeId())) {
            result.setBusinessTypeName(typeMap.get(result.getBusinessTypeId()).getName());
            result.setPatrolCode(typeMap.get(result.getBusinessTypeId()).getPatrolCode());
            result.setJobClass(typeMap.get(result.getBusinessTypeId()).getJobClass());
        }
        if (result.getMaintenanceType() != null) {
            result.setMaintenanceTypeStr(MaintenanceTypeEnum.findByKey(result.getMaintenanceType()).getValue());
        }
        // These maps are loaded once and passed into getResult and the statistics step.
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        Map<String, PatrolJobObjectType> tMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId);
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
        Map<String, String> wMap = umsManagerService.workElementMap(tenantId);
        //责任人
        if (aUserMap.containsKey(result.getUserId())) {
            result.setUserName(aUserMap.get(result.getUserId()).get(0).getStaffName());
            result.setPhone(aUserMap.get(result.getUserId()).get(0).getPhone());
        }
        //责任单位
        if (CollUtil.isNotEmpty(taskRecord.getStaffs())) {
            for (PatrolStaffDTO staff : taskRecord.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).get(0).getStaffName());
                    staff.setUnitName(oMap.get(staff.getUnitId()));
                }
            }
            result.setStaffList(taskRecord.getStaffs());
        }
        if (aUserMap.containsKey(result.getCreateBy())) {
            result.setCreateByName(aUserMap.get(result.getCreateBy()).get(0).getStaffName());
        }
        // Org name is set only when the record has an org id found in the tenant's org map.
        if (StringUtils.hasText(result.getOrgId()) && CollUtil.isNotEmpty(oMap) && oMap.containsKey(result.getOrgId())) {
            result.setOrgName(oMap.get(result.getOrgId()));
        }
        // All task objects of the record within its tenant; an empty list skips the object detail
        // entirely.
        List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, taskRecord.getTenantId())
                .eq(PatrolTaskObject::getTaskRecordId, id)
        );

        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId,CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getId));

        // Every object was queried by this record's id, so the map holds this record's key exactly
        // when at least one task object exists.
        Map<String, List<PatrolTaskObject>> toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));
        if (toMap.containsKey(result.getId())) {
            Map<String, PatrolJobObject> jMap = Maps.newHashMap();
            //处理联查对象
            if (CollUtil.isNotEmpty(taskObjects)) {
                Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
                if (CollUtil.isNotEmpty(jobObjectIds)) {
                    // Job objects are loaded together for all the record's task objects.
                    jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds)
                            .stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
                }
            }
            // Fills objectInfos, including each object's patrol record and track, and may set
            // method on result.
            getResult(tenantId, userId, toMap, result, taskRecord,
                    patrolTaskObjectFormMap, cMap, jMap, tMap, id, needCase, aUserMap, cootyType);
        }
        // A missing inspection area gives a null name.
        result.setInspectionAreaName(wMap.get(result.getInspectionArea()));
        if (CollUtil.isNotEmpty(result.getObjectInfos())) {
            result.setTotalObject(result.getObjectInfos().size());
            // Unlike the list view, finished here means isOver equals 1 only; the cover rate is
            // not checked.
            List<TaskObjectDetailDTO> list = result.getObjectInfos().stream().filter(a -> a.getIsOver() != null && a.getIsOver() == 1).collect(Collectors.toList());
            result.setFinishObject(list.size());
            // Finished objects are grouped by executor name; objects without a user name are left
            // out of the map but still counted.
            result.setMap(list.stream().filter(a -> a.getUserName() != null)
                    .collect(Collectors.toList()).stream().collect(Collectors.groupingBy(TaskObjectDetailDTO::getUserName)));
            // Labels from getResult are replaced by the business type's job class: XJ and YH have
            // their own label sets and anything else, including an unknown type, uses
            // TaskObjectOverStateEnum. Objects with a null isOver keep their earlier label.
            result.getObjectInfos().forEach(l -> {
                if (Objects.nonNull(l.getIsOver())) {
                    if (PatrolBusinessJobClassEnum.XJ.getKey().equals(result.getJobClass())) {
                        l.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(l.getIsOver()));
                    } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(result.getJobClass())) {
                        l.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(l.getIsOver()));
                    } else {
                        l.setIsOverName(TaskObjectOverStateEnum.findValueByKey(l.getIsOver()));
                    }
                }
            });

        }

        // The division name is looked up through the user service only when the record has a
        // division id.
        if (StrUtil.isNotBlank(result.getDivisionId())) {
            String divisionName = umsManagerService.getDivisionNameById(tenantId, result.getDivisionId());
            result.setDivisionName(divisionName);
        }
        //任务对象按照 任务记录、巡查对象类型、表单、作业标准 分组 数据统计
        List<TaskObjectStatisticDTO> statistics = taskObjectMapper.getTaskObjectStatisticByTaskRecordId(tenantId, id);
        // Each statistic row carries comma-joined lists of job object ids, form entries and
        // standard config entries. Job object ids from all rows are gathered first so their codes
        // and names come from one query.
        if (CollUtil.isNotEmpty(statistics)) {
            Map<String, PatrolJobObject> patrolJobObjectMap;
            Set<String> jobObjectIdSet = statistics.stream().flatMap(s -> StrUtil.split(s.getJobObjectIds(), ",").stream()).collect(Collectors.toSet());
            if (CollUtil.isNotEmpty(jobObjectIdSet)) {
                List<PatrolJobObject> patrolJobObjectList = jobObjectMapper.getByIdsWithDeleted(jobObjectIdSet);
                patrolJobObjectMap = CollStreamUtil.toIdentityMap(patrolJobObjectList, PatrolJobObject::getId);
            } else {
                patrolJobObjectMap = Maps.newHashMap();
            }
            result.setObjectData(statistics.stream().map(statistic -> {
                TaskObjectDataDTO dataDTO = new TaskObjectDataDTO();
                dataDTO.setJobObjectTypeId(statistic.getJobObjectTypeId());
                // An unknown type id gives a null type name rather than failing.
                dataDTO.setJobObjectTypeName(tMap.getOrDefault(statistic.getJobObjectTypeId(), new PatrolJobObjectType()).getName());
                if (StrUtil.isNotBlank(statistic.getJobObjectIds())) {
                    List<String> jobObjectIds = StrUtil.split(statistic.getJobObjectIds(), ",");
                    dataDTO.setJobObjects(jobObjectIds.stream().map(jobObjectId -> {
                        TaskObjectDataDTO.JobObjectData jobObjectData = new TaskObjectDataDTO.JobObjectData();
                        jobObjectData.setId(jobObjectId);
                        // Ids that match no job object still appear, with null code and name.
                        PatrolJobObject patrolJobObject = patrolJobObjectMap.getOrDefault(jobObjectId, new PatrolJobObject());
                        jobObjectData.setCode(patrolJobObject.getCode());
                        jobObjectData.setName(patrolJobObject.getName());
                        return jobObjectData;
                    }).collect(Collectors.toList()));
                }
                if (StrUtil.isNotBlank(statistic.getFormIds())) {
                    List<String> formIds = StrUtil.split(statistic.getFormIds(), ",");
                    dataDTO.setCustomForms(formIds.stream().map(formId -> {
                        // Each form entry is id and name joined by an underscore and is split on
                        // every underscore; only exactly two parts make an entry, otherwise a null
                        // element is put in the list. Example: "f1_Daily" gives form f1 named
                        // Daily, while "f1_Daily_A" gives null.
                        List<String> forms = StrUtil.split(formId, "_");
                        if (CollUtil.isNotEmpty(forms) && forms.size() == 2) {
                            TaskObjectDataDTO.CustomFormData customFormData = new TaskObjectDataDTO.CustomFormData();
                            customFormData.setFormId(forms.get(0));
                            customFormData.setFormName(forms.get(1));
                            return customFormData;
                        } else {
                            return null;
                        }
                    }).collect(Collectors.toList()));
                }
                // Standard config entries follow the same id_name rule, with null for anything
                // that does not split into two parts.
                if (StrUtil.isNotBlank(statistic.getConfigIds())) {
                    List<String> configIds = StrUtil.split(statistic.getConfigIds(), ",");
                    dataDTO.setCustomStandards(configIds.stream().map(configId -> {
                        List<String> configs = StrUtil.split(configId, "_");
                        if (CollUtil.isNotEmpty(configs) && configs.size() == 2) {
                            TaskObjectDataDTO.CustomStandardData customStandardData = new TaskObjectDataDTO.CustomStandardData();
                            customStandardData.setConfigId(configs.get(0));
                            customStandardData.setConfigName(configs.get(1));
                            return customStandardData;
                        } else {
                            return null;
                        }
                    }).collect(Collectors.toList()));
                }
                return dataDTO;
            }).collect(Collectors.toList()));
        }
        return result;
    }

    /**
     * Builds one TaskObjectDetailDTO per task object, then attaches each object's patrol record
     * with its track in the requested coordinates. Called only when the record has task objects;
     * it may also set result.method when an object's type needs a scan code.
     */
    private void getResult(String tenantId, String userId, Map<String, List<PatrolTaskObject>> toMap, TaskDetailDTO result, PatrolTaskRecord record, Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap, Map<String, CustomRpcDTO> cMap, Map<String, PatrolJobObject> jMap, Map<String, PatrolJobObjectType> tMap, String id, Boolean needCase,Map<String, List<UserStaffDetailDTO>> aUserMap, String coordType) {
        List<PatrolTaskObject> taskObjects = toMap.get(result.getId());
        result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
        //转换状态
        result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));
        //巡查对象的标准信息
        Map<String, List<PatrolStandardInfoDTO>> patrolTaskObjectStandardMap = patrolTaskObjectStandardService.getMapByTaskObjectId(tenantId, CollStreamUtil.toSet(taskObjects, AbstractBaseModel::getId));
        Set<String> businessIds = Sets.newHashSet();
        List<TaskObjectDetailDTO> taskObjectTrs = Lists.newArrayList();
        for (PatrolTaskObject t : taskObjects) {
            // Business ids of all objects are collected for the case lookup below.
            businessIds.add(t.getBusinessId());
            TaskObjectDetailDTO dto = new TaskObjectDetailDTO();
            BeanUtils.copyProperties(t, dto);

            // An executor id not in the user map leaves userName as copied.
            if (CollUtil.isNotEmpty(aUserMap.get(dto.getUserId()))){
                dto.setUserName(aUserMap.get(dto.getUserId()).get(0).getStaffName());
            }
            //对象的表单信息

            List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
            // Same form filter as objectPage: only forms still present in the tenant's form map
            // are shown, each with its definition and the filled data.
            if (patrolTaskObjectFormMap.containsKey(t.getId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(t.getId());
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
                dto.setCustomForms(customFormInfos);
            }
            if(patrolTaskObjectStandardMap.containsKey(t.getId())) {
                List<PatrolStandardInfoDTO> patrolStandardInfoList = patrolTaskObjectStandardMap.get(t.getId());
                dto.setStandardInfos(patrolStandardInfoList);
            }

            // Objects whose job object is not found keep the copied fields and get no code, name,
            // type, source or location.
            if (jMap.containsKey(t.getJobObjectId())) {
                PatrolJobObject tempJobObject = jMap.get(t.getJobObjectId());
                dto.setJobObjectCode(tempJobObject.getCode());
                dto.setJobObjectName(tempJobObject.getName());
                dto.setRelationId(tempJobObject.getFromId());
                dto.setJobObjectTypeId(tempJobObject.getSmallTypeId());

                dto.setJobObjectFromType(tempJobObject.getFromType());
                dto.setFromId(tempJobObject.getFromId());
                dto.setComponentId(tempJobObject.getComponentId());
                // The type name and the scan-code check need the job object's small type to exist
                // in the type map.
                if (StringUtils.hasText(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                    dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                    //如果有对象的对象类型需要扫码，那么任务类型也是需要扫码的
                    if (BooleanUtil.isTrue(tMap.get(dto.getJobObjectTypeId()).getNeedScanCode())) {
                        // Set once any object's type needs a scan code; nothing here resets it, so
                        // one such object is enough for the whole task.
                        result.setMethod("2");
                    }
                }
                // Geometry is converted into the requested coordinate type; fillValid later
                // compares track points against this location.
                dto.setLoc(GisSpaceUtils.getGeometryInfoDto(coordType, tempJobObject.getLoc()));

            }
            // Default label from TaskObjectOverStateEnum; getDetail may relabel by job class.
            dto.setIsOverName(TaskObjectOverStateEnum.findValueByKey(dto.getIsOver()));
            dto.putCoverRate(t.getCoverRate());
            taskObjectTrs.add(dto);
        }
        result.setObjectInfos(taskObjectTrs);

        // 使用案件声明的業務ID找到案件的GPS，然後合并到GPS里面
        Map<String, List<CaseInfoVO>> caseMap = null;
        // Cases are fetched only when needCase is true and there are business ids, in one call
        // with all ids comma-joined, then grouped by their business id. Below, a case joins an
        // object's track when that id equals the record id, a hyphen and the job object id, such
        // as "r1-j9".
        if (BooleanUtils.isTrue(needCase) && !businessIds.isEmpty()) {
            CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
            caseInfoQueryDTO.setBusinessId(org.apache.commons.lang3.StringUtils.join(businessIds ,","));
            List<CaseInfoVO> caseLs = zhxtService.allCaseList(tenantId, userId, caseInfoQueryDTO);
            caseMap = caseLs.stream().collect(Collectors.groupingBy(CaseInfoVO::getBusinessId));
        } else {
            caseMap = Maps.newHashMap();
        }

        for (TaskObjectDetailDTO parentEntry : taskObjectTrs) {
            // One query per object finds the patrol record for this record and job object; objects
            // without one get no patrolRecord.
            PatrolRecord taskPatrolRecord = taskPatrolRecordMapper.getByParam(id, parentEntry.getJobObjectId());
            if (taskPatrolRecord != null) {
                TaskPatrolRecordDetailDTO patrolRecordDetailDTO = new TaskPatrolRecordDetailDTO();
                BeanUtils.copyProperties(taskPatrolRecord, patrolRecordDetailDTO);
                List<GpsDataDTO> gpsData = taskPatrolRecordService.getGps(patrolRecordDetailDTO.getId());
                // Case points are looked up under record id plus hyphen plus job object id; with
                // no match mergeGps returns the track unchanged.
                List<GpsDataDTO> gpsDataList = mergeGps(gpsData, caseMap.get(parentEntry.getTaskRecordId() + "-" + taskPatrolRecord
                        .getJobObjectId()));
                if (CollUtil.isNotEmpty(gpsDataList)) {
                    // lngLat is built only for points with both coordinates, as
                    // "longitude,latitude"; others keep it null. Conversion then fills lngLatDone
                    // from it, and reverse geocoding reads lngLatDone, so those two calls must
                    // stay in that order.
                    gpsDataList.forEach(gps -> {
                        // 组合经纬度
                        if (StrUtil.isNotBlank(gps.getLongitude()) && StrUtil.isNotBlank(gps.getLatitude())) {
                            gps.setLngLat(StrUtil.join(",", gps.getLongitude(), gps.getLatitude()));
                        }
                    });
                    // 经纬度转化
                    lbsSDKService.coordinateConvert(gpsDataList, CoordtypeEnum.gps.getKey(), coordType, GpsDataDTO::getLngLat, GpsDataDTO::setLngLatDone);
                    // 反地址解析
                    lbsSDKService.reverseGeocoding(gpsDataList, coordType, GpsDataDTO::getLngLatDone, GpsDataDTO::setAddress);
                    // 修改轨迹的合规状态
                    this.fillValid(parentEntry, gpsDataList);

                }
                // An empty or null track is still attached as is; only non-empty tracks were
                // converted and checked.
                patrolRecordDetailDTO.setGpsData(gpsDataList);

                patrolRecordDetailDTO.putDurationStr();
                patrolRecordDetailDTO.putDistance();
                patrolRecordDetailDTO.setJobObjectName(parentEntry.getJobObjectName());
                parentEntry.setPatrolRecord(patrolRecordDetailDTO);
            }
        }
    }

    /**
     * Marks each track point valid or not by whether it lies within the object's allowed deviation
     * from its location. Points are left untouched when the object has no location or no point has
     * coordinates.
     */
    @Override
    public void fillValid(TaskObjectDetailDTO parentEntry, List<GpsDataDTO> gpsDataList) {
        // 修改轨迹的合规状态
        Double deviationDistance = parentEntry.getDeviationDistance();
        GeometryInfoDTO geometryInfo = parentEntry.getLoc();
        // 第一步、判断是否填了位置
        if (ObjectUtil.isNull(geometryInfo)) {
            // No location: nothing is marked, so valid keeps whatever it had.
            return;
        }
        String lngLats = geometryInfo.getLngLats();
        // Only points with both longitude and latitude take part in matching.
        List<GpsDataDTO> filterGpsDataList = gpsDataList.stream()
            .filter(gpsData -> StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude()))
            .collect(Collectors.toList());
        if (CollUtil.isEmpty(filterGpsDataList)) {
            return;
        }

        // 如果没有设置偏离距离，直接视作合规
        if (ObjectUtil.isNull(deviationDistance)) {
            // No deviation distance: every point, including those without coordinates, is marked
            // valid.
            gpsDataList.forEach(gpsData -> gpsData.setValid(true));
            return;
        }

        // Coordinates are parsed as doubles, so a non-numeric string throws NumberFormatException.
        // gpsLs keeps the order of filterGpsDataList so indexes line up.
        List<BaseGpsPoint> gpsLs = filterGpsDataList.stream()
            .map(gpsData -> {
                BaseGpsPoint bgp = new BaseGpsPoint();
                bgp.setLongitude(Double.parseDouble(gpsData.getLongitude()));
                bgp.setLatitude(Double.parseDouble(gpsData.getLatitude()));
                return bgp;
            })
            .collect(Collectors.toList());
        // The returned integers are read as positions in the filtered list of the points that
        // match the geometry.
        List<Integer> gpsPositions = GeoUtil.matchLine(lngLats, gpsLs, geometryInfo.getType(), deviationDistance);
        Map<String, Boolean> gpsDataMap = Maps.newHashMap();
        // Example: three filtered points with positions [0, 2] mark the first and third valid and
        // the second not valid. Results are keyed by point id.
        for (int i = 0; i < filterGpsDataList.size(); i ++) {
            if (CollUtil.contains(gpsPositions, i)) {
                gpsDataMap.put(filterGpsDataList.get(i).getId(), true);
            } else {
                gpsDataMap.put(filterGpsDataList.get(i).getId(), false);
            }
        }
        // Points without coordinates are not in the map, so their valid becomes null; points
        // sharing an id share one result.
        gpsDataList.forEach(gpsData -> gpsData.setValid(gpsDataMap.get(gpsData.getId())));
    }

    /**
     * Adds case locations as extra points of a track and sorts the combined list by time. Case
     * points exist only in the returned list.
     */
    private List<GpsDataDTO> mergeGps(List<GpsDataDTO> gpsDataLs, List<CaseInfoVO> caseLs) {
        // No cases: the track list is returned as given, even when null.
        if (CollectionUtils.isEmpty(caseLs)) {
            return gpsDataLs;
        }
        List<GpsDataDTO> ls = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(gpsDataLs)) {
            ls.addAll(gpsDataLs);
        }
        GpsDataDTO g = null;
        String[] lngLat = null;
        for (CaseInfoVO v : caseLs) {
            // Only cases whose geometry is a point with non-blank coordinates are added; other
            // shapes are ignored.
            if (v.getGeoLocationDTO() != null && Objects.equals(v.getGeoLocationDTO().getShapeType(), "point")
                    && org.apache.commons.lang3.StringUtils.isNotBlank(v.getGeoLocationDTO().getLngLats())) {
                // The first two comma parts are taken as longitude and latitude, so "1.5,2.5"
                // gives 1.5 and 2.5; a value without a comma throws
                // ArrayIndexOutOfBoundsException.
                lngLat = v.getGeoLocationDTO().getLngLats().split(",");
                g = new GpsDataDTO();
                // 后续用到ID做连续轨迹，实际数据库中不存在
                g.setId(IdWorker.getIdStr());
                g.setLongitude(lngLat[0]);
                g.setLatitude(lngLat[1]);
                g.setTime(v.getCaseTime());
                g.setCoordtype(v.getGeoLocationDTO().getCoordinateType());
                // extend keeps the case id, so a merged point can be traced back to its case.
                g.setExtend(v.getId());
                ls.add(g);
            }
        }
        // Sorting by time needs a non-null time on every point, track or case; the result is a new
        // list in ascending time.
        return ls.stream().sorted(Comparator.comparing(GpsDataDTO::getTime)).collect(Collectors.toList());
    }

    /**
     * Submits a record. It proceeds only when none of its task objects is WWC or JXZ; otherwise it
     * throws with the JOB_OBJECT_IS_NOT_OVER message and writes nothing. Config-bound records move
     * to SPZ or YWC, RC records are copied into a fresh one, and a TJ operation is logged.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void putData(String tenantId, String userId, String recordId, String address) {
        // Throws for a blank or unknown id before the task object count is checked.
        PatrolTaskRecord taskRecord = this.getEntityById(recordId);
        //如果有未完成的,则不能提交
        if (taskObjectMapper.getCountByParam(recordId, Arrays.asList(TaskObjectOverStateEnum.WWC.getCode(), TaskObjectOverStateEnum.JXZ.getCode())) == 0) {
            // State changes apply only to records created from a config; a record without
            // taskConfigId goes straight to the RC copy check and the operation log.
            if (taskRecord != null && taskRecord.getTaskConfigId() != null) {
                LocalDateTime now = LocalDateTime.now();
                // Rejects submission once the deadline is reached; a null deadline never expires.
                // Example: deadline 10:00 and now 10:05 throws IllegalArgumentException.
                Assert.isTrue(ObjectUtil.isNull(taskRecord.getDeadLine()) || taskRecord.getDeadLine().isAfter(now), "任务状态为“失效”，不允许提交");

                //提交后更新任务配置的完成次数
                PatrolTaskConfig config = taskConfigService.getById(taskRecord.getTaskConfigId());
                if (config != null) {
                    // Completion count: a null count is stored as 0, otherwise it goes up by one,
                    // so 4 becomes 5. This runs before the approval branch, so submissions sent to
                    // approval are counted too.
                    config.setOverCount(Objects.isNull(config.getOverCount()) ? 0:config.getOverCount()+1);
                    taskConfigService.saveOrUpdate(config);
                }
                // With an approval flow the record goes to SPZ and the first approval level is
                // notified; without one it becomes YWC with overTime set to now.
                if (patrolTaskRecordOperationService.hasApproval(taskRecord.getId())) {
                    taskRecord.setState(TaskRecordStateEnum.SPZ.getCode());
                    // 查出审批配置 审批可能存在多级
                    List<PatrolTaskRecordApproval> patrolTaskRecordApprovals = patrolTaskRecordApprovalMapper.selectList(Wrappers.lambdaQuery(PatrolTaskRecordApproval.class)
                            .eq(AbstractBaseModel::getTenantId, tenantId)
                            .eq(PatrolTaskRecordApproval::getTaskRecordId, recordId));
                    // 确定待办消息的接收人员
                    if (CollUtil.isNotEmpty(patrolTaskRecordApprovals)) {
                        List<PatrolStaffDTO> receiveList = Lists.newArrayList();
                        Set<String> receiveIds = Sets.newHashSet();
                        // 取级别最低的审批配置
                        PatrolTaskRecordApproval recordApproval = patrolTaskRecordApprovals.stream().min(Comparator.comparing(PatrolTaskRecordApproval::getLevel, Integer::compareTo)).orElse(null);
                        // The approval with the smallest level is chosen, so levels 2, 1 and 3
                        // pick level 1. Without one, receiveIds stays empty and no message is
                        // sent.
                        if (ObjectUtil.isNotNull(recordApproval)) {
                            // 有审核人员
                            if (StrUtil.isNotBlank(recordApproval.getAuthorizer()) && StrUtil.isNotBlank(taskRecord.getUserId())) {
                                // When the level names an authorizer and the record has an
                                // executor, the message goes to the record's userId with its
                                // phone.
                                PatrolStaffDTO dto = new PatrolStaffDTO();
                                dto.setStaffId(taskRecord.getUserId());
                                dto.setPhone(taskRecord.getPhone());
                                receiveList.add(dto);
                                receiveIds.add(taskRecord.getUserId());
                            } else if (StrUtil.isNotBlank(recordApproval.getAuthorizerRoles())) {
                                // 按审批角色查找人员
                                Set<String> userIds = umsManagerService.listUserIdByRole(tenantId, null, Sets.newHashSet(StrUtil.split(recordApproval.getAuthorizerRoles(), ",")));
                                // Otherwise the level's comma-separated roles are turned into user
                                // ids, then into staff ids, and every such staff becomes a
                                // receiver without a phone.
                                if (CollUtil.isNotEmpty(userIds)) {
                                    Set<String> staffIds = umsManagerService.getStaffIdsByUserIds(Lists.newArrayList(userIds));
                                    receiveIds.addAll(staffIds);
                                    if (CollUtil.isNotEmpty(receiveIds)) {
                                        receiveList.addAll(receiveIds.stream().map(receiveId -> {
                                            PatrolStaffDTO dto = new PatrolStaffDTO();
                                            dto.setStaffId(receiveId);
                                            return dto;
                                        }).collect(Collectors.toList()));
                                    }
                                }
                            }
                        }

                        // Receivers replace the record's staffs and staffIds in memory so
                        // pushMessage and sendSmsMessage address them; this happens before the
                        // record is saved below.
                        if (CollUtil.isNotEmpty(receiveIds)) {
                            taskRecord.setStaffs(receiveList);
                            taskRecord.setStaffIds(Lists.newArrayList(receiveIds));
                            pushMessage(taskRecord, "您有一条待办的" + PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()), StrUtil.join("-", "待办", PatrolTaskRecordEnum.getValueByCode(taskRecord.getType())));
                        }
                    }
                } else {
                    // No approval: the record is finished at once, stamped with the same now used
                    // for the deadline check.
                    taskRecord.setState(TaskRecordStateEnum.YWC.getCode());
                    taskRecord.setOverTime(now);
                }
                // Saved in both branches, then devices of SBWX or SBYH tasks are reported with
                // status 0.
                this.saveOrUpdate(taskRecord);
                changeDeviceStatus(taskRecord, 0);
            }
            //如果是日常任务,复制一份记录
            if (taskRecord != null && TaskConfigTypeEnum.RC.getCode().equals(taskRecord.getType())) {
                //创建新的记录
                TaskDetailDTO newRecord = this.copyRecord(userId, taskRecord);
                // RC records get a fresh DWC copy with reset task objects, and the config's
                // lastRecordId is moved to it. This runs after the save above, so the submitted
                // record keeps its new state.
                PatrolTaskConfig config = taskConfigService.getById(taskRecord.getTaskConfigId());
                if (config != null) {
                    config.setLastRecordId(newRecord.getId());
                    taskConfigService.saveOrUpdate(config);
                }
            }
            // 记录操作
            patrolTaskRecordOperationService.operate(tenantId, userId, recordId, PatrolTaskRecordOperationEnum.TJ);
        } else {
            // Reached when any task object is WWC or JXZ.
            logger.error(UnifiedExceptionEnum.JOB_OBJECT_IS_NOT_OVER.getMessage());
            throw new IllegalArgumentException(UnifiedExceptionEnum.JOB_OBJECT_IS_NOT_OVER.getMessage());
        }
    }


    /**
     * Reports device status changes through Kafka for tasks whose business type has patrol code
     * SBWX or SBYH; other codes do nothing. putData passes 0, and genRecord and updateRecord pass
     * 1.
     */
    private void changeDeviceStatus(PatrolTaskRecord taskRecord, int status) {
        // The record's business type must exist; a null result would fail on getPatrolCode.
        PatrolBusinessType businessType = businessTypeService.getById(taskRecord.getBusinessTypeId());
        if ("SBWX".equals(businessType.getPatrolCode()) || "SBYH".equals(businessType.getPatrolCode())) {
            List<String> deviceIds = baseMapper.getDeviceIdByTaskRecordId(taskRecord.getId());
            List<DeviceUpdateRecordDTO> deviceUpdateRecords = Lists.newArrayList();
            if (CollUtil.isNotEmpty(deviceIds)) {
                deviceIds.forEach(d -> {
                    DeviceUpdateRecordDTO deviceUpdateRecord = new DeviceUpdateRecordDTO();
                    deviceUpdateRecord.setDeviceId(d);
                    deviceUpdateRecord.setStatus(status);
                    // SBWX sets WX as status and relation type, SBYH sets BY. Each update points
                    // back at the record through relationId.
                    if ("SBWX".equals(businessType.getPatrolCode())) {
                        deviceUpdateRecord.setStatusType(DeviceStatusTypeEnum.WX.getKey());
                        deviceUpdateRecord.setRelationType(DeviceStatusTypeEnum.WX.getKey());
                    } else {
                        deviceUpdateRecord.setStatusType(DeviceStatusTypeEnum.BY.getKey());
                        deviceUpdateRecord.setRelationType(DeviceStatusTypeEnum.BY.getKey());
                    }
                    deviceUpdateRecord.setPushTime(LocalDateTime.now());
                    deviceUpdateRecord.setRelationId(taskRecord.getId());
                    deviceUpdateRecord.setTenantId(taskRecord.getTenantId());
                    deviceUpdateRecords.add(deviceUpdateRecord);
                });
                // A Kafka failure is logged and swallowed, so the calling transaction still
                // commits. The message is sent before commit, so a later rollback does not retract
                // it.
                try {
                    kafkaService.sendDeviceChangeToKafka(deviceUpdateRecords);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Creates a fresh DWC copy of a record and its task objects and returns its detail in gps
     * coordinates. Staff relation rows, forms, standards and an operation entry are not created
     * here.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskDetailDTO copyRecord(String userId, PatrolTaskRecord record) {
        // 生成新的任务
        PatrolTaskRecord newRecord = new PatrolTaskRecord();
        // All fields are copied, then id, state and overTime are reset; taskState, deadline and
        // the other times stay as in the source.
        BeanUtils.copyProperties(record, newRecord);
        newRecord.setId(null);
        newRecord.setState(TaskRecordStateEnum.DWC.getCode());
        newRecord.setOverTime(null);
        // The insert assigns the new id that the copied task objects point to.
        this.save(newRecord);
        // 生成新的作业对象
        List<PatrolTaskObject> taskObjects = taskObjectMapper.getListByTaskRecordId(record.getId());
        // Each task object is copied with a new id, WWC state and no data JSON, so the copy starts
        // unfilled.
        List<PatrolTaskObject> newTaskObjects = Lists.newArrayList();
        for (PatrolTaskObject taskObject : taskObjects) {
            PatrolTaskObject newTaskObject = new PatrolTaskObject();
            BeanUtils.copyProperties(taskObject, newTaskObject);
            newTaskObject.setId(null);
            newTaskObject.setTaskRecordId(newRecord.getId());
            newTaskObject.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            newTaskObject.setDataJson(null);
            newTaskObjects.add(newTaskObject);
        }
        taskObjectService.saveBatch(newTaskObjects);
        // Read back with needCase false, in gps coordinates.
        return this.getDetail(newRecord.getTenantId(), userId, newRecord.getId(), CoordtypeEnum.gps.getKey());
    }

    /**
     * Generates the next record for a config at its nextTriggerTime. Steps run in a fixed order:
     * copy config fields, compute times and deadline, code and state, save record and staff
     * through genTaskRecord, save task objects, report devices, update the config, then notify
     * unless the task is already overdue or finished.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genRecord(PatrolTaskConfig config) {

        // nextTriggerTime must be set: it becomes start and trigger time and is the base for the
        // end time and, for XH configs, the deadline.
        LocalDateTime triggerTime = config.getNextTriggerTime();
        Date date = new Date();
        // Loads the config's staff so they are copied into the record and used for relations,
        // notification and the yhPeople flag.
        taskConfigStaffRelationService.transferStaffRelation(Collections.singletonList(config));
        PatrolTaskRecord record = new PatrolTaskRecord();
        // Copies every matching field except id, so the record gets its own id on save.
        BeanUtils.copyProperties(config, record, "id");
        // 有效期时间
        record.setStartTime(triggerTime);
        // 过期时间
        if (Objects.isNull(config.getEndTime())) {
            // Without a config end time, the record ends RateEnum.transferHour(rate, count) hours
            // after the trigger; with one, the copied end time stays.
            record.setEndTime(triggerTime.plusHours(RateEnum.transferHour(config.getRate(), config.getCount())));
        }
        record.setTaskConfigId(config.getId());
        record.setCreateTime(date);
        record.setUpdateTime(date);
        // The valid window keeps the config's own start and end times, separate from the record's
        // start and end.
        record.setStartValidTime(config.getStartTime());
        record.setEndValidTime(config.getEndTime());
        record.setState(TaskRecordStateEnum.DWC.getCode());
        record.setTriggerTime(triggerTime);
        record.setOverState(false);
        record.setIsAuto(false);
        // 计算截止时间（有效期时间 + 窗口期）
        record.setDeadLine(config.getEndTime());
        // The deadline is built in steps: the config end time; for XH configs, trigger plus
        // transferHour(rate, count) hours instead; plus the effective duration in hours; plus 99
        // years if permanent. Example: if the period gives 24 hours and the duration 2, an XH
        // trigger at 08:00 yields a deadline of 10:00 the next day. A non-XH config with no end
        // time leaves it null, which must not meet an effective duration.
        if (config.getType().equals(TaskConfigTypeEnum.XH.getKey())) {
            // 如果是循环任务,则生成单位 + 频率
            record.setDeadLine(triggerTime.plusHours(RateEnum.transferHour(config.getRate(), config.getCount())));
        }
        if (config.getEffectiveDuration() != null && config.getEffectiveDurationUnit() != null) {
            record.setDeadLine(record.getDeadLine().plusHours(RateEnum.transferHour(config.getEffectiveDurationUnit(), config.getEffectiveDuration())));
        }
        // Permanent configs push the deadline 99 years out; the deadline must already be set by an
        // earlier step.
        if (ObjectUtil.equals(config.getIsPermanent(), 1)) {
            record.setDeadLine(record.getDeadLine().plusYears(99L));
        }
        // No staff at all sets yhPeople true.
        if (CollUtil.isEmpty(config.getStaffs())) {
            record.setYhPeople(true);
        }

        // getCode returns null for job classes other than XJ and YH; the code copied from the
        // config is kept then.
        String t = getCode(record);
        record.setCode(ObjectUtil.defaultIfNull(t, record.getCode()));
        // State is computed before saving so it is stored with the record. Past-end or
        // past-deadline times here can push an overdue message or call updateTaskObjectOver, both
        // before any task object exists.
        setTaskState(record);
        // Saves record, staff relations and the CJ entry; the record id exists from here on.
        genTaskRecord(record);
        logger.info("生成任务,内容:{}", record);
        // Needs the id assigned just above.
        saveTaskObject(record);
        logger.info("生成任务作业对象成功");
        config.setLastRecordId(record.getId());

        // Devices are reported with status 1 only after the task objects are saved.
        changeDeviceStatus(record, 1);
        config.setReportTime(triggerTime);
        // The cycle count goes up by one per generated record, starting at 1 when null; 3 becomes
        // 4.
        if (Objects.nonNull(config.getCycleCount())) {
            // 周期循环生成任务计数
            config.setCycleCount(config.getCycleCount() + 1);
        } else {   // 空保护
            config.setCycleCount(1);
        }
        // The config is saved with lastRecordId, reportTime and the cycle count.
        taskConfigService.saveOrUpdate(config);
        logger.error("生成任务后修改任务配置成功,内容:{}", config);

        // No new-task notice for records already YCS or YJS; a YCS record already got its overdue
        // notice from setTaskState.
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(),
                TaskStateEnum.YJS.getCode()), record.getTaskState())) {
            pushMessage(record, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(record.getType()),
                    PatrolTaskRecordEnum.getValueByCode(record.getType()));
        }
    }

    /**
     * Chooses taskState from start, end and deadline against now. Branches are tried in order and
     * the first match wins; when none matches, taskState is left unchanged.
     */
    private void setTaskState(PatrolTaskRecord record) {
        // Example: start tomorrow gives WKS; start yesterday with end tomorrow gives JXZ; a start
        // in the past with no end and no deadline matches nothing and keeps the old state.
        LocalDateTime now = LocalDateTime.now();
        // 无开始结束时间 进行中 / 永久有效 进行中
        if ((ObjectUtil.isNull(record.getStartTime()) && ObjectUtil.isNull(record.getEndTime()))
                || ObjectUtil.equals(record.getIsPermanent(), 1)) {
            // No start and no end, or permanent: JXZ regardless of deadline.
            record.setTaskState(TaskStateEnum.JXZ.getCode());
        } else if (ObjectUtil.isNotNull(record.getStartTime()) && record.getStartTime().isAfter(now)) {
            // 开始时间大于当前时间 未开始
            record.setTaskState(TaskStateEnum.WKS.getCode());
        } else if (ObjectUtil.isNotNull(record.getStartTime()) && ObjectUtil.isNotNull(record.getEndTime())
                && record.getStartTime().isBefore(now) && record.getEndTime().isAfter(now)) {
            // 开始时间 小于当前时间 且 结束时间 大于当前时间 进行中
            record.setTaskState(TaskStateEnum.JXZ.getCode());
        } else if (ObjectUtil.isNotNull(record.getEndTime()) && ObjectUtil.isNotNull(record.getDeadLine())
                && record.getEndTime().isBefore(now) && record.getDeadLine().isAfter(now)) {
            // 结束时间 小于当前时间 且 截止时间 大于当前时间 已超时
            record.setOverState(true);
            // Started, past end but before deadline: overState is set, the state becomes YCS and
            // an overdue message is pushed at once. Example: start 08:00, end 09:00, deadline
            // 11:00 and now 10:00 land here.
            record.setTaskState(TaskStateEnum.YCS.getCode());
            pushMessage(record, "您有一条超时的" + PatrolTaskRecordEnum.getValueByCode(record.getType()) + ",请尽快处理。",
                    StrUtil.join("-", TaskStateEnum.YCS.getValue(), PatrolTaskRecordEnum.getValueByCode(record.getType())));
        } else if (ObjectUtil.isNotNull(record.getDeadLine())
                && record.getDeadLine().isBefore(now)) {
            // 截止时间 小于当前时间  已结束
            record.setTaskState(TaskStateEnum.YJS.getCode());
            // Deadline passed: YJS, and any task object still in JXZ is reset through
            // updateTaskObjectOver. Example: end 08:00, deadline 09:00 and now 10:00 skip the
            // previous branch, which needs the deadline in the future, and land here.
            updateTaskObjectOver(record.getId());
        }
    }

    /**
     * Builds a code from the record's job class, its start day and how many records of that class
     * already start on that day.
     */
    private String getCode(PatrolTaskRecord record) {
        // The business type must exist; its job class selects the prefix.
        PatrolBusinessType p = businessTypeService.getById(record.getBusinessTypeId());
        String type = p.getJobClass();
        TaskRecordPageSearch t = new TaskRecordPageSearch();
        t.setTenantId(record.getTenantId());
        t.setJobClass(type);
        LocalDate date = LocalDate.now();
        // The counting window is the whole start day, from its first to its last instant; with no
        // start time it is today.
        if (ObjectUtil.isNotNull(record.getStartTime())) {
            t.setStartTaskStartTime(DateUtil.formatLocalDateTime(record.getStartTime().with(LocalTime.MIN)));
            t.setEndTaskStartTime(DateUtil.formatLocalDateTime(record.getStartTime().with(LocalTime.MAX)));
            date = record.getStartTime().toLocalDate();
        } else {
            t.setStartTaskStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().with(LocalTime.MIN)));
            t.setEndTaskStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().with(LocalTime.MAX)));
        }
        // The record being generated is not saved yet, so it is not in this count. Example: two XJ
        // records already on the day pass count 2 with prefix XJRW and width 3.
        Integer count = baseMapper.getCount(t);
        if (PatrolBusinessJobClassEnum.XJ.getKey().equals(type)) {
            return CodeGenUtils.getCodeWithDate(date, count, 3, "XJRW");
        } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(type)) {
            return CodeGenUtils.getCodeWithDate(date, count, 3, "YHRW");
        }
        return null;
    }

    /**
     * Sends one SMS to every phone found for the record's staffIds, through the user directory,
     * and its staffs, by their own phone field, naming the creator, the task and its deadline.
     */
    private void sendSmsMessage(PatrolTaskRecord record) {
        Set<String> phones = Sets.newHashSet();
        // 人员
        // 获取人员
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(record.getTenantId());

        // Users without a staff id are dropped; when two users share a staff id the first one is
        // kept.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity(), (a, b) -> a));

        List<String> staffIds = record.getStaffIds();
        if (CollUtil.isNotEmpty(staffIds)) {
            for (String staffId : staffIds) {
                if (CollUtil.isNotEmpty(aUserMap) && aUserMap.containsKey(staffId)) {
                    phones.add(aUserMap.get(staffId).getPhone());
                }
            }
        }

        // 外部人员
        List<PatrolStaffDTO> staffs = record.getStaffs();
        // External staff add their phone directly; the set keeps a number found by both paths only
        // once.
        if (CollUtil.isNotEmpty(staffs)) {
            for (PatrolStaffDTO staff : staffs) {
                phones.add(staff.getPhone());
            }
        }

        // Nothing is sent when no phone was found. Template params are JSON with createStaffName,
        // taskRecordName and deadLine, the last formatted to seconds or empty when there is no
        // deadline.
        if (CollUtil.isNotEmpty(phones)) {
            SmsAliSendDto smsAliSendDto = new SmsAliSendDto();
            smsAliSendDto.setPhones(org.apache.commons.lang3.StringUtils.join(phones, ","));
            smsAliSendDto.setTemplateCode(SmsFormWorkEnum.TASK_RECORD_GENERATE.getCode());
            Map<String, String> params = new HashMap<>(16);
            String createStaffName = "";
            // The creator name stays empty when createBy is not a known staff id.
            if (aUserMap.containsKey(record.getCreateBy())) {
                createStaffName = aUserMap.get(record.getCreateBy()).getStaffName();
            }
            params.put("createStaffName", createStaffName);
            params.put("taskRecordName", record.getName());
            String deadLine = "";
            if (record.getDeadLine() != null) {
                deadLine = record.getDeadLine().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            }
            params.put("deadLine", deadLine);

            smsAliSendDto.setTemplateParam(JSONUtil.toJsonStr(params));
            // Send failures are logged and not thrown, so callers finish normally.
            try {
                smsService.send(smsAliSendDto);
            } catch (Exception e) {
                logger.error("短信发送失败{}", e);
            }
        }
    }

    /**
     * 现有巡检任务，环比
     * @param queryDTO 查询参数
     */
    @Override
    public List<PatrolCountDTO> nowPatrol(NowPatrolQueryDTO queryDTO) {
        // Start, end and time type are required; Hutool Assert throws IllegalArgumentException
        // with the given message.
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
        Assert.isTrue(queryDTO.getTimeType() != null, "时间类型为空");

        List<PatrolCountDTO> list = Lists.newArrayList();

        // 现有所有
        List<PatrolTaskRecord> patrolTaskRecords = baseMapper.queryPatrolCount(queryDTO);
        // State codes 1 and 2 count as pending and 3 and 4 as finished; other codes count in
        // neither.
        long pendingCount = 0;
        long finishCount = 0;
        long lastPendingCount = 0;
        long lastFinishCount = 0;

        if (CollUtil.isNotEmpty(patrolTaskRecords)) {
            pendingCount = patrolTaskRecords.stream().filter(a -> a.getState().equals(1) || a.getState().equals(2)).count();
            finishCount = patrolTaskRecords.stream().filter(a -> a.getState().equals(3) || a.getState().equals(4)).count();
        }

        // 上一时间段
        if (queryDTO.getTimeType().equals(TimeTypeEnum.DAY.getKey())) {
            // DAY: the previous period is the range shifted back one day, with the start moved to
            // 00:00:00 and the end to 23:59:59, which is 86400 seconds minus one. Example: 10:30
            // to 15:00 becomes the previous day from 00:00:00 to 23:59:59. queryDTO is changed in
            // place.
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusDays(1).with(ChronoField.SECOND_OF_DAY, 0)));
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusDays(1).with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
        }
        if (queryDTO.getTimeType().equals(TimeTypeEnum.MONTH.getKey())) {
            // MONTH shifts both ends back one month with the same whole-day snapping.
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusMonths(1).with(ChronoField.SECOND_OF_DAY, 0)));
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusMonths(1).with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
        }
        if (queryDTO.getTimeType().equals(TimeTypeEnum.YEAR.getKey())) {
            // YEAR shifts both ends back one year.
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusYears(1).with(ChronoField.SECOND_OF_DAY, 0)));
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusYears(1).with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
        }
        if (queryDTO.getTimeType().equals(TimeTypeEnum.WEEK.getKey())) {
            // WEEK shifts both ends back one week; any other time type leaves the range unchanged,
            // so the previous-period counts come from the same range.
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusWeeks(1).with(ChronoField.SECOND_OF_DAY, 0)));
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusWeeks(1).with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
        }

        // Same query again with the shifted range.
        List<PatrolTaskRecord> lastPatrolRecords = baseMapper.queryPatrolCount(queryDTO);
        if (CollUtil.isNotEmpty(lastPatrolRecords)) {
            lastPendingCount = lastPatrolRecords.stream().filter(a -> a.getState().equals(1) || a.getState().equals(2)).count();
            lastFinishCount = lastPatrolRecords.stream().filter(a -> a.getState().equals(3) || a.getState().equals(4)).count();
        }

        // 根据状态筛选 如果未选择则全部
        if (queryDTO.getStatus() == null) {
            // No status gives two entries, pending first and then finished; status 1 gives pending
            // only, and any other status gives the finished counts tagged with that status.
            list.add(getPatrolCountDTO(1, pendingCount, lastPendingCount));
            list.add(getPatrolCountDTO(2, finishCount, lastFinishCount));
        } else if (Objects.equals(queryDTO.getStatus(), 1)) {
            list.add(getPatrolCountDTO(queryDTO.getStatus(), pendingCount, lastPendingCount));
        } else {
            list.add(getPatrolCountDTO(queryDTO.getStatus(), finishCount, lastFinishCount));
        }

        return list;

    }

    /**
     * Maps record ids to names for the ids found.
     */
    @Override
    public Map<String, String> idNameMap(Set<String> ids) {
        List<PatrolTaskRecord> list = baseMapper.getListByIds(ids);
        // Returns null, not an empty map, when none of the ids exists.
        if (CollUtil.isEmpty(list)) {
            log.error("巡查任务记录为空:{}", ids);
            return null;
        }
        Map<String, String> map = Maps.newHashMap();
        for(PatrolTaskRecord record : list) {
            map.put(record.getId(), record.getName());
        }
        return map;
    }

    /**
     * Daily trend: one entry per day from start to end with that day's counts against the previous
     * day. Only the DAY time type yields entries; any other type returns an empty list.
     */
    @Override
    public List<PatrolCountDTO> patrolTrend(NowPatrolQueryDTO queryDTO) {
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
        Assert.isTrue(null != queryDTO.getTimeType(), "时间类型为空");
        LocalDateTime startTime = DateUtil.parseLocalDateTime(queryDTO.getStartTime());
        LocalDateTime endTime = DateUtil.parseLocalDateTime(queryDTO.getEndTime());
        // Start must be strictly before end.
        Assert.isTrue(startTime.isBefore(endTime), "开始日期应早于结束日期");
        List<PatrolCountDTO> list = Lists.newArrayList();
        if (TimeTypeEnum.DAY.getKey().equals(queryDTO.getTimeType())) {
            // Steps of one day from the parsed start to the parsed end; each step is then widened
            // to its whole day, so only its date matters.
            List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(queryDTO.getStartTime()),
                    DateUtil.parse(queryDTO.getEndTime()), DateField.DAY_OF_YEAR);
            for (DateTime dateTime : dateTimes) {
                LocalDateTime start = dateTime.toLocalDateTime();
                PatrolCountDTO trendDTO = new PatrolCountDTO();
                trendDTO.setTime(DateUtil.format(start, "yyyy-MM-dd"));
                // queryDTO is rewritten to the step's whole day before each nowPatrol call, and
                // nowPatrol rewrites it again to the previous day, so every step sets it afresh.
                queryDTO.setStartTime(DateUtil.formatLocalDateTime(
                        start.with(ChronoField.SECOND_OF_DAY, 0)));
                queryDTO.setEndTime(DateUtil.formatLocalDateTime(
                        start.with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
                List<PatrolCountDTO> patrolInfoList = nowPatrol(queryDTO);
                if(CollUtil.isEmpty(patrolInfoList)) {
                    trendDTO.setNowCount(0);
                    trendDTO.setLastCount(0);
                }else {
                    // The first entry is used. With no status that is the pending entry, so the
                    // trend shows pending counts; with a status it is that status's entry.
                    PatrolCountDTO warnInfoDTO = patrolInfoList.get(0);
                    trendDTO.setNowCount(warnInfoDTO.getNowCount());
                    trendDTO.setLastCount(warnInfoDTO.getLastCount());
                    trendDTO.setCompareValue(warnInfoDTO.getCompareValue());
                }
                list.add(trendDTO);
            }
        }
        return list;
    }

    /**
     * Unpaged form of getPage with the same name filters and row conversion, but without the
     * job-object filter or client sort.
     */
    @Override
    public List<TaskPageDTO> getList(TaskRecordPageSearch search) {
        // Staff and tenant ids are required.
        if (StringUtils.isEmpty(search.getStaffId()) || StringUtils.isEmpty(search.getTenantId())) {
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        String tenantId = search.getTenantId();

        List<TaskPageDTO> resultData = Lists.newArrayList();
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);

        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId()))
                .collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));

        List<String> userIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getUserName())) {
            userIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getUserName()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if (CollUtil.isEmpty(userIds)) {
                log.error("巡查人查询为空");
                return resultData;
            }
        }

        List<String> creatorIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getCreateByName())) {
            creatorIds = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getCreateByName()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if (CollUtil.isEmpty(creatorIds)) {
                log.error("创建人查询为空");
                return resultData;
            }
        }

        List<String> staffIdList = Lists.newArrayList();
        if (StringUtils.hasText(search.getKeyWordApp())) {
            staffIdList = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }

        Map<String, PatrolTaskConfig> taskConfigMap = taskConfigService.getTaskConfigMap();
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> divisionIds.addAll(
                    umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null)));
            search.setDivisionIds(divisionIds);
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // The logged-in staff must be among the tenant's users, as in getPage.
        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getStaffId(), Lists.newArrayList()).get(0);
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(tenantId, orgId);
        if (CollUtil.isNotEmpty(orgIds)) {
            search.setOrgIds(orgIds);
        }

        if (StrUtil.isNotBlank(search.getOrgParentId())) {
            search.setOrgParentIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgParentId()));
        }

        // All matching records are loaded at once; there is no page limit.
        List<PatrolTaskRecord> record = baseMapper.getList(search, search.getStaffId(), userIds, creatorIds, staffIdList);

        taskRecordStaffRelationService.transferStaffRelation(record);

        Map<String, List<PatrolTaskObject>> toMap = Maps.newHashMap();
        Map<String, PatrolJobObject> jMap = Maps.newHashMap();
        // Task and job objects are loaded in batch only when there are records; otherwise toDTO
        // gets empty maps.
        if (CollUtil.isNotEmpty(record)) {
            // 作业对象
            Set<String> recordIds = CollStreamUtil.toSet(record, PatrolTaskRecord::getId);
            List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .in(PatrolTaskObject::getTaskRecordId, recordIds));
            if (CollUtil.isNotEmpty(taskObjects)) {
                toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));
                Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
                if (CollUtil.isNotEmpty(jobObjectIds)) {
                    jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
                }
            }
        }

        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);
        Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));
        // Each row is converted like getPage, with inspection area and creation time added after
        // toDTO.
        for (PatrolTaskRecord tRecord : record) {
            TaskPageDTO dto = toDTO(tRecord, typeMap, toMap, aUserMap, jMap, taskConfigMap, divisionMap, orgMap, smallTypeMap);
            dto.setInspectionAreaName(workElementMap.get(dto.getInspectionArea()));
            if (ObjectUtil.isNotNull(tRecord.getCreateTime())) {
                dto.setCreateTime(DateUtil.toLocalDateTime(tRecord.getCreateTime()));
            }
            resultData.add(dto);
        }
        return resultData;

    }

    /**
     * Counts records for the same org, division and permission scopes as getPage; name, creator
     * and keyword filters are not resolved into staff ids here.
     */
    @Override
    public Integer count(TaskRecordPageSearch search) {
        if (StringUtils.isEmpty(search.getTenantId()) || StringUtils.isEmpty(search.getStaffId())) {
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(search.getTenantId());
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream()
                .filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));

        // Needs the logged-in staff among the tenant's users; its org, or department when org is
        // blank, sets orgIds.
        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getStaffId(), Lists.newArrayList()).get(0);
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(search.getTenantId(), orgId);
        if (CollUtil.isNotEmpty(orgIds)) {
            search.setOrgIds(orgIds);
        }

        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> divisionIds.addAll(
                    umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null)));
            search.setDivisionIds(divisionIds);
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // The same getCount query getCode uses with a smaller search.
        return baseMapper.getCount(search);
    }

    /**
     * Returns the export column list as JSON name pairs. The ZP task type wins over the job class:
     * type ZP with job class YH still gets the ZP columns; otherwise YH gets its own set and
     * everything else the default.
     */
    @Override
    public String getColumnJson(Integer type, String jobClass) {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        Map<String, String> map = new HashMap<>(16);
        if (null != type && TaskConfigTypeEnum.ZP.getCode().equals(type)) {
            map = TaskRecordZpExcelColumnEnum.getMap();
        }else if (PatrolBusinessJobClassEnum.YH.getKey().equals(jobClass)) {
            map = TaskRecordYHExcelColumnEnum.getMap();
        } else {
            map = TaskRecordExcelColumnEnum.getMap();
        }
        map.forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Finished records for a device: job objects with source type 1 and the device as source id,
     * then their record ids, then getEndRecords. Rows carry only copied record fields, without
     * display names.
     */
    @Override
    public List<TaskDetailDTO> getRecordByDeviceId(String tenantId, String deviceId) {
        List<TaskDetailDTO> res = Lists.newArrayList();
        // from type 1: device
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId,
                1, deviceId);
        // An empty result at either lookup returns an empty list.
        if(CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(
               CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId)
        );
        if(CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        List<PatrolTaskRecord> taskRecords = baseMapper.getEndRecords(taskIds);

        taskRecordStaffRelationService.transferStaffRelation(taskRecords);

        return taskRecords.stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x,dto);
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * Same path as getRecordByDeviceId with source type 2.
     */
    @Override
    public List<TaskDetailDTO> getRecordByFacilityId(String tenantId, String facilityId) {
        List<TaskDetailDTO> res = Lists.newArrayList();
        // from type 2: facility
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId,
                2, facilityId);
        if(CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(
                CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId)
        );
        if(CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        List<PatrolTaskRecord> taskRecords = baseMapper.getEndRecords(taskIds);

        taskRecordStaffRelationService.transferStaffRelation(taskRecords);

        return taskRecords.stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x,dto);
            return dto;
        }).collect(Collectors.toList());
    }
    /**
     * Flood patrol statistics over the records the mapper returns: total, auto and sent counts,
     * on-time and late completions and a completion rate.
     */
    @Override
    public FloodPatrolStatisticDTO floodPatrol(NowPatrolQueryDTO query) {
        FloodPatrolStatisticDTO dto = new FloodPatrolStatisticDTO();
        List<PatrolTaskRecord> taskRecords = baseMapper.floodPatrol(query);
        dto.setTaskTotal(taskRecords.size());
        // Records with a null isAuto count in neither auto nor sent.
        long autoCount = taskRecords.stream().filter(e -> null != e.getIsAuto() && e.getIsAuto().equals(true)).count();
        dto.setAutoCount(Math.toIntExact(autoCount));
        long sendCount = taskRecords.stream().filter(e -> null != e.getIsAuto() && e.getIsAuto().equals(false)).count();
        dto.setSendCount(Math.toIntExact(sendCount));
        // On time means YWC while the task state is JXZ; late means YWC while YCS.
        long onTimeCount = taskRecords.stream().filter(e -> ObjectUtil.equals(e.getState(), TaskRecordStateEnum.YWC.getCode())
                && ObjectUtil.equals(e.getTaskState(), TaskStateEnum.JXZ.getCode())).count();
        dto.setOnTimeCount(Math.toIntExact(onTimeCount));
        long outTimeCount = taskRecords.stream().filter(e -> ObjectUtil.equals(e.getState(), TaskRecordStateEnum.YWC.getCode())
                && ObjectUtil.equals(e.getTaskState(), TaskStateEnum.YCS.getCode())).count();
        dto.setOutTimeCount(Math.toIntExact(outTimeCount));
        // The rate is on-time over all completions times 100, rounded half up to two places.
        // Example: 3 on time and 1 late gives "75.00"; with no completions it is "0".
        dto.setFinishRate((onTimeCount == 0L && outTimeCount == 0L) ? "0" : BigDecimal.valueOf(Double.parseDouble(String.valueOf(onTimeCount)) / (onTimeCount + outTimeCount) * 100).setScale(2, RoundingMode.HALF_UP).toString());
        return dto;
    }

    /**
     * Changes who a record is assigned to and notifies the new staff. transmitInfo.userId is a
     * comma list of staff ids, and the type chooses whether they replace, join or take over from
     * one staff. Relations are rewritten, isTransmit is set, and the detail is returned in gps
     * coordinates.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskDetailDTO transmit(String tenantId,String userId, PatrolTransmitDTO transmitInfo) {
        // The record id is required; the record itself is loaded later and must exist.
        Assert.isTrue(StringUtils.hasText(transmitInfo.getId()), UnifiedExceptionEnum.DATA_ERROR.getMessage());

        // Current assignees, which the type rules below change.
        List<PatrolStaffDTO> staffList = taskRecordStaffRelationService.getStaffsByRecordId(transmitInfo.getId());

        List<PatrolStaffDTO> receiveList = Lists.newArrayList();
        if (StrUtil.isNotBlank(transmitInfo.getUserId())) {
            List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
            Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
            // Each incoming staff id takes its org and phone from the first matching user; unknown
            // ids keep only the id.
            List<PatrolStaffDTO> staffs = StrUtil.split(transmitInfo.getUserId(), ",").stream().map(staffId -> {
                PatrolStaffDTO dto = new PatrolStaffDTO();
                dto.setStaffId(staffId);
                List<UserStaffDetailDTO> staffDetails = aUserMap.getOrDefault(staffId, null);
                if (CollUtil.isNotEmpty(staffDetails)) {
                    dto.setUnitId(staffDetails.get(0).getOrgId());
                    dto.setPhone(staffDetails.get(0).getPhone());
                }
                return dto;
            }).collect(Collectors.toList());
            // ZHP replaces the list, ZP appends, and ZJ removes the entries for
            // transmitInfo.staffId and appends. Example: current [A, B], incoming [C] and staffId
            // B give [C] for ZHP, [A, B, C] for ZP and [A, C] for ZJ. ZP does not check for a
            // staff already present, and an unknown type leaves the list unchanged.
            if (TaskTransmitTypeEnum.ZHP.getCode().equals(transmitInfo.getType())) {
                staffList = staffs;
            } else if (TaskTransmitTypeEnum.ZP.getCode().equals(transmitInfo.getType())) {
                staffList.addAll(staffs);
            } else if (TaskTransmitTypeEnum.ZJ.getCode().equals(transmitInfo.getType())) {
                staffList.removeAll(staffList.stream().filter(staff -> StrUtil.equals(staff.getStaffId(), transmitInfo.getStaffId())).collect(Collectors.toList()));
                staffList.addAll(staffs);
            }
            // Only the incoming staff are notified, not those already assigned.
            receiveList = staffs;
        }
        // Relations are deleted and rewritten from staffList; with no incoming ids the same staff
        // are written back unchanged.
        taskRecordStaffRelationService.deleteByTaskRecordId(transmitInfo.getId());

        List<PatrolTaskRecordStaffRelation> relations = staffList.stream().map(x -> {
            PatrolTaskRecordStaffRelation relation = new PatrolTaskRecordStaffRelation();
            relation.setTaskRecordId(transmitInfo.getId());
            relation.setStaffId(x.getStaffId());
            relation.setUnitId(x.getUnitId());
            relation.setPhone(x.getPhone());
            relation.setTenantId(transmitInfo.getTenantId());
            return relation;
        }).collect(Collectors.toList());

        taskRecordStaffRelationService.saveBatch(relations);

        // 更新状态
        PatrolTaskRecord taskRecord = getEntityById(transmitInfo.getId());
        // isTransmit is stored; the staffs set after the update only direct the notification.
        taskRecord.setIsTransmit(true);
        updateById(taskRecord);
        taskRecord.setStaffs(receiveList);
        // No notice for YCS or YJS records or when nobody new was added.
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), taskRecord.getTaskState())) {
            if(CollUtil.isNotEmpty(receiveList)){
                pushMessage(taskRecord, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()), PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()));
            }
        }
        // The operation type follows the transmit type: ZJ logs ZJJS, ZHP logs ZHP, and anything
        // else ZP.
        patrolTaskRecordOperationService.operate(tenantId, userId, taskRecord.getId(), TaskTransmitTypeEnum.ZJ.getCode().equals(transmitInfo.getType()) ? PatrolTaskRecordOperationEnum.ZJJS : TaskTransmitTypeEnum.ZHP.getCode().equals(transmitInfo.getType()) ? PatrolTaskRecordOperationEnum.ZHP : PatrolTaskRecordOperationEnum.ZP);
        return this.getDetail(transmitInfo.getTenantId(),userId, transmitInfo.getId(), CoordtypeEnum.gps.getKey());
    }

    /**
     * At least one facility id is required.
     */
    @Override
    public List<TaskPageDTO> getTaskRecordByFacilityIds(NowPatrolQueryDTO query) {
        Assert.isTrue(CollUtil.isNotEmpty(query.getFacilityIds()), "设施id为空");
        return baseMapper.getTaskRecordByFacilityIds(query.getTenantId(), query.getFacilityIds());
    }

    @Override
    public List<PatrolTaskTodayCockpitStatisticsDTO> patrolTaskTodayCockpitStatistics(String tenantId, LocalDateTime startTime, LocalDateTime endTime) {
        return baseMapper.patrolTaskTodayCockpitStatistics(tenantId, startTime, endTime);
    }

    /**
     * Paged finished records for a facility: job objects with source type 1 and the given id,
     * their record ids filtered by the query, then a page of records with executor and org names.
     */
    @Override
    public Page<TaskDetailDTO> getRecordPageByFacilityId(String tenantId, TimeFacilityIdDTO query) {
        Page<TaskDetailDTO> res = new Page<>(query.getCurrent().intValue(), query.getSize().intValue());
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId, 1, query.getFacilityId());
        if (CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        // The query's filters reach the record id lookup; paging applies to the record query only.
        List<String> taskIds = taskObjectMapper.getRecordIdsListByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId), query);
        if (CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        Page<PatrolTaskRecord> taskRecordPage = baseMapper.getEndRecordsPage(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()), taskIds);
        taskRecordStaffRelationService.transferStaffRelation(taskRecordPage.getRecords());
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        // When two users share a staffId the first one is kept.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity(), (a, b) -> a));
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId, null);
        res.setRecords(taskRecordPage.getRecords().stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x, dto);
            // userName first gets the executor's name; when the record has staffIds it is replaced
            // by all their known names joined with commas, such as "X,Y".
            if (StringUtils.hasText(x.getUserId()) && aUserMap.containsKey(x.getUserId())) {
                dto.setUserName(aUserMap.get(x.getUserId()).getStaffName());
            }
            if (CollUtil.isNotEmpty(x.getStaffIds())) {
                List<String> userNames = Lists.newArrayList();
                for (String staffId : x.getStaffIds()) {
                    if (StringUtils.hasText(staffId) && aUserMap.containsKey(staffId)) {
                        userNames.add(aUserMap.get(staffId).getStaffName());
                    }
                }
                dto.setUserName(String.join(",", userNames));
            }
            if (StringUtils.hasText(x.getOrgId()) && CollUtil.isNotEmpty(oMap) && oMap.containsKey(x.getOrgId())) {
                dto.setOrgName(oMap.get(x.getOrgId()));
            }
            return dto;
        }).collect(Collectors.toList()));
        return res;
    }

    /**
     * Counts records per task config type for a facility in a time window, keyed by the type's
     * display value, plus a total.
     */
    @Override
    public Map<String, Integer> getCountByFacilityId(String tenantId, String facilityId, String startTime, String endTime) {
        Map<String, Integer> map = Maps.newHashMap();
        List<Map<String, Object>> mapList = baseMapper.getCountByFacilityId(tenantId, facilityId, startTime, endTime);
        if (CollUtil.isEmpty(mapList)) {
            return map;
        }
        Integer total = 0;
        for (Map<String, Object> integerMap : mapList) {
            // Each row supplies record_count and type columns; both are parsed from their string
            // form.
            Integer count = Integer.valueOf(integerMap.get("record_count").toString());
            map.put(TaskConfigTypeEnum.getValueByCode(Integer.valueOf(integerMap.get("type").toString())), count);
            total += count;
        }
        // The total sums every row; two codes with the same display value share one key, the later
        // count replacing the earlier while the total includes both.
        map.put("总计", total);
        return map;
    }

    /**
     * Counts for a staff member's to-do badges. Query items are grouped by type: 1 holds patrol
     * codes counted from tasks, 2 application form types, and 3 codes 1 and 2 stored under BPBJRK
     * and BPBJCK; ALL sums task counts over every patrol code.
     */
    @Override
    public Map<String, Long> getTaskCountAndOrderCount(String tenantId, String staffId, String userId, List<TaskCountAndOrderCountQueryDTO> query) {
        Map<String, Long> result = new HashMap<>(16);
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        // The staff must be among the tenant's users; its org, or department when blank, gives the
        // org ids for task counts.
        UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(staffId, Lists.newArrayList()).get(0);
        //本级以及上级
        String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
        Set<String> orgIds = umsManagerService.getParentIdByOrgId(tenantId, orgId);
        // Items without a type are dropped.
        Map<Integer, List<TaskCountAndOrderCountQueryDTO>> typeMap = query.stream().filter(q -> q.getType() != null).collect(Collectors.groupingBy(TaskCountAndOrderCountQueryDTO::getType));
        for (Map.Entry<Integer, List<TaskCountAndOrderCountQueryDTO>> entry : typeMap.entrySet()) {
            // Patrol codes with no data get 0.
            if (entry.getKey() == 1) {
                List<String> patrolCodes = entry.getValue().stream().map(TaskCountAndOrderCountQueryDTO::getCode).collect(Collectors.toList());
                Map<String, Map<String, Long>> taskData = baseMapper.getTaskShoudCount(staffId, patrolCodes, orgIds);
                patrolCodes.forEach(c -> {
                    if (taskData.containsKey(c)) {
                        result.put(c, taskData.get(c).get("count"));
                    } else {
                        result.put(c, 0L);
                    }
                });
            }
            // Each code is parsed as an int and must match an ApplicationFormTypeEnum key; that
            // entry's business key names the result.
            if (entry.getKey() == 2) {
                entry.getValue().forEach(e -> {
                    result.put(ApplicationFormTypeEnum.getEnumByKey(Integer.parseInt(e.getCode())).getBusinessKey(), applicationFormService.countPendingSdk(tenantId, userId, Integer.parseInt(e.getCode())));
                });
            }
            // Only codes 1 and 2 produce entries; other codes are skipped.
            if (entry.getKey() == 3) {
                for (TaskCountAndOrderCountQueryDTO e : entry.getValue()) {
                    if (Integer.parseInt(e.getCode()) == 1) {
                        result.put("BPBJRK", applicationFormService.getWaitCount(tenantId, userId, Integer.parseInt(e.getCode())));
                    } else if (Integer.parseInt(e.getCode()) == 2) {
                        result.put("BPBJCK", applicationFormService.getWaitCount(tenantId, userId, Integer.parseInt(e.getCode())));
                    }
                }
            }
            // ALL is reset and summed again on every pass of the loop from the same all-code
            // query, so it ends as one total; it is absent when no item has a type.
            result.put("ALL", 0L);
            Map<String, Map<String, Long>> taskData = baseMapper.getTaskShoudCount(staffId, Lists.newArrayList(), orgIds);
            for (Map.Entry<String, Map<String, Long>> t : taskData.entrySet()) {
                result.put("ALL", result.get("ALL") + t.getValue().get("count"));
            }
        }
        return result;
    }

    @Override
    public Integer getTaskRecordCountSdk(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto) {
        return baseMapper.getTaskRecordCount(tenantId, startTime, endTime, isAuto);
    }

    @Override
    public Integer getRealPeopleCount(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto) {
        return baseMapper.getRealPeopleCount(tenantId, startTime, endTime, isAuto);
    }

    /**
     * Per-facility counts keyed by display names: a total, every task config type and every state
     * in TaskRecordStateNotContainJxzEnum, each starting at 0.
     */
    @Override
    public Map<String, Long> getTaskCountByFacilityId(String tenantId, String facilityId, String startTime, String endTime) {
        Map<String, Long> result = new HashMap<>(16);
        List<TaskRecordDTO> taskRecordTypeState = baseMapper.getTaskRecordTypeState(tenantId, facilityId, startTime, endTime);
        result.put("任务总数", (long) taskRecordTypeState.size());
        new ArrayList<>(Arrays.asList(TaskConfigTypeEnum.values())).forEach(t -> {
            result.put(t.getValue(), 0L);
        });
        new ArrayList<>(Arrays.asList(TaskRecordStateNotContainJxzEnum.values())).forEach(t -> {
            result.put(t.getValue(), 0L);
        });
        // Rows with a type or state code replace the zero for that code's display value.
        if (CollUtil.isNotEmpty(taskRecordTypeState)) {
            Map<Integer, List<TaskRecordDTO>> typeMap = taskRecordTypeState.stream().filter(e -> e.getType() != null).collect(Collectors.groupingBy(TaskRecordDTO::getType));
            Map<Integer, List<TaskRecordDTO>> stateMap = taskRecordTypeState.stream().filter(e -> e.getStateInt() != null).collect(Collectors.groupingBy(TaskRecordDTO::getStateInt));
            typeMap.forEach((k, v) -> result.put(IBaseEnum.fromValue(TaskConfigTypeEnum.class, k).getValue(), (long) v.size()));
            stateMap.forEach((k, v) -> result.put(IBaseEnum.fromValue(TaskRecordStateNotContainJxzEnum.class, k).getValue(), (long) v.size()));
        }
        return result;
    }

    /**
     * Counts records per org for the given facility type codes. Codes are turned into facility
     * type ids first; codes that match no type are dropped, and if none match the result is empty.
     */
    @Override
    public List<NameValueDTO> getOrgTaskRecordCountByFacilityCodes(TaskRecordByFacilityCodes search) {
        List<NameValueDTO> result = Lists.newArrayList();
        if (CollUtil.isNotEmpty(search.getFacilityCodes())) {
            FacilityTypeSearchDTO facilityTypeSearch = new FacilityTypeSearchDTO();
            Collection<com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO> facilityTypes = jcssService.getFacilityTypeList(search.getTenantId(), facilityTypeSearch);
            Map<String, FacilityTypeDTO> facilityTypeMap = facilityTypes.stream().filter(e -> StringUtils.hasText(e.getCode())).collect(Collectors.toMap(FacilityTypeDTO::getCode, Function.identity()));
            List<String> facilityIds = Lists.newArrayList();
            search.getFacilityCodes().forEach(f -> {
                if (facilityTypeMap.containsKey(f)) {
                    facilityIds.add(facilityTypeMap.get(f).getId());
                }
            });
            if (CollUtil.isEmpty(facilityIds)) {
                logger.error("查询的基础设施类型不存在");
                return Lists.newArrayList();
            }
            search.setFacilityIds(facilityIds);
        }

        // Without facility codes the query runs with whatever facilityIds the search already
        // holds.
        List<TaskRecordDTO> data = baseMapper.getOrgTaskRecordCountByFacilityCodes(search);
        if (CollUtil.isNotEmpty(data)) {
            Map<String, String> dMap = umsManagerService.orgIdNameMap(search.getTenantId());
            // groupingBy needs every row to have an orgId; orgs missing from the org map are left
            // out of the result.
            Map<String, List<TaskRecordDTO>> dataMap = data.stream().collect(Collectors.groupingBy(TaskRecordDTO::getOrgId));
            dataMap.forEach((k, v) -> {
                if (dMap.containsKey(k)) {
                    NameValueDTO dto = new NameValueDTO();
                    dto.setName(dMap.get(k));
                    dto.setValue(String.valueOf(v.size()));
                    result.add(dto);
                }
            });
        }
        return result;
    }

    /**
     * Creates a record straight from a DTO with its own object list. The record is saved through
     * genTaskRecord, then each object is saved with an optional form row, and the new id is
     * written back to the DTO. Task state is taken from the DTO as is.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void genTaskRecordByDto(GenTaskRecordDTO taskRecord) {
        // The form map is loaded first so each object's form can be checked and named.
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(taskRecord.getTenantId());
        PatrolTaskRecord record = new PatrolTaskRecord();
        BeanUtils.copyProperties(taskRecord, record);
        genTaskRecord(record);
        taskRecord.setId(record.getId());
        //对象入库
        for (JobObjectInfoDTO jobObjectInfoDTO : taskRecord.getObjectInfos()) {
            PatrolTaskObject object = new PatrolTaskObject();
            object.setJobObjectId(jobObjectInfoDTO.getId());
            object.setTenantId(record.getTenantId());
            object.setJobObjectSmallType(jobObjectInfoDTO.getSmallTypeId());
            object.setId(null);
            object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            object.setTaskRecordId(record.getId());
            object.setCustomId(jobObjectInfoDTO.getFormId());
            // With a null id saveOrUpdate inserts, and the id it assigns is the one the form row
            // points to.
            taskObjectService.saveOrUpdate(object);

            // A form row is written only for a form id present in the tenant's form map, named
            // from that map's entry.
            if (StringUtils.hasText(jobObjectInfoDTO.getFormId()) && cMap.containsKey(jobObjectInfoDTO.getFormId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = Lists.newArrayList();
                PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
                patrolTaskObjectForm.setTenantId(record.getTenantId());
                patrolTaskObjectForm.setTaskObjectId(object.getId());
                patrolTaskObjectForm.setCustomId(jobObjectInfoDTO.getFormId());
                patrolTaskObjectForm.setCustomName(cMap.get(jobObjectInfoDTO.getFormId()).getTaulukonNimi());
                patrolTaskObjectForms.add(patrolTaskObjectForm);
                taskObjectFormService.saveBatch(patrolTaskObjectForms);
            }
        }
        // 发送提示信息
        if (!CollUtil.contains(
                Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), record.getTaskState())
        ) {
            pushMessage(record, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(record.getType()),
                    PatrolTaskRecordEnum.getValueByCode(record.getType()));
        }
    }

    /**
     * Adds job objects to an existing record as not-finished task objects, one at a time.
     */
    @Override
    public void addObjectWithPatrol(AddObjectWithPatrolDTO dto) {
        for (String objectId : dto.getObjectIds()) {
            List<PatrolTaskObject> countType = taskObjectMapper.selectList(
                    Wrappers.lambdaQuery(PatrolTaskObject.class)
                            .eq(PatrolTaskObject::getJobObjectId, objectId)
                            .eq(PatrolTaskObject::getTaskRecordId, dto.getTaskRecordId())
            );
            // Each id is checked before it is saved: if the record already has that job object,
            // IllegalArgumentException is thrown. An id listed twice fails on its second turn,
            // since the first was already saved.
            Assert.isTrue(CollUtil.isEmpty(countType), "当前任务中已存在所选对象");
            // Looks up the job object by the given id to copy its small type. If no row has that
            // id, the access below throws NullPointerException.
            PatrolJobObject jobObject = jobObjectMapper.selectById(objectId);
            PatrolTaskObject object = new PatrolTaskObject();
            object.setJobObjectId(objectId);
            object.setTenantId(dto.getTenantId());
            object.setJobObjectSmallType(jobObject.getSmallTypeId());
            object.setId(null);
            object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            object.setTaskRecordId(dto.getTaskRecordId());
            taskObjectService.saveOrUpdate(object);
        }

    }

    /**
     * Builds one comparison entry; type is always 2.
     */
    private PatrolCountDTO getPatrolCountDTO(Integer status, Long nowCount, Long lastCount) {
        PatrolCountDTO pendingDTO = new PatrolCountDTO();
        pendingDTO.setType(2);
        pendingDTO.setStatus(status);
        pendingDTO.setNowCount(nowCount.intValue());
        pendingDTO.setLastCount(lastCount.intValue());
        // The change ratio is (now - last) / last, 0 when last is 0, rounded half up to two
        // places. Example: now 6 and last 4 give 0.5; now 3 and last 4 give -0.25.
        double pendingCompare = lastCount == 0 ? 0 : (nowCount - lastCount) / ((lastCount + 0D));
        pendingDTO.setCompareValue(BigDecimal.valueOf(pendingCompare).setScale(2, RoundingMode.HALF_UP).doubleValue());
        return pendingDTO;
    }

    /**
     * 保存任务详情
     */
    private void saveTaskObject(PatrolTaskRecord record) {
        // Writes the task objects of a freshly generated record from its config's job object
        // groups, in gps coordinates. Each job object in a group becomes one task object carrying
        // the group's deviation distance and compliance value, then one form row per group form
        // and one standard row per standard detail.
        List<TaskConfigObjectDetailDTO> taskConfigObjectParentExist = taskConfigService.getTaskConfigJobObjectInfo(
                record.getTaskConfigId(), record.getBusinessTypeId(), record.getTenantId(), CoordtypeEnum.gps.getKey()
        );
        if (CollUtil.isNotEmpty(taskConfigObjectParentExist)) {
            for (TaskConfigObjectDetailDTO configObject : taskConfigObjectParentExist) {
                if (CollUtil.isNotEmpty(configObject.getJobObject())) {
                    for (JobObjectInfoDTO jobObjectInfoDTO : configObject.getJobObject()) {
                        PatrolTaskObject object = new PatrolTaskObject();
                        object.setJobObjectId(jobObjectInfoDTO.getId());
                        object.setTenantId(record.getTenantId());
                        object.setJobObjectSmallType(jobObjectInfoDTO.getSmallTypeId());
                        object.setDeviationDistance(configObject.getDeviationDistance());
                        object.setCoverComplianceValue(configObject.getCoverComplianceValue());
                        object.setId(null);
                        object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
                        object.setTaskRecordId(record.getId());
                        object.setUserId(record.getUserId());
                        // Saved one by one so each object has its id before its forms and
                        // standards are built.
                        taskObjectService.save(object);
                        if (CollUtil.isNotEmpty(configObject.getCustomForms())) {
                            List<PatrolTaskObjectForm> patrolTaskObjectForms = Lists.newArrayList();
                            for (CustomFormInfoDTO customFormInfoDTO : configObject.getCustomForms()) {
                                PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
                                patrolTaskObjectForm.setTenantId(record.getTenantId());
                                patrolTaskObjectForm.setTaskObjectId(object.getId());
                                patrolTaskObjectForm.setCustomId(customFormInfoDTO.getFormId());
                                patrolTaskObjectForm.setCustomName(customFormInfoDTO.getFormName());
                                patrolTaskObjectForms.add(patrolTaskObjectForm);
                            }
                            taskObjectFormService.saveBatch(patrolTaskObjectForms);
                        }

                        // 巡检标准
                        if (CollUtil.isNotEmpty(configObject.getCustomStandards())) {
                            // One standard row per detail of each standard config in the group.
                            for (PatrolStandardInfoDTO patrolStandardInfoDTO : configObject.getCustomStandards()) {
                                for (PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detail : patrolStandardInfoDTO.getDetails()) {
                                    PatrolTaskObjectStandard patrolTaskObjectStandard = new PatrolTaskObjectStandard();
                                    patrolTaskObjectStandard.setTenantId(record.getTenantId());
                                    patrolTaskObjectStandard.setTaskObjectId(object.getId());
                                    patrolTaskObjectStandard.setConfigId(patrolStandardInfoDTO.getConfigId());
                                    patrolTaskObjectStandard.setConfigName(patrolStandardInfoDTO.getConfigName());
                                    patrolTaskObjectStandard.setStandardId(detail.getStandardId());
                                    patrolTaskObjectStandard.setStandardName(detail.getStandardName());

                                    patrolTaskObjectStandard.setCode(detail.getCode());
                                    patrolTaskObjectStandard.setEnableAbnormalModel(detail.getEnableAbnormalModel());
                                    patrolTaskObjectStandard.setFieldType(detail.getFieldType());
                                    patrolTaskObjectStandard.setAbnormalTypeId(detail.getAbnormalTypeId());
                                    patrolTaskObjectStandard.setAbnormalTypeName(detail.getAbnormalTypeName());

                                    if (CollUtil.isNotEmpty(detail.getAbnormalOptionValues())) {
                                        // Options are sorted by orderIndex with nulls last before
                                        // being stored as JSON; the sort reorders the config DTO's
                                        // own lists, so later objects in the group see them
                                        // already sorted.
                                        detail.getAbnormalOptionValues().sort(Comparator.comparing(PatrolStandardInfoDTO.PatrolStandardOptionDTO::getOrderIndex, Comparator.nullsLast(Integer::compareTo)));
                                        patrolTaskObjectStandard.setAbnormalOptionValue(JSONUtil.toJsonStr(detail.getAbnormalOptionValues()));
                                    }
                                    if (CollUtil.isNotEmpty(detail.getOptionValues())) {
                                        detail.getOptionValues().sort(Comparator.comparing(PatrolStandardInfoDTO.PatrolStandardOptionDTO::getOrderIndex, Comparator.nullsLast(Integer::compareTo)));
                                        patrolTaskObjectStandard.setOptionValue(JSONUtil.toJsonStr(detail.getOptionValues()));
                                    }

                                    // Config and standard flags are stored as JSON objects with
                                    // six booleans each; a null flag is written as false.
                                    Map configValueMap = MapUtil.builder()
                                            .put("showRemarks", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowRemarks()))
                                            .put("requiredRemarks", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredRemarks()))
                                            .put("showPhotos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowPhotos()))
                                            .put("requiredPhotos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredPhotos()))
                                            .put("showVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowVideos()))
                                            .put("requiredVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredVideos()))
                                            .build();
                                    patrolTaskObjectStandard.setConfigValue(JSONUtil.toJsonStr(configValueMap));

                                    Map standardValueMap = MapUtil.builder()
                                            .put("showRemarks", BooleanUtil.isTrue(detail.getShowRemarks()))
                                            .put("requiredRemarks", BooleanUtil.isTrue(detail.getRequiredRemarks()))
                                            .put("showPhotos", BooleanUtil.isTrue(detail.getShowPhotos()))
                                            .put("requiredPhotos", BooleanUtil.isTrue(detail.getRequiredPhotos()))
                                            .put("showVideos", BooleanUtil.isTrue(detail.getShowVideos()))
                                            .put("requiredVideos", BooleanUtil.isTrue(detail.getRequiredVideos()))
                                            .build();
                                    patrolTaskObjectStandard.setStandardValue(JSONUtil.toJsonStr(standardValueMap));
                                    // Inserted one row at a time.
                                    patrolTaskObjectStandardMapper.insert(patrolTaskObjectStandard);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces all task objects of a record being reassigned. Existing forms, standards and
     * objects are deleted, defaults are filled for groups without their own forms or standards,
     * form and standard definitions are loaded in batch, and the new rows are saved in three
     * batches.
     */
    private void updateTaskObject(PatrolTaskRecordUpdateDTO updateDTO) {
        String id = updateDTO.getId();
        String tenantId = updateDTO.getTenantId();
        //作业对象信息
        List<TaskConfigObjectDetailDTO> objectInfos = updateDTO.getObjectInfos();
        // Record id, tenant id and at least one object group are required.
        Assert.notBlank(id, "ID不能为空");
        Assert.notBlank(tenantId, "租户ID不能为空");
        Assert.notEmpty(objectInfos, "作业对象信息不能为空");

        List<PatrolTaskObject> taskObjectList = taskObjectMapper.getListByTaskRecordId(id);
        if (CollUtil.isNotEmpty(taskObjectList)) {
            Set<String> taskObjectIds = CollStreamUtil.toSet(taskObjectList, AbstractBaseModel::getId);
            //1、删除关联的表单
            List<PatrolTaskObjectForm> taskObjectFormList = taskObjectFormService.list(Wrappers.lambdaQuery(PatrolTaskObjectForm.class)
                    .eq(PatrolTaskObjectForm::getTenantId, tenantId)
                    .in(PatrolTaskObjectForm::getTaskObjectId
                            , taskObjectIds));
            if (CollUtil.isNotEmpty(taskObjectFormList)) {
                // Forms, then standards, then the objects themselves are removed, so no form or
                // standard row is left pointing at a removed object.
                taskObjectFormService.removeByIds(CollStreamUtil.toSet(taskObjectFormList, AbstractBaseModel::getId));
            }
            //2、删除关联的标准项
            List<PatrolTaskObjectStandard> taskObjectSrandardList = patrolTaskObjectStandardService.list(Wrappers.lambdaQuery(PatrolTaskObjectStandard.class)
                    .eq(PatrolTaskObjectStandard::getTenantId, tenantId)
                    .in(PatrolTaskObjectStandard::getTaskObjectId, taskObjectIds));
            if (CollUtil.isNotEmpty(taskObjectSrandardList)) {
                patrolTaskObjectStandardService.removeByIds(CollStreamUtil.toSet(taskObjectSrandardList, AbstractBaseModel::getId));
            }
            //3、删除关联的对象
            taskObjectService.removeByIds(taskObjectIds);
        }

        // Blank type ids are ignored.
        Set<String> jobObjectTypeIds = objectInfos.stream()
                .map(TaskConfigObjectDetailDTO::getJobObjectTypeId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());

        List<PatrolJobObjectTypeForm> jobObjectTypeFormList = patrolJobObjectTypeFormService.list(Wrappers.lambdaQuery(PatrolJobObjectTypeForm.class)
                .eq(PatrolJobObjectTypeForm::getTenantId, tenantId)
                .in(PatrolJobObjectTypeForm::getJobObjectTypeId, jobObjectTypeIds));
        JobObjectTypeStandardQueryDTO queryDTO = new JobObjectTypeStandardQueryDTO();
        queryDTO.setTenantId(tenantId);
        queryDTO.setJobObjectTypeIds(jobObjectTypeIds);
        List<JobObjectTypeStandardInfoDTO> jobObjectTypeStandardList = patrolJobObjectTypeStandardService.list(queryDTO);

        // Per job object type, the sets of form ids and standard config ids configured for it.
        Map<String, Set<String>> formMap = jobObjectTypeFormList
                .stream().collect(
                        Collectors.groupingBy(
                                PatrolJobObjectTypeForm::getJobObjectTypeId
                                , Collectors.mapping(PatrolJobObjectTypeForm::getFormId, Collectors.toSet())));

        Map<String, Set<String>> standardMap = jobObjectTypeStandardList
                .stream().collect(
                        Collectors.groupingBy(
                                JobObjectTypeStandardInfoDTO::getJobObjectTypeId
                                , Collectors.mapping(JobObjectTypeStandardInfoDTO::getConfigId, Collectors.toSet())));
        Set<String> formIds = Sets.newHashSet();
        Set<String> configIds = Sets.newHashSet();
        objectInfos.forEach(objectInfo -> {
            // A group with neither forms nor standards gets its type's defaults: each configured
            // form id and standard config id, without names. A group with either keeps what it
            // sent.
            if (CollUtil.isEmpty(objectInfo.getCustomForms()) && CollUtil.isEmpty(objectInfo.getCustomStandards())) {
                if (CollUtil.isNotEmpty(formMap.get(objectInfo.getJobObjectTypeId()))) {
                    objectInfo.setCustomForms(formMap.get(objectInfo.getJobObjectTypeId())
                            .stream().map(formId ->
                            {
                                CustomFormInfoDTO infoDTO = new CustomFormInfoDTO();
                                infoDTO.setFormId(formId);
                                return infoDTO;
                            }).collect(Collectors.toList()));
                }
                if (CollUtil.isNotEmpty(standardMap.get(objectInfo.getJobObjectTypeId()))) {
                    objectInfo.setCustomStandards(standardMap.get(objectInfo.getJobObjectTypeId())
                            .stream().map(configId -> {
                                PatrolStandardInfoDTO infoDTO = new PatrolStandardInfoDTO();
                                infoDTO.setConfigId(configId);
                                return infoDTO;
                            }).collect(Collectors.toList()));

                }
            }
            // Form and config ids from all groups are gathered for the batch loads.
            if (CollUtil.isNotEmpty(objectInfo.getCustomForms())) {
                objectInfo.getCustomForms().forEach(form -> {
                    formIds.add(form.getFormId());
                });
            }
            if (CollUtil.isNotEmpty(objectInfo.getCustomStandards())) {
                objectInfo.getCustomStandards().forEach(config -> {
                    configIds.add(config.getConfigId());
                });
            }
        });

        Map<String, PatrolCustomForm> customFormMap = Maps.newHashMap();
        Map<String, PatrolStandardConfigDTO> standardConfigMap = Maps.newHashMap();
        Map<String, List<PatrolStandardDTO>> customConfigMap = Maps.newHashMap();
        // Forms are loaded by id only when some group has forms.
        if (CollUtil.isNotEmpty(formIds)) {
            List<PatrolCustomForm> patrolCustomForms = customFormService.listByIds(formIds);
            customFormMap = CollStreamUtil.toIdentityMap(patrolCustomForms, AbstractBaseModel::getId);
        }

        // Standard configs and their standards are loaded for all config ids at once.
        if (CollUtil.isNotEmpty(configIds)) {
            PatrolStandardConfigSearchDTO configSearchDTO = new PatrolStandardConfigSearchDTO();
            configSearchDTO.setTenantId(tenantId);
            configSearchDTO.setIds(configIds);
            List<PatrolStandardConfigDTO> patrolStandardConfigs = patrolStandardConfigService.configList(null, configSearchDTO);
            standardConfigMap = CollStreamUtil.toIdentityMap(patrolStandardConfigs, PatrolStandardConfigDTO::getId);
            PatrolStandardSearchDTO searchDTO = new PatrolStandardSearchDTO();
            searchDTO.setTenantId(tenantId);
            searchDTO.setConfigIds(configIds);
            List<PatrolStandardDTO> patrolCustomStandards = patrolStandardConfigService.standardList(null, searchDTO);
            customConfigMap = CollStreamUtil.groupByKey(patrolCustomStandards, PatrolStandardDTO::getConfigId);
        }

        List<PatrolTaskObject> taskObjects = Lists.newArrayList();
        List<PatrolTaskObjectForm> taskObjectForms = Lists.newArrayList();
        List<PatrolTaskObjectStandard> taskObjectStandards = Lists.newArrayList();
        for (TaskConfigObjectDetailDTO configObject : objectInfos) {
            if (CollUtil.isNotEmpty(configObject.getJobObjectIds())) {
                for (String jobObjectId : configObject.getJobObjectIds()) {
                    PatrolTaskObject object = new PatrolTaskObject();
                    object.setJobObjectId(jobObjectId);
                    object.setTenantId(tenantId);
                    object.setJobObjectSmallType(configObject.getJobObjectTypeId());
                    // Ids are assigned here instead of on save, so form and standard rows can
                    // refer to the object before the batch insert.
                    object.setId(UUIDGenerator.getUUID());
                    object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
                    object.setTaskRecordId(id);
                    object.setUserId(updateDTO.getUserId());
                    taskObjects.add(object);
                    if (CollUtil.isNotEmpty(configObject.getCustomForms())) {
                        for (CustomFormInfoDTO customFormInfoDTO : configObject.getCustomForms()) {
                            PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
                            patrolTaskObjectForm.setTenantId(tenantId);
                            patrolTaskObjectForm.setTaskObjectId(object.getId());
                            patrolTaskObjectForm.setCustomId(customFormInfoDTO.getFormId());
                            // The form name comes from the loaded form; an unknown form id gives a
                            // null name.
                            patrolTaskObjectForm.setCustomName(customFormMap.getOrDefault(customFormInfoDTO.getFormId(), new PatrolCustomForm()).getTaulukonNimi());
                            taskObjectForms.add(patrolTaskObjectForm);
                        }
                    }

                    if (CollUtil.isNotEmpty(configObject.getCustomStandards())) {
                        for (PatrolStandardInfoDTO patrolStandardInfoDTO : configObject.getCustomStandards()) {
                            String configId = patrolStandardInfoDTO.getConfigId();

                            // Blank config ids and configs without standards are skipped.
                            if (StrUtil.isBlank(configId)) {
                                continue;
                            }
                            List<PatrolStandardDTO> standardList = customConfigMap.getOrDefault(configId, null);
                            if (CollUtil.isEmpty(standardList)) {
                                continue;
                            }

                            for (PatrolStandardDTO standard : standardList) {
                                PatrolTaskObjectStandard patrolTaskObjectStandard = new PatrolTaskObjectStandard();
                                patrolTaskObjectStandard.setTenantId(tenantId);
                                patrolTaskObjectStandard.setTaskObjectId(object.getId());
                                patrolTaskObjectStandard.setConfigId(configId);
                                patrolTaskObjectStandard.setConfigName(standard.getConfigName());
                                patrolTaskObjectStandard.setStandardId(standard.getId());
                                patrolTaskObjectStandard.setStandardName(standard.getContent());
                                patrolTaskObjectStandard.setCode(standard.getCode());
                                patrolTaskObjectStandard.setEnableAbnormalModel(standard.getEnableAbnormalModel());
                                patrolTaskObjectStandard.setFieldType(standard.getFieldType());
                                patrolTaskObjectStandard.setAbnormalTypeId(standard.getAbnormalTypeId());
                                patrolTaskObjectStandard.setAbnormalTypeName(standard.getAbnormalTypeName());
                                if (CollUtil.isNotEmpty(standard.getAbnormalDetails())) {
                                    List<PatrolStandardInfoDTO.PatrolStandardOptionDTO> standardOptionList = standard.getAbnormalDetails().stream()
                                            .sorted(Comparator.comparing(PatrolAbnormalDetailDTO::getOrderIndex,
                                                    Comparator.nullsLast(Integer::compareTo)))
                                            .map(st -> {
                                                PatrolStandardInfoDTO.PatrolStandardOptionDTO optionDTO = new PatrolStandardInfoDTO.PatrolStandardOptionDTO();
                                                optionDTO.setId(st.getId());
                                                optionDTO.setCode(st.getCode());
                                                optionDTO.setName(st.getName());
                                                optionDTO.setOrderIndex(st.getOrderIndex());
                                                optionDTO.setSelected(null);
                                                return optionDTO;
                                            }).collect(Collectors.toList());
                                    patrolTaskObjectStandard.setAbnormalOptionValue(JSONUtil.toJsonStr(standardOptionList));
                                }
                                if (CollUtil.isNotEmpty(standard.getOptions())) {
                                    List<PatrolStandardInfoDTO.PatrolStandardOptionDTO> standardOptionList = standard.getOptions().stream()
                                            .sorted(Comparator.comparing(PatrolStandardOptionDTO::getOrderIndex,
                                                    Comparator.nullsLast(Integer::compareTo)))
                                            .map(st -> {
                                                PatrolStandardInfoDTO.PatrolStandardOptionDTO optionDTO = new PatrolStandardInfoDTO.PatrolStandardOptionDTO();
                                                optionDTO.setId(st.getId());
                                                optionDTO.setCode(st.getCode());
                                                optionDTO.setName(st.getName());
                                                optionDTO.setOrderIndex(st.getOrderIndex());
                                                optionDTO.setSelected(null);
                                                return optionDTO;
                                            }).collect(Collectors.toList());
                                    patrolTaskObjectStandard.setOptionValue(JSONUtil.toJsonStr(standardOptionList));
                                }

                                // An unknown config id yields a config with all flags unset, so
                                // they are stored as false. Remark and photo flags come from the
                                // loaded config, video flags from the group's entry.
                                PatrolStandardConfigDTO standardConfig = standardConfigMap.getOrDefault(configId, new PatrolStandardConfigDTO());

                                Map<Object, Object> configValueMap = MapUtil.builder()
                                        .put("showRemarks", BooleanUtil.isTrue(standardConfig.getShowRemarks()))
                                        .put("requiredRemarks", BooleanUtil.isTrue(standardConfig.getRequiredRemarks()))
                                        .put("showPhotos", BooleanUtil.isTrue(standardConfig.getShowPhotos()))
                                        .put("requiredPhotos", BooleanUtil.isTrue(standardConfig.getRequiredPhotos()))
                                        .put("showVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowVideos()))
                                        .put("requiredVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredVideos()))
                                        .build();
                                patrolTaskObjectStandard.setConfigValue(JSONUtil.toJsonStr(configValueMap));

                                Map<Object, Object> standardValueMap = MapUtil.builder()
                                        .put("showRemarks", BooleanUtil.isTrue(standard.getShowRemarks()))
                                        .put("requiredRemarks", BooleanUtil.isTrue(standard.getRequiredRemarks()))
                                        .put("showPhotos", BooleanUtil.isTrue(standard.getShowPhotos()))
                                        .put("requiredPhotos", BooleanUtil.isTrue(standard.getRequiredPhotos()))
                                        .put("showVideos", BooleanUtil.isTrue(standard.getShowVideos()))
                                        .put("requiredVideos", BooleanUtil.isTrue(standard.getRequiredVideos()))
                                        .build();
                                patrolTaskObjectStandard.setStandardValue(JSONUtil.toJsonStr(standardValueMap));

                                taskObjectStandards.add(patrolTaskObjectStandard);
                            }
                        }
                    }
                }
            }
        }

        // Objects, forms and standards are saved in that order, each only when non-empty.
        if (CollUtil.isNotEmpty(taskObjects)) {
            taskObjectService.saveBatch(taskObjects);
        }

        if (CollUtil.isNotEmpty(taskObjectForms)) {
            taskObjectFormService.saveBatch(taskObjectForms);
        }

        if (CollUtil.isNotEmpty(taskObjectStandards)) {
            patrolTaskObjectStandardService.saveBatch(taskObjectStandards);
        }
    }

    /**
     * Counts records per facility for a business type code, with facility name and managing unit
     * taken from the device directory.
     */
    @Override
    public List<TaskRecordCountByBusinessTypeCodeDTO> getTaskRecordCountByBusinessTypeCode(TaskRecordByFacilityCodes search) {
        Assert.isTrue(StringUtils.hasText(search.getBusinessTypeCode()), "业务类型编码不能为空");
        BusinessTypeInfoDTO businessType = businessTypeService.getByCode(search.getBusinessTypeCode(), search.getTenantId());
        Assert.isTrue(businessType != null, "业务类型不存在");
        String businessTypeId = businessType.getId();

        // An orgId is widened to the department ids under it and replaces search.orgIds.
        if(StrUtil.isNotBlank(search.getOrgId())){
            search.setOrgIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgId()));
        }

        List<TaskRecordCountByBusinessTypeCodeDTO> result = baseMapper.getTaskRecordCountByBusinessTypeCode
                (search.getStartTime(), search.getEndTime(),businessTypeId, search.getOrgIds());

        if(CollUtil.isNotEmpty(result)){
            // Devices are fetched once for all non-blank facility ids; rows whose facility is not
            // a known device keep the mapper's values.
            Set<String> facilityIds = result.stream().map(TaskRecordCountByBusinessTypeCodeDTO::getFacilityId).filter(StringUtils::hasText).collect(Collectors.toSet());
            if(CollUtil.isNotEmpty(facilityIds)){
                DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
                deviceEntityQueryDTO.setIds(facilityIds);
                List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(search.getTenantId(), deviceEntityQueryDTO);
                if(CollUtil.isNotEmpty(devices)){
                    Map<String,DeviceEntityVO> deviceMap = devices.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
                    result.forEach(r -> {
                        if(deviceMap.containsKey(r.getFacilityId())){
                            DeviceEntityVO device = deviceMap.get(r.getFacilityId());
                            r.setFacilityName(device.getName());
                            r.setOrgId(device.getManageUnitId());
                            r.setOrgName(device.getManageUnitName());
                        }
                    });
                }
            }
        }

        return result;
    }

    /**
     * Counts records of a business type per time bucket through getData.
     */
    @Override
    public List<NameValueDTO> getTaskRecordCountByTime(TaskRecordByFacilityCodes search) {
        Assert.isTrue(StringUtils.hasText(search.getBusinessTypeCode()), "业务类型编码不能为空");
        BusinessTypeInfoDTO businessType = businessTypeService.getByCode(search.getBusinessTypeCode(), search.getTenantId());
        Assert.isTrue(businessType != null, "业务类型不存在");
        String businessTypeId = businessType.getId();
        if(StrUtil.isNotBlank(search.getOrgId())){
            search.setOrgIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgId()));
        }

        List<TaskPageDTO> records = baseMapper.getTaskRecordCountByTime(search, businessTypeId);
        return getData(records, search);
    }

    /**
     * Counts records by state for the same name, keyword, division and permission filters as
     * getPage, returning YWC, SPZ and DWC counts.
     */
    @Override
    public PatrolTaskRecordStateCountDTO countByState(TaskRecordPageSearch search) {
        if(StringUtils.isEmpty(search.getStaffId())
                || StringUtils.isEmpty(search.getTenantId())){
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        PatrolTaskRecordStateCountDTO countDTO = new PatrolTaskRecordStateCountDTO();
        String tenantId = search.getTenantId();
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        List<String> userIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getUserName())) {
            userIds = aUser.stream().filter(e-> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getUserName()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if(CollUtil.isEmpty(userIds)){
                log.error("巡查人查询为空");
                return countDTO;
            }
        }
        List<String> creatorIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getCreateByName())) {
            creatorIds = aUser.stream().filter(e-> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getCreateByName()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if(CollUtil.isEmpty(creatorIds)){
                log.error("创建人查询为空");
                return countDTO;
            }
        }
        List<String> staffIdList = Lists.newArrayList();
        if (StringUtils.hasText(search.getKeyWordApp())) {
            staffIdList = aUser.stream().filter(e-> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null));
        });
            search.setDivisionIds(divisionIds);
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        List<PatrolTaskRecordStateSqlDTO> records = baseMapper.getCountByState(search, search.getStaffId(), userIds, creatorIds, staffIdList);
        if(CollUtil.isEmpty(records)){
            return countDTO;
        }
        // Rows with other or unknown state codes are ignored; states with no row leave their count
        // unset.
        for (PatrolTaskRecordStateSqlDTO record : records) {
            final TaskRecordStateEnum stateEnum = TaskRecordStateEnum.findByKey(record.getState());
            if(ObjectUtil.isNotNull(stateEnum)){
               switch (stateEnum){
                   case YWC:
                       countDTO.setYwcNum(record.getCount());
                       break;
                   case SPZ:
                       countDTO.setSpzNum(record.getCount());
                       break;
                   case DWC:
                       countDTO.setDwcNum(record.getCount());
                       break;
                   default:
               }
            }
        }
        return countDTO;
    }

    /**
     * Deletes records after checking they all exist and are all WKS, then logs a CH operation per
     * id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBatch(String tenantId, String userId, Set<String> ids) {
        // Validation runs first, so one bad id rejects the whole batch before anything is removed.
        delValid(ids);
        removeByIds(ids);
        ids.forEach(id -> patrolTaskRecordOperationService.operate(tenantId, userId, id, PatrolTaskRecordOperationEnum.CH));
    }

    /**
     * Reassigns a WKS record: request fields overwrite the stored ones, deadline and state are
     * recomputed, staff and task objects are rebuilt, devices reported, staff notified and a CP
     * operation logged.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateRecord(String userId, PatrolTaskRecordUpdateDTO updateDTO) {
        PatrolTaskRecord entity = getEntityById(updateDTO.getId());
        // 未开始的任务才可以修改
        Assert.isTrue(ObjectUtil.equal(TaskStateEnum.WKS.getCode(), entity.getTaskState()), "重派失败！任务状态不是“未开始”");

        // Copies every matching field from the request, including nulls.
        BeanUtils.copyProperties(updateDTO, entity);
        // Deadline: end time, plus the effective duration in hours when both duration and unit are
        // given, plus 99 years if permanent. The end time must be set whenever either addition
        // applies.
        entity.setDeadLine(updateDTO.getEndTime());
        if(updateDTO.getEffectiveDuration() != null && updateDTO.getEffectiveDurationUnit() != null){
            entity.setDeadLine(entity.getDeadLine().plusHours(RateEnum.transferHour(updateDTO.getEffectiveDurationUnit(),updateDTO.getEffectiveDuration())));
        }
        if(ObjectUtil.equals(updateDTO.getIsPermanent(), 1)){
            entity.setDeadLine(entity.getDeadLine().plusYears(99L));
        }
        // State is recomputed before the save. genTaskRecord then rewrites the staff relations
        // from the request's staffs and logs a CJ entry besides the CP entry below.
        setTaskState(entity);
        // 重新生成任务
        genTaskRecord(entity);
        logger.info("重派任务,内容:{}",entity);

        // 更新任务对象
        this.updateTaskObject(updateDTO);
        logger.info("更新任务作业对象成功");

        // 修改装置状态
        changeDeviceStatus(entity, 1);
        // 推送任务修改信息
        if(!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), entity.getTaskState())){
            pushMessage(entity, "您有一条重派的" + PatrolTaskRecordEnum.getValueByCode(entity.getType()), StrUtil.join("-", "重派", PatrolTaskRecordEnum.getValueByCode(entity.getType())));
        }
        patrolTaskRecordOperationService.operate(updateDTO.getTenantId(),userId, updateDTO.getId(), PatrolTaskRecordOperationEnum.CP);
    }

    /**
     * Reschedules a WKS record: the request's fields and deadline are applied and the state
     * recomputed, without touching staff or task objects, then a GQ operation is logged.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateDate(String userId, PatrolTaskRecordUpdateDateDTO updateDTO) {
        PatrolTaskRecord entity = getEntityById(updateDTO.getId());
        // 未开始的任务才可以修改
        Assert.isTrue(ObjectUtil.equal(TaskStateEnum.WKS.getCode(), entity.getTaskState()), "改期失败！任务状态不是“未开始”");
        BeanUtils.copyProperties(updateDTO, entity);
        entity.setDeadLine(updateDTO.getEndTime());
        if(updateDTO.getEffectiveDuration() != null && updateDTO.getEffectiveDurationUnit() != null){
            entity.setDeadLine(entity.getDeadLine().plusHours(RateEnum.transferHour(updateDTO.getEffectiveDurationUnit(),updateDTO.getEffectiveDuration())));
        }
        if(ObjectUtil.equals(updateDTO.getIsPermanent(), 1)){
            entity.setDeadLine(entity.getDeadLine().plusYears(99L));
        }
        setTaskState(entity);
        this.saveOrUpdate(entity);

        if(!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), entity.getTaskState())){
            // Staff are loaded onto the record only to address the notice; nothing is sent for YCS
            // or YJS.
            taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(entity));
            // 推送任务修改信息
            pushMessage(entity, "您有一条改期的" + PatrolTaskRecordEnum.getValueByCode(entity.getType()), StrUtil.join("-", "改期", PatrolTaskRecordEnum.getValueByCode(entity.getType())));
        }
        patrolTaskRecordOperationService.operate(updateDTO.getTenantId(),userId, updateDTO.getId(), PatrolTaskRecordOperationEnum.GQ);
    }

    /**
     * Record counts by state or config state, optionally per business type. groupField chooses
     * CONFIG_STATE or STATE; null is returned when there are no rows.
     */
    @Override
    public List<Map<String, Object>> countByStates(TaskRecordStateStatisticSearchDTO search) {
        if(StringUtils.isEmpty(search.getStaffId())
                || StringUtils.isEmpty(search.getTenantId())){
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null));
            });
            search.setDivisionIds(divisionIds);
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        List<PatrolTaskRecordStateStatisticsInfoDTO> statisticsInfos = baseMapper.countByState(search);
        if(CollUtil.isEmpty(statisticsInfos)){
            return null;
        }
        List<Map<String, Object>> resultList = Lists.newArrayList();
        // Per business type: the type id and name plus a state list. With any other groupField,
        // each state entry holds only its count.
        if(BooleanUtil.isTrue(search.getBusinessTypeGroupBy())){
            Map<String, List<PatrolTaskRecordStateStatisticsInfoDTO>> businessTypeMap = CollStreamUtil.groupByKey(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getBusinessTypeId);
            businessTypeMap.forEach((businessTypeId, infos) -> {
                Map<String, Object> resultMap = Maps.newHashMap();
                resultMap.put("businessTypeId", businessTypeId);
                resultMap.put("businessTypeName",infos.get(0).getBusinessTypeName());
                List<Map<String, Object>> stList = Lists.newArrayList();
                infos.forEach(info -> {
                    Map<String, Object> stateMap = Maps.newHashMap();
                    if(StrUtil.equals("CONFIG_STATE", search.getGroupField())){
                        stateMap.put("state", info.getConfigState());
                        stateMap.put("stateName", ConfigStateEnum.findValueByKey(info.getConfigState()));
                    }else if(StrUtil.equals("STATE", search.getGroupField())){
                        stateMap.put("state", info.getState());
                        stateMap.put("stateName", TaskRecordStateEnum.findValueByKey(info.getState()));
                    }
                    stateMap.put("count", info.getCount());
                    stList.add(stateMap);
                });
                resultMap.put("states", stList);
                resultList.add(resultMap);
            });
        }else {
            // Without grouping, every enum value is listed in declaration order with 0 where no
            // row exists. Example: rows for one state only give all states, that one with its
            // count and the rest 0. Any other groupField gives an empty list.
            if(StrUtil.equals("CONFIG_STATE", search.getGroupField())){
                Map<Integer, Integer> stateMap = CollStreamUtil.toMap(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getConfigState, PatrolTaskRecordStateStatisticsInfoDTO::getCount);
                Arrays.stream(ConfigStateEnum.values()).sorted(Comparator.comparing(Enum::ordinal)).forEach(stateEnum -> {
                    Map<String, Object> resultMap = Maps.newHashMap();
                    resultMap.put("state", stateEnum.getCode());
                    resultMap.put("stateName", stateEnum.getValue());
                    resultMap.put("count", stateMap.getOrDefault(stateEnum.getCode(), 0));
                    resultList.add(resultMap);
                });
            }else if(StrUtil.equals("STATE", search.getGroupField())){
                Map<Integer, Integer> stateMap = CollStreamUtil.toMap(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getState, PatrolTaskRecordStateStatisticsInfoDTO::getCount);
                Arrays.stream(TaskRecordStateEnum.values()).sorted(Comparator.comparing(Enum::ordinal)).forEach(stateEnum -> {
                    Map<String, Object> resultMap = Maps.newHashMap();
                    resultMap.put("state", stateEnum.getCode());
                    resultMap.put("stateName", stateEnum.getValue());
                    resultMap.put("count", stateMap.getOrDefault(stateEnum.getCode(), 0));
                    resultList.add(resultMap);
                });
            }
        }
        return resultList;
    }

    /**
     * Statistics for the caller's divisions and data permission, computed by the mapper.
     */
    @Override
    public PatrolTaskRecordStatisticsInfoDTO statistic(TaskRecordStatisticSearchDTO search) {
        if(StringUtils.isEmpty(search.getStaffId())
                || StringUtils.isEmpty(search.getTenantId())){
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null));
            });
            search.setDivisionIds(divisionIds);
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        return baseMapper.statistic(search);
    }

    /**
     * Records for a facility type code, with business type name and state text filled. The code is
     * lowercased with the root locale before the facility lookup; if it matches no facility the
     * result is empty.
     */
    @Override
    public List<TaskPageDTO> basicList(TaskRecordPageSearch search) {
        List<TaskPageDTO> res = Lists.newArrayList();
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        if (StrUtil.isNotBlank(search.getFacilityTypeCode())) {
            searchDTO.setTypeCode(search.getFacilityTypeCode().toLowerCase(Locale.ROOT));
            Collection<FacilityDTO> facilityList = jcssService.getList(search.getTenantId(), searchDTO);
            if (CollUtil.isEmpty(facilityList)) {
                log.error("基础设施列表为空");
                return res;
            }
            List<String> ids = facilityList.stream().map(FacilityDTO::getId).collect(Collectors.toList());
            search.setFacilityIds(ids);
        }

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        List<TaskPageDTO> records = baseMapper.getRecords(search);
        if (CollUtil.isNotEmpty(records)) {
            records.forEach(x -> {
                if (CollUtil.isNotEmpty(typeMap) && typeMap.containsKey(x.getBusinessTypeId())) {
                    x.setBusinessTypeName(typeMap.get(x.getBusinessTypeId()).getName());
                }
                // State text is set only when the numeric state is present.
                if (x.getStateInt() != null) {
                    x.setState(TaskRecordStateEnum.findValueByKey(x.getStateInt()));
                }
            });
        }
        return records;
    }


    /**
     * Paged device task records with business type, executor and org names added; the lookups load
     * only when the page has rows.
     */
    @Override
    public Page<TaskPageDTO> getDeviceTaskRecordPage(TaskRecordPageSearch search) {
        Page<TaskPageDTO> deviceTaskRecordPage = baseMapper.getDeviceTaskRecordPage(PageUtils.transferPage(search.getPageable()), search);
        if (CollUtil.isNotEmpty(deviceTaskRecordPage.getRecords())) {
            Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
            List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(search.getTenantId());
            Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
            for (TaskPageDTO dto : deviceTaskRecordPage.getRecords()) {
                if (typeMap.containsKey(dto.getBusinessTypeId())) {
                    dto.setBusinessTypeName(typeMap.get(dto.getBusinessTypeId()).getName());
                }
                if (aUserMap.containsKey(dto.getUserId())) {
                    dto.setUserName(aUserMap.get(dto.getUserId()).get(0).getStaffName());
                    dto.setOrgName(aUserMap.get(dto.getUserId()).get(0).getOrgName());
                }
            }
        }
        return deviceTaskRecordPage;
    }

    /**
     * Buckets records by start time across the search range and returns one name and count per
     * bucket. DAY uses hours, MONTH and WEEK days, YEAR months; any other time type gives an empty
     * list.
     */
    private List<NameValueDTO> getData(List<TaskPageDTO> records, TaskRecordByFacilityCodes search) {
        if (CollUtil.isEmpty(records)) {
            records = Lists.newArrayList();
        }

        List<NameValueDTO> datas = Lists.newArrayList();

        List<DateTime> dateTimes = Lists.newArrayList();

        Map<String, List<TaskPageDTO>> recordMap = new HashMap<>(16);

        // Bucket names must equal record keys. Records are keyed to the hour, so 09:40 falls under
        // 09:00:00, but bucket names keep the start's minutes and seconds, so hourly buckets line
        // up only when the start is on the hour.
        if (TimeTypeEnum.DAY.getKey().equals(search.getTimeType())) {
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.HOUR_OF_DAY);
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM-dd HH:00:00")))
                    .collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        } else if (TimeTypeEnum.MONTH.getKey().equals(search.getTimeType()) || TimeTypeEnum.WEEK.getKey().equals(search.getTimeType())) {
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.DAY_OF_MONTH);
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM-dd")))
                    .collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        } else if (TimeTypeEnum.YEAR.getKey().equals(search.getTimeType())) {
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM")))
                    .collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        }
        Map<String, List<TaskPageDTO>> finalRecordMap = recordMap;
        dateTimes.forEach(d -> {
            NameValueDTO dto = new NameValueDTO();
            if (TimeTypeEnum.DAY.getKey().equals(search.getTimeType())) {
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM-dd HH:mm:ss"));
            } else if (TimeTypeEnum.MONTH.getKey().equals(search.getTimeType()) || TimeTypeEnum.WEEK.getKey().equals(search.getTimeType())) {
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM-dd"));
            } else if (TimeTypeEnum.YEAR.getKey().equals(search.getTimeType())) {
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM"));
            }

            // A bucket with no records gets "0"; counts are stored as strings.
            if (CollUtil.isNotEmpty(finalRecordMap) && finalRecordMap.containsKey(dto.getName())) {
                List<TaskPageDTO> data = finalRecordMap.get(dto.getName());
                dto.setValue(String.valueOf(data.size()));
            } else {
                dto.setValue("0");
            }
            datas.add(dto);
        });
        return datas;
    }

    /**
     * Loads one record or throws IllegalArgumentException for a blank id or a missing row.
     */
    private PatrolTaskRecord getEntityById(String id) {
        Assert.notBlank(id, "ID不能为空");
        PatrolTaskRecord entity = getById(id);
        Assert.notNull(entity, "ID为" + id + "的记录不存在");
        return entity;
    }

    /**
     * Delete guard: ids must be non-empty, all must exist and all must be WKS.
     */
    private void delValid(Set<String> ids) {
        Assert.notEmpty(ids, "ID集合不能为空");
        List<PatrolTaskRecord> existList = listByIds(ids);
        // Sizes are compared, so one missing id rejects the batch. Example: three ids with two
        // found fails.
        org.springframework.util.Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");
        // Any record in another task state fails the whole delete.
        long count = existList.stream().filter(r -> !ObjectUtil.equals(TaskStateEnum.WKS.getCode(), r.getTaskState())).count();
        Assert.isTrue(count == 0, "删除失败！任务状态不是“未开始”");
    }
}
