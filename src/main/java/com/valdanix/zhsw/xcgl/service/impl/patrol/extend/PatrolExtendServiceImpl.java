/*
 * Builds patrol staff and task statistics from a query object and returns them ready for display.
 * The data covers staff positions and a department tree with staff leaves, and one staff member's
 * realtime state and seven-day trend. It also covers task counts and rates, case summaries by type
 * and division, patrol objects flagged by task activity, and a staff report in paged or sorted
 * form. Several methods first set the query's start and end times from its dates, then hand the
 * query to PatrolExtendMapper. Results get staff names from the user service, GPS points from the
 * record service, and converted coordinates and addresses from the location service.
 * listStaffPosition feeds loadStaffTree, and getStaffReportPage feeds both report methods.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.extend;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgTreeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.extend.PatrolExtendMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffReportQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TaskObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TreeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.CaseReportDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffAndObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffDateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffOrgDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffPositionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffRealtimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffRealtimePositionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffReportDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffTaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.DivisionLevelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.extend.StaffClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.extend.StaffStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.manager.ZhxtManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.extend.PatrolExtendService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;
import com.valdanix.zhsw.xcgl.support.Constants;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 智慧巡检管理 服务实现类
 *
 */
@Service
public class PatrolExtendServiceImpl implements PatrolExtendService {
    /**
     * Timing lines below go through this logger at error level, each prefixed with a random
     * per-call key so the lines of one call can be matched when calls overlap.
     */
    private static final Logger log = LoggerFactory.getLogger(PatrolExtendServiceImpl.class);

    /**
     * Supplies the tenant's staff details and staff lists, and the permission-filtered org tree.
     */
    @Autowired
    private IUmsService umsService;
    /**
     * Converts coordinate strings between coordinate types and turns coordinates into addresses.
     */
    @Autowired
    private ILbsSDKService lbsSDKService;
    /**
     * Runs the statistics queries; most receive the query object only after this class has filled
     * its start and end times.
     */
    @Autowired
    private PatrolExtendMapper extendMapper;
    @Autowired
    private ZhxtManagerService zhxtManagerService;
    @Autowired
    private PatrolTaskObjectService taskObjectService;
    @Autowired
    private PatrolRecordService recordService;
    @Autowired
    private PatrolJobObjectService jobObjectService;
    @Autowired
    private PatrolTaskRecordMapper taskRecordMapper;
    @Autowired
    private UmsManagerService umsManagerService;
    /**
     * Gives, per tenant and job class, the configured departments with their comma-separated staff
     * ids, which are used to prune the staff tree.
     */
    @Autowired
    private SystemConfigService systemConfigService;
    /**
     * Supplies cached patrol job objects with their location strings for patrolObjectDilution.
     */
    @Autowired
    private CacheManagerService cacheManagerService;

