/*
 * Computes the patrol dashboard figures: task counts by state, business type and organization,
 * per-road object completion, an overall task summary with period comparisons and a staff ranking,
 * live positions of in-progress patrols, and one user's task counts. Each public method reads raw
 * rows from the task record mapper, adds remote facility, organization, staff and case data, and
 * folds the result into DTOs in memory. Road grouping and road filtering share getRoadMap, which
 * resolves patrol objects to road facilities through the facility service. Rankings share
 * processOrder and ratios share getRate. Public methods run in the class-level read-only
 * transaction, and no state is kept between calls beyond the injected services and the two
 * configured road settings.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.statistic;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.SimpleStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanBaseQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanObjectRoadQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskBusinessTypeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskOrgQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskStateQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.JobObjectJcssDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanRealtimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsCompleteDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsNumDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsTaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsTaskObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanTaskObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanUserStatisticsDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTypeEnum;
import com.valdanix.zhsw.xcgl.manager.ZhxtManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.KanbanService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 看板实现
 */
@Slf4j
@Transactional(readOnly = true)
@Service
public class KanbanServiceImpl implements KanbanService {

    /**
     * 基础设施扩展数据中道路ID的键
     */
    @Value("${kanban.roadKey:roadId}")
    private String ROAD_KEY;

    /**
     * 道路的设施类型编码
     */
    @Value("${kanban.roadTypeCode:road}")
    private String ROAD_TYPE_CODE;


    /**
     * Source of every statistics query. Several methods treat its rows as possibly repeating one
     * task record, so they deduplicate by record id before counting tasks.
     */
    @Autowired
    private PatrolTaskRecordMapper patrolTaskRecordMapper;

    /**
     * Used only by getRoadMap to link patrol objects to a facility id and a facility type id.
     */
    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;

    @Autowired
    private PatrolBusinessTypeService businessTypeService;

    @Resource
    private PatrolTaskConfigService taskConfigService;

    @Resource
    private PatrolRecordService patrolRecordService;

    @Resource
    private PatrolTaskObjectService patrolTaskObjectService;

    /**
     * Facility service. getRoadMap queries it for facility type codes, for facilities carrying a
     * road id in their extension data, and for the road facilities themselves.
     */
    @Autowired
    private IJcssService jcssService;

    /**
     * Supplies organization names for taskOrg, staff names for the ranking in taskStatistics, and
     * simple staff names for realtime.
     */
    @Autowired
    private IUmsService umsService;

    /**
     * Used only to list the cases reported against the task-object tags built in taskStatistics.
     */
    @Autowired
    private ZhxtManagerService zhxtManagerService;

    @Override
    public List<KanbanStatisticsNumDTO> taskState(KanbanTaskStateQueryDTO query) {
        // The mapper returns one count per state, with the state code held as a string id.
        // Integer.valueOf turns it back into a code so the enum label can become the display name;
        // a non-numeric id would throw NumberFormatException.
        List<KanbanStatisticsNumDTO> ls = patrolTaskRecordMapper.statisticsTaskStateNum(query);
        ls.forEach(v -> v.setName(TaskRecordStateEnum.findValueByKey(Integer.valueOf(v.getId()))));
        return ls;
    }

