/*
 * Serves the task-object rows of patrol and maintenance tasks: it searches and exports them,
 * builds the detail for each object, and drives the start and finish of a patrol. Reads fill in
 * names from the user, organisation, facility and form services. Starting a patrol and submitting
 * forms change row state and hand the patrol-record work to PatrolRecordService. Start, detail,
 * form submission and the running list share Redis counters named GJ_DURATION and GJ_DISTANCE plus
 * a key, which is taskRecordId + jobObjectSetId for object sets and the patrol record id for
 * single objects. Ending a single object needs start to have created its patrol record first.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardConfigMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.record.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.patrol.form.BaseExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.BzExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.CarExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.FhqxbExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.GwExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.PskExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.YjExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolEndDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolStartDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeTreeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.FacilityWorkOrderDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.FormDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.RunRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectListDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordFormDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.VerificationQcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.ZhswWorkOrderReportDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobModelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectTypeInfoTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.OverStatusStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectXJExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectYHExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordReceiveEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.RedissonManagerService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.manager.ZhxtManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolStandardConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;
import com.valdanix.zhsw.xcgl.support.Constants;
import com.valdanix.zhsw.xcgl.util.DoubleUtils;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.util.GpsUtils;
import com.valdanix.zhsw.xcgl.util.RoadCoverUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 巡检任务执行-作业对象 服务实现类
 * </p>
 */
@Service
public class PatrolTaskObjectServiceImpl extends ServiceImpl<PatrolTaskObjectMapper, PatrolTaskObject> implements PatrolTaskObjectService {

    private static final Logger log = LoggerFactory.getLogger(PatrolTaskObjectServiceImpl.class);

    /**
     * 地球半径
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Used here only for listByIds, when getTaskObjectList names the objects of a group.
     */
    @Resource
    private PatrolJobObjectService jobObjectService;
    @Autowired
    private PatrolJobObjectMapper jobObjectMapper;
    @Resource
    private PatrolTaskRecordService taskRecordService;
    @Resource
    private PatrolTaskRecordMapper taskRecordMapper;
    @Resource
    private PatrolRecordService patrolRecordService;
    @Resource
    private PatrolRecordMapper patrolRecordMapper;
    /**
     * An untyped template. GJ_DURATION values are read back as Long, GJ_DISTANCE as Double, and
     * GJ_LAST_POINT holds a GpsDataDTO, so every writer of these keys must store those types.
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;
    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;
    @Resource
    private PatrolTaskObjectStandardService patrolTaskObjectStandardService;
    @Resource
    private PatrolCustomFormService customFormService;
    @Resource
    private PatrolJobObjectTypeService jobObjectTypeService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private IJcssService jcssService;
    @Resource
    private ZhxtManagerService zhxtManagerService;
    /**
     * Resolves a task record's business type, so that its job class can replace the job class
     * given by the caller.
     */
    @Autowired
    private PatrolBusinessTypeService businessTypeService;
    @Autowired
    private DataPermissionService dataPermissionService;
    /**
     * Used only to batch-load config names for the configIds fallback in getMapByTaskObjectId.
     */
    @Autowired
    private PatrolStandardConfigMapper standardConfigMapper;
    @Autowired
    private PatrolJobObjectSetService jobObjectSetService;
    @Autowired
    private PatrolStandardConfigService standardConfigService;
    @Resource
    private VortexUrlConfig vortexUrlConfig;
    /**
     * Supplies the segment lengths for polyline details and the HTTP send of the start point.
     */
    @Autowired
    private GpsUtils gpsUtils;
    @Autowired
    private SystemConfigService systemConfigService;
    /**
     * Provides the tryLock and unlock pair that lets only one start run at a time for an object or
     * set.
     */
    @Autowired
    private RedissonManagerService redissonManagerService;
    /**
     * Runs sendGpsData off the request thread after start. It is the only task this class submits
     * to it.
     */
    @Resource
    private ThreadPoolExecutor threadPoolExecutor;
    
    /**
     * The server part of the GPS receiver address. The default is empty, which leaves sendGpsData
     * posting to sendUrl alone.
     */
    @Value("${gps.send.server:}")
    private String gpsSendServer;

    /**
     * The path appended to gpsSendServer. It has a default, so normally only the server part needs
     * configuring.
     */
    @Value("${gps.send.url:/device/data/acs/staff/receive}")
    private String sendUrl;

    /**
     * How many seconds start waits for the per-object lock before reporting that the patrol has
     * already begun.
     */
    private static final long SYNC_LOCK_WAIT_TIME = 30L;

    /**
     * The lease in seconds handed to tryLock together with the wait time. Start also unlocks
     * explicitly in its finally block.
     */
    private static final long SYNC_LOCK_LEASE_TIME = 60L;

    /**
     * Runs buildQuery first because it writes data-permission and facility conditions onto search,
     * which the paged mapper query then reads. fillData edits the returned records in place before
     * the page is returned.
     */
    @Override
    public IPage<TaskObjectPageDTO> getPage(TaskRecordPageSearch search, Boolean needCustomForm) {
        // 构建查询
        this.buildQuery(search);
        // search.getPageable() is turned into a MyBatis-Plus page, and every filter the mapper
        // applies comes from search as buildQuery left it.
        IPage<TaskObjectPageDTO> page = baseMapper.getPage(PageUtils.transferPage(search.getPageable()), search);
        this.fillData(search, needCustomForm, page.getRecords());
        return page;
    }

