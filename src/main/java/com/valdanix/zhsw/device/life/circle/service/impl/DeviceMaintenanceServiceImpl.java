/*
 * Serves device maintenance and repair records: paged and full listings, a single-record detail
 * view, creation and update with an approval decision, follower edits, aggregate statistics and
 * background Excel exports. Each listing and detail method loads stored rows through the base
 * mapper and passes them to getDTO, which fills names, colours, total cost and a plan countdown
 * from lookup maps built once per call from the device, facility, config, staff and plan-extend
 * sources. The statistics methods build on list. The two export methods save an export log
 * synchronously, then hand the work to the thread pool, which writes the file and marks the log
 * finished. Writes go through save and update, which may call judgmentReview to pick a status and
 * logSave to append a deal log row, while getCode draws a daily sequence from two Redis keys.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.BetweenFormatter;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFileSdkService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenanceMapper;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenancePlanExtendMapper;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeCodeEnum;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenance;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceAmount;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlanExtend;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceConfigQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceConfigDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDealLogDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenancePlanDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceStatisticDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceStatisticPageDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceStatistics;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceConfigTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceEnableEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceKnowledgeBaseEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceLogStatusEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceSourceEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusBYEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusEnum;
import com.valdanix.zhsw.device.life.circle.enums.device.DeviceFollowPersonnelTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.device.RateEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceMaintenanceBYExportEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceMaintenanceExportEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.manager.UmsManagerService;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.CommonService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceAmountService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceConfigService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceDealLogService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenancePlanService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceService;
import com.valdanix.zhsw.device.life.circle.util.PageUtil;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * A MyBatis-Plus service over the maintenance table, where baseMapper, save, updateById and
 * removeByIds come from ServiceImpl. The injected collaborators below supply device, facility,
 * config, staff, file and export data. Besides these collaborators the bean keeps no state; each
 * call builds the lookup maps it needs as locals.
 */
@Slf4j
@Service
public class DeviceMaintenanceServiceImpl extends ServiceImpl<DeviceMaintenanceMapper, DeviceMaintenance> implements DeviceMaintenanceService {

    /**
     * Supplies device lists for filtering and enrichment in page and list, and the basic info of a
     * single device for getById and getCode.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;
    /**
     * Source of type and level configs. Records store config ids, and getDTO turns them into names
     * and colours through this service's list.
     */
    @Resource
    private DeviceMaintenanceConfigService deviceMaintenanceConfigService;
    /**
     * Receives the deal-log rows written by logSave, one per logged status step.
     */
    @Resource
    private DeviceMaintenanceDealLogService deviceMaintenanceDealLogService;
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Gives the default plant id scope for a tenant and user when a query names no plants.
     */
    @Resource
    private CommonService commonService;
    /**
     * Facility source: getFacilityMap lists plants and process sections by type code, and getCode
     * fetches one plant by id to read its code.
     */
    @Resource
    private IJcssService jcssService;
    /**
     * Read only by updatePlan, which needs each plan's level, cycle and count.
     */
    @Resource
    private DeviceMaintenancePlanService deviceMaintenancePlanService;
    /**
     * Runs the export bodies after the export log row has been saved and its id returned to the
     * caller.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    @Resource
    private ExportLogService exportLogService;
    @Resource
    private ExportService exportService;
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Holds the date and counter values under DATE_KEY and COUNTER_KEY that getCode uses for the
     * daily sequence number.
     */
    @Resource
    RedisTemplate redisTemplate;
    /**
     * Resolves each stored file id into upload info in getById.
     */
    @Resource
    IFileSdkService fileSdkService;
    /**
     * Per-plan, per-device rows that hold last and next trigger times. getDTO reads them for the
     * countdown and updatePlan writes them.
     */
    @Resource
    private DeviceMaintenancePlanExtendMapper deviceMaintenancePlanExtendMapper;
    /**
     * Holds cost thresholds by type. judgmentReview uses the newest matching one.
     */
    @Resource
    private DeviceMaintenanceAmountService deviceMaintenanceAmountService;
    /**
     * The key names carry no tenant or type, so every code that getCode builds, in any tenant,
     * draws from this one counter.
     */
    private static final String COUNTER_KEY = "unique_number_counter";
    private static final String DATE_KEY = "unique_number_date";

    /**
     * Statuses treated as closed. getDTO computes no countdown for a record in any of them.
     */
    private static final List<Integer> STATUS = Arrays.asList(DeviceMaintenanceStatusEnum.COMPLETED.getKey(),
            DeviceMaintenanceStatusEnum.CANCELLED.getKey(), DeviceMaintenanceStatusEnum.EXPIRED.getKey());