    /**
     * Counts distinct tasks per business type. When a road id is given, only tasks with at least
     * one object on that road are counted. The result comes from a HashMap, so its order is not
     * defined.
     */
    @Override
    public List<KanbanStatisticsNumDTO> taskBusinessType(KanbanTaskBusinessTypeQueryDTO query) {
        List<KanbanStatisticsTaskObjectDTO> ls = patrolTaskRecordMapper.statisticsTaskObject(query);
        Map<String, KanbanStatisticsNumDTO> map = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(ls)) {
            // 过滤道路
            boolean filterRoad = StringUtils.isNotBlank(query.getRoadId());
            // 道路对应的对象id列表
            if (filterRoad) {
                // objIds is a comma-separated list on each row. It is split into a set stored on
                // the row so the filter below can reuse it, and it is also gathered across all
                // rows so that getRoadMap runs only once.
                Set<String> objectIds = Sets.newHashSet();
                for (KanbanStatisticsTaskObjectDTO v : ls) {
                    if (StringUtils.isNotBlank(v.getObjIds())) {
                        v.setObjectIds(Sets.newHashSet(v.getObjIds().split(",")));
                        objectIds.addAll(v.getObjectIds());
                    }
                }
                // 对象对应的道路信息
                Map<String, FacilityDTO> objectRoadMap = getRoadMap(query.getTenantId(), objectIds);
                // 过滤
                ls = ls.stream().filter(v -> {
                    // Rows with blank objIds never received an object set, so they are dropped
                    // whenever a road is requested.
                    if (CollectionUtils.isEmpty(v.getObjectIds())) {
                        return false;
                    }
                    boolean flag = false;
                    FacilityDTO road = null;
                    // A row is kept if any one of its objects resolves to the requested road;
                    // objects with no resolvable road are ignored. Example: objects {a, b}, where
                    // a maps to road R1 and b has no road, are kept for roadId R1 and dropped for
                    // R2.
                    for (String objectId : v.getObjectIds()) {
                        road = objectRoadMap.get(objectId);
                        if (road!= null && Objects.equals(road.getId(), query.getRoadId())) {
                            flag = true;
                            break;
                        }
                    }
                    return flag;
                }).collect(Collectors.toList());
            }
            // 业务类型
            Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
            KanbanStatisticsNumDTO dto = null;
            Set<String> taskIds = Sets.newHashSet();
            for (KanbanStatisticsTaskObjectDTO v : ls) {
                // 过滤掉重复的任务
                if (taskIds.contains(v.getRecordId()) || typeMap.get(v.getBusinessTypeId()) == null) {
                    continue;
                }
                // The duplicate check and the unknown-type check share one condition, and both run
                // before the id is recorded. A row skipped only for an unknown business type
                // therefore does not mark its task, and a later row of the same task with a known
                // type can still count it.
                taskIds.add(v.getRecordId());
                dto = map.get(v.getBusinessTypeId());
                if (dto == null) {
                    dto = new KanbanStatisticsNumDTO();
                    dto.setId(v.getBusinessTypeId());
                    dto.setName(typeMap.get(v.getBusinessTypeId()).getName());
                    dto.setNum(0);
                    map.put(v.getBusinessTypeId(), dto);
                }
                // Each business type starts at zero when first met and grows by one per distinct
                // task. Example: three rows for tasks t1, t1 and t2, all of type X, give X = 2.
                dto.setNum(dto.getNum() + 1);
            }
        }
        return Lists.newArrayList(map.values());
    }

    /**
     * Sums each object's num, onTimeNum and totalNum into its road, leaves out objects with no
     * resolvable road, then lets processOrder derive rates and sort. Example: object a (num 2,
     * onTime 1, total 3) and object b (num 1, onTime 1, total 1) on the same road give num 3,
     * onTime 2, total 4, and rate 0.50.
     */
    @Override
    public List<KanbanStatisticsCompleteDTO> objectRoad(KanbanObjectRoadQueryDTO query) {
        List<KanbanStatisticsObjectDTO> ls = patrolTaskRecordMapper.statisticsObject(query);
        Map<String, KanbanStatisticsCompleteDTO> map = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(ls)) {
            // 对象对应的道路信息
            Set<String> objectIds = ls.stream().map(KanbanStatisticsObjectDTO::getObjId).collect(Collectors.toSet());
            Map<String, FacilityDTO> objectRoadMap = getRoadMap(query.getTenantId(), objectIds);
            // 数据统计
            FacilityDTO road;
            KanbanStatisticsCompleteDTO dto = null;
            for (KanbanStatisticsObjectDTO v : ls) {
                // Several objects can share a road, so the road's DTO is created on first sight
                // and accumulated afterwards.
                road = objectRoadMap.get(v.getObjId());
                if (road != null) {
                    dto = map.get(road.getId());
                    if (dto == null) {
                        dto = new KanbanStatisticsCompleteDTO();
                        dto.setId(road.getId());
                        dto.setName(road.getName());
                        dto.setNum(0);
                        dto.setOnTimeNum(0);
                        dto.setTotalNum(0);
                        map.put(road.getId(), dto);
                    }
                    dto.setNum(v.getNum() + dto.getNum());
                    dto.setOnTimeNum(v.getOnTimeNum() + dto.getOnTimeNum());
                    dto.setTotalNum(v.getTotalNum() + dto.getTotalNum());
                }
            }
        }
        // Order and direction come straight from the query; when they are null, processOrder falls
        // back to sorting by rate, descending.
        return processOrder(map, query.getOrder(), query.getAsc());
    }

    /**
     * 获取巡检对象对应的道路，找不到道路的对象不在结果中
     * @param tenantId
     * @param objectIds
     * @return
     */
    private Map<String, FacilityDTO> getRoadMap(String tenantId, Collection<String> objectIds) {
        // The map is never null. Callers read a missing key as "no road", and every object that
        // fails any lookup step below is simply absent.
        Map<String, FacilityDTO> objectRoadMap = Maps.newHashMap();
        // 任务对象对应的基础设施ID
        List<JobObjectJcssDTO> jobObjectJcssDTOList = patrolJobObjectMapper.getJcssInfo(objectIds);
        // With no facility links from the mapper, the result stays empty and only an error is
        // logged.
        if (CollectionUtils.isNotEmpty(jobObjectJcssDTOList)) {
            // 巡检对象ID -> 基础设施信息
            Map<String, JobObjectJcssDTO> objMap = Maps.newHashMap();
            // 资产类型ID -> 基础设施ID
            Map<String, Set<String>> typeGroupMap = jobObjectJcssDTOList.stream().peek(v -> objMap.put(v.getJobObjectId(), v))
                    .collect(Collectors.groupingBy(JobObjectJcssDTO::getFacilityTypeId,
                            Collectors.mapping(JobObjectJcssDTO::getFacilityId, Collectors.toSet())));
            // 资产类型ID -> 设施类型编码
            FacilityTypeSearchDTO parameter = new FacilityTypeSearchDTO();
            parameter.setIds(typeGroupMap.keySet());
            // A single call resolves the codes for all facility types at once. Types whose code is
            // missing or blank are skipped in the loop below, so their facilities never get a
            // road.
            Map<String, String> typeMap = jcssService.getFacilityTypeList(tenantId, parameter).stream().collect(Collectors.toMap(FacilityTypeDTO::getId, FacilityTypeDTO::getCode));
            // 基础设施ID -> 道路ID
            Map<String, String> allRoadIdMap = Maps.newHashMap();
            // One search DTO is reused throughout. Each loop pass overwrites its ids and type
            // code, and after the loop it is pointed at the road ids with the road type code, so
            // the order of these setters matters.
            FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
            typeGroupMap.forEach((typeId, facilityIds) -> {
                String typeCode = typeMap.get(typeId);
                if (StringUtils.isNotBlank(typeCode)) {
                    //是基础设施
                    facilitySearchDTO.setIds(facilityIds);
                    facilitySearchDTO.setTypeCode(typeCode);
                    // The road id is read from the facility's dataJson under ROAD_KEY and cast to
                    // String. Facilities with no dataJson or a blank entry are dropped, so objects
                    // linked to them get no road.
                    Map<String, String> roadIdMap = jcssService.getList(tenantId, facilitySearchDTO).stream()
                            .filter(v -> v.getDataJson() != null && StringUtils.isNotBlank((String) v.getDataJson().get(ROAD_KEY)))
                            .collect(Collectors.toMap(FacilityDTO::getId, v -> (String) v.getDataJson().get(ROAD_KEY)));
                    // putAll replaces existing keys, so a facility id met under a later type
                    // overwrites the entry from an earlier one.
                    allRoadIdMap.putAll(roadIdMap);
                }
            });
            // 获取道路数据
            if (allRoadIdMap.isEmpty()) {
                log.error("未找到基础设施对应的道路");
            } else {
                facilitySearchDTO.setTypeCode(ROAD_TYPE_CODE);
                // Several facilities can point to the same road, so the values view may repeat
                // ids; the road query receives it as is.
                facilitySearchDTO.setIds(allRoadIdMap.values());
                // 道路ID -> 道路
                Map<String, FacilityDTO> roadMap = jcssService.getList(tenantId, facilitySearchDTO).stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
                // 巡检对象ID -> 道路
                JobObjectJcssDTO jobObjectJcssDTO = null;
                String roadId = null;
                FacilityDTO road = null;
                // The loop walks the requested ids rather than the mapper rows, so only requested
                // objects can appear. Trace: object o1 links to facility f1, f1's dataJson gives
                // road id r1, and r1 is returned as a road-type facility, so o1 maps to r1. If any
                // link is missing, o1 is left out.
                for (String objectId : objectIds) {
                    jobObjectJcssDTO = objMap.get(objectId);
                    if (jobObjectJcssDTO != null) {
                        roadId = allRoadIdMap.get(jobObjectJcssDTO.getFacilityId());
                        if (StringUtils.isNotBlank(roadId)) {
                            road = roadMap.get(roadId);
                            if (road != null) {
                                objectRoadMap.put(objectId, road);
                            }
                        }
                    }
                }
            }
        } else {
            log.error("未找到巡检对象对应的基础设施");
        }
        return objectRoadMap;
    }

    /**
     * Applies the same road filter as taskBusinessType, then counts distinct tasks per
     * organization. Example: an organization with 4 tasks, 3 of them completed and 1 of those
     * overdue, ends with total 4, num 3 and onTime 2, which processOrder turns into a rate of
     * 0.50.
     */
    @Override
    public List<KanbanStatisticsCompleteDTO> taskOrg(KanbanTaskOrgQueryDTO query) {
        List<KanbanStatisticsTaskObjectDTO> ls = patrolTaskRecordMapper.statisticsTaskObject(query);
        Map<String, KanbanStatisticsCompleteDTO> map = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(ls)) {
            // 过滤道路
            boolean filterRoad = StringUtils.isNotBlank(query.getRoadId());
            // 道路对应的对象id列表
            if (filterRoad) {
                Set<String> objectIds = Sets.newHashSet();
                for (KanbanStatisticsTaskObjectDTO v : ls) {
                    if (StringUtils.isNotBlank(v.getObjIds())) {
                        v.setObjectIds(Sets.newHashSet(v.getObjIds().split(",")));
                        objectIds.addAll(v.getObjectIds());
                    }
                }
                // 对象对应的道路信息
                Map<String, FacilityDTO> objectRoadMap = getRoadMap(query.getTenantId(), objectIds);
                // 过滤
                ls = ls.stream().filter(v -> {
                    if (CollectionUtils.isEmpty(v.getObjectIds())) {
                        return false;
                    }
                    boolean flag = false;
                    FacilityDTO road = null;
                    for (String objectId : v.getObjectIds()) {
                        road = objectRoadMap.get(objectId);
                        if (road!= null && Objects.equals(road.getId(), query.getRoadId())) {
                            flag = true;
                            break;
                        }
                    }
                    return flag;
                }).collect(Collectors.toList());
            }
            // 单位信息
            Map<String, String> orgNameMap = umsService.findOrgList(query.getTenantId()).stream()
                    .collect(Collectors.toMap(DeptOrgDetailDTO::getId, DeptOrgDetailDTO::getName));
            // Organization names come from the tenant's full organization list. An organization id
            // not in that list still gets a row, with a null name.
            KanbanStatisticsCompleteDTO dto = null;
            Set<String> taskIds = Sets.newHashSet();
            for (KanbanStatisticsTaskObjectDTO v : ls) {
                // 过滤掉重复的任务
                if (taskIds.contains(v.getRecordId())) {
                    continue;
                }
                taskIds.add(v.getRecordId());
                dto = map.get(v.getOrgId());
                if (dto == null) {
                    dto = new KanbanStatisticsCompleteDTO();
                    dto.setId(v.getOrgId());
                    dto.setName(orgNameMap.get(v.getOrgId()));
                    dto.setNum(0);
                    dto.setOnTimeNum(0);
                    dto.setTotalNum(0);
                    map.put(v.getOrgId(), dto);
                }
                // totalNum counts every distinct task, finished or not, and becomes the divisor of
                // the rate in processOrder.
                dto.setTotalNum(dto.getTotalNum() + 1);
                if (Objects.equals(v.getState(), TaskRecordStateEnum.YWC.getCode())) {
                    // 已完成任务
                    if (BooleanUtils.isTrue(v.getOverState())) {
                        // 超时完成
                        dto.setNum(dto.getNum() + 1);
                    } else {
                        // 按时完成
                        dto.setNum(dto.getNum() + 1);
                        // Both branches count the completion, but only the on-time branch adds to
                        // onTimeNum, so num minus onTimeNum is the number of overdue completions.
                        dto.setOnTimeNum(dto.getOnTimeNum() + 1);
                    }
                }
            }
        }
        return processOrder(map, query.getOrder(), query.getAsc());
    }

    /**
     * Builds the overall summary in one pass over task-object rows: task totals, on-time,
     * unfinished and invalid counts, counts by task type and business type, per-staff counters and
     * average patrol duration. Period comparisons, case counts and a staff ranking are added
     * afterwards.
     */
    @Override
    public KanbanStatisticsTaskDTO taskStatistics(KanbanBaseQueryDTO query) {
        List<KanbanTaskObjectDTO> ls = patrolTaskRecordMapper.getTaskObject(query);
        KanbanStatisticsTaskDTO dto = new KanbanStatisticsTaskDTO();
        dto.setTypeMap(Maps.newHashMap());
        dto.setBusinessTypeMap(Maps.newHashMap());
        // taskIds makes the per-task counters grow once per record id even when rows repeat a
        // task. The per-row work outside that guard (tags, object counts, durations) runs for
        // every kept row.
        Set<String> taskIds = Sets.newHashSet();
        Map<String, Integer> businessTypeMap = Maps.newHashMap();
        Map<String, Integer> userTaskMap = Maps.newHashMap();
        Map<String, Integer> userOnTimeTaskMap = Maps.newHashMap();
        Map<String, Integer> userFinishTaskMap = Maps.newHashMap();
        Map<String, Integer> userObjectMap = Maps.newHashMap();
        // 标签生成
        Set<String> businessIds = Sets.newHashSet();
        // With no rows, the counters keep the DTO's own defaults and avgMin is not set here. The
        // comparisons, the rate and the ranking below still run.
        if (CollectionUtils.isNotEmpty(ls)) {
            // 获取所有的方案
            Map<String, PatrolTaskConfig> taskConfigMap = taskConfigService.getTaskConfigMap();
            // 所有任务ID
            Set<String> allTaskIds = ls.stream().map(KanbanTaskObjectDTO::getRecordId).collect(Collectors.toSet());
            // 巡检记录
            Map<String, PatrolRecord> patrolRecordMap = patrolRecordService.list(new LambdaQueryWrapper<PatrolRecord>()
                            .eq(PatrolRecord::getTenantId, query.getTenantId())
                            .in(PatrolRecord::getTaskRecordId, allTaskIds))
                    .stream().collect(Collectors.toMap(v -> v.getTaskRecordId() + "-" + v.getJobObjectId(), Function.identity(), (o1, o2) -> o2));
            // 临时变量
            PatrolTaskConfig patrolTaskConfig = null;
            // Patrol records are keyed as "taskRecordId-jobObjectId". When several records share a
            // key, the later one in the list wins, so each task-object pair contributes at most
            // one duration.
            PatrolRecord patrolRecord = null;
            boolean finish, onTime;
            long time = 0;
            int finishNum = 0;
            // Rows whose task config is missing are skipped completely: no tag, no counts, no
            // duration.
            for (KanbanTaskObjectDTO v : ls) {
                // 过滤巡检任务对应方案不存在的数据
                patrolTaskConfig = taskConfigMap.get(v.getTaskConfigId());
                if (patrolTaskConfig == null) {
                    continue;
                }
                // 打标签
                businessIds.add(v.getRecordId() + "-" + v.getObjId());
                // The tag recordId-objId is collected for every kept row, whether the task is new
                // or not, and is later sent as the case query's business id list.
                if (!taskIds.contains(v.getRecordId())) {
                    // finish means the task state is YWC. onTime also requires overState to equal
                    // the Integer 0, so a null overState never counts as on time.
                    finish = Objects.equals(v.getState(), TaskRecordStateEnum.YWC.getCode());
                    onTime = finish && Objects.equals(v.getOverState(), 0);
                    taskIds.add(v.getRecordId());
                    // 按时任务
                    if (onTime) {
                        dto.setOnTimeTaskNum(dto.getOnTimeTaskNum() + 1);
                    }
                    // 任务类型
                    TaskTypeEnum taskType = TaskTypeEnum.findByKey(v.getType());
                    // Task types unknown to TaskTypeEnum are left out of typeMap but still count
                    // toward the totals.
                    if (taskType != null) {
                        dto.getTypeMap().put(taskType.getValue(), dto.getTypeMap().getOrDefault(taskType.getValue(), 0) + 1);
                    }
                    // 未完成任务
                    if (!finish) {
                        // An unfinished task whose config state is YJS is counted as invalid as
                        // well; a finished task is never invalid.
                        dto.setUnFinishTaskNum(dto.getUnFinishTaskNum() + 1);
                        // 无效任务数
                        if (Objects.equals(patrolTaskConfig.getConfigState(), ConfigStateEnum.YJS.getCode())) {
                            dto.setInvalidTaskNum(dto.getInvalidTaskNum() + 1);
                        }
                    }
                    // 业务类型统计
                    addValue(businessTypeMap, v.getBusinessTypeId());
                    // 人员统计
                    if (StringUtils.isNotBlank(v.getStaffIds())) {
                        // staffIds is a comma list. Each staff member gains one per task, and the
                        // finish and on-time counters are nested, so for any staff member onTime ≤
                        // finish ≤ total.
                        for (String staffId : v.getStaffIds().split(",")) {
                            addValue(userTaskMap, staffId);
                            if (finish) {
                                addValue(userFinishTaskMap, staffId);
                                if (onTime) {
                                    addValue(userOnTimeTaskMap, staffId);
                                }
                            }
                        }
                    }
                }
                // 人员巡检对象数
                if (StringUtils.isNotBlank(v.getUserId())) {
                    // userObjectMap counts rows per object user across tasks. It only shows up as
                    // extendNum1 and cannot by itself put a user into the ranking, which is built
                    // from the other three maps.
                    addValue(userObjectMap, v.getUserId());
                }
                // 时间数据
                patrolRecord = patrolRecordMap.get(v.getRecordId() + "-" + v.getObjId());
                // 仅统计已完成任务的时长
                if (patrolRecord != null && ObjectUtil.isNotNull(patrolRecord.getDuration()) && ObjectUtil.equals(v.getState(), TaskRecordStateEnum.YWC.getCode())) {
                    // A duration counts only when a record exists for the pair, its duration is
                    // non-null and the task state is YWC.
                    time += ObjectUtil.defaultIfNull(patrolRecord.getDuration(), 0L);
                    finishNum++;
                }
            }
            // The total is the number of distinct tasks kept after the config filter. The average
            // below is the summed duration divided by finishNum × 60, rounded HALF_UP to two
            // places; two durations of 90 and 150 give 240 / 120 = 2.00.
            dto.setTotalTaskNum(taskIds.size());
            // 平均巡检时长，单位：分钟，保留2位小数
            dto.setAvgMin(finishNum == 0 ? 0d : new BigDecimal(time / (finishNum * 60d)).setScale(2, RoundingMode.HALF_UP).doubleValue());
        }
        // Ids are joined in HashSet order; with no tasks the result is an empty string.
        dto.setTaskIds(StringUtils.join(taskIds, ","));
        // 按时巡检率：保留两位小数，精确到1%
        dto.setOnTimeRate(getRate(dto.getOnTimeTaskNum(), dto.getTotalTaskNum()));
        // 获取环比数据
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Both bounds must match yyyy-MM-dd HH:mm:ss, or parse throws DateTimeParseException
        // before any comparison is computed.
        LocalDateTime start = LocalDateTime.parse(query.getStartTime(), dateTimeFormatter);
        LocalDateTime end = LocalDateTime.parse(query.getEndTime(), dateTimeFormatter);
        // 计算环比
        KanbanBaseQueryDTO tmpQuery = new KanbanBaseQueryDTO();
        // Working on a copy leaves the caller's query untouched. Only the two time strings differ
        // from the original.
        BeanUtils.copyProperties(query, tmpQuery);
        // The 环比 window is the same window moved back one day, whatever its length. A window from
        // 08:00 to 18:00 on one day becomes 08:00 to 18:00 on the day before.
        start = start.minusDays(1L);
        end = end.minusDays(1L);
        tmpQuery.setStartTime(start.format(dateTimeFormatter));
        tmpQuery.setEndTime(end.format(dateTimeFormatter));
        dto.setHbAvgMin(getAvgMin(tmpQuery));
        // 计算同比
        start = start.plusDays(1L);
        end = end.plusDays(1L);
        start = start.minusYears(1L);
        end = end.minusYears(1L);
        tmpQuery.setStartTime(start.format(dateTimeFormatter));
        tmpQuery.setEndTime(end.format(dateTimeFormatter));
        // getAvgMin returns null when the shifted window has no rows, but 0 when rows exist
        // without finished durations, so the comparison fields can be null.
        dto.setTbAvgMin(getAvgMin(tmpQuery));
        // 巡检上报案件数，标签为：任务ID-任务对象ID，多个用,分隔
        if (CollectionUtils.isNotEmpty(businessIds)) {
            // All tags are joined into one comma string and passed as the case query's business
            // id, and the cases are fetched on behalf of the login user.
            dto.setCaseBusinessIds(StringUtils.join(businessIds, ","));
            CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
            caseInfoQueryDTO.setBusinessId(dto.getCaseBusinessIds());
            List<CaseInfoVO> caseLs = zhxtManagerService.allCaseList(query.getTenantId(), query.getLoginUserId(), caseInfoQueryDTO);
            if (CollectionUtils.isNotEmpty(caseLs)) {
                // 案件总数
                dto.setTotalCaseNum(caseLs.size());
                // 已完成的案件数
                for (CaseInfoVO v : caseLs) {
                    if (Objects.equals(v.getStatus(), 9)) {
                        dto.setFinishCaseNum(dto.getFinishCaseNum() + 1);
                    }
                }
            }
        }
        // 业务类型
        if (!businessTypeMap.isEmpty()) {
            // Business type ids become display names. An id with no type entry keeps the raw id as
            // its key, and two ids that share a name end up in one entry, the later put replacing
            // the earlier.
            Map<String, BusinessTypeInfoDTO> typeMap = businessTypeService.getTypeMap();
            businessTypeMap.forEach((k, v) -> {
                BusinessTypeInfoDTO b = typeMap.get(k);
                String name = b == null ? k : b.getName();
                dto.getBusinessTypeMap().put(name, v);
            });
        }
        // 人员排名
        Set<String> allUserIds = Sets.newHashSet();
        // On-time and finish counts are only added alongside the task count, so this set holds
        // exactly the staff ids parsed from staffIds.
        allUserIds.addAll(userTaskMap.keySet());
        allUserIds.addAll(userOnTimeTaskMap.keySet());
        allUserIds.addAll(userFinishTaskMap.keySet());
        if (!allUserIds.isEmpty()) {
            // 人员
            List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(query.getTenantId());
            // Staff names are keyed by staffId. Blank staff ids are dropped, a repeated staffId
            // keeps the later name, and ranked ids with no match get a null name.
            Map<String, String> aUserMap = aUser.stream().filter(e -> StringUtils.isNotBlank(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, UserStaffDetailDTO::getStaffName, (o1, o2) -> o2));
            // 生成排名
            List<KanbanStatisticsCompleteDTO> rankLs = allUserIds.stream().map(userId -> {
                KanbanStatisticsCompleteDTO completeDTO = new KanbanStatisticsCompleteDTO();
                completeDTO.setId(userId);
                completeDTO.setName(aUserMap.get(userId));
                completeDTO.setTotalNum(userTaskMap.getOrDefault(userId, 0));
                completeDTO.setOnTimeNum(userOnTimeTaskMap.getOrDefault(userId, 0));
                completeDTO.setNum(userFinishTaskMap.getOrDefault(userId, 0));
                completeDTO.setExtendNum1(userObjectMap.getOrDefault(userId, 0));
                // 计算比率，保留2位小数，精确到1%
                completeDTO.setRate(getRate(completeDTO.getOnTimeNum(), completeDTO.getTotalNum()));
                return completeDTO;
            }).sorted(Comparator.comparing(KanbanStatisticsCompleteDTO::getRate).reversed()).collect(Collectors.toList());
            dto.setUserRank(rankLs);
        } else {
            dto.setUserRank(Lists.newArrayList());
        }
        return dto;
    }

    /**
     * Lists patrol records in state JXZ whose original start time falls inside the query window.
     * Each entry carries the record's start coordinates, its task id and, when known, the assigned
     * user and that user's name.
     */
    @Override
    public List<KanbanRealtimeDTO> realtime(KanbanBaseQueryDTO query) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime start = LocalDateTime.parse(query.getStartTime(), dateTimeFormatter);
        LocalDateTime end = LocalDateTime.parse(query.getEndTime(), dateTimeFormatter);
        List<PatrolRecord> records = patrolRecordService.list(new LambdaQueryWrapper<PatrolRecord>()
                .eq(PatrolRecord::getTenantId, query.getTenantId())
                .ge(PatrolRecord::getOriStartTime, start)
                .le(PatrolRecord::getOriStartTime, end)
                .eq(PatrolRecord::getState, PatrolRecordStateEnum.JXZ.getCode())
                );
        // With no matching records the method falls through to an empty list.
        if (CollectionUtils.isNotEmpty(records)) {
            Set<String> recordIds = Sets.newHashSet();
            Set<String> objIds = Sets.newHashSet();
            // Blank task or object ids are not collected. A record with a blank task id can never
            // match a surviving task and is dropped at the final filter.
            for (PatrolRecord v : records) {
                if (StringUtils.isNotBlank(v.getTaskRecordId())) {
                    recordIds.add(v.getTaskRecordId());
                }
                if (StringUtils.isNotBlank(v.getJobObjectId())) {
                    objIds.add(v.getJobObjectId());
                }
            }
            // 过滤巡检任务对应状态为已结束的数据
            List<PatrolTaskRecord> taskRecords = patrolTaskRecordMapper.selectList(
                    Wrappers.lambdaQuery(PatrolTaskRecord.class).in(PatrolTaskRecord::getId, recordIds).notIn(PatrolTaskRecord::getTaskState, Collections.singletonList(TaskStateEnum.YJS.getCode()))
            );

            // Only task records not in state YJS survive. Records belonging to ended tasks are
            // removed from the output below.
            Set<String> taskRecordIds = CollStreamUtil.toSet(taskRecords, AbstractBaseModel::getId);

            List<PatrolTaskObject> taskObjects = Lists.newArrayList();
            // The object query is skipped when no task survives, which leaves userMap empty.
            if (CollUtil.isNotEmpty(taskRecordIds)) {
                taskObjects = patrolTaskObjectService.list(new LambdaQueryWrapper<PatrolTaskObject>()
                        .eq(PatrolTaskObject::getTenantId, query.getTenantId())
                        .in(PatrolTaskObject::getTaskRecordId, taskRecordIds)
                        .in(PatrolTaskObject::getJobObjectId, objIds));
            }
            // recordId+objectId->userId
            Map<String, String> userMap;
            if (CollUtil.isNotEmpty(taskObjects)) {
                // Only complete rows with a task id, object id and user id are kept, keyed
                // "taskRecordId-jobObjectId". A repeated key keeps the later user.
                userMap = taskObjects.stream().filter(t -> StrUtil.isNotBlank(t.getTaskRecordId()) && StrUtil.isNotBlank(t.getJobObjectId()) && StrUtil.isNotBlank(t.getUserId())).collect(Collectors.toMap(v -> {
                    return v.getTaskRecordId() + "-" + v.getJobObjectId();
                }, PatrolTaskObject::getUserId, (o1, o2) -> o2));
            } else {
                userMap = Maps.newHashMap();
            }
            // user->name
            Map<String, String> userNameMap = Maps.newHashMap();
            if (MapUtils.isNotEmpty(userMap)) {
                Set<String> userIds = userMap.values().stream().collect(Collectors.toSet());
                // The tenant's full simple-staff list is loaded and filtered in memory down to the
                // assigned user ids, then keyed by staff id.
                Map<String, String> map = umsService.loadSimpleStaffs(query.getTenantId()).stream().filter(v -> userIds.contains(v.getId())).collect(Collectors.toMap(SimpleStaffDTO::getId, SimpleStaffDTO::getName));
                if (map != null) {
                    userNameMap.putAll(map);
                }
            }
            // The output follows the order of the record list, with one entry per surviving
            // record.
            return records.stream().filter(r -> CollUtil.contains(taskRecordIds, r.getTaskRecordId()))
                    .map(v -> {
                KanbanRealtimeDTO dto = new KanbanRealtimeDTO();
                dto.setTaskId(v.getTaskRecordId());
                // A record whose task-object pair has no assigned user gets a null userId, and its
                // name is not looked up.
                dto.setUserId(userMap.get(v.getTaskRecordId() + "-" + v.getJobObjectId()));
                if (StringUtils.isNotBlank(dto.getUserId())) {
                    dto.setName(userNameMap.get(dto.getUserId()));
                }
                dto.setLng(v.getStartLongitude());
                dto.setLat(v.getStartLatitude());
                return dto;
            }).collect(Collectors.toList());
        }
        return Lists.newArrayList();
    }

    /**
     * Counts one user's tasks: distinct tasks in total and by state, task objects, objects that
     * user has finished, and a completion rate. A blank user id fails the Assert with
     * IllegalArgumentException before any query runs.
     */
    @Override
    public KanbanUserStatisticsDTO userStatistics(KanbanBaseQueryDTO query) {
        // 校验用户信息
        Assert.hasText(query.getUserId(), "用户ID不能为空");
        List<KanbanTaskObjectDTO> ls = patrolTaskRecordMapper.getTaskObject(query);
        KanbanUserStatisticsDTO dto = new KanbanUserStatisticsDTO();
        Set<String> taskIds = Sets.newHashSet();
        int aswcNum = 0;
        for (KanbanTaskObjectDTO v : ls) {
            // Each distinct task falls into one state bucket. States other than DWC, SPZ and YWC
            // count only toward the total.
            if (!taskIds.contains(v.getRecordId())) {
                taskIds.add(v.getRecordId());
                dto.setTotalTaskNum(dto.getTotalTaskNum() + 1);
                // 待办任务
                if (Objects.equals(v.getState(), TaskRecordStateEnum.DWC.getCode())) {
                    dto.setDwcTaskNum(dto.getDwcTaskNum() + 1);
                } else if (Objects.equals(v.getState(), TaskRecordStateEnum.SPZ.getCode())) {
                    // 进行中任务
                    dto.setJxzTaskNum(dto.getJxzTaskNum() + 1);
                } else if (Objects.equals(v.getState(), TaskRecordStateEnum.YWC.getCode())) {
                    // 已完成任务
                    dto.setYwcTaskNum(dto.getYwcTaskNum() + 1);
                    // aswcNum always equals the YWC task count and serves as the numerator of the
                    // rate.
                    ++aswcNum;
                }
            }
            // Every row counts as one task object, whichever user it belongs to.
            dto.setTotalTaskObjectNum(dto.getTotalTaskObjectNum() + 1);
            // 当前用户已完成的任务对象
            if (Objects.equals(v.getIsOver(), 1) && Objects.equals(v.getUserId(), query.getUserId())) {
                // Only rows with isOver equal to 1 whose userId matches the queried user count
                // here.
                dto.setFinishTaskObjectNum(dto.getFinishTaskObjectNum() + 1);
            }
        }
        // 完成率，计算比率，保留2位小数，精确到1%
        dto.setRate(getRate(aswcNum, dto.getTotalTaskNum()));
        // The rate is completed tasks over distinct tasks; 3 of 8 gives 0.375, which rounds to
        // 0.38.
        return dto;
    }

    /**
     * 获取指定时间段的平均时长
     * @param query
     * @return
     */
    private Double getAvgMin(KanbanBaseQueryDTO query) {
        // Repeats the duration average from taskStatistics for another window. Rows are not
        // filtered by task config here, so every row with a finished, recorded duration counts.
        List<KanbanTaskObjectDTO> ls = patrolTaskRecordMapper.getTaskObject(query);
        if (CollectionUtils.isNotEmpty(ls)) {
            Set<String> allTaskIds = ls.stream().map(KanbanTaskObjectDTO::getRecordId).collect(Collectors.toSet());
            // 巡检记录
            Map<String, PatrolRecord> patrolRecordMap = patrolRecordService.list(new LambdaQueryWrapper<PatrolRecord>()
                            .eq(PatrolRecord::getTenantId, query.getTenantId())
                            .in(PatrolRecord::getTaskRecordId, allTaskIds))
                    .stream()
                    .collect(Collectors.toMap(v -> v.getTaskRecordId() + "-" + v.getJobObjectId(), Function.identity(), (o1, o2) -> o2));
            // 时间数据
            long time = 0;
            int finishNum = 0;
            PatrolRecord patrolRecord;
            for (KanbanTaskObjectDTO v : ls) {
                // 时间数据
                patrolRecord = patrolRecordMap.get(v.getRecordId() + "-" + v.getObjId());
                // 仅统计已完成任务的时长
                if (patrolRecord != null && ObjectUtil.isNotNull(patrolRecord.getDuration()) && ObjectUtil.equals(v.getState(), TaskRecordStateEnum.YWC.getCode())) {
                    time += ObjectUtil.defaultIfNull(patrolRecord.getDuration(), 0L);
                    finishNum++;
                }
            }
            // 平均巡检时长，单位：分钟，保留2位小数
            return finishNum == 0 ? 0d : new BigDecimal(time / (finishNum * 60d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        // Null, rather than 0, signals that the window returned no rows at all.
        return null;
    }

    /**
     * 添加值
     * @param map
     * @param key
     */
    private void addValue(Map<String, Integer> map, String key) {
        // A key's first occurrence stores 1, and every later occurrence adds one.
        map.put(key, map.getOrDefault(key, 0) + 1);
    }

    /**
     * 获取比例
     * @param v1
     * @param v2
     * @return
     */
    private Double getRate(Integer v1, Integer v2) {
        // A null value or a zero denominator yields 0.0. Otherwise the quotient is rounded HALF_UP
        // to two decimals as a fraction, not a percentage: 2/3 gives 0.67 and 1/8 gives 0.13.
        if (v1 == null || v2 == null || Objects.equals(v2, 0)) {
            return 0d;
        } else {
            return new BigDecimal(v1).divide(new BigDecimal(v2), 2, RoundingMode.HALF_UP).doubleValue();
        }
    }

    /**
     * 排序
     * @param map
     * @param order 1,任务数量；2,准时巡检率
     * @param asc
     * @return
     */
    private List<KanbanStatisticsCompleteDTO> processOrder(Map<String, KanbanStatisticsCompleteDTO> map, Integer order, Boolean asc) {
        // With no order given, sorting uses the rate; with no direction given, it is descending.
        if (order == null) {
            order = 2;
        }
        if (asc == null) {
            asc = false;
        }
        Comparator<KanbanStatisticsCompleteDTO> comparator;
        // Order 1 sorts by num; any other value sorts by rate.
        if (Objects.equals(order, 1)) {
            comparator = Comparator.comparing(KanbanStatisticsCompleteDTO::getNum);
        } else {
            comparator = Comparator.comparing(KanbanStatisticsCompleteDTO::getRate);
        }
        if (!asc) {
            comparator = comparator.reversed();
        }
        // peek sits before sorted, and sorted takes in every element before comparing, so each
        // rate is set before the comparator reads it. Any rate the DTO held earlier is replaced,
        // and a zero total gives 0.
        return map.values().stream().peek(v -> {
            if (v.getTotalNum() == 0) {
                v.setRate(0d);
            } else {
                // 计算比率，保留2位小数，精确到1%
                v.setRate(new BigDecimal(v.getOnTimeNum()).divide(new BigDecimal(v.getTotalNum()), 2, RoundingMode.HALF_UP).doubleValue());
            }
        }).sorted(comparator).collect(Collectors.toList());
    }
}