    /**
     * Fills display fields on each row in place: org name, status labels, staff names, formatted
     * figures and road name, then the forms. Users, orgs and road names are fetched once per call
     * for the whole list, so the number of remote calls does not grow with the number of rows.
     */
    private void fillData(TaskRecordPageSearch search, Boolean needCustomForm, List<TaskObjectPageDTO> taskObjectList) {
        // Returning early keeps an empty page from making any calls to the user, organisation or
        // facility services.
        if (CollUtil.isEmpty(taskObjectList)) {
            return;
        }
        // 筛选用户 部门
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(search.getTenantId());
        // toMap throws when two users share a staffId.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e-> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, x -> x));
        // Maps organisation id to name for the tenant. It is used to fill orgName below.
        Map<String, String> orgMap = umsManagerService.orgIdNameMap(search.getTenantId());
        // 设施名称
        Set<String> roadIds = CollStreamUtil.toSet(taskObjectList, TaskObjectPageDTO::getRoadId);

        // Maps facility id to name for the roads the rows refer to. It is empty when no row has a
        // road.
        Map<String, String> roadMap;
        // The facility service is asked only when the set holds at least one entry. Otherwise an
        // empty map makes every later lookup return null.
        if (CollUtil.isNotEmpty(roadIds)) {
            FacilityMapSdkFilterDTO facilityMapSdkFilterDTO = new FacilityMapSdkFilterDTO();
            facilityMapSdkFilterDTO.setTenantId(search.getTenantId());
            facilityMapSdkFilterDTO.setIds(roadIds);
            roadMap = jcssService.mapNameById(search.getTenantId(), facilityMapSdkFilterDTO);
        } else {
            roadMap = Maps.newHashMap();
        }

        // Every lookup below reads the maps built above, so nothing inside this loop calls a
        // remote service.
        taskObjectList.forEach(l -> {
            // Rows without an org id keep orgName unset.
            if (Objects.nonNull(l.getOrgId())) {
                l.setOrgName(orgMap.get(l.getOrgId()));
            }
            // The status wording depends on the job class. Patrol (XJ) and maintenance (YH) each
            // have their own enum, and any other class, null included, falls back to the generic
            // TaskObjectOverStateEnum.
            if (Objects.equals(l.getJobClass(), PatrolBusinessJobClassEnum.XJ.getKey())) {
                l.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(l.getIsOver()));
            } else if (Objects.equals(l.getJobClass(), PatrolBusinessJobClassEnum.YH.getKey())) {
                l.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(l.getIsOver()));
            } else {
                l.setIsOverName(TaskObjectOverStateEnum.findValueByKey(l.getIsOver()));
            }
            // The receive label is looked up from the isReceive code.
            l.setIsReceiveName(TaskRecordReceiveEnum.findValueByKey(l.getIsReceive()));
            // overStateName is set only when overState is known. True and false map to the two
            // OverStatusStatusEnum labels.
            if (Objects.nonNull(l.getOverState())) {
                l.setOverStateName(l.getOverState() ? OverStatusStatusEnum.TRUE.getValue() : OverStatusStatusEnum.FALSE.getValue());
            }
            // A passed deadline overrides the overdue label set just above.
            if (Objects.nonNull(l.getDeadline()) && LocalDateTime.now().isAfter(l.getDeadline())) {
                // 已超过截止时间
                l.setOverStateName(OverStatusStatusEnum.LOSE_EFFICACY.getValue());
            }

            // A staff id unknown to the tenant's users gives an empty name, not null, so the field
            // is always filled when realUserId is present.
            if (Objects.nonNull(l.getRealUserId())) {
                l.setRealUserName(aUserMap.get(l.getRealUserId()) == null ? "" : aUserMap.get(l.getRealUserId()).getStaffName());
            }

            // Collects the display names in the order the ids appear in userIds.
            List<String> name = new ArrayList<>();
            if (Objects.nonNull(l.getUserIds())) {
                // userIds is a comma-separated list of staff ids. Unknown ids are dropped from the
                // names.
                for (String s : l.getUserIds().split(",")) {
                    UserStaffDetailDTO staffDetail = aUserMap.get(s);
                    if (Objects.nonNull(staffDetail)) {
                        name.add(staffDetail.getStaffName());
                    }
                }
            }
            // userNames stays unset when no id matched, rather than becoming an empty string. For
            // example, "s1,sX,s2" with sX unknown gives the names of s1 and s2 joined by a comma.
            if (CollUtil.isNotEmpty(name)) {
                l.setUserNames(String.join(",", name));
            }

            // Each put* call takes the row's own raw value and stores its display form back on the
            // same row.
            l.putCoverRate(l.getCoverRate());
            l.putDistanceStr(l.getDistance());
            l.putDurationStr(l.getDuration());
            // Blank road ids are skipped, so they never reach roadMap.
            if (StrUtil.isNotBlank(l.getRoadId())) {
                l.setRoadName(roadMap.get(l.getRoadId()));
            }
        });
        // Forms are attached after every row has its labels. The call does nothing unless
        // needCustomForm is true.
        this.transformCustomForm(search.getTenantId(), needCustomForm, taskObjectList);
    }

    /**
     * Writes conditions onto search in place. Data permission for the login user is applied first.
     * Then, for relationRoad searches, facilityIds replaces any list the caller set.
     */
    private void buildQuery(TaskRecordPageSearch search) {
        // 构建数据权限查询条件
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // 构建关联道路查询条件
        if (BooleanUtil.isTrue(search.getRelationRoad())) {
            // A search with relationRoad also matches the facility's road, read from the "roadId"
            // key in dataJson. It requires facilityId.
            List<String> facilityIds = Lists.newArrayList();
            String facilityId = search.getFacilityId();
            // Spring's Assert throws IllegalArgumentException with this message when facilityId is
            // null, empty or only whitespace.
            Assert.hasText(facilityId, "关联道路查询必须加上设施ID查询条件");
            // 加入自己
            facilityIds.add(facilityId);
            // The facility is loaded only to read its dataJson. A missing facility or a missing
            // roadId leaves the list holding just the facility id.
            FacilityDTO facilityDTO = jcssService.get(search.getTenantId(), facilityId);
            if (ObjectUtil.isNotNull(facilityDTO) && CollUtil.isNotEmpty(facilityDTO.getDataJson())
                    && facilityDTO.getDataJson().containsKey("roadId")) {
                // 关联道路ID
                facilityIds.add(MapUtil.getStr(facilityDTO.getDataJson(), "roadId"));
            }
            // For example, facility F1 whose dataJson has roadId R7 gives facilityIds [F1, R7], so
            // rows with either id match.
            search.setFacilityIds(facilityIds);
        }
    }

    /**
     * Applies the same filters as getPage, including the changes buildQuery makes to query, but
     * without paging. Only the sort from query.getSortable() is applied.
     */
    @Override
    public List<TaskObjectPageDTO> getList(TaskRecordPageSearch query, Boolean needCustomForm) {
        // 构建查询
        this.buildQuery(query);
        // The mapper receives only the sort part, so the whole matching set is loaded into memory.
        List<TaskObjectPageDTO> list = baseMapper.getList(PageUtils.transferSort(query.getSortable()), query);
        this.fillData(query, needCustomForm, list);
        return list;
    }

    /**
     * Gives the share of important drainage entities that have at least one completed task object.
     * It overwrites fields of query (the time range when both ends are blank, the state and
     * facilityIds), so the caller's object is changed after the call.
     */
    @Override
    public Double getIfImportantDrainageEntityPatrolRate(TaskRecordPageSearch query) {
        // The facility filter is type DRAINAGE_ENTITY plus the extended attribute ifImportant
        // equal to the string "true".
        FacilitySimpleSearchDTO facilitySimpleSearchDTO = new FacilitySimpleSearchDTO();
        facilitySimpleSearchDTO.setTypeCode(FacilityTypeEnum.DRAINAGE_ENTITY.name());
        List<FacilityMapperDTO> facilityMapperDTOList = Lists.newArrayList();
        FacilityMapperDTO facilityMapperDTO = new FacilityMapperDTO();
        facilityMapperDTO.setKey("ifImportant");
        facilityMapperDTO.setOperator("=");
        facilityMapperDTO.setValue("true");
        facilityMapperDTOList.add(facilityMapperDTO);
        // The optional district filter matches districtId with like, so the facility service
        // decides how partial values match.
        if (StrUtil.isNotBlank(query.getDistrictId())) {
            FacilityMapperDTO district = new FacilityMapperDTO();
            district.setKey("districtId");
            district.setOperator("like");
            district.setValue(query.getDistrictId());
            facilityMapperDTOList.add(district);
        }
        facilitySimpleSearchDTO.setExtendData(facilityMapperDTOList);
        // 属性筛选为重点的设施
        List<FacilitySimpleDTO> facilitySimpleDTOS = jcssService.simpleList(query.getTenantId(), facilitySimpleSearchDTO);
        // No important facilities returns 0.0 before any division, so the rate never divides by
        // zero.
        if (CollUtil.isEmpty(facilitySimpleDTOS)) {
            return 0.0;
        }
        // A single clock reading serves both ends of the default range.
        LocalDateTime now = LocalDateTime.now();
        // 默认查询当月
        if (StrUtil.isBlank(query.getStartTaskStartTime()) && StrUtil.isBlank(query.getEndTaskStartTime())) {
            // The start is the first day of this month, set with TemporalAdjusters, which keeps
            // now's time of day, and the end is now. When only one bound is given, the other stays
            // blank.
            query.setStartTaskStartTime(DateUtil.formatLocalDateTime(now.with(TemporalAdjusters.firstDayOfMonth())));
            query.setEndTaskStartTime(DateUtil.formatLocalDateTime(now));
        }
        // Only task records in state YWC are counted.
        query.setState(TaskRecordStateEnum.YWC.getCode());
        // These ids serve both as the filter for the list query and as the denominator of the
        // rate.
        List<String> collect = facilitySimpleDTOS.stream().map(FacilitySimpleDTO::getId).collect(Collectors.toList());
        query.setFacilityIds(collect);
        // query now carries the YWC state and the important facility ids, so only completed rows
        // on those facilities come back.
        List<TaskObjectPageDTO> list = baseMapper.getList(PageUtils.transferSort(query.getSortable()), query);
        // No completed rows gives 0.0 directly.
        if (CollUtil.isEmpty(list)) {
            return 0.0;
        }
        // 重点设施 巡查完成率 == 重点设施的巡查数量/重点设施总数
        List<String> ifImportantPatrolCount = list.stream().map(TaskObjectPageDTO::getFacilityId).distinct().collect(Collectors.toList());
        // Rate = distinct patrolled important facilities / all important facilities, rounded to 2
        // places. For example, 3 of 8 gives 0.38.
        return DoubleUtils.fixNumber((double) ifImportantPatrolCount.size() / collect.size(), 2);
    }

    /**
     * Exports the task objects of one business type as an Excel download. Rows come from getList
     * with forms attached, so the search filters and data permission apply. Each row's first form
     * JSON is parsed into a form class chosen by business type, whose field names match the column
     * field names listed here. The list is loaded before the business type is checked.
     */
    @Override
    public ResponseEntity<byte[]> exportExcelByObject(TaskRecordPageSearch query, String extension)
                                                                                                  throws InstantiationException,
                                                                                                      IllegalAccessException {
        // A blank business type code fails before any query runs.
        Assert.hasText(query.getBusinessTypeCode(), "业务类型不能为空");
        // needCustomForm is true, so each row carries its customForms, which hold the data JSON
        // mapped below.
        List<TaskObjectPageDTO> ls = this.getList(query, true);
        // 列
        List<ExcelColumnDTO> columns = Lists.newArrayList();
        // The four-argument ExcelColumnDTO also carries a cell kind and a pattern, as this
        // start-time column and the picture columns below use. The two shared columns always come
        // first.
        columns.add(new ExcelColumnDTO("任务开始时间", "startTime", "", "yyyy-MM-dd HH:mm:ss"));
        columns.add(new ExcelColumnDTO("巡检对象", "objectName"));

        // Holds one export object per row, in the order getList returned them.
        List<BaseExportFormDTO> dataLs = Lists.newArrayList();
        // Every case of the switch sets it, and the default case throws, so clazz is never null
        // after the switch.
        Class<? extends BaseExportFormDTO> clazz = null;
        // Each business type code chooses the extra columns and the form class that the first
        // custom form's JSON is mapped into. Any other code is rejected.
        switch (query.getBusinessTypeCode()) {
            case "YWLX20231030001":
                columns.add(new ExcelColumnDTO("具体地址", "address"));
                columns.add(new ExcelColumnDTO("井盖是否正常", "manholeCoverCheck"));
                columns.add(new ExcelColumnDTO("更换井盖数量", "manholeCoverReplaceNum"));
                columns.add(new ExcelColumnDTO("更换井盖规格", "manholeCoverReplaceSpecifications"));
                columns.add(new ExcelColumnDTO("人工清淤（m³）", "artificialDredgingLength"));
                columns.add(new ExcelColumnDTO("机械清淤（m³）", "mechanicalDredgingLength"));
                columns.add(new ExcelColumnDTO("是否有防坠网", "hasAntiFallNet"));
                columns.add(new ExcelColumnDTO("防坠网是否完整", "antiFallNetCheck"));
                columns.add(new ExcelColumnDTO("安装防坠网数量", "antiFallNetInstallNum"));
                columns.add(new ExcelColumnDTO("更换防坠网数量", "antiFallNetReplaceNum"));
                // This files column is filled after parsing, from the form's imgs JSON. That step
                // is done only for YjExportFormDTO and GwExportFormDTO.
                columns.add(new ExcelColumnDTO("照片", "files", "picture", ""));
                clazz = YjExportFormDTO.class;
                break;
            case "YWLX20231027001":
                columns.add(new ExcelColumnDTO("是否有积水", "pondingCheck"));
                columns.add(new ExcelColumnDTO("积水原因", "pondingReason"));
                columns.add(new ExcelColumnDTO("排查情况", "troubleshootingSituation"));// 排查情况
                columns.add(new ExcelColumnDTO("处理情况", "handlingSituation"));
                clazz = PskExportFormDTO.class;
                break;
            case "YWLX20231027002":
                columns.add(new ExcelColumnDTO("轮胎是否正常", "tireCheck"));
                columns.add(new ExcelColumnDTO("发动机是否正常", "engineCheck"));
                columns.add(new ExcelColumnDTO("刹车是否正常", "brakeCheck"));
                columns.add(new ExcelColumnDTO("灯具喇叭是否正常", "lampHornCheck"));
                columns.add(new ExcelColumnDTO("燃油、液压油、水位是否正常", "oilWaterCheck"));
                columns.add(new ExcelColumnDTO("其它部件是否正常", "otherCheck"));
                columns.add(new ExcelColumnDTO("配电柜是否正常", "distributionBoxCheck"));
                columns.add(new ExcelColumnDTO("发电机是否正常", "alternatorCheck"));
                columns.add(new ExcelColumnDTO("液压管是否正常", "hydraulicPipeCheck"));
                columns.add(new ExcelColumnDTO("其它特种部件是否正常", "otherSpecialComponentsCheck"));
                clazz = CarExportFormDTO.class;
                break;
            case "YWLX20231027003":
                columns.add(new ExcelColumnDTO("变压器是否正常", "transformerCheck"));
                columns.add(new ExcelColumnDTO("水泵是否正常", "waterPumpCheck"));
                columns.add(new ExcelColumnDTO("配电柜是否正常", "distributionBoxCheck"));
                columns.add(new ExcelColumnDTO("拦污机是否正常", "trashInterceptorCheck"));
                columns.add(new ExcelColumnDTO("发电机是否正常", "alternatorCheck"));
                columns.add(new ExcelColumnDTO("闸门是否正常", "sluiceCheck"));
                clazz = BzExportFormDTO.class;
                break;
            case "YWLX20231027004":
                columns.add(new ExcelColumnDTO("管线是否有破损", "wornCheck"));
                columns.add(new ExcelColumnDTO("管线是否有淤塞", "siltUpCheck"));
                columns.add(new ExcelColumnDTO("管线是否有路面积水", "surfaceGatheredWaterCheck"));
                columns.add(new ExcelColumnDTO("人工疏通（m）", "artificialDredgingLength"));
                columns.add(new ExcelColumnDTO("机械疏通(m)", "mechanicalDredgingLength"));
                // The same picture column as the other type with photos. Its files come from
                // GwExportFormDTO.getImgs below.
                columns.add(new ExcelColumnDTO("照片", "files", "picture", ""));
                clazz = GwExportFormDTO.class;
                break;
            case "YWLX20231027005":
                columns.add(new ExcelColumnDTO("配套配电柜是否正常", "distributionBoxCheck"));
                columns.add(new ExcelColumnDTO("配套发电机是否正常", "alternatorCheck"));
                columns.add(new ExcelColumnDTO("配套IP插头插座是否正常", "ipPlugSocketCheck"));
                columns.add(new ExcelColumnDTO("泵体是否正常", "pumpBodyCheck"));
                clazz = FhqxbExportFormDTO.class;
                break;
            default:
                // 不支持的巡检业务类型
                throw new VortexException("不支持的巡检对象");
        }
        // Reassigned for every row, so no values carry over from one row to the next.
        BaseExportFormDTO dto = null;
        for (TaskObjectPageDTO v : ls) {
            // Only the first custom form's data is exported. Rows without form data get an empty
            // instance, so only name and start time are filled.
            if (CollectionUtils.isNotEmpty(v.getCustomForms())
                    && org.apache.commons.lang3.StringUtils.isNotBlank(v.getCustomForms().get(0).getDataJson())) {
                // 表单数据转换为导出对象
                dto = JSONObject.parseObject(v.getCustomForms().get(0).getDataJson(), clazz);
            } else {
                // Needs a public no-argument constructor. Its checked exceptions are why the
                // method declares InstantiationException and IllegalAccessException.
                dto = clazz.newInstance();
            }
            // The name and start time come from the row and overwrite any values of the same name
            // parsed from the form JSON.
            dto.setObjectName(v.getObjectName());
            dto.setStartTime(v.getStartTime());
            dataLs.add(dto);
            // Only the Gw and Yj form classes expose imgs. For other types it stays null and no
            // files are set.
            String imgs = null;
            if (dto instanceof GwExportFormDTO) {
                imgs = ((GwExportFormDTO)dto).getImgs();
            } else if (dto instanceof YjExportFormDTO) {
                imgs = ((YjExportFormDTO)dto).getImgs();
            }
            // Blank or missing imgs leaves files unset, so the picture cell stays empty for that
            // row.
            if (org.springframework.util.StringUtils.hasText(imgs)) {
                List<FileDTO> f = Lists.newArrayList();
                // imgs must be a JSON array of objects carrying "id". Only those ids are passed on
                // as picture cells.
                JSONArray jsonArray = JSONArray.parseArray(imgs);
                FileDTO fileDTO = null;
                // Each element becomes a FileDTO carrying only its id. Other keys in the element
                // are ignored.
                for (int i = 0; i < jsonArray.size(); i++) {
                    fileDTO = new FileDTO();
                    fileDTO.setId(jsonArray.getJSONObject(i).getString("id"));
                    f.add(fileDTO);
                }
                if (dto instanceof GwExportFormDTO) {
                    ((GwExportFormDTO)dto).setFiles(f);
                } else if (dto instanceof YjExportFormDTO) {
                    ((YjExportFormDTO)dto).setFiles(f);
                }
            }
        }
        // ExcelUtils receives the title, the extension, the file service download prefix, the
        // column JSON and the rows, and returns the download response.
        return ExcelUtils.exportExcel("任务记录", extension,
            vortexUrlConfig.getFileUrl() + "/cloudFile/common/downloadFile?id=", JSONObject.toJSONString(columns),
            dataLs);
    }

    /**
     * Attaches only forms whose definition still exists. Objects with no form rows keep
     * customForms untouched.
     */
    private void transformCustomForm(String tenantId, Boolean needCustomForm, List<TaskObjectPageDTO> ls) {
        // 处理自定义表单信息
        if (BooleanUtils.isTrue(needCustomForm)) {
            // Form definitions by form id for the tenant, fetched once for the whole list.
            Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
            // One batched lookup for all row ids replaces a query per row. Rows with no form data
            // are absent from this map.
            Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId,
                CollStreamUtil.toSet(ls, TaskObjectPageDTO::getId));
            // Each row is checked against the batched map, and only rows present in it have
            // customForms replaced.
            ls.forEach(l -> {
                if (patrolTaskObjectFormMap.containsKey(l.getId())) {
                    List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
                    List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(l.getId());
                    for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                        if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                            CustomFormInfoDTO dto = new CustomFormInfoDTO();
                            dto.setId(patrolTaskObjectForm.getId());
                            dto.setFormId(patrolTaskObjectForm.getCustomId());
                            dto.setFormName(patrolTaskObjectForm.getCustomName());
                            // 表单定义json
                            dto.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                            // 表单数据json
                            dto.setDataJson(patrolTaskObjectForm.getDataJson());
                            customFormInfos.add(dto);
                        }
                    }
                    // A row whose form rows all lack a definition gets an empty list. Rows with no
                    // form rows at all keep customForms as it was.
                    l.setCustomForms(customFormInfos);
                }
            });
        }
    }

    /**
     * Builds the detail for one task object. Exactly one of jobObjectId or districtId is expected.
     * If both are given, the districtId lookup runs last and wins.
     */
    @Override
    public TaskObjectDetailDTO getTaskObjectInfo(String tenantId, String userId, String taskRecordId, String jobObjectId,
                                                 String districtId, String jobClass, String coordType, Boolean showStandardInfos) {
        // Built up field by field below and returned whether or not a patrol record exists.
        TaskObjectDetailDTO result = new TaskObjectDetailDTO();

        // Only null is rejected. A blank id passes this check and then reaches the not-found error
        // below if nothing matches.
        if (jobObjectId == null && districtId == null) {
            log.error("作业对象id为空");
            throw new IllegalArgumentException("请填写一个查询参数");
        }

        PatrolTaskObject patrolTaskObject = null;
        // Maps organisation id to name. It is used for the staff unit names and for the patrol
        // record's org name.
        Map<String, String> oMap = umsManagerService.orgIdNameMap(tenantId);
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        // toMap throws on duplicate staff ids, so two users sharing one staffId fail the whole
        // call.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e-> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, x -> x));
        if (jobObjectId != null) {
            patrolTaskObject = baseMapper.getByParam(taskRecordId, jobObjectId, null, null);
        }

        if (districtId != null) {
            patrolTaskObject = baseMapper.getByParam(taskRecordId, null, districtId, null);
        }

        // If the lookup finds nothing, the call ends with IllegalArgumentException before any
        // further remote call.
        if (patrolTaskObject == null) {
            log.error("巡查记录不存在");
            throw new IllegalArgumentException("记录不存在");
        }

        // 处理自定义表单信息
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId,
            Collections.singleton(patrolTaskObject.getId()));
        // key=taskObjectId
        Map<String, List<PatrolConfigInfoDTO>> patrolTaskObjectConfigMap =
            this.getMapByTaskObjectId(tenantId, Collections.singletonList(patrolTaskObject));

        // Form definitions by form id, used to put the form JSON next to each saved form's data.
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
        // 巡检作业对象小类
        Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream()
            .collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));
        // Spring copies the properties of the same name from the entity. The setters below replace
        // or add to that copy.
        BeanUtils.copyProperties(patrolTaskObject, result);
        // These put* calls read the copied raw cover values and store their display forms on
        // result.
        result.putCoverRate(result.getCoverRate());
        result.putCoverComplianceValue(result.getCoverComplianceValue());
        // 巡检作业对象小类ID
        result.setJobObjectTypeId(patrolTaskObject.getJobObjectSmallType());

        // 巡查对象类型
        String locType = null;
        // Job object details are read only when the task object names a job object.
        if (StrUtil.isNotBlank(result.getJobObjectId())) {
            // A null result from getByIdWithDeleted skips every job-object field below.
            PatrolJobObject jobObject = jobObjectMapper.getByIdWithDeleted(result.getJobObjectId());
            if (ObjectUtil.isNotNull(jobObject)) {
                result.setJobObjectCode(jobObject.getCode());
                result.setJobObjectName(jobObject.getName());
                // 承载设施
                result.setComponentId(jobObject.getComponentId());
                // 解析空间
                GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(coordType, jobObject.getLoc());
                // coordType is passed to GisSpaceUtils together with the stored geometry.
                result.setLoc(geometryInfoDto);
                // 对象来源
                result.setJobObjectFromType(jobObject.getFromType());
                result.setFromId(jobObject.getFromId());
                // 大类ID
                result.setTypeFromId(jobObject.getTypeFromId());
                result.setFromCode(jobObject.getFromCode());
                // The facility type code is fetched only for facility-sourced (SS) job objects
                // that carry a type id.
                if (result.getJobObjectFromType() != null && JobObjectTypeInfoTypeEnum.SS.getCode().equals(result.getJobObjectFromType()) && StringUtils.hasText(result.getTypeFromId())) {
                    FacilityTypeDTO facilityType = jcssService.getFacilityType(tenantId, result.getTypeFromId());
                    if (facilityType != null) {
                        result.setFacilityCode(facilityType.getCode());
                    }
                }

                if (ObjectUtil.isNotNull(geometryInfoDto)) {
                    // 巡查对象类型
                    locType = geometryInfoDto.getType();
                    // Line segments are built only for polyline objects that have objectValidSeq.
                    // Indexes in that value refer to points in the semicolon-separated lngLats,
                    // and each point is "lng,lat".
                    if (StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType())
                        && StrUtil.isNotBlank(result.getObjectValidSeq())) {
                        // 管线对象
                        // 管线各点经纬度
                        String lngLats = geometryInfoDto.getLngLats();
                        // Point i of the polyline is lngLatList.get(i).
                        List<String> lngLatList = StrUtil.split(lngLats, ";");

                        // 返回数据中管线有效序号字段
                        List<TaskObjectDetailDTO.ObjectGps> objectGpsData = Lists.newArrayList();
                        List<String> objectValidSeqList = StrUtil.split(result.getObjectValidSeq(), ",");
                        // Only consecutive valid indexes that differ by exactly 1 form a segment.
                        // For example, "0,1,2,5,6" yields the segments 0-1, 1-2 and 5-6 and skips
                        // the jump from 2 to 5.
                        if (objectValidSeqList.size() > 1) {
                            // 相邻有效序号之间的线段
                            int num = objectValidSeqList.size();
                            // Each step pairs index i with i + 1. The break on the last index
                            // stops the loop before an out-of-range read.
                            for (int i = 0; i < num; i++) {
                                if (i + 1 == num) {
                                    break;
                                }
                                // An index that is not numeric or lies beyond the point list
                                // throws here.
                                int first = Integer.parseInt(objectValidSeqList.get(i));
                                int second = Integer.parseInt(objectValidSeqList.get(i + 1));
                                // Math.abs also accepts descending pairs, so "3,2" forms the
                                // segment from point 3 to point 2.
                                if (Math.abs(first - second) == 1) {
                                    List<String> firstPoint = StrUtil.split(lngLatList.get(first), ",");
                                    List<String> secondPoint = StrUtil.split(lngLatList.get(second), ",");
                                    String firstLng = firstPoint.get(0);
                                    String firstLat = firstPoint.get(1);
                                    String secondLng = secondPoint.get(0);
                                    String secondLat = secondPoint.get(1);
                                    // 两点间距离
                                    Double length = gpsUtils.calculateDistance(firstLng, firstLat, secondLng, secondLat);
                                    // Each segment gets a fresh IdWorker string id. Its length is
                                    // rounded to 2 decimals, in whatever unit calculateDistance
                                    // returns.
                                    objectGpsData.add(new TaskObjectDetailDTO.ObjectGps(IdWorker.getIdStr(), firstLng, firstLat, secondLng,
                                        secondLat, NumberUtil.round(length, 2)));
                                }
                            }
                        }
                        // Polyline objects with valid indexes always get a list here, empty if no
                        // pair qualified. Other objects leave objectGpsData unset.
                        result.setObjectGpsData(objectGpsData);
                    }
                }
            }

            // 道路ID
            if (ObjectUtil.isNotNull(jobObject) && StrUtil.isNotBlank(jobObject.getRoadId())) {
                // The road id is copied even when the road facility cannot be loaded. Only the
                // name then stays unset.
                result.setRoadId(jobObject.getRoadId());
                FacilityDTO road = jcssService.get(tenantId, jobObject.getRoadId());
                if (ObjectUtil.isNotNull(road)) {
                    result.setRoadName(road.getName());
                }
            }
        }

        // The set name is resolved only when the copied entity carries a set id.
        if (StrUtil.isNotBlank(result.getJobObjectSetId())) {
            PatrolJobObjectSet jobObjectSet = jobObjectSetService.getById(result.getJobObjectSetId());
            if (ObjectUtil.isNotNull(jobObjectSet)) {
                result.setJobObjectSetName(jobObjectSet.getName());
            }
        }
        // The small-type map covers every type from jobObjectTypeService.list(). An unknown type
        // id leaves the name, job model and method unset.
        if (smallTypeMap.containsKey(result.getJobObjectTypeId())) {
            result.setJobObjectTypeName(smallTypeMap.get(result.getJobObjectTypeId()).getName());
            result.setJobModel(smallTypeMap.get(result.getJobObjectTypeId()).getJobModel());
            // The method code is 1 for sustained jobs. Single jobs get 2 when scanning a code is
            // needed and 3 otherwise. It stays unset for any other model.
            if (ObjectUtil.equals(JobModelEnum.SUSTAIN.getKey(), result.getJobModel())) {
                result.setMethod("1");
            } else if (ObjectUtil.equals(JobModelEnum.SINGLE.getKey(), result.getJobModel())) {
                if (BooleanUtil.isTrue(smallTypeMap.get(result.getJobObjectTypeId()).getNeedScanCode())) {
                    result.setMethod("2");
                } else {
                    result.setMethod("3");
                }
            }
        }

        // 巡查人名称
        UserStaffDetailDTO staffDetail = aUserMap.get(result.getUserId());
        // aUserMap is keyed by staff id, and start stores the staff id in userId, so this lookup
        // resolves a staff name.
        if(Objects.nonNull(staffDetail)){
            result.setUserName(staffDetail.getStaffName());
        }
        // 处理表单数据
        List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
        // Applies the same rule as transformCustomForm and adds the fill time. Forms whose
        // definition is gone are dropped.
        if (patrolTaskObjectFormMap.containsKey(patrolTaskObject.getId())) {
            List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(patrolTaskObject.getId());
            for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                    CustomFormInfoDTO dto = new CustomFormInfoDTO();
                    dto.setId(patrolTaskObjectForm.getId());
                    dto.setFormId(patrolTaskObjectForm.getCustomId());
                    dto.setFormName(patrolTaskObjectForm.getCustomName());
                    // form json
                    dto.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                    // data json
                    dto.setDataJson(patrolTaskObjectForm.getDataJson());
                    //填表时间
                    dto.setCreateTime(patrolTaskObjectForm.getCreateTime());
                    customFormInfos.add(dto);
                }
            }
            result.setCustomForms(customFormInfos);
        }
        // The task record is loaded even when standards are not requested. Its bindObjectType
        // chooses between the object-set and single-object standard lookups.
        PatrolTaskRecord record = taskRecordService.getById(taskRecordId);
        // Standards are looked up only on request. Start passes false here.
        if (BooleanUtil.isTrue(showStandardInfos)) {
            if (ObjectUtil.isNotNull(record) && StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), record.getBindObjectType())) {
                // 获取对象集的标准信息
                List<PatrolStandardInfoDTO> standardObjectSetInfoList = standardConfigService.getStandardObjectSetInfoList(tenantId, patrolTaskObject);
                // An empty standard list leaves standardInfos unset rather than setting an empty
                // list.
                if (CollUtil.isNotEmpty(standardObjectSetInfoList)) {
                    result.setStandardInfos(standardObjectSetInfoList);
                }
            } else {
                // 处理标准数据
                List<PatrolStandardInfoDTO> standardInfoList = standardConfigService.getStandardInfoList(tenantId, patrolTaskObject);
                if (CollUtil.isNotEmpty(standardInfoList)) {
                    result.setStandardInfos(standardInfoList);
                }
            }
        }

        // The config entries come from getMapByTaskObjectId, which falls back to the object's
        // configIds when no standard rows exist.
        if (patrolTaskObjectConfigMap.containsKey(patrolTaskObject.getId())) {
            // 处理配置信息
            result.setConfigInfos(patrolTaskObjectConfigMap.get(patrolTaskObject.getId()));
        }

        // The patrol record is looked up by jobObjectId. When only districtId was given, this
        // passes a null jobObjectId.
        PatrolRecord patrolRecord = patrolRecordMapper.getByParam(taskRecordId, jobObjectId);
        // The patrol section is filled only when both the patrol record and the task record exist.
        if (null != patrolRecord && ObjectUtil.isNotNull(record)) {
            // 填充巡查人信息
            taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(record));

            TaskPatrolRecordDetailDTO dto = new TaskPatrolRecordDetailDTO();
            // Properties of the same name from the patrol record seed the detail. Duration and
            // distance are replaced below when live counters apply.
            BeanUtils.copyProperties(patrolRecord, dto);

            // The Redis key rule must match start(). Object sets use taskRecordId +
            // jobObjectSetId, while single objects use the patrol record id.
            String redisKey = StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), record.getBindObjectType()) ?
                    taskRecordId + patrolRecord.getJobObjectSetId() : patrolRecord.getId();

            // 巡查时长
            Long durationRedis = (Long) redisTemplate.opsForValue().get("GJ_DURATION" + redisKey);
            // 巡查距离
            Double distanceRedis = (Double) redisTemplate.opsForValue().get("GJ_DISTANCE" + redisKey);
            // While a patrol is not ended (state not JS), the live Redis counters override the
            // stored duration and distance. After it ends, the stored values are used.
            dto.setDuration(!ObjectUtil.equals(dto.getState(), PatrolRecordStateEnum.JS.getCode()) && ObjectUtil.isNotNull(durationRedis) ? durationRedis : dto.getDuration());
            dto.setDistance(!ObjectUtil.equals(dto.getState(), PatrolRecordStateEnum.JS.getCode()) && ObjectUtil.isNotNull(distanceRedis) ? distanceRedis : dto.getDistance());

            // For object sets, the figures cover the whole set rather than the single patrol
            // record.
            if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), record.getBindObjectType())) {
                // 计算对象集总时长
                List<PatrolRecord> patrolRecords = patrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                        .eq(PatrolRecord::getTenantId, tenantId)
                        .eq(PatrolRecord::getTaskRecordId, taskRecordId)
                        .eq(PatrolRecord::getJobObjectSetId, patrolRecord.getJobObjectSetId())
                );
                if (CollUtil.isNotEmpty(patrolRecords)) {
                    // For object sets, an ended patrol shows the sum over every record in the set.
                    // Null durations and distances are skipped, so a set with no values yields 0.
                    dto.setDuration(!ObjectUtil.equals(dto.getState(), PatrolRecordStateEnum.JS.getCode()) && ObjectUtil.isNotNull(durationRedis) ? durationRedis : patrolRecords.stream()
                            .filter(p -> ObjectUtil.isNotNull(p.getDuration()))
                            .mapToLong(PatrolRecord::getDuration)
                            .sum());
                    dto.setDistance(!ObjectUtil.equals(dto.getState(), PatrolRecordStateEnum.JS.getCode()) && ObjectUtil.isNotNull(distanceRedis) ? distanceRedis : patrolRecords.stream()
                            .filter(p -> ObjectUtil.isNotNull(p.getDistance()))
                            .mapToDouble(PatrolRecord::getDistance)
                            .sum());
                }
                // 对象集按管线处理
                locType = GisCategoryEnum.POLYLINE.name().toLowerCase();
            }
            // 巡查轨迹数据
            List<GpsDataDTO> gpsDataDtoList = patrolRecordService.getGps(patrolRecord);
            // fillValid receives the geometry type (polyline for sets) and the valid sequence.
            // With no points it is skipped, and gpsData is set to the list exactly as returned.
            if (CollUtil.isNotEmpty(gpsDataDtoList)) {
                taskRecordService.fillValid(locType, result.getValidSeq(), gpsDataDtoList);
            }
            dto.setGpsData(gpsDataDtoList);
            // Staff who are not among the tenant's users keep the names and units set by
            // transferStaffRelation.
            if (CollUtil.isNotEmpty(record.getStaffs())) {
                for (PatrolStaffDTO staff : record.getStaffs()) {
                    String staffId = staff.getStaffId();
                    if (aUserMap.containsKey(staffId)) {
                        staff.setStaffName(aUserMap.get(staffId).getStaffName());
                        staff.setUnitName(oMap.get(staff.getUnitId()));
                    }
                }
                dto.setStaffList(record.getStaffs());
            }
            // Built from a set, so duplicate staff names appear once and their order is not fixed.
            // It is an empty string when there are no staff.
            dto.setStaffNames(String.join(",",
                    CollStreamUtil.toSet(record.getStaffs(), PatrolStaffDTO::getStaffName)));
            // orgId is copied even when the organisation is unknown. Only orgName depends on the
            // lookup.
            dto.setOrgId(record.getOrgId());
            if (StringUtils.hasText(record.getOrgId())) {
                if(oMap.containsKey(record.getOrgId())){
                    dto.setOrgName(oMap.get(record.getOrgId()));
                }
            }
            // These helpers derive the display duration and distance from the values settled
            // above, so they must run after the live-counter and set totals.
            dto.putDurationStr();
            dto.putDistance();
            // Pause and continue pairs are listed only when pcTimeJson is present.
            if (StrUtil.isNotBlank(patrolRecord.getPcTimeJson())) {
                List<String> timeList = JSONUtil.toList(patrolRecord.getPcTimeJson(), String.class);
                // Each pcTimeJson entry is "pause,continue" in yyyy-MM-dd HH:mm:ss. An entry
                // without a comma throws here.
                dto.setTimeRecords(timeList.stream()
                    .map(time -> new PatrolRecordTimeDTO(
                        LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(0), "yyyy-MM-dd HH:mm:ss"),
                        LocalDateTimeUtil.parse(StrUtil.split(time, ",").get(1), "yyyy-MM-dd HH:mm:ss")))
                    .collect(Collectors.toList()));
            }
            // The state label is resolved from the numeric state by
            // PatrolRecordStateEnum.getByKey.
            dto.putState(PatrolRecordStateEnum.getByKey(dto.getState()));
            // The names come from result, so they reflect the job object and set resolved earlier
            // in this call.
            dto.setJobObjectName(result.getJobObjectName());
            dto.setJobObjectSetId(result.getJobObjectSetId());
            dto.setJobObjectSetName(result.getJobObjectSetName());
            result.setPatrolRecord(dto);
        }
        // The job class lookup needs a business type id on the task record. Without one, the
        // argument stands.
        if (ObjectUtil.isNotNull(record) && StrUtil.isNotBlank(record.getBusinessTypeId())) {
            PatrolBusinessType businessType = businessTypeService.getById(record.getBusinessTypeId());
            // The business type's job class, when found, overrides the jobClass argument.
            jobClass = ObjectUtil.isNotNull(businessType) ? businessType.getJobClass() : jobClass;
        }
        // The generic status name is a fallback. It is replaced by the patrol or maintenance
        // wording only when the job class and isOver are both known.
        result.setIsOverName(TaskObjectOverStateEnum.findValueByKey(result.getIsOver()));
        // With a null job class, only the generic label set above remains.
        if (Objects.nonNull(jobClass)) {
            if (Objects.nonNull(result.getIsOver())) {
                if (jobClass.equals(PatrolBusinessJobClassEnum.XJ.getKey())) {
                    result.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(result.getIsOver()));
                } else if (jobClass.equals(PatrolBusinessJobClassEnum.YH.getKey())) {
                    result.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(result.getIsOver()));
                }
            }
        }
        // The job class stored on result is the one left after any replacement above.
        result.setJobClass(jobClass);
        result.setJobClassName(PatrolBusinessJobClassEnum.getValueByKey(jobClass));
        CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
        // The work order is looked up by business id "taskRecordId-jobObjectId", and the first
        // case returned is used.
        caseInfoQueryDTO.setBusinessId(StrUtil.join("-",taskRecordId,jobObjectId));
        List<CaseInfoVO> caseLs = zhxtManagerService.allCaseList(tenantId,userId,caseInfoQueryDTO);
        // Only the first case's id is kept, in the order allCaseList returns them.
        if(CollectionUtils.isNotEmpty(caseLs)){
            result.setWorkOrderId(caseLs.get(0).getId());
        }
        // A missing task record is reported as a single-object binding.
        result.setBindObjectType(ObjectUtil.isNotNull(record) ? record.getBindObjectType() : BindObjectTypeEnum.OBJECT.getKey());
        return result;
    }

    /**
     * Builds one detail per task object of the set in this task. districtId is passed to every
     * call, where it takes precedence over the object id.
     */
    @Override
    public List<TaskObjectDetailDTO> getTaskObjectSetInfo(String tenantId, String userId, String taskRecordId,
                                                          String jobObjectSetId, String districtId, String jobClass,
                                                          String coordType, Boolean showStandardInfos) {
        // A blank set id fails before the query.
        Assert.hasText(jobObjectSetId, "对象集id不能为空");
        // 查询巡查记录
        List<PatrolTaskObject> patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                .eq(PatrolTaskObject::getJobObjectSetId, jobObjectSetId)
        );

        // A set with no task objects in this task fails with IllegalArgumentException from
        // Spring's Assert.
        Assert.notEmpty(patrolTaskObjects, "巡检记录不存在");

        // Builds one full detail per object in the set. Each call repeats the user, organisation
        // and form lookups, so the cost grows with the set size.
        return patrolTaskObjects.stream().map(taskObject -> this.getTaskObjectInfo(tenantId, userId, taskRecordId,
                 taskObject.getJobObjectId(), districtId, jobClass, coordType, showStandardInfos)).collect(Collectors.toList());
    }

    /**
     * Checks a scanned code against a completed (WC) task object. A small type or facility id sent
     * in the request must also match the job object, and any mismatch reports the same error.
     */
    @Override
    public TaskObjectDetailDTO verificationQc(String tenantId, VerificationQcDTO req) {
        // Both ids come from the scanned code and must be present.
        Assert.hasText(req.getTaskRecordId(), "任务ID不能为空");
        Assert.hasText(req.getParentJobObjectId(), "对象ID不能为空");

        // Matches only a task object already in the WC state for that task and job object.
        PatrolTaskObject parentObject = baseMapper.getByParam(req.getTaskRecordId(), req.getParentJobObjectId(), null, TaskObjectOverStateEnum.WC.getCode());
        // Looked up separately from the WC check. Either one missing gives the same mismatch error
        // below.
        PatrolJobObject jobObject = jobObjectMapper.getByIdWithDeleted(req.getParentJobObjectId());

        if (ObjectUtil.isNull(parentObject) || ObjectUtil.isNull(jobObject)) {
            log.error("所扫描的二维码不匹配,二维码内容{}", req);
            throw new VortexException("所扫描的二维码不匹配");
        }
        if (StrUtil.isNotBlank(req.getSmallTypeId()) && !StrUtil.equals(jobObject.getSmallTypeId(), req.getSmallTypeId())) {
            log.error("所扫描的二维码不匹配,二维码内容{}", req);
            throw new VortexException("所扫描的二维码不匹配");
        }
        if (StrUtil.isNotBlank(req.getFacilityId()) && !StrUtil.equals(jobObject.getFromId(), req.getFacilityId())) {
            log.error("所扫描的二维码不匹配,二维码内容{}", req);
            throw new VortexException("所扫描的二维码不匹配");
        }

        // 处理自定义表单信息
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId,
            Collections.singleton(parentObject.getId()));
        // key=taskObjectId
        Map<String, List<PatrolConfigInfoDTO>> patrolTaskObjectConfigMap =
            this.getMapByTaskObjectId(tenantId, Collections.singletonList(parentObject));
        // 自定义表单定义
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
        // 巡检作业对象小类
        Map<String, PatrolJobObjectType> smallTypeMap = jobObjectTypeService.list().stream()
            .collect(Collectors.toMap(PatrolJobObjectType::getId, Function.identity()));

        // Built the same way as in getTaskObjectInfo but with less: no patrol record, standards,
        // job class or road data.
        TaskObjectDetailDTO result = new TaskObjectDetailDTO();
        BeanUtils.copyProperties(parentObject, result);
        // 巡检作业对象小类ID
        result.setJobObjectTypeId(parentObject.getJobObjectSmallType());
        // jobObject is already known to be non-null here, so this depends only on the copied
        // jobObjectId.
        if (StrUtil.isNotBlank(result.getJobObjectId()) && ObjectUtil.isNotNull(jobObject)) {
            result.setJobObjectCode(jobObject.getCode());
            result.setJobObjectName(jobObject.getName());
            // 承载设施
            result.setComponentId(jobObject.getComponentId());
            // The geometry uses the coordinate type sent with the scan.
            result.setLoc(GisSpaceUtils.getGeometryInfoDto(req.getCoordType(), jobObject.getLoc()));
            // 对象来源
            result.setJobObjectFromType(jobObject.getFromType());
            result.setFromId(jobObject.getFromId());
            // 大类ID
            result.setTypeFromId(jobObject.getTypeFromId());
        }
        // Only the type name is set here. Job model and method are not derived in this method.
        if (smallTypeMap.containsKey(result.getJobObjectTypeId())) {
            result.setJobObjectTypeName(smallTypeMap.get(result.getJobObjectTypeId()).getName());
        }

        // 处理表单数据
        List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
        // Forms are attached with the same definition check as in the other detail builders.
        if (patrolTaskObjectFormMap.containsKey(parentObject.getId())) {
            List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(parentObject.getId());
            for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                    CustomFormInfoDTO customFormInfoDTO = new CustomFormInfoDTO();
                    customFormInfoDTO.setId(patrolTaskObjectForm.getId());
                    customFormInfoDTO.setFormId(patrolTaskObjectForm.getCustomId());
                    customFormInfoDTO.setFormName(patrolTaskObjectForm.getCustomName());
                    // form json
                    customFormInfoDTO.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                    // data json
                    customFormInfoDTO.setDataJson(patrolTaskObjectForm.getDataJson());
                    customFormInfoDTO.setCreateTime(patrolTaskObjectForm.getCreateTime());
                    customFormInfos.add(customFormInfoDTO);
                }
            }
            result.setCustomForms(customFormInfos);
        }
        if (patrolTaskObjectConfigMap.containsKey(parentObject.getId())) {
            // 处理配置信息
            result.setConfigInfos(patrolTaskObjectConfigMap.get(parentObject.getId()));
        }
        // Returned without any change to stored data, since this method only reads.
        return result;
    }

    /**
     * Delegates to the mapper, whose SQL decides which records the job object ids lead to.
     */
    @Override
    public List<String> getRecordIdsByJobObjectId(Set<String> jobObjectIds) {
        List<String> patrolRecordIds = baseMapper.getRecordIdsByJobObjectId(jobObjectIds);
        return patrolRecordIds;
    }

    /**
     * Delegates directly to the mapper for the tenant.
     */
    @Override
    public List<String> getUnfinishObject(String tenantId) {
        return baseMapper.getUnfinishObject(tenantId);
    }

    /**
     * Saves submitted form and standard data on the selected task objects. When isStag is 0, it
     * also ends the patrol and marks every gathered object complete. For a single object, the
     * object and its grouped sub-objects are gathered; for a set, the whole set is. Only objects
     * whose job object id is in req.getJobObjectIds() receive data. The whole method is one
     * transaction, so a failed end or duration check undoes the data writes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean putFormData(TaskRecordFormDataDTO req) {
        Assert.hasText(req.getBindObjectType(), "绑定对象类型不能为空");
        Assert.hasText(req.getTaskRecordId(), "任务记录ID不能为空");
        Boolean result = Boolean.FALSE;
        // req.getTime() lets the client supply the finish time. When it is null, the server clock
        // is used for overTime.
        LocalDateTime now = ObjectUtil.defaultIfNull(req.getTime(), LocalDateTime.now());
        // Stays empty when bindObjectType matches neither branch, so this call writes no task
        // object rows.
        List<PatrolTaskObject> patrolTaskObjects = Lists.newArrayList();
        if (StrUtil.equals(BindObjectTypeEnum.OBJECT.getKey(), req.getBindObjectType())) {
            Assert.hasText(req.getJobObjectId(), "对象ID不能为空");
            // The object's own row, matched by task record and job object.
            patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, req.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, req.getTaskRecordId())
                    .eq(PatrolTaskObject::getJobObjectId, req.getJobObjectId()));
            // Sub-objects share the parent's identifyId, so it is read from the first matching
            // row.
            String identifyId = CollUtil.isNotEmpty(patrolTaskObjects) ? patrolTaskObjects.get(0).getIdentifyId() : null;
            // 获取相关分组数据
            List<PatrolTaskObject> patrolTaskSubObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, req.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, req.getTaskRecordId())
                    .in(PatrolTaskObject::getParentJobObjectId, req.getJobObjectId())
                    .eq(PatrolTaskObject::getIdentifyId, identifyId));
            // Sub-objects are appended after the parent, so the parent stays first in the list.
            if (CollUtil.isNotEmpty(patrolTaskSubObjects)) {
                patrolTaskObjects.addAll(patrolTaskSubObjects);
            }

            // For single objects a patrol record must already exist, meaning start was called. Its
            // id is put on req because validMinPatrolDuration uses it as the Redis key.
            PatrolRecord record = patrolRecordMapper.getByParam(req.getTaskRecordId(), req.getJobObjectId());
            Assert.notNull(record, "不存在的打卡记录");
            req.setPatrolRecordId(record.getId());
        } else if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), req.getBindObjectType())) {
            Assert.hasText(req.getJobObjectSetId(), "对象集ID不能为空");
            // Object sets gather every row of the set. Here there is no sub-object expansion and
            // no patrol record check.
            patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, req.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, req.getTaskRecordId())
                    .eq(PatrolTaskObject::getJobObjectSetId, req.getJobObjectSetId()));
        }

        // 仅对需要填表的对象保存数据
        if (CollUtil.isNotEmpty(req.getJobObjectIds())) {
            // 处理表单信息
            Map<String, List<PatrolTaskObjectForm>> taskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(req.getTenantId(),
                    CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getId));
            // 处理标准信息
            List<PatrolTaskObjectStandard> taskObjectStandards = patrolTaskObjectStandardService.list(Wrappers.lambdaQuery(PatrolTaskObjectStandard.class)
                    .eq(PatrolTaskObjectStandard::getTenantId, req.getTenantId())
                    .in(PatrolTaskObjectStandard::getTaskObjectId, CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getId)));
            // Standard rows grouped by task object id, loaded once for all gathered objects.
            Map<String, List<PatrolTaskObjectStandard>> taskObjectStandardMap = CollStreamUtil.groupByKey(taskObjectStandards, PatrolTaskObjectStandard::getTaskObjectId);
            // For example, gathered objects A, B and C with jobObjectIds [A, C] give taskObjects A
            // and C only.
            List<PatrolTaskObject> taskObjects = patrolTaskObjects.stream().filter(to -> CollUtil.contains(req.getJobObjectIds(), to.getJobObjectId())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(taskObjects)) {
                for (PatrolTaskObject taskObject : taskObjects) {
                    // May be null for objects without form rows. The identity map then holds
                    // nothing, and every submitted form is skipped.
                    List<PatrolTaskObjectForm> patrolTaskObjectForms = taskObjectFormMap.get(taskObject.getId());
                    // Existing form rows are keyed by customId. Submitted forms without a matching
                    // row are skipped, never created.
                    Map<String, PatrolTaskObjectForm> formMap = CollStreamUtil.toIdentityMap(patrolTaskObjectForms, PatrolTaskObjectForm::getCustomId);
                    // 标准信息
                    List<PatrolTaskObjectStandard> patrolTaskObjectStandards = taskObjectStandardMap.get(taskObject.getId());
                    // Existing detail rows by standardId. A hit below updates the row, and a miss
                    // inserts a new one.
                    Map<String, PatrolTaskObjectStandard> standardMap = CollStreamUtil.toIdentityMap(patrolTaskObjectStandards, PatrolTaskObjectStandard::getStandardId);
                    // Every FormDataDTO in the request is applied to every selected task object,
                    // so all selected objects receive the same data.
                    for (FormDataDTO dataDto : req.getFormDatas()) {
                        // 表单数据更新
                        if (CollUtil.isNotEmpty(dataDto.getCustomFormDataInfo())) {
                            for (CustomFormInfoDTO customFormInfoDTO : dataDto.getCustomFormDataInfo()) {
                                // Forms are matched by form id against the stored customId.
                                PatrolTaskObjectForm taskObjectForm = formMap.getOrDefault(customFormInfoDTO.getFormId(), null);
                                if (ObjectUtil.isNotNull(taskObjectForm)) {
                                    // The form's date is the date part of now, so a time supplied
                                    // by the client also sets this date.
                                    taskObjectForm.setDataJson(customFormInfoDTO.getDataJson());
                                    taskObjectForm.setDate(now.toLocalDate().toString());
                                    taskObjectFormService.updateById(taskObjectForm);
                                }
                            }
                        }

                        // 标准数据更新
                        if (CollUtil.isNotEmpty(dataDto.getCustomStandards())) {
                            // These are the standard ids of the detail rows the client sent back.
                            // Any existing row of this object whose standardId is not in this set
                            // is deleted below.
                            Set<String> taskObjectStandardIds = Sets.newHashSet();
                            // Configs without details add no ids, so they do not keep any existing
                            // detail row from being deleted.
                            dataDto.getCustomStandards().forEach(standard -> {
                                if (CollUtil.isNotEmpty(standard.getDetails())) {
                                    standard.getDetails().forEach(detail -> {
                                        taskObjectStandardIds.add(detail.getStandardId());
                                    });
                                }
                            });
                            // The comparison uses the rows loaded before this loop. Rows without a
                            // standardId are removed here too, unless a submitted detail also
                            // lacks one.
                            if (CollUtil.isNotEmpty(patrolTaskObjectStandards)) {
                                // 要删除用户提交的时候没有的数据
                                List<PatrolTaskObjectStandard> deleteList = patrolTaskObjectStandards.stream()
                                    .filter(s -> !CollUtil.contains(taskObjectStandardIds, s.getStandardId()))
                                    .collect(Collectors.toList());
                                if (CollUtil.isNotEmpty(deleteList)) {
                                    // Deleted by primary key in a single call.
                                    patrolTaskObjectStandardService.removeByIds(CollStreamUtil.toSet(deleteList, PatrolTaskObjectStandard::getId));
                                }
                            }

                            // Each submitted config keeps either a single placeholder row (no
                            // details) or a set of detail rows.
                            for (PatrolStandardInfoDTO patrolStandardInfoDTO : dataDto.getCustomStandards()) {
                                // 信息保存
                                List<PatrolTaskObjectStandard> taskObjectStandardList = patrolTaskObjectStandardService.list(Wrappers.lambdaQuery(PatrolTaskObjectStandard.class)
                                        .eq(PatrolTaskObjectStandard::getTenantId, req.getTenantId())
                                        .eq(PatrolTaskObjectStandard::getTaskObjectId, taskObject.getId())
                                        .eq(PatrolTaskObjectStandard::getConfigId, patrolStandardInfoDTO.getConfigId())
                                        .isNull(PatrolTaskObjectStandard::getStandardId)
                                );
                                // The placeholder for a config is the row without a standardId.
                                // This query runs after the deletes above, in the same
                                // transaction, and sees their result.
                                PatrolTaskObjectStandard objectStandard = CollUtil.isNotEmpty(taskObjectStandardList) ? taskObjectStandardList.get(0) : null;
                                // 没标准
                                if (CollUtil.isEmpty(patrolStandardInfoDTO.getDetails())) {
                                    // When there is no placeholder yet, one is created with the
                                    // config's memo, media and display flags.
                                    if (ObjectUtil.isNull(objectStandard)) {
                                        objectStandard = new PatrolTaskObjectStandard();
                                        objectStandard.setTenantId(req.getTenantId());
                                        objectStandard.setTaskObjectId(taskObject.getId());
                                        objectStandard.setConfigId(patrolStandardInfoDTO.getConfigId());
                                        objectStandard.setConfigName(patrolStandardInfoDTO.getConfigName());
                                        objectStandard.setMemo(patrolStandardInfoDTO.getMemo());
                                        objectStandard.setPhotoIds(patrolStandardInfoDTO.getPhotoIds());
                                        objectStandard.setVideos(patrolStandardInfoDTO.getVideos());

                                        // Each flag is stored as a strict boolean, with null read
                                        // as false by BooleanUtil.isTrue.
                                        Map<Object, Object> configValueMap = MapUtil.builder()
                                            // 是否显示备注和图片
                                            .put("showRemarks", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowRemarks()))
                                            .put("requiredRemarks", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredRemarks()))
                                            .put("showPhotos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowPhotos()))
                                            .put("requiredPhotos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredPhotos()))
                                            .put("showVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowVideos()))
                                            .put("requiredVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredVideos()))
                                            .build();
                                        // The flags are kept as a JSON string in configValue.
                                        objectStandard.setConfigValue(JSONUtil.toJsonStr(configValueMap));
                                        patrolTaskObjectStandardService.save(objectStandard);
                                    } else {
                                        // An existing placeholder keeps its config name and flags.
                                        // Only the memo and media are refreshed.
                                        objectStandard.setMemo(patrolStandardInfoDTO.getMemo());
                                        objectStandard.setPhotoIds(patrolStandardInfoDTO.getPhotoIds());
                                        objectStandard.setVideos(patrolStandardInfoDTO.getVideos());
                                        // 存在即更新
                                        patrolTaskObjectStandardService.updateById(objectStandard);
                                    }
                                } else {
                                    // Once the config has details, the placeholder row is dropped
                                    // so that it does not sit beside real standard rows.
                                    if (ObjectUtil.isNotNull(objectStandard)) {
                                        patrolTaskObjectStandardService.removeById(objectStandard.getId());
                                    }
                                    // Each detail updates its matching stored row or inserts a new
                                    // one.
                                    for (PatrolStandardInfoDTO.PatrolStandardDetailInfoDTO detail : patrolStandardInfoDTO.getDetails()) {
                                        // standardMap was built before the deletes above, which only
                                        // drop rows whose standardId was not submitted, so a row
                                        // found here still exists.
                                        PatrolTaskObjectStandard patrolTaskObjectStandard = standardMap.getOrDefault(detail.getStandardId(), null);
                                        if (ObjectUtil.isNotNull(patrolTaskObjectStandard)) {
                                            // 已存在的标准项，进行回写
                                            patrolTaskObjectStandard.setValue(detail.getValue());
                                            // Option lists are stored as JSON strings.
                                            patrolTaskObjectStandard.setAbnormalOptionValue(JSONUtil.toJsonStr(detail.getAbnormalOptionValues()));
                                            patrolTaskObjectStandard.setOptionValue(JSONUtil.toJsonStr(detail.getOptionValues()));
                                            patrolTaskObjectStandard.setTextValue(detail.getTextValue());
                                            patrolTaskObjectStandard.setVoiceIds(detail.getVoiceIds());
                                            patrolTaskObjectStandard.setPictureIds(detail.getPictureIds());
                                            // Memo, photos and videos come from the config level,
                                            // while the abnormal* fields come from the detail
                                            // itself.
                                            patrolTaskObjectStandard.setMemo(patrolStandardInfoDTO.getMemo());
                                            patrolTaskObjectStandard.setPhotoIds(patrolStandardInfoDTO.getPhotoIds());
                                            patrolTaskObjectStandard.setVideos(patrolStandardInfoDTO.getVideos());
                                            patrolTaskObjectStandard.setAbnormalMemo(detail.getMemo());
                                            patrolTaskObjectStandard.setAbnormalPhotoIds(detail.getPhotoIds());
                                            patrolTaskObjectStandard.setAbnormalVideos(detail.getVideos());
                                            patrolTaskObjectStandardService.updateById(patrolTaskObjectStandard);
                                        } else {
                                            // 不存在的标准项，需新增
                                            patrolTaskObjectStandard = new PatrolTaskObjectStandard();
                                            // A new row copies the detail's identity, type and
                                            // values, plus the config-level media.
                                            patrolTaskObjectStandard.setTenantId(req.getTenantId());
                                            patrolTaskObjectStandard.setTaskObjectId(taskObject.getId());
                                            patrolTaskObjectStandard.setConfigId(patrolStandardInfoDTO.getConfigId());
                                            patrolTaskObjectStandard.setConfigName(patrolStandardInfoDTO.getConfigName());
                                            patrolTaskObjectStandard.setStandardId(detail.getStandardId());
                                            patrolTaskObjectStandard.setStandardName(detail.getStandardName());
                                            patrolTaskObjectStandard.setCode(detail.getCode());
                                            patrolTaskObjectStandard.setEnableAbnormalModel(detail.getEnableAbnormalModel());
                                            patrolTaskObjectStandard.setFieldType(detail.getFieldType());
                                            patrolTaskObjectStandard.setAbnormalTypeId(detail.getAbnormalTypeId());
                                            patrolTaskObjectStandard.setAbnormalTypeName(detail.getAbnormalTypeName());
                                            patrolTaskObjectStandard.setValue(detail.getValue());
                                            patrolTaskObjectStandard.setAbnormalOptionValue(JSONUtil.toJsonStr(detail.getAbnormalOptionValues()));
                                            patrolTaskObjectStandard.setOptionValue(JSONUtil.toJsonStr(detail.getOptionValues()));
                                            patrolTaskObjectStandard.setTextValue(detail.getTextValue());
                                            patrolTaskObjectStandard.setVoiceIds(detail.getVoiceIds());
                                            patrolTaskObjectStandard.setPictureIds(detail.getPictureIds());
                                            patrolTaskObjectStandard.setMemo(patrolStandardInfoDTO.getMemo());
                                            patrolTaskObjectStandard.setPhotoIds(patrolStandardInfoDTO.getPhotoIds());
                                            patrolTaskObjectStandard.setVideos(patrolStandardInfoDTO.getVideos());
                                            patrolTaskObjectStandard.setAbnormalMemo(detail.getMemo());
                                            patrolTaskObjectStandard.setAbnormalPhotoIds(detail.getPhotoIds());
                                            patrolTaskObjectStandard.setAbnormalVideos(detail.getVideos());

                                            // The config-level display flags, in the same shape as
                                            // for the placeholder row.
                                            Map<Object, Object> configValueMap = MapUtil.builder()
                                                // 是否显示备注和图片
                                                .put("showRemarks", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowRemarks()))
                                                .put("requiredRemarks", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredRemarks()))
                                                .put("showPhotos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowPhotos()))
                                                .put("requiredPhotos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredPhotos()))
                                                .put("showVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getShowVideos()))
                                                .put("requiredVideos", BooleanUtil.isTrue(patrolStandardInfoDTO.getRequiredVideos()))
                                                .build();
                                            patrolTaskObjectStandard.setConfigValue(JSONUtil.toJsonStr(configValueMap));

                                            // The detail-level display flags, kept separately in
                                            // standardValue.
                                            Map<Object, Object> standardValueMap = MapUtil.builder()
                                                // 是否显示备注和图片
                                                .put("showRemarks", BooleanUtil.isTrue(detail.getShowRemarks()))
                                                .put("requiredRemarks", BooleanUtil.isTrue(detail.getRequiredRemarks()))
                                                .put("showPhotos", BooleanUtil.isTrue(detail.getShowPhotos()))
                                                .put("requiredPhotos", BooleanUtil.isTrue(detail.getRequiredPhotos()))
                                                .put("showVideos", BooleanUtil.isTrue(detail.getShowVideos()))
                                                .put("requiredVideos", BooleanUtil.isTrue(detail.getRequiredVideos()))
                                                .build();
                                            patrolTaskObjectStandard.setStandardValue(JSONUtil.toJsonStr(standardValueMap));
                                            // The new row is saved at once, inside the surrounding
                                            // transaction.
                                            patrolTaskObjectStandardService.save(patrolTaskObjectStandard);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An isStag of 2 marks a draft, which leaves submitted false. Any other value,
                    // including null, counts as submitted.
                    taskObject.setSubmitted(!ObjectUtil.equals(req.getIsStag(), 2));
                    // isStag is stored as sent, null included.
                    taskObject.setIsStag(req.getIsStag());
                }

                // These rows already have ids, so the batch updates them, and result is that
                // batch's outcome.
                result = saveOrUpdateBatch(taskObjects);
            }
        }

        // 是否结束巡查
        if (req.getIsStag() != null && ObjectUtil.equals(req.getIsStag(), 0)) {
            // Ending needs end coordinates. A missing one fails before any end work, and the
            // transaction rolls back the data saved above.
            Assert.notNull(req.getEndLon(), "结束经度不能为空");
            Assert.notNull(req.getEndLat(), "结束纬度不能为空");

            // 校验最低巡查时长是否达标
            this.validMinPatrolDuration(req);

            // 结束巡查
            PatrolEndDTO patrolEndDTO = new PatrolEndDTO();
            // Hutool copies req's properties of the same name into the end request.
            BeanUtil.copyProperties(req, patrolEndDTO);
            // The patrol record is ended before the task objects are saved as complete. Both run
            // inside the same transaction.
            patrolRecordService.end(patrolEndDTO, patrolTaskObjects);

            // 巡查对象设置为已完成
            for (PatrolTaskObject taskObject : patrolTaskObjects) {
                // Every gathered object, not only the selected ones, is marked complete with the
                // same overTime.
                taskObject.setIsOver(TaskObjectOverStateEnum.WC.getCode());
                taskObject.setOverTime(now);
                taskObject.setIsStag(req.getIsStag());
            }
            // The result reflects this last batch save when the patrol ends. Otherwise it is the
            // form save result, or false if nothing was saved.
            result = saveOrUpdateBatch(patrolTaskObjects);
        }

        return result;
    }

    /**
     * When the tenant switch is on, the minimum patrol duration applies only to ending the last
     * unfinished top-level object or set of the task. Ending any earlier one passes without a
     * check.
     */
    private void validMinPatrolDuration(TaskRecordFormDataDTO req) {
        // The tenant's system config. A null config counts as the switch being off.
        SystemConfigSaveUpdateDTO config = systemConfigService.load(req.getTenantId());
        boolean limit = ObjectUtil.isNotNull(config) && BooleanUtil.isTrue(config.getXjTaskMinPatrolDurationSwitch());
        // These are informational traces written at error level.
        log.error("{}-{}-是否限制最低巡查时长：{}", req.getTaskRecordId(), req.getJobObjectId(), limit);
        if (limit) {
            // 是否最后一个对象：剩余待巡查的为0
            String redisKey = null;
            // Only top-level rows (parentJobObjectId is null) are counted, so sub-objects never
            // keep an object from being the last one.
            List<PatrolTaskObject> patrolTaskObjectList = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, req.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, req.getTaskRecordId())
                    .isNull(PatrolTaskObject::getParentJobObjectId));
            // The count starts at -1 so that a bindObjectType matching neither branch is never
            // treated as the last one.
            long count = -1;
            if (StrUtil.equals(BindObjectTypeEnum.OBJECT.getKey(), req.getBindObjectType())) {
                // 除当前对象外未完成的数量
                redisKey = req.getPatrolRecordId();
                count = patrolTaskObjectList.stream()
                        .filter(t -> !StrUtil.equals(t.getJobObjectId(), req.getJobObjectId()) &&
                                !ObjectUtil.equals(t.getIsOver(), TaskObjectOverStateEnum.WC.getCode()))
                        .count();
            } else if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), req.getBindObjectType())) {
                // 除当前对象集外未完成的数量
                redisKey = req.getTaskRecordId() + req.getJobObjectSetId();
                // The set's live counter key follows the same rule as start: taskRecordId +
                // jobObjectSetId.
                count = patrolTaskObjectList.stream()
                        .filter(t -> !StrUtil.equals(t.getJobObjectSetId(), req.getJobObjectSetId()) &&
                                !ObjectUtil.equals(t.getIsOver(), TaskObjectOverStateEnum.WC.getCode()))
                        .count();
            }
            // For example, three top-level rows, one being ended and the other two already WC,
            // give count 0, so this is the last one.
            boolean lastOne = count == 0;

            log.error("{}-{}-是否最后一个对象：{}", req.getTaskRecordId(), req.getJobObjectId(), lastOne);
            if (lastOne) {
                PatrolTaskRecord taskRecord = taskRecordService.getById(req.getTaskRecordId());
                // Without a task record, a minimum or a unit there is nothing to check, and ending
                // goes ahead.
                if (ObjectUtil.isNotNull(taskRecord) && ObjectUtil.isNotNull(taskRecord.getMinPatrolDuration())
                        && StrUtil.isNotBlank(taskRecord.getMinPatrolDurationUnit())) {
                    // 转换：分/时，单位：秒
                    long duration = PatrolDurationUnitEnum.transferSeconds(taskRecord.getMinPatrolDuration(),
                            taskRecord.getMinPatrolDurationUnit());
                    // Every patrol record of the task counts, including the stored durations of
                    // objects ended earlier.
                    List<PatrolRecord> patrolRecords = patrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                            .eq(PatrolRecord::getTenantId, req.getTenantId())
                            .eq(PatrolRecord::getTaskRecordId, req.getTaskRecordId())
                    );
                    // 任务所有对象巡查总时长
                    long totalDuration = patrolRecords.stream()
                            .filter(p -> ObjectUtil.isNotNull(p.getDuration()))
                            .mapToLong(PatrolRecord::getDuration).sum();
                    // 实时巡查时长
                    totalDuration += ObjectUtil.defaultIfNull((Long) redisTemplate.opsForValue().get("GJ_DURATION" + redisKey), 0L);
                    // For example, a minimum of 30 in minutes is 1800 seconds. Stored totals of
                    // 1200 plus a live 500 give 1700, so the assertion below fails.
                    log.error("{}-{}-巡查总时长={}，最低巡查时长={}，是否已达标：{}", req.getTaskRecordId(), req.getJobObjectId(),
                            totalDuration, duration, totalDuration >= duration);
                    // The message shows the total through transferTime and the minimum with its
                    // own unit label.
                    String msg = StrUtil.concat(true, "任务巡查总时长(", PatrolDurationUnitEnum.transferTime(totalDuration), ")",
                            "未达到最低巡查时长(", taskRecord.getMinPatrolDuration().toString(),
                            PatrolDurationUnitEnum.findValueByCode(taskRecord.getMinPatrolDurationUnit()), ")，不允许结束巡查！");
                    // When the total is below the minimum, this throws inside putFormData's
                    // transaction. The form and standard writes made earlier in that call are then
                    // rolled back.
                    Assert.isTrue(totalDuration >= duration, msg);
                }
            }
        }
    }

    /**
     * Marks the object and its grouped sub-objects, or every object of a set, as in progress for
     * the staff member. Then, under a Redisson lock, it starts the patrol record, saves the
     * objects and resets the live counters. The start point is sent on the thread pool, and the
     * returned detail is read after the lock is released.
     */
    @Override
    public TaskObjectDetailDTO start(PatrolStartDTO startDTO) {
        String taskRecordId = startDTO.getTaskRecordId();
        String bindObjectType = startDTO.getBindObjectType();
        Assert.hasText(taskRecordId, "任务记录ID不能为空");
        Assert.hasText(bindObjectType, "绑定对象类型不能为空");
        // The start time is written back onto startDTO, so the record start and the GPS send read
        // the same value.
        startDTO.setTime(ObjectUtil.defaultIfNull(startDTO.getTime(), LocalDateTime.now()));

        List<PatrolTaskObject> patrolTaskObjects = Lists.newArrayList();
        // The lock key is tenant plus task record, then the job object id or the object set id.
        // Two starts on the same object or set therefore contend, while different objects in one
        // task can start at the same time.
        String lockKey = "PATROL:RECORD:" + startDTO.getTenantId() + ":" + taskRecordId + ":";
        if (StrUtil.equals(BindObjectTypeEnum.OBJECT.getKey(), bindObjectType)) {
            String jobObjectId = startDTO.getJobObjectId();
            Assert.hasText(jobObjectId, "对象ID不能为空");

            // The object's own row in this task.
            patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, startDTO.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                    .eq(PatrolTaskObject::getJobObjectId, jobObjectId));
            // Sub-objects are linked to the parent by parentJobObjectId and the parent's
            // identifyId. If the parent row is missing, identifyId is null and the sub-object
            // query matches on a null identifyId.
            String identifyId = CollUtil.isNotEmpty(patrolTaskObjects) ? patrolTaskObjects.get(0).getIdentifyId() : null;
            // 获取相关分组数据
            List<PatrolTaskObject> patrolTaskSubObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, startDTO.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                    .in(PatrolTaskObject::getParentJobObjectId, jobObjectId)
                    .eq(PatrolTaskObject::getIdentifyId, identifyId));
            if (CollUtil.isNotEmpty(patrolTaskSubObjects)) {
                patrolTaskObjects.addAll(patrolTaskSubObjects);
            }
            // Appending the object id makes the lock specific to this object.
            lockKey += jobObjectId;
        } else if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), bindObjectType)) {
            String jobObjectSetId = startDTO.getJobObjectSetId();
            Assert.hasText(jobObjectSetId, "对象集ID不能为空");

            // Object sets load every row of the set, sub-objects included, without identifyId
            // expansion.
            patrolTaskObjects = baseMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, startDTO.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                    .eq(PatrolTaskObject::getJobObjectSetId, jobObjectSetId));
            // Appending the set id makes the lock specific to the set.
            lockKey += jobObjectSetId;
        }
        // This fails before any locking when neither branch matched. That covers an unknown
        // bindObjectType as well as no rows found.
        Assert.notEmpty(patrolTaskObjects, "巡查记录不存在，taskRecordId=" + taskRecordId + "，data=" + JSONUtil.toJsonStr(startDTO));
        // 设置为巡查中
        patrolTaskObjects.forEach(taskObject -> {
            // These changes stay in memory only until updateBatchById runs under the lock.
            taskObject.setIsOver(TaskObjectOverStateEnum.JXZ.getCode());
            // userId receives the staff id, which getTaskObjectInfo later resolves through the
            // staff map.
            taskObject.setUserId(startDTO.getStaffId());
        });
        // 加锁
        boolean locked = redissonManagerService.tryLock(lockKey, SYNC_LOCK_WAIT_TIME, SYNC_LOCK_LEASE_TIME, TimeUnit.SECONDS);
        // If the lock cannot be taken, the call fails with this message, and nothing has been
        // written yet.
        Assert.isTrue(locked, "已开始巡检，请稍后操作");
        // The record start, the object update and the Redis reset all run while the lock is held.
        try {
            // 开始巡查
            patrolRecordService.start(startDTO, CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId));
            // 变更巡查对象状态
            updateBatchById(patrolTaskObjects);
            // Object sets keep their live counters under taskRecordId + jobObjectSetId. Single
            // objects use the patrol record id, which is read from startDTO after
            // patrolRecordService.start, so that call must fill it in first.
            String redisKey = StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), bindObjectType) ?
                    taskRecordId + startDTO.getJobObjectSetId() : startDTO.getPatrolRecordId();
            // 实时巡查距离置为0
            redisTemplate.opsForValue().set("GJ_DISTANCE" + redisKey, 0.0);
            // 实时巡查时长置为0
            redisTemplate.opsForValue().set("GJ_DURATION" + redisKey, 0L);

            // 异步发送开始巡检的轨迹点
            threadPoolExecutor.execute(() -> sendGpsData(startDTO, redisKey));
        } catch (Exception e) {
            // Failures are logged and rethrown unchanged, and the lock is released in finally.
            log.error("开始巡检失败！", e);
            throw e;
        } finally {
            // Runs on success and failure alike once the lock has been taken.
            redissonManagerService.unlock(lockKey);
        }

        // 返回信息
        return this.getTaskObjectInfo(startDTO.getTenantId(), startDTO.getLoginUserId(), taskRecordId, startDTO.getJobObjectId(), startDTO.getDistrictId(), null,
                startDTO.getCoordtype(), false);
    }

    /**
     * Sends the start point to the GPS receiver and then caches it under "GJ_LAST_POINT" +
     * redisKey. It tries up to Constants.ASYNC_EXCEPTION_RETRY_TIMES times and stops after the
     * first call that throws nothing. The point is cached even when every attempt failed, so later
     * distance work starts from this point either way.
     */
    private void sendGpsData(PatrolStartDTO startDTO, String redisKey) {
        // With the default empty server, this is just the path.
        String url = gpsSendServer + sendUrl;
        GpsDataDTO gpsData = new GpsDataDTO();
        // Hutool copies startDTO's properties of the same name, and then the coordinates are set
        // explicitly as strings.
        BeanUtil.copyProperties(startDTO, gpsData);
        // String.valueOf turns a null coordinate into the text "null".
        gpsData.setLatitude(String.valueOf(startDTO.getStartLat()));
        gpsData.setLongitude(String.valueOf(startDTO.getStartLon()));
        // For example, if the limit were 3 and the first call threw, a second call would be made,
        // and the loop would stop there if it succeeded.
        for (int i = 0; i < Constants.ASYNC_EXCEPTION_RETRY_TIMES; i++) {
            boolean ex = false;
            try {
                gpsUtils.sendData(url, gpsData);
            } catch (Exception e) {
                // Errors are swallowed. Only the success flag matters for the retry.
                ex = true;
            }
            if (!ex) {
                break;
            }
        }
        // Always written after the loop, whether or not any send succeeded.
        redisTemplate.opsForValue().set("GJ_LAST_POINT" + redisKey, gpsData);
    }

    /**
     * Lists what this staff member has in progress. Task records that are complete (YWC), in
     * approval (SPZ), ended (YJS) or stopped (ZZ) are left out by the tMap check.
     */
    @Override
    public List<RunRecordDTO> verificationRecord(String tenantId, String userId, String staffId, String coordType) {
        // The task records still open for this tenant. Only their ids are used, as the filter
        // tMap.
        List<PatrolTaskRecord> patrolTaskRecords = taskRecordMapper.selectList(Wrappers.lambdaQuery(PatrolTaskRecord.class)
                .eq(PatrolTaskRecord::getTenantId, tenantId)
                .notIn(PatrolTaskRecord::getState, Arrays.asList(TaskRecordStateEnum.YWC.getCode(), TaskRecordStateEnum.SPZ.getCode()))
                .notIn(PatrolTaskRecord::getTaskState, Arrays.asList(TaskStateEnum.YJS.getCode(), TaskStateEnum.ZZ.getCode())));
        // If ids repeat, the first record is kept.
        Map<String, PatrolTaskRecord> tMap = patrolTaskRecords.stream()
                .collect(Collectors.toMap(PatrolTaskRecord::getId, Function.identity(), (k1, k2) -> k1));

        // 查询当前人员巡查中的巡查对象
        List<PatrolTaskObject> recordIsRun = baseMapper.getRunningList(staffId, TaskObjectOverStateEnum.JXZ.getCode());
        // Rows without a set id are single objects, and rows with one are grouped into one entry
        // per set below.
        List<PatrolTaskObject> jobObjectRecordIsRun = recordIsRun.stream().filter(re -> StrUtil.isBlank(re.getJobObjectSetId())).collect(Collectors.toList());
        // Rows carrying a set id, grouped per set further down.
        List<PatrolTaskObject> jobObjectSetRecordIsRun = recordIsRun.stream().filter(re -> StrUtil.isNotBlank(re.getJobObjectSetId())).collect(Collectors.toList());

        // Details for all running rows are built once and then filtered for each entry.
        List<TaskDetailDTO> detailList = taskRecordService.getDetailList(tenantId, userId, recordIsRun, coordType);
        // Detail by task record id.
        Map<String, TaskDetailDTO> detailMap = CollStreamUtil.toIdentityMap(detailList, TaskDetailDTO::getId);
        List<RunRecordDTO> result = Lists.newArrayList();
        if (CollUtil.isNotEmpty(jobObjectRecordIsRun)) {
            // Job objects for the single-object rows. They confirm each object still resolves and
            // serve as the location fallback.
            List<PatrolJobObject> jobObjects = jobObjectMapper.getByIdsWithDeleted(CollStreamUtil.toSet(jobObjectRecordIsRun, PatrolTaskObject::getJobObjectId));
            Map<String, PatrolJobObject> jobObjectMap = CollStreamUtil.toIdentityMap(jobObjects, PatrolJobObject::getId);
            for (PatrolTaskObject dto : jobObjectRecordIsRun) {
                if (!tMap.containsKey(dto.getTaskRecordId())) {
                    continue;
                }
                RunRecordDTO temp = new RunRecordDTO();
                temp.setRecordId(dto.getTaskRecordId());
                temp.setIsOver(dto.getIsOver());
                temp.setBindObjectType(BindObjectTypeEnum.OBJECT.getKey());
                // Detail and patrol figures are added only when the job object resolves. Otherwise
                // the entry holds just the record id, status and binding type.
                if (ObjectUtil.isNotNull(dto.getJobObjectId()) && jobObjectMap.containsKey(dto.getJobObjectId())) {
                    TaskDetailDTO recordInfo = detailMap.get(dto.getTaskRecordId());
                    if (ObjectUtil.isNotNull(recordInfo)) {
                        // The detail is copied before its lists are filtered so the shared
                        // detailMap entry is left unchanged. The copy is shallow, and the lists
                        // are replaced rather than altered.
                        TaskDetailDTO tempRecordInfo = new TaskDetailDTO();
                        BeanUtil.copyProperties(recordInfo, tempRecordInfo);
                        // 过滤出当前巡查对象
                        List<TaskObjectDetailDTO> objectInfos = tempRecordInfo.getObjectInfos().stream()
                                .filter(s -> StrUtil.equals(dto.getJobObjectId(), s.getJobObjectId())).collect(Collectors.toList());
                        tempRecordInfo.setObjectInfos(objectInfos);
                        // 过滤出当前巡查对象数据
                        List<TaskObjectDataDTO> objectData = Lists.newArrayList();
                        // Each objectData element is copied before its jobObjects list is
                        // filtered, so the shared detail keeps its full list.
                        tempRecordInfo.getObjectData().forEach(od -> {
                            TaskObjectDataDTO dataDTO = new TaskObjectDataDTO();
                            BeanUtil.copyProperties(od, dataDTO);
                            // 过滤出当前巡查对象数据
                            List<TaskObjectDataDTO.JobObjectData> objectDataList = od.getJobObjects().stream()
                                    .filter(s -> StrUtil.equals(dto.getJobObjectId(), s.getId())).collect(Collectors.toList());
                            // When no entry matches, the copied data keeps its full jobObjects
                            // list rather than an empty one.
                            if (CollUtil.isNotEmpty(objectDataList)) {
                                dataDTO.setJobObjects(objectDataList);
                            }
                            objectData.add(dataDTO);
                        });
                        tempRecordInfo.setObjectData(objectData);
                        temp.setRecordInfo(tempRecordInfo);
                        // The first matching object detail supplies the id, name and location.
                        if (CollUtil.isNotEmpty(objectInfos)) {
                            TaskObjectDetailDTO detailDTO = objectInfos.get(0);
                            JobObjectInfoDTO jobInfos = new JobObjectInfoDTO();
                            jobInfos.setId(detailDTO.getJobObjectId());
                            jobInfos.setName(detailDTO.getJobObjectName());
                            jobInfos.setLoc(detailDTO.getLoc());
                            temp.setJobInfos(jobInfos);
                        } else {
                            // This is the fallback when the detail has no entry for this object.
                            // The job object comes from jobObjectMap, which the outer check
                            // guarantees holds it.
                            PatrolJobObject patrolJobObject = jobObjectMap.get(dto.getJobObjectId());
                            JobObjectInfoDTO jobInfos = new JobObjectInfoDTO();
                            jobInfos.setId(patrolJobObject.getId());
                            jobInfos.setName(patrolJobObject.getName());
                            if (ObjectUtil.isNotNull(patrolJobObject.getLoc())) {
                                GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(coordType, patrolJobObject.getLoc());
                                if (ObjectUtil.isNotNull(geometryInfoDto)) {
                                    jobInfos.setLoc(geometryInfoDto);
                                }
                            }
                            temp.setJobInfos(jobInfos);
                        }
                    }
                    // Live figures need a patrol record for this task and job object. Without one,
                    // the entry has no patrol state, duration or distance.
                    PatrolRecord patrolRecord = patrolRecordMapper.getByParam(dto.getTaskRecordId(), dto.getJobObjectId());
                    if (null != patrolRecord) {
                        // The state is taken as stored, unlike sets below, whose state is derived
                        // from all of their records.
                        temp.setPatrolRecordState(patrolRecord.getState());
                        // A missing live duration is reported as 0 and written back with no
                        // expiry. The distance written back below expires after 1 day.
                        Long durationNew = (Long) redisTemplate.opsForValue().get("GJ_DURATION" + patrolRecord.getId());
                        if (ObjectUtil.isNull(durationNew)) {
                            log.warn("Redis缓存数据不存在！key={}", "GJ_DURATION" + patrolRecord.getId());
                            durationNew = 0L;
                            redisTemplate.opsForValue().set("GJ_DURATION" + patrolRecord.getId(), durationNew);
                        }
                        temp.setDuration(durationNew);
                        // Distance uses the same key rule as duration: the patrol record id for
                        // single objects.
                        Double distanceNew = (Double) redisTemplate.opsForValue().get("GJ_DISTANCE" + patrolRecord.getId());
                        if (ObjectUtil.isNull(distanceNew)) {
                            log.warn("Redis缓存数据不存在！key={}", "GJ_DISTANCE" + patrolRecord.getId());
                            distanceNew = 0.0;
                            redisTemplate.opsForValue().set("GJ_DISTANCE" + patrolRecord.getId(), distanceNew, 1, TimeUnit.DAYS);
                        }
                        // The cached distance is in metres and is shown in kilometres to 2
                        // decimals. For example, 1534.0 becomes 1.53.
                        temp.setDistance(ObjectUtil.isNull(distanceNew) ? 0.0 : NumberUtil.div(distanceNew, Double.valueOf(1000.0), 2));
                    }
                }
                result.add(temp);
            }
        }

        if (CollUtil.isNotEmpty(jobObjectSetRecordIsRun)) {
            // The set ids of the running set rows, used to fetch the set names in one call.
            Set<String> jobObjectSetIds = CollStreamUtil.toSet(jobObjectSetRecordIsRun, PatrolTaskObject::getJobObjectSetId);
            Map<String, String> jobObjectSetMap;
            if (CollUtil.isNotEmpty(jobObjectSetIds)) {
                List<PatrolJobObjectSet> patrolJobObjectSets = jobObjectSetService.listByIds(jobObjectSetIds);
                jobObjectSetMap = CollStreamUtil.toMap(patrolJobObjectSets, PatrolJobObjectSet::getId, PatrolJobObjectSet::getName);
            } else {
                jobObjectSetMap = Maps.newHashMap();
            }
            // Running rows grouped by set id. Each group becomes one entry.
            Map<String, List<PatrolTaskObject>> jobObjectSetIdMap = CollStreamUtil.groupByKey(jobObjectSetRecordIsRun, PatrolTaskObject::getJobObjectSetId);
            jobObjectSetIdMap.forEach((jobObjectSetId, taskObjects) -> {
                // Rows are grouped only by set id, so the first row's task record id stands for
                // the whole group.
                String taskRecordId = taskObjects.get(0).getTaskRecordId();
                if (!tMap.containsKey(taskRecordId)) {
                    return;
                }
                RunRecordDTO temp = new RunRecordDTO();
                temp.setRecordId(taskRecordId);
                // The literals 1 and 2 are compared as isOver codes; a set is complete only when
                // every row is 1. getIsOver() is unboxed, so a null throws.
                long ywcCount = taskObjects.stream().filter(t -> t.getIsOver() == 1).count();
                long jxzCount = taskObjects.stream().filter(t -> t.getIsOver() == 2).count();
                // For example, isOver values 1,1 give WC; 1,2 give JXZ; 1,0 give WWC.
                if (ywcCount == taskObjects.size()) {
                    temp.setIsOver(TaskObjectOverStateEnum.WC.getCode());
                } else if (jxzCount > 0) {
                    temp.setIsOver(TaskObjectOverStateEnum.JXZ.getCode());
                } else {
                    temp.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
                }
                temp.setBindObjectType(BindObjectTypeEnum.OBJECT_SET.getKey());
                temp.setJobObjectSetId(jobObjectSetId);
                // Null when listByIds did not return the set.
                temp.setJobObjectSetName(jobObjectSetMap.get(jobObjectSetId));

                // The filtering mirrors the single-object branch, keyed by set id instead of job
                // object id.
                TaskDetailDTO recordInfo = detailMap.get(taskRecordId);
                if (ObjectUtil.isNotNull(recordInfo)) {
                    TaskDetailDTO tempRecordInfo = new TaskDetailDTO();
                    BeanUtil.copyProperties(recordInfo, tempRecordInfo);
                    // 过滤出当前巡查对象集
                    tempRecordInfo.setObjectInfos(tempRecordInfo.getObjectInfos().stream()
                            .filter(s -> StrUtil.equals(jobObjectSetId, s.getJobObjectSetId())).collect(Collectors.toList()));
                    // 过滤出当前巡查对象集数据
                    List<TaskObjectDataDTO> objectData = Lists.newArrayList();
                    tempRecordInfo.getObjectData().forEach(od -> {
                        TaskObjectDataDTO dataDTO = new TaskObjectDataDTO();
                        BeanUtil.copyProperties(od, dataDTO);
                        // 过滤出当前巡查对象集数据
                        List<TaskObjectDataDTO.JobObjectSetData> objectSetDataList = od.getJobObjectSets().stream()
                                .filter(s -> StrUtil.equals(jobObjectSetId, s.getId())).collect(Collectors.toList());
                        // When the set has data, the jobObjects list is narrowed to the ids the
                        // set lists. No match keeps the full list.
                        if (CollUtil.isNotEmpty(objectSetDataList)) {
                            dataDTO.setJobObjectSets(objectSetDataList);
                            if (CollUtil.isNotEmpty(od.getJobObjects())) {
                                // Job object ids from every matching set entry are merged into one
                                // set.
                                Set<String> jobObjectIds = objectSetDataList.stream().flatMap(osd -> osd.getJobObjectIds().stream()).collect(Collectors.toSet());
                                List<TaskObjectDataDTO.JobObjectData> jobObjectList = od.getJobObjects().stream()
                                        .filter(j -> CollUtil.contains(jobObjectIds, j.getId())).collect(Collectors.toList());
                                if (CollUtil.isNotEmpty(jobObjectList)) {
                                    dataDTO.setJobObjects(jobObjectList);
                                }
                            }
                        }
                        objectData.add(dataDTO);
                    });
                    tempRecordInfo.setObjectData(objectData);
                    temp.setRecordInfo(tempRecordInfo);
                }

                // All patrol records of this set in this task, used to derive a single state.
                List<PatrolRecord> patrolRecords = patrolRecordMapper.selectList(Wrappers.lambdaQuery(PatrolRecord.class)
                        .eq(PatrolRecord::getTenantId, tenantId)
                        .eq(PatrolRecord::getTaskRecordId, taskRecordId)
                        .eq(PatrolRecord::getJobObjectSetId, jobObjectSetId));
                if (CollUtil.isNotEmpty(patrolRecords)) {
                    // A set counts as ended (3) only when every patrol record is 3. It is paused
                    // (2) if any record is 2, and 1 otherwise. A null state throws on unboxing.
                    long yjsCount = patrolRecords.stream().filter(p -> p.getState() == 3).count();
                    long ztCount = patrolRecords.stream().filter(p -> p.getState() == 2).count();
                    // For example, states 3,3 give 3; 3,2 give 2; 1,3 give 1.
                    if (yjsCount == patrolRecords.size()) {
                        temp.setPatrolRecordState(3);
                    } else if (ztCount > 0) {
                        temp.setPatrolRecordState(2);
                    } else {
                        temp.setPatrolRecordState(1);
                    }
                    // The same key rule that start uses for object sets.
                    String redisKey = taskRecordId + jobObjectSetId;
                    Long durationNew = (Long) redisTemplate.opsForValue().get("GJ_DURATION" + redisKey);
                    if (ObjectUtil.isNull(durationNew)) {
                        log.warn("Redis缓存数据不存在！key={}", "GJ_DURATION" + redisKey);
                        durationNew = 0L;
                        redisTemplate.opsForValue().set("GJ_DURATION" + redisKey, durationNew);
                    }
                    temp.setDuration(durationNew);
                    Double distanceNew = (Double) redisTemplate.opsForValue().get("GJ_DISTANCE" + redisKey);
                    if (ObjectUtil.isNull(distanceNew)) {
                        log.warn("Redis缓存数据不存在！key={}", "GJ_DISTANCE" + redisKey);
                        distanceNew = 0.0;
                        redisTemplate.opsForValue().set("GJ_DISTANCE" + redisKey, distanceNew, 1, TimeUnit.DAYS);
                    }
                    // Kilometres to 2 decimals, as in the single-object branch.
                    temp.setDistance(ObjectUtil.isNull(distanceNew) ? 0.0 : NumberUtil.div(distanceNew, Double.valueOf(1000.0), 2));
                }
                result.add(temp);
            });
        }
        return result;
    }

    /**
     * Reports a work order through the case service, then stores the returned case id on the task
     * object identified by primaryId.
     */
    @Override
    public CaseInfoVO zhswCaseReport(ZhswWorkOrderReportDTO dto) {
        CaseInfoDTO caseInfoDTO = new CaseInfoDTO();
        // Spring copies the request's properties of the same name into the case DTO.
        BeanUtils.copyProperties(dto, caseInfoDTO);
        CaseInfoVO caseInfoVO = zhxtManagerService.caseReport(dto.getTenantId(), dto.getUserId(), caseInfoDTO);
        // 巡查对象绑定工单ID
        PatrolTaskObject taskObject = this.getById(dto.getPrimaryId());
        taskObject.setWorkOrderId(caseInfoVO.getId());
        this.updateById(taskObject);
        return caseInfoVO;
    }

    /**
     * Builds the export column list for a job class. Maintenance (YH) uses its own enum, and any
     * other class, null included, uses the patrol columns.
     */
    @Override
    public String getColumnJson(String jobClass) {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // The initial map is replaced in both branches.
        Map<String, String> map = new HashMap<>(16);
        if (PatrolBusinessJobClassEnum.YH.getKey().equals(jobClass)) {
            map = TaskObjectYHExcelColumnEnum.getMap();
        } else {
            map = TaskObjectXJExcelColumnEnum.getMap();
        }
        // The key is the header and the value is the field. Column order follows the map's
        // iteration order.
        map.forEach((k, v) -> excelColumnDTOList.add(new ExcelColumnDTO(k, v)));
        // Serialised to a JSON array of column definitions.
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Delegates to the mapper with the job class and tenant.
     */
    @Override
    public List<JobObjectTypeTreeDTO> getSmallTypeObject(String jobClass,String tenantId) {
        return baseMapper.getSmallTypeObject(jobClass,tenantId);
    }

    /**
     * Delegates to the mapper's getAllCaseInfoIds for the tenant.
     */
    @Override
    public Set<String> getPatrolWorkOrderIds(String tenantId) {
        return baseMapper.getAllCaseInfoIds(tenantId);
    }

    /**
     * Groups linked work order ids by facility. When there are none, an empty map is returned, not
     * null.
     */
    @Override
    public Map<String, List<String>> getPatrolWorkOrderMap(String tenantId, String facilityId) {
        Map<String, List<String>> res = Maps.newHashMap();
        // Only links with the flag value 1 are fetched. The result groups work order ids by
        // facility id.
        List<FacilityWorkOrderDTO> dtoList = baseMapper.getFacilityWorkOrderList(tenantId, facilityId, 1);
        if (CollUtil.isEmpty(dtoList)) {
            // The empty case is logged at error level and returns the empty map.
            log.error("基础设施关联工单列表为空");
            return res;
        }
        // groupingBy keeps the mapper's order of work orders within each facility.
        Map<String, List<FacilityWorkOrderDTO>> collect = dtoList.stream()
            .collect(Collectors.groupingBy(FacilityWorkOrderDTO::getFacilityId));
        for (Map.Entry<String, List<FacilityWorkOrderDTO>> entry : collect.entrySet()) {
            res.put(entry.getKey(),
                entry.getValue().stream().map(FacilityWorkOrderDTO::getWorkOrderId).collect(Collectors.toList()));
        }

        return res;
    }

    /**
     * Recomputes distance, duration and cover rate for ended patrol records. Without reCalc, only
     * records missing a duration or distance, and task objects missing a cover rate, are included.
     * An empty id set means every matching record.
     */
    @Override
    public Map<String, String> handleCalculateCoverRate(Set<String> patrolRecordIds, Boolean reCalc) {
        // 存储计算结果：{巡查记录ID : 覆盖率计算结果}
        Map<String, String> resultMap = Maps.newHashMap();
        // 查询巡查记录
        List<PatrolRecord> patrolRecords = patrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                .in(CollUtil.isNotEmpty(patrolRecordIds), PatrolRecord::getId, patrolRecordIds)
                .isNotNull(PatrolRecord::getOriEndTime)
                .and(BooleanUtil.isFalse(reCalc), wq -> wq
                        .isNull(PatrolRecord::getDuration)
                        .or()
                        .isNull(PatrolRecord::getDistance)
                )
        );
        // When nothing matches, resultMap stays empty.
        if (CollUtil.isNotEmpty(patrolRecords)) {
            // 区分对象集和普通对象的巡查记录
            List<PatrolRecord> patrolRecordSets = patrolRecords.stream()
                    .filter(p -> StrUtil.isNotBlank(p.getJobObjectSetId()))
                    .collect(Collectors.toList());
            // Records without a set id are single-object patrols.
            List<PatrolRecord> patrolRecordObjects = patrolRecords.stream()
                    .filter(p -> StrUtil.isBlank(p.getJobObjectSetId()))
                    .collect(Collectors.toList());
            // The records and task objects collected here are saved in two batches at the end.
            List<PatrolRecord> patrolRecordList = Lists.newArrayList();
            List<PatrolTaskObject> patrolTaskObjectList = Lists.newArrayList();

            if (CollUtil.isNotEmpty(patrolRecordSets)) {
                // Task objects are loaded by the two id sets separately. The taskRecordId +
                // jobObjectId key below picks each record's own row.
                Set<String> taskRecordIds = CollStreamUtil.toSet(patrolRecordSets, PatrolRecord::getTaskRecordId);
                Set<String> jobObjectSetIds = CollStreamUtil.toSet(patrolRecordSets, PatrolRecord::getJobObjectSetId);
                // Without reCalc, only objects lacking a cover rate are loaded, so a record whose
                // object already has one is calculated without a task object.
                List<PatrolTaskObject> patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                        .in(PatrolTaskObject::getTaskRecordId, taskRecordIds)
                        .in(PatrolTaskObject::getJobObjectSetId, jobObjectSetIds)
                        .isNull(BooleanUtil.isFalse(reCalc), PatrolTaskObject::getCoverRate)
                );
                Map<String, List<PatrolRecord>> recordMap = CollStreamUtil.groupByKey(patrolRecordSets, PatrolRecord::getJobObjectSetId);
                // Task objects are keyed by taskRecordId + jobObjectId. A duplicate key makes
                // toIdentityMap throw.
                Map<String, PatrolTaskObject> taskObjectMap = CollStreamUtil.toIdentityMap(patrolTaskObjects, o -> o.getTaskRecordId() + o.getJobObjectId());
                // Grouping by set only orders the work. Each record is handled on its own.
                recordMap.forEach((jobObjectSerId, records) -> {
                    for (PatrolRecord record : records) {
                        PatrolTaskObject taskObject = taskObjectMap.get(record.getTaskRecordId() + record.getJobObjectId());
                        // calculateGpsData returns a message that is kept as this record's result.
                        // The record and task object are saved afterwards, so its changes must be
                        // on these instances.
                        String msg = patrolRecordService.calculateGpsData(record, taskObject);
                        patrolRecordList.add(record);
                        if (ObjectUtil.isNotNull(taskObject)) {
                            patrolTaskObjectList.add(taskObject);
                        }
                        resultMap.put(record.getId(), msg);
                    }
                });
            }

            if (CollUtil.isNotEmpty(patrolRecordObjects)) {
                Set<String> taskRecordIds = CollStreamUtil.toSet(patrolRecordObjects, PatrolRecord::getTaskRecordId);
                Set<String> jobObjectIds = CollStreamUtil.toSet(patrolRecordObjects, PatrolRecord::getJobObjectId);
                // The same loading rule as for sets, by job object id instead.
                List<PatrolTaskObject> patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                        .in(PatrolTaskObject::getTaskRecordId, taskRecordIds)
                        .in(PatrolTaskObject::getJobObjectId, jobObjectIds)
                        .isNull(BooleanUtil.isFalse(reCalc), PatrolTaskObject::getCoverRate)
                );
                // Grouping by identifyId finds the parents whose sub-objects must also be loaded.
                Map<String, List<PatrolTaskObject>> patrolTaskObjectMap = CollStreamUtil.groupByKey(patrolTaskObjects,
                        PatrolTaskObject::getIdentifyId);
                // Sub-objects of grouped parents are added so calculateGpsData can find them by
                // the same key. This appends to the list being grouped, after grouping, so it is
                // safe to do during the forEach.
                patrolTaskObjectMap.forEach((identifyId, taskObjects) -> {
                    // Only groups with an identifyId have sub-objects to fetch.
                    if (StrUtil.isNotBlank(identifyId)) {
                        // 获取相关分组数据
                        List<PatrolTaskObject> patrolTaskSubObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                                .eq(PatrolTaskObject::getTaskRecordId, taskObjects.get(0).getTaskRecordId())
                                .in(PatrolTaskObject::getParentJobObjectId, CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId))
                                .eq(PatrolTaskObject::getIdentifyId, identifyId));
                        if (CollUtil.isNotEmpty(patrolTaskSubObjects)) {
                            patrolTaskObjects.addAll(patrolTaskSubObjects);
                        }
                    }
                });
                // Built after the sub-objects were appended, so records on sub-objects find their
                // rows.
                Map<String, PatrolTaskObject> taskObjectMap = CollStreamUtil.toIdentityMap(patrolTaskObjects, o -> o.getTaskRecordId() + o.getJobObjectId());
                // A record with no matching task object is still calculated and saved, and only
                // the record is updated.
                for (PatrolRecord record : patrolRecordObjects) {
                    PatrolTaskObject taskObject = taskObjectMap.get(record.getTaskRecordId() + record.getJobObjectId());
                    String msg = patrolRecordService.calculateGpsData(record, taskObject);
                    patrolRecordList.add(record);
                    if (ObjectUtil.isNotNull(taskObject)) {
                        patrolTaskObjectList.add(taskObject);
                    }
                    resultMap.put(record.getId(), msg);
                }
            }

            // Every processed record is updated in one batch.
            if (CollUtil.isNotEmpty(patrolRecordList)) {
                // 更新巡查记录
                patrolRecordService.updateBatchById(patrolRecordList);
            }
            // Only task objects that matched a record are updated.
            if (CollUtil.isNotEmpty(patrolTaskObjectList)) {
                // 更新巡查作业对象
                this.updateBatchById(patrolTaskObjectList);
            }
        }
        return resultMap;
    }

    /**
     * Same as handleCalculateCoverRate, but driven by the hasReCalc flag. The flag is cleared so
     * each record is recomputed only once.
     */
    @Override
    public void reCalculateCoverRate(Set<String> patrolRecordIds) {
        // 获取需要重新计算覆盖率的patrolRecord
        List<PatrolRecord> patrolRecords = patrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                .in(CollUtil.isNotEmpty(patrolRecordIds), PatrolRecord::getId, patrolRecordIds)
                .eq(PatrolRecord::getHasReCalc, true));
        // Only flagged records are loaded, narrowed to the given ids when any are given.
        if (CollUtil.isNotEmpty(patrolRecords)) {
            // 区分对象集和普通对象的巡查记录
            List<PatrolRecord> patrolRecordSets = patrolRecords.stream()
                    .filter(p -> StrUtil.isNotBlank(p.getJobObjectSetId()))
                    .collect(Collectors.toList());
            List<PatrolRecord> patrolRecordObjects = patrolRecords.stream()
                    .filter(p -> StrUtil.isBlank(p.getJobObjectSetId()))
                    .collect(Collectors.toList());
            List<PatrolRecord> patrolRecordList = Lists.newArrayList();
            List<PatrolTaskObject> patrolTaskObjectList = Lists.newArrayList();

            if (CollUtil.isNotEmpty(patrolRecordSets)) {
                Set<String> taskRecordIds = CollStreamUtil.toSet(patrolRecordSets, PatrolRecord::getTaskRecordId);
                Set<String> jobObjectSetIds = CollStreamUtil.toSet(patrolRecordSets, PatrolRecord::getJobObjectSetId);
                // Unlike handleCalculateCoverRate, no cover-rate filter applies, so every matching
                // task object is loaded.
                List<PatrolTaskObject> patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                        .in(PatrolTaskObject::getTaskRecordId, taskRecordIds)
                        .in(PatrolTaskObject::getJobObjectSetId, jobObjectSetIds)
                );
                Map<String, List<PatrolRecord>> recordMap = CollStreamUtil.groupByKey(patrolRecordSets, PatrolRecord::getJobObjectSetId);
                Map<String, PatrolTaskObject> taskObjectMap = CollStreamUtil.toIdentityMap(patrolTaskObjects, o -> o.getTaskRecordId() + o.getJobObjectId());
                recordMap.forEach((jobObjectSerId, records) -> {
                    for (PatrolRecord record : records) {
                        PatrolTaskObject taskObject = taskObjectMap.get(record.getTaskRecordId() + record.getJobObjectId());
                        // The returned message is not used here.
                        patrolRecordService.calculateGpsData(record, taskObject);
                        record.setHasReCalc(Boolean.FALSE);
                        patrolRecordList.add(record);
                        if (ObjectUtil.isNotNull(taskObject)) {
                            patrolTaskObjectList.add(taskObject);
                        }
                    }
                });
            }

            if (CollUtil.isNotEmpty(patrolRecordObjects)) {
                Set<String> taskRecordIds = CollStreamUtil.toSet(patrolRecordObjects, PatrolRecord::getTaskRecordId);
                Set<String> jobObjectIds = CollStreamUtil.toSet(patrolRecordObjects, PatrolRecord::getJobObjectId);
                List<PatrolTaskObject> patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                        .in(PatrolTaskObject::getTaskRecordId, taskRecordIds)
                        .in(PatrolTaskObject::getJobObjectId, jobObjectIds)
                );
                // The same sub-object expansion as in handleCalculateCoverRate.
                Map<String, List<PatrolTaskObject>> patrolTaskObjectMap = CollStreamUtil.groupByKey(patrolTaskObjects,
                        PatrolTaskObject::getIdentifyId);
                patrolTaskObjectMap.forEach((identifyId, taskObjects) -> {
                    if (StrUtil.isNotBlank(identifyId)) {
                        // 获取相关分组数据
                        List<PatrolTaskObject> patrolTaskSubObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                                .eq(PatrolTaskObject::getTaskRecordId, taskObjects.get(0).getTaskRecordId())
                                .in(PatrolTaskObject::getParentJobObjectId, CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId))
                                .eq(PatrolTaskObject::getIdentifyId, identifyId));
                        if (CollUtil.isNotEmpty(patrolTaskSubObjects)) {
                            patrolTaskObjects.addAll(patrolTaskSubObjects);
                        }
                    }
                });
                Map<String, PatrolTaskObject> taskObjectMap = CollStreamUtil.toIdentityMap(patrolTaskObjects
                        , o -> o.getTaskRecordId() + o.getJobObjectId());
                for (PatrolRecord record : patrolRecordObjects) {
                    PatrolTaskObject taskObject = taskObjectMap.get(record.getTaskRecordId() + record.getJobObjectId());
                    patrolRecordService.calculateGpsData(record, taskObject);
                    record.setHasReCalc(Boolean.FALSE);
                    patrolRecordList.add(record);
                    if (ObjectUtil.isNotNull(taskObject)) {
                        patrolTaskObjectList.add(taskObject);
                    }
                }
            }

            // All processed records, with the flag cleared, are saved in one batch.
            if (CollUtil.isNotEmpty(patrolRecordList)) {
                // 更新巡查记录
                patrolRecordService.updateBatchById(patrolRecordList);
            }
            if (CollUtil.isNotEmpty(patrolTaskObjectList)) {
                // 更新巡查作业对象
                this.updateBatchById(patrolTaskObjectList);
            }
        }
    }

    /**
     * All ids must exist or nothing is deleted. Patrol records are removed for each deleted row's
     * own task and object pair.
     */
    @Override
    public void deleteBatch(Set<String> ids) {
        List<PatrolTaskObject> patrolTaskObjects = delValid(ids);
        // 删除任务记录对象
        removeByIds(ids);

        // 删除巡查记录
        Set<String> taskRecordIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getTaskRecordId);
        // Patrol records are removed for each deleted row, using that row's own task and job
        // object pair.
        for (PatrolTaskObject taskObject : patrolTaskObjects) {
            patrolRecordService.remove(Wrappers.lambdaQuery(PatrolRecord.class)
                .eq(PatrolRecord::getTaskRecordId, taskObject.getTaskRecordId())
                .eq(PatrolRecord::getJobObjectId, taskObject.getJobObjectId())
            );
        }

        // 任务下已无巡查记录时，更新任务状态
        List<PatrolTaskRecord> patrolTaskRecords = taskRecordService.listByIds(taskRecordIds);
        // Task records by id, so the status update below does not reload them one at a time.
        Map<String, PatrolTaskRecord> taskRecordMap = CollStreamUtil.toIdentityMap(patrolTaskRecords, PatrolTaskRecord::getId);
        for (String taskRecordId : taskRecordIds) {
            // A task left with no patrol records at all is marked ended (YJS).
            long count = patrolRecordService.count(Wrappers.lambdaQuery(PatrolRecord.class)
                    .eq(PatrolRecord::getTaskRecordId, taskRecordId));
            if (count == 0) {
                PatrolTaskRecord patrolTaskRecord = taskRecordMap.get(taskRecordId);
                if (ObjectUtil.isNotNull(patrolTaskRecord)) {
                    patrolTaskRecord.setTaskState(TaskStateEnum.YJS.getCode());
                    taskRecordService.updateById(patrolTaskRecord);
                }
            }
        }
    }

    /**
     * Computes live values without saving them. An unfinished patrol is measured up to now. The
     * result is null when any argument is blank, and zeros when nothing matches.
     */
    @Override
    public Map<String, Object> getRealTimeData(String tenantId, String taskRecordId, String jobObjectId) {
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(taskRecordId) || StrUtil.isBlank(jobObjectId)) {
            return null;
        }
        // The defaults returned when no matching record or object exists.
        Map<String, Object> map = Maps.newHashMap();
        map.put("distance", 0.0);
        map.put("duration", 0.0);
        map.put("coverRate", BigDecimal.ZERO);
        List<PatrolRecord> patrolRecords = patrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class)
                .eq(PatrolRecord::getTenantId, tenantId)
                .eq(PatrolRecord::getTaskRecordId, taskRecordId)
                .eq(PatrolRecord::getJobObjectId, jobObjectId)
        );
        List<PatrolTaskObject> patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                .eq(PatrolTaskObject::getJobObjectId, jobObjectId)
        );
        // Both a patrol record and a task object must exist. Otherwise the zero defaults stand.
        if (CollUtil.isNotEmpty(patrolRecords) && CollUtil.isNotEmpty(patrolTaskObjects)) {
            // 未结束时，暂时将结束巡查时间设置为当前时间再进行计算
            PatrolRecord patrolRecord = patrolRecords.get(0);
            // The first matching rows are used when several exist.
            PatrolTaskObject taskObject = patrolTaskObjects.get(0);
            patrolRecord.setOriEndTime(ObjectUtil.defaultIfNull(patrolRecord.getOriEndTime(), LocalDateTime.now()));
            // The returned message goes into the map under "data". Distance, duration and cover
            // rate are read afterwards from these same instances.
            String result = patrolRecordService.calculateGpsData(patrolRecord, taskObject);
            // The distance is shown in kilometres to 2 decimals. Duration is returned as stored.
            map.put("distance", NumberUtil.div(ObjectUtil.defaultIfNull(patrolRecord.getDistance(), Double.valueOf(0.0)), Double.valueOf(1000.0), 2));
            // Duration falls back to 0.0 when the record has no duration after the calculation.
            map.put("duration", ObjectUtil.defaultIfNull(patrolRecord.getDuration(), 0.0D));
            map.put("coverRate", ObjectUtil.defaultIfNull(taskObject.getCoverRate(), BigDecimal.ZERO));
            map.put("data", result);
        }
        return map;
    }

    /**
     * Lists, per task object, the configs shown on it. Configs come from saved standard rows when
     * there are any, otherwise from the object's comma-separated configIds, whose names come from
     * the config table.
     */
    @Override
    public Map<String, List<PatrolConfigInfoDTO>> getMapByTaskObjectId(String tenantId, List<PatrolTaskObject> taskObjects) {
        // Empty input returns an empty map without querying.
        if (CollUtil.isEmpty(taskObjects)) {
            return Maps.newHashMap();
        }
        // Task object ids for one batched standard query.
        Set<String> taskObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getId);
        Map<String, List<PatrolConfigInfoDTO>> resultMap = Maps.newHashMap();
        // 处理标准信息
        List<PatrolTaskObjectStandard> taskObjectStandards = patrolTaskObjectStandardService.list(Wrappers.lambdaQuery(PatrolTaskObjectStandard.class)
                .eq(PatrolTaskObjectStandard::getTenantId, tenantId)
                .in(PatrolTaskObjectStandard::getTaskObjectId, taskObjectIds));
        // Standard rows grouped by the task object they belong to.
        Map<String, List<PatrolTaskObjectStandard>> taskObjectMap = CollStreamUtil.groupByKey(taskObjectStandards,
                PatrolTaskObjectStandard::getTaskObjectId);
        // 配置集合
        Set<String> configIds = taskObjects.stream().flatMap(s -> StrUtil.split(s.getConfigIds(), ",").stream()).collect(Collectors.toSet());
        // Maps config id to name. It is used only for the configIds fallback.
        Map<String, String> configMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(configIds)) {
            // The names for every config id across all objects are loaded in one batch.
            List<PatrolStandardConfig> patrolStandardConfigs = standardConfigMapper.selectBatchIds(configIds);
            configMap = CollStreamUtil.toMap(patrolStandardConfigs, PatrolStandardConfig::getId, PatrolStandardConfig::getName);
        }
        for (PatrolTaskObject taskObject : taskObjects) {
            List<PatrolTaskObjectStandard> standardList = taskObjectMap.getOrDefault(taskObject.getId(), null);

            // 处理配置项
            if (CollUtil.isNotEmpty(standardList)) {
                // One entry per config that has standard rows. Entry order follows the grouping
                // map.
                Map<String, List<PatrolTaskObjectStandard>> standardMap = CollStreamUtil.groupByKey(standardList, PatrolTaskObjectStandard::getConfigId);
                List<PatrolConfigInfoDTO> dtoList = Lists.newArrayList();
                standardMap.forEach((configId, standards) -> {
                    PatrolConfigInfoDTO dto = new PatrolConfigInfoDTO();
                    dto.setConfigId(configId);
                    // The config name is taken from the first standard row of that config.
                    dto.setConfigName(standards.get(0).getConfigName());
                    dtoList.add(dto);
                });
                resultMap.put(taskObject.getId(), dtoList);
            } else {
                // 若不存在标准信息，可以查看配置集合上是否存在配置项信息
                String objectConfigIds = taskObject.getConfigIds();
                // Objects with neither standards nor configIds get no entry in the result.
                if (StrUtil.isBlank(objectConfigIds)) {
                    continue;
                }
                List<PatrolConfigInfoDTO> dtoList = Lists.newArrayList();
                List<String> configIdList = StrUtil.split(objectConfigIds, ",");
                for (String configId : configIdList) {
                    PatrolConfigInfoDTO dto = new PatrolConfigInfoDTO();
                    dto.setConfigId(configId);
                    // A config id unknown to the config table gives a null name.
                    dto.setConfigName(configMap.get(configId));
                    dtoList.add(dto);
                }
                resultMap.put(taskObject.getId(), dtoList);
            }
        }
        return resultMap;
    }

    /**
     * Numbers GPS points by active time slice, leaving out paused periods. Each pcTimeJson entry
     * is "pause,continue". Slices run from start to the first pause, from each continue to the
     * next pause, and from the last continue to end.
     */
    @Override
    public void fillGpsSeq(PatrolRecord patrolRecord, List<RoadCoverUtil.GpsInfo> gpsInfoLs) {
        // startTime and endTime bound the first and last slices.
        LocalDateTime startTime = patrolRecord.getOriStartTime();
        LocalDateTime endTime = patrolRecord.getOriEndTime();
        String pcTimeJson = patrolRecord.getPcTimeJson();
        List<PatrolRecordTimeDTO> timeList = Lists.newArrayList();
        if (StrUtil.isNotBlank(pcTimeJson)) {
            List<String> pcTimeList = JSONUtil.toList(pcTimeJson, String.class);
            // For example, three entries (P1,C1), (P2,C2) and (P3,C3) give the slices [start,P1],
            // [C1,P2], [C2,P3] and [C3,end].
            int num = pcTimeList.size();
            for (int i = 0; i < num; i++) {
                LocalDateTime pauseTime = LocalDateTimeUtil.parse(StrUtil.split(pcTimeList.get(i), ",").get(0), "yyyy-MM-dd HH:mm:ss");
                LocalDateTime continueTime = LocalDateTimeUtil.parse(StrUtil.split(pcTimeList.get(i), ",").get(1), "yyyy-MM-dd HH:mm:ss");
                // With one pause the slices are [start, pause] and [continue, end]. For example, a
                // start at 08:00, a pause at 08:30, a continue at 08:40 and an end at 09:00 give
                // two slices.
                if (num == 1) {
                    timeList.add(new PatrolRecordTimeDTO(startTime, pauseTime));
                    timeList.add(new PatrolRecordTimeDTO(continueTime, endTime));
                    break;
                } else {
                    if (i + 1 == num) {
                        // 最后一次数据
                        timeList.add(new PatrolRecordTimeDTO(continueTime, endTime));
                        break;
                    }
                    // The next entry's pause time closes the slice that this entry's continue time
                    // opens.
                    LocalDateTime nextStartTime = LocalDateTimeUtil.parse(StrUtil.split(pcTimeList.get(i + 1), ",").get(0), "yyyy-MM-dd HH:mm:ss");
                    if (i == 0) { // 第一次数据
                        timeList.add(new PatrolRecordTimeDTO(startTime, pauseTime));
                        timeList.add(new PatrolRecordTimeDTO(continueTime, nextStartTime));
                    } else {
                        timeList.add(new PatrolRecordTimeDTO(continueTime, nextStartTime));
                    }
                }
            }
        } else {
            // Without pcTimeJson, the single pause and continue fields are used. A pause without a
            // continue yields only [start, pause].
            LocalDateTime pauseTime = patrolRecord.getPauseTime();
            LocalDateTime continueTime = patrolRecord.getContinueTime();
            if (ObjectUtil.isNull(pauseTime) && ObjectUtil.isNull(continueTime)) {
                // 巡查期间没有暂停，即全程为一个时间片段
                timeList.add(new PatrolRecordTimeDTO(startTime, endTime));
            } else {
                if (ObjectUtil.isNotNull(pauseTime)) {
                    timeList.add(new PatrolRecordTimeDTO(startTime, pauseTime));
                }
                if (ObjectUtil.isNotNull(continueTime)) {
                    timeList.add(new PatrolRecordTimeDTO(continueTime, endTime));
                }
            }
        }
        // 填充轨迹序号
        if (CollUtil.isNotEmpty(timeList)) {
            // c rises only for slices that contain points, so sequence numbers have no gaps.
            // Bounds are inclusive, so a point on a shared boundary takes the later slice's
            // number.
            for (int i = 0, c = 0; i < timeList.size(); i++) {
                // PatrolRecordTimeDTO is reused for slices: pauseTime holds the slice start and
                // continueTime holds its end.
                LocalDateTime pauseTime = timeList.get(i).getPauseTime();
                LocalDateTime continueTime = timeList.get(i).getContinueTime();
                // Counting first means an empty slice does not use up a sequence number.
                long count = gpsInfoLs.stream()
                        .filter(gps -> !DateUtil.toLocalDateTime(gps.getTime()).isBefore(pauseTime) && !DateUtil.toLocalDateTime(gps.getTime()).isAfter(continueTime)).count();
                if (count > 0) {
                    // A copy of c, because the lambda needs an effectively final value.
                    int finalC = c;
                    gpsInfoLs.stream().filter(gps -> !DateUtil.toLocalDateTime(gps.getTime()).isBefore(pauseTime) && !DateUtil.toLocalDateTime(gps.getTime()).isAfter(continueTime))
                            .forEach(gps -> gps.setSeq(finalC));
                    // For example, slices with points, with none and with points give the sequence
                    // numbers 0 and 1.
                    c++;
                }
            }
        } else {
            // No slices means every point is in sequence 0.
            gpsInfoLs.forEach(gps -> gps.setSeq(0));
        }
    }

    /**
     * Returns two entries for the given facility, patrol first and maintenance second.
     */
    @Override
    public List<TaskObjectRecordDTO> getLatestPatrolRecord(String tenantId, String facilityId) {
        List<TaskObjectRecordDTO> resultList = Lists.newArrayList();
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        search.setTenantId(tenantId);
        search.setFacilityId(facilityId);
        search.setIsOver(1);
        // The first page of size 1, sorted by overTime descending, gives the most recent completed
        // record of each class.
        PageRequest pageRequest = PageRequest.of(0, 1, Sort.by(Sort.Order.desc("overTime")));

        // 巡查
        search.setJobClass(PatrolBusinessJobClassEnum.XJ.getKey());
        // The same search object serves both calls. Only jobClass changes before the second one.
        this.searchRecord(pageRequest, search, resultList);

        // 养护
        search.setJobClass(PatrolBusinessJobClassEnum.YH.getKey());
        this.searchRecord(pageRequest, search, resultList);

        return resultList;
    }

    /**
     * Lists the objects of one object or set in a task, grouped by small type: the top-level group
     * first, then one group per sub-object type.
     */
    @Override
    public List<TaskObjectListDTO> getTaskObjectList(String tenantId, String taskRecordId, String objectId) {
        Assert.hasText(tenantId, "租户ID不能为空");
        Assert.hasText(taskRecordId, "任务ID不能为空");
        Assert.hasText(objectId, "对象(集)ID不能为空");
        // The task's bindObjectType decides whether objectId names a set or a single object.
        PatrolTaskRecord taskRecord = taskRecordService.getById(taskRecordId);
        Assert.notNull(taskRecord, "无效的任务，taskRecordId=" + taskRecordId);
        String bindObjectType = taskRecord.getBindObjectType();
        QueryWrapper<PatrolTaskObject> queryWrapper = Wrappers.query();
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId);
        // For object sets only rows with no parent small type are the set's top-level objects.
        // Their sub-objects are fetched separately.
        if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), bindObjectType)) {
            queryWrapper.lambda().eq(PatrolTaskObject::getJobObjectSetId, objectId);
            queryWrapper.lambda().isNull(PatrolTaskObject::getParentJobObjectSmallType);
        } else {
            queryWrapper.lambda().eq(PatrolTaskObject::getJobObjectId, objectId);
        }
        // No rows returns an empty list without further lookups.
        List<PatrolTaskObject> patrolTaskObjects = list(queryWrapper);
        if (CollUtil.isEmpty(patrolTaskObjects)) {
            return Lists.newArrayList();
        }
        // The ids of the top-level objects, used both as the sub-object parent filter and for the
        // name lookup.
        Set<String> parentJobObjectIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId);
        // The type and identifyId of the first row are used for the whole group.
        String jobObjectSmallType = patrolTaskObjects.get(0).getJobObjectSmallType();
        String identifyId = patrolTaskObjects.get(0).getIdentifyId();
        // 获取相关分组数据
        List<PatrolTaskObject> patrolTaskSubObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                .in(PatrolTaskObject::getParentJobObjectId, parentJobObjectIds)
                .eq(PatrolTaskObject::getIdentifyId, identifyId));
        // The map is keyed by type id with the type name as value.
        Map<String, String> jobObjectTypeMap = jobObjectTypeService.getNameMap(null, tenantId);
        // Top-level and sub-object ids together, so all names load in one listByIds call.
        Set<String> jobObjectIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(parentJobObjectIds)) {
            jobObjectIds.addAll(parentJobObjectIds);
        }
        Set<String> subObjectIds = CollStreamUtil.toSet(patrolTaskSubObjects, PatrolTaskObject::getJobObjectId);
        if (CollUtil.isNotEmpty(subObjectIds)) {
            jobObjectIds.addAll(subObjectIds);
        }
        Map<String, String> jobObjectMap;
        if (CollUtil.isNotEmpty(jobObjectIds)) {
            List<PatrolJobObject> patrolJobObjects = jobObjectService.listByIds(jobObjectIds);
            jobObjectMap = CollStreamUtil.toMap(patrolJobObjects
                    , PatrolJobObject::getId
                    , PatrolJobObject::getName);
        } else {
            jobObjectMap = Maps.newHashMap();
        }
        List<TaskObjectListDTO> resultList = Lists.newArrayList();
        if (CollUtil.isNotEmpty(patrolTaskObjects)) {
            // The top-level group takes the first row's small type as its type.
            TaskObjectListDTO dto = new TaskObjectListDTO();
            dto.setJobObjectTypeId(jobObjectSmallType);
            dto.setJobObjectTypeName(jobObjectTypeMap.get(jobObjectSmallType));
            List<TaskObjectListDTO.JobObjectDTO> jobObjects = Lists.newArrayList();
            for (PatrolTaskObject taskObject : patrolTaskObjects) {
                TaskObjectListDTO.JobObjectDTO jobObjectDTO = new TaskObjectListDTO.JobObjectDTO();
                jobObjectDTO.setId(taskObject.getJobObjectId());
                jobObjectDTO.setName(jobObjectMap.get(taskObject.getJobObjectId()));
                jobObjectDTO.setSubmitted(taskObject.getSubmitted());
                jobObjectDTO.setIsStag(taskObject.getIsStag());
                jobObjects.add(jobObjectDTO);
            }
            dto.setJobObjects(jobObjects);
            resultList.add(dto);
        }
        if (CollUtil.isNotEmpty(patrolTaskSubObjects)) {
            // Sub-objects form one group per small type, named from jobObjectTypeMap.
            Map<String, List<PatrolTaskObject>> subTaskObjectMap = CollStreamUtil.groupByKey(patrolTaskSubObjects, PatrolTaskObject::getJobObjectSmallType);
            subTaskObjectMap.forEach((jobObjectTypeId, taskObjects) -> {
                if (CollUtil.isNotEmpty(taskObjects)) {
                    TaskObjectListDTO dto = new TaskObjectListDTO();
                    dto.setJobObjectTypeId(jobObjectTypeId);
                    dto.setJobObjectTypeName(jobObjectTypeMap.get(jobObjectTypeId));
                    List<TaskObjectListDTO.JobObjectDTO> jobObjects = Lists.newArrayList();
                    for (PatrolTaskObject patrolTaskSubObject : taskObjects) {
                        TaskObjectListDTO.JobObjectDTO jobObjectDTO = new TaskObjectListDTO.JobObjectDTO();
                        jobObjectDTO.setId(patrolTaskSubObject.getJobObjectId());
                        jobObjectDTO.setName(jobObjectMap.get(patrolTaskSubObject.getJobObjectId()));
                        jobObjectDTO.setSubmitted(patrolTaskSubObject.getSubmitted());
                        jobObjectDTO.setIsStag(patrolTaskSubObject.getIsStag());
                        jobObjects.add(jobObjectDTO);
                    }
                    dto.setJobObjects(jobObjects);
                    resultList.add(dto);
                }
            });
        }
        return resultList;
    }

    /**
     * Builds lighter details for several objects of one task: forms, standards and status labels,
     * without job object, patrol record or work order data.
     */
    @Override
    public List<TaskObjectDetailDTO> getTaskObjectInfoList(String tenantId, String userId, String taskRecordId,
                                                           Set<String> jobObjectIds, String coordType) {
        // A blank task id or an empty id set returns an empty list without querying.
        if (StrUtil.isBlank(taskRecordId) || CollUtil.isEmpty(jobObjectIds)) {
            return Lists.newArrayList();
        }

        PatrolTaskRecord record = taskRecordService.getById(taskRecordId);
        List<PatrolTaskObject> patrolTaskObjects = list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, tenantId)
                .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                .in(PatrolTaskObject::getJobObjectId, jobObjectIds));
        // No matching rows fails with IllegalArgumentException.
        Assert.notEmpty(patrolTaskObjects, "巡检记录不存在");

        // 处理自定义表单信息
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(tenantId);
        Map<String, List<PatrolTaskObjectForm>> patrolTaskObjectFormMap = taskObjectFormService.getMapByTaskObjectId(tenantId,
                CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getId));

        List<TaskObjectDetailDTO> resultList = Lists.newArrayList();
        for (PatrolTaskObject patrolTaskObject : patrolTaskObjects) {
            TaskObjectDetailDTO result = new TaskObjectDetailDTO();
            // Hutool copies the entity's properties of the same name into the detail.
            BeanUtil.copyProperties(patrolTaskObject, result);
            List<CustomFormInfoDTO> customFormInfos = Lists.newArrayList();
            if (patrolTaskObjectFormMap.containsKey(patrolTaskObject.getId())) {
                List<PatrolTaskObjectForm> patrolTaskObjectForms = patrolTaskObjectFormMap.get(patrolTaskObject.getId());
                for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                    if (cMap.containsKey(patrolTaskObjectForm.getCustomId())) {
                        CustomFormInfoDTO dto = new CustomFormInfoDTO();
                        dto.setId(patrolTaskObjectForm.getId());
                        dto.setFormId(patrolTaskObjectForm.getCustomId());
                        dto.setFormName(patrolTaskObjectForm.getCustomName());
                        // form json
                        dto.setFormJson(cMap.get(patrolTaskObjectForm.getCustomId()).getFormJson());
                        // data json
                        dto.setDataJson(patrolTaskObjectForm.getDataJson());
                        dto.setCreateTime(patrolTaskObjectForm.getCreateTime());
                        customFormInfos.add(dto);
                    }
                }
                result.setCustomForms(customFormInfos);
            }

            // 处理标准数据
            if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), record.getBindObjectType())) {
                // 获取对象集的标准信息
                List<PatrolStandardInfoDTO> standardObjectSetInfoList = standardConfigService.getStandardObjectSetInfoList(tenantId, patrolTaskObject);
                if (CollUtil.isNotEmpty(standardObjectSetInfoList)) {
                    result.setStandardInfos(standardObjectSetInfoList);
                }
            } else {
                // 处理标准数据
                List<PatrolStandardInfoDTO> standardInfoList = standardConfigService.getStandardInfoList(tenantId, patrolTaskObject);
                if (CollUtil.isNotEmpty(standardInfoList)) {
                    result.setStandardInfos(standardInfoList);
                }
            }

            // Here the job class comes only from the task record's business type. There is no
            // fallback supplied by the caller.
            String jobClass = null;
            if (ObjectUtil.isNotNull(record) && StrUtil.isNotBlank(record.getBusinessTypeId())) {
                PatrolBusinessType businessType = businessTypeService.getById(record.getBusinessTypeId());
                jobClass = ObjectUtil.isNotNull(businessType) ? businessType.getJobClass() : jobClass;
            }
            // The generic label is set first and replaced only for XJ or YH with a known isOver.
            result.setIsOverName(TaskObjectOverStateEnum.findValueByKey(result.getIsOver()));
            if (Objects.nonNull(jobClass)) {
                if (Objects.nonNull(result.getIsOver())) {
                    if (jobClass.equals(PatrolBusinessJobClassEnum.XJ.getKey())) {
                        result.setIsOverName(TaskObjectOverStatusPatrolEnum.findValueByKey(result.getIsOver()));
                    } else if (jobClass.equals(PatrolBusinessJobClassEnum.YH.getKey())) {
                        result.setIsOverName(TaskObjectOverStatusMaintainEnum.findValueByKey(result.getIsOver()));
                    }
                }
            }
            result.setJobClass(jobClass);
            result.setJobClassName(PatrolBusinessJobClassEnum.getValueByKey(jobClass));

            resultList.add(result);
        }
        return resultList;
    }


    /**
     * Adds exactly one entry for the class. The time and ids are left empty when there is no
     * matching record.
     */
    private void searchRecord(PageRequest pageRequest, TaskRecordPageSearch search,
                              List<TaskObjectRecordDTO> resultList) {
        // Reads a single row of the page, and only its over time and ids are used.
        IPage<TaskObjectPageDTO> page = baseMapper.getPage(PageUtils.transferPage(pageRequest), search);
        // Created on every call, so each class yields one entry.
        TaskObjectRecordDTO dto = new TaskObjectRecordDTO();
        dto.setJobClass(search.getJobClass());
        dto.setJobClassName(PatrolBusinessJobClassEnum.getValueByKey(search.getJobClass()));
        if (CollUtil.isNotEmpty(page.getRecords())) {
            TaskObjectPageDTO taskObjectPageDTO = page.getRecords().get(0);
            if (ObjectUtil.isNotNull(taskObjectPageDTO)) {
                dto.setLatestOverTime(taskObjectPageDTO.getOverTime());
                dto.setTaskRecordId(taskObjectPageDTO.getTaskRecordId());
                dto.setJobObjectId(taskObjectPageDTO.getJobObjectId());
            }
        }
        resultList.add(dto);
    }

    /**
     * Loads the rows to delete and checks that every id exists.
     */
    private List<PatrolTaskObject> delValid(Set<String> ids) {
        Assert.notEmpty(ids, "ID集合不能为空");
        // Loads all rows in one query by primary key.
        List<PatrolTaskObject> existList = listByIds(ids);
        // A size mismatch means some id was not found. This relies on ids being a set, so
        // duplicates cannot inflate the count.
        Assert.isTrue(ids.size() == existList.size(), "存在无效的ID，请刷新页面并重试");
        return existList;
    }
}