    /**
     * Loads the staff of the queried org tree, then their position rows, and returns those rows
     * enriched with staff name, phone, status, job class, a converted coordinate and an address.
     * When the query status is the XJZ key, each row's coordinates are replaced from its patrol
     * record's GPS points. Rows whose staff name does not contain a non-blank query staff name are
     * dropped. The query is modified: its staff ids are set here.
     */
    @Override
    public List<StaffPositionDTO> listStaffPosition(TreeQueryDTO query) {
        List<StaffPositionDTO> positionList = Lists.newArrayList();
        // One random key per call ties together the four timing lines this method logs.
        long key = RandomUtil.randomLong();
        // 统计共耗时
        long s1 = System.currentTimeMillis();
        // 查询人员列表
        List<StaffOrgDTO> staffOrgTreeNode = extendMapper.getStaffOrgTreeNode(query);
        log.error("{}-接口{}#{}#L{} 查询单位下的人员耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        long s2 = System.currentTimeMillis();
        Set<String> staffIds = CollStreamUtil.toSet(staffOrgTreeNode, StaffOrgDTO::getStaffId);
        // The position query is scoped by these ids, so it has to run after the org tree lookup;
        // an empty tree yields an empty id set.
        query.setStaffIds(staffIds);
        List<StaffPositionDTO> staffPositionList = extendMapper.getStaffPositionList(query);
        log.error("{}-接口{}#{}#L{} 查询人员点位列表耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s2));
        long s3 = System.currentTimeMillis();
        // With no position rows the enrichment, conversion and geocoding are all skipped and an
        // empty list is returned.
        if (CollUtil.isNotEmpty(staffPositionList)) {
            // Staff details for the whole tenant are fetched once per call and then looked up by
            // staff id for each row.
            Map<String, UserStaffDetailDTO> staffMap = getUserStaffDetailMap(query.getTenantId());
            for (StaffPositionDTO staffPositionDTO : staffPositionList) {
                if (StrUtil.equals(StaffStatusEnum.XJZ.getKey(), query.getStatus())) {
                    // 巡检中
                    List<GpsDataDTO> gpsList = recordService.getGps(staffPositionDTO.getPatrolRecordId());
                    // Takes the maximum by time, with Comparator.nullsLast ordering null times
                    // above all others; an empty GPS list gives null, so the row keeps its stored
                    // coordinates.
                    GpsDataDTO gpsDataDTO = gpsList.stream().max(Comparator.comparing(GpsDataDTO::getTime, Comparator.nullsLast(Comparator.naturalOrder()))).orElse(null);
                    if (ObjectUtil.isNotNull(gpsDataDTO)) {
                        staffPositionDTO.setLongitude(gpsDataDTO.getLongitude());
                        staffPositionDTO.setLatitude(gpsDataDTO.getLatitude());
                    }
                }
                if (ObjectUtil.isNotNull(staffPositionDTO.getLongitude()) && ObjectUtil.isNotNull(staffPositionDTO.getLatitude())) {
                    // lngLat is the "lng,lat" string the coordinate conversion reads later; a row
                    // missing either part keeps it null.
                    staffPositionDTO.setLngLat(StrUtil.join(",", staffPositionDTO.getLongitude(), staffPositionDTO.getLatitude()));
                }
                // A staff id with no detail gets an empty detail, so name and phone become null
                // instead of throwing.
                UserStaffDetailDTO staff = staffMap.getOrDefault(staffPositionDTO.getStaffId(), new UserStaffDetailDTO());
                // Substring match on the name, e.g. query "Li" keeps "Li Wei"; StrUtil.contains
                // returns false for a null name, so rows without a known staff name are dropped
                // whenever a name is given.
                if (StrUtil.isNotBlank(query.getStaffName()) && !StrUtil.contains(staff.getStaffName(), query.getStaffName())) {
                    continue;
                }
                staffPositionDTO.setStaffName(staff.getStaffName());
                staffPositionDTO.setPhone(staff.getPhone());
                // Every returned row carries the query's status and job class, with display names
                // looked up from the enums.
                staffPositionDTO.setStatus(query.getStatus());
                staffPositionDTO.setStatusName(StaffStatusEnum.getValueByKey(query.getStatus()));
                staffPositionDTO.setJobClass(query.getJobClass());
                staffPositionDTO.setJobClassName(StaffClassEnum.getValueByKey(query.getJobClass()));
                // Only rows added here reach the later conversion, which reads lngLat as GPS
                // coordinates and writes lngLatDone in the query's coordinate type; reverse
                // geocoding then reads lngLatDone to set the address.
                positionList.add(staffPositionDTO);
            }
            // 坐标转换：gps Wgs84
            lbsSDKService.coordinateConvert(positionList, CoordtypeEnum.gps.getKey(), query.getCoordType(), StaffPositionDTO::getLngLat, StaffPositionDTO::setLngLatDone);
            // 逆地址解析
            lbsSDKService.reverseGeocoding(positionList, query.getCoordType(), StaffPositionDTO::getLngLatDone, StaffPositionDTO::setAddress);
        }
        log.error("{}-接口{}#{}#L{} 填充数据耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s3));
        // s1 was taken at the start of the call, so this line reports the whole call's time.
        log.error("{}-接口{}#{}#L{} 统计共耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        return positionList;
    }

    /**
     * Returns the user's permitted org tree trimmed to the configured departments' ancestor ids,
     * with staff nodes added under each kept department. Returns null when nothing is configured
     * for the job class, when no ancestor ids are found, or when the tree is missing. Staff come
     * from listStaffPosition with the same query and are kept only if their id is among the
     * configured staff ids.
     */
    @Override
    public DeptOrgTreeDTO loadStaffTree(TreeQueryDTO query) {
        List<SystemConfigSaveUpdateDTO.SystemConfigPeopleDTO> peoples = systemConfigService.getPeoplesByTenantId(query.getTenantId(), query.getJobClass());
        if (CollUtil.isEmpty(peoples)) {
            return null;
        }
        // 过滤区域
        Set<String> filterDeptIds = Sets.newHashSet();
        Set<String> deptIds = CollStreamUtil.toSet(peoples, SystemConfigSaveUpdateDTO.SystemConfigPeopleDTO::getDeptId);
        // Ancestor ids of every configured department are unioned, so each branch leading to a
        // configured department survives pruning; whether the department's own id is included
        // depends on getParentIdByOrgId.
        deptIds.forEach(deptId -> filterDeptIds.addAll(umsManagerService.getParentIdByOrgId(query.getTenantId(), deptId)));
        if (CollUtil.isEmpty(filterDeptIds)) {
            return null;
        }

        // 加载区域树
        DeptOrgTreeDTO deptOrgTreeDTO = umsService.loadOrgTreeByPermission(query.getTenantId(), query.getUserId(), "1");
        if (ObjectUtil.isNull(deptOrgTreeDTO)) {
            return null;
        }
        // 加载人员点位
        List<StaffPositionDTO> staffPoints = Lists.newArrayList();
        // Staff ids are stored comma-separated per config entry; e.g. entries "a,b" and "b,c" give
        // {a,b,c}.
        Set<String> filterStaffIds = peoples.stream().flatMap(p -> StrUtil.split(p.getStaffIds(), ",").stream()).collect(Collectors.toSet());
        if (CollUtil.isNotEmpty(filterStaffIds)) {
            // listStaffPosition runs with the same query object, so it also sets the query's staff
            // ids; its result is then cut to the configured staff.
            staffPoints = listStaffPosition(query);
            if (CollUtil.isNotEmpty(staffPoints)) {
                staffPoints = staffPoints.stream().filter(s -> CollUtil.contains(filterStaffIds, s.getStaffId())).collect(Collectors.toList());
            }
        }
        // Grouped by org id and then staff id, so each department gets one staff node per distinct
        // staff even when several position rows exist.
        Map<String, Map<String, List<StaffPositionDTO>>> staffOrgMap = CollStreamUtil.groupBy2Key(staffPoints, StaffPositionDTO::getOrgId, StaffPositionDTO::getStaffId);
        // 人员插入到区域底下
        addStaffNode(deptOrgTreeDTO, staffOrgMap, filterDeptIds);
        return deptOrgTreeDTO;
    }

    /**
     * Walks the tree depth first and recurses into a child before testing it, so descendants are
     * pruned first. Children whose key is not in filterDeptIds are removed. Each kept child gets a
     * Staff node for every staff grouped under its key, named from the first position row and
     * carrying that row's fields as JSON attributes. The node passed in is never removed and never
     * gets staff nodes itself.
     */
    private void addStaffNode(DeptOrgTreeDTO deptOrgTreeDTO, Map<String, Map<String, List<StaffPositionDTO>>> staffOrgMap, Set<String> filterDeptIds) {
        List<DeptOrgTreeDTO> children = deptOrgTreeDTO.getChildren();
        Iterator<DeptOrgTreeDTO> iterator = children.iterator();
        while (iterator.hasNext()) {
            DeptOrgTreeDTO child = iterator.next();
            if (CollUtil.isNotEmpty(child.getChildren())) {
                addStaffNode(child, staffOrgMap, filterDeptIds);
            }
            // Removal goes through the iterator so the list can shrink while it is walked;
            // removing a child drops its whole subtree, including descendants that passed the
            // filter.
            if (!CollUtil.contains(filterDeptIds, child.getKey())) {
                iterator.remove();
                continue;
            }
            // Departments with no staff positions get no staff nodes.
            Map<String, List<StaffPositionDTO>> staffMap = staffOrgMap.getOrDefault(child.getKey(), null);
            if (MapUtil.isNotEmpty(staffMap)) {
                staffMap.forEach((staffId, positions) -> {
                    if (CollUtil.isNotEmpty(positions)) {
                        StaffPositionDTO staffPositionDTO = positions.get(0);
                        DeptOrgTreeDTO dto = new DeptOrgTreeDTO();
                        dto.setKey(staffId);
                        dto.setName(staffPositionDTO.getStaffName());
                        dto.setType("Staff");
                        dto.setAttributes(JSONUtil.parseObj(staffPositionDTO));
                        // Staff nodes are appended after this child's subtree was processed, so
                        // the recursion never treats them as departments.
                        child.getChildren().add(dto);
                    }
                });
            }
        }
    }

    /**
     * Builds one staff member's realtime card for the query window, which defaults to today.
     * Duration and distance come from the mapper, along with a staff name, a position and patrol
     * status, and an address. When no position row exists, the card is returned without
     * coordinates, status or address.
     */
    @Override
    public StaffRealtimeDTO realtimeByStaffId(StaffQueryDTO query) {
        query.valid();
        Map<String, String> staffMap = getStaffMap(query.getTenantId());
        // 以天为单位
        LocalDateTime startTime = ObjectUtil.defaultIfNull(query.getStartTime(), LocalDateTimeUtil.beginOfDay(LocalDateTime.now()));
        LocalDateTime endTime = ObjectUtil.defaultIfNull(query.getEndTime(), LocalDateTimeUtil.endOfDay(LocalDateTime.now()));
        // The filled times are written back so both mapper queries below use the same window.
        query.setStartTime(startTime);
        query.setEndTime(endTime);
        // 查询单人单日数据
        StaffRealtimeDTO realtimeData = extendMapper.getRealtimeData(query);
        // With no data row, a card with zero duration and distance and the current time as latest
        // time is returned instead of null.
        if (ObjectUtil.isNull(realtimeData)) {
            // 实时数据有默认值
            realtimeData = new StaffRealtimeDTO();
            realtimeData.setStaffId(query.getStaffId());
            realtimeData.setDuration(0d);
            realtimeData.setDistance(0d);
            realtimeData.setLatestTime(LocalDateTime.now());
        }
        // 默认赋值
        realtimeData.setJobClass(query.getJobClass());
        realtimeData.setJobClassName(StaffClassEnum.getValueByKey(query.getJobClass()));
        realtimeData.setStaffName(staffMap.get(query.getStaffId()));

        // 取人员点位
        StaffRealtimePositionDTO realtimePositionData = extendMapper.getRealtimePositionData(query);
        if (ObjectUtil.isNull(realtimePositionData)) {
            return realtimeData;
        }
        // A position row in the JS record state takes its stored coordinates and the not-finished
        // status. Any other state counts as in progress and takes the latest GPS point of its
        // record. Status names come from the patrol enum for the XJ job class and from the
        // maintain enum otherwise.
        if (ObjectUtil.equals(PatrolRecordStateEnum.JS.getCode(), realtimePositionData.getState())) {
            realtimeData.setLongitude(realtimePositionData.getLongitude());
            realtimeData.setLatitude(realtimePositionData.getLatitude());
            realtimeData.setPatrolStatus(StrUtil.equals(PatrolBusinessJobClassEnum.XJ.getKey(), query.getJobClass()) ? TaskObjectOverStatusPatrolEnum.WWC.getValue() : TaskObjectOverStatusMaintainEnum.WWC.getValue());
        } else {
            // 巡检中
            List<GpsDataDTO> gpsList = recordService.getGps(realtimePositionData.getPatrolRecordId());
            // An empty GPS list yields an empty point, so the coordinates become null and the
            // address lookup below is skipped.
            GpsDataDTO gpsDataDTO = gpsList.stream().max(Comparator.comparing(GpsDataDTO::getTime, Comparator.nullsLast(Comparator.naturalOrder()))).orElse(new GpsDataDTO());
            if (ObjectUtil.isNotNull(gpsDataDTO)) {
                realtimeData.setLongitude(gpsDataDTO.getLongitude());
                realtimeData.setLatitude(gpsDataDTO.getLatitude());
            }
            realtimeData.setPatrolStatus(StrUtil.equals(PatrolBusinessJobClassEnum.XJ.getKey(), query.getJobClass()) ? TaskObjectOverStatusPatrolEnum.JXZ.getValue() : TaskObjectOverStatusMaintainEnum.JXZ.getValue());
        }
        if (ObjectUtil.isNotNull(realtimeData.getLongitude()) && ObjectUtil.isNotNull(realtimeData.getLatitude())) {
            // Coordinates are passed as a "lng,lat" GPS string, and only the first returned
            // location's address is used.
            List<BasicLocation> basicLocations = lbsSDKService.geoconvert2(StrUtil.join(",", realtimeData.getLongitude(), realtimeData.getLatitude()), false, CoordtypeEnum.gps.getKey());
            if (CollUtil.isNotEmpty(basicLocations)) {
                realtimeData.setAddress(basicLocations.get(0).getAddress());
            }
        }
        return realtimeData;
    }

    /**
     * Returns one entry per day for the last seven days, today included, with patrol duration and
     * distance. Days the mapper returned nothing for get zeros. Any start and end times already on
     * the query are overwritten.
     */
    @Override
    public List<StaffDateDTO> statisticByStaffId(StaffQueryDTO query) {
        query.valid();
        List<StaffDateDTO> resultList = Lists.newArrayList();
        // 默认近7天
        query.setStartTime(LocalDateTimeUtil.beginOfDay(LocalDateTime.now().minusDays(6)));
        query.setEndTime(LocalDateTimeUtil.endOfDay(LocalDateTime.now()));
        // 统计范围内的巡检工时和巡检里程
        List<StaffDateDTO> staffNearBy = extendMapper.getStaffNearBy(query);
        // Keyed by the mapper's date string; the lookup below formats each day as yyyy-MM-dd, so
        // only rows whose dates use that form are matched.
        Map<String, StaffDateDTO> staffDateMap = CollStreamUtil.toIdentityMap(staffNearBy, StaffDateDTO::getDate);
        // 在范围内按天补全数据
        List<DateTime> dateTimes = DateUtil.rangeToList(new DateTime(query.getStartTime()), new DateTime(query.getEndTime()), DateField.DAY_OF_MONTH);
        for (DateTime dateTime : dateTimes) {
            String date = DateUtil.formatDate(dateTime);
            StaffDateDTO staffDate = staffDateMap.getOrDefault(date, new StaffDateDTO());
            // 有则返回，无则默认值
            resultList.add(new StaffDateDTO(date,
                    ObjectUtil.defaultIfNull(staffDate.getDuration(), 0D),
                    ObjectUtil.defaultIfNull(staffDate.getDistance(), 0D)));
        }
        return resultList;
    }

    /**
     * Counts tasks for the date range and rewrites the three rates as percent strings.
     */
    @Override
    public TaskDTO statisticTaskNumByStaffId(StaffQueryDTO query) {
        query.valid2();
        // The range runs from midnight of the start date to the last instant of the end date, so
        // both dates count as whole days.
        query.setStartTime(LocalDateTimeUtil.beginOfDay(query.getStartDate().atStartOfDay()));
        query.setEndTime(LocalDateTimeUtil.endOfDay(query.getEndDate().atStartOfDay()));
        TaskDTO taskData = extendMapper.getTaskData(query);
        // A missing row becomes an empty result so the rate formatting below still produces "0%"
        // values.
        if (ObjectUtil.isNull(taskData)) {
            taskData = new TaskDTO();
        }
        // NumberUtil.toBigDecimal turns a null or blank rate into 0, giving "0%"; e.g. 85.5 gives
        // "85.5%".
        taskData.setOnTimeFinishRate(NumberUtil.toBigDecimal(taskData.getOnTimeFinishRate()) + "%");
        taskData.setOverTimeFinishRate(NumberUtil.toBigDecimal(taskData.getOverTimeFinishRate()) + "%");
        taskData.setUnFinishRate(NumberUtil.toBigDecimal(taskData.getUnFinishRate()) + "%");
        return taskData;
    }

    /**
     * Returns per-staff task rows from the mapper for whole days from the start date to the end
     * date.
     */
    @Override
    public List<StaffTaskDTO> statisticTaskByStaffId(StaffQueryDTO query) {
        query.validate();
        query.setStartTime(LocalDateTimeUtil.beginOfDay(query.getStartDate().atStartOfDay()));
        query.setEndTime(LocalDateTimeUtil.endOfDay(query.getEndDate().atStartOfDay()));
        return extendMapper.getStaffTaskData(query);
    }

    /**
     * Returns staff and object totals from the mapper for whole days from the start date to the
     * end date.
     */
    @Override
    public StaffAndObjectDTO statisticStaffAndObject(StaffQueryDTO query) {
        query.valid1();
        query.setStartTime(LocalDateTimeUtil.beginOfDay(query.getStartDate().atStartOfDay()));
        query.setEndTime(LocalDateTimeUtil.endOfDay(query.getEndDate().atStartOfDay()));
        return extendMapper.getStaffAndObjectData(query);
    }

    /**
     * Summarises cases raised from patrol tasks and returns null when no task records match. It
     * finds the task records for tenant, job class and business type, then their task objects'
     * business ids. It then loads cases of the water_case_process process reported between the
     * query dates for those ids. The result holds the total, finished count and rate, counts per
     * case type, and the top divisions by count one level below the tenant's root division.
     */
    @Override
    public CaseReportDTO statisticCaseReport(StaffQueryDTO query) {
        query.valid2();
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        search.setTenantId(query.getTenantId());
        search.setJobClass(query.getJobClass());
        search.setBusinessTypeId(query.getBusinessTypeId());
        // The record search uses only tenant, job class and business type; the dates apply only to
        // the case query.
        List<TaskPageDTO> taskRecordList = taskRecordMapper.getRecords(search);
        Set<String> taskRecordIds = CollStreamUtil.toSet(taskRecordList, TaskPageDTO::getId);
        if (CollUtil.isEmpty(taskRecordIds)) {
            return null;
        }
        List<PatrolTaskObject> taskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId, query.getTenantId())
                .in(PatrolTaskObject::getTaskRecordId, taskRecordIds)
                .select(PatrolTaskObject::getId, PatrolTaskObject::getTaskRecordId, PatrolTaskObject::getJobObjectId));
        // The set collapses duplicate business ids; when it is empty, the case query is skipped
        // and every count stays zero.
        Set<String> businessIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getBusinessId);
        List<CaseInfoVO> caseInfoList = Lists.newArrayList();
        if (CollUtil.isNotEmpty(businessIds)) {
            CaseInfoQueryDTO caseInfoQueryDTO = new CaseInfoQueryDTO();
            caseInfoQueryDTO.setProcessDefinitionKey("water_case_process");
            // All business ids are sent as one comma-joined string.
            caseInfoQueryDTO.setBusinessId(StrUtil.join(",", businessIds));
            caseInfoQueryDTO.setReportDateStart(query.getStartDate());
            caseInfoQueryDTO.setReportDateEnd(query.getEndDate());
            caseInfoList = zhxtManagerService.allCaseList(query.getTenantId(), query.getUserId(), caseInfoQueryDTO);
        }
        CaseReportDTO dto = new CaseReportDTO();
        dto.setCaseNum(caseInfoList.size());
        // A case counts as finished when its status equals 9.
        dto.setFinishCaseNum((int) caseInfoList.stream().filter(caseInfo -> ObjectUtil.equals(9, caseInfo.getStatus())).count());
        // A zero case count gives "0%", so the division never divides by zero; otherwise the
        // percentage is rounded to 2 places, e.g. 3 of 4 gives "75.0%".
        dto.setFinishCaseRate(ObjectUtil.equals(0, dto.getCaseNum()) ? "0%" : NumberUtil.div(dto.getFinishCaseNum() * 100d, dto.getCaseNum() * 1d, 2) + "%");
        // Cases are grouped by their type id; each type takes its name from its first case and is
        // sorted by count, largest first.
        Map<String, List<CaseInfoVO>> caseInfoMap = CollStreamUtil.groupByKey(caseInfoList, CaseInfoVO::getEventAndComponentManageId);
        List<CaseReportDTO.CaseType> caseTypes = Lists.newArrayList();
        caseInfoMap.forEach((k, v) -> {
            CaseReportDTO.CaseType caseType = new CaseReportDTO.CaseType();
            caseType.setEventAndComponentManageId(k);
            caseType.setEventAndComponentManageName(v.get(0).getEventAndComponentManageName());
            caseType.setNum(v.size());
            caseTypes.add(caseType);
        });
        dto.setCaseTypes(caseTypes.stream().sorted(Comparator.comparingInt(CaseReportDTO.CaseType::getNum).reversed()).collect(Collectors.toList()));

        DivisionDTO rootDivision = new DivisionDTO();
        Map<String, String> divisionWithAllMap = Maps.newHashMap();
        // The call fills rootDivision and divisionWithAllMap through its arguments and returns
        // division names by id. As used below, divisionWithAllMap maps a case's division id to the
        // id it is grouped under, and divisionMap names that id.
        Map<String, String> divisionMap = umsManagerService.getDivisionWithRootNextMap(query.getTenantId(), rootDivision, divisionWithAllMap);
        List<CaseReportDTO.Division> divisions = Lists.newArrayList();
        // The root's level picks the case field that is counted: city under a province root,
        // district under a city root, street under a district root, community under a village
        // root. An unknown level leaves the division list empty.
        DivisionLevelEnum levelEnum = DivisionLevelEnum.getByKey(rootDivision.getLevel());
        if (ObjectUtil.isNotNull(levelEnum)) {
            switch (levelEnum) {
                case LEVEL_PROVINCE:
                    // Cases with a blank division id, or an id absent from divisionWithAllMap, are
                    // skipped, so the division counts can total less than the case count.
                    caseInfoList.stream().filter(c -> StrUtil.isNotBlank(c.getCityDivisionId()) && divisionWithAllMap.containsKey(c.getCityDivisionId())).collect(Collectors.groupingBy(c -> divisionWithAllMap.get(c.getCityDivisionId()))).forEach((k, v) -> {
                        CaseReportDTO.Division division = new CaseReportDTO.Division();
                        division.setDivisionId(k);
                        division.setDivisionName(divisionMap.get(k));
                        division.setNum(v.size());
                        divisions.add(division);
                    });
                    break;
                case LEVEL_CITY:
                    caseInfoList.stream().filter(c -> StrUtil.isNotBlank(c.getDistrictDivisionId()) && divisionWithAllMap.containsKey(c.getDistrictDivisionId())).collect(Collectors.groupingBy(c -> divisionWithAllMap.get(c.getDistrictDivisionId()))).forEach((k, v) -> {
                        CaseReportDTO.Division division = new CaseReportDTO.Division();
                        division.setDivisionId(k);
                        division.setDivisionName(divisionMap.get(k));
                        division.setNum(v.size());
                        divisions.add(division);
                    });
                    break;
                case LEVEL_DISTRICT:
                    caseInfoList.stream().filter(c -> StrUtil.isNotBlank(c.getStreetDivisionId()) && divisionWithAllMap.containsKey(c.getStreetDivisionId())).collect(Collectors.groupingBy(c -> divisionWithAllMap.get(c.getStreetDivisionId()))).forEach((k, v) -> {
                        CaseReportDTO.Division division = new CaseReportDTO.Division();
                        division.setDivisionId(k);
                        division.setDivisionName(divisionMap.get(k));
                        division.setNum(v.size());
                        divisions.add(division);
                    });
                    break;
                case LEVEL_VILLAGE:
                    caseInfoList.stream().filter(c -> StrUtil.isNotBlank(c.getCommunityDivisionId()) && divisionWithAllMap.containsKey(c.getCommunityDivisionId())).collect(Collectors.groupingBy(c -> divisionWithAllMap.get(c.getCommunityDivisionId()))).forEach((k, v) -> {
                        CaseReportDTO.Division division = new CaseReportDTO.Division();
                        division.setDivisionId(k);
                        division.setDivisionName(divisionMap.get(k));
                        division.setNum(v.size());
                        divisions.add(division);
                    });
                    break;
                default:
                    break;
            }
        }
        // Largest counts first, cut to at most Constants.TOP entries.
        dto.setDivisions(divisions.stream().sorted(Comparator.comparingInt(CaseReportDTO.Division::getNum).reversed()).limit(Constants.TOP).collect(Collectors.toList()));
        return dto;
    }

    /**
     * Lists cached patrol objects of the queried big and small types, one point each, and flags
     * whether each object had a task in the date range.
     */
    @Override
    public List<TaskObjectDTO> patrolObjectDilution(TaskObjectQueryDTO query) {
        query.valid();

        long key = RandomUtil.randomLong();
        // 统计共耗时
        long s1 = System.currentTimeMillis();
        // 查询巡检对象
        List<CacheJobObjectDTO> jobObjects = cacheManagerService.listJobObjects(query.getTenantId(), query.getBigTypeId(), query.getSmallTypeId(), query.getCoordType(), null);
        log.error("{}-接口{}#{}#L{} 查询对象耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        long s2 = System.currentTimeMillis();
        query.setStartTime(LocalDateTimeUtil.beginOfDay(query.getStartDate().atStartOfDay()));
        query.setEndTime(LocalDateTimeUtil.endOfDay(query.getEndDate().atStartOfDay()));
        // Ids of objects that have tasks in the whole-day range; membership here sets hasRecord.
        Set<String> objectIds = extendMapper.getObjectIdsByTask(query);
        log.error("{}-接口{}#{}#L{} 查询有任务的巡检对象耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s2));
        // Objects with no locations, or with a blank lngLats string on the first location, are
        // left out.
        List<TaskObjectDTO> results = jobObjects.stream().filter(res -> CollUtil.isNotEmpty(res.getLocs()) && StrUtil.isNotBlank(res.getLocs().get(0).getLngLats())).map(obj -> {
            TaskObjectDTO dto = new TaskObjectDTO();
            dto.setId(obj.getId());
            dto.setName(obj.getName());
            // Only the first point of the first location is kept: lngLats is split on ";", e.g.
            // "120.1,30.2;120.3,30.4" gives "120.1,30.2".
            dto.setLngLats(StrUtil.split(obj.getLocs().get(0).getLngLats(), ";").get(0));
            dto.setHasRecord(CollUtil.contains(objectIds, obj.getId()));
            return dto;
        }).collect(Collectors.toList());
        log.error("{}-接口{}#{}#L{} 统计共耗时{}ms.", key, new Throwable().getStackTrace()[0].getFileName(), new Throwable().getStackTrace()[0].getMethodName(), new Throwable().getStackTrace()[0].getLineNumber(), DateUtil.spendMs(s1));
        return results;
    }

    /**
     * Turns the pageable into a MyBatis-Plus page, runs the report query, and wraps the total with
     * the enriched records.
     */
    @Override
    public DataStoreDTO<StaffReportDTO> patrolReportPage(Pageable pageable, StaffReportQueryDTO query) {
        Page<StaffReportDTO> page = PageUtils.transferPage(pageable);
        Page<StaffReportDTO> pageResult = getStaffReportPage(query, page);
        return new DataStoreDTO(pageResult.getTotal(), transferFromEntity(pageResult.getRecords()));
    }

    /**
     * Runs the same report query with a page built from the sort alone and returns its enriched
     * records without a total.
     */
    @Override
    public List<StaffReportDTO> patrolReportList(Sort sort, StaffReportQueryDTO query) {
        Page<StaffReportDTO> page = PageUtils.transferSort(sort);
        Page<StaffReportDTO> pageResult = getStaffReportPage(query, page);
        return transferFromEntity(pageResult.getRecords());
    }

    /**
     * When work type codes are given, the tenant's staff are filtered to those codes, and their
     * ids restrict the report. If no staff match, the id set is {"-1"} instead of empty, so the
     * query always carries a non-empty set once codes are present. This modifies the query object.
     */
    private Page<StaffReportDTO> getStaffReportPage(StaffReportQueryDTO query, Page<StaffReportDTO> page) {
        if (CollUtil.isNotEmpty(query.getWorkTypeCodes())) {
            List<CloudStaffDTO> cloudStaffs = umsService.loadStaffsByFilter(query.getTenantId());
            Set<String> staffIds = cloudStaffs.stream()
                    .filter(s -> CollUtil.contains(query.getWorkTypeCodes(), s.getWorkTypeCode()))
                    .map(CloudStaffDTO::getId)
                    .collect(Collectors.toSet());
            query.setStaffIds(CollUtil.defaultIfEmpty(staffIds, Sets.newHashSet("-1")));
        }
        return extendMapper.pageStaffReport(page, query);
    }

    /**
     * Fills staff names and appends "%" to each finish rate in place, e.g. 80 becomes "80%". Names
     * for the whole list are looked up under the first row's tenant; an empty or null list gives a
     * new empty list.
     */
    private List<StaffReportDTO> transferFromEntity(List<StaffReportDTO> dtoList) {
        if (CollUtil.isEmpty(dtoList)) {
            return Lists.newArrayList();
        }
        Map<String, String> staffMap = getStaffMap(dtoList.get(0).getTenantId());
        dtoList.forEach(dto -> {
            dto.setStaffName(staffMap.get(dto.getStaffId()));
            dto.setFinishRate(dto.getFinishRate() + "%");
        });
        return dtoList;
    }

    /**
     * Builds a staff id to name map for the tenant, loaded fresh on each call.
     */
    private Map<String, String> getStaffMap(String tenantId) {
        List<UserStaffDetailDTO> userStaffList = umsService.getusersbycondiction(tenantId);
        return CollStreamUtil.toMap(userStaffList, UserStaffDetailDTO::getStaffId, UserStaffDetailDTO::getStaffName);
    }

    /**
     * Builds a staff id to full detail map, used where the phone is needed as well as the name.
     */
    private Map<String, UserStaffDetailDTO> getUserStaffDetailMap(String tenantId) {
        List<UserStaffDetailDTO> userStaffList = umsService.getusersbycondiction(tenantId);
        return CollStreamUtil.toIdentityMap(userStaffList, UserStaffDetailDTO::getStaffId);
    }
}
