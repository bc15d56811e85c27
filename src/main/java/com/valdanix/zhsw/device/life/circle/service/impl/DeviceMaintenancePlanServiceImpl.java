/*
 * Manages device maintenance plans and the per-device schedule rows kept beside each plan in the
 * extend table. Reads (page, list, getById) load device, plant facility, maintenance config and
 * device-type lookups once, run the plan query, and pass each record through getDTO to fill in
 * display names and, for single-device plans, the next trigger time. Writes run validate first,
 * then store the plan, then create, disable, reset or reschedule its extend rows; for
 * installation-duration plans the extend rows follow the plan's enable flag and cycle. Export
 * saves an export log synchronously, then runs list on a pool thread, writes the Excel bytes to
 * the log's file and marks the log finished.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenancePlanExtendMapper;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenancePlanMapper;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeCodeEnum;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlan;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlanExtend;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceConfigQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceConfigDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenancePlanDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceConfigTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceCycleEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceCycleTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceEnableEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenancePlanTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.device.RateEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceMaintenancePlanByExportEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceMaintenancePlanWxExportEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.CommonService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceConfigService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenancePlanService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 设备保养计划 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
public class DeviceMaintenancePlanServiceImpl extends ServiceImpl<DeviceMaintenancePlanMapper, DeviceMaintenancePlan> implements DeviceMaintenancePlanService {

    /**
     * Gives the tenant's devices for a filter. Used both to resolve device names and to expand a
     * device-type plan into its individual devices.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;

    /**
     * Provides the tenant's device types, which are turned into the type-name lookup map.
     */
    @Resource
    private IDeviceConfigService deviceConfigService;

    /**
     * Gives the default plant ids for a user when a query names no plants.
     */
    @Resource
    private CommonService commonService;

    /**
     * Facility lookup by type code, called once per type code by getFacilityMap and
     * getFacilityList.
     */
    @Resource
    private IJcssService jcssService;

    /**
     * Source of maintenance level configs, which turn a plan's maintenanceLevel id into a name.
     */
    @Resource
    private DeviceMaintenanceConfigService deviceMaintenanceConfigService;

    /**
     * Extend rows hold one schedule per plan and device: first start, last and next trigger times,
     * an enable flag and a deleted flag.
     */
    @Resource
    private DeviceMaintenancePlanExtendMapper deviceMaintenancePlanExtendMapper;

    /**
     * Runs exportAsync so exportExcelNew can return before the file is built.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    /**
     * Creates the export log row whose id and empty file the async export fills in.
     */
    @Resource
    private ExportLogService exportLogService;

    /**
     * Turns column JSON and result rows into Excel bytes.
     */
    @Resource
    private ExportService exportService;

    /**
     * Reloads and marks the export log finished once the file has been written.
     */
    @Resource
    private ExportLogMapper exportLogMapper;

    /**
     * Key in a process-unit facility's dataJson whose value is the id of its production line.
     */
    private static final String SCX_KEY = "productLineId";

    /**
     * Key in a production-line facility's dataJson whose value is the id of its plant.
     */
    private static final String SC_KEY = "sewagePlantId";


    /**
     * Paged plan search; early returns give an empty store with no total and no rows.
     */
    @Override
    public DataStoreDTO<DeviceMaintenancePlanDTO> page(DeviceMaintenancePlanQueryDTO query, Pageable pageable) {
        DataStoreDTO<DeviceMaintenancePlanDTO> dataStoreDTO = new DataStoreDTO<>();
        DeviceEntityQueryDTO queryDTO = new DeviceEntityQueryDTO();
        if (Objects.nonNull(query.getDeviceTypeId())) {
            queryDTO.setDeviceTypeId(query.getDeviceTypeId());
        }
        if (Objects.nonNull(query.getDeviceName())) {
            queryDTO.setName(query.getDeviceName());
        }
        // The same device list feeds deviceMap below, so device names resolve only for devices
        // that match the type and name filters.
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(query.getTenantId(), queryDTO);
        // Only a name filter narrows the plan query to device ids; a type filter alone only limits
        // the name lookup map.
        if (Objects.nonNull(query.getDeviceName())) {
            if (CollUtil.isEmpty(deviceList)) {
                return dataStoreDTO;
            }
            // Ids are joined with commas, for example "d1,d2", and handed to the mapper as
            // deviceIds.
            query.setDeviceIds(deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
        }
        // A plan is due when any of its extend rows triggers before now plus days. For example,
        // with days 7 a row whose next trigger is 3 days away is kept and one 9 days away is
        // dropped.
        if (Objects.nonNull(query.getDays())) {
            LocalDateTime selectTime = LocalDateTime.now().plusDays(query.getDays());
            List<String> ids = new ArrayList<>();
            LambdaQueryWrapper<DeviceMaintenancePlanExtend> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(DeviceMaintenancePlanExtend::getTenantId, query.getTenantId());
            // Every extend row of the tenant is read, whatever its enable flag.
            List<DeviceMaintenancePlanExtend> extendList = deviceMaintenancePlanExtendMapper.selectList(queryWrapper);
            extendList.forEach(l -> {
                // A row that has never triggered is judged by its first start time, so such a row
                // must carry a first start time.
                if (Objects.isNull(l.getNextTriggerTime())) {
                    if (l.getFirstStartTime().isBefore(selectTime)) {
                        ids.add(l.getPlanId());
                    }
                } else {
                    if (l.getNextTriggerTime().isBefore(selectTime)) {
                        ids.add(l.getPlanId());
                    }
                }
            });
            // No due row means no plan can match, so the query is skipped.
            if (CollUtil.isEmpty(ids)) {
                return dataStoreDTO;
            }
            if (CollUtil.isNotEmpty(ids)) {
                // Distinct is needed because a device-type plan has one extend row per device, so
                // its id can be collected many times.
                query.setHaveDayIds(String.join(",", ids.stream().distinct().collect(Collectors.toList())));
            }
        }
        // When the caller gives no plant ids, the user's own plants from commonService limit the
        // query.
        if (Objects.isNull(query.getWaterPlantIds())) {
            query.setWaterPlantIds(commonService.getSewagePlantIds(query.getTenantId(), query.getUserId()));
        }
        // Collectors.toMap without a merge function throws IllegalStateException on a repeated
        // device id, so the device service must return unique ids.
        Map<String, DeviceEntityVO> deviceMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
        // Covers both sewage and water-supply plants, so either kind resolves to a plant name.
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(query.getTenantId());
        configQuery.setType(query.getType());
        // Not filtered by enable flag here, unlike list, so disabled maintenance levels still get
        // a name in the page view.
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        List<DeviceTypeSdkVO> getDeviceTypeList = deviceConfigService.getDeviceTypeList(query.getTenantId(), new DeviceTypeSdkQueryDTO());
        // Keyed by type code; on duplicate codes the first entry wins.
        Map<String, DeviceTypeSdkVO> deviceTypeMap = getDeviceTypeList.stream().collect(Collectors.toMap(DeviceTypeSdkVO::getCode, Function.identity(), (x1, x2) -> x1));
        // The mapper applies every filter set on query above: deviceIds, haveDayIds, waterPlantIds
        // and the caller's own fields.
        IPage<DeviceMaintenancePlan> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        // A fresh store is returned, so the total stays unset instead of zero.
        if (CollUtil.isEmpty(page.getRecords())) {
            return new DataStoreDTO<>();
        }
        dataStoreDTO.setTotal(page.getTotal());
        // getDTO runs per record; each single-device plan costs one more extend-table query.
        dataStoreDTO.setRows(page.getRecords().stream().map(a -> getDTO(a, deviceMap, sewagePlantMap, deviceMaintenanceConfigMap, deviceTypeMap)).collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Copies the plan's fields, then replaces codes and ids with display names. Each lookup is
     * skipped when its source field is null or its key is missing, except the device-type lookup,
     * which needs an entry for any non-null deviceTypeId.
     */
    private DeviceMaintenancePlanDTO getDTO(DeviceMaintenancePlan dto, Map<String, DeviceEntityVO> deviceMap, Map<String, FacilityDTO> sewagePlantMap, Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap, Map<String, DeviceTypeSdkVO> deviceTypeMap) {
        DeviceMaintenancePlanDTO deviceMaintenancePlan = new DeviceMaintenancePlanDTO();
        BeanUtils.copyProperties(dto, deviceMaintenancePlan);
        // Device name and device-type name come first from the device map; a set deviceTypeId then
        // replaces the type name below.
        if (Objects.nonNull(deviceMap) && deviceMap.containsKey(deviceMaintenancePlan.getDeviceId())) {
            deviceMaintenancePlan.setDeviceName(deviceMap.get(deviceMaintenancePlan.getDeviceId()).getName());
            deviceMaintenancePlan.setDeviceTypeName(deviceMap.get(deviceMaintenancePlan.getDeviceId()).getDeviceTypeName());
        }
        if (Objects.nonNull(deviceMaintenancePlan.getDeviceTypeId())) {
            deviceMaintenancePlan.setDeviceTypeName(deviceTypeMap.get(deviceMaintenancePlan.getDeviceTypeId()).getName());
        }
        if (Objects.nonNull(deviceMaintenancePlan.getPlanType())) {
            deviceMaintenancePlan.setPlanTypeName(DeviceMaintenancePlanTypeEnum.getNameByKey(deviceMaintenancePlan.getPlanType()));
        }
        if (sewagePlantMap.containsKey(deviceMaintenancePlan.getWaterPlantId())) {
            deviceMaintenancePlan.setWaterPlantName(sewagePlantMap.get(deviceMaintenancePlan.getWaterPlantId()).getName());
        }
        if (Objects.nonNull(deviceMaintenancePlan.getMaintenanceType())) {
            deviceMaintenancePlan.setMaintenanceTypeName(DeviceMaintenanceTypeEnum.getNameByKey(deviceMaintenancePlan.getMaintenanceType()));
        }
        if (Objects.nonNull(deviceMaintenancePlan.getCycleType())) {
            deviceMaintenancePlan.setCycleTypeName(DeviceMaintenanceCycleTypeEnum.getNameByKey(deviceMaintenancePlan.getCycleType()));
        }
        if (Objects.nonNull(deviceMaintenancePlan.getCycle())) {
            deviceMaintenancePlan.setCycleName(DeviceMaintenanceCycleEnum.getNameByKey(deviceMaintenancePlan.getCycle()));
        }
        // maintenanceLevel holds a config id, so the name comes from the config map, not from an
        // enum.
        if (deviceMaintenanceConfigMap.containsKey(deviceMaintenancePlan.getMaintenanceLevel())) {
            deviceMaintenancePlan.setMaintenanceLevelName(deviceMaintenanceConfigMap.get(deviceMaintenancePlan.getMaintenanceLevel()).getName());
        }
        if (Objects.nonNull(deviceMaintenancePlan.getIsEnable())) {
            deviceMaintenancePlan.setIsEnableName(DeviceMaintenanceEnableEnum.getNameByKey(deviceMaintenancePlan.getIsEnable()));
        }
        if (Objects.nonNull(deviceMaintenancePlan.getFirstStartTime())) {
            // Only the date part is kept, as yyyy-MM-dd.
            deviceMaintenancePlan.setFirstStartTimeStr(DateUtil.format(deviceMaintenancePlan.getFirstStartTime(), "yyyy-MM-dd"));
        }
        // Plain string concatenation: count 3 and cycle name N give "3N".
        deviceMaintenancePlan.setCycleNameCount(deviceMaintenancePlan.getCount() + deviceMaintenancePlan.getCycleName());
        // Only single-device plans show a next trigger time and remaining days, since a
        // device-type plan has many rows with their own times.
        if (deviceMaintenancePlan.getMaintenanceType() == DeviceMaintenanceTypeEnum.DEVICE.getKey()) {
            LambdaQueryWrapper<DeviceMaintenancePlanExtend> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(DeviceMaintenancePlanExtend::getPlanId, deviceMaintenancePlan.getId());
            queryWrapper.eq(DeviceMaintenancePlanExtend::getDeviceId, deviceMaintenancePlan.getDeviceId());
            List<DeviceMaintenancePlanExtend> extendList = deviceMaintenancePlanExtendMapper.selectList(queryWrapper);
            if (CollUtil.isNotEmpty(extendList)) {
                // saveExtend inserts a single row for a single-device plan, so the first row is
                // taken as its schedule.
                DeviceMaintenancePlanExtend extend = extendList.get(0);
                if (Objects.nonNull(extend.getNextTriggerTime())) {
                    // Whole days between now and the next trigger, truncated toward zero and
                    // negative when overdue: 2.5 days ahead gives 2, 1.5 days past gives -1.
                    int days = (int) LocalDateTimeUtil.between(LocalDateTime.now(), extend.getNextTriggerTime(), ChronoUnit.DAYS);
                    deviceMaintenancePlan.setNextTriggerTime(extend.getNextTriggerTime());
                    deviceMaintenancePlan.setSurplusDays(days);
                }
            }
        }
        return deviceMaintenancePlan;
    }

    /**
     * Calls jcssService once per type code and merges the results into one map by facility id. An
     * empty result gives an empty map. A facility id that repeats across type codes makes toMap
     * throw.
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
     * Unpaged counterpart of page, used by exportAsync. It also restricts the device lookup to
     * caller-given deviceIds and resolves level names from enabled configs only. It mutates query
     * the same way page does.
     */
    @Override
    public List<DeviceMaintenancePlanDTO> list(DeviceMaintenancePlanQueryDTO query, Sort sort) {
        DeviceEntityQueryDTO queryDTO = new DeviceEntityQueryDTO();
        if (Objects.nonNull(query.getDeviceTypeId())) {
            queryDTO.setDeviceTypeId(query.getDeviceTypeId());
        }
        if (Objects.nonNull(query.getDeviceName())) {
            queryDTO.setName(query.getDeviceName());
        }
        if (Objects.nonNull(query.getDeviceIds())) {
            // The comma-separated ids are split into a set for the device lookup.
            queryDTO.setIds(new HashSet<>(Arrays.asList(query.getDeviceIds().split(","))));
        }
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(query.getTenantId(), queryDTO);
        // With a name filter, the matched ids replace any deviceIds the caller passed.
        if (Objects.nonNull(query.getDeviceName())) {
            if (CollUtil.isEmpty(deviceList)) {
                return new ArrayList<>();
            }
            query.setDeviceIds(deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
        }
        // Same due-within-N-days rule as in page: the distinct plan ids of the due extend rows
        // are set on haveDayIds.
        if (Objects.nonNull(query.getDays())) {
            LocalDateTime selectTime = LocalDateTime.now().plusDays(query.getDays());
            List<String> ids = new ArrayList<>();
            LambdaQueryWrapper<DeviceMaintenancePlanExtend> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(DeviceMaintenancePlanExtend::getTenantId, query.getTenantId());
            List<DeviceMaintenancePlanExtend> extendList = deviceMaintenancePlanExtendMapper.selectList(queryWrapper);
            extendList.forEach(l -> {
                if (Objects.isNull(l.getNextTriggerTime())) {
                    if (l.getFirstStartTime().isBefore(selectTime)) {
                        ids.add(l.getPlanId());
                    }
                } else {
                    if (l.getNextTriggerTime().isBefore(selectTime)) {
                        ids.add(l.getPlanId());
                    }
                }
            });
            if (CollUtil.isEmpty(ids)) {
                return new ArrayList<>();
            }
            if (CollUtil.isNotEmpty(ids)) {
                query.setHaveDayIds(String.join(",", ids.stream().distinct().collect(Collectors.toList())));
            }
        }
        if (Objects.isNull(query.getWaterPlantIds())) {
            query.setWaterPlantIds(commonService.getSewagePlantIds(query.getTenantId(), query.getUserId()));
        }
        Map<String, DeviceEntityVO> deviceMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(query.getTenantId());
        configQuery.setType(query.getType());
        // Only enabled levels are loaded, so a plan on a disabled level gets no
        // maintenanceLevelName here or in exports.
        configQuery.setIsEnable(DeviceMaintenanceEnableEnum.ENABLE.getKey());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        List<DeviceTypeSdkVO> getDeviceTypeList = deviceConfigService.getDeviceTypeList(query.getTenantId(), new DeviceTypeSdkQueryDTO());
        Map<String, DeviceTypeSdkVO> deviceTypeMap = getDeviceTypeList.stream().collect(Collectors.toMap(DeviceTypeSdkVO::getCode, Function.identity(), (x1, x2) -> x1));
        // Reuses the mapper's page query with a page built from the sort, and takes its records.
        List<DeviceMaintenancePlan> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();
        return list.stream().map(a -> getDTO(a, deviceMap, sewagePlantMap, deviceMaintenanceConfigMap, deviceTypeMap)).collect(Collectors.toList());
    }

    /**
     * Creates the schedule rows for a newly enabled plan. A single-device plan gets one row for
     * its device. A device-type plan gets one row for each device of that type under the plan's
     * plant. Other maintenance types get none. The plan must already have its id.
     */
    private void saveExtend(DeviceMaintenancePlan dto) {
        if (dto.getMaintenanceType() == DeviceMaintenanceTypeEnum.DEVICE.getKey()) {
            DeviceMaintenancePlanExtend deviceMaintenancePlanExtend = new DeviceMaintenancePlanExtend();
            deviceMaintenancePlanExtend.setPlanId(dto.getId());
            deviceMaintenancePlanExtend.setIsEnable(DeviceMaintenanceEnableEnum.ENABLE.getKey());
            deviceMaintenancePlanExtend.setDeviceId(dto.getDeviceId());
            deviceMaintenancePlanExtend.setFirstStartTime(dto.getFirstStartTime());
            deviceMaintenancePlanExtend.setTenantId(dto.getTenantId());
            deviceMaintenancePlanExtendMapper.insert(deviceMaintenancePlanExtend);
        } else if (dto.getMaintenanceType() == DeviceMaintenanceTypeEnum.DEVICE_TYPE.getKey()) {
            DeviceEntityQueryDTO queryDTO = new DeviceEntityQueryDTO();
            queryDTO.setDeviceTypeId(dto.getDeviceTypeId());
            // Starts from every device of the type in the tenant; filterDevice narrows them to the
            // plan's plant.
            List<DeviceEntityVO> list = deviceEntityService.getDeviceList(dto.getTenantId(), queryDTO);
            List<String> deviceIds = filterDevice(dto.getTenantId(), list, dto.getWaterPlantId());
            log.error("保存的ids：{}", deviceIds);
            if (CollUtil.isNotEmpty(deviceIds)) {
                // Each kept device gets an enabled row that starts at the plan's first start time,
                // with no trigger times yet.
                list = list.stream().filter(a -> deviceIds.contains(a.getId())).collect(Collectors.toList());
                list.forEach(l -> {
                    DeviceMaintenancePlanExtend deviceMaintenancePlanExtend = new DeviceMaintenancePlanExtend();
                    deviceMaintenancePlanExtend.setPlanId(dto.getId());
                    deviceMaintenancePlanExtend.setDeviceId(l.getId());
                    deviceMaintenancePlanExtend.setIsEnable(DeviceMaintenanceEnableEnum.ENABLE.getKey());
                    deviceMaintenancePlanExtend.setFirstStartTime(dto.getFirstStartTime());
                    deviceMaintenancePlanExtend.setTenantId(dto.getTenantId());
                    deviceMaintenancePlanExtendMapper.insert(deviceMaintenancePlanExtend);
                });
            }
        }
    }

    /**
     * Keeps the devices whose facility, or that facility's parents, leads to the given plant. A
     * process unit goes up through its production line to its plant, a production line goes
     * straight to its plant, and a plant is compared directly. A device on none of these facility
     * types is dropped. Each level costs two facility calls, one per type code.
     */
    private List<String> filterDevice(String tenantId, List<DeviceEntityVO> list, String waterPlantId) {
        List<String> deviceIds = new ArrayList<>();
        // The type codes are the enum constant names in lower case.
        List<FacilityDTO> processSectionList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        List<FacilityDTO> productionLineList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        list.forEach(deviceEntityVO -> {
            // The checks run in order process unit, production line, plant, so the first level
            // that holds the facility id decides the path.
            if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), processSectionList)) {
                FacilityDTO gyd = processSectionMapId.get(deviceEntityVO.getFacilityId());
                // The dataJson keys are the parent references, and a missing key, or one that
                // points to a facility absent from the fetched maps, stops the walk for that device.
                if (Objects.nonNull(gyd.getDataJson().get(SCX_KEY))) {
                    FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get(SCX_KEY).toString());
                    if (Objects.nonNull(sxc) && Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                        FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                        if (Objects.nonNull(sc) && sc.getId().equals(waterPlantId)) {
                            deviceIds.add(deviceEntityVO.getId());
                        }
                    }
                }
            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), productionLineList)) {
                // Device attached directly to a production line: one hop to the plant.
                FacilityDTO sxc = productionLineMapId.get(deviceEntityVO.getFacilityId());
                if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                    if (Objects.nonNull(sc) && sc.getId().equals(waterPlantId)) {
                        deviceIds.add(deviceEntityVO.getId());
                    }
                }
            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), sewagePlantList)) {
                // Device attached directly to a plant: its facility id is compared with
                // waterPlantId through the map entry.
                FacilityDTO sc = sewagePlantMapId.get(deviceEntityVO.getFacilityId());
                if (sc.getId().equals(waterPlantId)) {
                    deviceIds.add(deviceEntityVO.getId());
                }
            }
        });
        return deviceIds;
    }

    /**
     * True when any facility in the list has targetId as its id; an empty list gives false. The
     * single list is wrapped and flattened, so this is a linear scan.
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> list) {
        return Stream.of(list)
                .flatMap(List::stream)
                .anyMatch(dto -> dto.getId().equals(targetId));
    }

    /**
     * Same fetch as getFacilityMap, but the concatenated list is returned as is, so repeated
     * facilities stay in it.
     */
    private List<FacilityDTO> getFacilityList(String tenantId, Set<String> typeCode) {
        List<FacilityDTO> list = new ArrayList<>();
        typeCode.forEach(t -> {
            FacilitySearchDTO f = new FacilitySearchDTO();
            f.setTypeCode(t);
            list.addAll(jcssService.getList(tenantId, f));
        });
        return list;
    }

    /**
     * Validates, stores the plan, then builds its schedule rows; validate throws before anything
     * is written.
     */
    @Override
    public String save(DeviceMaintenancePlanDTO dto) {
        validate(dto);
        DeviceMaintenancePlan deviceMaintenancePlan = new DeviceMaintenancePlan();
        BeanUtils.copyProperties(dto, deviceMaintenancePlan);
        // Calls the inherited single-entity save overload, not this method. It must run before
        // setExtend, which reads the plan's id from the entity.
        save(deviceMaintenancePlan);
        setExtend(deviceMaintenancePlan);
        return "保存成功";
    }

    /**
     * Only an enabled plan with an installation-duration cycle gets schedule rows; plans with
     * other cycles are stored without any.
     */
    private void setExtend(DeviceMaintenancePlan deviceMaintenancePlan) {
        if (deviceMaintenancePlan.getCycleType() == DeviceMaintenanceCycleTypeEnum.INSTALLATION_DURATION.getKey() && deviceMaintenancePlan.getIsEnable() == DeviceMaintenanceEnableEnum.ENABLE.getKey()) {
            saveExtend(deviceMaintenancePlan);
        }
    }

    /**
     * Reschedules rows that have already triggered: next trigger becomes last trigger plus the
     * minutes that RateEnum derives from cycle and count. For example, if that comes to 1440, a
     * row last triggered at 08:00 is next due at 08:00 the following day. Rows that never
     * triggered keep a null next time and go on using their first start time.
     */
    private void updateQueue(DeviceMaintenancePlanDTO dto) {
        List<DeviceMaintenancePlanExtend> list = getExtendList(dto);
        list.forEach(l -> {
            if (Objects.nonNull(l.getLastTriggerTime())) {
                LocalDateTime time = l.getLastTriggerTime().plusMinutes(RateEnum.transferMinute(dto.getCycle(), dto.getCount()));
                l.setNextTriggerTime(time);
                deviceMaintenancePlanExtendMapper.updateById(l);
            }
        });
    }

    /**
     * Rows are selected by plan and tenant, whatever their enable flag.
     */
    private List<DeviceMaintenancePlanExtend> getExtendList(DeviceMaintenancePlanDTO dto) {
        LambdaQueryWrapper<DeviceMaintenancePlanExtend> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(DeviceMaintenancePlanExtend::getPlanId, dto.getId());
        queryWrapper.eq(DeviceMaintenancePlanExtend::getTenantId, dto.getTenantId());
        return deviceMaintenancePlanExtendMapper.selectList(queryWrapper);
    }

    /**
     * Disables all rows of the plan instead of deleting them, so a later re-enable can reuse them
     * through updateDeviceMaintenancePlanExtendTime.
     */
    private void updateDeviceMaintenancePlanExtend(DeviceMaintenancePlanDTO dto) {
        LambdaUpdateWrapper<DeviceMaintenancePlanExtend> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        lambdaUpdateWrapper.eq(DeviceMaintenancePlanExtend::getPlanId, dto.getId());
        lambdaUpdateWrapper.set(DeviceMaintenancePlanExtend::getIsEnable, DeviceMaintenanceEnableEnum.UN_ENABLE.getKey());
        deviceMaintenancePlanExtendMapper.update(null, lambdaUpdateWrapper);
    }

    /**
     * Re-enables all rows of the plan and clears both trigger times, so the schedule restarts from
     * the plan's first start time, which may be new.
     */
    private void updateDeviceMaintenancePlanExtendTime(DeviceMaintenancePlanDTO dto) {
        LambdaUpdateWrapper<DeviceMaintenancePlanExtend> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        lambdaUpdateWrapper.eq(DeviceMaintenancePlanExtend::getPlanId, dto.getId());
        lambdaUpdateWrapper.set(DeviceMaintenancePlanExtend::getIsEnable, DeviceMaintenanceEnableEnum.ENABLE.getKey());
        // set with a null value writes an explicit null, which a plain entity update would leave
        // out.
        lambdaUpdateWrapper.set(DeviceMaintenancePlanExtend::getLastTriggerTime, null);
        lambdaUpdateWrapper.set(DeviceMaintenancePlanExtend::getNextTriggerTime, null);
        lambdaUpdateWrapper.set(DeviceMaintenancePlanExtend::getFirstStartTime, dto.getFirstStartTime());
        deviceMaintenancePlanExtendMapper.update(null, lambdaUpdateWrapper);
    }

    /**
     * The stored plan is read before the update so the previous enable flag can be compared with
     * the new one. Extend rows are adjusted only for installation-duration cycles; for any other
     * cycle they are left as they are.
     */
    @Override
    public String update(DeviceMaintenancePlanDTO dto) {
        validate(dto);
        DeviceMaintenancePlanDTO deviceMaintenancePlanDTO = getById(dto.getId());
        DeviceMaintenancePlan deviceMaintenancePlan = new DeviceMaintenancePlan();
        BeanUtils.copyProperties(dto, deviceMaintenancePlan);
        if (dto.getCycleType() == DeviceMaintenanceCycleTypeEnum.INSTALLATION_DURATION.getKey()) {
            // Branches: now disabled disables the rows; a switch from disabled to enabled creates
            // rows if none exist, else resets them; any other case reschedules from the last
            // trigger.
            if (dto.getIsEnable() == DeviceMaintenanceEnableEnum.UN_ENABLE.getKey()) {
                updateDeviceMaintenancePlanExtend(dto);
            } else if (deviceMaintenancePlanDTO.getIsEnable() == DeviceMaintenanceEnableEnum.UN_ENABLE.getKey() && dto.getIsEnable() == DeviceMaintenanceEnableEnum.ENABLE.getKey()) {
                if (CollUtil.isEmpty(getExtendList(dto))) {
                    // Rows are built from the incoming values, so a changed device, type or plant
                    // takes effect here.
                    saveExtend(deviceMaintenancePlan);
                } else {
                    updateDeviceMaintenancePlanExtendTime(dto);
                }
            } else {
                // Reschedules with the new cycle and count only; the device set and first start
                // time of existing rows stay as they are.
                updateQueue(dto);
            }
        }
        // The plan row is written last, after its extend rows have been adjusted.
        updateById(deviceMaintenancePlan);
        return "更新成功";
    }

    /**
     * Asserts the collection is non-empty (an IllegalArgumentException otherwise), flags each
     * plan's extend rows as deleted with one update per id, then removes the plans.
     */
    @Override
    public void deleteById(Collection<String> ids) {
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        ids.forEach(id -> {
            LambdaUpdateWrapper<DeviceMaintenancePlanExtend> wrapper = new LambdaUpdateWrapper<>();
            wrapper.eq(DeviceMaintenancePlanExtend::getPlanId, id);
            // Rows are flagged through the deleted column, not physically removed.
            wrapper.set(DeviceMaintenancePlanExtend::getDeleted, 1);
            deviceMaintenancePlanExtendMapper.update(null, wrapper);
        });
        removeByIds(ids);
    }

    /**
     * Returns null when no plan has the id. Otherwise it builds the same lookups as page, but only
     * for the plan's own device and with every config of the plan's type, enabled or not.
     */
    @Override
    public DeviceMaintenancePlanDTO getById(String id) {
        DeviceMaintenancePlan deviceMaintenancePlan = baseMapper.selectById(id);
        if (deviceMaintenancePlan == null) {
            return null;
        }
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(deviceMaintenancePlan.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(deviceMaintenancePlan.getTenantId());
        configQuery.setType(deviceMaintenancePlan.getType());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        DeviceEntityQueryDTO queryDTO = new DeviceEntityQueryDTO();
        queryDTO.setIds(new HashSet<>(Collections.singletonList(deviceMaintenancePlan.getDeviceId())));
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(deviceMaintenancePlan.getTenantId(), queryDTO);
        Map<String, DeviceEntityVO> deviceMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
        List<DeviceTypeSdkVO> getDeviceTypeList = deviceConfigService.getDeviceTypeList(deviceMaintenancePlan.getTenantId(), new DeviceTypeSdkQueryDTO());
        Map<String, DeviceTypeSdkVO> deviceTypeMap = getDeviceTypeList.stream().collect(Collectors.toMap(DeviceTypeSdkVO::getCode, Function.identity(), (x1, x2) -> x1));
        return getDTO(deviceMaintenancePlan, deviceMap, sewagePlantMap, deviceMaintenanceConfigMap, deviceTypeMap);
    }

    /**
     * Requires a type, then runs a duplicate check that depends on the maintenance type: same
     * device or same device type, with the same level, type, plant and tenant. The plan's own id
     * goes to the count query; it is null on save. A failed check throws IllegalArgumentException
     * with the message shown.
     */
    private void validate(DeviceMaintenancePlanDTO dto) {
        Assert.isTrue(null != dto.getType(), "大类别不可为空");
        if (dto.getMaintenanceType() == DeviceMaintenanceTypeEnum.DEVICE.getKey()) {
            int count = baseMapper.getSameCountDevice(dto.getDeviceId(), dto.getMaintenanceLevel(), dto.getType(), dto.getWaterPlantId(), dto.getTenantId(), dto.getId());
            Assert.isTrue(count == 0, "相同设备相同保养等级不可重复");
        }
        if (dto.getMaintenanceType() == DeviceMaintenanceTypeEnum.DEVICE_TYPE.getKey()) {
            int count = baseMapper.getSameCountDeviceType(dto.getDeviceTypeId(), dto.getMaintenanceLevel(), dto.getType(), dto.getWaterPlantId(), dto.getTenantId(), dto.getId());
            Assert.isTrue(count == 0, "相同设备类型相同保养等级不可重复");
        }
    }

    /**
     * The WX type uses its own column set. Every other type, including null, falls back to the
     * default column enum.
     */
    @Override
    public String getColumnJson(Integer type) {
        // Each enum constant becomes one column, in declaration order, carrying its title, field
        // and required flag.
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        if (Objects.equals(type, DeviceMaintenanceConfigTypeEnum.WX.getKey())) {
            for (DeviceMaintenancePlanWxExportEnum value : DeviceMaintenancePlanWxExportEnum.values()) {
                ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
                columnDTO.setTitle(value.getTitle());
                columnDTO.setField(value.getField());
                columnDTO.setRequired(value.getRequired());
                excelColumnDTOList.add(columnDTO);
            }
        } else {
            for (DeviceMaintenancePlanByExportEnum value : DeviceMaintenancePlanByExportEnum.values()) {
                ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
                columnDTO.setTitle(value.getTitle());
                columnDTO.setField(value.getField());
                columnDTO.setRequired(value.getRequired());
                excelColumnDTOList.add(columnDTO);
            }
        }
        // Serialised as a JSON array string, the form exportAsync hands to exportService.
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Saves an export log, starts the build on the thread pool and returns the log id at once; the
     * caller follows progress through that log. An empty file name falls back to the enum title.
     */
    @Override
    public String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceMaintenancePlanQueryDTO query, Sort sort) {
        // The id is generated up front so it can be returned before the file exists.
        String exportId = IdWorker.getIdStr();
        ExportLogDTO exportLog = null;
        try {
            SaveExportLogDTO dto = new SaveExportLogDTO();
            dto.setId(exportId);
            dto.setTenantId(tenantId);
            dto.setUserId(userId);
            dto.setUniqueKey(uniqueKey);
            dto.setFileType(extension);
            dto.setFileName(StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.DEVICE_LIFE_CIRCLE.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            // Any failure while saving the log is logged and rethrown as VortexException, so no
            // async job starts.
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        // A null log from saveExportLog also aborts, with an IllegalArgumentException.
        Assert.notNull(exportLog, "导出失败");
        // Effectively final copy so the lambda can capture it.
        ExportLogDTO finalExportLog = exportLog;
        // query and sort move to another thread, and list mutates query there, so the caller must
        // not reuse them.
        threadPoolTaskExecutor.execute(() -> exportAsync(query, extension, finalExportLog, fileName, sort));
        return exportId;
    }

    /**
     * Runs on a pool thread: it queries, renders, writes the bytes into the log's file, then marks
     * the log finished with an end time. An exception from list or exportExcel stops the job
     * before the log is marked finished.
     */
    private void exportAsync(DeviceMaintenancePlanQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        // 1、获取结果
        List<DeviceMaintenancePlanDTO> results = list(query, sort);
        // 2、转换为 Excel bytes
        String columnJson = query.getColumnJson();
        // Column JSON from the caller wins; otherwise the default columns for the query's type are
        // used.
        if (Objects.isNull(columnJson)) {
            columnJson = this.getColumnJson(query.getType());
        }
        // The last two arguments are passed as null; the response body holds the file bytes.
        byte[] bytes = exportService.exportExcel(fileName, extension, columnJson, results, null, null).getBody();
        // 3、写入
        try {
            // The target is the empty file the export log already reserved.
            FileOutputStream fos = new FileOutputStream(export.getEmptyFile().getAbsoluteFile());
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            // A write failure is only logged, and the log is still marked finished below.
            log.error("写入失败" + e.getMessage());
        }
        // 4、更新完成状态
        ExportLog exportLog = exportLogMapper.selectById(export.getFileId());
        // A missing row throws IllegalArgumentException on the pool thread, leaving the log
        // unfinished.
        Assert.notNull(exportLog, "未查询到日志");
        exportLog.setEndTime(new Date());
        exportLog.setFinish(true);
        exportLogMapper.updateById(exportLog);
    }

}
