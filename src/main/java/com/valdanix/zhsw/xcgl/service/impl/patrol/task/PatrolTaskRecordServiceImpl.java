/*
 * Manages patrol task records as a MyBatis-Plus ServiceImpl over PatrolTaskRecordMapper. genRecord
 * turns a PatrolTaskConfig into a record: it derives times, picks a state with setTaskState, saves
 * through genTaskRecord, then creates task objects with the saveTaskObject overloads. Read paths
 * such as getDetail, getDetailList, objectPage and fillData join task objects, job objects, forms,
 * users, organisations and road names through maps loaded once per call. putData submits a record
 * once every task object is finished, routing it to approval or completing it with a cover rate
 * that calculateCoverRate computes from GPS tracks.
 */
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
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectGpsDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.MaintenanceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordReceiveEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import java.io.Serializable;
import java.util.Collections;
import java.util.Objects;
import org.springframework.beans.BeanUtils;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDataDTO;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.json.JSONUtil;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordTimeDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.JobModelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.ScanCodeDTO;
import java.time.LocalDateTime;
import com.valdanix.zhsw.xcgl.domain.patrol.approval.PatrolTaskRecordApproval;
import com.valdanix.zhsw.xcgl.enums.UnifiedExceptionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import java.util.Arrays;
import java.util.Comparator;
import cn.hutool.core.date.DateTime;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.vfs.lite.base.util.GeometryUtils;
import com.valdanix.zhsw.xcgl.util.RoadCoverUtil;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusTypeEnum;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolCountDTO;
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
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTransmitDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.FloodPatrolStatisticDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordYHExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordZpExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTransmitTypeEnum;
import java.math.RoundingMode;
import org.springframework.data.domain.Sort;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.zhsw.device.enums.application.ApplicationFormTypeEnum;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskCountAndOrderCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TimeFacilityIdDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.AddObjectWithPatrolDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.GenTaskRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordDTO;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateNotContainJxzEnum;
import java.util.ArrayList;
import java.util.Collection;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectSetQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskRecordUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectSetInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectSubTypeDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskRecordUpdateDateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateSqlDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordCountByBusinessTypeCodeDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStateStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import java.time.ZoneId;
import java.util.Locale;
import com.valdanix.zhsw.xcgl.enums.patrol.OverStatusStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskPatrolTypeEnum;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {
    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    /**
     * Used for wrapper-based queries and updates on task objects (list, update, saveBatch,
     * removeByIds) and for the helpers getMapByTaskObjectId, fillGpsSeq and
     * getRecordIdsByJobObjectId; the mapper below serves the custom SQL methods instead.
     */
    @Resource
    private PatrolTaskObjectService taskObjectService;
    /**
     * Custom task object SQL: getCountByParam in putData, getListByTaskRecordId in copyRecord and
     * updateTaskObject, getRecordIdsListByJobObjectId for the facility page, and selectList for
     * the duplicate check in addObjectWithPatrol.
     */
    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;

    @Resource
    private PatrolBusinessTypeService businessTypeService;

    @Resource
    private PatrolJobObjectService jobObjectService;

    /**
     * Read views load job objects through getByIdsWithDeleted, while cover-rate calculation and
     * task object creation go through jobObjectService.listByIds; when changing one path, check
     * whether the other needs the same rows.
     */
    @Autowired
    private PatrolJobObjectMapper jobObjectMapper;

    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;

    /**
     * Supplies configs for detail views, the config layout used to create task objects, overCount
     * and lastRecordId updates, and the cached config map read by fillData.
     */
    @Resource
    private PatrolTaskConfigService taskConfigService;

    @Resource
    private PatrolCustomFormService customFormService;

    /**
     * Source of PatrolRecord rows, one per task record and job object; its getGps overloads return
     * the stored track points that the GPS views and calculateCoverRate work from.
     */
    @Resource
    private PatrolRecordService taskPatrolRecordService;

    /**
     * Tenant-wide lookups used throughout: user and staff maps, org and division names, role
     * members, and org or division id expansions.
     */
    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;

    @Resource
    private ISendAliSmsService smsService;

    /**
     * Holds the record-to-staff rows; genTaskRecord and transmit rewrite them wholesale, and
     * transferStaffRelation loads them onto record entities.
     */
    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;

    @Resource
    private IApplicationFormService applicationFormService;

    /**
     * Receives the DeviceUpdateRecordDTO batches built by changeDeviceStatus; send errors are
     * caught there and only logged.
     */
    @Autowired
    private DeviceStatusKafkaProducer deviceStatusKafkaProducer;

    @Resource
    private IJcssService jcssService;

    /**
     * Writes the operation log entries (CJ, TJ, ZJJS, ZHP, ZP, CH, CP, GQ) and answers hasApproval
     * for putData.
     */
    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;

    @Autowired
    private PatrolTaskConfigStaffRelationService taskConfigStaffRelationService;

    @Autowired
    private PushMsgService pushMsgService;

    /**
     * Approval rows are read by putData to pick the first recipients and removed by deleteBatch.
     */
    @Autowired
    private PatrolTaskRecordApprovalMapper patrolTaskRecordApprovalMapper;
    /**
     * getDeptDataPermission narrows a search object in place for the login user; it is applied
     * before each query that takes it.
     */
    @Autowired
    private DataPermissionService dataPermissionService;
    /**
     * Only touched by updateTaskObjectOver, which deletes the GJ_DISTANCE, GJ_LAST_POINT and
     * GJ_DURATION keys of each affected patrol record.
     */
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    /**
     * coordinateConvert writes converted coordinates into lngLatDone and reverseGeocoding reads
     * them back to fill addresses, so the two are always called in that order.
     */
    @Autowired
    private ILbsSDKService lbsSDKService;

    /**
     * Resolves job object set names for detail views and expands sets into job object ids when
     * task objects are rebuilt.
     */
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

    /**
     * calculateDistance(lng1, lat1, lng2, lat2) gives the length of one segment; used for the
     * per-segment ObjectGps entries and for polyline lengths in calculateCoverRate.
     */
    @Autowired
    private GpsUtils gpsUtils;
    /**
     * Supplies cached job objects by facility id for the facility filter in buildSearch.
     */
    @Autowired
    private CacheManagerService cacheManagerService;
    /**
     * Fallback number of passes required over a line object when the job object has no patrolTimes
     * of its own; read from sync.jobObject.patrolTimes, 2 when unset. With the default, a 500 m
     * road counts as 1000 m of required distance in calculateCoverRate.
     */
    @Value("${sync.jobObject.patrolTimes:2}")
    private Integer patrolTimes;

    /**
     * Persists a record, replaces its staff relations and logs a CJ operation. It serves fresh
     * records from genRecord and genTaskRecordByDto and existing ones from updateRecord, so a
     * re-dispatch also logs CJ before its own CP entry.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genTaskRecord(PatrolTaskRecord patrolTaskRecord) {
        // Must come first: the relation rows and the operation log both read the record id, which
        // a new record only has after the save.
        saveOrUpdate(patrolTaskRecord);
        // Relations are deleted and rewritten rather than merged, so after the call they match
        // getStaffs exactly; a record with no staffs ends with no relations.
        taskRecordStaffRelationService.deleteByTaskRecordId(patrolTaskRecord.getId());
        if (CollUtil.isNotEmpty(patrolTaskRecord.getStaffs())) {
            // Each relation copies tenant, record id, staff id, unit id and phone from the record
            // and its PatrolStaffDTO entries.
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

        // The actor logged is the record's createBy, not a caller-supplied user id.
        patrolTaskRecordOperationService.operate(patrolTaskRecord.getTenantId(), patrolTaskRecord.getCreateBy(), patrolTaskRecord.getId(), PatrolTaskRecordOperationEnum.CJ);
    }

    /**
     * Push first, SMS second. Recipients come from the record's staffIds and staffs fields, so
     * callers such as putData, transmit and updateDate set those on the entity beforehand; this
     * method does not read the relation table itself.
     */
    @Override
    public void pushMessage(PatrolTaskRecord taskRecord, String msg, String type) {
        pushMsgService.sendThirdMessage(taskRecord, msg, type);
        sendSmsMessage(taskRecord);
    }

    /**
     * Resets a set of task records' in-progress objects and clears their cached track totals. Only
     * objects whose isOver is JXZ move to WWC; objects in any other state keep it. Called when a
     * record is stopped by updateRunningState and when setTaskState finds the deadline passed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateTaskObjectOver(Set<String> taskRecordIds) {
        // 1.任务计划对象数据变更
        taskObjectService.update(Wrappers.lambdaUpdate(PatrolTaskObject.class).set(PatrolTaskObject::getIsOver, TaskObjectOverStateEnum.WWC.getCode()).in(PatrolTaskObject::getTaskRecordId, taskRecordIds)
                .eq(PatrolTaskObject::getIsOver, TaskObjectOverStateEnum.JXZ.getCode()));
        // All patrol records of the given task records are loaded, whatever their state, because
        // each may own cached track values.
        List<PatrolRecord> patrolRecordList = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class).in(PatrolRecord::getTaskRecordId, taskRecordIds));
        if (CollUtil.isNotEmpty(patrolRecordList)) {
            for (PatrolRecord patrolRecord : patrolRecordList) {
                // Key suffix: a patrol record inside a job object set uses task record id plus set
                // id, so every record of one set maps to the same three keys and repeated deletes
                // change nothing; a standalone record uses its own id. For task record r1 and set
                // s9 the keys are GJ_DISTANCEr1s9, GJ_LAST_POINTr1s9 and GJ_DURATIONr1s9.
                String redisKey = StrUtil.isNotBlank(patrolRecord.getJobObjectSetId()) ? patrolRecord.getTaskRecordId() + patrolRecord.getJobObjectSetId() : patrolRecord.getId();
                stringRedisTemplate.delete("GJ_DISTANCE" + redisKey);
                stringRedisTemplate.delete("GJ_LAST_POINT" + redisKey);
                stringRedisTemplate.delete("GJ_DURATION" + redisKey);
            }
        }

    }

    /**
     * Paged task record list. The tenant's user map is loaded once and used twice: buildSearch
     * turns name filters into staff ids, and fillData resolves names for the page rows.
     */
    @Override
    public Page<TaskPageDTO> getPage(TaskRecordPageSearch search) {
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");
        // 租户下所有user对象
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
        List<String> userIds = Lists.newArrayList();
        List<String> creatorIds = Lists.newArrayList();
        List<String> staffIdList = Lists.newArrayList();

        // buildSearch fills the three id lists and also rewrites fields of search (division ids,
        // org ids, facility idList) before the mapper reads it, so it must run before the query.
        buildSearch(search, userIds, creatorIds, staffIdList, aUserMap);

        IPage<PatrolTaskRecord> page = baseMapper.getPage(PageUtils.transferPage(search.getPageable()), search, userIds, creatorIds, staffIdList);
        // Only total, size and the converted records are copied into the returned page.
        Page<TaskPageDTO> resultData = new Page<>();
        resultData.setTotal(page.getTotal());
        resultData.setSize(page.getSize());
        resultData.setRecords(fillData(page.getRecords(), aUserMap));
        return resultData;
    }

    /**
     * Pages task objects rather than records, one TaskPageDTO per task object, with user,
     * organisation, job object name and filled custom forms attached. Paging comes from
     * search.getCurrent and getSize, not from the pageable that getPage uses.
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

        // search.getStaffId is passed as its own argument next to the three id lists built by
        // buildSearch.
        IPage<TaskPageDTO> record = baseMapper.objectPage(new Page<>(search.getCurrent().intValue(), search.getSize().intValue()), search, search.getStaffId(), userIds, creatorIds, staffIdList);
        // The lookups below are skipped for an empty page, so no form or job object queries run
        // when nothing matched.
        if (CollUtil.isNotEmpty(record.getRecords())) {
            // 自定义表单
            Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId, CollStreamUtil.toSet(record.getRecords(), TaskPageDTO::getTaskObjectId));
            // 自定义表单
            Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);

            Set<String> jobObjectIds = CollStreamUtil.toSet(record.getRecords(), TaskPageDTO::getJobObjectId);
            // Collectors.toMap throws IllegalStateException if two job objects share an id.
            Map<String, PatrolJobObject> jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity()));

            // Each name is filled only when its id is present and found; unknown users or job
            // objects leave the names null.
            for (TaskPageDTO v : record.getRecords()) {
                if (StringUtils.hasText(v.getUserId()) && aUserMap.containsKey(v.getUserId())) {
                    v.setUserName(aUserMap.get(v.getUserId()).getStaffName());
                    v.setOrgName(aUserMap.get(v.getUserId()).getOrgName());
                }

                if (StringUtils.hasText(v.getJobObjectId()) && jMap.containsKey(v.getJobObjectId())) {
                    v.setJobObjectName(jMap.get(v.getJobObjectId()).getName());
                }
                List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
                // customForms stays null for rows with no form rows, and becomes an empty list
                // when form rows exist but none of their customIds is known in cMap.
                if (patrolTaskObjectFormMap.containsKey(v.getTaskObjectId())) {
                    List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(v.getTaskObjectId());
                    for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                        // A form whose definition is missing from cMap is dropped, because its
                        // formJson can only come from cMap.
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


    /**
     * Builds the full detail of one task record: enum labels, config state, business type, user
     * and org names, staff list, per-object details through getResult, grouped object data through
     * getObjectData, and road names. coordType selects the coordinate system for object geometry.
     */
    @Override
    public TaskDetailDTO getDetail(String tenantId, String id, String coordType) {
        // getEntityById asserts the id is not blank and the record exists, so a missing record
        // fails with Hutool's IllegalArgumentException before any lookup.
        PatrolTaskRecord record = this.getEntityById(id);

        // Loads the record's staff relations into its staffs field; the staff list and names below
        // depend on this.
        taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(record));

        TaskDetailDTO result = new TaskDetailDTO();
        // Matching properties are copied first, then fields whose types or labels differ (create
        // time, state labels, cover rate) are overridden.
        BeanUtils.copyProperties(record, result);

        // 详情时间需要转换
        if (ObjectUtil.isNotNull(record.getCreateTime())) {
            result.setCreateTime(DateUtil.toLocalDateTime(record.getCreateTime()));
        }

        result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
        result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));
        result.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(record.getMinPatrolDurationUnit()));
        result.setIsReceiveName(TaskRecordReceiveEnum.findValueByKey(record.getIsReceive()));
        result.putCoverRate(record.getCoverRate());

        // 设置配置启用状态
        PatrolTaskConfig config = taskConfigService.getById(record.getTaskConfigId());
        // The config may be gone; trigger time, completion count and open state then stay as
        // copied or null.
        if (null != config) {
            result.setTriggerTime(config.getTriggerTime());
            result.setOverCount(config.getOverCount());
            if (config.getState() != null) {
                result.setConfigOpenState(config.getState());
                result.setConfigOpenStateName(TaskConfigStateEnum.findValueByKey(config.getState()));
            }
        }

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();

        // Business type name, patrol code and job class come from the type map; jobClass later
        // decides which enum labels the object states.
        if (typeMap.containsKey(result.getBusinessTypeId())) {
            result.setBusinessTypeName(typeMap.get(result.getBusinessTypeId()).getName());
            result.setPatrolCode(typeMap.get(result.getBusinessTypeId()).getPatrolCode());
            result.setJobClass(typeMap.get(result.getBusinessTypeId()).getJobClass());
        }

        // 作业类型
        result.setMaintenanceTypeStr(MaintenanceTypeEnum.findValueByKey(result.getMaintenanceType()));

        // 用户名称
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);

        // 对象类型
        Map<String, PatrolJobObjectType> tMap =
                jobObjectTypeService.list().stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity()));

        // Loaded once here and reused for staff unit names and the record's org name.
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId);

        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);

        Map<String, String> wMap = umsManagerService.workElementMap(tenantId);

        // Assigned user's name and phone are set only when the user is in the tenant map.
        if (aUserMap.containsKey(result.getUserId())) {
            result.setUserName(aUserMap.get(result.getUserId()).getStaffName());
            result.setPhone(aUserMap.get(result.getUserId()).getPhone());
        }

        // 设置巡检人员名称
        if (CollUtil.isNotEmpty(record.getStaffs())) {
            // unitName is only looked up for staff found in the user map; other staff keep the
            // values loaded from the relation table.
            for (PatrolStaffDTO staff : record.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).getStaffName());
                    staff.setUnitName(oMap.get(staff.getUnitId()));
                }
            }
            result.setStaffList(record.getStaffs());
        }

        if (aUserMap.containsKey(result.getCreateBy())) {
            result.setCreateByName(aUserMap.get(result.getCreateBy()).getStaffName());
        }

        // Org name only when the record has an org id present in the tenant's org map.
        if (StringUtils.hasText(result.getOrgId()) && CollUtil.isNotEmpty(oMap) && oMap.containsKey(result.getOrgId())) {
            result.setOrgName(oMap.get(result.getOrgId()));
        }

        // Task objects are scoped by tenant as well as record id.
        List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, record.getTenantId())
                .eq(PatrolTaskObject::getTaskRecordId, id));

        // Grouping by task record id can only produce the key of this record, so containsKey below
        // is false exactly when the record has no task objects.
        Map<String, List<PatrolTaskObject>> toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));

        if (toMap.containsKey(result.getId())) {

            Map<String, PatrolJobObject> jMap = Maps.newHashMap();
            Set<String> roadIds = Sets.newHashSet();
            // getByIdsWithDeleted is only called with a non-empty id set; roadIds collects each
            // job object's road id for one batched name lookup inside getResult.
            if (CollUtil.isNotEmpty(taskObjects)) {
                Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
                if (CollUtil.isNotEmpty(jobObjectIds)) {
                    // 对象
                    List<PatrolJobObject> jobObjects = jobObjectMapper.getByIdsWithDeleted(jobObjectIds);
                    jMap = jobObjects.stream().collect(Collectors.toMap(AbstractBaseModel::getId, Function.identity()));
                    roadIds = CollStreamUtil.toSet(jobObjects, PatrolJobObject::getRoadId);
                }
            }
            // Fills result.objectInfos with one TaskObjectDetailDTO per task object; everything
            // after this line reads that list.
            this.getResult(tenantId, toMap, result, record, cMap, jMap, tMap, aUserMap, coordType, roadIds);
        }

        // Inspection area id is turned into a name through the tenant's work elements; null when
        // absent.
        result.setInspectionAreaName(wMap.get(result.getInspectionArea()));

        // 设置任务对象完成率
        if (CollUtil.isNotEmpty(result.getObjectInfos())) {
            // 全部
            result.setTotalObject(result.getObjectInfos().size());
            // 已完成
            List<TaskObjectDetailDTO> list = result.getObjectInfos().stream().filter(a -> a.getIsOver() != null && a.getIsOver() == 1).collect(Collectors.toList());
            // Totals include sub objects, because they are counted before getObjectData trims
            // objectInfos to top-level objects. Example: 2 parents and 3 children with isOver 1 on
            // 4 of them give total 5 and finished 4.
            result.setFinishObject(list.size());
            result.getObjectInfos().forEach(l -> {
                if (Objects.nonNull(l.getIsOver())) {
                    // XJ and YH job classes use their own label enums for isOver; any other class,
                    // including a null one, uses TaskObjectOverStateEnum.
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
        // 部门
        if (StrUtil.isNotBlank(result.getDivisionId())) {
            // Division name is fetched only when a division id is set.
            result.setDivisionName(umsManagerService.getDivisionNameById(tenantId, result.getDivisionId()));
        }

        // Must run after getResult and the counts above, since it regroups objectInfos into
        // objectData and then replaces objectInfos with top-level objects only.
        this.getObjectData(result);
        // roadIds on the record is a comma-separated string; names come from the facility service
        // in one call. Ids without a name are left out of roadNames and roadMap but stay in
        // roadIds.
        if (StrUtil.isNotBlank(record.getRoadIds())) {
            List<String> roadIds = StrUtil.split(record.getRoadIds(), ",");
            // 查询道路
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(Sets.newHashSet(roadIds));
            Map<String, String> roadMap = jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
            result.setRoadIds(Sets.newHashSet(roadIds));
            result.setRoadNames(roadIds.stream().map(roadMap::get).filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(",")));
            result.setRoadMap(roadIds.stream().filter(s -> StrUtil.isNotBlank(roadMap.get(s))).map(
                    roadId -> MapUtil.builder()
                            .put("roadId", roadId)
                            .put("roadName", roadMap.get(roadId)).map()
            ).collect(Collectors.toList()));
        }
        return result;
    }


    /**
     * Returns the object details of a record together with a map from user name to finished object
     * details, for drawing tracks. For OBJECT_SET binding the finished details of each user
     * collapse into one entry per job object set, with summed duration and distance and a single
     * converted GPS track.
     */
    @Override
    public TaskObjectGpsDTO getTaskObjectGpsData(String tenantId, String id, String coordType) {
        PatrolTaskRecord record = this.getEntityById(id);

        // getObjectInfos already loads, converts and reverse-geocodes each patrol record's track
        // in coordType.
        List<TaskObjectDetailDTO> objectInfos = this.getObjectInfos(tenantId, record, coordType);

        Map<String, List<TaskObjectDetailDTO>> map = Maps.newHashMap();
        // Only finished objects (isOver 1) with a user name enter the map; details without a user
        // name are filtered out first because Collectors.groupingBy rejects null keys.
        if (CollUtil.isNotEmpty(objectInfos)) {

            // 已完成
            List<TaskObjectDetailDTO> list = objectInfos.stream().filter(a -> a.getIsOver() != null && a.getIsOver() == 1).collect(Collectors.toList());

            // 以巡检人员分组
            Map<String, List<TaskObjectDetailDTO>> gpsDataMap = list.stream().filter(a -> a.getUserName() != null).collect(Collectors.toList()).stream().collect(Collectors.groupingBy(TaskObjectDetailDTO::getUserName));

            // 巡检集
            if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), record.getBindObjectType())) {
                // Rebuilt per user: the details of one set collapse into a single
                // TaskObjectDetailDTO, so a user who finished 4 objects of one set gets one entry
                // for it.
                Map<String, List<TaskObjectDetailDTO>> filterGpsDataMap = Maps.newHashMap();
                gpsDataMap.forEach((userName, detailList) -> {
                    if (CollUtil.isNotEmpty(detailList)) {
                        List<TaskObjectDetailDTO> detailDtoList = Lists.newArrayList();
                        // Grouped by set id; within a set the first detail supplies the copied
                        // fields and, through its patrol record, the start and end times and
                        // positions.
                        Map<String, List<TaskObjectDetailDTO>> detailMap = CollStreamUtil.groupByKey(detailList, TaskObjectDetailDTO::getJobObjectSetId);
                        detailMap.forEach((jobObjectSetId, details) -> {
                            TaskObjectDetailDTO detailDTO = new TaskObjectDetailDTO();
                            BeanUtil.copyProperties(details.get(0), detailDTO);

                            List<TaskPatrolRecordDetailDTO> patrolRecords = Lists.newArrayList();
                            details.forEach(d -> patrolRecords.add(d.getPatrolRecord()));

                            // The merged patrol record takes task record id, times and start and
                            // end positions from the first detail's patrol record, with the set id
                            // stored on it.
                            TaskPatrolRecordDetailDTO patrolRecordDetail = detailDTO.getPatrolRecord();

                            TaskPatrolRecordDetailDTO patrolRecord = new TaskPatrolRecordDetailDTO();
                            patrolRecord.setTaskRecordId(patrolRecordDetail.getTaskRecordId());
                            patrolRecord.setJobObjectSetId(jobObjectSetId);
                            patrolRecord.setStartTime(patrolRecordDetail.getOriStartTime());
                            patrolRecord.setStartLongitude(patrolRecordDetail.getStartLongitude());
                            patrolRecord.setStartLatitude(patrolRecordDetail.getStartLatitude());
                            patrolRecord.setStartAddress(patrolRecordDetail.getStartAddress());
                            patrolRecord.setEndTime(patrolRecordDetail.getOriEndTime());
                            patrolRecord.setEndLongitude(patrolRecordDetail.getEndLongitude());
                            patrolRecord.setEndLatitude(patrolRecordDetail.getEndLatitude());
                            patrolRecord.setEndAddress(patrolRecordDetail.getEndAddress());
                            // Duration and distance are summed over the set's patrol records,
                            // skipping nulls; durations 300, null and 420 give 720. putDurationStr
                            // and putDistance then derive their display forms from the sums.
                            patrolRecord.setDuration(patrolRecords.stream().filter(p -> ObjectUtil.isNotNull(p.getDuration())).mapToLong(TaskPatrolRecordDetailDTO::getDuration).sum());
                            patrolRecord.putDurationStr();
                            patrolRecord.setDistance(patrolRecords.stream().filter(p -> ObjectUtil.isNotNull(p.getDistance())).mapToDouble(TaskPatrolRecordDetailDTO::getDistance).sum());
                            patrolRecord.putDistance();
                            patrolRecord.setOriStartTime(patrolRecordDetail.getOriStartTime());
                            patrolRecord.setOriEndTime(patrolRecordDetail.getOriEndTime());

                            // A PatrolRecord copy carries task record id, set id and times into
                            // getGps(PatrolRecord), so the track is fetched once per set rather
                            // than once per object.
                            PatrolRecord pr = new PatrolRecord();
                            BeanUtil.copyProperties(patrolRecord, pr);
                            List<GpsDataDTO> gpsDataList = taskPatrolRecordService.getGps(pr);
                            if (CollUtil.isNotEmpty(gpsDataList)) {
                                gpsDataList.forEach(gps -> {
                                    if (StrUtil.isNotBlank(gps.getLongitude()) && StrUtil.isNotBlank(gps.getLatitude())) {
                                        gps.setLngLat(StrUtil.join(",", gps.getLongitude(), gps.getLatitude()));
                                    }
                                });
                                // Conversion must precede reverse geocoding, which reads the
                                // converted lngLatDone value. Points lacking either coordinate get
                                // no lngLat.
                                lbsSDKService.coordinateConvert(gpsDataList, CoordtypeEnum.gps.getKey(), coordType, GpsDataDTO::getLngLat, GpsDataDTO::setLngLatDone);
                                lbsSDKService.reverseGeocoding(gpsDataList, coordType, GpsDataDTO::getLngLatDone, GpsDataDTO::setAddress);
                                // fillValid runs once per detail on the same list; since it only
                                // overwrites points not yet marked valid, a point valid for any
                                // object of the set stays valid.
                                details.forEach(detail -> this.fillValid(GisCategoryEnum.POLYLINE.name().toLowerCase(), detail.getValidSeq(), gpsDataList));
                            }
                            patrolRecord.setGpsData(gpsDataList);

                            detailDTO.setPatrolRecord(patrolRecord);
                            detailDtoList.add(detailDTO);
                        });
                        filterGpsDataMap.put(userName, detailDtoList);
                    }
                });

                // Users whose detail list is empty get no entry.
                map.putAll(filterGpsDataMap);
            } else {
                // Non-set binding returns the finished per-object details unchanged.
                map.putAll(gpsDataMap);
            }
        }
        return new TaskObjectGpsDTO(objectInfos, map);
    }

    /**
     * 组装任务详情的巡查对象数据：按对象类型、表单、标准及对象集分组
     */
    private void getObjectData(TaskDetailDTO result) {
        // Regroups result.objectInfos into TaskObjectDataDTO blocks. Top-level details (no parent
        // type) are grouped by job object type, then by equal form lists and config lists, giving
        // one block per distinct combination; sub details are attached by identifyId and parent
        // object id. Ends by replacing objectInfos with the top-level details only, each carrying
        // its matching sub details.
        List<TaskObjectDataDTO> objectData = Lists.newArrayList();
        List<TaskObjectDetailDTO> objectInfos = result.getObjectInfos();
        List<TaskObjectDetailDTO> objectList = Lists.newArrayList();
        if (CollUtil.isNotEmpty(objectInfos)) {
            // A detail is top-level when parentJobObjectTypeId is blank; sub details carry the
            // parent's job object type id there.
            List<TaskObjectDetailDTO> objectDetailList = objectInfos.stream()
                .filter(o -> StrUtil.isBlank(o.getParentJobObjectTypeId())).collect(Collectors.toList());
            Map<String, List<TaskObjectDetailDTO>> detailMap = CollStreamUtil.groupByKey(objectDetailList, TaskObjectDetailDTO::getJobObjectTypeId);
            // Keyed by parent type id so each top-level type can find its sub details directly.
            Map<String, List<TaskObjectDetailDTO>> subDetailMap = CollStreamUtil.groupByKey(objectInfos, TaskObjectDetailDTO::getParentJobObjectTypeId);
            detailMap.forEach((jobObjectTypeId, details) -> {
                // Form and config lists are used as map keys, so two details share a block only
                // when List.equals holds for both lists, which compares elements in order using
                // their own equals.
                Map<List<PatrolFormInfoDTO>, Map<List<PatrolConfigInfoDTO>, List<TaskObjectDetailDTO>>> formConfigMap =
                    CollStreamUtil.groupBy2Key(details, TaskObjectDetailDTO::getFormInfos, TaskObjectDetailDTO::getConfigInfos);
                formConfigMap.forEach((forms, configMap) -> {
                    configMap.forEach((configs, detailList) -> {
                        TaskObjectDataDTO dataDTO = new TaskObjectDataDTO();
                        // The first detail of a block supplies type name, job model and method for
                        // the whole block.
                        TaskObjectDetailDTO detail = detailList.get(0);
                        if (ObjectUtil.isNotNull(detail)) {
                            dataDTO.setJobObjectTypeName(detail.getJobObjectTypeName());
                            dataDTO.setJobModel(detail.getJobModel());
                            dataDTO.setMethod(detail.getMethod());
                        }
                        if (CollUtil.isNotEmpty(forms)) {
                            dataDTO.setCustomForms(forms.stream().map(customForm -> new TaskObjectDataDTO.CustomFormData(customForm.getFormId(), customForm.getFormName()))
                                .collect(Collectors.toList()));
                        }
                        if (CollUtil.isNotEmpty(configs)) {
                            dataDTO.setCustomStandards(configs.stream().map(customStandard ->
                                    new TaskObjectDataDTO.CustomStandardData(customStandard.getConfigId(), customStandard.getConfigName()))
                                .collect(Collectors.toList()));
                        }
                        // Sub details are limited to those sharing the first detail's identifyId;
                        // saveTaskObject gives parent and sub objects of one config object the
                        // same identifyId, so this picks the sub objects created together with
                        // this block.
                        List<TaskObjectDetailDTO> subDetailList1 = subDetailMap.getOrDefault(jobObjectTypeId, null);
                        if (CollUtil.isNotEmpty(subDetailList1)) {
                            List<TaskObjectDetailDTO> subDetails = subDetailList1.stream()
                                .filter(d -> StrUtil.equals(detail.getIdentifyId(), d.getIdentifyId())).collect(Collectors.toList());
                            if (CollUtil.isNotEmpty(subDetails)) {
                                // Sub details are grouped again by their own type and then by form
                                // and config lists, producing one JobObjectSubTypeData per
                                // combination.
                                Map<String, List<TaskObjectDetailDTO>> subMap = CollStreamUtil.groupByKey(subDetails, TaskObjectDetailDTO::getJobObjectTypeId);
                                List<TaskObjectDataDTO.JobObjectSubTypeData> jobObjectSubTypes = Lists.newArrayList();
                                subMap.forEach((subJobObjectTypeId, subList) -> {
                                    Map<List<PatrolFormInfoDTO>, Map<List<PatrolConfigInfoDTO>, List<TaskObjectDetailDTO>>> subFormConfigMap =
                                        CollStreamUtil.groupBy2Key(subList, TaskObjectDetailDTO::getFormInfos, TaskObjectDetailDTO::getConfigInfos);
                                    subFormConfigMap.forEach((subForms, subConfigMap) -> {
                                        subConfigMap.forEach((subConfigs, subDetailLs) -> {
                                            TaskObjectDataDTO.JobObjectSubTypeData subDataDTO = new TaskObjectDataDTO.JobObjectSubTypeData();
                                            subDataDTO.setJobObjectTypeId(subJobObjectTypeId);
                                            subDataDTO.setJobObjects(subDetailLs.stream().map(dto -> {
                                                TaskObjectDataDTO.JobObjectData jobObjectData = new TaskObjectDataDTO.JobObjectData();
                                                jobObjectData.setId(dto.getJobObjectId());
                                                jobObjectData.setCode(dto.getJobObjectCode());
                                                jobObjectData.setName(dto.getJobObjectName());
                                                jobObjectData.setFromId(dto.getFromId());
                                                jobObjectData.setRoadId(dto.getRoadId());
                                                jobObjectData.setRoadName(dto.getRoadName());
                                                jobObjectData.setIsOver(dto.getIsOver());
                                                jobObjectData.setIsOverName(dto.getIsOverName());
                                                jobObjectData.setParentId(dto.getParentJobObjectId());
                                                jobObjectData.setParentName(dto.getParentJobObjectName());
                                                return jobObjectData;
                                            }).collect(Collectors.toList()));
                                            TaskObjectDetailDTO subDetail = subDetailLs.get(0);
                                            if (ObjectUtil.isNotNull(subDetail)) {
                                                subDataDTO.setJobObjectTypeName(subDetail.getJobObjectTypeName());
                                            }
                                            if (CollUtil.isNotEmpty(subForms)) {
                                                subDataDTO.setCustomForms(subForms.stream().map(customForm -> new TaskObjectDataDTO.CustomFormData(customForm.getFormId(), customForm.getFormName()))
                                                    .collect(Collectors.toList()));
                                            }
                                            if (CollUtil.isNotEmpty(subConfigs)) {
                                                subDataDTO.setCustomStandards(subConfigs.stream().map(customStandard ->
                                                        new TaskObjectDataDTO.CustomStandardData(customStandard.getConfigId(), customStandard.getConfigName()))
                                                    .collect(Collectors.toList()));
                                            }
                                            // Road ids of a sub-type block are the non-blank road
                                            // ids of its objects; left unset when there are none.
                                            Set<String> rIds = subDetailLs.stream().map(TaskObjectDetailDTO::getRoadId).filter(CharSequenceUtil::isNotBlank).collect(Collectors.toSet());
                                            if (CollUtil.isNotEmpty(rIds)) {
                                                subDataDTO.setRoadIds(rIds);
                                            }
                                            jobObjectSubTypes.add(subDataDTO);
                                        });
                                    });
                                    // The same list is reassigned on each pass over subMap, so
                                    // after the loop it holds every sub-type block of this parent
                                    // block.
                                    dataDTO.setJobObjectSubTypes(jobObjectSubTypes);
                                });
                            }
                        }
                        dataDTO.setJobObjectTypeId(jobObjectTypeId);
                        // Each parent object gets its own copy of every sub-type block whose
                        // objects name it as parent.
                        dataDTO.setJobObjects(detailList.stream().map(dto -> {
                            TaskObjectDataDTO.JobObjectData jobObjectData = new TaskObjectDataDTO.JobObjectData();
                            jobObjectData.setId(dto.getJobObjectId());
                            jobObjectData.setCode(dto.getJobObjectCode());
                            jobObjectData.setName(dto.getJobObjectName());
                            jobObjectData.setFromId(dto.getFromId());
                            if (CollUtil.isNotEmpty(dataDTO.getJobObjectSubTypes())) {
                                List<TaskObjectDataDTO.JobObjectSubTypeData> jobObjectSubTypes1 = Lists.newArrayList();
                                for (TaskObjectDataDTO.JobObjectSubTypeData jobObjectSubType : dataDTO.getJobObjectSubTypes()) {
                                    // Sub objects are grouped by parentId; a block is copied for
                                    // this parent only when some of its objects point to it, with
                                    // the objects cut to those children and roadIds set to the
                                    // parent's fromId. saveTaskObject links a child to its parent
                                    // through child roadId equal to parent fromId, which is why
                                    // fromId is used here.
                                    Map<String, List<TaskObjectDataDTO.JobObjectData>> parentMap = CollStreamUtil.groupByKey(jobObjectSubType.getJobObjects(), TaskObjectDataDTO.JobObjectData::getParentId);
                                    if (CollUtil.isNotEmpty(jobObjectSubType.getJobObjects()) && CollUtil.contains(parentMap.keySet(), jobObjectData.getId())) {
                                        TaskObjectDataDTO.JobObjectSubTypeData jobObjectSubTypeData = new TaskObjectDataDTO.JobObjectSubTypeData();
                                        BeanUtil.copyProperties(jobObjectSubType, jobObjectSubTypeData);
                                        jobObjectSubTypeData.setJobObjects(parentMap.get(jobObjectData.getId()));
                                        jobObjectSubTypeData.setRoadIds(Sets.newHashSet(jobObjectData.getFromId()));
                                        jobObjectSubTypes1.add(jobObjectSubTypeData);
                                    }
                                }
                                jobObjectData.setJobObjectSubTypes(jobObjectSubTypes1);
                            }
                            return jobObjectData;
                        }).collect(Collectors.toList()));
                        // Details without a set id are grouped under a blank key and skipped
                        // below, so only real sets produce JobObjectSetData.
                        Map<String, List<TaskObjectDetailDTO>> jobObjectSetMap = CollStreamUtil.groupByKey(detailList, TaskObjectDetailDTO::getJobObjectSetId);
                        List<TaskObjectDataDTO.JobObjectSetData> jobObjectSets = Lists.newArrayList();
                        Map<String, String> objectMap1;
                        if (CollUtil.isNotEmpty(dataDTO.getJobObjects())) {
                            // Maps job object id to name for the set entries; left empty when the
                            // block has no objects.
                            objectMap1 = CollStreamUtil.toMap(dataDTO.getJobObjects(), TaskObjectDataDTO.JobObjectData::getId, TaskObjectDataDTO.JobObjectData::getName);
                        } else {
                            objectMap1 = Maps.newHashMap();
                        }
                        jobObjectSetMap.forEach((jobObjectSetId, detailLs) -> {
                            if (StrUtil.isNotBlank(jobObjectSetId) && CollUtil.isNotEmpty(detailLs)) {
                                TaskObjectDataDTO.JobObjectSetData jobObjectSetData = new TaskObjectDataDTO.JobObjectSetData();
                                jobObjectSetData.setId(jobObjectSetId);
                                jobObjectSetData.setName(detailLs.get(0).getJobObjectSetName());
                                // num counts task objects in the set, which can exceed the number
                                // of distinct job object ids.
                                jobObjectSetData.setNum(detailLs.size());
                                jobObjectSetData.setJobObjectIds(CollStreamUtil.toSet(detailLs, TaskObjectDetailDTO::getJobObjectId));
                                if (CollUtil.isNotEmpty(jobObjectSetData.getJobObjectIds())) {
                                    jobObjectSetData.setJobObjects(jobObjectSetData.getJobObjectIds().stream().map(oId -> new TaskObjectDataDTO.ObjectData(oId, objectMap1.get(oId))).collect(Collectors.toList()));
                                }
                                jobObjectSetData.setFromIds(CollStreamUtil.toSet(detailLs, TaskObjectDetailDTO::getFromId));
                                // roadIds and roadNames are lists with one entry per detail,
                                // duplicates and nulls included, in detail order.
                                jobObjectSetData.setRoadIds(CollStreamUtil.toList(detailLs, TaskObjectDetailDTO::getRoadId));
                                jobObjectSetData.setRoadNames(CollStreamUtil.toList(detailLs, TaskObjectDetailDTO::getRoadName));
                                // Set state: WC when every object has isOver 1, else JXZ when any
                                // has isOver 2, else WWC. Example: values 1, 2, 0 give JXZ; 1, 1
                                // give WC; 1, 0 give WWC. isOver must be non-null on every detail
                                // here, since comparing with 1 unboxes it.
                                long ywcCount = detailLs.stream().filter(t -> t.getIsOver() == 1).count();
                                long jxzCount = detailLs.stream().filter(t -> t.getIsOver() == 2).count();
                                if (ywcCount == detailLs.size()) {
                                    jobObjectSetData.setIsOver(TaskObjectOverStateEnum.WC.getCode());
                                } else if (jxzCount > 0) {
                                    jobObjectSetData.setIsOver(TaskObjectOverStateEnum.JXZ.getCode());
                                } else {
                                    jobObjectSetData.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
                                }
                                jobObjectSetData.setIsOverName(TaskObjectOverStateEnum.findValueByKey(jobObjectSetData.getIsOver()));
                                if (CollUtil.isNotEmpty(dataDTO.getJobObjectSubTypes())) {
                                    List<TaskObjectDataDTO.JobObjectSubTypeData> jobObjectSubTypes1 = Lists.newArrayList();
                                    for (TaskObjectDataDTO.JobObjectSubTypeData jobObjectSubType : dataDTO.getJobObjectSubTypes()) {
                                        Map<String, List<TaskObjectDataDTO.JobObjectData>> parentMap = CollStreamUtil.groupByKey(jobObjectSubType.getJobObjects(), TaskObjectDataDTO.JobObjectData::getParentId);
                                        // A sub-type block is copied into a set when at least one
                                        // of its objects has a parent in the set; its objects are
                                        // cut to children of the set's objects and its roadIds
                                        // become the set's fromIds.
                                        if (CollUtil.isNotEmpty(jobObjectSubType.getJobObjects()) && CollUtil.containsAny(parentMap.keySet(), jobObjectSetData.getJobObjectIds())) {
                                            TaskObjectDataDTO.JobObjectSubTypeData jobObjectSubTypeData = new TaskObjectDataDTO.JobObjectSubTypeData();
                                            BeanUtil.copyProperties(jobObjectSubType, jobObjectSubTypeData);
                                            List<TaskObjectDataDTO.JobObjectData> jobObjects = Lists.newArrayList();
                                            jobObjectSubType.getJobObjects().forEach(jobObject -> {
                                                if (CollUtil.contains(jobObjectSetData.getJobObjectIds(), jobObject.getParentId())) {
                                                    jobObjects.add(jobObject);
                                                }
                                            });
                                            jobObjectSubTypeData.setJobObjects(jobObjects);
                                            jobObjectSubTypeData.setRoadIds(jobObjectSetData.getFromIds());
                                            jobObjectSubTypes1.add(jobObjectSubTypeData);
                                        }
                                    }
                                    jobObjectSetData.setJobObjectSubTypes(jobObjectSubTypes1);
                                }
                                jobObjectSets.add(jobObjectSetData);
                            }
                        });
                        dataDTO.setJobObjectSets(jobObjectSets);
                        objectData.add(dataDTO);
                    });
                });
            });
            // Second pass over top-level details: each gets the sub details that share its
            // identifyId and name it as parent object, and only top-level details go into the new
            // objectInfos list.
            for (TaskObjectDetailDTO detailDTO : objectDetailList) {
                List<TaskObjectDetailDTO> subDetailList = subDetailMap.getOrDefault(detailDTO.getJobObjectTypeId(), null);
                if (CollUtil.isNotEmpty(subDetailList)) {
                    detailDTO.setJobObjectSubTypes(subDetailList.stream()
                        .filter(d -> StrUtil.equals(detailDTO.getIdentifyId(), d.getIdentifyId()) && StrUtil.equals(detailDTO.getJobObjectId(), d.getParentJobObjectId()))
                        .collect(Collectors.toList()));
                }
                objectList.add(detailDTO);
            }
        }
        // Both fields are overwritten; with no objectInfos the result gets an empty objectData and
        // an empty objectInfos list.
        result.setObjectData(objectData);
        result.setObjectInfos(objectList);
    }

    /**
     * Builds result.objectInfos for getDetail from the record's task objects, using the lookup
     * maps prepared there. Unlike getObjectInfos it does not load or convert GPS tracks, but it
     * does build ObjectGps segments and attaches each object's patrol record whether or not its
     * geometry parses.
     */
    private void getResult(String tenantId, Map<String, List<PatrolTaskObject>> toMap, TaskDetailDTO result, PatrolTaskRecord record,
            Map<String, CustomRpcDTO> cMap, Map<String, PatrolJobObject> jMap, Map<String, PatrolJobObjectType> tMap,
            Map<String, UserStaffDetailDTO> aUserMap, String coordType, Set<String> roadIds) {
        // getDetail only calls this when toMap holds the record id, so taskObjects is non-empty.
        List<PatrolTaskObject> taskObjects = toMap.get(result.getId());

        result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
        result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));

        // Forms and configs are fetched once for all task objects and looked up per object by task
        // object id.
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = this.taskObjectFormService.getMapByTaskObjectId(tenantId,
                CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getId));
        Map<String, List<PatrolConfigInfoDTO>> patrolTaskObjectConfigMap = this.taskObjectService.getMapByTaskObjectId(tenantId, taskObjects);

        // Set names are loaded only when some task object has a set id.
        Set<String> jobObjectSetIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectSetId);
        Map<String, String> jobObjectSetMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(jobObjectSetIds)) {
            List<PatrolJobObjectSet> patrolJobObjectSets = patrolJobObjectSetService.listByIds(jobObjectSetIds);
            jobObjectSetMap = CollStreamUtil.toMap(patrolJobObjectSets, PatrolJobObjectSet::getId, PatrolJobObjectSet::getName);
        }


        Set<String> businessIds = Sets.newHashSet();
        List<TaskObjectDetailDTO> taskObjectTrs = Lists.newArrayList();
        Map<String, String> roadMap = Maps.newHashMap();
        // One facility name lookup covers all road ids collected from the job objects.
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(roadIds);
            roadMap = this.jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
        }
        Map<String, String> jobObjectLocTypeMap = Maps.newHashMap();
        // Each task object becomes one detail; businessIds collects business ids as it goes.
        for (PatrolTaskObject t : taskObjects) {
            businessIds.add(t.getBusinessId());
            TaskObjectDetailDTO dto = new TaskObjectDetailDTO();
            BeanUtils.copyProperties(t, dto);

            if (aUserMap.containsKey(dto.getUserId())) {
                dto.setUserName(aUserMap.get(dto.getUserId()).getStaffName());
            }

            List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
            List<PatrolFormInfoDTO> formInfos = Lists.newArrayList();
            // customForms and formInfos are set only when the object has form rows; forms whose
            // definition is missing from cMap are left out of both lists.
            if (patrolTaskObjectFormMap.containsKey(t.getId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(t.getId());
                for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                    if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                        CustomFormInfoDTO s = new CustomFormInfoDTO();
                        s.setId(patrolTaskObjectForm.getId());
                        s.setFormId(patrolTaskObjectForm.getCustomId());
                        s.setFormName(patrolTaskObjectForm.getCustomName());
                        s.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                        s.setDataJson(patrolTaskObjectForm.getDataJson());
                        s.setCreateTime(patrolTaskObjectForm.getCreateTime());
                        customFormInfos.add(s);

                        PatrolFormInfoDTO ff = new PatrolFormInfoDTO();
                        ff.setFormId(patrolTaskObjectForm.getCustomId());
                        ff.setFormName(patrolTaskObjectForm.getCustomName());
                        formInfos.add(ff);

                    }
                }
                dto.setCustomForms(customFormInfos);
                dto.setFormInfos(formInfos);
            }
            // Config entries are attached only for task objects present in the config map.
            if (patrolTaskObjectConfigMap.containsKey(t.getId())) {
                dto.setConfigInfos(patrolTaskObjectConfigMap.get(t.getId()));
            }
            // Job object fields are copied only when the job object was loaded; otherwise type,
            // geometry, road and parent fields stay as copied from the task object.
            if (jMap.containsKey(t.getJobObjectId())) {
                PatrolJobObject tempJobObject = jMap.get(t.getJobObjectId());
                dto.setJobObjectCode(tempJobObject.getCode());
                dto.setJobObjectName(tempJobObject.getName());
                // relationId and fromId both take the job object's fromId.
                dto.setRelationId(tempJobObject.getFromId());
                dto.setJobObjectTypeId(tempJobObject.getSmallTypeId());
                dto.setJobObjectFromType(tempJobObject.getFromType());
                dto.setFromId(tempJobObject.getFromId());
                dto.setComponentId(tempJobObject.getComponentId());
                if (StringUtils.hasText(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                    dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                    // The task object's own jobModel wins; the type's model is only a fallback. A
                    // blank method follows the model: "1" for SUSTAIN, "2" for SINGLE whose type
                    // needs a scan code, "3" for SINGLE without; any other model leaves it blank.
                    dto.setJobModel(ObjectUtil.defaultIfNull(dto.getJobModel(), tMap.get(dto.getJobObjectTypeId()).getJobModel()));
                    if (StrUtil.isBlank(dto.getMethod())) {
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
                }
                // Parent type and parent object come from the task object; the parent's name
                // resolves only if the parent is among the loaded job objects, which holds when
                // the parent is itself a task object of this record.
                dto.setParentJobObjectTypeId(t.getParentJobObjectSmallType());
                if (StrUtil.isNotBlank(dto.getParentJobObjectTypeId()) && tMap.containsKey(dto.getParentJobObjectTypeId())) {
                    dto.setParentJobObjectTypeName((tMap.get(dto.getParentJobObjectTypeId())).getName());
                }
                dto.setParentJobObjectId(t.getParentJobObjectId());
                dto.setParentJobObjectName((jMap.getOrDefault(t.getParentJobObjectId(), new PatrolJobObject())).getName());
                // Geometry is converted to coordType; jobObjectLocTypeMap records the geometry
                // type per job object.
                GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(coordType, tempJobObject.getLoc());
                if (ObjectUtil.isNotNull(geometryInfoDto)) {
                    dto.setLoc(geometryInfoDto);
                    jobObjectLocTypeMap.put(t.getJobObjectId(), geometryInfoDto.getType());
                    // For a line object with a valid sequence, consecutive entries of
                    // objectValidSeq that differ by exactly 1 become one ObjectGps segment between
                    // those vertex indices. Example: "3,4,6,7" gives segments 3-4 and 6-7, while
                    // 4-6 is skipped. Every index must exist in the line's vertex list and each
                    // vertex must read "lng,lat".
                    if (StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType()) && StrUtil.isNotBlank(dto.getObjectValidSeq())) {
                        // 如果对象的location是线,gps点分号分隔,经纬度逗号分隔
                        String lngLats = geometryInfoDto.getLngLats();
                        List<String> lngLatList = StrUtil.split(lngLats, ";");
                        List<TaskObjectDetailDTO.ObjectGps> objectGpsData = Lists.newArrayList();
                        List<String> objectValidSeqList = StrUtil.split(dto.getObjectValidSeq(), ",");
                        int num = objectValidSeqList.size();
                        if(num > 1) {
                            // The i+1 != num condition stops one before the last entry, so i+1 is
                            // always a valid index.
                            for (int i = 0; i < num && i+1 != num; i++) {
                                int first = Integer.parseInt(objectValidSeqList.get(i));
                                int second = Integer.parseInt(objectValidSeqList.get(i+1));
                                if (Math.abs(first - second) == 1) {
                                    List<String> firstPoint = StrUtil.split(lngLatList.get(first), ",");
                                    List<String> secondPoint = StrUtil.split(lngLatList.get(second), ",");
                                    String firstLng = firstPoint.get(0);
                                    String firstLat = firstPoint.get(1);
                                    String secondLng = secondPoint.get(0);
                                    String secondLat = secondPoint.get(1);
                                    // Segment length from gpsUtils, rounded to two decimals; each
                                    // segment gets a fresh IdWorker id.
                                    Double length = gpsUtils.calculateDistance(firstLng, firstLat, secondLng, secondLat);
                                    TaskObjectDetailDTO.ObjectGps objectGps = new TaskObjectDetailDTO.ObjectGps(IdWorker.getIdStr(),
                                            firstLng,
                                            firstLat,
                                            secondLng,
                                            secondLat,
                                            NumberUtil.round(length.doubleValue(), 2));
                                    objectGpsData.add(objectGps);
                                }
                            }
                        }
                        dto.setObjectGpsData(objectGpsData);
                    }
                }

                if (StrUtil.isNotBlank(tempJobObject.getRoadId())) {
                    dto.setRoadId(tempJobObject.getRoadId());
                    dto.setRoadName(roadMap.get(tempJobObject.getRoadId()));
                }

            }

            // 格式化数据
            if (StrUtil.isNotBlank(t.getJobObjectSetId())) {
                dto.setJobObjectSetName(jobObjectSetMap.get(t.getJobObjectSetId()));
            }
            // The label enum depends on the record's job class, as in getDetail.
            if (Objects.nonNull(dto.getIsOver())) {
                if (PatrolBusinessJobClassEnum.XJ.getKey().equals(result.getJobClass())) {
                    dto.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(dto.getIsOver()));
                } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(result.getJobClass())) {
                    dto.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(dto.getIsOver()));
                } else {
                    dto.setIsOverName(TaskObjectOverStateEnum.findValueByKey(dto.getIsOver()));
                }
            }

            // Cover rate is taken from the task object, not from its patrol record.
            dto.putCoverRate(t.getCoverRate());
            taskObjectTrs.add(dto);
        }
        result.setObjectInfos(taskObjectTrs);

        // Patrol records are limited to this tenant, this record and the job objects of its
        // details.
        List<PatrolRecord> patrolRecords = this.taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                .eq(PatrolRecord::getTenantId, tenantId)
                .eq(PatrolRecord::getTaskRecordId, record.getId())
                .in(PatrolRecord::getJobObjectId, CollStreamUtil.toSet(taskObjectTrs, TaskObjectDetailDTO::getJobObjectId))
        );
        // Matched to details by the key taskRecordId_jobObjectId; two patrol records with the same
        // key collapse to one entry.
        Map<String, PatrolRecord> patrolRecordMap = CollStreamUtil.toIdentityMap(patrolRecords, p -> StrUtil.join("_", p.getTaskRecordId(), p.getJobObjectId()));

        for (TaskObjectDetailDTO parentEntry : taskObjectTrs) {
            PatrolRecord taskPatrolRecord = patrolRecordMap.getOrDefault(StrUtil.join("_", record.getId(), parentEntry.getJobObjectId()), null);

            if (ObjectUtil.isNotNull(taskPatrolRecord)) {
                TaskPatrolRecordDetailDTO patrolRecordDetailDTO = new TaskPatrolRecordDetailDTO();
                BeanUtils.copyProperties(taskPatrolRecord, patrolRecordDetailDTO);
                patrolRecordDetailDTO.putDurationStr();
                patrolRecordDetailDTO.putDistance();
                patrolRecordDetailDTO.setJobObjectName(parentEntry.getJobObjectName());
                // pcTimeJson is a JSON array of strings "start,end" in yyyy-MM-dd HH:mm:ss.
                // Entries with a blank half are dropped; every non-blank entry must contain a
                // comma for get(1).
                if (StrUtil.isNotBlank(taskPatrolRecord.getPcTimeJson())) {
                    List<String> timeList = JSONUtil.toList(taskPatrolRecord.getPcTimeJson(), String.class);
                    patrolRecordDetailDTO.setTimeRecords(timeList.stream().filter(time ->
                                StrUtil.isNotBlank(time) && StrUtil.isNotBlank(StrUtil.split(time, ",").get(0)) && StrUtil.isNotBlank(StrUtil.split(time, ",").get(1)))
                            .map(time -> new PatrolRecordTimeDTO(
                                    LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(0), "yyyy-MM-dd HH:mm:ss"),
                                    LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(1), "yyyy-MM-dd HH:mm:ss")
                            )).collect(Collectors.toList()));
                }
                // putState takes the PatrolRecordStateEnum matching the stored state key.
                patrolRecordDetailDTO.putState(PatrolRecordStateEnum.getByKey(patrolRecordDetailDTO.getState()));
                parentEntry.setPatrolRecord(patrolRecordDetailDTO);
            }
        }
    }


    /**
     * Builds object details with GPS tracks for getTaskObjectGpsData. Differs from getResult in
     * three ways: user names come from a plain id-to-name map, the job class comes from the
     * record's business type, and patrol records with their converted tracks are attached only to
     * objects whose geometry parses.
     */
    private List<TaskObjectDetailDTO> getObjectInfos(String tenantId, PatrolTaskRecord record, String coordType) {
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
        Map<String, JobObjectTypeInfoDTO> tMap = jobObjectTypeService.getJobObjectTypeMap(tenantId);
        Map<String, String> aUserMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(tenantId);

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        // A default DTO keeps jobClass null when the business type is unknown, which selects
        // TaskObjectOverStateEnum labels below.
        BusinessTypeInfoDTO businessType = typeMap.getOrDefault(record.getBusinessTypeId(), new BusinessTypeInfoDTO());

        Map<String, PatrolJobObject> jMap = Maps.newHashMap();
        // 关联的道路id
        Set<String> roadIds = Sets.newHashSet();
        List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, record.getId()));
        // 分组{taskId,jobObjectId->PatrolRecord};
        Map<String, PatrolRecord> patrolRecordMap = Maps.newHashMap();
        Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
        if (CollUtil.isNotEmpty(jobObjectIds)) {
            List<PatrolJobObject> jobObjects = jobObjectMapper.getByIdsWithDeleted(jobObjectIds);
            // Job objects are loaded with getByIdsWithDeleted, and patrol records only when there
            // is at least one job object id.
            jMap = CollStreamUtil.toIdentityMap(jobObjects, AbstractBaseModel::getId);
            roadIds = CollStreamUtil.toSet(jobObjects, PatrolJobObject::getRoadId);

            List<PatrolRecord> taskPatrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                    .eq(PatrolRecord::getTenantId, tenantId)
                    .eq(PatrolRecord::getTaskRecordId, record.getId())
                    .in(PatrolRecord::getJobObjectId, jobObjectIds));
            // Key here is taskRecordId + jobObjectId with no separator, matching the lookup
            // further down; getResult uses an underscore instead.
            patrolRecordMap = CollStreamUtil.toIdentityMap(taskPatrolRecords,
                    pr -> pr.getTaskRecordId() + pr.getJobObjectId());
        }
        // 按照对象id查询计划业务表单
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId,
                CollStreamUtil.toSet(taskObjects, AbstractBaseModel::getId));

        // 按照任务对象id分组-查询计划表配置
        Map<String, List<PatrolConfigInfoDTO>> patrolTaskObjectConfigMap = taskObjectService.getMapByTaskObjectId(tenantId, taskObjects);

        // 查询对象集
        Set<String> jobObjectSetIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectSetId);
        // Set names are loaded only when some task object has a set id.
        Map<String, String> jobObjectSetMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(jobObjectSetIds)){
            List<PatrolJobObjectSet> patrolJobObjectSets = patrolJobObjectSetService.listByIds(jobObjectSetIds);
            jobObjectSetMap = CollStreamUtil.toMap(patrolJobObjectSets, AbstractBaseModel::getId, PatrolJobObjectSet::getName);
        }

        // 查询道路
        Map<String, String> roadMap = Maps.newHashMap();
        // One facility lookup for all road ids of the loaded job objects.
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(roadIds);
            roadMap = jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
        }

        List<TaskObjectDetailDTO> taskObjectTrs = Lists.newArrayList();
        for (PatrolTaskObject t : taskObjects) {
            TaskObjectDetailDTO dto = new TaskObjectDetailDTO();
            BeanUtils.copyProperties(t, dto);
            // Null when the user id is not in the map.
            dto.setUserName(aUserMap.get(dto.getUserId()));
            List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
            List<PatrolFormInfoDTO> formInfos = Lists.newArrayList();
            //设置业务表单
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
                        customFormInfoDTO.setCreateTime(patrolTaskObjectForm.getCreateTime());
                        customFormInfos.add(customFormInfoDTO);

                        PatrolFormInfoDTO formInfoDTO = new PatrolFormInfoDTO();
                        formInfoDTO.setFormId(patrolTaskObjectForm.getCustomId());
                        formInfoDTO.setFormName(patrolTaskObjectForm.getCustomName());
                        formInfos.add(formInfoDTO);
                    }
                }
                dto.setCustomForms(customFormInfos);
                dto.setFormInfos(formInfos);
            }

            //计划对象各种配置
            if(patrolTaskObjectConfigMap.containsKey(t.getId())){
                dto.setConfigInfos(patrolTaskObjectConfigMap.get(t.getId()));
            }

            if (jMap.containsKey(t.getJobObjectId())) {
                PatrolJobObject tempJobObject = jMap.get(t.getJobObjectId());
                dto.setJobObjectCode(tempJobObject.getCode());
                dto.setJobObjectName(tempJobObject.getName());
                dto.setRelationId(tempJobObject.getFromId());
                dto.setJobObjectTypeId(tempJobObject.getSmallTypeId());
                dto.setJobObjectFromType(tempJobObject.getFromType());
                dto.setFromId(tempJobObject.getFromId());
                dto.setComponentId(tempJobObject.getComponentId());
                if (StringUtils.hasText(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                    dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                    // Same jobModel and method defaulting as getResult.
                    dto.setJobModel(ObjectUtil.defaultIfNull(dto.getJobModel(), tMap.get(dto.getJobObjectTypeId()).getJobModel()));
                    if (StrUtil.isBlank(dto.getMethod())){
                        if (ObjectUtil.equals(JobModelEnum.SUSTAIN.getKey(), dto.getJobModel())) {
                            dto.setMethod("1");
                        } else if (ObjectUtil.equals(JobModelEnum.SINGLE.getKey(), dto.getJobModel())) {
                            // 如果需要扫码 需要扫码
                            if (BooleanUtil.isTrue(tMap.get(dto.getJobObjectTypeId()).getNeedScanCode())) {
                                dto.setMethod("2");
                            } else {
                                dto.setMethod("3");
                            }
                        }
                    }
                }

                dto.setParentJobObjectTypeId(t.getParentJobObjectSmallType());
                if (StrUtil.isNotBlank(dto.getParentJobObjectTypeId()) && tMap.containsKey(dto.getParentJobObjectTypeId())) {
                    dto.setParentJobObjectTypeName(tMap.get(dto.getParentJobObjectTypeId()).getName());
                }
                dto.setParentJobObjectId(t.getParentJobObjectId());
                // Parent name is null when the parent job object is not loaded.
                dto.setParentJobObjectName(jMap.getOrDefault(t.getParentJobObjectId(), new PatrolJobObject()).getName());
                //坐标系转换
                GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(coordType, tempJobObject.getLoc());
                if (ObjectUtil.isNotNull(geometryInfoDto)) {
                    dto.setLoc(geometryInfoDto);
                    // 处理任务对象线上的效验轨迹
                    if (StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType()) && StrUtil.isNotBlank(dto.getObjectValidSeq())) {
                        String lngLats = geometryInfoDto.getLngLats();
                        // 转化经纬度
                        List<String> lngLatList = StrUtil.split(lngLats, ";");
                        // 计算下每个位置的实时效验里程
                        List<TaskObjectDetailDTO.ObjectGps> objectGpsData = Lists.newArrayList();
                        // 获取前后坐标序列
                        List<String> objectValidSeqList = StrUtil.split(dto.getObjectValidSeq(), ",");
                        // At least two sequence entries are needed to form a segment; pairs are
                        // built with the same adjacency rule as getResult.
                        if (objectValidSeqList.size() > 1) {
                            int num = objectValidSeqList.size();
                            for (int i = 0; i < num; i++) {
                                if (i + 1 == num) {
                                    break;
                                }
                                // 前
                                int first = Integer.parseInt(objectValidSeqList.get(i));
                                int second = Integer.parseInt(objectValidSeqList.get(i + 1));
                                // 只有相邻的两个坐标序列才计算两点之间的里程
                                if (Math.abs(first - second) == 1) {
                                    // 获取第一个点的经纬度
                                    List<String> firstPoint = StrUtil.split(lngLatList.get(first), ",");
                                    // 获取第二个点的经纬度
                                    List<String> secondPoint = StrUtil.split(lngLatList.get(second), ",");
                                    String firstLng = firstPoint.get(0);
                                    String firstLat = firstPoint.get(1);
                                    String secondLng = secondPoint.get(0);
                                    String secondLat = secondPoint.get(1);
                                    // 计算两点之间的距离
                                    Double length = gpsUtils.calculateDistance(firstLng, firstLat, secondLng, secondLat);
                                    objectGpsData.add(new TaskObjectDetailDTO.ObjectGps(IdWorker.getIdStr(), firstLng, firstLat, secondLng, secondLat, NumberUtil.round(length.doubleValue(), 2)));
                                }
                            }
                        }
                        dto.setObjectGpsData(objectGpsData);
                    }

                    // The patrol record lookup sits inside the geometry check, so an object whose
                    // location does not parse gets no patrol record here.
                    PatrolRecord taskPatrolRecord = patrolRecordMap.get(t.getTaskRecordId() + t.getJobObjectId());
                    if (ObjectUtil.isNotNull(taskPatrolRecord)) {
                        TaskPatrolRecordDetailDTO patrolRecordDetailDTO = new TaskPatrolRecordDetailDTO();
                        BeanUtils.copyProperties(taskPatrolRecord, patrolRecordDetailDTO);

                        //获取轨迹
                        List<GpsDataDTO> gpsDataList = taskPatrolRecordService.getGps(patrolRecordDetailDTO.getId());
                        if (CollUtil.isNotEmpty(gpsDataList)) {
                            gpsDataList.forEach(gps -> {
                                // 拼接原始经纬度
                                if (StrUtil.isNotBlank(gps.getLongitude()) && StrUtil.isNotBlank(gps.getLatitude())) {
                                    gps.setLngLat(StrUtil.join(",", gps.getLongitude(), gps.getLatitude()));
                                }
                            });
                            // 坐标转换
                            lbsSDKService.coordinateConvert(gpsDataList, CoordtypeEnum.gps.getKey(), coordType, GpsDataDTO::getLngLat, GpsDataDTO::setLngLatDone);
                            //道路逆地址
                            lbsSDKService.reverseGeocoding(gpsDataList, coordType, GpsDataDTO::getLngLatDone, GpsDataDTO::setAddress);
                            // 是否有效字段 与效验点保持一致
                            fillValid(geometryInfoDto.getType(), dto.getValidSeq(), gpsDataList);
                        }

                        // gpsData is set even when the track is empty.
                        patrolRecordDetailDTO.setGpsData(gpsDataList);
                        patrolRecordDetailDTO.putDurationStr();
                        // 设置巡查数据
                        patrolRecordDetailDTO.putDistance();
                        patrolRecordDetailDTO.setJobObjectName(dto.getJobObjectName());
                        if (StrUtil.isNotBlank(taskPatrolRecord.getPcTimeJson())) {
                            List<String> timeList = JSONUtil.toList(taskPatrolRecord.getPcTimeJson(), String.class);
                            patrolRecordDetailDTO.setTimeRecords(timeList.stream()
                                    .filter(time -> StrUtil.isNotBlank(time) &&
                                            StrUtil.isNotBlank(StrUtil.split(time, ",").get(0)) &&
                                            StrUtil.isNotBlank(StrUtil.split(time, ",").get(1)))
                                    .map(time -> new PatrolRecordTimeDTO(LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(0)
                                            ,"yyyy-MM-dd HH:mm:ss"),
                                            LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(1),"yyyy-MM-dd HH:mm:ss")))
                                    .collect(Collectors.toList()));
                        }
                        patrolRecordDetailDTO.putState(PatrolRecordStateEnum.getByKey(patrolRecordDetailDTO.getState()));
                        dto.setPatrolRecord(patrolRecordDetailDTO);
                    }
                }

                if (StrUtil.isNotBlank(tempJobObject.getRoadId())) {
                    dto.setRoadId(tempJobObject.getRoadId());
                    dto.setRoadName(roadMap.get(tempJobObject.getRoadId()));
                }
            }

            if (StrUtil.isNotBlank(t.getJobObjectSetId())){
                dto.setJobObjectSetName(jobObjectSetMap.get(t.getJobObjectSetId()));
            }

            if (Objects.nonNull(dto.getIsOver())) {
                if (PatrolBusinessJobClassEnum.XJ.getKey().equals(businessType.getJobClass())) {
                    dto.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(dto.getIsOver()));
                } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(businessType.getJobClass())) {
                    dto.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(dto.getIsOver()));
                } else {
                    dto.setIsOverName(TaskObjectOverStateEnum.findValueByKey(dto.getIsOver()));
                }
            }
            // 设置覆盖率字符串
            dto.putCoverRate(t.getCoverRate());

            taskObjectTrs.add(dto);
        }
        return taskObjectTrs;
    }

    /**
     * Marks GPS points as valid. Only points with both coordinates present and not the text "null"
     * are indexed, and a point's index in that filtered list is checked against the
     * comma-separated validSeq. For a line object, points already valid stay valid and the rest
     * get the indexed result; for any other type every point, filtered or not, becomes valid.
     * Example: validSeq "0,2" with filtered points a, b, c gives true, false, true.
     */
    @Override
    public void fillValid(String locType, String validSeq, List<GpsDataDTO> gpsDataList) {
        if (CollUtil.isEmpty(gpsDataList)){
            return;
        }

        // Indexes refer to this filtered list, not the original one, so skipped points shift the
        // positions of later ones.
        List<GpsDataDTO> filterGpsDataList = gpsDataList.stream()
                .filter(gpsData -> StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude())
                ).filter(gpsData -> !StrUtil.equals("null",gpsData.getLongitude()) && !StrUtil.equals("null",gpsData.getLatitude())
                ).collect(Collectors.toList());
        // No usable point means no change at all, even for non-line objects.
        if (CollUtil.isEmpty(filterGpsDataList)){
            return;
        }

        Map<String, Boolean> gpsDataMap = Maps.newHashMap();
        // With a blank validSeq the map stays empty, so unvalidated line points get null.
        if (StrUtil.isNotBlank(validSeq)) {
            List<String> gpsPositions = StrUtil.split(validSeq, ",");
            for (int i = 0; i < filterGpsDataList.size(); i++) {
                // Keyed by point id; a point left out by the filter is not in the map and gets
                // null.
                gpsDataMap.put(filterGpsDataList.get(i).getId(), CollUtil.contains(gpsPositions, StrUtil.toString(i)));
            }
        }
        // 内置是否效验字段
        gpsDataList.forEach(gpsData -> {
            if (StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), locType)) {
                // A previously set true is kept, so repeated calls with different sequences only
                // add valid points.
                if (!BooleanUtil.isTrue(gpsData.getValid())) {
                    gpsData.setValid(gpsDataMap.get(gpsData.getId()));
                }
            } else {
                gpsData.setValid(true);
            }
        });
    }

    /**
     * Scan-code entries for a facility; className is filled only when jobClass is present.
     */
    @Override
    public List<ScanCodeDTO> getScanCodeList(String facilityId) {
        List<ScanCodeDTO> list = baseMapper.getScanCodeList(facilityId);
        list.forEach(l -> {
            if (Objects.nonNull(l.getJobClass())) {
                l.setClassName(PatrolBusinessJobClassEnum.getValueByKey(l.getJobClass()));
            }
        });
        return list;
    }

    /**
     * Batch form of getDetail for a list of task objects, possibly from several records. Lookups
     * are loaded once for all of them; per record, details are built as in getResult but without
     * road names, ObjectGps segments or GPS tracks, and getObjectData then groups each result.
     */
    @Override
    public List<TaskDetailDTO> getDetailList(String tenantId, String userId, List<PatrolTaskObject> taskObjects, String coordType) {
        // A blank tenant or no task objects returns an empty list without any query.
        if (StrUtil.isBlank(tenantId) || CollUtil.isEmpty(taskObjects)) {
            return Lists.newArrayList();
        }
        // Records come from the task objects' record ids, so only records with at least one given
        // task object are returned.
        Set<String> ids = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getTaskRecordId);
        // 任务记录信息加载
        List<PatrolTaskRecord> records = this.listByIds(ids);
        if (CollUtil.isEmpty(records)) {
            return Lists.newArrayList();
        }
        //自定义表单
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);

        //业务类型信息
        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();

        //用户和员工信息
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);

        //设备资产类型信息
        Map<String, PatrolJobObjectType> tMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));

        //巡检项表单信息
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId, CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getId));

        //配置项
        Map<String, List<PatrolConfigInfoDTO>> patrolTaskObjectConfigMap = taskObjectService.getMapByTaskObjectId(tenantId, taskObjects);

        //日常巡检对象
        Map<String, List<PatrolTaskObject>> toMap = CollStreamUtil.groupByKey(taskObjects, PatrolTaskObject::getTaskRecordId);
        Map<String, PatrolJobObject> jMap = Maps.newHashMap();
        Map<String, PatrolRecord> patrolRecordMap = Maps.newHashMap();
        Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
        if (CollUtil.isNotEmpty(jobObjectIds)) {
            //日常巡检对象
            List<PatrolJobObject> jobObjects = jobObjectMapper.getByIdsWithDeleted(jobObjectIds);
            // Collectors.toMap throws IllegalStateException on duplicate job object ids.
            jMap = jobObjects.stream().collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));

            //对象巡检记录
            List<PatrolRecord> patrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                    .eq(AbstractBaseModel::getTenantId, tenantId)
                    .in(PatrolRecord::getTaskRecordId, CollStreamUtil.toSet(records, PatrolTaskRecord::getId))
                    .in(PatrolRecord::getJobObjectId, jobObjectIds));

            // Patrol records of all records are keyed taskRecordId_jobObjectId, so one map serves
            // every record.
            patrolRecordMap = CollStreamUtil.toIdentityMap(patrolRecords, p -> StrUtil.join("_", p.getTaskRecordId(), p.getJobObjectId()));
        }

        //管理组信息
        Set<String> jobObjectSetIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectSetId);
        Map<String, String> jobObjectSetMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(jobObjectSetIds)) {
            List<PatrolJobObjectSet> patrolJobObjectSets = patrolJobObjectSetService.listByIds(jobObjectSetIds);
            jobObjectSetMap = CollStreamUtil.toMap(patrolJobObjectSets, AbstractBaseModel::getId, PatrolJobObjectSet::getName);
        }

        List<TaskDetailDTO> resultList = Lists.newArrayList();
        for (PatrolTaskRecord record : records) {
            TaskDetailDTO result = new TaskDetailDTO();

            BeanUtils.copyProperties(record, result);
            if (ObjectUtil.isNotNull(record.getCreateTime())) {
                result.setCreateTime(DateUtil.toLocalDateTime(record.getCreateTime()));
            }

            result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
            result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));
            result.setMinPatrolDurationUnitName(PatrolDurationUnitEnum.findValueByCode(record.getMinPatrolDurationUnit()));
            result.putCoverRate(record.getCoverRate());
            result.setMaintenanceTypeStr(MaintenanceTypeEnum.findValueByKey(result.getMaintenanceType()));

            // A default DTO gives null name, patrol code and job class for an unknown business
            // type.
            BusinessTypeInfoDTO businessType = typeMap.getOrDefault(record.getBusinessTypeId(), new BusinessTypeInfoDTO());
            result.setBusinessTypeName(businessType.getName());
            result.setPatrolCode(businessType.getPatrolCode());
            result.setJobClass(businessType.getJobClass());

            if (aUserMap.containsKey(record.getCreateBy())) {
                result.setCreateByName(aUserMap.get(record.getCreateBy()).getStaffName());
            }
            result.setState(TaskRecordStateEnum.findValueByKey(record.getState()));
            result.setTaskState(TaskStateEnum.findValueByCode(record.getTaskState()));
            // Only the task objects passed in are shown for a record, not all of its objects.
            if (toMap.containsKey(record.getId())) {
                List<PatrolTaskObject> patrolTaskObjects = toMap.get(record.getId());

                List<TaskObjectDetailDTO> taskObjectTrs = Lists.newArrayList();
                for (PatrolTaskObject t : patrolTaskObjects) {
                    TaskObjectDetailDTO dto = new TaskObjectDetailDTO();
                    BeanUtils.copyProperties(t, dto);

                    if (aUserMap.containsKey(dto.getUserId())) {
                        dto.setUserName(aUserMap.get(dto.getUserId()).getStaffName());
                    }

                    List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
                    List<PatrolFormInfoDTO> formInfos = Lists.newArrayList();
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
                                customFormInfoDTO.setCreateTime(patrolTaskObjectForm.getCreateTime());
                                customFormInfos.add(customFormInfoDTO);

                                PatrolFormInfoDTO formInfoDTO = new PatrolFormInfoDTO();
                                formInfoDTO.setFormId(patrolTaskObjectForm.getCustomId());
                                formInfoDTO.setFormName(patrolTaskObjectForm.getCustomName());
                                formInfos.add(formInfoDTO);
                            }
                        }
                        dto.setCustomForms(customFormInfos);
                        dto.setFormInfos(formInfos);
                    }
                    if (patrolTaskObjectConfigMap.containsKey(t.getId())) {
                        dto.setConfigInfos(patrolTaskObjectConfigMap.get(t.getId()));
                    }
                    if (jMap.containsKey(t.getJobObjectId())) {
                        PatrolJobObject tempJobObject = jMap.get(t.getJobObjectId());
                        dto.setJobObjectCode(tempJobObject.getCode());
                        dto.setJobObjectName(tempJobObject.getName());
                        dto.setRelationId(tempJobObject.getFromId());
                        dto.setJobObjectTypeId(tempJobObject.getSmallTypeId());
                        dto.setJobObjectFromType(tempJobObject.getFromType());
                        dto.setFromId(tempJobObject.getFromId());
                        dto.setComponentId(tempJobObject.getComponentId());

                        if (StringUtils.hasText(dto.getJobObjectTypeId()) && tMap.containsKey(dto.getJobObjectTypeId())) {
                            dto.setJobObjectTypeName(tMap.get(dto.getJobObjectTypeId()).getName());
                            dto.setJobModel(ObjectUtil.defaultIfNull(dto.getJobModel(), tMap.get(dto.getJobObjectTypeId()).getJobModel()));
                            if (StrUtil.isBlank(dto.getMethod())) {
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
                        }
                        dto.setParentJobObjectTypeId(t.getParentJobObjectSmallType());
                        if (StrUtil.isNotBlank(dto.getParentJobObjectTypeId()) && tMap.containsKey(dto.getParentJobObjectTypeId())) {
                            dto.setParentJobObjectTypeName(tMap.get(dto.getParentJobObjectTypeId()).getName());
                        }
                        dto.setParentJobObjectId(t.getParentJobObjectId());
                        dto.setParentJobObjectName(jMap.getOrDefault(t.getParentJobObjectId(), new PatrolJobObject()).getName());
                        // Geometry is converted to coordType, but no valid-sequence segments are
                        // built here.
                        GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(coordType, tempJobObject.getLoc());
                        if (ObjectUtil.isNotNull(geometryInfoDto)) {
                            dto.setLoc(geometryInfoDto);
                        }
                    }

                    if (StrUtil.isNotBlank(t.getJobObjectSetId())) {
                        dto.setJobObjectSetName(jobObjectSetMap.get(t.getJobObjectSetId()));
                    }

                    if (Objects.nonNull(dto.getIsOver())) {
                        if (PatrolBusinessJobClassEnum.XJ.getKey().equals(result.getJobClass())) {
                            dto.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(dto.getIsOver()));
                        } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(result.getJobClass())) {
                            dto.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(dto.getIsOver()));
                        } else {
                            dto.setIsOverName(TaskObjectOverStateEnum.findValueByKey(dto.getIsOver()));
                        }
                    }
                    dto.putCoverRate(t.getCoverRate());

                    // Same underscore key as the map above.
                    PatrolRecord taskPatrolRecord = patrolRecordMap.getOrDefault(StrUtil.join("_", record.getId(), t.getJobObjectId()), null);
                    if (ObjectUtil.isNotNull(taskPatrolRecord)) {
                        TaskPatrolRecordDetailDTO patrolRecordDetailDTO = new TaskPatrolRecordDetailDTO();
                        BeanUtils.copyProperties(taskPatrolRecord, patrolRecordDetailDTO);
                        patrolRecordDetailDTO.putDurationStr();
                        patrolRecordDetailDTO.putDistance();
                        patrolRecordDetailDTO.setJobObjectName(dto.getJobObjectName());
                        if (StrUtil.isNotBlank(taskPatrolRecord.getPcTimeJson())) {
                            // 将时间json字符串转成LocalDateTime列表
                            List<String> timeList = JSONUtil.toList(taskPatrolRecord.getPcTimeJson(), String.class);
                            patrolRecordDetailDTO.setTimeRecords(timeList.stream().filter(time -> StrUtil.isNotBlank(time) && StrUtil.isNotBlank(StrUtil.split(time, ",").get(0)) && StrUtil.isNotBlank(StrUtil.split(time, ",").get(1))).map(time -> new PatrolRecordTimeDTO(LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(0), "yyyy-MM-dd HH:mm:ss"), LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(1), "yyyy-MM-dd HH:mm:ss"))).collect(Collectors.toList()));
                        }
                        patrolRecordDetailDTO.putState(PatrolRecordStateEnum.getByKey(patrolRecordDetailDTO.getState()));
                        dto.setPatrolRecord(patrolRecordDetailDTO);
                    }
                    taskObjectTrs.add(dto);
                }
                // objectInfos stays null for a record with none of the given objects;
                // getObjectData then treats it as empty.
                result.setObjectInfos(taskObjectTrs);
            }

            //挂接对象
            this.getObjectData(result);
            resultList.add(result);
        }
        return resultList;
    }

    /**
     * Stops a record: state YWC, task state ZZ and the end reason are saved, then the record's
     * in-progress objects are reset and their track caches cleared.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateRunningState(String id, String endReason) {
        PatrolTaskRecord entity = getEntityById(id);
        entity.setState(TaskRecordStateEnum.YWC.getCode());
        entity.setTaskState(TaskStateEnum.ZZ.getCode());
        entity.setEndReason(endReason);
        this.updateById(entity);

        //更新任务对象完成状态
        updateTaskObjectOver(Sets.newHashSet(id));
    }

    /**
     * Marks the record received at the current time; repeated calls overwrite the receive time.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateReceive(String id) {
        PatrolTaskRecord entity = getEntityById(id);
        entity.setIsReceive(true);
        entity.setReceiveTime(LocalDateTime.now());
        this.updateById(entity);
    }


    /**
     * 提交
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void putData(String tenantId, String userId, String recordId,String address) {
        // Submits a record. All task objects must be out of WWC and JXZ, otherwise
        // IllegalArgumentException. A record with a config gets its config's overCount updated and
        // either goes to approval (SPZ plus a push to the first approval level) or is finished
        // (YWC, overTime, cover rate), then is saved and device status 0 is sent. An RC record is
        // then copied into a new open record, and TJ is logged.
        PatrolTaskRecord taskRecord = getEntityById(recordId);
        //统计任务下未完成或进行中的任务对象数
        int count = taskObjectMapper.getCountByParam(recordId, Arrays.asList(TaskObjectOverStateEnum.WWC.getCode(), TaskObjectOverStateEnum.JXZ.getCode()));
        // Counts objects still in WWC or JXZ; zero is required to submit.
        if (count==0) {
            // Records without a config skip approval, completion and cover-rate steps, but still
            // go through the RC copy and the TJ log.
            if (taskRecord!=null&&taskRecord.getTaskConfigId()!=null) {
                LocalDateTime now = LocalDateTime.now();
                // Submission is allowed for permanent records (isPermanent 1), records without a
                // deadline, or before the deadline.
                Assert.isTrue(ObjectUtil.equals(taskRecord.getIsPermanent(), 1) || ObjectUtil.isNull(taskRecord.getDeadLine()) || taskRecord.getDeadLine().isAfter(now),
                        "任务状态为“失效”，不允许提交");
                //更新任务配置的完成次数
                PatrolTaskConfig taskConfig = taskConfigService.getById(taskRecord.getTaskConfigId());
                if (taskConfig != null) {
                    // A null overCount becomes 0, otherwise it is increased by one.
                    taskConfig.setOverCount(ObjectUtil.isNull(taskConfig.getOverCount()) ? 0 : taskConfig.getOverCount() + 1);
                    taskConfigService.saveOrUpdate(taskConfig);
                }
                /* 修改任务审核状态 */
                if (patrolTaskRecordOperationService.hasApproval(taskRecord.getId())){
                    taskRecord.setState(TaskRecordStateEnum.SPZ.getCode());
                    // Approval rows of this record; the lowest level among them decides who is
                    // told first.
                    List<PatrolTaskRecordApproval> patrolTaskRecordApprovals = patrolTaskRecordApprovalMapper.selectList(Wrappers.lambdaQuery(PatrolTaskRecordApproval.class)
                            .eq(AbstractBaseModel::getTenantId, tenantId)
                            .eq(PatrolTaskRecordApproval::getTaskRecordId, recordId));
                    if (CollUtil.isNotEmpty(patrolTaskRecordApprovals)) {
                        List<PatrolStaffDTO> receiveList = Lists.newArrayList();
                        Set<String> receiveIds = Sets.newHashSet();
                        // min by level picks the first approval step; every approval row needs a
                        // non-null level for the comparison.
                        PatrolTaskRecordApproval recordApproval = patrolTaskRecordApprovals.stream().min(Comparator.comparing(PatrolTaskRecordApproval::getLevel, Integer::compareTo))
                                .orElse(null);
                        if (ObjectUtil.isNotNull(recordApproval)) {
                            // When the step has an authorizer and the record has a userId, the
                            // recipient is the record's userId with the record's phone; otherwise
                            // the step's comma-separated roles are resolved to users and then to
                            // staff ids.
                            if (StrUtil.isNotBlank(recordApproval.getAuthorizer()) && StrUtil.isNotBlank(taskRecord.getUserId())) {
                                PatrolStaffDTO dto = new PatrolStaffDTO();
                                dto.setStaffId(taskRecord.getUserId());
                                dto.setPhone(taskRecord.getPhone());
                                receiveList.add(dto);
                                receiveIds.add(taskRecord.getUserId());
                            } else if (StrUtil.isNotBlank(recordApproval.getAuthorizerRoles())) {
                                Set<String> userIds = umsManagerService.listUserIdByRole(tenantId, null,
                                        Sets.newHashSet(StrUtil.split(recordApproval.getAuthorizerRoles(), ",")));
                                if (CollUtil.isNotEmpty(userIds)) {
                                    // Role users are mapped to staff ids because recipients are
                                    // identified by staff id, the same ids sendSmsMessage looks
                                    // up.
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
                        if (CollUtil.isNotEmpty(receiveIds)) {
                            // staffs and staffIds are set on the entity to direct pushMessage and
                            // sendSmsMessage to these recipients.
                            taskRecord.setStaffs(receiveList);
                            taskRecord.setStaffIds(Lists.newArrayList(receiveIds));
                            //推送首条消息
                            pushMessage(taskRecord, "您有一条待办的" + PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()),
                                    StrUtil.join("-", "待办", PatrolTaskRecordEnum.getValueByCode(taskRecord.getType())));
                        }
                    }
                }else{
                    // No approval: the record is completed now and its cover rate computed before
                    // the save below.
                    taskRecord.setState(TaskRecordStateEnum.YWC.getCode());
                    taskRecord.setOverTime(now);
                    // Logs the serialized record at error level, then times calculateCoverRate
                    // with DateUtil.spendMs.
                    log.error("{}-任务覆盖度计算开始！data={}", recordId, JSONUtil.toJsonStr(taskRecord));
                    long beginTime = System.currentTimeMillis();
                    // 计算覆盖度
                    calculateCoverRate(taskRecord);
                    log.error("{}-任务覆盖度计算结束！覆盖度={}，耗时{}ms.", recordId, taskRecord.getCoverRate(), DateUtil.spendMs(beginTime));
                }
                // Saves state, overTime and coverRate together; must follow calculateCoverRate,
                // which only sets the field on the entity.
                this.saveOrUpdate(taskRecord);
                // Status 0 is sent here, while genRecord and updateRecord send 1.
                changeDeviceStatus(userId, taskRecord, 0);
            }
            //日常任务提交后生成下一条记录
            if (taskRecord != null && TaskConfigTypeEnum.RC.getCode().equals(taskRecord.getType())) {
                // copyRecord inserts the next open record with copies of the task objects and
                // returns its detail; its id becomes the config's lastRecordId.
                TaskDetailDTO newRecord = copyRecord(userId, taskRecord);
                PatrolTaskConfig taskConfig = taskConfigService.getById(taskRecord.getTaskConfigId());
                if (taskConfig != null) {
                    taskConfig.setLastRecordId(newRecord.getId());
                    taskConfigService.saveOrUpdate(taskConfig);
                }
            }
            // Logged for every successful submission, with or without a config.
            patrolTaskRecordOperationService.operate(tenantId, userId, recordId, PatrolTaskRecordOperationEnum.TJ);
        }else{
            //任务对象未全部结束
            log.error(UnifiedExceptionEnum.JOB_OBJECT_IS_NOT_OVER.getMessage());
            // Thrown before any write, as IllegalArgumentException carrying the
            // JOB_OBJECT_IS_NOT_OVER message.
            throw new IllegalArgumentException(UnifiedExceptionEnum.JOB_OBJECT_IS_NOT_OVER.getMessage());
        }
    }

    /**
     * Sets taskRecord.coverRate to valid distance divided by required distance, rounded to two
     * decimals, without saving. Required distance sums, over each top-level line object with a
     * usable track, its polyline length times its patrol times; valid distance sums what
     * RoadCoverUtil.match returns. Objects that are not lines, lack data, or have under two track
     * points are logged and left out. Example: roads of 400 m and 600 m with patrol times 2 give
     * 2000 m; matches of 700 m and 500 m give 0.60.
     */
    @Override
    public void calculateCoverRate(PatrolTaskRecord taskRecord) {
        // 分为对象集和单独对象进行分开计算
        if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), taskRecord.getBindObjectType())){
            // 对象集绑定
            List<PatrolTaskObject> patrolTaskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class).eq(PatrolTaskObject::getTenantId, taskRecord.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecord.getId())
                    .isNull(PatrolTaskObject::getParentJobObjectId)
            );
            // Only top-level task objects count: those with a parent job object are excluded by
            // the isNull filter.
            Set<String> jobObjectIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId);

            // With no objects the cover rate is left as it was.
            if (CollUtil.isEmpty(jobObjectIds)){
                log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), "对象不存在!");
                return;
            }

            List<PatrolRecord> patrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class).eq(PatrolRecord::getTenantId, taskRecord.getTenantId())
                    .eq(PatrolRecord::getTaskRecordId, taskRecord.getId())
                    .in(PatrolRecord::getJobObjectId, jobObjectIds)
            );
            // Job objects here come through listByIds, not getByIdsWithDeleted as in the read
            // views.
            List<PatrolJobObject> patrolJobObjects = jobObjectService.listByIds(jobObjectIds);
            // key ：id
            Map<String, PatrolJobObject> jobOjbectMap = CollStreamUtil.toIdentityMap(patrolJobObjects, PatrolJobObject::getId);
            // key：对象集id
            Map<String, List<PatrolRecord>> patrolRecordMap = CollStreamUtil.groupByKey(patrolRecords, PatrolRecord::getJobObjectSetId);
            // 对象集id+任务对象id 每个对象中偏离距离
            Map<String, Double> taskObjectMap = CollStreamUtil.toMap(patrolTaskObjects, o -> o.getJobObjectSetId() + o.getJobObjectId(),
                    PatrolTaskObject::getDeviationDistance);

            AtomicReference<Double> validDistance = new AtomicReference<>(0D);
            AtomicReference<Double> totalDistance = new AtomicReference<>(0D);

            // Set binding: patrol records are grouped by set id, and the track of the first record
            // of each set is used for every object of that set.
            patrolRecordMap.forEach((jobObjectSetId, patrolRecordList) -> {
                // 取对象集第一条巡查记录的gps数据
                PatrolRecord patrolRecord = patrolRecordList.get(0);
                List<GpsDataDTO> gpsDataList = taskPatrolRecordService.getGps(patrolRecord);
                // Points without both coordinates or with the text "null" are dropped before
                // matching.
                List<GpsDataDTO> filterGpsDataList = gpsDataList.stream().filter(gpsData -> StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude()))
                        .filter(gpsData -> !StrUtil.equals("null", gpsData.getLongitude()) && !StrUtil.equals("null", gpsData.getLatitude()))
                        .collect(Collectors.toList());
                // 如果轨迹不存在或者只有一个点，视为错误数据，直接跳过
                if (CollUtil.isEmpty(filterGpsDataList) || filterGpsDataList.size() == 1){
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象集ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectSetId,
                            "没有轨迹或轨迹只有一个点!");
                    return;
                }
                patrolRecordList.forEach(pr -> {
                    String jobObjectId = pr.getJobObjectId();
                    // Deviation distance is looked up by set id plus job object id, the key built
                    // from the task objects above; null when the object has no task object in that
                    // set.
                    Double deviationDistance = taskObjectMap.get(jobObjectSetId + jobObjectId);
                    PatrolJobObject jobObject = jobOjbectMap.get(jobObjectId);
                    if (ObjectUtil.isNull(jobObject) || ObjectUtil.isNull(jobObject.getLoc())){
                        log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象集ID={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectSetId, jobObjectId,
                                "数据不完整!");
                        return;
                    }
                    // 解析对象几何信息
                    GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jobObject.getLoc());

                    // Geometry is parsed in GPS coordinates, the same source coordinate system the
                    // track conversions in this class start from; only polylines are measured.
                    if (!StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType())) {
                        log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象集ID={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectSetId, jobObjectId,
                                "不是线类型对象!");
                        return;
                    }
                    // Patrol times from the job object, or the patrolTimes property when null.
                    int workCount = ObjectUtil.defaultIfNull(jobObject.getPatrolTimes(), patrolTimes);

                    String roadLngLats = GeometryUtils.geometryToLngLats(jobObject.getLoc());
                    // Vertices are "lng,lat" separated by semicolons; at least two are needed for
                    // a length.
                    List<String> lngLats = StrUtil.split(roadLngLats, ";");
                    if (CollUtil.isEmpty(lngLats) || lngLats.size() < 2){
                        log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象集ID={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectSetId, jobObjectId,
                                "对象点位少于两个点!");
                        return;
                    }

                    // Coordinates are parsed as doubles and each point keeps its time for the
                    // matcher.
                    List<RoadCoverUtil.GpsInfo> gpsInfoLs = filterGpsDataList.stream().map(gpsData -> {
                        BaseGpsPoint gps = new BaseGpsPoint();
                        gps.setLatitude(Double.parseDouble(gpsData.getLatitude()));
                        gps.setLongitude(Double.parseDouble(gpsData.getLongitude()));
                        return new RoadCoverUtil.GpsInfo(gps, new DateTime(gpsData.getTime()));
                    }).collect(Collectors.toList());
                    // 填充轨迹点序列
                    taskObjectService.fillGpsSeq(patrolRecord, gpsInfoLs);
                    // fillGpsSeq is called with the set's first patrol record for each object,
                    // before matching; match then returns the distance counted as covered.
                    RoadCoverUtil.MatchInfoDTO result = RoadCoverUtil.match(roadLngLats, gpsInfoLs, deviationDistance, workCount);
                    validDistance.updateAndGet(v -> v + result.getDistance());

                    // 对象集中对象计算
                    Double distance = 0D;
                    // Polyline length is the sum of distances between consecutive vertices.
                    // Example: three vertices 120 m and 80 m apart give 200 m; with workCount 2
                    // the object adds 400 m to the total.
                    int num = lngLats.size();
                    for (int i = 0; i < num; i++){
                        if (i + 1 == num){
                            break;
                        }
                        List<String> firstPoint = StrUtil.split(lngLats.get(i), ",");
                        List<String> secondPoint = StrUtil.split(lngLats.get(i + 1), ",");
                        double dis = gpsUtils.calculateDistance(firstPoint.get(0), firstPoint.get(1),
                                secondPoint.get(0), secondPoint.get(1));
                        distance += dis;
                    }

                    // Copied into an effectively final local so the lambda can read it.
                    Double finalDistance = distance;
                    totalDistance.updateAndGet(v -> v + (finalDistance * workCount));

                });

            });
            // A zero total or zero valid distance gives BigDecimal.ZERO, which also keeps the
            // division from running with a zero divisor.
            if (ObjectUtil.equals(totalDistance.get(), 0D) || ObjectUtil.equals(validDistance.get(), 0D)){
                taskRecord.setCoverRate(BigDecimal.ZERO);
            } else {
                // Any exception from the division or conversion is logged and treated as zero
                // coverage.
                try {
                    taskRecord.setCoverRate(NumberUtil.toBigDecimal(
                            NumberUtil.div(validDistance.get(), totalDistance.get(), 2)
                    ));
                }catch (Exception e){
                    log.error(e.getMessage());
                    taskRecord.setCoverRate(BigDecimal.ZERO);
                }
            }
            // Summary log of both distances and the resulting rate.
            log.error("任务覆盖度计算完成！任务ID={}，任务编号={}，对象长度={}，有效长度={}，覆盖率（有效长度/对象长度）={}",
                    taskRecord.getId(),
                    taskRecord.getCode(),
                    totalDistance.get(),
                    validDistance.get(),
                    taskRecord.getCoverRate());

        }else {
            // 单对象绑定
            List<PatrolTaskObject> patrolTaskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class).eq(PatrolTaskObject::getTenantId, taskRecord.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecord.getId())
                    .isNull(PatrolTaskObject::getParentJobObjectId)
            );
            // Single-object binding: same filter on top-level task objects, but each patrol record
            // is matched against its own track.
            Set<String> jobObjectIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId);

            if (CollUtil.isEmpty(jobObjectIds)){
                log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), "对象不存在!");
                return;
            }

            List<PatrolRecord> patrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class).eq(PatrolRecord::getTenantId, taskRecord.getTenantId())
                    .eq(PatrolRecord::getTaskRecordId, taskRecord.getId())
                    .in(PatrolRecord::getJobObjectId, jobObjectIds)
            );

            List<PatrolJobObject> patrolJobObjects = jobObjectService.listByIds(jobObjectIds);
            Map<String, PatrolJobObject> jobOjbectMap = CollStreamUtil.toIdentityMap(patrolJobObjects, PatrolJobObject::getId);

            // Deviation distance is keyed by job object id alone here.
            Map<String, Double> taskObjectMap = CollStreamUtil.toMap(patrolTaskObjects, PatrolTaskObject::getJobObjectId, PatrolTaskObject::getDeviationDistance);

            AtomicReference<Double> validDistance = new AtomicReference<>(0D);
            AtomicReference<Double> totalDistance = new AtomicReference<>(0D);

            // Each patrol record is processed independently; the skips below leave that record out
            // of both sums.
            patrolRecords.forEach(patrolRecord -> {
                String jobObjectId = patrolRecord.getJobObjectId();
                // 获取巡查记录的gps数据
                List<GpsDataDTO> gpsDataList = taskPatrolRecordService.getGps(patrolRecord);
                List<GpsDataDTO> filterGpsDataList = gpsDataList.stream().filter(gpsData -> StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude()))
                        .filter(gpsData -> !StrUtil.equals("null", gpsData.getLongitude()) && !StrUtil.equals("null", gpsData.getLatitude()))
                        .collect(Collectors.toList());
                // Fewer than two usable points: this record is skipped.
                if (CollUtil.isEmpty(filterGpsDataList) || filterGpsDataList.size() == 1){
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectId,
                            "没有轨迹或轨迹只有一个点!");
                    return;
                }

                Double deviationDistance = taskObjectMap.get(jobObjectId);
                PatrolJobObject jobObject = jobOjbectMap.get(jobObjectId);
                if (ObjectUtil.isNull(jobObject) || ObjectUtil.isNull(jobObject.getLoc())){
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectId,
                            "数据不完整!");
                    return;
                }
                GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jobObject.getLoc());

                if (!StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType())) {
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectId,
                            "不是线类型对象!");
                    return;
                }
                // Same patrol-times fallback as the set branch.
                int workCount = ObjectUtil.defaultIfNull(jobObject.getPatrolTimes(), patrolTimes);

                String roadLngLats = GeometryUtils.geometryToLngLats(jobObject.getLoc());
                List<String> lngLats = StrUtil.split(roadLngLats, ";");
                if (CollUtil.isEmpty(lngLats) || lngLats.size() < 2){
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectId,
                            "对象点位少于两个点!");
                    return;
                }

                List<RoadCoverUtil.GpsInfo> gpsInfoLs = filterGpsDataList.stream().map(gpsData -> {
                    BaseGpsPoint gps = new BaseGpsPoint();
                    gps.setLatitude(Double.parseDouble(gpsData.getLatitude()));
                    gps.setLongitude(Double.parseDouble(gpsData.getLongitude()));
                    return new RoadCoverUtil.GpsInfo(gps, new DateTime(gpsData.getTime()));
                }).collect(Collectors.toList());
                // 填充轨迹点序列
                taskObjectService.fillGpsSeq(patrolRecord, gpsInfoLs);
                // fillGpsSeq uses this record and its own points before match computes the covered
                // distance.
                RoadCoverUtil.MatchInfoDTO result = RoadCoverUtil.match(roadLngLats, gpsInfoLs, deviationDistance, workCount);
                validDistance.updateAndGet(v -> v + result.getDistance());

                // Same vertex-sum length as the set branch, multiplied by workCount before being
                // added to the total.
                Double distance = 0D;
                int num = lngLats.size();
                for (int i = 0; i < num; i++){
                    if (i + 1 == num){
                        break;
                    }
                    List<String> firstPoint = StrUtil.split(lngLats.get(i), ",");
                    List<String> secondPoint = StrUtil.split(lngLats.get(i + 1), ",");
                    double dis = gpsUtils.calculateDistance(firstPoint.get(0), firstPoint.get(1),
                            secondPoint.get(0), secondPoint.get(1));
                    distance += dis;
                }

                Double finalDistance = distance;
                totalDistance.updateAndGet(v -> v + (finalDistance * workCount));
            });

            // Same zero guard, two-decimal division and exception fallback as the set branch.
            if (ObjectUtil.equals(totalDistance.get(), 0D) || ObjectUtil.equals(validDistance.get(), 0D)){
                taskRecord.setCoverRate(BigDecimal.ZERO);
            } else {

                try {
                    taskRecord.setCoverRate(NumberUtil.toBigDecimal(
                            NumberUtil.div(validDistance.get(), totalDistance.get(), 2)
                    ));
                }catch (Exception e){
                    log.error(e.getMessage());
                    taskRecord.setCoverRate(BigDecimal.ZERO);
                }
            }
            log.error("任务覆盖度计算完成！任务ID={}，任务编号={}，对象长度={}，有效长度={}，覆盖率（有效长度/对象长度）={}",
                    taskRecord.getId(),
                    taskRecord.getCode(),
                    totalDistance.get(),
                    validDistance.get(),
                    taskRecord.getCoverRate());
        }
    }

    /**
     * 变更设备状态消息推送
     * @param userId 用户ID
     * @param taskRecord 任务记录
     * @param status 状态
     */
    private void changeDeviceStatus(String userId,PatrolTaskRecord taskRecord, int status){
        // Sends a device status change for every device tied to the record, only for XJ and YH job
        // classes; the job class comes from the record's own jobClass field. XJ rows use status
        // and relation type 8, YH rows use DeviceStatusTypeEnum.BY. A failed Kafka send is caught
        // and logged, so it neither reaches the caller nor rolls back its transaction.
        String jobClass = taskRecord.getJobClass();
        if(!PatrolBusinessJobClassEnum.XJ.getKey().equals(jobClass) &&
                !PatrolBusinessJobClassEnum.YH.getKey().equals(jobClass)){
            return;
        }
        // 根据任务记录ID获得设备ID集合
        List<String> deviceIds = this.baseMapper.getDeviceIdByTaskRecordId(taskRecord.getId());
        // One DTO per device id, all sharing push time, relation id, tenant and user; no message
        // is sent when the record has no devices.
        List<DeviceUpdateRecordDTO> deviceUpdateRecords = Lists.newArrayList();
        if(CollUtil.isNotEmpty(deviceIds)){
            //设备状态变更记录保存
            deviceIds.forEach((d)->{
                DeviceUpdateRecordDTO deviceUpdateRecord = new DeviceUpdateRecordDTO();
                deviceUpdateRecord.setDeviceId(d);
                deviceUpdateRecord.setStatus(status);

                if(PatrolBusinessJobClassEnum.XJ.getKey().equals(jobClass)){
                    deviceUpdateRecord.setStatusType(8);
                    deviceUpdateRecord.setRelationType(8);
                }else {
                    deviceUpdateRecord.setStatusType(DeviceStatusTypeEnum.BY.getKey());
                    deviceUpdateRecord.setRelationType(DeviceStatusTypeEnum.BY.getKey());
                }
                deviceUpdateRecord.setPushTime(LocalDateTime.now());
                deviceUpdateRecord.setRelationId(taskRecord.getId());
                deviceUpdateRecord.setTenantId(taskRecord.getTenantId());
                deviceUpdateRecord.setUserId(userId);
                deviceUpdateRecords.add(deviceUpdateRecord);
            });
            try {
                deviceStatusKafkaProducer.send(deviceUpdateRecords);
            }catch (Exception e){
                log.error(e.getMessage());
            }

        }
    }
    /**
     * 复制任务记录及其作业对象
     *
     * @param record
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskDetailDTO copyRecord(String userId,PatrolTaskRecord record) {
        // Clones a record and its task objects into a new open record. All properties are copied,
        // then id cleared so save inserts, state set to DWC and overTime cleared; fields such as
        // taskState, coverRate and isReceive keep the old values. Task objects are copied with the
        // new record id, isOver WWC and no dataJson; forms and staff relations are not copied.
        // Returns the new record's detail in GPS coordinates.
        PatrolTaskRecord newRecord = new PatrolTaskRecord();
        // 复制属性
        BeanUtils.copyProperties(record,newRecord);
        // 生成新id把他设为空即可
        newRecord.setId(null);
        // 重置任务记录状态
        newRecord.setState(TaskRecordStateEnum.DWC.getCode());
        // 清空完成时间
        newRecord.setOverTime(null);
        // 保存到新的任务记录
        save(newRecord);
        // 根据原来任务记录获取原来的作业对象
        List<PatrolTaskObject> taskObjects = taskObjectMapper.getListByTaskRecordId(record.getId());
        // Objects are collected and saved in one batch after the loop.
        List<PatrolTaskObject> newTaskObjects = Lists.newArrayList();
        for (PatrolTaskObject taskObject : taskObjects) {
            // 新的作业对象
            PatrolTaskObject newTaskObject  = new PatrolTaskObject();
            // 复制属性
            BeanUtils.copyProperties(taskObject,newTaskObject);
            // 把id设为空
            newTaskObject.setId(null);
            // 设置任务记录id
            newTaskObject.setTaskRecordId(newRecord.getId());
            // 设置为未完成
            newTaskObject.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            // 设置结果集为空
            newTaskObject.setDataJson(null);
            // 添加新的作业对象
            newTaskObjects.add(newTaskObject);
        }
        // 保存所有的作业对象
        taskObjectService.saveBatch(newTaskObjects);
        // The detail is read back through getDetail, which needs the record saved above.
        return getDetail(newRecord.getTenantId(),newRecord.getId(), CoordtypeEnum.gps.getKey());
    }

    /**
     * 生成任务记录
     *
     * @param config
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genRecord(PatrolTaskConfig config) {
        //上报时间
        LocalDateTime triggerTime = config.getReportTime();
        //当前时间
        Date date = new Date();

        //赋值执勤人员数据
        taskConfigStaffRelationService.transferStaffRelation(Collections.singletonList(config));

        // Derives times for a new record: start is the config's reportTime; the next trigger is
        // reportTime plus transferHour(rate, count), or plus transferHour(overDurationUnit,
        // overDuration) when both are set. End time is that next trigger only when the config has
        // no end time; deadline starts as the config's end time. XH configs end and expire one
        // second before the next trigger; an effective duration then extends the deadline;
        // permanent configs add 99 years. Example: reportTime 08:00 with transferHour 24 on an XH
        // config ends at 07:59:59 the next day.
        PatrolTaskRecord record = new PatrolTaskRecord();
        // All config fields except id are copied and overridden below. After the fields are set
        // the order is code, setTaskState, genTaskRecord, saveTaskObject, device status 1, config
        // update and push; the later steps read the record id produced by genTaskRecord.
        BeanUtils.copyProperties(config, record, "id");

        //按频率计算下次触发时间
        LocalDateTime nextTriggerTime = triggerTime.plusHours(RateEnum.transferHour(config.getRate(), config.getCount()));
        //配置了超期时长时按超期时长计算下次触发时间
        if (ObjectUtil.isNotNull(config.getOverDuration()) && ObjectUtil.isNotNull(config.getOverDurationUnit())) {
            nextTriggerTime = triggerTime.plusHours(RateEnum.transferHour(config.getOverDurationUnit(), config.getOverDuration()));
        }
        record.setStartTime(triggerTime);
        // With a config end time, the copied end time is kept.
        if(Objects.isNull(config.getEndTime())){
            record.setEndTime(nextTriggerTime);
        }
        record.setTaskConfigId(config.getId());
        record.setCreateTime(date);
        record.setUpdateTime(date);
        // startValidTime and endValidTime keep the config's own validity window.
        record.setStartValidTime(config.getStartTime());
        record.setEndValidTime(config.getEndTime());

        record.setState(TaskRecordStateEnum.DWC.getCode());
        record.setTriggerTime(triggerTime);
        // overState starts false; setTaskState sets it true only for the YCS case.
        record.setOverState(false);

        record.setIsAuto(false);
        record.setIsReceive(false);
        //默认deadLine与任务终止时间一致
        record.setDeadLine(config.getEndTime());

        //任务计划为巡河的情况下结束时间为下次触发时间前一秒
        if(config.getType().equals(TaskConfigTypeEnum.XH.getKey())){
            // Both end time and deadline become one second before the next trigger, replacing the
            // config's end time as deadline.
            record.setEndTime(nextTriggerTime.minusSeconds(1));
            record.setDeadLine(nextTriggerTime.minusSeconds(1));
        }

        //处理整改有效时长
        if(config.getEffectiveDuration()!=null && config.getEffectiveDurationUnit()!=null){
            // Added to whatever deadline was set above; deadLine must be non-null for plusHours.
            record.setDeadLine(record.getDeadLine().plusHours(RateEnum.transferHour(config.getEffectiveDurationUnit(), config.getEffectiveDuration())));
        }

        //任务计划为无限期的情况下,截止时间后延99年
        if(ObjectUtil.equals(config.getIsPermanent(),1)){
            // Applied after the effective duration, so both extensions add up.
            record.setDeadLine(record.getDeadLine().plusYears(99));
        }

        //未配置执勤人员时标记yhPeople
        if(CollUtil.isEmpty(config.getStaffs())){
            // yhPeople is true only when the config has no staff.
            record.setYhPeople(true);
        }

        //生成编码
        String t = getCode(record);
        // getCode returns null for job classes other than XJ and YH; the copied code is then kept.
        record.setCode(ObjectUtil.defaultIfNull(t,record.getCode()));
        //设置任务状态
        setTaskState(record);
        //保存任务
        genTaskRecord(record);
        log.info("生成任务,内容:{}",record);
        //作业对象生成
        saveTaskObject(record);
        // Task objects are created after the record save so they can reference its id;
        // lastRecordId below also reads that id.
        log.info("生成任务作业对象成功");
        //修改任务配置
        config.setLastRecordId(record.getId());
        //设备状态改变，设置为在巡
        changeDeviceStatus(null, record, 1);
        // cycleCount counts generated records, starting at 1 when unset.
        if(Objects.nonNull(config.getCycleCount())){
            config.setCycleCount(config.getCycleCount() + 1);
        }else{
            config.setCycleCount(1);
        }

        // The config is updated by id with lastRecordId and cycleCount.
        taskConfigService.updateById(config);
        log.error("生成任务后修改任务配置成功,内容:{}",config);
        //判断推送跳过已结束以及已超时的任务
        if(!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(),TaskStateEnum.YJS.getCode()),record.getTaskState())){
            // No new-task push when the record starts as YCS or YJS; for YCS setTaskState has
            // already pushed its own message.
            pushMessage(record,"您有一条新的"+ PatrolTaskRecordEnum.getValueByCode(record.getType()),PatrolTaskRecordEnum.getValueByCode(record.getType()));
        }
    }



    /**
     * Chooses taskState from the current time, first match wins: no start and no end, or
     * permanent, gives JXZ; start in the future gives WKS; start passed and end not passed gives
     * JXZ; end passed but deadline not gives YCS, sets overState and pushes a message; deadline
     * passed gives YJS and resets in-progress objects. Example: start 09:00, end 17:00, deadline
     * 18:00 give YCS at 17:30 and YJS at 18:30. When nothing matches, such as no start and an end
     * still ahead, taskState is unchanged.
     */
    @Override
    public void setTaskState(PatrolTaskRecord record) {
        LocalDateTime now = LocalDateTime.now();
        // Logs the inputs of the decision at error level for tracing.
        log.error("{} - 记录任务状态时间：now={}, startTime={}, endTime={}, deadline={}, isPermanent={}, overState={}",
                record.getCode(), now, record.getStartTime(), record.getEndTime(), record.getDeadLine(), record.getIsPermanent(), record.getOverState());

        if ((ObjectUtil.isNull(record.getStartTime()) && ObjectUtil.isNull(record.getEndTime())) || ObjectUtil.equals(record.getIsPermanent(), 1)) {
            //没有时间限制或无期限的情况
            record.setTaskState(TaskStateEnum.JXZ.getCode());
        }else if(ObjectUtil.isNotNull(record.getStartTime()) && record.getStartTime().isAfter(now)) {
            //还没开始的情况
            record.setTaskState(TaskStateEnum.WKS.getCode());
        }else if(ObjectUtil.isNotNull(record.getStartTime()) && ObjectUtil.isNotNull(record.getEndTime()) && !record.getStartTime().isAfter(now) && !record.getEndTime().isBefore(now)) {
            //开始时间小于当前时间 但是 结束时间大于当前时间 进行中
            record.setTaskState(TaskStateEnum.JXZ.getCode());
        }else if(ObjectUtil.isNotNull(record.getEndTime()) && ObjectUtil.isNotNull(record.getDeadLine()) && record.getEndTime().isBefore(now) && !record.getDeadLine().isBefore(now)){
            //结束时间已过但截止时间未过，超时的情况
            record.setOverState(true);
            record.setTaskState(TaskStateEnum.YCS.getCode());
            // Pushed during the state decision itself, which is why callers that set state then
            // push again only do so for states other than YCS and YJS.
            pushMessage(record,"您有一条超时的"+ PatrolTaskRecordEnum.getValueByCode(record.getType())+",请尽快处理。", StrUtil.join("-",TaskStateEnum.YCS.getValue(),PatrolTaskRecordEnum.getValueByCode(record.getType())));

        }else if(ObjectUtil.isNotNull(record.getDeadLine()) && record.getDeadLine().isBefore(now)){
            //截止时间已过，任务结束并更新作业对象
            record.setTaskState(TaskStateEnum.YJS.getCode());
            // Objects are found by record id, so this only affects a record that already has one.
            updateTaskObjectOver(Sets.newHashSet(record.getId()));
        }
    }

    /**
     * 生成任务编号
     * @param record
     * @return
     */
    @Override
    public String getCode(PatrolTaskRecord record) {
        // Builds a record code from the business type's job class, the start day, and how many
        // records of that class already start that day (today when there is no start time). XJ and
        // YH classes get prefixes XJRW and YHRW through CodeGenUtils with width 3; any other class
        // gets null. The business type must exist, since its job class is read directly.
        PatrolBusinessType p = businessTypeService.getById(record.getBusinessTypeId());
        String type = p.getJobClass();
        TaskRecordPageSearch t = new TaskRecordPageSearch();
        t.setTenantId(record.getTenantId());
        t.setJobClass(type);
        //如果开始时间不存在则取当天
        LocalDate date = LocalDate.now();
        // The count window spans the whole start day, from LocalTime.MIN to LocalTime.MAX.
        if (ObjectUtil.isNotNull(record.getStartTime())) {
            t.setStartTaskStartTime(DateUtil.formatLocalDateTime(record.getStartTime().with(LocalTime.MIN)));
            t.setEndTaskStartTime(DateUtil.formatLocalDateTime(record.getStartTime().with(LocalTime.MAX)));
            date = record.getStartTime().toLocalDate();
        }else {
            t.setStartTaskStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().with(LocalTime.MIN)));
            t.setEndTaskStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().with(LocalTime.MAX)));
        }

        // Existing records of the class in the window; this count feeds the sequence part of the
        // code.
        Integer count = this.baseMapper.getCount(t);
        if (PatrolBusinessJobClassEnum.XJ.getKey().equals(type)) {
            return CodeGenUtils.getCodeWithDate(date, count, 3, "XJRW");
        } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(type)) {
            return CodeGenUtils.getCodeWithDate(date, count, 3, "YHRW");
        }
        return null;
    }

    /**
     * 短信发送
     */
    private void sendSmsMessage(PatrolTaskRecord record){
        // Sends one SMS with the TASK_RECORD_GENERATE template to the phones of the record's
        // staffIds, looked up in the tenant user map, and of its staffs, taken as given. The set
        // removes duplicate numbers, and no SMS goes out when none is found. Template parameters
        // are the creator's staff name, record name and deadline, empty strings when unknown. Send
        // failures are logged, not thrown.
        Set<String> phones = Sets.newHashSet();
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(record.getTenantId());
        List<String> staffIds = record.getStaffIds();
        if (CollUtil.isNotEmpty(staffIds)) {
            for (String staffId : staffIds) {
                if (CollUtil.isNotEmpty(aUserMap) && aUserMap.containsKey(staffId)) {
                    phones.add(aUserMap.get(staffId).getPhone());
                }
            }
        }
        List<PatrolStaffDTO> staffs = record.getStaffs();
        if(CollUtil.isNotEmpty(staffs)) {
            for (PatrolStaffDTO staff : staffs) {
                phones.add(staff.getPhone());
            }
        }

        if(CollUtil.isNotEmpty(phones)){
            SmsAliSendDto smsAliSendDto = new SmsAliSendDto();
            // Phones are joined with commas into one recipient string.
            smsAliSendDto.setPhones(org.apache.commons.lang3.StringUtils.join(phones, ","));
            smsAliSendDto.setTemplateCode(SmsFormWorkEnum.TASK_RECORD_GENERATE.getCode());

            Map<String, String> params = new HashMap<>(16);
            String createStaffName = "";
            if(aUserMap.containsKey(record.getCreateBy())){
                createStaffName = aUserMap.get(record.getCreateBy()).getStaffName();
            }
            params.put("createStaffName", createStaffName);
            params.put("taskRecordName", record.getName());
            String deadLine = "";
            if(record.getDeadLine() != null){
                // Deadline formatted yyyy-MM-dd HH:mm:ss.
                deadLine = record.getDeadLine().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            }
            params.put("deadLine", deadLine);

            smsAliSendDto.setTemplateParam(JSONUtil.toJsonStr(params));
            try {
                smsService.send(smsAliSendDto);
            } catch (Exception e) {
                log.error("短信发送失败{}", e);
            }
        }

    }


    /**
     * 当前任务
     *
     * @param queryDTO
     */
    @Override
    public List<PatrolCountDTO> nowPatrol(NowPatrolQueryDTO queryDTO) {
        // Counts records for the current window and for the previous window of the same time type,
        // and returns PatrolCountDTOs with both counts and their relative change. For a known time
        // type queryDTO is modified: after the call its start and end hold the previous window.
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
        Assert.isTrue(!(queryDTO.getTimeType()==null), "时间类型为空");
        long nowCompleteCount = 0L;
        long nowNotCompleteCount = 0L;
        long lastCompleteCount = 0L;
        long lastNotCompleteCount = 0L;
        List<PatrolCountDTO> list = Lists.newArrayList();
        // States 1 and 2 go into the complete count and 3 and 4 into the not-complete count;
        // records with other states are in neither, and getState must be non-null.
        List<PatrolTaskRecord> patrolTaskRecords = this.baseMapper.queryPatrolCount(queryDTO);

        //当前
        if (CollUtil.isNotEmpty(patrolTaskRecords)) {
            nowCompleteCount = patrolTaskRecords.stream().filter(a -> a.getState().equals(1) || a.getState().equals(2)).count();
            nowNotCompleteCount = patrolTaskRecords.stream().filter(a -> a.getState().equals(3) || a.getState().equals(4)).count();
        }

        //上期：按时间类型把开始时间和结束时间前移一期

        //查询上期日
        if(queryDTO.getTimeType().equals(TimeTypeEnum.DAY.getKey())) {


            //开始时间为前一天的00:00:00
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusDays(1).with(ChronoField.SECOND_OF_DAY, 0)));

            //结束时间为前一天的23:59:59
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusDays(1).with(ChronoField.SECOND_OF_DAY, (ChronoUnit.DAYS.getDuration().getSeconds() - 1))));
        }


        //查询上期月
        if(queryDTO.getTimeType().equals(TimeTypeEnum.MONTH.getKey())){

            //开始时间为上月对应日的00:00:00
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusMonths(1).with(ChronoField.SECOND_OF_DAY, 0)));
            //结束时间为上月对应日的23:59:59
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusMonths(1).with(ChronoField.SECOND_OF_DAY, (ChronoUnit.DAYS.getDuration().getSeconds() - 1))));
        }

        //查询上期年
        if(queryDTO.getTimeType().equals(TimeTypeEnum.YEAR.getKey())) {

            //开始时间为去年对应日的00:00:00
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusYears(1).with(ChronoField.SECOND_OF_DAY, 0)));

            //结束时间为去年对应日的23:59:59
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusYears(1).with(ChronoField.SECOND_OF_DAY, (ChronoUnit.DAYS.getDuration().getSeconds() - 1))));
        }
        //查询上期周
        if(queryDTO.getTimeType().equals(TimeTypeEnum.WEEK.getKey())){

            // Every branch moves start back one period to 00:00:00 and end back one period to
            // 23:59:59, which is second 86400 - 1 = 86399 of the day. Example for WEEK: a window
            // ending at 15:00 becomes one ending seven days earlier at 23:59:59. An unknown time
            // type leaves the window unchanged, so both counts come from the same query.
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusWeeks(1).with(ChronoField.SECOND_OF_DAY, 0)));

            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusWeeks(1).with(ChronoField.SECOND_OF_DAY, (ChronoUnit.DAYS.getDuration().getSeconds() - 1))));
        }

        //根据赋值的时间和状态重新查询   得到的是上期的完成任务数和未完成任务数
        List<PatrolTaskRecord> lastPatrolRecords = this.baseMapper.queryPatrolCount(queryDTO);

        // Same state buckets for the previous window.
        if (CollUtil.isNotEmpty(lastPatrolRecords)) {
            lastCompleteCount = lastPatrolRecords.stream().filter(a -> a.getState().equals(1) || a.getState().equals(2)).count();
            lastNotCompleteCount = lastPatrolRecords.stream().filter(a -> a.getState().equals(3) || a.getState().equals(4)).count();
        }

        // With no status filter, the result holds two entries, complete (1) and not complete (2).
        // With a status given, only that status's counts are returned.
        if (queryDTO.getStatus() == null) {
            // Entries are built by getPatrolCountDTO, which fixes type to 2.
            list.add(getPatrolCountDTO(1, nowCompleteCount, lastCompleteCount));
            list.add(getPatrolCountDTO(2, nowNotCompleteCount, lastNotCompleteCount));

        } else if (Objects.equals(queryDTO.getStatus(), 1)) {
            list.add(getPatrolCountDTO(queryDTO.getStatus(), nowCompleteCount, lastCompleteCount));
        } else {
            list.add(getPatrolCountDTO(queryDTO.getStatus(), nowNotCompleteCount, lastNotCompleteCount));
        }
        return list;
    }

    /**
     * Returns null, not an empty map, when no record is found.
     */
    @Override
    public Map<String, String> idNameMap(Set<String> ids) {
        List<PatrolTaskRecord> list = baseMapper.getListByIds(ids);
        if (CollUtil.isEmpty(list)) {
            log.error("巡查任务记录为空:{}", ids);
            return null;
        }
        Map<String, String> map = Maps.newHashMap();
        for (PatrolTaskRecord taskRecord : list) {
            map.put(taskRecord.getId(), taskRecord.getName());
        }

        return map;
    }

    /**
     * Daily trend: for each day of the range, runs nowPatrol over that day's 00:00:00 to 23:59:59
     * and keeps the first entry's current count, previous count and change. Only the DAY time type
     * produces entries; other types return an empty list.
     */
    @Override
    public List<PatrolCountDTO> patrolTrend(NowPatrolQueryDTO queryDTO) {
        // 校验参数
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
        Assert.isTrue(queryDTO.getTimeType() != null, "时间类型为空");
        LocalDateTime startTime = DateUtil.parseLocalDateTime(queryDTO.getStartTime());
        LocalDateTime endTime = DateUtil.parseLocalDateTime(queryDTO.getEndTime());
        // The end must be strictly after the start.
        Assert.isTrue(startTime.isBefore(endTime), "开始日期应早于结束日期");

        List<PatrolCountDTO> list = Lists.newArrayList();
        if (TimeTypeEnum.DAY.getKey().equals(queryDTO.getTimeType())) {
            // Days come from DateUtil.rangeToList stepping by day of year from the parsed start
            // and end.
            List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), DateField.DAY_OF_YEAR);
            for (DateTime dateTime : dateTimes) {
                LocalDateTime start = dateTime.toLocalDateTime();
                PatrolCountDTO trendDTO = new PatrolCountDTO();
                trendDTO.setTime(DateUtil.format(start, "yyyy-MM-dd"));
                // queryDTO is reused: its window is reset here for each day, since nowPatrol
                // leaves it shifted back a day.
                queryDTO.setStartTime(DateUtil.formatLocalDateTime(start.with(ChronoField.SECOND_OF_DAY, 0L)));
                queryDTO.setEndTime(DateUtil.formatLocalDateTime(start.with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
                List<PatrolCountDTO> patrolInfoList = nowPatrol(queryDTO);
                if (CollUtil.isEmpty(patrolInfoList)) {
                    trendDTO.setNowCount(0);
                    trendDTO.setLastCount(0);
                } else {
                    // With no status filter the first entry is the complete count (status 1); with
                    // a status, the only entry is that status's count.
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
     * 列表
     *
     * @param sort   排序
     * @param search 查询 - 检索
     * @return 巡查任务
     */
    @Override
    public List<TaskPageDTO> getList(Sort sort, TaskRecordPageSearch search) {
        // Unpaged version of getPage with the given sort; rows pass through the same buildSearch
        // and fillData steps.
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");

        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);

        List<String> userIds = Lists.newArrayList();
        List<String> creatorIds = Lists.newArrayList();
        List<String> staffIdList = Lists.newArrayList();
        buildSearch(search, userIds, creatorIds, staffIdList, aUserMap);

        List<PatrolTaskRecord> records = baseMapper.getList(PageUtils.transferSort(sort), search, userIds, creatorIds, staffIdList);

        return fillData(records, aUserMap);
    }

    /**
     * 数量
     *
     * @param search 查询 - 检索
     * @return 巡查任务数量
     */
    @Override
    public Integer count(TaskRecordPageSearch search) {
        // Counts records matching the search. Only search reaches getCount; buildSearch still
        // matters because it rewrites division, org and idList fields on search, while the three
        // id lists it fills are not passed on.
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");

        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);

        List<String> userIds = Lists.newArrayList();
        List<String> creatorIds = Lists.newArrayList();
        List<String> staffIdList = Lists.newArrayList();
        buildSearch(search, userIds, creatorIds, staffIdList, aUserMap);
        return baseMapper.getCount(search);
    }

    /**
     * 获取 excel 列配置
     *
     * @return 列配置
     */
    @Override
    public String getColumnJson(Integer type, String jobClass) {
        // Returns column key and title pairs as JSON. ZP type takes precedence over the YH job
        // class; everything else uses TaskRecordExcelColumnEnum. Column order follows the enum
        // map's iteration order.
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        Map<String, String> map = new HashMap<>(16);

        if (null != type && TaskConfigTypeEnum.ZP.getCode().equals(type)) {
            map = TaskRecordZpExcelColumnEnum.getMap();
        } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(jobClass)) {
            map = TaskRecordYHExcelColumnEnum.getMap();
        } else {
            map = TaskRecordExcelColumnEnum.getMap();
        }
        map.forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Ended records linked to a device: job objects with fromType 1 and fromId equal to the device
     * id, then the task records holding them, then getEndRecords selects among those ids. Each
     * step that finds nothing logs and returns an empty list; DTOs carry only copied properties
     * plus staffs.
     */
    @Override
    public List<TaskDetailDTO> getRecordByDeviceId(String tenantId, String deviceId) {
        List<TaskDetailDTO> res = Lists.newArrayList();
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId, 1, deviceId);
        if (CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
        if (CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }

        List<PatrolTaskRecord> taskRecords = baseMapper.getEndRecords(taskIds);
        // Staffs are loaded onto the entities before copying so they reach the DTOs.
        taskRecordStaffRelationService.transferStaffRelation(taskRecords);

        return taskRecords.stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public List<TaskDetailDTO> getRecordByFacilityId(String tenantId, String facilityId) {
        List<TaskDetailDTO> res = Lists.newArrayList();

        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId, 2, facilityId);
        if (CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
        if (CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        List<PatrolTaskRecord> taskRecords = baseMapper.getEndRecords(taskIds);
        taskRecordStaffRelationService.transferStaffRelation(taskRecords);
        return taskRecords.stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * taskTotal counts all records; auto and sent counts skip records whose isAuto is null.
     * On-time and late counts take YWC records split by overState, a null overState counting as on
     * time. finishRate is the on-time share of completed ones in percent with two decimals: 3 on
     * time and 1 late give 75.00; none completed gives "0".
     */
    @Override
    public FloodPatrolStatisticDTO floodPatrol(NowPatrolQueryDTO query) {
        FloodPatrolStatisticDTO dto = new FloodPatrolStatisticDTO();
        List<PatrolTaskRecord> taskRecords = baseMapper.floodPatrol(query);
        dto.setTaskTotal(taskRecords.size());
        long autoCount = taskRecords.stream().filter(e -> null != e.getIsAuto() && e.getIsAuto().equals(true)).count();
        dto.setAutoCount(Math.toIntExact(autoCount));
        long sendCount = taskRecords.stream().filter(e -> null != e.getIsAuto() && e.getIsAuto().equals(false)).count();
        dto.setSendCount(Math.toIntExact(sendCount));
        long onTimeCount = taskRecords.stream().filter(e -> ObjectUtil.equals(e.getState(), TaskRecordStateEnum.YWC.getCode()) && !BooleanUtil.isTrue(e.getOverState())).count();
        dto.setOnTimeCount(Math.toIntExact(onTimeCount));
        long outTimeCount = taskRecords.stream().filter(e -> ObjectUtil.equals(e.getState(), TaskRecordStateEnum.YWC.getCode()) && BooleanUtil.isTrue(e.getOverState())).count();
        dto.setOutTimeCount(Math.toIntExact(outTimeCount));
        dto.setFinishRate(onTimeCount == 0 && outTimeCount == 0 ? "0" : BigDecimal.valueOf(Double.parseDouble(String.valueOf(onTimeCount)) / ((onTimeCount + outTimeCount)) * 100).setScale(2, RoundingMode.HALF_UP).toString());
        return dto;
    }

    /**
     * Reassigns or adds staff on a record. New staff come from the comma-separated
     * transmitInfo.userId; ZHP keeps only current staff who own task objects, ZJ drops the
     * handing-over staff when they finished nothing and hands their in-progress objects to the new
     * user id. The relation table is rewritten with one row per staff id, the record flagged
     * isTransmit, new staff notified unless the task state is YCS or YJS, and ZJJS, ZHP or ZP
     * logged.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskDetailDTO transmit(String tenantId, String userId, PatrolTransmitDTO transmitInfo) {
        Assert.isTrue(StringUtils.hasText(transmitInfo.getId()), UnifiedExceptionEnum.DATA_ERROR.getMessage());
        // Current staff of the record, from the relation table.
        List<PatrolStaffDTO> staffList = taskRecordStaffRelationService.getStaffsByRecordId(transmitInfo.getId());
        // 转交增派
        List<PatrolStaffDTO> receiveList = Lists.newArrayList();
        // With a blank userId no staff is added or removed: relations are rewritten from the
        // current list and no push is sent, but the operation is still logged.
        if (StrUtil.isNotBlank(transmitInfo.getUserId())) {
            // Only task objects owned by current staff are considered for ZHP and ZJ.
            List<PatrolTaskObject> patrolTaskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, tenantId)
                    .eq(PatrolTaskObject::getTaskRecordId, transmitInfo.getId())
                    .in(PatrolTaskObject::getUserId, CollStreamUtil.toSet(staffList, PatrolStaffDTO::getStaffId)));
            Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
            // New staff get org and phone from the tenant user map when found.
            List<PatrolStaffDTO> staffs = StrUtil.split(transmitInfo.getUserId(), ",").stream().map(staffId -> {
                PatrolStaffDTO dto = new PatrolStaffDTO();
                dto.setStaffId(staffId);
                if (aUserMap.containsKey(staffId)) {
                    dto.setUnitId(aUserMap.get(staffId).getOrgId());
                    dto.setPhone(aUserMap.get(staffId).getPhone());
                }
                return dto;
            }).collect(Collectors.toList());
            if (TaskTransmitTypeEnum.ZHP.getCode().equals(transmitInfo.getType())) {
                // ZHP: current staff without any task object of this record are dropped before the
                // new staff are appended.
                Set<String> staffIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getUserId);
                staffList = staffList.stream().filter(staff -> CollUtil.contains(staffIds, staff.getStaffId())).collect(Collectors.toList());
            } else if (TaskTransmitTypeEnum.ZJ.getCode().equals(transmitInfo.getType())) {
                // 转交
                long count = patrolTaskObjects.stream().filter(ob -> StrUtil.equals(ob.getUserId(), transmitInfo.getStaffId()) && ObjectUtil.equals(ob.getIsOver(), TaskObjectOverStateEnum.WC.getCode())).count();
                // ZJ: the handing-over staff stays on the record when they finished at least one
                // object (isOver WC).
                if (count == 0) {
                    // 将执行任务人清除
                    staffList.removeAll(staffList.stream().filter(staff -> StrUtil.equals(staff.getStaffId(), transmitInfo.getStaffId())).collect(Collectors.toList()));
                }
                // 把进行中的任务，都转交给新增的接收人
                List<PatrolTaskObject> currTaskObjects = patrolTaskObjects.stream().filter(ob -> StrUtil.equals(ob.getUserId(), transmitInfo.getStaffId()) && ObjectUtil.equals(ob.getIsOver(), TaskObjectOverStateEnum.JXZ.getCode())).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(currTaskObjects)) {
                    // Objects are reassigned to the raw transmitInfo.userId string, which holds
                    // several ids joined by commas when more than one staff is given.
                    taskObjectService.update(Wrappers.lambdaUpdate(PatrolTaskObject.class)
                            .set(PatrolTaskObject::getUserId, transmitInfo.getUserId())
                            .in(PatrolTaskObject::getId, CollStreamUtil.toSet(currTaskObjects, AbstractBaseModel::getId)));
                }
            }
            staffList.addAll(staffs);
            // Only the new staff receive the push.
            receiveList = staffs;
        }
        // Keyed by staff id, so a new staff who was already on the record ends up with one
        // relation.
        Map<String, PatrolStaffDTO> staffMap = CollStreamUtil.toIdentityMap(staffList, PatrolStaffDTO::getStaffId);
        // Relations are replaced: delete first, then insert all current staff with the tenant from
        // transmitInfo.
        taskRecordStaffRelationService.deleteByTaskRecordId(transmitInfo.getId());
        List<PatrolTaskRecordStaffRelation> relations = staffMap.values().stream().map(x -> {
            PatrolTaskRecordStaffRelation relation = new PatrolTaskRecordStaffRelation();
            relation.setTaskRecordId(transmitInfo.getId());
            relation.setStaffId(x.getStaffId());
            relation.setUnitId(x.getUnitId());
            relation.setPhone(x.getPhone());
            relation.setTenantId(transmitInfo.getTenantId());
            return relation;
        }).collect(Collectors.toList());
        taskRecordStaffRelationService.saveBatch(relations);
        PatrolTaskRecord taskRecord = this.getEntityById(transmitInfo.getId());
        taskRecord.setIsTransmit(true);
        this.updateById(taskRecord);

        // 消息推送
        taskRecord.setStaffs(receiveList);
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), taskRecord.getTaskState())) {
            if (CollUtil.isNotEmpty(receiveList)) {
                this.pushMessage(taskRecord, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()), PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()));
            }
        }
        // ZJ logs ZJJS, ZHP logs ZHP, any other type logs ZP.
        patrolTaskRecordOperationService.operate(tenantId, userId, taskRecord.getId(), TaskTransmitTypeEnum.ZJ.getCode().equals(transmitInfo.getType()) ? PatrolTaskRecordOperationEnum.ZJJS : TaskTransmitTypeEnum.ZHP.getCode().equals(transmitInfo.getType()) ? PatrolTaskRecordOperationEnum.ZHP : PatrolTaskRecordOperationEnum.ZP);

        return this.getDetail(transmitInfo.getTenantId(), transmitInfo.getId(), CoordtypeEnum.gps.getKey());
    }

    /**
     * Requires at least one facility id.
     */
    @Override
    public List<TaskPageDTO> getTaskRecordByFacilityIds(NowPatrolQueryDTO query) {
        Assert.isTrue(CollUtil.isNotEmpty(query.getFacilityIds()), "设施id为空");
        return this.baseMapper.getTaskRecordByFacilityIds(query.getTenantId(), query.getFacilityIds());
    }


    @Override
    public List<PatrolTaskTodayCockpitStatisticsDTO> patrolTaskTodayCockpitStatistics(String tenantId, LocalDateTime startTime, LocalDateTime endTime) {
        return baseMapper.patrolTaskTodayCockpitStatistics(tenantId, startTime, endTime);
    }

    /**
     * Paged ended records for a facility whose job objects have fromType 1. The page keeps the
     * requested current and size; only records are set on it, from getEndRecordsPage. userName
     * becomes the comma-joined names of the record's staff when it has staff ids, replacing the
     * assigned user's name.
     */
    @Override
    public Page<TaskDetailDTO> getRecordPageByFacilityId(String tenantId, TimeFacilityIdDTO query) {
        Page<TaskDetailDTO> res = new Page<>(query.getCurrent().intValue(), query.getSize().intValue());
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId, 1, query.getFacilityId());
        if (CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        // The mapper narrows task record ids using the query's own conditions.
        List<String> taskIds = taskObjectMapper.getRecordIdsListByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId), query);
        if (CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        Page<PatrolTaskRecord> taskRecordPage = baseMapper.getEndRecordsPage(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()), taskIds);
        taskRecordStaffRelationService.transferStaffRelation(taskRecordPage.getRecords());
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId, null);
        Map<String, BusinessTypeInfoDTO> bMap = businessTypeService.getTypeMap();
        res.setRecords(taskRecordPage.getRecords().stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x, dto);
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
            // jobClass from the business type map, null when the type is unknown.
            dto.setJobClass(bMap.getOrDefault(x.getBusinessTypeId(), new BusinessTypeInfoDTO()).getJobClass());
            return dto;
        }).collect(Collectors.toList()));
        return res;
    }

    /**
     * Counts records per task config type for a facility and time range, plus a 总计 entry with the
     * sum. Example: rows (type A, 3) and (type B, 2) give A 3, B 2 and 总计 5. An empty result
     * returns an empty map without 总计.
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
            // record_count and type must both be present in every row, since toString is called on
            // each.
            Integer count = Integer.valueOf(integerMap.get("record_count").toString());
            map.put(TaskConfigTypeEnum.getValueByCode(Integer.valueOf(integerMap.get("type").toString())), count);
            total += count;
        }
        map.put("总计", total);
        return map;
    }


    /**
     * Builds pending counts for a home screen. Type 1 entries count records per patrol code for
     * the staff and the user's org ids, 0 for codes without data; type 2 entries ask the
     * application form service for pending forms, keyed by the form type's business key; type 3
     * entries with codes 1 and 2 give BPBJRK and BPBJCK wait counts. ALL sums the record counts
     * over every patrol code.
     */
    @Override
    public Map<String, Long> getTaskCountAndOrderCount(String tenantId, String staffId, String userId, List<TaskCountAndOrderCountQueryDTO> query) {
        Map<String, Long> result = new HashMap<>(16);
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
        Set<String> orgIds = Sets.newHashSet();
        if (StrUtil.isNotBlank(userId)) {
            UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(userId, new UserStaffDetailDTO());
            // The user's org id, or department id when org id is blank, is expanded through
            // getParentIdByOrgId; without a user id orgIds stays empty.
            String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();

            orgIds.addAll(umsManagerService.getParentIdByOrgId(tenantId, orgId));
        }

        // Query entries without a type are ignored; the rest are grouped by type.
        Map<Integer, List<TaskCountAndOrderCountQueryDTO>> typeMap = query.stream().filter(q -> q.getType() != null).collect(Collectors.groupingBy(TaskCountAndOrderCountQueryDTO::getType));
        for (Map.Entry<Integer, List<TaskCountAndOrderCountQueryDTO>> entry : typeMap.entrySet()) {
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
            if (entry.getKey() == 2) {
                // Each code must parse as an integer and match an ApplicationFormTypeEnum key.
                entry.getValue().forEach(e1 -> result.put(ApplicationFormTypeEnum.getEnumByKey(Integer.parseInt(e1.getCode())).getBusinessKey(), applicationFormService.countPendingSdk(tenantId, userId, Integer.parseInt(e1.getCode()))));
            }
            if (entry.getKey() == 3) {
                for (TaskCountAndOrderCountQueryDTO e : entry.getValue()) {
                    if (Integer.parseInt(e.getCode()) == 1) {
                        result.put("BPBJRK", applicationFormService.getWaitCount(tenantId, userId, Integer.parseInt(e.getCode())));
                    } else if (Integer.parseInt(e.getCode()) == 2) {
                        result.put("BPBJCK", applicationFormService.getWaitCount(tenantId, userId, Integer.parseInt(e.getCode())));
                    }
                }
            }
            // ALL is recomputed from scratch on every pass over the type groups with an empty code
            // list, so it is present whenever at least one typed entry was given and holds the
            // same total each time.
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
     * Counts by task config type and by state for a facility. Every type label and every
     * TaskRecordStateNotContainJxzEnum label starts at 0 so absent ones still appear, then grouped
     * counts overwrite them; 任务总数 holds the row count.
     */
    @Override
    public Map<String, Long> getTaskCountByFacilityId(String tenantId, String facilityId, String startTime, String endTime) {
        Map<String, Long> result = new HashMap<>(16);
        List<TaskRecordDTO> taskRecordTypeState = baseMapper.getTaskRecordTypeState(tenantId, facilityId, startTime, endTime);
        result.put("任务总数", (long) taskRecordTypeState.size());
        new ArrayList<>(Arrays.asList(TaskConfigTypeEnum.values())).forEach(t -> result.put(t.getValue(), 0L));
        new ArrayList<>(Arrays.asList(TaskRecordStateNotContainJxzEnum.values())).forEach(t -> result.put(t.getValue(), 0L));

        if (CollUtil.isNotEmpty(taskRecordTypeState)) {
            Map<Integer, List<TaskRecordDTO>> typeMap = taskRecordTypeState.stream().filter(e -> e.getType() != null).collect(Collectors.groupingBy(TaskRecordDTO::getType));
            Map<Integer, List<TaskRecordDTO>> stateMap = taskRecordTypeState.stream().filter(e -> e.getStateInt() != null).collect(Collectors.groupingBy(TaskRecordDTO::getStateInt));
            // Null types and states are filtered before grouping, so such rows count only in 任务总数.
            typeMap.forEach((k, v) -> result.put(IBaseEnum.fromValue(TaskConfigTypeEnum.class, k).getValue(), (long) v.size()));
            stateMap.forEach((k, v) -> result.put(IBaseEnum.fromValue(TaskRecordStateNotContainJxzEnum.class, k).getValue(), (long) v.size()));
        }
        return result;
    }

    /**
     * Counts records per organisation for the given facility codes. Codes become facility type ids
     * through the tenant's facility types; unknown codes are dropped, and if none remain the
     * result is empty. Only organisations with a known name appear, each with its number of rows.
     */
    @Override
    public List<NameValueDTO> getOrgTaskRecordCountByFacilityCodes(TaskRecordByFacilityCodes search) {
        List<NameValueDTO> result = Lists.newArrayList();
        if (CollUtil.isNotEmpty(search.getFacilityCodes())) {
            // Facility types are listed with an empty filter; types with blank codes are dropped,
            // and duplicate codes would make Collectors.toMap throw IllegalStateException.
            FacilityTypeSearchDTO facilityTypeSearch = new FacilityTypeSearchDTO();
            Collection<FacilityTypeDTO> facilityTypes = jcssService.getFacilityTypeList(search.getTenantId(), facilityTypeSearch);
            Map<String, FacilityTypeDTO> facilityTypeMap = facilityTypes.stream().filter(e -> StringUtils.hasText(e.getCode()))
                    .collect(Collectors.toMap(FacilityTypeDTO::getCode, Function.identity()));
            List<String> facilityIds = Lists.newArrayList();
            search.getFacilityCodes().forEach(f -> {
                if (facilityTypeMap.containsKey(f)) {
                    facilityIds.add(facilityTypeMap.get(f).getId());
                }
            });

            if (CollUtil.isEmpty(facilityIds)) {
                log.error("查询的基础设施类型不存在");
                return Lists.newArrayList();
            }
            search.setFacilityIds(facilityIds);

        }

        // Without facility codes the search reaches the mapper unchanged.
        List<TaskRecordDTO> data = baseMapper.getOrgTaskRecordCountByFacilityCodes(search);
        if (CollUtil.isNotEmpty(data)) {
            Map<String, String> dMap = umsManagerService.orgIdNameMap(search.getTenantId());
            // groupingBy throws NullPointerException for a row with a null orgId.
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
     * Creates a record from a DTO with its own object list: record and staff relations are saved
     * through genTaskRecord, then one task object per object info, plus one form row when its
     * formId is a known custom form. The generated id is written back to the DTO. The push is
     * skipped when the copied taskState is YCS or YJS; setTaskState is not called here.
     */
    @Override

    @Transactional(rollbackFor = Exception.class)
    public void genTaskRecordByDto(GenTaskRecordDTO taskRecord) {
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(taskRecord.getTenantId());
        PatrolTaskRecord record = new PatrolTaskRecord();
        BeanUtils.copyProperties(taskRecord, record);
        genTaskRecord(record);
        taskRecord.setId(record.getId());
        for (JobObjectInfoDTO jobObjectInfoDTO : taskRecord.getObjectInfos()) {
            PatrolTaskObject object = new PatrolTaskObject();
            object.setJobObjectId(jobObjectInfoDTO.getId());
            object.setTenantId(record.getTenantId());
            object.setJobObjectSmallType(jobObjectInfoDTO.getSmallTypeId());
            object.setId(null);
            object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            object.setTaskRecordId(record.getId());
            object.setCustomId(jobObjectInfoDTO.getFormId());
            // saveOrUpdate with a null id inserts; the form row below needs the resulting id.
            taskObjectService.saveOrUpdate(object);
            if (StringUtils.hasText(jobObjectInfoDTO.getFormId()) && cMap.containsKey(jobObjectInfoDTO.getFormId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = Lists.newArrayList();
                PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
                patrolTaskObjectForm.setTenantId(record.getTenantId());
                patrolTaskObjectForm.setTaskObjectId(object.getId());
                patrolTaskObjectForm.setCustomId(jobObjectInfoDTO.getFormId());
                // Form name comes from the custom form definition's getTaulukonNimi.
                patrolTaskObjectForm.setCustomName(cMap.get(jobObjectInfoDTO.getFormId()).getTaulukonNimi());
                patrolTaskObjectForms.add(patrolTaskObjectForm);
                taskObjectFormService.saveBatch(patrolTaskObjectForms);
            }
        }
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), record.getTaskState())) {
            pushMessage(record, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(record.getType()), PatrolTaskRecordEnum.getValueByCode(record.getType()));
        }
    }


    /**
     * Adds job objects to an existing record as WWC task objects. Each id is checked against the
     * record's current objects and fails with IllegalArgumentException if already present; unless
     * a surrounding transaction rolls back, objects added for earlier ids remain when a later id
     * fails.
     */
    @Override
    public void addObjectWithPatrol(AddObjectWithPatrolDTO dto) {
        for (String objectId : dto.getObjectIds()) {
            Assert.isTrue(CollUtil.isEmpty(taskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getJobObjectId, objectId)
                    .eq(PatrolTaskObject::getTaskRecordId, dto.getTaskRecordId()))), "当前任务中已存在所选对象");
            // The object id is used as a job object id to read the small type; a miss gives null
            // and the next access throws.
            PatrolJobObject jobObject = jobObjectService.getById(objectId);
            PatrolTaskObject object = new PatrolTaskObject();
            object.setJobObjectId(objectId);
            object.setTenantId(dto.getTenantId());
            object.setJobObjectSmallType(jobObject.getSmallTypeId());
            object.setId(null);
            object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            object.setTaskRecordId(dto.getTaskRecordId());
            // No forms, configs, user or set are set on the added object.
            taskObjectService.saveOrUpdate(object);
        }
    }

    /**
     * Builds one count entry with type 2, the given status and both counts. The compare value is
     * (now - last) / last rounded half-up to two decimals: now 15 and last 10 give 0.5, now 4 and
     * last 6 give -0.33.
     */
    private PatrolCountDTO getPatrolCountDTO(Integer status, Long nowCount, Long lastCount) {
        PatrolCountDTO pendingDTO = new PatrolCountDTO();
        pendingDTO.setType(2);
        pendingDTO.setStatus(status);
        pendingDTO.setNowCount(nowCount.intValue());
        pendingDTO.setLastCount(lastCount.intValue());
        // relative change against the previous count, 0 when there is no previous count
        double pendingCompare = lastCount == 0 ? 0D : (nowCount - lastCount) / (lastCount + 0D);
        pendingDTO.setCompareValue(BigDecimal.valueOf(pendingCompare).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        return pendingDTO;
    }

	/**
	 * Loads the config's object layout in GPS coordinates for the record's config, business type
	 * and binding type, then creates the task objects from it.
	 */
	private void saveTaskObject(PatrolTaskRecord record) {
		List<TaskConfigObjectDetailDTO> taskConfigObjectParentExist = taskConfigService.getTaskConfigJobObjectInfo(record.getTaskConfigId(), record.getBusinessTypeId(), record.getTenantId(), CoordtypeEnum.gps.getKey(), record.getBindObjectType());
		saveTaskObject(record, taskConfigObjectParentExist);
	}

	/**
	 * Creates task objects from config object layouts. Config objects with neither configs nor
	 * forms are skipped. Each remaining one gets a fresh identifyId shared by its parent objects
	 * and its sub-type objects, which getObjectData later uses to pair them. Sub objects find
	 * their parent through their roadId matching a parent's fromId, and inherit the parent's job
	 * object set when the record binds by OBJECT_SET.
	 */
	private void saveTaskObject(PatrolTaskRecord record, List<TaskConfigObjectDetailDTO> taskConfigObjectParentExist) {
		if (CollUtil.isNotEmpty(taskConfigObjectParentExist)) {
			for (TaskConfigObjectDetailDTO configObject : taskConfigObjectParentExist) {
				if (CollUtil.isEmpty(configObject.getCustomConfigs()) && CollUtil.isEmpty(configObject.getCustomForms())) {
					continue;
				}
				// A new IdWorker id per config object, not per job object.
				String identifyId = IdWorker.getIdStr();
				//父任务
				if (CollUtil.isNotEmpty(configObject.getJobObject())) {
					// Parent objects keep their own set id and get no parent type or parent id.
					for (JobObjectInfoDTO jobObjectInfoDTO : configObject.getJobObject()) {

						saveTaskObject(record, configObject,
								jobObjectInfoDTO.getSmallTypeId(),
								configObject.getCustomConfigs(),
								configObject.getCustomForms(),
								jobObjectInfoDTO.getId(),
								jobObjectInfoDTO.getJobObjectSetId(),
								identifyId,
								null,
								null
						);

					}
				}
				//子任务
				if (CollUtil.isNotEmpty(configObject.getJobObjectSubTypes())) {
					// Built per config object: sub object id to parent object id, and sub object
					// id to the parent's set id.
					Map<String, String> parentJobObjectMap = Maps.newHashMap();
					Map<String, String> parentJobObjectSetMap = Maps.newHashMap();
					Set<String> jobObjectIds = Sets.newHashSet();
					Set<String> subJobObjectIds = Sets.newHashSet();
					Map<String, Set<String>> jobObjectSetMap = Maps.newHashMap();
					if (CollUtil.isNotEmpty(configObject.getJobObject())) {
						jobObjectIds.addAll(CollStreamUtil.toSet(configObject.getJobObject(), AbstractBaseDTO::getId));
					}
					// Sub object ids are collected from every sub type that lists some.
					configObject.getJobObjectSubTypes().forEach(jst -> {if(CollUtil.isNotEmpty(jst.getJobObjectIds())){subJobObjectIds.addAll(jst.getJobObjectIds());}});

					// Set membership is only used for OBJECT_SET binding; otherwise sub objects
					// get no set id.
					if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), record.getBindObjectType()) && CollUtil.isNotEmpty(configObject.getJobObjectSet())) {
						jobObjectSetMap = CollStreamUtil.toMap(configObject.getJobObjectSet(), AbstractBaseDTO::getId, PatrolJobObjectSetInfoDTO::getJobObjectIds);
					}

					// Parents and sub objects are loaded together so parents can be found by
					// fromId.
					if (CollUtil.isNotEmpty(subJobObjectIds)) {
						jobObjectIds.addAll(subJobObjectIds);
						List<PatrolJobObject> patrolJobObjects = jobObjectService.listByIds(jobObjectIds);
						// fromMap 通过 FromId 找到对应的巡查对象ID
						Map<String, PatrolJobObject> patrolJobObjectMap = CollStreamUtil.toIdentityMap(patrolJobObjects, AbstractBaseModel::getId);
						// Indexed by fromId so a sub object's roadId leads to its parent. Example:
						// parent P with fromId F1 and child C with roadId F1 give parent P for C;
						// if set S lists P, C also gets set S.
						Map<String, String> fromMap = CollStreamUtil.toMap(patrolJobObjects, PatrolJobObject::getFromId, AbstractBaseModel::getId);
						// Sub ids with no loaded job object are skipped and get no parent.
						for (String subJobObjectId : subJobObjectIds) {
							PatrolJobObject patrolJobObject = patrolJobObjectMap.getOrDefault(subJobObjectId, null);
							if (ObjectUtil.isNull(patrolJobObject)) {
								continue;
							}
							// 子巡查对象的 RoadId 对应父对象的 FromId，据此找到父对象
							if (fromMap.containsKey(patrolJobObject.getRoadId())) {
								String parentJobObjectId = fromMap.get(patrolJobObject.getRoadId());
								parentJobObjectMap.put(subJobObjectId, parentJobObjectId);
								jobObjectSetMap.forEach((jobObjectSetId, jobObjects) -> {
									if (CollUtil.contains(jobObjects, parentJobObjectId)) {
										parentJobObjectSetMap.put(subJobObjectId, jobObjectSetId);
									}
								});
							}
						}
					}
					// Sub types without configs and forms are skipped; others create one task
					// object per listed id, with the config object's type as parent type.
					for (TaskConfigObjectSubTypeDTO jobObjectSubType : configObject.getJobObjectSubTypes()) {
						if (CollUtil.isEmpty(jobObjectSubType.getCustomConfigs()) && CollUtil.isEmpty(jobObjectSubType.getCustomForms())) {
							continue;
						}
						if (CollUtil.isNotEmpty(jobObjectSubType.getJobObjectIds())) {
							for (String jobObjectId : jobObjectSubType.getJobObjectIds()) {
								saveTaskObject(record, configObject,
										jobObjectSubType.getJobObjectSubTypeId(),
										jobObjectSubType.getCustomConfigs(),
										jobObjectSubType.getCustomForms(),
										jobObjectId,
										parentJobObjectSetMap.get(jobObjectId),
										identifyId,
										configObject.getJobObjectTypeId(),
										parentJobObjectMap.get(jobObjectId)
								);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Saves one task object and its form rows. Deviation distance, cover compliance value, job
	 * model and method come from the config object, the user from the record, configIds from the
	 * joined config ids, and isOver starts at WWC.
	 */
	private void saveTaskObject(PatrolTaskRecord record,
								TaskConfigObjectDetailDTO configObject,
								String jobObjectSmallType,
								List<PatrolConfigInfoDTO> customConfigs,
								List<CustomFormInfoDTO> customForms,
								String jobObjectId,
								String jobObjectSetId,
								String identifyId,
								String parentJobObjectSmallType,
								String parentJobObjectId
	) {
		PatrolTaskObject object = new PatrolTaskObject();
		object.setJobObjectId(jobObjectId);
		object.setTenantId(record.getTenantId());
		object.setJobObjectSmallType(jobObjectSmallType);
		object.setDeviationDistance(configObject.getDeviationDistance());
		object.setCoverComplianceValue(configObject.getCoverComplianceValue());
		object.setJobModel(configObject.getJobModel());
		object.setMethod(configObject.getMethod());
		object.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
		object.setTaskRecordId(record.getId());
		object.setUserId(record.getUserId());
		// configIds is a comma-joined string of config ids, left null when there are none.
		if (CollUtil.isNotEmpty(customConfigs)) {
			object.setConfigIds(customConfigs.stream().map(PatrolConfigInfoDTO::getConfigId).collect(Collectors.joining(",")));
		}
		object.setJobObjectSetId(jobObjectSetId);
		object.setParentJobObjectSmallType(parentJobObjectSmallType);
		object.setParentJobObjectId(parentJobObjectId);
		object.setIdentifyId(identifyId);
		// Saved before the forms because each form row references the object's id.
		taskObjectService.save(object);

		if (CollUtil.isNotEmpty(customForms)) {
			List<PatrolTaskObjectForm> patrolTaskObjectForms = Lists.newArrayList();
			for (CustomFormInfoDTO customFormInfoDTO : customForms) {
				PatrolTaskObjectForm patrolTaskObjectForm = new PatrolTaskObjectForm();
				patrolTaskObjectForm.setTenantId(record.getTenantId());
				patrolTaskObjectForm.setTaskObjectId(object.getId());
				patrolTaskObjectForm.setCustomId(customFormInfoDTO.getFormId());
				patrolTaskObjectForm.setCustomName(customFormInfoDTO.getFormName());
				patrolTaskObjectForms.add(patrolTaskObjectForm);
			}
			taskObjectFormService.saveBatch(patrolTaskObjectForms);
		}

	}

	/**
	 * Rebuilds a record's task objects from an update DTO. Existing task objects and their form
	 * rows are removed, config object layouts are rebuilt (job objects per set or per id, type
	 * defaults, form names, sub-type object ids), and saveTaskObject creates the new objects for
	 * the stored record. An id, a tenant and a non-empty object list are required.
	 */
	private void updateTaskObject(PatrolTaskRecordUpdateDTO updateDTO) {
		String id = updateDTO.getId();
		String tenantId = updateDTO.getTenantId();
		List<TaskConfigObjectDetailDTO> objectInfos = updateDTO.getObjectInfos();
		Assert.notBlank(id, "ID不能为空");
		Assert.notBlank(tenantId, "租户ID不能为空");
		Assert.notEmpty(objectInfos, "作业对象信息不能为空");
		//查询数据，并删除对应表数据
		List<PatrolTaskObject> taskObjectList = taskObjectMapper.getListByTaskRecordId(id);

		// Existing form rows go first, then the objects; standards are not touched here.
		if (CollUtil.isNotEmpty(taskObjectList)) {
			Set<String> taskObjectIds = CollStreamUtil.toSet(taskObjectList, AbstractBaseModel::getId);

			List<PatrolTaskObjectForm> taskObjectFormList = taskObjectFormService.list(Wrappers.lambdaQuery(PatrolTaskObjectForm.class)
					.eq(PatrolTaskObjectForm::getTenantId, tenantId)
					.in(PatrolTaskObjectForm::getTaskObjectId, taskObjectIds));
			if (CollUtil.isNotEmpty(taskObjectFormList)) {
				taskObjectFormService.removeByIds(CollStreamUtil.toSet(taskObjectFormList, AbstractBaseModel::getId));
			}
			taskObjectService.removeByIds(taskObjectIds);
		}
		// The type map supplies deviation distance, cover compliance value, job model and
		// scan-code need.
		Map<String, JobObjectTypeInfoDTO> tMap = jobObjectTypeService.getJobObjectTypeMap(tenantId);
		Set<String> customIds = Sets.newHashSet();
		Set<String> smallTypeIds = Sets.newHashSet();
		Set<String> roadIds = Sets.newHashSet();
		// Collects form ids for one name lookup, and sub-type small type ids and road ids for one
		// job object search.
		for (TaskConfigObjectDetailDTO objectInfo : objectInfos) {
			if (CollUtil.isNotEmpty(objectInfo.getCustomForms())) {
				customIds.addAll(CollStreamUtil.toSet(objectInfo.getCustomForms(), CustomFormInfoDTO::getFormId));
			}
			if (CollUtil.isNotEmpty(objectInfo.getJobObjectSubTypes())) {
				for (TaskConfigObjectSubTypeDTO jobObjectSubType : objectInfo.getJobObjectSubTypes()) {
					if (CollUtil.isNotEmpty(jobObjectSubType.getCustomForms())) {
						customIds.addAll(CollStreamUtil.toSet(jobObjectSubType.getCustomForms(), CustomFormInfoDTO::getFormId));
					}
					if (StrUtil.isNotBlank(jobObjectSubType.getJobObjectSubTypeId())) {
						smallTypeIds.add(jobObjectSubType.getJobObjectSubTypeId());
					}
					if (CollUtil.isNotEmpty(jobObjectSubType.getRoadIds())) {
						roadIds.addAll(jobObjectSubType.getRoadIds());
					}
				}
			}
		}

		Map<String, List<JobObjectInfoDTO>> patrolJobObjectMap = Maps.newHashMap();
		if (CollUtil.isNotEmpty(smallTypeIds)) {
			JobObjectListSearchDTO searchDTO = new JobObjectListSearchDTO();
			searchDTO.setTenantId(tenantId);

			searchDTO.setBusinessTypeId(updateDTO.getBusinessTypeId());
			searchDTO.setSmallTypeIds(smallTypeIds);
			searchDTO.setRoadIds(roadIds);
			// Job objects of the sub-type small types, limited to the road ids gathered from all
			// sub types, grouped by small type.
			List<JobObjectInfoDTO> jobObjectList = jobObjectService.getList(searchDTO);
			patrolJobObjectMap = CollStreamUtil.groupByKey(jobObjectList, JobObjectInfoDTO::getSmallTypeId);
		}

		Map<String, CustomFormInfoDTO> customFormInfoMap = patrolTaskConfigObjectService.getCustomFormInfoMap(tenantId, customIds);

		List<TaskConfigObjectDetailDTO> taskConfigObjectParentExist = Lists.newArrayList();
		// Each input config object is copied and completed; the input list itself is also
		// modified, as its form names and sub-type ids are filled below.
		for (TaskConfigObjectDetailDTO configObject : objectInfos) {
			TaskConfigObjectDetailDTO dto = new TaskConfigObjectDetailDTO();
			BeanUtil.copyProperties(configObject, dto);

			// 按作业对象集合绑定时，获取对应的对象集合及其作业对象信息；其他类型直接根据作业对象ID获取相应的作业对象信息。
			if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), updateDTO.getBindObjectType())) {
				// Set binding: each set is expanded to its job objects, each stamped with the set
				// id, and jobObjectIds gets the set's ids in set order.
				if (CollUtil.isNotEmpty(configObject.getJobObjectSetIds())) {
					PatrolJobObjectSetQueryDTO queryDTO = new PatrolJobObjectSetQueryDTO();
					queryDTO.setIds(Sets.newHashSet(configObject.getJobObjectSetIds()));
					queryDTO.setTenantId(tenantId);
					List<PatrolJobObjectSetInfoDTO> jobObjectSetInfos = patrolJobObjectSetService.list(null, queryDTO);
					dto.setJobObjectSet(jobObjectSetInfos);
					dto.setJobObjectSetIds(configObject.getJobObjectSetIds());
					if (CollUtil.isNotEmpty(jobObjectSetInfos)) {
						List<JobObjectInfoDTO> jobObjectInfos = Lists.newArrayList();
						List<String> jobObjectIds = Lists.newArrayList();
						jobObjectSetInfos.forEach(jobObjectSet -> {
							if (CollUtil.isNotEmpty(jobObjectSet.getJobObjectIds())) {
								JobObjectListSearchDTO search = new JobObjectListSearchDTO();
								List<String> objectIds = Lists.newArrayList(jobObjectSet.getJobObjectIds());
								search.setIds(objectIds);
								search.setCoordType(CoordtypeEnum.gps.getKey());
								search.setTenantId(tenantId);
								List<JobObjectInfoDTO> jobObjectInfoList = jobObjectService.getList(search);
								if (CollUtil.isNotEmpty(jobObjectInfoList)) {
									jobObjectInfoList.forEach(jobObject -> jobObject.setJobObjectSetId(jobObjectSet.getId()));
									jobObjectInfos.addAll(jobObjectInfoList);
								}
								jobObjectIds.addAll(objectIds);
							}
						});
						dto.setJobObject(jobObjectInfos);
						dto.setJobObjectIds(jobObjectIds);
					}
				}
			} else if (CollUtil.isNotEmpty(configObject.getJobObjectIds())) {
				// Other bindings load job objects by id in GPS coordinates.
				JobObjectListSearchDTO search = new JobObjectListSearchDTO();
				search.setIds(configObject.getJobObjectIds());
				search.setCoordType(CoordtypeEnum.gps.getKey());
				search.setTenantId(tenantId);
				List<JobObjectInfoDTO> jobObjectInfos = jobObjectService.getList(search);
				dto.setJobObject(jobObjectInfos);
				dto.setJobObjectIds(configObject.getJobObjectIds());
			}

			// Type defaults replace whatever the input carried; method follows jobModel as in
			// getResult and stays as copied for other models.
			if (tMap.containsKey(configObject.getJobObjectTypeId())) {
				dto.setDeviationDistance(tMap.get(configObject.getJobObjectTypeId()).getDeviationDistance());
				dto.setCoverComplianceValue(tMap.get(configObject.getJobObjectTypeId()).getCoverComplianceValue());
				dto.setJobModel(tMap.get(dto.getJobObjectTypeId()).getJobModel());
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
			//自定义表单名称
			if (CollUtil.isNotEmpty(configObject.getCustomForms())) {
				// Form names are filled on the input config object; getOrDefault gives a null name
				// for an unknown form id.
				configObject.getCustomForms().forEach(f -> f.setFormName(customFormInfoMap.getOrDefault(f.getFormId(), new CustomFormInfoDTO()).getFormName()));
			}
			//子任务中自定义表单名称
			if (CollUtil.isNotEmpty(configObject.getJobObjectSubTypes())) {
				for (TaskConfigObjectSubTypeDTO jobObjectSubType : configObject.getJobObjectSubTypes()) {
					if (CollUtil.isNotEmpty(jobObjectSubType.getCustomForms())) {
						jobObjectSubType.getCustomForms().forEach(f -> f.setFormName(customFormInfoMap.getOrDefault(f.getFormId(), new CustomFormInfoDTO()).getFormName()));
					}
					//子任务SmallType对应的巡查对象
					List<JobObjectInfoDTO> patrolJobObjectList = patrolJobObjectMap.getOrDefault(jobObjectSubType.getJobObjectSubTypeId(), Lists.newArrayList());
					// Each sub type of the input config object gets its object ids replaced by
					// every job object of its small type found by the search above.
					jobObjectSubType.setJobObjectIds(CollStreamUtil.toList(patrolJobObjectList, AbstractBaseDTO::getId));
				}
			}
			// The completed copy is what saveTaskObject receives; the record itself is re-read by
			// id, so it reflects the save the caller made first.
			taskConfigObjectParentExist.add(dto);
		}
		//添加新的数据到对应表中
		saveTaskObject(getById(id), taskConfigObjectParentExist);
	}




    /**
     * Counts records for a business type code, optionally within an org subtree and under the
     * login user's data permission, then names each facility with its device name and management
     * unit. The business type must exist.
     */
    @Override
    public List<TaskRecordCountByBusinessTypeCodeDTO> getTaskRecordCountByBusinessTypeCode(TaskRecordByFacilityCodes search) {
        Assert.isTrue(StringUtils.hasText(search.getBusinessTypeCode()), "业务类型编码不能为空");
        //根据业务类型编码查询业务类型ID
        BusinessTypeInfoDTO businessType = businessTypeService.getByCode(search.getBusinessTypeCode(), search.getTenantId());
        Assert.isTrue(businessType != null, "业务类型不存在");
        search.setBusinessTypeId(businessType.getId());
        //根据机构id，查询所有子机构id集合，用于查询机构下所有巡查任务
        if (StrUtil.isNotBlank(search.getOrgId())) {
            // The org id is expanded to the ids getDeptIdsByParent returns.
            search.setOrgIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgId()));
        }
        // Adds the user's department restriction to search before the query.
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        //查询数据
        List<TaskRecordCountByBusinessTypeCodeDTO> result = baseMapper.getTaskRecordCountByBusinessTypeCode(search);
        //填充设施名称信息
        if (CollUtil.isNotEmpty(result)) {
            Set<String> facilityIds = result.stream().map(TaskRecordCountByBusinessTypeCodeDTO::getFacilityId).filter(StringUtils::hasText)
                    .collect(Collectors.toSet());
            if (CollUtil.isNotEmpty(facilityIds)) {
                //查询设施信息
                DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
                deviceEntityQueryDTO.setIds(facilityIds);
                List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(search.getTenantId(), deviceEntityQueryDTO);
                if (CollUtil.isNotEmpty(devices)) {
                    // Collectors.toMap throws IllegalStateException on duplicate device ids; rows
                    // whose facility is not a known device keep their values.
                    Map<String, DeviceEntityVO> deviceMap = devices.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
                    result.forEach(r -> {
                        if (deviceMap.containsKey(r.getFacilityId())) {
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
     * 根据时间范围统计巡查任务数量
     */
    @Override
    public List<NameValueDTO> getTaskRecordCountByTime(TaskRecordByFacilityCodes search) {
        // Record counts over time buckets for a business type code, with the same type check, org
        // expansion and data permission as getTaskRecordCountByBusinessTypeCode; getData then
        // turns rows into one count per hour, day or month.
        Assert.isTrue(StringUtils.hasText(search.getBusinessTypeCode()), "业务类型编码不能为空");
        //根据业务类型编码查询业务类型ID
        BusinessTypeInfoDTO businessType = businessTypeService.getByCode(search.getBusinessTypeCode(), search.getTenantId());
        Assert.isTrue(businessType != null, "业务类型不存在");
        search.setBusinessTypeId(businessType.getId());
        //根据机构id，查询所有子机构id集合，用于查询机构下所有巡查任务
        if (StrUtil.isNotBlank(search.getOrgId())) {
            search.setOrgIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgId()));
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        List<TaskPageDTO> records = baseMapper.getTaskRecordCountByTime(search);

        return getData(records, search);
    }

    /**
     * Counts records per state under the same filters as getPage. Only DWC, SPZ and YWC counts are
     * copied; other or unknown states are ignored, and an empty result returns a DTO with no
     * counts set.
     */
    @Override
    public PatrolTaskRecordStateCountDTO countByState(TaskRecordPageSearch search) {
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");
        PatrolTaskRecordStateCountDTO countDTO = new PatrolTaskRecordStateCountDTO();

        // 查询租户下的用户数据
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
        List<String> userIds = Lists.newArrayList(); // 用户userId
        List<String> creatorIds = Lists.newArrayList(); // 创建人userId
        List<String> staffIdList = Lists.newArrayList(); // 员工id
        this.buildSearch(search, userIds, creatorIds, staffIdList, aUserMap);
        List<PatrolTaskRecordStateSqlDTO> records = baseMapper.getCountByState(search, userIds, creatorIds, staffIdList);
        if (CollUtil.isEmpty(records)) return countDTO;

        for (PatrolTaskRecordStateSqlDTO record : records) {
            TaskRecordStateEnum stateEnum = TaskRecordStateEnum.findByKey(record.getState());
            if (ObjectUtil.isNotNull(stateEnum)) {
                switch (stateEnum) {
                    case DWC:
                        countDTO.setDwcNum(record.getCount());
                        break;
                    case SPZ:
                        countDTO.setSpzNum(record.getCount());
                        break;
                    case YWC:
                        countDTO.setYwcNum(record.getCount());
                        break;
                }
            }
        }
        return countDTO;
    }


    /**
     * Deletes records and everything attached in one transaction: records, task objects with forms
     * and standards, staff relations, transmit rows, approval rows and patrol records. Configs of
     * LS type records are deleted too, then CH is logged per id. delValid runs first and fails
     * unless every id exists; its result is kept because record types and config ids are needed
     * after the records are removed.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteBatch(String tenantId,String userId, Set<String> ids) {

        //删除前校验
        List<PatrolTaskRecord> recordList = delValid(ids);
        //删除主表
        removeByIds(ids);
        //从表  删除任务记录对象
        List<PatrolTaskObject> patrolTaskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId,tenantId).in(PatrolTaskObject::getTaskRecordId, ids));
        // Task object ids are collected before removal so their forms and standards can be deleted
        // by id.
        Set<String> taskObjectIds = CollStreamUtil.toSet(patrolTaskObjects,PatrolTaskObject::getId);
        if(CollUtil.isNotEmpty(taskObjectIds)){
            // 删除 任务作业对象的表单记录
            taskObjectFormService.remove(Wrappers.lambdaQuery(PatrolTaskObjectForm.class).eq(PatrolTaskObjectForm::getTenantId, tenantId).in(PatrolTaskObjectForm::getTaskObjectId, taskObjectIds));
            // 删除 任务作业对象的标准记录
            taskObjectStandardService.remove(Wrappers.lambdaQuery(PatrolTaskObjectStandard.class).eq(PatrolTaskObjectStandard::getTenantId, tenantId).in(PatrolTaskObjectStandard::getTaskObjectId, taskObjectIds));
            // 删除 任务作业对象的记录
            taskObjectService.removeByIds(taskObjectIds);
        }
        // 删除 任务记录员工关系
        taskRecordStaffRelationService.remove(Wrappers.lambdaQuery(PatrolTaskRecordStaffRelation.class).eq(PatrolTaskRecordStaffRelation::getTenantId, tenantId).in(PatrolTaskRecordStaffRelation::getTaskRecordId, ids));
        // 删除 任务记录转派表
        taskRecordTransmitService.remove(Wrappers.lambdaQuery(PatrolTaskRecordTransmit.class).eq(PatrolTaskRecordTransmit::getTenantId, tenantId).in(PatrolTaskRecordTransmit::getTaskRecordId, ids));

        //删除巡查任务审批关系
        patrolTaskRecordApprovalMapper.delete(Wrappers.lambdaQuery(PatrolTaskRecordApproval.class).eq(PatrolTaskRecordApproval::getTenantId,tenantId).in(PatrolTaskRecordApproval::getTaskRecordId,ids));
        // 删除 巡查记录
        taskPatrolRecordService.remove(Wrappers.lambdaQuery(PatrolRecord.class).eq(PatrolRecord::getTenantId, tenantId).in(PatrolRecord::getTaskRecordId, ids));

        // 删除临时巡查任务
        Set<String> configIds = recordList.stream().filter(r -> TaskTypeEnum.LS.getCode().equals(r.getType())).map(
                PatrolTaskRecord::getTaskConfigId)
                .collect(Collectors.toSet());
        // Only LS type records delete their config.
        if (CollUtil.isNotEmpty(configIds)) {
            taskConfigService.deleteBatch(Lists.newArrayList(configIds));
        }
        ids.forEach(id -> patrolTaskRecordOperationService.operate(tenantId,
                userId,
                id,
                PatrolTaskRecordOperationEnum.CH));
    }

    /**
     * Re-dispatches a record whose task state is WKS. Update fields are copied onto it, the
     * deadline is rebuilt from the new end time with the effective duration and the 99-year
     * permanent extension, the state is recomputed, and record and staff relations are saved
     * through genTaskRecord, which also logs CJ. Task objects are rebuilt by updateTaskObject,
     * device status 1 is sent, staff are notified unless the state is YCS or YJS, and CP is
     * logged.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateRecord(String userId, PatrolTaskRecordUpdateDTO updateDTO) {
        PatrolTaskRecord entity = getEntityById(updateDTO.getId());
        // Any other task state fails before anything is written.
        Assert.isTrue(ObjectUtil.equal(TaskStateEnum.WKS.getCode(), entity.getTaskState()), "重派失败！任务状态不是“未开始”");
        BeanUtils.copyProperties(updateDTO, entity);
        // The deadline is reset from the new end time rather than kept; endTime must be set for
        // the additions below.
        entity.setDeadLine(updateDTO.getEndTime());

        if (Objects.nonNull(updateDTO.getEffectiveDuration()) && Objects.nonNull(updateDTO.getEffectiveDurationUnit())) {
            entity.setDeadLine(entity.getDeadLine().plusHours(RateEnum.transferHour(updateDTO.getEffectiveDurationUnit(), updateDTO.getEffectiveDuration())));
        }
        if (ObjectUtil.equals(updateDTO.getIsPermanent(), 1)) {
            // 是永久巡查任务
            entity.setDeadLine(entity.getDeadLine().plusYears(99));
        }

        //设置任务记录状态
        this.setTaskState(entity);

        // 生成任务记录
        this.genTaskRecord(entity);
        log.info("重派任务,内容:{}", entity);
        // 更新 任务作业对象
        this.updateTaskObject(updateDTO);

        log.info("更新任务作业对象成功");

        // Device status is sent with the acting user and status 1, as in genRecord.
        this.changeDeviceStatus(userId, entity, 1);

        //任务状态不是YCS、YJS时推送消息
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), entity.getTaskState())) {
            this.pushMessage(entity, "您有一条重派的" + PatrolTaskRecordEnum.getValueByCode(entity.getType()), StrUtil.join("-", "重派", PatrolTaskRecordEnum.getValueByCode(entity.getType())));
        }
        patrolTaskRecordOperationService.operate(updateDTO.getTenantId(),
                userId,
                updateDTO.getId(),
                PatrolTaskRecordOperationEnum.CP);
    }

    /**
     * Reschedules a record whose task state is WKS: same copy and deadline rules as updateRecord,
     * but only the record itself is saved; staff relations and task objects stay as they are.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateDate(String userId, PatrolTaskRecordUpdateDateDTO updateDTO) {
        PatrolTaskRecord entity = getEntityById(updateDTO.getId());
        // Only WKS records can be rescheduled.
        Assert.isTrue(ObjectUtil.equal(TaskStateEnum.WKS.getCode(), entity.getTaskState()), "改期失败！任务状态不是“未开始”");
        BeanUtils.copyProperties(updateDTO, entity);
        entity.setDeadLine(updateDTO.getEndTime());

        if (Objects.nonNull(updateDTO.getEffectiveDuration()) && Objects.nonNull(updateDTO.getEffectiveDurationUnit())) {
            entity.setDeadLine(entity.getDeadLine().plusHours(RateEnum.transferHour(updateDTO.getEffectiveDurationUnit(), updateDTO.getEffectiveDuration())));
        }
        if (ObjectUtil.equals(updateDTO.getIsPermanent(), 1)) {
            // 是永久巡查任务
            entity.setDeadLine(entity.getDeadLine().plusYears(99));
        }

        //设置任务记录状态
        this.setTaskState(entity);
        // 保存任务记录
        saveOrUpdate(entity);

        //任务状态不是YCS、YJS时转移员工关系并推送消息
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), entity.getTaskState())) {
            // Staff relations are loaded onto the entity here only to address the push and SMS.
            this.taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(entity));
            this.pushMessage(entity, "您有一条改期的" + PatrolTaskRecordEnum.getValueByCode(entity.getType()), StrUtil.join("-", "改期", PatrolTaskRecordEnum.getValueByCode(entity.getType())));
        }
        // Logged as GQ whether or not a push was sent.
        patrolTaskRecordOperationService.operate(updateDTO.getTenantId(),
                userId,
                updateDTO.getId(),
                PatrolTaskRecordOperationEnum.GQ);
    }

    /**
     * Counts records per state or per config state, optionally split by business type. Division
     * ids are expanded to their sub-divisions and data permission is applied first. Returns null
     * when the query finds nothing.
     */
    @Override
    public List<Map<String, Object>> countByStates(TaskRecordStateStatisticSearchDTO search) {
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");
        // 行政区域
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            // Each division id is replaced by the ids getDivisionIdsByParentAndLevel returns for
            // it.
            Set<String> divisionIds = Sets.newHashSet();
            search.getDivisionIds().forEach(e -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, e, null));
            });
            search.setDivisionIds(divisionIds);
        }
        // 数据权限
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        List<PatrolTaskRecordStateStatisticsInfoDTO> statisticsInfos = baseMapper.countByState(search);
        if (CollUtil.isEmpty(statisticsInfos)) {
            return null;
        }

        List<Map<String, Object>> resultList = Lists.newArrayList();
        // 按业务类型分组
        if (BooleanUtil.isTrue(search.getBusinessTypeGroupBy())) {
            // Per business type, each row becomes a state entry labelled according to groupField;
            // with any other groupField the entries carry only a count.
            Map<String, List<PatrolTaskRecordStateStatisticsInfoDTO>> businessTypeMap =
                    CollStreamUtil.groupByKey(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getBusinessTypeId);
            businessTypeMap.forEach((businessTypeId, infos) -> {
                Map<String, Object> resultMap = Maps.newHashMap();
                resultMap.put("businessTypeId", businessTypeId);
                resultMap.put("businessTypeName", infos.get(0).getBusinessTypeName());

                List<Map<String, Object>> stList = Lists.newArrayList();
                infos.forEach(info -> {
                    Map<String, Object> stateMap = Maps.newHashMap();
                    if (StrUtil.equals("CONFIG_STATE", search.getGroupField())) {
                        stateMap.put("state", info.getConfigState());
                        stateMap.put("stateName", ConfigStateEnum.findValueByKey(info.getConfigState()));
                    } else if (StrUtil.equals("STATE", search.getGroupField())) {
                        stateMap.put("state", info.getState());
                        stateMap.put("stateName", TaskRecordStateEnum.findValueByKey(info.getState()));
                    }
                    stateMap.put("count", info.getCount());

                    stList.add(stateMap);
                });
                resultMap.put("states", stList);

                resultList.add(resultMap);
            });
        } else {
            if (StrUtil.equals("CONFIG_STATE", search.getGroupField())) {
                // Flat form: every enum value appears in ordinal order with its count, 0 when
                // absent; counts only for code 2 give 0 for every other code. A groupField other
                // than CONFIG_STATE or STATE gives an empty list.
                Map<Integer, Integer> stateMap = CollStreamUtil.toMap(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getConfigState, PatrolTaskRecordStateStatisticsInfoDTO::getCount);

                Arrays.stream(ConfigStateEnum.values()).sorted(Comparator.comparing(ConfigStateEnum::ordinal)).forEach(stateEnum -> {
                    Map<String, Object> resultMap = Maps.newHashMap();

                    resultMap.put("state", stateEnum.getCode());
                    resultMap.put("stateName", stateEnum.getValue());
                    resultMap.put("count", stateMap.getOrDefault(stateEnum.getCode(), 0));

                    resultList.add(resultMap);
                });
            } else if (StrUtil.equals("STATE", search.getGroupField())) {
                Map<Integer, Integer> stateMap = CollStreamUtil.toMap(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getState, PatrolTaskRecordStateStatisticsInfoDTO::getCount);

                Arrays.stream(TaskRecordStateEnum.values()).sorted(Comparator.comparing(TaskRecordStateEnum::ordinal)).forEach(stateEnum -> {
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
     * Same division expansion and data permission as countByStates, then a single statistics
     * query.
     */
    @Override
    public PatrolTaskRecordStatisticsInfoDTO statistic(TaskRecordStatisticSearchDTO search) {
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");
        // 行政区域
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            Set<String> divisionIds = Sets.newHashSet();
            search.getDivisionIds().forEach(e -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, e, null));
            });
            search.setDivisionIds(divisionIds);
        }
        // 数据权限
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        return baseMapper.statistic(search);
    }

    /**
     * Lists records for a facility type code: the code is lower-cased, the facilities of that type
     * become facilityIds on search, and no facility returns an empty list. Each row gets its
     * business type name and a state label from stateInt.
     */
    @Override
    public List<TaskPageDTO> basicList(TaskRecordPageSearch search) {
        List<TaskPageDTO> res = com.google.common.collect.Lists.newArrayList();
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
                if (x.getStateInt() != null) {
                    x.setState(TaskRecordStateEnum.findValueByKey(x.getStateInt()));
                }
            });
        }

        return records;
    }

    @Override
    public Page<TaskPageDTO> getDeviceTaskRecordPage(TaskRecordPageSearch search) {
        // Paged by the search's pageable; business type name, user name and org name are filled
        // only when found.
        Page<TaskPageDTO> deviceTaskRecordPage = baseMapper.getDeviceTaskRecordPage(PageUtils.transferPage(search.getPageable()), search);
        if (CollUtil.isNotEmpty(deviceTaskRecordPage.getRecords())) {
            Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();

            Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(search.getTenantId());
            for (TaskPageDTO dto : deviceTaskRecordPage.getRecords()) {
                if (typeMap.containsKey(dto.getBusinessTypeId())) {
                    dto.setBusinessTypeName(typeMap.get(dto.getBusinessTypeId()).getName());
                }

                if (aUserMap.containsKey(dto.getUserId())) {
                    dto.setUserName(aUserMap.get(dto.getUserId()).getStaffName());
                    dto.setOrgName(aUserMap.get(dto.getUserId()).getOrgName());
                }
            }
        }
        return deviceTaskRecordPage;
    }

    /**
     * Turns rows into one count per time bucket over the search window: hourly for DAY, daily for
     * MONTH and WEEK, monthly for YEAR. Each row's start time is formatted to the bucket format
     * and matched to bucket names by string. An unknown time type gives an empty list.
     */
    private List<NameValueDTO> getData(List<TaskPageDTO> records, TaskRecordByFacilityCodes search) {
        if (CollUtil.isEmpty(records)) {
            records = Lists.newArrayList();
        }

        List<NameValueDTO> datas = Lists.newArrayList();
        List<DateTime> dateTimes = Lists.newArrayList();
        Map<String, List<TaskPageDTO>> recordMap = new HashMap<>(16);
        // 日，按小时分
        if (TimeTypeEnum.DAY.getKey().equals(search.getTimeType())) {
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()), Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.HOUR_OF_DAY);
            // peek sets colTime on each row so groupingBy can key by it; row keys use HH:00:00.
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM-dd HH:00:00"))).collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        } else if (TimeTypeEnum.MONTH.getKey().equals(search.getTimeType()) || TimeTypeEnum.WEEK.getKey().equals(search.getTimeType())) {
            // 月/周，按日分
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()), Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.DAY_OF_MONTH);
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM-dd"))).collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        } else if (TimeTypeEnum.YEAR.getKey().equals(search.getTimeType())) {
            // 年，按月分
            dateTimes = DateUtil.rangeToList(Date.from(DateUtil.parseLocalDateTime(search.getStartTime()).atZone(ZoneId.systemDefault()).toInstant()), Date.from(DateUtil.parseLocalDateTime(search.getEndTime()).atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
            recordMap = records.stream().peek(e -> e.setColTime(DateUtil.format(e.getStartTime(), "yyyy-MM"))).collect(Collectors.groupingBy(TaskPageDTO::getColTime));
        }

        Map<String, List<TaskPageDTO>> finalRecordMap = recordMap;
        // Bucket names are formatted from the range points; for DAY the minutes and seconds come
        // from the search start, so names equal the HH:00:00 row keys only when the start is on
        // the hour. Example: a start at 08:30 gives names ending 08:30:00, which never equal a key
        // such as 08:00:00.
        dateTimes.forEach(d -> {
            NameValueDTO dto = new NameValueDTO();
            // 日，按小时分
            if (TimeTypeEnum.DAY.getKey().equals(search.getTimeType())) {
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM-dd HH:mm:ss"));
            } else if (TimeTypeEnum.MONTH.getKey().equals(search.getTimeType()) || TimeTypeEnum.WEEK.getKey().equals(search.getTimeType())) {
                // 月/周，按日分
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM-dd"));
            } else if (TimeTypeEnum.YEAR.getKey().equals(search.getTimeType())) {
                // 年，按月分
                dto.setName(DateUtil.format(new Date(d.getTime()), "yyyy-MM"));
            }
            // Buckets without rows get "0".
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
     * Fetches a record or fails: a blank id and a missing record both raise
     * IllegalArgumentException through Hutool Assert.
     */
    private PatrolTaskRecord getEntityById(String id) {
        Assert.notBlank(id, "ID不能为空");
        PatrolTaskRecord entity = getById(id);
        Assert.notNull(entity, "ID为" + id + "的记录不存在");
        return entity;
    }

    /**
     * Fails unless every id exists; since ids is a Set, a shorter result means some id was not
     * found.
     */
    private List<PatrolTaskRecord> delValid(Set<String> ids) {
        Assert.notEmpty(ids, "ID集合不能为空");
        List<PatrolTaskRecord> existList = listByIds(ids);
        Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");
        return existList;
    }

    /**
     * Turns name and facility filters into ids and narrows search in place. Name filters for
     * assigned user, creator and app keyword match staff names by substring and fill the three
     * lists with staff ids. Divisions expand to their sub-divisions, data permission is applied,
     * the login user's org ids and the chosen parent org's subtree are set, and facility ids
     * become task record ids through cached job objects.
     */
    private void buildSearch(TaskRecordPageSearch search, List<String> userIds, List<String> creatorIds, List<String> staffIdList, Map<String, UserStaffDetailDTO> aUserMap) {
        if (StrUtil.isNotBlank(search.getUserName())) {
            List<String> userIdList = aUserMap.values().stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getUserName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            // Falls back to the single id "-1" when no staff name matches, so the list is never
            // empty once filter text is given; a name fragment matching no staff yields ["-1"].
            userIds.addAll(CollUtil.defaultIfEmpty(userIdList, Lists.newArrayList("-1")));
        }
        if (StrUtil.isNotBlank(search.getCreateByName())) {
            List<String> creatorIdList = aUserMap.values().stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getCreateByName())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            creatorIds.addAll(CollUtil.defaultIfEmpty(creatorIdList, Lists.newArrayList("-1")));
        }
        if (StringUtils.hasText(search.getKeyWordApp())) {
            List<String> staffIdsList = aUserMap.values().stream().filter(e -> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp())).map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            staffIdList.addAll(CollUtil.defaultIfEmpty(staffIdsList, Lists.newArrayList("-1")));
        }

        // 行政区域
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            // Each division id is replaced by the ids getDivisionIdsByParentAndLevel returns for
            // it.
            Set<String> divisionIds = Sets.newHashSet();
            search.getDivisionIds().forEach(e -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), e, null));
            });
            search.setDivisionIds(divisionIds);
        }

        // 数据权限
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // 获取loginUserId对应的部门
        if (StrUtil.isNotBlank(search.getLoginUserId())) {
            // The login user's org id, or department id when blank, is expanded through
            // getParentIdByOrgId; an unknown user uses a blank DTO, and orgIds is set only when
            // the lookup returns something.
            UserStaffDetailDTO userStaffDetailDTO = aUserMap.getOrDefault(search.getLoginUserId(), new UserStaffDetailDTO());
            String orgId = StrUtil.isNotBlank(userStaffDetailDTO.getOrgId()) ? userStaffDetailDTO.getOrgId() : userStaffDetailDTO.getDepartmentId();
            Set<String> orgIds = umsManagerService.getParentIdByOrgId(search.getTenantId(), orgId);
            if (CollUtil.isNotEmpty(orgIds)) {
                search.setOrgIds(orgIds);
            }
        }
        // 部门选中取子部门
        if (StrUtil.isNotBlank(search.getOrgParentId())) {
            search.setOrgParentIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgParentId()));
        }

        // facilityId, a comma-separated string, takes precedence over facilityIds.
        if (StrUtil.isNotBlank(search.getFacilityId()) || CollUtil.isNotEmpty(search.getFacilityIds())) {
            List<String> facilityIds = Lists.newArrayList();
            if (StrUtil.isNotBlank(search.getFacilityId())) {
                facilityIds.addAll(StrUtil.split(search.getFacilityId(), ","));
            } else if (CollUtil.isNotEmpty(search.getFacilityIds())) {
                facilityIds.addAll(search.getFacilityIds());
            }
            List<CacheJobObjectDTO> objectInfoDTOList = cacheManagerService.listJobObjects(search.getTenantId(), null, null, null, Sets.newHashSet(facilityIds));
            if (CollUtil.isNotEmpty(objectInfoDTOList)) {
                List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, CacheJobObjectDTO::getId));
                // Facilities with no cached job object, or job objects in no record, give idList
                // ["-1"] rather than an empty list.
                search.setIdList(CollUtil.defaultIfEmpty(taskIds, Lists.newArrayList("-1")));
            } else {
                search.setIdList(Lists.newArrayList("-1"));
            }
        }
    }

    /**
     * Converts a list of records to TaskPageDTOs. Lookups for staff relations, configs, work
     * elements, task and job objects, divisions, orgs, types, road names and patrol record counts
     * are loaded once for the whole list and handed to toDTO per record. The tenant is taken from
     * the first record, so the list must belong to one tenant.
     */
    private List<TaskPageDTO> fillData(List<PatrolTaskRecord> records, Map<String, UserStaffDetailDTO> aUserMap) {
        if (CollUtil.isEmpty(records)) {
            return Lists.newArrayList();
        }

        String tenantId = records.get(0).getTenantId();
        // Loads staffs onto the record entities, which toDTO reads.
        taskRecordStaffRelationService.transferStaffRelation(records);
        Map<String, PatrolTaskConfig> taskConfigMap = taskConfigService.getTaskConfigMap();
        Map<String, String> workElementMap = umsManagerService.workElementMap(tenantId);

        Set<String> recordIds = CollStreamUtil.toSet(records, PatrolTaskRecord::getId);
        //填充任务对象
        List<PatrolTaskObject> taskObjects = taskObjectService
                .list(Wrappers.lambdaQuery(PatrolTaskObject.class).in(PatrolTaskObject::getTaskRecordId, recordIds));
        // Empty maps stand in for missing task or job objects so toDTO can test them uniformly.
        Map<String, List<PatrolTaskObject>> toMap;
        Map<String, PatrolJobObject> jMap;
        if (CollUtil.isNotEmpty(taskObjects)) {
            toMap = taskObjects.stream().collect(Collectors.groupingBy(PatrolTaskObject::getTaskRecordId));
            Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
            if (CollUtil.isNotEmpty(jobObjectIds)) {
                jMap = jobObjectMapper.getByIdsWithDeleted(jobObjectIds).stream()
                        .collect(Collectors.toMap(PatrolJobObject::getId, Function.identity()));
            } else {
                jMap = Maps.newHashMap();
            }
        } else {
            toMap = Maps.newHashMap();
            jMap = Maps.newHashMap();
        }


        Map<String, String> divisionMap = umsManagerService.divisionIdNameMap(tenantId, true, null, null);
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(tenantId);

        Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream().collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));

        // Road ids of all records are split and merged into one set for a single name lookup.
        Set<String> roadIds = records.stream().flatMap(s -> StrUtil.split(s.getRoadIds(), ",").stream()).collect(Collectors.toSet());
        Map<String, String> roadMap;
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(tenantId);
            facilityMapSdkFilterDTO.setIds(roadIds);

            roadMap = jcssService.mapNameById(tenantId, facilityMapSdkFilterDTO);
        } else {
            roadMap = Maps.newHashMap();
        }

        List<PatrolRecord> patrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class).eq(PatrolRecord::getTenantId, tenantId).in(PatrolRecord::getTaskRecordId, recordIds));
        // Number of patrol records per task record; toDTO uses it for the delete and running
        // flags.
        Map<String, Long> patrolRecordMap = CollStreamUtil.groupBy(patrolRecords, PatrolRecord::getTaskRecordId, Collectors.counting());

        Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
        return records.stream()
                .map(tRecord -> toDTO(tRecord, typeMap, toMap, aUserMap, jMap, taskConfigMap
                        , workElementMap, divisionMap, orgMap, smallTypeMap, roadMap, patrolRecordMap))
                .collect(Collectors.toList());
    }


    /**
     * Converts one record using prepared lookups. Labels are set from enums, names from the user
     * and org maps, task objects become lightweight details, and progress, schedule, overdue
     * label, roads and action flags are derived.
     */
    private TaskPageDTO toDTO(PatrolTaskRecord tRecord, Map<String, BusinessTypeInfoDTO> typeMap
            , Map<String, List<PatrolTaskObject>> toMap, Map<String, UserStaffDetailDTO> aUserMap
            , Map<String, PatrolJobObject> jMap, Map<String, PatrolTaskConfig> taskConfigMap
            , Map<String, String> workElementMap, Map<String, String> divisionMap
            , Map<String, String> orgMap, Map<String, PatrolJobObjectType> smallTypeMap
            , Map<String, String> roadMap, Map<String, Long> patrolRecordMap) {
        TaskPageDTO dto = new TaskPageDTO();
        BeanUtils.copyProperties(tRecord, dto);
        // Patrol type label from TaskPatrolTypeEnum; the other labels below go through put methods
        // that take the matched enum.
        dto.setPatrolTypeName(TaskPatrolTypeEnum.findValueByKey(dto.getPatrolType()));
        //巡查状态
        dto.putState(TaskRecordStateEnum.findByKey(tRecord.getState()));
        //任务状态
        dto.putTaskState(TaskStateEnum.findByKey(tRecord.getTaskState()));
        //最低巡查时长
        dto.putMinPatrolDurationUnit(PatrolDurationUnitEnum.findByKey(tRecord.getMinPatrolDurationUnit()));
        //最低覆盖率
        dto.putCoverRate(tRecord.getCoverRate());
        //任务领取
        dto.putIsReceive(TaskRecordReceiveEnum.findByKey(tRecord.getIsReceive()));

        if (typeMap.containsKey(dto.getBusinessTypeId())) {
            dto.setBusinessTypeName(typeMap.get(dto.getBusinessTypeId()).getName());
        }
        //任务指定人员
        if (aUserMap.containsKey(dto.getUserId())) {
            dto.setUserName(aUserMap.get(dto.getUserId()).getStaffName());
            // The orgName set here is overwritten further down from the record's orgId in every
            // case.
            dto.setOrgName(orgMap.get(dto.getOrgId()));
        }

        //任务执行人员
        if (CollUtil.isNotEmpty(tRecord.getStaffs())) {
            for (PatrolStaffDTO staff : tRecord.getStaffs()) {
                String staffId = staff.getStaffId();
                if (aUserMap.containsKey(staffId)) {
                    staff.setStaffName(aUserMap.get(staffId).getStaffName());
                    staff.setUnitName(orgMap.get(staff.getUnitId()));
                }
            }
            dto.setStaffList(tRecord.getStaffs());
            // staffNames joins the distinct names; staff missing from the user map keep whatever
            // staffName they already had.
            dto.setStaffNames(String.join(",", CollStreamUtil.toSet(tRecord.getStaffs(), PatrolStaffDTO::getStaffName)));
        }
        if (aUserMap.containsKey(dto.getCreateBy())) {
            dto.setCreateByName(aUserMap.get(dto.getCreateBy()).getStaffName());
        }
        // Config state label only when the config is in the cached config map.
        if (StringUtils.hasText(dto.getTaskConfigId()) && taskConfigMap.containsKey(dto.getTaskConfigId())) {
            dto.setTaskConfigState(taskConfigMap.get(dto.getTaskConfigId()).getConfigState());
            dto.setTaskConfigStateName(ConfigStateEnum.findValueByKey(dto.getTaskConfigState()));
        }
        dto.setMaintenanceTypeStr(MaintenanceTypeEnum.findValueByKey(dto.getMaintenanceType()));

        // When job objects were loaded and the record has objects, only objects whose job object
        // is known are listed, with full fields; otherwise each task object yields a bare detail
        // with state, cover rate and user.
        if (MapUtil.isNotEmpty(jMap) && toMap.containsKey(dto.getId())) {
            List<PatrolTaskObject> taskObjects = toMap.get(dto.getId());
            List<TaskObjectDetailDTO> objectInfos = Lists.newArrayList();
            // Set names are loaded per record here, one query for each record that has set ids.
            Set<String> jobObjectSetIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectSetId);
            Map<String, String> jobObjectSetMap = Maps.newHashMap();
            if (CollUtil.isNotEmpty(jobObjectSetIds)) {
                List<PatrolJobObjectSet> patrolJobObjectSets = patrolJobObjectSetService.listByIds(jobObjectSetIds);
                jobObjectSetMap = CollStreamUtil.toMap(patrolJobObjectSets, PatrolJobObjectSet::getId, PatrolJobObjectSet::getName);
            }
            for (PatrolTaskObject t : taskObjects) {
                TaskObjectDetailDTO dto1 = new TaskObjectDetailDTO();
                // 只保留作业对象存在的任务对象
                if (jMap.containsKey(t.getJobObjectId())) {
                    PatrolJobObject tempJobObject = jMap.get(t.getJobObjectId());
                    dto1.setJobObjectCode(tempJobObject.getCode());
                    dto1.setJobObjectName(tempJobObject.getName());
                    dto1.setRelationId(tempJobObject.getFromId());
                    dto1.setJobObjectTypeId(tempJobObject.getSmallTypeId());
                    dto1.setJobObjectFromType(tempJobObject.getFromType());
                    dto1.setFromId(tempJobObject.getFromId());
                    dto1.setComponentId(tempJobObject.getComponentId());

                    dto1.setId(t.getId());
                    dto1.setTaskRecordId(t.getTaskRecordId());
                    dto1.setJobObjectId(t.getJobObjectId());
                    dto1.setIsOver(t.getIsOver());
                    dto1.setOverTime(t.getOverTime());
                    dto1.putCoverRate(t.getCoverRate());
                    // The compliance value comes from the object's small type; null when the type
                    // is unknown.
                    if (smallTypeMap.containsKey(t.getJobObjectSmallType())) {
                        dto1.putCoverComplianceValue(smallTypeMap.get(t.getJobObjectSmallType()).getCoverComplianceValue());
                    }
                    dto1.setJobObjectSetId(t.getJobObjectSetId());
                    dto1.setJobObjectSetName(jobObjectSetMap.get(t.getJobObjectSetId()));
                    dto1.setIdentifyId(t.getIdentifyId());
                    if (aUserMap.containsKey(t.getUserId())) {
                        dto1.setUserId(t.getUserId());
                        dto1.setUserName(aUserMap.get(t.getUserId()).getStaffName());
                    }
                    objectInfos.add(dto1);
                }

            }
            dto.setObjectInfos(objectInfos);


        } else {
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
                    if (aUserMap.containsKey(t.getUserId())) {
                        dto1.setUserId(t.getUserId());
                        dto1.setUserName(aUserMap.get(t.getUserId()).getStaffName());
                    }
                    objectInfos.add(dto1);
                }


            }
            dto.setObjectInfos(objectInfos);
        }


        // An object counts as finished when isOver is 1 and either no compliance value applies or
        // its cover rate reaches it. Example: compliance 0.8 with cover rate 0.75 is not finished,
        // with 0.8 it is; with a compliance value set, a null cover rate is not finished.
        if (CollUtil.isNotEmpty(dto.getObjectInfos())) {
            dto.setTotalObject(dto.getObjectInfos().size());

            List<TaskObjectDetailDTO> list = dto.getObjectInfos().stream()
                    .filter(a -> a.getIsOver() != null && a.getIsOver() == 1)
                    .filter(a ->
                            ObjectUtil.isNull(a.getCoverComplianceValue())
                                    || ObjectUtil.isNotNull(a.getCoverRate()) &&
                                    a.getCoverRate().compareTo(a.getCoverComplianceValue()) >= 0)
                    .collect(Collectors.toList());
            dto.setFinishObject(list.size());
        }


        if (StrUtil.isNotBlank(dto.getDivisionId())) {
            dto.setDivisionName(divisionMap.get(dto.getDivisionId()));
        }

        // Schedule reads finished/total, and a ZZ record uses the finished count as total too.
        // Example: 3 finished of 5 gives "3/5" while running and "3/3" once stopped.
        Integer totalObject = ObjectUtil.equals(TaskStateEnum.ZZ.getCode(),
                dto.getTaskStateInt()) ? dto.getFinishObject() : ObjectUtil.defaultIfNull(dto.getTotalObject(), 0);
        dto.setSchedule(StrUtil.join("/", ObjectUtil.defaultIfNull(dto.getFinishObject(), 0), totalObject));
        dto.setOverStateName(BooleanUtil.isTrue(dto.getOverState()) ? OverStatusStatusEnum.TRUE.getValue() : OverStatusStatusEnum.FALSE.getValue());

        // Always overwritten from orgId, null when unknown.
        dto.setOrgName(orgMap.get(dto.getOrgId()));
        if (StrUtil.isNotBlank(tRecord.getRoadIds())) {
            List<String> roadIds = StrUtil.split(tRecord.getRoadIds(), ",");
            dto.setRoadIds(Sets.newHashSet(roadIds));
            dto.setRoadNames(roadIds.stream().map(roadMap::get)
                    .filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(",")));
            dto.setRoadMap(roadIds.stream()
                    .filter(s -> StrUtil.isNotBlank(roadMap.get(s)))
                    .map(roadId -> MapUtil.builder()
                            .put("roadId", roadId)
                            .put("roadName", roadMap.get(roadId)).map()).collect(Collectors.toList()));
        }

        dto.setInspectionAreaName(workElementMap.get(dto.getInspectionArea()));
        if (ObjectUtil.isNotNull(tRecord.getCreateTime())) {
            dto.setCreateTime(DateUtil.toLocalDateTime(tRecord.getCreateTime()));
        }


        // Deletion is enabled only for records with no patrol record; running is enabled when some
        // patrol exists, the task state is not YJS and the record state is DWC.
        Long patrolRecordCount = patrolRecordMap.getOrDefault(tRecord.getId(), 0L);
        dto.setEnableDeleted(patrolRecordCount == 0);
        boolean bool = patrolRecordCount > 0 &&
                !ObjectUtil.equals(TaskStateEnum.YJS.getCode(), tRecord.getTaskState())
                && ObjectUtil.equals(TaskRecordStateEnum.DWC.getCode(), tRecord.getState());

        dto.setEnableRunning(bool);

        return dto;
    }
}