    /**
     * Returns one page of records for a tenant. Device filters are resolved into device ids, a
     * user-name filter into staff ids, and the plant scope is filled in, each written back into
     * the caller's query object, which the mapper then reads. Lookup maps are built once and every
     * record on the page goes through getDTO with them.
     */
    @Override
    public DataStoreDTO<DeviceMaintenanceDTO> page(DeviceMaintenanceQueryDTO query, Pageable pageable) {

        DataStoreDTO<DeviceMaintenanceDTO> dataStoreDTO = new DataStoreDTO<>();
        // Only the filters that are present are copied. With none set, the device query carries no
        // conditions, and its result still serves as the device map for enrichment.
        DeviceEntityQueryDTO queryDTO = new DeviceEntityQueryDTO();
        if (Objects.nonNull(query.getDeviceTypeId())) {
            queryDTO.setDeviceTypeId(query.getDeviceTypeId());
        }
        if (Objects.nonNull(query.getDeviceName())) {
            queryDTO.setName(query.getDeviceName());
        }
        if (CollUtil.isNotEmpty(query.getLabels())) {
            queryDTO.setTagIds(query.getLabels());
        }
        if (Objects.nonNull(query.getDeviceIds())) {
            // deviceIds is a comma-separated string. It is split into a set, so repeated ids
            // collapse to one.
            queryDTO.setIds(new HashSet<>(Arrays.asList(query.getDeviceIds().split(","))));
        }
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(query.getTenantId(), queryDTO);
        // When any device attribute filter is given, the id filter is replaced by the ids of the
        // matching devices. If no device matches, the join yields an empty string.
        if (Objects.nonNull(query.getDeviceTypeId()) ||
                Objects.nonNull(query.getDeviceName()) ||
                Objects.nonNull(query.getLabels())) {
            query.setDeviceIds(
                    deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
        }

        // Null means no plant filter was given, so the plant scope of the acting user is used
        // instead.
        if (Objects.isNull(query.getSewagePlantIds())) {
            query.setSewagePlantIds(commonService.getSewagePlantIds(query.getTenantId(), query.getUserId()));
        }

        // Collectors.toMap throws IllegalStateException if two entries share an id. The device,
        // facility and config lookups all rely on ids being unique.
        Map<String, DeviceEntityVO> deviceMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
        // Plants of both the sewage and the water supply type go into one map, which getDTO uses
        // for the plant name and plant type name.
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        // Process sections are looked up with the lower-cased enum names as type codes, one remote
        // call per code.
        Map<String, FacilityDTO> processSectionMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(query.getTenantId());
        configQuery.setType(query.getType());
        // Filtered by tenant and record type only. Type configs and level configs share this one
        // map, keyed by config id.
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        // Its keys are looked up with the ids stored in dealUserId, so it gives staff names to
        // getDTO and, just below, the candidate list for the name filter.
        Map<String, UserStaffDetailDTO> userMap = umsManagerService.getUserAndStaffMapByTenantId(query.getTenantId());
        // A name filter is resolved to the staff ids whose name contains the text. When nothing
        // matches, "-1" is set instead of leaving the filter off, so the filter still applies.
        if (Objects.nonNull(query.getDealUserName())) {

            List<UserStaffDetailDTO> userStaffDetailList = new ArrayList<>(userMap.values());
            // Matching is a plain contains on the staff name, so for example the text "Li" matches
            // every name that holds it. Staff with no name are skipped.
            userStaffDetailList = userStaffDetailList.stream().filter(a -> Objects.nonNull(a.getStaffName()) && a.getStaffName().contains(query.getDealUserName())).toList();
            if (CollUtil.isNotEmpty(userStaffDetailList)) {
                query.setDealUserId(userStaffDetailList.stream().map(UserStaffDetailDTO::getStaffId).collect(Collectors.joining(",")));
            } else {
                query.setDealUserId("-1");
            }
        }
        // By now the query carries the resolved device ids, deal user ids and plant ids, and the
        // mapper filters and pages on those.
        IPage<DeviceMaintenance> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // An empty page returns a fresh DataStoreDTO. The total is therefore never set to 0
        // explicitly.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        // All plan extend rows of the tenant are loaded once and shared by every getDTO call,
        // which narrows them to the record's own plan and device.
        LambdaQueryWrapper<DeviceMaintenancePlanExtend> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(DeviceMaintenancePlanExtend::getTenantId, query.getTenantId());
        List<DeviceMaintenancePlanExtend> extendList = deviceMaintenancePlanExtendMapper.selectList(queryWrapper);
        dataStoreDTO.setRows(page.getRecords().stream().map(a -> this.getDTO(a, deviceMap, sewagePlantMap, processSectionMap, deviceMaintenanceConfigMap, userMap, extendList)).collect(Collectors.toList()));
        // Type 2 marks a record the current user follows, and 1 marks all others. The test is a
        // substring match on the comma-separated follower string.
        dataStoreDTO.getRows().forEach(l -> l.setFollowPersonnelType(Optional.ofNullable(l.getFollowPersonnel()).filter(fp -> fp.contains(query.getUserId())).map(fp -> 2).orElse(1)));
        return dataStoreDTO;
    }

    /**
     * Collects the facilities of each type code into one list and keys it by facility id. An empty
     * result gives an empty mutable map, so callers can use containsKey without a null check. A
     * facility id repeated across the lists makes toMap throw IllegalStateException.
     */
    private Map<String, FacilityDTO> getFacilityMap(String tenantId, Set<String> typeCode) {
        List<FacilityDTO> list = new ArrayList<>();
        typeCode.forEach(t -> {
            FacilitySearchDTO f = new FacilitySearchDTO();
            f.setTypeCode(t);
            list.addAll(jcssService.getList(tenantId, f));
        });

        Map<String, FacilityDTO> map = new HashMap<>();
        if (CollUtil.isNotEmpty(list)) {
            map = list.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
        }
        return map;
    }

    /**
     * Same filtering and enrichment as page, but with no paging: the mapper gets a page argument
     * built from the sort alone, and every record it returns is converted. Like page, it writes
     * the resolved device ids and plant scope back into the caller's query. A second call with the
     * same object therefore sees those values as if the caller had set them.
     */
    @Override
    public List<DeviceMaintenanceDTO> list(DeviceMaintenanceQueryDTO query, Sort sort) {
        DeviceEntityQueryDTO queryDTO = new DeviceEntityQueryDTO();
        if (Objects.nonNull(query.getDeviceTypeId())) {
            queryDTO.setDeviceTypeId(query.getDeviceTypeId());
        }
        if (Objects.nonNull(query.getDeviceName())) {
            queryDTO.setName(query.getDeviceName());
        }
        if (CollUtil.isNotEmpty(query.getLabels())) {
            queryDTO.setTagIds(query.getLabels());
        }
        if (Objects.nonNull(query.getDeviceIds())) {
            queryDTO.setIds(new HashSet<>(Arrays.asList(query.getDeviceIds().split(","))));
        }
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(query.getTenantId(), queryDTO);

        if (Objects.nonNull(query.getDeviceTypeId()) ||
                Objects.nonNull(query.getDeviceName()) ||
                Objects.nonNull(query.getLabels())) {
            query.setDeviceIds(
                    deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
        }

        if (Objects.isNull(query.getSewagePlantIds())) {
            query.setSewagePlantIds(commonService.getSewagePlantIds(query.getTenantId(), query.getUserId()));
        }

        Map<String, DeviceEntityVO> deviceMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        Map<String, FacilityDTO> processSectionMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(query.getTenantId());
        configQuery.setType(query.getType());
        // Only enabled configs are loaded here, so a record whose type or level config is disabled
        // gets no type or level name or colour. page loads all configs.
        configQuery.setIsEnable(DeviceMaintenanceEnableEnum.ENABLE.getKey());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        Map<String, UserStaffDetailDTO> userMap = umsManagerService.getUserAndStaffMapByTenantId(query.getTenantId());
        LambdaQueryWrapper<DeviceMaintenancePlanExtend> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(DeviceMaintenancePlanExtend::getTenantId, query.getTenantId());
        List<DeviceMaintenancePlanExtend> extendList = deviceMaintenancePlanExtendMapper.selectList(queryWrapper);
        // The maps and extend rows are built before this query runs, so they are fetched even when
        // no record matches.
        List<DeviceMaintenance> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        List<DeviceMaintenanceDTO> dtoList = list.stream().map(a -> this.getDTO(a, deviceMap, sewagePlantMap, processSectionMap, deviceMaintenanceConfigMap, userMap, extendList)).collect(Collectors.toList());
        // Unlike page, the follow flag is only computed when a user id is present.
        if (Objects.nonNull(query.getUserId())) {
            dtoList.forEach(l -> l.setFollowPersonnelType(Optional.ofNullable(l.getFollowPersonnel()).filter(fp -> fp.contains(query.getUserId())).map(fp -> 2).orElse(1)));
        }
        return dtoList;
    }

    /**
     * A light listing. The query reaches the mapper exactly as given, with no device filter
     * resolution and no default plant scope. Only enabled type and level configs are turned into
     * names and colours.
     */
    @Override
    public List<DeviceMaintenanceDTO> simpleMaintenanceList(DeviceMaintenanceQueryDTO query) {
        List<DeviceMaintenance> list = baseMapper.page(PageUtils.transferSort(null), query).getRecords();
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(query.getTenantId());
        configQuery.setType(query.getType());
        configQuery.setIsEnable(DeviceMaintenanceEnableEnum.ENABLE.getKey());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        // Only config names and colours are resolved. Device, plant, section and user lookups are
        // empty maps, so those fields keep their stored values.
        return list.stream().map(a -> this.getDTO(a, new HashMap<>(), new HashMap<>(), new HashMap<>(), deviceMaintenanceConfigMap, new HashMap<>(), new ArrayList<>())).collect(Collectors.toList());

    }

    /**
     * 需要组合统计三个统计结果
     */
    @Override
    public DeviceMaintenanceStatisticDTO getDeviceMaintenanceStatistic(DeviceMaintenanceQueryDTO query) {
        DeviceMaintenanceStatisticDTO statisticDTO = new DeviceMaintenanceStatisticDTO();
        // Overwrites the caller's status filter, so these figures count completed records only.
        query.setStatus(DeviceMaintenanceStatusEnum.COMPLETED.getKey());

        // Goes through list, so the record set follows the caller's other filters, and the
        // resolved device ids and plant scope are written back into query.
        List<DeviceMaintenanceDTO> list = list(query, null);
        // The total cost is parsed through its string form. A null shutdown duration counts as
        // zero, and a non-numeric one makes parseDouble throw.
        statisticDTO.setAmount(list.stream().mapToDouble(t -> Double.parseDouble(t.getTotalCost().toString())).sum());
        // For example, three completed records with total costs 100, 50 and 0 give amount 150.0
        // and count 3.
        statisticDTO.setCount(list.size());
        // Durations are summed as doubles; for example "1.5", null and "2" give 3.5.
        statisticDTO.setShutdownDuration(list.stream().mapToDouble(t -> Objects.isNull(t.getShutdownDuration()) ? 0D : Double.parseDouble(t.getShutdownDuration())).sum());
        return statisticDTO;
    }

    /**
     * Groups completed records by the dimension that statisticType selects. It feeds on two list
     * calls: one on a copy with the time window cleared, for the all-time sums, and one on the
     * query itself, for the windowed sums. The rows are then sorted by the requested field and,
     * when asked, paged in memory.
     */
    @Override
    public DataStoreDTO<DeviceMaintenanceStatisticPageDTO> pageDeviceMaintenanceStatistic(DeviceMaintenanceQueryDTO query) {
        //此统计的意义在于以某个维度进行分组，查询出各个分组的总维修费用，总停机时长，总维修次数，同时以时间进行条件筛选，查询出在该时间段的总维修费用，总停机时长，总维修次数
        //首先查询出分组的总数量
        DataStoreDTO<DeviceMaintenanceStatisticPageDTO> dataStoreDTO = new DataStoreDTO<>();
        // Assert.isTrue throws IllegalArgumentException with this message when the dimension is
        // missing, before any data is read.
        Assert.isTrue(Objects.nonNull(query.getStatisticType()), "统计维度不能为空");
        // Set before the copy is taken, so both the windowed and the all-time query count
        // completed records only.
        query.setStatus(DeviceMaintenanceStatusEnum.COMPLETED.getKey());
        // The copy drops the time window. listTotal holds the all-time totals, and list below
        // holds the totals inside the window.
        DeviceMaintenanceQueryDTO queryDTO1 = BeanUtil.copyProperties(query, DeviceMaintenanceQueryDTO.class);
        queryDTO1.setBeginEndTime(null);
        queryDTO1.setOverEndTime(null);
        // With no completed records at all, the result is returned with no rows and no total.
        List<DeviceMaintenanceDTO> listTotal = list(queryDTO1, null);
        if (CollUtil.isEmpty(listTotal)) {
            return dataStoreDTO;
        }
        List<DeviceMaintenanceStatisticPageDTO> deviceMaintenanceDTOList = Lists.newArrayList();
        // The copy was taken before either list call, so each call writes its resolved ids into
        // its own query object.
        List<DeviceMaintenanceDTO> list = list(query, null);

        //按设备分组
        if (query.getStatisticType() == 1) {
            // Dimension 1 groups by device id with no null filter, unlike the other four.
            // groupingBy rejects a null key with NullPointerException, so every record here needs
            // a device id. A statisticType outside 1 to 5 matches no branch and yields no rows and
            // a total of 0.
            Map<String, List<DeviceMaintenanceDTO>> totalCollect = listTotal.stream().collect(Collectors.groupingBy(DeviceMaintenanceDTO::getDeviceId));
            Map<String, List<DeviceMaintenanceDTO>> collect = list.stream().collect(Collectors.groupingBy(DeviceMaintenanceDTO::getDeviceId));
            // Groups come only from the windowed list. Each key is looked up in the all-time
            // groups, which rely on the unwindowed query returning a superset of the windowed one.
            for (Map.Entry<String, List<DeviceMaintenanceDTO>> stringListEntry : collect.entrySet()) {
                DeviceMaintenanceStatisticPageDTO dto = new DeviceMaintenanceStatisticPageDTO();
                // The group's descriptive fields come from its first windowed record. Only the
                // grouping key is certain to be the same for every record in the group.
                DeviceMaintenanceDTO first = stringListEntry.getValue().get(0);
                dto.setDeviceId(stringListEntry.getKey());
                dto.setDeviceName(first.getDeviceName());
                dto.setDeviceTypeId(first.getDeviceTypeId());
                dto.setDeviceTypeName(first.getDeviceTypeName());
                dto.setPlantType(first.getPlantType());
                dto.setSewagePlantId(first.getSewagePlantId());
                dto.setSewagePlantName(first.getSewagePlantName());
                dto.setProcessSectionName(first.getProcessSectionName());
                dto.setProcessSectionId(first.getProcessSectionId());
                getPageDto(deviceMaintenanceDTOList, totalCollect, stringListEntry, dto);
            }
        } else if (query.getStatisticType() == 2) {
            //以工艺段分组
            Map<String, List<DeviceMaintenanceDTO>> totalCollect = listTotal.stream()
                    .filter(t -> Objects.nonNull(t.getProcessSectionId()))
                    .collect(Collectors.groupingBy(DeviceMaintenanceDTO::getProcessSectionId));
            // Records with no process section are left out of both maps, so they count toward no
            // row.
            Map<String, List<DeviceMaintenanceDTO>> collect = list.stream()
                    .filter(t -> Objects.nonNull(t.getProcessSectionId()))
                    .collect(Collectors.groupingBy(DeviceMaintenanceDTO::getProcessSectionId));
            for (Map.Entry<String, List<DeviceMaintenanceDTO>> stringListEntry : collect.entrySet()) {
                DeviceMaintenanceStatisticPageDTO dto = new DeviceMaintenanceStatisticPageDTO();
                DeviceMaintenanceDTO first = stringListEntry.getValue().get(0);
                dto.setProcessSectionId(stringListEntry.getKey());
                dto.setProcessSectionName(first.getProcessSectionName());
                dto.setPlantType(first.getPlantType());
                dto.setSewagePlantId(first.getSewagePlantId());
                dto.setSewagePlantName(first.getSewagePlantName());
                getPageDto(deviceMaintenanceDTOList, totalCollect, stringListEntry, dto);
            }
        } else if (query.getStatisticType() == 3) {
            //以设备类型分组
            Map<String, List<DeviceMaintenanceDTO>> totalCollect = listTotal.stream()
                    .filter(t -> Objects.nonNull(t.getDeviceTypeId()))
                    .collect(Collectors.groupingBy(DeviceMaintenanceDTO::getDeviceTypeId));
            // As with sections, records without a device type id are dropped before grouping.
            Map<String, List<DeviceMaintenanceDTO>> collect = list.stream()
                    .filter(t -> Objects.nonNull(t.getDeviceTypeId()))
                    .collect(Collectors.groupingBy(DeviceMaintenanceDTO::getDeviceTypeId));
            for (Map.Entry<String, List<DeviceMaintenanceDTO>> stringListEntry : collect.entrySet()) {
                DeviceMaintenanceStatisticPageDTO dto = new DeviceMaintenanceStatisticPageDTO();
                DeviceMaintenanceDTO first = stringListEntry.getValue().get(0);
                dto.setDeviceTypeId(stringListEntry.getKey());
                dto.setDeviceTypeName(first.getDeviceTypeName());
                dto.setPlantType(first.getPlantType());
                dto.setSewagePlantId(first.getSewagePlantId());
                dto.setSewagePlantName(first.getSewagePlantName());
                getPageDto(deviceMaintenanceDTOList, totalCollect, stringListEntry, dto);
            }
        } else if (query.getStatisticType() == 4) {
            //以维修分类分组
            Map<String, List<DeviceMaintenanceDTO>> totalCollect = listTotal.stream()
                    .filter(t -> Objects.nonNull(t.getMaintenanceTypeId()))
                    .collect(Collectors.groupingBy(DeviceMaintenanceDTO::getMaintenanceTypeId));
            // The key is the config id stored on the record. The name shown comes from getDTO's
            // lookup of enabled configs and otherwise stays whatever the record carried.
            Map<String, List<DeviceMaintenanceDTO>> collect = list.stream()
                    .filter(t -> Objects.nonNull(t.getMaintenanceTypeId()))
                    .collect(Collectors.groupingBy(DeviceMaintenanceDTO::getMaintenanceTypeId));
            for (Map.Entry<String, List<DeviceMaintenanceDTO>> stringListEntry : collect.entrySet()) {
                DeviceMaintenanceStatisticPageDTO dto = new DeviceMaintenanceStatisticPageDTO();
                DeviceMaintenanceDTO first = stringListEntry.getValue().get(0);
                dto.setMaintenanceTypeId(stringListEntry.getKey());
                dto.setMaintenanceTypeName(first.getMaintenanceTypeName());
                dto.setPlantType(first.getPlantType());
                dto.setSewagePlantId(first.getSewagePlantId());
                dto.setSewagePlantName(first.getSewagePlantName());
                getPageDto(deviceMaintenanceDTOList, totalCollect, stringListEntry, dto);
            }
        } else if (query.getStatisticType() == 5) {
            //以维修等级分组
            Map<String, List<DeviceMaintenanceDTO>> totalCollect = listTotal.stream()
                    .filter(t -> Objects.nonNull(t.getMaintenanceLevelId()))
                    .collect(Collectors.groupingBy(DeviceMaintenanceDTO::getMaintenanceLevelId));
            // Same pattern for maintenance level ids, with records lacking a level dropped first.
            Map<String, List<DeviceMaintenanceDTO>> collect = list.stream()
                    .filter(t -> Objects.nonNull(t.getMaintenanceLevelId()))
                    .collect(Collectors.groupingBy(DeviceMaintenanceDTO::getMaintenanceLevelId));
            for (Map.Entry<String, List<DeviceMaintenanceDTO>> stringListEntry : collect.entrySet()) {
                DeviceMaintenanceStatisticPageDTO dto = new DeviceMaintenanceStatisticPageDTO();
                DeviceMaintenanceDTO first = stringListEntry.getValue().get(0);
                dto.setMaintenanceLevelId(stringListEntry.getKey());
                dto.setMaintenanceLevelName(first.getMaintenanceLevelName());
                dto.setPlantType(first.getPlantType());
                dto.setSewagePlantId(first.getSewagePlantId());
                dto.setSewagePlantName(first.getSewagePlantName());
                getPageDto(deviceMaintenanceDTOList, totalCollect, stringListEntry, dto);
            }
        }
        // With no order field, rows are sorted by count descending. Any sort value other than
        // "desc" sorts ascending, and an unknown field leaves the grouping order.
        if (query.getStatisticOrderField() == null) {
            // For example, group counts 2, 5 and 3 come out in the order 5, 3, 2. The same two-way
            // pattern repeats below for each named field.
            deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getCount, Comparator.reverseOrder())).collect(Collectors.toList());
        } else if (query.getStatisticOrderField().equals("count")) {
            if (Objects.equals(query.getStatisticOrderSort(), "desc")) {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getCount, Comparator.reverseOrder())).collect(Collectors.toList());
            } else {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getCount)).collect(Collectors.toList());
            }
        } else if (query.getStatisticOrderField().equals("amount")) {
            if (Objects.equals(query.getStatisticOrderSort(), "desc")) {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getAmount, Comparator.reverseOrder())).collect(Collectors.toList());
            } else {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getAmount)).collect(Collectors.toList());
            }
        } else if (query.getStatisticOrderField().equals("shutdownDuration")) {
            if (Objects.equals(query.getStatisticOrderSort(), "desc")) {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getShutdownDuration, Comparator.reverseOrder())).collect(Collectors.toList());
            } else {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getShutdownDuration)).collect(Collectors.toList());
            }
        } else if (query.getStatisticOrderField().equals("totalAmount")) {
            if (Objects.equals(query.getStatisticOrderSort(), "desc")) {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getTotalAmount, Comparator.reverseOrder())).collect(Collectors.toList());
            } else {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getTotalAmount)).collect(Collectors.toList());
            }
        } else if (query.getStatisticOrderField().equals("totalCount")) {
            if (Objects.equals(query.getStatisticOrderSort(), "desc")) {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getTotalCount, Comparator.reverseOrder())).collect(Collectors.toList());
            } else {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getTotalCount)).collect(Collectors.toList());
            }
        } else if (query.getStatisticOrderField().equals("totalShutdownDuration")) {
            if (Objects.equals(query.getStatisticOrderSort(), "desc")) {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getTotalShutdownDuration, Comparator.reverseOrder())).collect(Collectors.toList());
            } else {
                deviceMaintenanceDTOList = deviceMaintenanceDTOList.stream().sorted(Comparator.comparing(DeviceMaintenanceStatisticPageDTO::getTotalShutdownDuration)).collect(Collectors.toList());
            }
        }
        // The total is the number of groups before paging. Paging happens in memory and only when
        // both size and current are supplied.
        dataStoreDTO.setTotal((long) deviceMaintenanceDTOList.size());
        //前端返回分页大小分页参数时需要分页
        if (Objects.nonNull(query.getSize()) && Objects.nonNull(query.getCurrent())) {
            // Paging is applied to the sorted list of all groups, so the order is settled before
            // the slice is taken.
            deviceMaintenanceDTOList = PageUtil.paginate(deviceMaintenanceDTOList, query.getSize(), query.getCurrent());
        }

        dataStoreDTO.setRows(deviceMaintenanceDTOList);
        return dataStoreDTO;
    }

    /**
     * Starts a background export of the grouped statistics. The log row is written first, then
     * exportDeviceMaintenanceStatisticAsync runs on the pool with the same query object. The
     * caller gets the export id, which is also the log row id.
     */
    @Override
    public String exportDeviceMaintenanceStatisticExcel(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceMaintenanceQueryDTO query) {
        // The log row is saved synchronously and its id is returned at once. The file is produced
        // later on the thread pool.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog;
        // Any failure while saving the log is logged and rethrown as VortexException, so no task
        // is queued without a log row.
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            dto.setFileName(fileName);

            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        // A null log is rejected with IllegalArgumentException before the task is queued.
        Assert.notNull(exportLog, "导出失败");
        // A lambda can capture only effectively final locals, and exportLog is assigned inside the
        // try block, so a final copy is taken here.
        ExportLogDTO finalExportLog = exportLog;
        threadPoolTaskExecutor.execute(() -> exportDeviceMaintenanceStatisticAsync(query, extension, finalExportLog, fileName));
        return exportId;
    }

    /**
     * 导出统计
     */
    private void exportDeviceMaintenanceStatisticAsync(DeviceMaintenanceQueryDTO query, String extension, ExportLogDTO export, String fileName) {
        // Reuses the grouped statistic as is, so with size and current set on the query only that
        // page of groups is exported.
        List<DeviceMaintenanceStatisticPageDTO> results = pageDeviceMaintenanceStatistic(query).getRows();
        // The column layout is taken from the query as given. Unlike exportAsync, no layout is
        // built when it is null.
        byte[] bytes = exportService.exportExcel(fileName
                , extension
                , query.getColumnJson(), results, null, null).getBody();
        try {
            // The bytes go into the empty file carried by the export log DTO.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
        }
        // The log is marked finished after the write attempt whether or not the write succeeded.
        // An IOException is only logged.
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

    /**
     * Fills one row with the windowed sums from the entry and the all-time sums for the same key.
     * For example, 3 repairs costing 100 each inside the window out of 5 all-time repairs give
     * amount 300, count 3 and totalCount 5.
     */
    private void getPageDto(List<DeviceMaintenanceStatisticPageDTO> deviceMaintenanceDTOList, Map<String, List<DeviceMaintenanceDTO>> totalCollect, Map.Entry<String, List<DeviceMaintenanceDTO>> stringListEntry, DeviceMaintenanceStatisticPageDTO dto) {
        dto.setAmount(stringListEntry.getValue().stream().mapToDouble(t -> Double.parseDouble(t.getTotalCost().toString())).sum());
        dto.setCount(stringListEntry.getValue().size());
        dto.setShutdownDuration(stringListEntry.getValue().stream().mapToDouble(t -> Objects.isNull(t.getShutdownDuration()) ? 0D : Double.parseDouble(t.getShutdownDuration())).sum());
        //总数
        dto.setTotalAmount(totalCollect.get(stringListEntry.getKey()).stream().mapToDouble(t -> Double.parseDouble(t.getTotalCost().toString())).sum());
        dto.setTotalCount(totalCollect.get(stringListEntry.getKey()).size());
        dto.setTotalShutdownDuration(totalCollect.get(stringListEntry.getKey()).stream().mapToDouble(t -> Objects.isNull(t.getShutdownDuration()) ? 0D : Double.parseDouble(t.getShutdownDuration())).sum());
        deviceMaintenanceDTOList.add(dto);
    }

    /**
     * Copies a stored record into a DTO and fills its display fields from the given maps. An id
     * missing from a map leaves the copied value as it was. Callers pass empty maps to skip
     * lookups, and deviceMap may be null.
     */
    private DeviceMaintenanceDTO getDTO(DeviceMaintenance dto, Map<String, DeviceEntityVO> deviceMap, Map<String, FacilityDTO> sewagePlantMap, Map<String, FacilityDTO> processSectionMap, Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap, Map<String, UserStaffDetailDTO> userMap, List<DeviceMaintenancePlanExtend> extendList) {
        DeviceMaintenanceDTO deviceMaintenanceDTO = new DeviceMaintenanceDTO();
        BeanUtils.copyProperties(dto, deviceMaintenanceDTO);
        //处理设备对象
        if (Objects.nonNull(deviceMap) && deviceMap.containsKey(deviceMaintenanceDTO.getDeviceId())) {
            deviceMaintenanceDTO.setDeviceEntity(deviceMap.get(deviceMaintenanceDTO.getDeviceId()));
        }
        // Plant name and plant type name both come from the same facility. A record whose plant is
        // not in the map keeps its stored values.
        if (sewagePlantMap.containsKey(deviceMaintenanceDTO.getSewagePlantId())) {
            deviceMaintenanceDTO.setSewagePlantName(sewagePlantMap.get(deviceMaintenanceDTO.getSewagePlantId()).getName());
            deviceMaintenanceDTO.setPlantType(sewagePlantMap.get(deviceMaintenanceDTO.getSewagePlantId()).getTypeName());
        }
        if (processSectionMap.containsKey(deviceMaintenanceDTO.getProcessSectionId())) {
            deviceMaintenanceDTO.setProcessSectionName(processSectionMap.get(deviceMaintenanceDTO.getProcessSectionId()).getName());
        }
        // Type ids and level ids are looked up in the same map, since both are configs keyed by
        // id.
        if (deviceMaintenanceConfigMap.containsKey(deviceMaintenanceDTO.getMaintenanceTypeId())) {
            deviceMaintenanceDTO.setMaintenanceTypeColor(deviceMaintenanceConfigMap.get(deviceMaintenanceDTO.getMaintenanceTypeId()).getColor());
            deviceMaintenanceDTO.setMaintenanceTypeName(deviceMaintenanceConfigMap.get(deviceMaintenanceDTO.getMaintenanceTypeId()).getName());
        }
        if (deviceMaintenanceConfigMap.containsKey(deviceMaintenanceDTO.getMaintenanceLevelId())) {
            deviceMaintenanceDTO.setMaintenanceLevelColor(deviceMaintenanceConfigMap.get(deviceMaintenanceDTO.getMaintenanceLevelId()).getColor());
            deviceMaintenanceDTO.setMaintenanceLevelName(deviceMaintenanceConfigMap.get(deviceMaintenanceDTO.getMaintenanceLevelId()).getName());
        }
        //维修状态
        if (Objects.nonNull(deviceMaintenanceDTO.getStatus())) {
            // Status names come from the repair enum for type WX and from the maintenance enum for
            // every other type.
            if (deviceMaintenanceDTO.getType().equals(DeviceMaintenanceConfigTypeEnum.WX.getKey())) {
                deviceMaintenanceDTO.setStatusName(DeviceMaintenanceStatusEnum.getNameByKey(deviceMaintenanceDTO.getStatus()));
            } else {
                deviceMaintenanceDTO.setStatusName(DeviceMaintenanceStatusBYEnum.getNameByKey(deviceMaintenanceDTO.getStatus()));
            }
        }
        //维修来源
        if (Objects.nonNull(deviceMaintenanceDTO.getSource())) {
            // The source name is the source label followed by the type label.
            deviceMaintenanceDTO.setSourceName(DeviceMaintenanceSourceEnum.getNameByKey(deviceMaintenanceDTO.getSource()) + DeviceMaintenanceConfigTypeEnum.getNameByKey(deviceMaintenanceDTO.getType()));
        }
        //是否知识库
        if (Objects.nonNull(deviceMaintenanceDTO.getIsKnowledgeBase())) {
            deviceMaintenanceDTO.setIsKnowledgeBaseName(DeviceMaintenanceKnowledgeBaseEnum.getNameByKey(deviceMaintenanceDTO.getIsKnowledgeBase()));
        }
        if (Objects.nonNull(deviceMaintenanceDTO.getDealUserId())) {
            // When the deal user is not found, the name is set to null rather than kept.
            deviceMaintenanceDTO.setDealUserName(userMap.containsKey(deviceMaintenanceDTO.getDealUserId()) ? userMap.get(deviceMaintenanceDTO.getDealUserId()).getStaffName() : null);
        }
        //计算总体费用
        deviceMaintenanceDTO.setTotalCost(NumberUtil.add(deviceMaintenanceDTO.getSparePartsCost(), deviceMaintenanceDTO.getOtherCost()));
        // When present, device name, type and tags from the device service replace the values
        // copied from the record.
        if (Objects.nonNull(deviceMaintenanceDTO.getDeviceEntity())) {
            if (Objects.nonNull(deviceMaintenanceDTO.getDeviceEntity().getDeviceTypeName())) {
                deviceMaintenanceDTO.setDeviceTypeName(deviceMaintenanceDTO.getDeviceEntity().getDeviceTypeName());
                // The type id is replaced only together with the type name, so the two always come
                // from the same source.
                deviceMaintenanceDTO.setDeviceTypeId(deviceMaintenanceDTO.getDeviceEntity().getDeviceTypeId());
            }
            if (Objects.nonNull(deviceMaintenanceDTO.getDeviceEntity().getTagNames())) {
                deviceMaintenanceDTO.setTagNames(deviceMaintenanceDTO.getDeviceEntity().getTagNames());
            }
            if (Objects.nonNull(deviceMaintenanceDTO.getDeviceEntity().getName())) {
                deviceMaintenanceDTO.setDeviceName(deviceMaintenanceDTO.getDeviceEntity().getName());
            }
        }
        // Countdown to the next plan trigger, only for plan-linked records that are not completed,
        // cancelled or expired. The first extend row with the same plan and device is used.
        if (Objects.nonNull(deviceMaintenanceDTO.getPlanId()) && !STATUS.contains(deviceMaintenanceDTO.getStatus())) {
            // The filtered list replaces only this call's local reference. The list the caller
            // shares across records is not changed.
            extendList = extendList.stream().filter(a -> a.getPlanId().equals(deviceMaintenanceDTO.getPlanId()) && a.getDeviceId().equals(deviceMaintenanceDTO.getDeviceId())).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(extendList)) {
                DeviceMaintenancePlanExtend extend = extendList.get(0);
                if (Objects.nonNull(extend.getNextTriggerTime())) {
                    // The number of seconds from now until the next trigger; it is negative if the
                    // trigger time has already passed. It is cast to int, then converted to
                    // milliseconds and formatted to minute precision; for example, 3700 s becomes
                    // 3,700,000 ms, shown as one hour and one minute.
                    int seconds = (int) LocalDateTimeUtil.between(LocalDateTime.now(), extend.getNextTriggerTime(), ChronoUnit.SECONDS);
                    deviceMaintenanceDTO.setTime(DateUtil.formatBetween(seconds * 1000L, BetweenFormatter.Level.MINUTE));
                }
            }
        }
        return deviceMaintenanceDTO;
    }

    /**
     * Replaces each Chinese character with the first letter of its pinyin and keeps every other
     * character as it is. The result is lower-cased with the root locale, so it does not depend on
     * the server's default locale.
     */
    public static String getFirstLetter(String chinese) {
        // A null argument throws at toCharArray. Non-Chinese text passes through and is only
        // lower-cased; for example "Pump-A1" comes out as "pump-a1".
        StringBuilder result = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            if (Pinyin.isChinese(c)) {
                String pinyin = Pinyin.toPinyin(c);
                // An empty pinyin adds nothing, so that character is dropped from the result.
                if (!pinyin.isEmpty()) {
                    result.append(pinyin.charAt(0));
                }
            } else {
                result.append(c);
            }
        }
        return result.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Builds a record code from these parts in order: the pinyin initials of the type name, the
     * plant code (skipped when the plant is not found), the device type id, the pinyin initials of
     * the device name, the date as yyyyMMdd, and the daily sequence. For example, a type with
     * initials "wx", plant code "P1", type id "T9", device initials "bj", date 20240105 and
     * counter 3 give "wxP1T9bj202401050003".
     */
    private String getCode(DeviceMaintenanceDTO dto) {
        // The plant may be absent and is checked below. The device basic info is used without a
        // check, so the device id must resolve.
        FacilityDTO sewagePlant = jcssService.get(dto.getTenantId(), dto.getSewagePlantId());
        DeviceEntityVO deviceEntity = deviceEntityService.getBasicInfo(dto.getDeviceId());
        StringBuilder code = new StringBuilder();
        // 维修类型
        code.append(getFirstLetter(DeviceMaintenanceConfigTypeEnum.getNameByKey(dto.getType())));
        if (Objects.nonNull(sewagePlant)) {
            code.append(sewagePlant.getCode());
        }
        // 设备分类编码
        code.append(deviceEntity.getDeviceTypeId());
        // 设备名称
        code.append(getFirstLetter(deviceEntity.getName()));
        // 使用Redis中的计数器生成流水号
        String currentDateStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // 检查日期是否变化
        Object storedDate = redisTemplate.opsForValue().get(DATE_KEY);
        // The date string uses the JVM default time zone. A missing date, a date from an earlier
        // day or an expired key all reset the counter to 0 and store today's date, each with a
        // 24-hour lifetime.
        if (storedDate == null || !currentDateStr.equals(storedDate.toString())) {
            // 日期变化，重置计数器
            redisTemplate.opsForValue().set(COUNTER_KEY, 0L, 86400L, TimeUnit.SECONDS);
            redisTemplate.opsForValue().set(DATE_KEY, currentDateStr, 86400L, TimeUnit.SECONDS);
        }
        // Read after the possible reset, so for the first code of a day the value is 0 and becomes
        // 1.
        Object counter = redisTemplate.opsForValue().get(COUNTER_KEY);
        // 递增计数器
        long newCounter = Long.parseLong(counter.toString()) + 1;
        // Written back with a fresh 24-hour lifetime. For example, a stored 41 becomes 42 and is
        // formatted as 0042. Beyond 9999 the %04d pattern prints all digits, so the code grows by
        // one character.
        redisTemplate.opsForValue().set(COUNTER_KEY, newCounter, 86400L, TimeUnit.SECONDS);
        // 格式化计数器为四位数字
        String sequenceStr = String.format("%04d", newCounter);
        // 构建最终的编号
        code.append(currentDateStr);
        code.append(sequenceStr);
        return code.toString();
    }

    /**
     * Called from save, and from update when isVerify is true. Both checks throw
     * IllegalArgumentException with their message.
     */
    private void validate(DeviceMaintenanceDTO dto) {
        // Duplicate check: the same device, type and maintenance level may exist only once per
        // tenant. The record's own id is passed so that an update does not count itself.
        Assert.isTrue(null != dto.getType(), "大类别不可为空");
        int count = baseMapper.getSameCount(dto.getDeviceId(), dto.getType(), dto.getMaintenanceLevelId(), dto.getTenantId(), dto.getId());
        Assert.isTrue(count == 0, "相同设备相同保养等级不可重复");
    }

    /**
     * Creates a record. It validates, fills the report time, code and initial status, inserts,
     * then writes the first deal log. The dto's status is changed in place, and logSave reads the
     * dto afterwards.
     */
    @Override
    public String save(DeviceMaintenanceDTO dto) {
        validate(dto);
        DeviceMaintenance deviceMaintenance = new DeviceMaintenance();
        // The entity is copied from the dto here. Later changes to the dto reach the entity only
        // where they are set on it explicitly, as status is below.
        BeanUtils.copyProperties(dto, deviceMaintenance);
        //设置上报时间
        if (Objects.isNull(deviceMaintenance.getReportTime())) {
            deviceMaintenance.setReportTime(LocalDateTime.now());
        }
        if (Objects.isNull(dto.getCode())) {
            // getCode reads the plant, the device and the Redis counter. A caller-supplied code
            // skips all three.
            deviceMaintenance.setCode(this.getCode(dto));
        }
        // The default status and the review decision are made on the DTO, which logSave reads,
        // and carried onto the entity that is saved.
        if (Objects.isNull(dto.getStatus())) {
            dto.setStatus(DeviceMaintenanceStatusEnum.TO_BE_APPROVAL.getKey());
            judgmentReview(dto);
            deviceMaintenance.setStatus(dto.getStatus());
        }
        // The id given to the deal log is read from the entity after this insert.
        save(deviceMaintenance);
        log.error("状态为：{}，状态中文为：{}",deviceMaintenance.getStatus(),DeviceMaintenanceStatusEnum.getNameByKey(deviceMaintenance.getStatus()));
        // A new record is always logged with the TO_BE_REPAIRED log status, whatever status the
        // DTO ends up with.
        logSave(dto, deviceMaintenance.getId(), DeviceMaintenanceLogStatusEnum.TO_BE_REPAIRED.getKey());
        return "保存成功";
    }

    /**
     * Appends one deal log row for the record id with the given log status. The remark comes from
     * the dto's examine remark and the deal time from now.
     */
    private void logSave(DeviceMaintenanceDTO dto, String id, Integer status) {
        DeviceMaintenanceDealLogDTO deviceMaintenanceDealLogDTO = new DeviceMaintenanceDealLogDTO();
        deviceMaintenanceDealLogDTO.setMaintenanceId(id);
        deviceMaintenanceDealLogDTO.setDealTime(LocalDateTime.now());
        deviceMaintenanceDealLogDTO.setStatus(status);
        deviceMaintenanceDealLogDTO.setRemark(dto.getExamineRemark());
        // When the new status equals the TO_BE_WORK key, the handler is the staff record of the
        // acting user. Otherwise the handler is the DTO's deal user, falling back to the acting
        // user id.
        if (status.equals(DeviceMaintenanceStatusEnum.TO_BE_WORK.getKey())) {
            // Needs a user record for the acting user, whose staff id becomes the handler.
            deviceMaintenanceDealLogDTO.setDealUserId(umsManagerService.getUserById(dto.getTenantId(), dto.getUserId()).getStaffId());
        } else {
            deviceMaintenanceDealLogDTO.setDealUserId(Objects.nonNull(dto.getDealUserId()) ? dto.getDealUserId() : dto.getUserId());

        }
        deviceMaintenanceDealLogDTO.setTenantId(dto.getTenantId());
        deviceMaintenanceDealLogService.save(deviceMaintenanceDealLogDTO);

    }

    /**
     * Maps two special status transitions to their own log statuses: improve, and reject. Any
     * other transition logs the new maintenance status key itself as the log status.
     */
    private int judgmentDealStatus(int newStatus, int oldStatus) {
        //待改进——》待维修
        if (oldStatus == DeviceMaintenanceStatusEnum.TO_BE_IMPROVER.getKey() && newStatus == DeviceMaintenanceStatusEnum.TO_BE_WORK.getKey()) {
            return DeviceMaintenanceLogStatusEnum.IMPROVE.getKey();
        }
        //审核中——》待改进
        if (oldStatus == DeviceMaintenanceStatusEnum.TO_BE_APPROVAL.getKey() && newStatus == DeviceMaintenanceStatusEnum.TO_BE_IMPROVER.getKey()) {
            return DeviceMaintenanceLogStatusEnum.REJECT.getKey();
        }
        // Every other pair falls through; for example TO_BE_APPROVAL to TO_BE_WORK logs the
        // TO_BE_WORK key itself.
        return newStatus;
    }

    /**
     * Updates a record from the dto. When a status is given, the stored record is read first,
     * judgmentReview may move the new status, and a deal log row is written only if the status
     * actually changes.
     */
    @Override
    public String update(DeviceMaintenanceDTO dto) {
        // isVerify is unboxed here, so it must be non-null.
        if (dto.getIsVerify()) {
            validate(dto);
        }
        DeviceMaintenance deviceMaintenance = new DeviceMaintenance();
        BeanUtils.copyProperties(dto, deviceMaintenance);
        if (Objects.nonNull(dto.getStatus())) {
            // Reads the stored record before updating it, so the old status can be compared with
            // the new one and the follow list can be kept.
            DeviceMaintenanceDTO deviceMaintenanceDTO = this.getById(deviceMaintenance.getId());
            // Runs before the comparison, so an incoming TO_BE_APPROVAL may already have been
            // turned into TO_BE_WORK when it is compared with the stored status.
            judgmentReview(dto);
            deviceMaintenance.setStatus(dto.getStatus());
            if (!dto.getStatus().equals(deviceMaintenanceDTO.getStatus())) {
                // With an unchanged status nothing is logged; for example TO_BE_WORK sent for a
                // record already at TO_BE_WORK writes no row.
                logSave(dto, dto.getId(), judgmentDealStatus(dto.getStatus(), deviceMaintenanceDTO.getStatus()));
            }
            // Keeps the stored follow list, so a status change cannot overwrite the followers with
            // whatever the DTO carries. Followers are changed only through updatePerson.
            deviceMaintenance.setFollowPersonnel(deviceMaintenanceDTO.getFollowPersonnel());
        }
        // Without a status, the entity is written straight from the dto and no log row is added.
        this.updateById(deviceMaintenance);
        return "更新成功";
    }

    /**
     * Adds or removes one user id in a record's follower list, reading the stored row and writing
     * it back whole. An unknown record id throws RuntimeException.
     */
    @Override
    public String updatePerson(String userId, String id, Integer type) {
        DeviceMaintenance deviceMaintenance = baseMapper.selectById(id);
        if (deviceMaintenance == null) {
            throw new RuntimeException("未找到对应的设备维护记录");
        }
        String followPersonnel = deviceMaintenance.getFollowPersonnel();
        // followPersonnel is a comma-separated id list. Adding an id already present leaves the
        // list unchanged.
        if (type == DeviceFollowPersonnelTypeEnum.ADD.getKey()) {
            if (followPersonnel == null || followPersonnel.isEmpty()) {
                deviceMaintenance.setFollowPersonnel(userId);
            } else {
                // 检查员工ID是否已存在于followPersonnel中
                String[] existingUserIds = followPersonnel.split(",");
                boolean isDuplicate = false;
                for (String existingId : existingUserIds) {
                    if (existingId.equals(userId)) {
                        isDuplicate = true;
                        break;
                    }
                }

                // 如果未重复，则追加
                if (!isDuplicate) {
                    // For example, "a,b" plus "c" becomes "a,b,c".
                    deviceMaintenance.setFollowPersonnel(followPersonnel + "," + userId);
                }
            }
        } else if (type == DeviceFollowPersonnelTypeEnum.CANCEL.getKey()) {
            if (followPersonnel == null || followPersonnel.isEmpty()) {
                // Cancelling on an empty list returns without touching the row.
                return "更新成功";
            }
            // Removes every occurrence of the id. An emptied list is stored as null, not as an
            // empty string.
            String updatedPersonnel = Arrays.stream(followPersonnel.split(",")).filter(idStr -> !idStr.equals(userId)).collect(Collectors.joining(","));
            // For example, cancelling "b" from "a,b,b" gives "a", and cancelling "a" from "a"
            // gives null.
            updatedPersonnel = updatedPersonnel.isEmpty() ? null : updatedPersonnel;
            deviceMaintenance.setFollowPersonnel(updatedPersonnel);
        }
        // Reached for add, for cancel with a non-empty list, and for any other type value, which
        // writes the row back unchanged.
        baseMapper.updateById(deviceMaintenance);
        return "更新成功";
    }

    /**
     * Moves the trigger times of the device's plan extend rows after a repair ends. Each row's
     * plan is loaded, and only plans whose level matches the record's level get the last trigger
     * set to the record's end time and the next trigger pushed one cycle later. The end time must
     * be set, since plusMinutes is called on it. For example, an end time of 08:00 and a cycle
     * that converts to 1440 minutes give a next trigger of 08:00 the next day.
     */
    private void updatePlan(DeviceMaintenanceDTO dto) {
        LambdaQueryWrapper<DeviceMaintenancePlanExtend> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(DeviceMaintenancePlanExtend::getTenantId, dto.getTenantId());
        lambdaQueryWrapper.eq(DeviceMaintenancePlanExtend::getDeviceId, dto.getDeviceId());
        List<DeviceMaintenancePlanExtend> list = deviceMaintenancePlanExtendMapper.selectList(lambdaQueryWrapper);
        list.forEach(l -> {
            DeviceMaintenancePlanDTO plan = deviceMaintenancePlanService.getById(l.getPlanId());
            if (Objects.equals(plan.getMaintenanceLevel(), dto.getMaintenanceLevelId())) {
                //此处的维保级别是维修的维保级别
                l.setLastTriggerTime(dto.getEndTime());
                // The next trigger time is the repair end time plus the plan cycle converted to
                // minutes. Only plans whose level equals this record's level are moved.
                LocalDateTime time = l.getLastTriggerTime().plusMinutes(RateEnum.transferMinute(plan.getCycle(), plan.getCount()));
                l.setNextTriggerTime(time);
                deviceMaintenancePlanExtendMapper.updateById(l);
            }
        });

    }

    @Override
    public void deleteById(Collection<String> ids) {
        // An empty id collection is rejected before anything is removed.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    /**
     * Returns the detail view of one record, or null when the id is unknown. It uses the same name
     * lookups as list, plus device info and file details.
     */
    @Override
    public DeviceMaintenanceDTO getById(String id) {
        DeviceMaintenance deviceMaintenance = baseMapper.selectById(id);
        if (deviceMaintenance == null) {
            return null;
        }
        // Resolves the same lookups as list, but for a single record. Files are a comma-separated
        // id list, and ids the file service cannot find are skipped.
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(deviceMaintenance.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        Map<String, FacilityDTO> processSectionMap = getFacilityMap(deviceMaintenance.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(deviceMaintenance.getTenantId());
        configQuery.setType(deviceMaintenance.getType());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        // As in page, every config of the record's type is used, enabled or not.
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        log.error("deviceMaintenanceConfigMap:" + deviceMaintenanceConfigMap);
        Map<String, UserStaffDetailDTO> userMap = umsManagerService.getUserAndStaffMapByTenantId(deviceMaintenance.getTenantId());
        LambdaQueryWrapper<DeviceMaintenancePlanExtend> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(DeviceMaintenancePlanExtend::getTenantId, deviceMaintenance.getTenantId());
        List<DeviceMaintenancePlanExtend> extendList = deviceMaintenancePlanExtendMapper.selectList(queryWrapper);
        DeviceMaintenanceDTO deviceMaintenanceDTO = getDTO(deviceMaintenance, null, sewagePlantMap, processSectionMap, deviceMaintenanceConfigMap, userMap, extendList);
        // getDTO attached no device, so the stored device name, type and tags were kept. Setting
        // the device here does not change them.
        deviceMaintenanceDTO.setDeviceEntity(deviceEntityService.getBasicInfo(deviceMaintenanceDTO.getDeviceId()));
        if (StrUtil.isNotBlank(deviceMaintenanceDTO.getFile())) {
            List<UploadFileDTO> pics = Lists.newArrayList();
            // For example, "f1,f2" where f2 is unknown yields one file entry.
            String[] split = deviceMaintenanceDTO.getFile().split(",");
            for (String s : split) {
                UploadFileDTO fileDTO = fileSdkService.getFileInfoById(s);
                if (null != fileDTO) {
                    pics.add(fileDTO);
                }
            }
            deviceMaintenanceDTO.setFiles(pics);
        }

        return deviceMaintenanceDTO;
    }

    /**
     * 此方法参数是过滤后的数据
     */
    public static void calculateAndPrintTotals(DeviceMaintenanceStatistics deviceMaintenanceStatistics, List<DeviceMaintenanceDTO> list) {
        BigDecimal totalShutdown = BigDecimal.ZERO;
        BigDecimal totalRepair = BigDecimal.ZERO;
        BigDecimal plannedRepair = BigDecimal.ZERO; // 计划内总维修时长
        BigDecimal unplannedRepair = BigDecimal.ZERO; // 计划外总维修时长

        int onPlanTotal = 0; // 计划内总次数
        int outPlanTotal = 0; // 计划外总次数

        // 遍历 DTO 列表
        for (DeviceMaintenanceDTO dto : list) {
            // 解析 shutdownDuration 并累加
            if (dto.getShutdownDuration() != null) {
                try {
                    totalShutdown = totalShutdown.add(new BigDecimal(dto.getShutdownDuration()));
                } catch (NumberFormatException e) {
                    // 无法解析的停机时长不计入
                }
            }

            // 解析 repairHour 并累加
            if (dto.getRepairHour() != null) {
                // Going through doubleValue and BigDecimal.valueOf keeps the double's decimal
                // text, so 0.1 becomes exactly 0.1 rather than its binary expansion.
                BigDecimal repair = BigDecimal.valueOf(dto.getRepairHour().doubleValue());
                totalRepair = totalRepair.add(repair);

                // 根据计划内外分类
                if (DeviceMaintenanceSourceEnum.IN_PLAN.getKey() == dto.getSource()) {
                    plannedRepair = plannedRepair.add(repair);
                } else if (DeviceMaintenanceSourceEnum.OUT_PLAN.getKey() == dto.getSource()) {
                    unplannedRepair = unplannedRepair.add(repair);
                }
            }

            // 根据计划内外累加次数
            if (DeviceMaintenanceSourceEnum.IN_PLAN.getKey() == dto.getSource()) {
                onPlanTotal++;
            } else if (DeviceMaintenanceSourceEnum.OUT_PLAN.getKey() == dto.getSource()) {
                outPlanTotal++;
            }
        }

        // 设置统计结果
        deviceMaintenanceStatistics.setShutdownDuration(totalShutdown.setScale(2, RoundingMode.HALF_UP));
        deviceMaintenanceStatistics.setRepairHour(totalRepair.setScale(2, RoundingMode.HALF_UP));
        deviceMaintenanceStatistics.setOnPlanRepairHour(plannedRepair.setScale(2, RoundingMode.HALF_UP));
        deviceMaintenanceStatistics.setOutPlanRepairHour(unplannedRepair.setScale(2, RoundingMode.HALF_UP));
        deviceMaintenanceStatistics.setOnPlanTotal(onPlanTotal);
        deviceMaintenanceStatistics.setOutPlanTotal(outPlanTotal);
    }

    /**
     * Builds the overview figures from list with the caller's filters as given, status included,
     * so unlike the other statistics it can span open and closed records. It sets the count and
     * the total cost, then the durations and plan split, then the completion share.
     */
    @Override
    public DeviceMaintenanceStatistics getDeviceMaintenanceStatistics(DeviceMaintenanceQueryDTO query) {
        List<DeviceMaintenanceDTO> list = list(query, null);
        DeviceMaintenanceStatistics deviceMaintenanceStatistics = new DeviceMaintenanceStatistics();
        deviceMaintenanceStatistics.setTotal(list.size());
        // The total cost is computed again here and needs both cost parts to be non-null.
        list.forEach(l -> l.setTotalCost(NumberUtil.add(l.getSparePartsCost(), l.getOtherCost())));
        // Null totals are skipped, so such a record counts toward the total but adds nothing to
        // the cost.
        deviceMaintenanceStatistics.setCost(list.stream()
                        .map(DeviceMaintenanceDTO::getTotalCost)
                        .filter(Objects::nonNull) // 忽略空值
                        .reduce(BigDecimal.ZERO, BigDecimal::add)
        );
        //统计计算停机时长，维修时长，计划内，计划外
        calculateAndPrintTotals(deviceMaintenanceStatistics, list);
        //计算完成率
        calculateStatus2Percentage(deviceMaintenanceStatistics, list);
        return deviceMaintenanceStatistics;
    }

    /**
     * An empty or null list returns without setting the completion fields. Status 2 counts as
     * complete. For example, 3 of 8 gives 3*100/8 = 37.50, rounded half-up to 2 places.
     */
    public static void calculateStatus2Percentage(DeviceMaintenanceStatistics deviceMaintenanceStatistics, List<DeviceMaintenanceDTO> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // 统计 status 为 2 的数量
        long status2Count = list.stream()
                .filter(dto -> dto.getStatus() != null && dto.getStatus() == 2)
                .count();

        // 统计总记录数
        int totalCount = list.size();

        // 计算百分比，并处理除零情况
        BigDecimal percentage = BigDecimal.ZERO;
        if (totalCount > 0) {
            percentage = BigDecimal.valueOf(status2Count)
                    .multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(totalCount), 2, RoundingMode.HALF_UP);
        }

        // 设置统计结果
        deviceMaintenanceStatistics.setCompleteTotal((int) status2Count);
        deviceMaintenanceStatistics.setCompleteRate(percentage);
    }

    /**
     * 判断是否需要审核
     */
    private void judgmentReview(DeviceMaintenanceDTO dto) {
        if (dto.getStatus() == DeviceMaintenanceStatusEnum.TO_BE_APPROVAL.getKey()) {
            if (Objects.isNull(dto.getEstimateCost())) {
                dto.setStatus(DeviceMaintenanceStatusEnum.TO_BE_APPROVAL.getKey());
            } else {
                // Every amount row that the service's list() returns is loaded and then filtered
                // by type in memory. No tenant condition is added here.
                List<DeviceMaintenanceAmount> deviceMaintenanceAmountList = deviceMaintenanceAmountService.list();
                // Sorted newest first by create time, so index 0 below is the latest threshold for
                // this type.
                deviceMaintenanceAmountList = deviceMaintenanceAmountList.stream().filter(a -> Objects.nonNull(a.getType()) && a.getType().equals(dto.getType())).sorted(Comparator.comparing(DeviceMaintenanceAmount::getCreateTime, Comparator.reverseOrder())).toList();
                if (CollUtil.isEmpty(deviceMaintenanceAmountList)) {
                    dto.setStatus(DeviceMaintenanceStatusEnum.TO_BE_WORK.getKey());
                } else {
                    DeviceMaintenanceAmount deviceMaintenanceAmount = deviceMaintenanceAmountList.get(0);
                    // The comparison is inclusive. With a threshold of 5000, an estimate of 5000
                    // stays in approval and 4999.99 goes to TO_BE_WORK.
                    if (dto.getEstimateCost().doubleValue() >= deviceMaintenanceAmount.getMoney()) {
                        dto.setStatus(DeviceMaintenanceStatusEnum.TO_BE_APPROVAL.getKey());
                    } else {
                        dto.setStatus(DeviceMaintenanceStatusEnum.TO_BE_WORK.getKey());
                    }
                }
            }
        }
    }

    @Override
    public String getColumnJson(Integer type) {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        // Type WX uses the repair columns, and every other type uses the maintenance columns.
        if (Objects.equals(type, DeviceMaintenanceConfigTypeEnum.WX.getKey())) {
            for (DeviceMaintenanceExportEnum value : DeviceMaintenanceExportEnum.values()) {
                ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
                columnDTO.setTitle(value.getTitle());
                columnDTO.setField(value.getField());
                columnDTO.setRequired(value.getRequired());
                excelColumnDTOList.add(columnDTO);
            }
        } else {
            for (DeviceMaintenanceBYExportEnum value : DeviceMaintenanceBYExportEnum.values()) {
                ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
                columnDTO.setTitle(value.getTitle());
                columnDTO.setField(value.getField());
                columnDTO.setRequired(value.getRequired());
                excelColumnDTOList.add(columnDTO);
            }
        }
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Starts a background export of the record list. It saves the export log, queues exportAsync
     * with the query and sort, and returns the log id at once.
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceMaintenanceQueryDTO query, Sort sort) {
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            // When no file name is given, the log falls back to the module title. The async export
            // still receives the raw fileName.
            dto.setFileName(StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.DEVICE_LIFE_CIRCLE.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        ExportLogDTO finalExportLog = exportLog;
        // The task runs on a pool thread, so exceptions thrown inside exportAsync do not reach
        // this caller.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, fileName, sort));
        return exportId;
    }

    /**
     * Exports every matching record, unpaged, in the requested sort. It then writes the bytes to
     * the log's empty file and marks the log finished, the same closing steps as the statistic
     * export.
     */
    private void exportAsync(DeviceMaintenanceQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        // list writes the resolved ids back into the query, which is the same object the caller
        // passed to exportExcelNew.
        List<DeviceMaintenanceDTO> results = list(query, sort);
        String columnJson = query.getColumnJson();
        // When no column layout is given, one is built from the export enum that matches the type.
        if (Objects.isNull(columnJson)) {
            columnJson = getColumnJson(query.getType());
        }
        byte[] bytes = exportService.exportExcel(fileName
                , extension
                , columnJson, results, null, null).getBody();
        try {
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            log.error("写入失败" + e.getMessage());
        }
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }
}
