/*
 * Stores and reports yearly maintenance budgets, one per device, year, maintenance type and
 * maintenance level within a tenant, on top of a MyBatis-Plus base service. The page and list
 * reads first ask the device service for devices matching the filters, write their ids back into
 * the query, fetch budget rows through the mapper and pass each row to getDTO, which adds device,
 * facility and config names and sums completed maintenance costs into a used cost and a
 * percentage. Writes go through validate, which rejects a second budget with the same keys, and
 * new rows get a code whose trailing sequence number lives in Redis under two shared keys. Excel
 * import validates rows in buildExcelReader, turns names into ids in saveList and then inserts or
 * updates on a thread pool, while export saves an export log, returns its id and writes the file
 * on the pool afterwards.
 */
package com.valdanix.zhsw.device.life.circle.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportCell;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportField;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelImportRow;
import com.valdanix.cloud.vfs.lite.base.excel.ExcelReader;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.vfs.lite.export.domain.ExportLog;
import com.valdanix.cloud.vfs.lite.export.dto.ExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.dto.SaveExportLogDTO;
import com.valdanix.cloud.vfs.lite.export.mapper.ExportLogMapper;
import com.valdanix.cloud.vfs.lite.export.service.ExportLogService;
import com.valdanix.cloud.zhsw.device.life.circle.mapper.DeviceMaintenanceBudgetMapper;
import com.valdanix.cloud.zhsw.jcss.dto.excel.ExportExcelColumnDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeCodeEnum;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenance;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceBudget;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceConfigQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetStatistics;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceConfigDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceConfigSmallTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceConfigTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceEnableEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceMaintenanceBudgetBYExportEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceMaintenanceBudgetExportEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceMaintenanceBudgetImportBYEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.DeviceMaintenanceBudgetImportEnum;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.ExportService;
import com.valdanix.zhsw.device.life.circle.service.api.CommonService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceBudgetService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceConfigService;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceService;

import javax.annotation.Resource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * The inherited MyBatis-Plus members used here (save, updateById, removeByIds and baseMapper) work
 * on DeviceMaintenanceBudget entities, so each public write first copies a
 * DeviceMaintenanceBudgetDTO into a new entity.
 */
@Service
public class DeviceMaintenanceBudgetServiceImpl extends ServiceImpl<DeviceMaintenanceBudgetMapper, DeviceMaintenanceBudget> implements DeviceMaintenanceBudgetService {
    /**
     * Device lookups: the filtered list for reads, the full tenant list for dropdowns and name
     * matching on import, and single basic info for codes and the detail view.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;
    /**
     * Source of maintenance records: the completed ones feed the per-budget used cost in getDTO,
     * and the query-based list feeds the totals in getDeviceMaintenanceStatistics.
     */
    @Resource
    private DeviceMaintenanceService deviceMaintenanceService;
    /**
     * Type and level entries come back together in one list, and reads look both kinds up through
     * a single map keyed by id.
     */
    @Resource
    private DeviceMaintenanceConfigService deviceMaintenanceConfigService;
    /**
     * Supplies the default sewage plant ids for a tenant and user when a read query carries none.
     */
    @Resource
    private CommonService commonService;
    /**
     * Facility source, queried once per type code to build the plant, production line and process
     * section lookups, and by id for the plant code in getCode.
     */
    @Resource
    private IJcssService jcssService;
    /**
     * Runs import writes and export file generation after the calling request has returned, so
     * both finish later than the method that queues them.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;
    /**
     * Creates the export log entry before any background export work is queued.
     */
    @Resource
    private ExportLogService exportLogService;

    /**
     * Renders rows into file bytes according to a column JSON.
     */
    @Resource
    private ExportService exportService;
    /**
     * Used by exportAsync to reread the log entry and mark it finished.
     */
    @Resource
    private ExportLogMapper exportLogMapper;
    /**
     * Raw-typed template that holds the code sequence counter and its year; values are read back
     * through toString, so stored values only need to print as a number and a year.
     */
    @Resource
    RedisTemplate redisTemplate;
    /**
     * Last sequence number handed out by getCode; it is reset to 0 when the stored year differs or
     * is missing, and rewritten with a 24-hour expiry on every code.
     */
    private static final String COUNTER_KEY = "unique_number_counter_ys";

    /**
     * Four-digit year the counter belongs to; its expiry is renewed with each code, so a day with
     * no new code lets it lapse and the next code restarts the count at 1.
     */
    private static final String DATE_KEY = "unique_number_date_ys";

    /**
     * Key read from a process section's dataJson to find the id of its production line during
     * import.
     */
    private static final String SCX_KEY = "productionLineId";

    /**
     * Key read from a production line's dataJson to find the id of its plant during import.
     */
    private static final String SC_KEY = "sewagePlantId";

    /**
     * Returns one page of budgets enriched by getDTO. An empty DataStoreDTO comes back both when
     * no device matches the filters and when the page has no records; in the first case neither
     * facilities, configs nor the mapper are queried. The query object is changed in place:
     * deviceIds is replaced and sewagePlantIds may be filled, so a caller reusing it sees the
     * narrowed values.
     */
    @Override
    public DataStoreDTO<DeviceMaintenanceBudgetDTO> page(DeviceMaintenanceQueryDTO query, Pageable pageable) {
        DataStoreDTO<DeviceMaintenanceBudgetDTO> dataStoreDTO = new DataStoreDTO<>();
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
            // deviceIds arrives as a comma-separated string and is split into a set, so repeats
            // collapse: "a,b,a" asks the device service for {a, b}.
            queryDTO.setIds(new HashSet<>(Arrays.asList(query.getDeviceIds().split(","))));
        }
        // Device type, name, label and id filters are all applied by the device service; the
        // budget query below only sees the ids that come back.
        List<DeviceEntityVO> deviceList = deviceEntityService.getDeviceList(query.getTenantId(), queryDTO);
        if (CollUtil.isEmpty(deviceList)) {
            return dataStoreDTO;
        }
        // Replacing deviceIds with the matched ids is what carries the device filters into the
        // budget table; a name filter matching devices d1 and d2 turns deviceIds into "d1,d2"
        // before baseMapper.page runs.
        query.setDeviceIds(deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
        // Only a null value triggers the per-user default; any value the caller set is kept.
        if (Objects.isNull(query.getSewagePlantIds())) {
            query.setSewagePlantIds(commonService.getSewagePlantIds(query.getTenantId(), query.getUserId()));
        }
        // 设备
        Map<String, DeviceEntityVO> deviceMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
        // Plant names come from two FacilityTypeCodeEnum type codes; getFacilityMap collects with
        // toMap without a merge function, so one facility id returned under both codes throws
        // IllegalStateException.
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        // Process section type codes are the lower-cased enum names, for example GS_PROCESS_UNIT
        // becomes "gs_process_unit".
        Map<String, FacilityDTO> processSectionMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(query.getTenantId());
        // Configs are requested for the query's type only, and one id-keyed map then serves both
        // the type-name and level-name lookups in getDTO.
        configQuery.setType(query.getType());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        // The rewritten query, carrying the matched device ids and the plant ids, goes to the
        // mapper together with the paging converted from pageable.
        IPage<DeviceMaintenanceBudget> page = baseMapper.page(PageUtils.transferPage(pageable), query);
        if (CollUtil.isEmpty(page.getRecords())) {
            // A new DataStoreDTO is returned rather than the one built above; neither has total or
            // rows set at this point.
            return new DataStoreDTO();
        }



        dataStoreDTO.setTotal(page.getTotal());
        // getDeviceMaintenance is called inside the lambda, so the tenant's completed maintenance
        // records are queried again for each row of the page.
        dataStoreDTO.setRows(page.getRecords().stream()
                .map(a -> getDTO(a, deviceMap, sewagePlantMap, processSectionMap, deviceMaintenanceConfigMap, getDeviceMaintenance(query.getTenantId())))
                .collect(Collectors.toList()));
        return dataStoreDTO;
    }

    /**
     * Same enrichment as page, but the mapper gets a page object built from the sort alone and
     * only its records are kept, so no total is reported. It rewrites deviceIds and sewagePlantIds
     * on the query just as page does. The statistics methods, saveList and exportAsync all read
     * budgets through it.
     */
    @Override
    public List<DeviceMaintenanceBudgetDTO> list(DeviceMaintenanceQueryDTO query, Sort sort) {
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
        if (CollUtil.isEmpty(deviceList)) {
            // List.of() is immutable, so a caller that wants to add to the result has to copy it
            // first.
            return List.of();
        }
        query.setDeviceIds(deviceList.stream().map(DeviceEntityBasicInfoDTO::getId).collect(Collectors.joining(",")));
        if (Objects.isNull(query.getSewagePlantIds())) {
            query.setSewagePlantIds(commonService.getSewagePlantIds(query.getTenantId(), query.getUserId()));
        }
        // 设备
        Map<String, DeviceEntityVO> deviceMap = deviceList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
        Map<String, FacilityDTO> sewagePlantMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeCodeEnum.SEWAGE_PLANT.getValue(), FacilityTypeCodeEnum.WATER_SUPPLY_PLANT.getValue())));
        Map<String, FacilityDTO> processSectionMap = getFacilityMap(query.getTenantId(), new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(query.getTenantId());
        configQuery.setType(query.getType());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        List<DeviceMaintenanceBudget> list = baseMapper.page(PageUtils.transferSort(sort), query).getRecords();

        // As in page, the completed maintenance records are reloaded for every budget row.
        return list.stream().map(a -> getDTO(a, deviceMap, sewagePlantMap, processSectionMap, deviceMaintenanceConfigMap, getDeviceMaintenance(query.getTenantId())))
                .collect(Collectors.toList());
    }


    /**
     * Reads budgets straight from the mapper with the query as given: no device filtering, no
     * default plant ids and no sort. The empty maps make getDTO skip every name lookup, so rows
     * carry only copied fields plus the used cost and cost rate when a year is set.
     */
    @Override
    public List<DeviceMaintenanceBudgetDTO> simpleList(DeviceMaintenanceQueryDTO query) {

        List<DeviceMaintenanceBudget> list = baseMapper.page(PageUtils.transferSort(null), query).getRecords();

        return list.stream().map(a -> getDTO(a, new HashMap<>(), new HashMap<>(),
                        new HashMap<>(), new HashMap<>(), getDeviceMaintenance(query.getTenantId())))
                .collect(Collectors.toList());
    }

    /**
     * Loads the tenant's completed maintenance records. totalCost is set in memory as spare-parts
     * cost plus other cost, a missing cost counting as 0.
     */
    private List<DeviceMaintenance> getDeviceMaintenance(String tenantId) {
        // Only tenant and COMPLETED status are filtered here; device, year, type and level are
        // matched per budget in getDTO.
        LambdaQueryWrapper<DeviceMaintenance> lambdaQueryWrapper = new LambdaQueryWrapper();
        lambdaQueryWrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        lambdaQueryWrapper.eq(DeviceMaintenance::getStatus, DeviceMaintenanceStatusEnum.COMPLETED.getKey());
        List<DeviceMaintenance> list = deviceMaintenanceService.list(lambdaQueryWrapper);
        list.forEach(l -> l.setTotalCost(NumberUtil.add(l.getSparePartsCost(), l.getOtherCost())));
        return list;
    }

    /**
     * Builds the response for one budget row. Each name lookup fills its field only when its map
     * holds the id, so a missing device, facility or config leaves that name unset instead of
     * failing. Used cost and cost rate are computed only for budgets that have a year.
     */
    private DeviceMaintenanceBudgetDTO getDTO(DeviceMaintenanceBudget dto, Map<String, DeviceEntityVO> deviceMap,
                                              Map<String, FacilityDTO> sewagePlantMap, Map<String, FacilityDTO> processSectionMap,
                                              Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap, List<DeviceMaintenance> list) {
        DeviceMaintenanceBudgetDTO deviceMaintenanceBudgetDTO = new DeviceMaintenanceBudgetDTO();
        // Spring's BeanUtils copies same-named, assignable properties, so the ids read below come
        // from the copied DTO.
        BeanUtils.copyProperties(dto, deviceMaintenanceBudgetDTO);
        if (deviceMap.containsKey(deviceMaintenanceBudgetDTO.getDeviceId())) {
            deviceMaintenanceBudgetDTO.setDeviceEntity(deviceMap.get(deviceMaintenanceBudgetDTO.getDeviceId()));
        }
        if (sewagePlantMap.containsKey(deviceMaintenanceBudgetDTO.getSewagePlantId())) {
            deviceMaintenanceBudgetDTO.setSewagePlantName(sewagePlantMap.get(deviceMaintenanceBudgetDTO.getSewagePlantId()).getName());
        }
        if (processSectionMap.containsKey(deviceMaintenanceBudgetDTO.getProcessSectionId())) {
            deviceMaintenanceBudgetDTO.setProcessSectionName(processSectionMap.get(deviceMaintenanceBudgetDTO.getProcessSectionId()).getName());
        }
        // Type and level ids are looked up in the same map, which holds both kinds of config.
        if (deviceMaintenanceConfigMap.containsKey(deviceMaintenanceBudgetDTO.getMaintenanceTypeId())) {
            deviceMaintenanceBudgetDTO.setMaintenanceTypeName(deviceMaintenanceConfigMap.get(deviceMaintenanceBudgetDTO.getMaintenanceTypeId()).getName());
        }
        if (deviceMaintenanceConfigMap.containsKey(deviceMaintenanceBudgetDTO.getMaintenanceLevelId())) {
            deviceMaintenanceBudgetDTO.setMaintenanceLevelName(deviceMaintenanceConfigMap.get(deviceMaintenanceBudgetDTO.getMaintenanceLevelId()).getName());
        }
        // Device type, tags and name are taken from the device only when non-null, so a device
        // without tags keeps whatever tagNames the copy produced.
        if (Objects.nonNull(deviceMaintenanceBudgetDTO.getDeviceEntity())) {
            if (Objects.nonNull(deviceMaintenanceBudgetDTO.getDeviceEntity().getDeviceTypeName())) {
                deviceMaintenanceBudgetDTO.setDeviceTypeName(deviceMaintenanceBudgetDTO.getDeviceEntity().getDeviceTypeName());
            }
            if (Objects.nonNull(deviceMaintenanceBudgetDTO.getDeviceEntity().getTagNames())) {
                deviceMaintenanceBudgetDTO.setTagNames(deviceMaintenanceBudgetDTO.getDeviceEntity().getTagNames());
            }
            if (Objects.nonNull(deviceMaintenanceBudgetDTO.getDeviceEntity().getName())) {
                deviceMaintenanceBudgetDTO.setDeviceName(deviceMaintenanceBudgetDTO.getDeviceEntity().getName());
            }
        }

        // Without a year no records are matched, so useCost and costRate keep the values copied
        // from the entity.
        if (Objects.nonNull(dto.getYear())) {
            // Reassigning the parameter changes only this call's view; the stream collects into a
            // new list, so the caller's list is untouched. A record counts when its device,
            // report-time year, maintenance type and maintenance level all equal the budget's.
            list = list.stream().filter(a -> a.getDeviceId().equals(dto.getDeviceId()))
                    .filter(a -> a.getReportTime().getYear() == dto.getYear())
                    .filter(a -> a.getMaintenanceTypeId().equals(dto.getMaintenanceTypeId()))
                    .filter(a -> a.getMaintenanceLevelId().equals(dto.getMaintenanceLevelId())).collect(Collectors.toList());
            // When no record matches, useCost and costRate keep their copied values instead of
            // becoming zero.
            if (CollUtil.isNotEmpty(list)) {
                // Records with a null totalCost add nothing; matching records costing 300.00 and
                // 200.50 give a useCost of 500.50.
                BigDecimal b = list.stream().map(DeviceMaintenance::getTotalCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
                deviceMaintenanceBudgetDTO.setUseCost(b);
                // Rate is useCost × 100 / estimateCost, rounded half-up to two places and stored
                // as text: 500.50 against an estimate of 2000 gives 50050 / 2000 = 25.025, stored
                // as "25.03". A zero or negative estimate leaves costRate unset, so nothing
                // divides by zero.
                if (deviceMaintenanceBudgetDTO.getEstimateCost().compareTo(BigDecimal.ZERO) > 0) {
                    deviceMaintenanceBudgetDTO.setCostRate(deviceMaintenanceBudgetDTO.getUseCost().multiply(BigDecimal.valueOf(100L)).divide(deviceMaintenanceBudgetDTO.getEstimateCost(), 2, RoundingMode.HALF_UP).toString());
                }
            }
        }
        return deviceMaintenanceBudgetDTO;
    }

    /**
     * One facility service call per type code, results concatenated and keyed by id. When nothing
     * comes back an empty HashMap is returned. toMap has no merge function here, so two facilities
     * with the same id, from one call or across calls, throw IllegalStateException.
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
     * Replaces each Chinese character with the first letter of its pinyin and copies every other
     * character unchanged, then lower-cases the result with the root locale so it does not depend
     * on the server's locale. For example "Pump-2" becomes "pump-2", and an empty string gives an
     * empty result. A Chinese character whose pinyin comes back empty adds nothing.
     */
    public static String getFirstLetter(String chinese) {
        StringBuilder result = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            if (Pinyin.isChinese(c)) {
                String pinyin = Pinyin.toPinyin(c);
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
     * Looks up the plant and device, then appends the parts in the order of the comment below.
     * Only the plant segment is optional; the device must be found, since its type id and name are
     * read directly. The trailing sequence comes from the Redis counter shared by every caller
     * using the same keys.
     */
    private String getCode(DeviceMaintenanceBudgetDTO dto) {
        FacilityDTO sewagePlant = jcssService.get(dto.getTenantId(), dto.getSewagePlantId());
        DeviceEntityVO deviceEntity = deviceEntityService.getBasicInfo(dto.getDeviceId());
        //类别拼音+场区编号（数字格式）+设备类型ID+名称拼音+系统日期+流水号
        StringBuilder code = new StringBuilder();
        // getNameByKey turns the budget type key into its display name, whose initials start the
        // code.
        code.append(getFirstLetter(DeviceMaintenanceConfigTypeEnum.getNameByKey(dto.getType())));
        code.append("jh");
        // When the plant id resolves to nothing, the code simply has no plant segment.
        if (Objects.nonNull(sewagePlant)) {
            code.append(sewagePlant.getCode());
        }
        code.append(deviceEntity.getDeviceTypeId());
        code.append(getFirstLetter(deviceEntity.getName()));
        // Only the year is taken from the clock, so both the date segment and the reset rule below
        // work per calendar year.
        String currentDateStr = new SimpleDateFormat("yyyy").format(new Date());
        Object storedDate = redisTemplate.opsForValue().get(DATE_KEY);
        // The counter restarts when no year is stored or the stored year differs. Both keys expire
        // 24 hours after the latest code, so a full day with no new code also makes the date key
        // vanish and the sequence start over at 0001.
        if (storedDate == null || !currentDateStr.equals(storedDate.toString())) {
            redisTemplate.opsForValue().set(COUNTER_KEY, 0L, 24 * 60 * 60, TimeUnit.SECONDS);
            redisTemplate.opsForValue().set(DATE_KEY, currentDateStr, 24 * 60 * 60, TimeUnit.SECONDS);
        }
        // Read, add one, write back with a fresh 24-hour expiry; a stored 41 yields 42 as the new
        // counter.
        Object counter = redisTemplate.opsForValue().get(COUNTER_KEY);
        long newCounter = Long.parseLong(counter.toString()) + 1;
        redisTemplate.opsForValue().set(COUNTER_KEY, newCounter, 24 * 60 * 60, TimeUnit.SECONDS);
        // Renewing the date key's expiry keeps it alive as long as the counter, so the two keys
        // lapse together.
        redisTemplate.expire(DATE_KEY, 24 * 60 * 60, TimeUnit.SECONDS);
        // Zero-padded to four digits: 42 becomes "0042"; from 10000 on the segment grows to five
        // digits, because %04d only sets a minimum width.
        String sequenceStr = String.format("%04d", newCounter);
        code.append(currentDateStr);
        code.append(sequenceStr);
        return code.toString();
    }

    /**
     * Checks uniqueness, copies the DTO into a new entity and inserts it, returning a fixed
     * success message. A code is generated only when the DTO's code is null, so a caller-supplied
     * code, even an empty string, is stored as given. A duplicate makes validate throw
     * IllegalArgumentException before anything is written.
     */
    @Override
    public String save(DeviceMaintenanceBudgetDTO dto) {
        validate(dto);
        DeviceMaintenanceBudget deviceMaintenanceBudget = new DeviceMaintenanceBudget();
        BeanUtils.copyProperties(dto, deviceMaintenanceBudget);
        if (Objects.isNull(dto.getCode())) {
            deviceMaintenanceBudget.setCode(getCode(dto));
        }
        // This resolves to the inherited save(entity) because the argument is a
        // DeviceMaintenanceBudget, so it is not a recursive call to
        // save(DeviceMaintenanceBudgetDTO).
        save(deviceMaintenanceBudget);
        return "保存成功";
    }

    /**
     * Runs the same uniqueness check as save, passing the DTO's id, then updates by id from a
     * fresh entity copy and returns a fixed message. The code is never regenerated here.
     */
    @Override
    public String update(DeviceMaintenanceBudgetDTO dto) {
        validate(dto);
        DeviceMaintenanceBudget deviceMaintenanceBudget = new DeviceMaintenanceBudget();
        BeanUtils.copyProperties(dto, deviceMaintenanceBudget);
        updateById(deviceMaintenanceBudget);
        return "更新成功";
    }

    @Override
    public void deleteById(Collection<String> ids) {
        // Null or empty ids fail with IllegalArgumentException from Spring's Assert before any
        // delete runs.
        Assert.isTrue(CollUtil.isNotEmpty(ids), "id为空");
        removeByIds(ids);
    }

    /**
     * Returns null when no row has the id. Unlike page and list, it fills only the device basic
     * info and the type and level names; facility names, used cost and cost rate are not computed.
     */
    @Override
    public DeviceMaintenanceBudgetDTO getById(String id) {
        DeviceMaintenanceBudget deviceMaintenanceBudget = baseMapper.selectById(id);
        if (deviceMaintenanceBudget == null) {
            return null;
        }
        DeviceMaintenanceBudgetDTO deviceMaintenanceBudgetDTO = new DeviceMaintenanceBudgetDTO();
        BeanUtils.copyProperties(deviceMaintenanceBudget, deviceMaintenanceBudgetDTO);
        deviceMaintenanceBudgetDTO.setDeviceEntity(deviceEntityService.getBasicInfo(deviceMaintenanceBudgetDTO.getDeviceId()));

        // Configs are loaded for the budget's own tenant and type, so the names resolve without
        // any type from the request.
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(deviceMaintenanceBudget.getTenantId());
        configQuery.setType(deviceMaintenanceBudget.getType());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        Map<String, DeviceMaintenanceConfigDTO> deviceMaintenanceConfigMap = deviceMaintenanceConfigList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getId, Function.identity()));
        if (deviceMaintenanceConfigMap.containsKey(deviceMaintenanceBudgetDTO.getMaintenanceTypeId())) {
            deviceMaintenanceBudgetDTO.setMaintenanceTypeName(deviceMaintenanceConfigMap.get(deviceMaintenanceBudgetDTO.getMaintenanceTypeId()).getName());
        }
        if (deviceMaintenanceConfigMap.containsKey(deviceMaintenanceBudgetDTO.getMaintenanceLevelId())) {
            deviceMaintenanceBudgetDTO.setMaintenanceLevelName(deviceMaintenanceConfigMap.get(deviceMaintenanceBudgetDTO.getMaintenanceLevelId()).getName());
        }
        return deviceMaintenanceBudgetDTO;
    }

    /**
     * Builds dropdown options for the import template, keyed by the import field they belong to. A
     * key is left out, not mapped to an empty array, when there is nothing to offer. Device names
     * cover every device of the tenant; type and level names come only from enabled configs of the
     * given type, split by configType, and entries without a configType are skipped.
     */
    @Override
    public HashMap<String, String[]> getDownMap(Integer type, String tenantId) {
        HashMap<String, String[]> downMap = new HashMap<>(8);
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(tenantId, new DeviceEntityQueryDTO());
        if (CollUtil.isNotEmpty(deviceEntityList)) {
            downMap.put("deviceName", deviceEntityList.stream().map(DeviceEntityBasicInfoDTO::getName).toArray(String[]::new));
        }
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(tenantId);
        configQuery.setType(type);
        configQuery.setIsEnable(DeviceMaintenanceEnableEnum.ENABLE.getKey());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        List<DeviceMaintenanceConfigDTO> typeList = deviceMaintenanceConfigList.stream().filter(a -> Objects.nonNull(a.getConfigType()) && a.getConfigType().equals(DeviceMaintenanceConfigSmallTypeEnum.TYPE.getKey())).toList();
        if (CollUtil.isNotEmpty(typeList)) {
            downMap.put("maintenanceTypeName", typeList.stream().map(DeviceMaintenanceConfigDTO::getName).toArray(String[]::new));
        }
        List<DeviceMaintenanceConfigDTO> levelList = deviceMaintenanceConfigList.stream().filter(a -> Objects.nonNull(a.getConfigType()) && a.getConfigType().equals(DeviceMaintenanceConfigSmallTypeEnum.LEVEL.getKey())).toList();
        if (CollUtil.isNotEmpty(levelList)) {
            downMap.put("maintenanceLevelName", levelList.stream().map(DeviceMaintenanceConfigDTO::getName).toArray(String[]::new));
        }
        return downMap;
    }

    /**
     * Totals for the filtered budgets: planCost sums their estimates, useCost sums spare-parts and
     * other costs of the records deviceMaintenanceService lists for the same query. this.list may
     * already have rewritten deviceIds and sewagePlantIds on that query, so the maintenance lookup
     * runs with the narrowed values. When no budget matches, planCost stays null, so surplus and
     * rate are left unset while useCost is still filled.
     */
    @Override
    public DeviceMaintenanceBudgetStatistics getDeviceMaintenanceStatistics(DeviceMaintenanceQueryDTO query) {
        List<DeviceMaintenanceBudgetDTO> list = this.list(query, null);
        DeviceMaintenanceBudgetStatistics deviceMaintenanceBudgetStatistics = new DeviceMaintenanceBudgetStatistics();
        if (CollUtil.isNotEmpty(list)) {
            deviceMaintenanceBudgetStatistics.setPlanCost(list.stream().map(DeviceMaintenanceBudgetDTO::getEstimateCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
        }
        // Costs here come from deviceMaintenanceService.list with the shared query, not from the
        // completed-only records getDTO uses.
        List<DeviceMaintenanceDTO> dtoList = deviceMaintenanceService.list(query, null);
        BigDecimal spare = dtoList.stream().map(DeviceMaintenanceDTO::getSparePartsCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal other = dtoList.stream().map(DeviceMaintenanceDTO::getOtherCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
        // Example: a plan of 10000 with spare parts 1800 and other costs 700 gives useCost 2500,
        // surplusCost 7500 and costRate "25.00".
        BigDecimal all = spare.add(other);
        deviceMaintenanceBudgetStatistics.setUseCost(all);
        if (Objects.nonNull(deviceMaintenanceBudgetStatistics.getPlanCost())) {
            deviceMaintenanceBudgetStatistics.setSurplusCost(deviceMaintenanceBudgetStatistics.getPlanCost().subtract(deviceMaintenanceBudgetStatistics.getUseCost()));
        }
        // The positive check keeps the division away from a zero plan; surplusCost can go negative
        // when costs exceed the plan.
        if (Objects.nonNull(deviceMaintenanceBudgetStatistics.getPlanCost()) && deviceMaintenanceBudgetStatistics.getPlanCost().compareTo(BigDecimal.ZERO) > 0) {
            deviceMaintenanceBudgetStatistics.setCostRate(deviceMaintenanceBudgetStatistics.getUseCost().multiply(BigDecimal.valueOf(100L)).divide(deviceMaintenanceBudgetStatistics.getPlanCost(), 2, RoundingMode.HALF_UP).toString());
        }
        return deviceMaintenanceBudgetStatistics;
    }

    /**
     * Same shape as getDeviceMaintenanceStatistics, but useCost is the sum of the per-budget used
     * costs getDTO computed from completed maintenance matched by device, year, type and level.
     * Both totals are set together only when at least one budget matches, so the subtraction never
     * meets a null useCost; an empty result leaves every field unset.
     */
    @Override
    public DeviceMaintenanceBudgetStatistics getDeviceMaintenanceStatisticsWeb(DeviceMaintenanceQueryDTO query) {
        List<DeviceMaintenanceBudgetDTO> list = this.list(query, null);
        DeviceMaintenanceBudgetStatistics deviceMaintenanceBudgetStatistics = new DeviceMaintenanceBudgetStatistics();
        if (CollUtil.isNotEmpty(list)) {
            deviceMaintenanceBudgetStatistics.setPlanCost(list.stream().map(DeviceMaintenanceBudgetDTO::getEstimateCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
            // Budgets without a useCost add nothing; if none has one, the sum is zero.
            deviceMaintenanceBudgetStatistics.setUseCost(list.stream().map(DeviceMaintenanceBudgetDTO::getUseCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
        }
        if (Objects.nonNull(deviceMaintenanceBudgetStatistics.getPlanCost())) {
            deviceMaintenanceBudgetStatistics.setSurplusCost(deviceMaintenanceBudgetStatistics.getPlanCost().subtract(deviceMaintenanceBudgetStatistics.getUseCost()));
        }
        if (Objects.nonNull(deviceMaintenanceBudgetStatistics.getPlanCost()) && deviceMaintenanceBudgetStatistics.getPlanCost().compareTo(BigDecimal.ZERO) > 0) {
            deviceMaintenanceBudgetStatistics.setCostRate(deviceMaintenanceBudgetStatistics.getUseCost().multiply(BigDecimal.valueOf(100L)).divide(deviceMaintenanceBudgetStatistics.getPlanCost(), 2, RoundingMode.HALF_UP).toString());
        }
        return deviceMaintenanceBudgetStatistics;
    }

    /**
     * Reads and validates the sheet, and only when no row has an error passes the rows to
     * saveList; the success result then carries the row count. The inserts and updates run later
     * on the thread pool, so they may not be visible yet and their failures never reach this
     * result. On any validation error nothing is saved and the id of the written error file is
     * returned as data.
     */
    @Override
    public RestResultDTO<?> importExcel(Integer type, String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception {
        Assert.hasText(tenantId, "租户ID不能为空");
        DeviceMaintenanceConfigQueryDTO configQuery = new DeviceMaintenanceConfigQueryDTO();
        configQuery.setTenantId(tenantId);
        configQuery.setType(type);
        configQuery.setIsEnable(DeviceMaintenanceEnableEnum.ENABLE.getKey());
        List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList = deviceMaintenanceConfigService.list(configQuery, null);
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(tenantId, new DeviceEntityQueryDTO());
        // Devices are matched by name; when two devices share a name, the first one listed wins
        // for both validation and the saved id.
        Map<String, DeviceEntityVO> deviceEntityMap = deviceEntityList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getName, Function.identity(), (x1, x2) -> x1));
        ExcelReader excelReader = buildExcelReader(file, startRowNum, startCellNum, tenantId,
                deviceMaintenanceConfigList, deviceEntityMap, type);
        List<ExcelImportRow> excelImportRows = excelReader.readRows();
        if (!excelReader.hasError()) {
            saveList(type, tenantId, excelImportRows, deviceMaintenanceConfigList, deviceEntityMap);
            return RestResultDTO.newSuccess(excelImportRows.size(), "导入成功");
        }

        String errorFileId = excelReader.writeError();
        RestResultDTO<Object> restResultDTO = RestResultDTO.newFail("导入失败");
        restResultDTO.setData(errorFileId);
        return restResultDTO;
    }

    /**
     * Like getFacilityMap, but keeps the combined list as it is, duplicates included, for the
     * membership checks and the first-wins id maps built during import.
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
     * Used during import to check that a device is bound to some process section, production line
     * or plant. anyMatch stops at the first hit, and a null targetId never matches because
     * equals(null) is false.
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> processSectionList, List<FacilityDTO> productionLineList, List<FacilityDTO> sewagePlantList) {
        return Stream.of(processSectionList, productionLineList, sewagePlantList)
                .flatMap(List::stream) // 将所有列表流平展为一个流
                .anyMatch(dto -> dto.getId().equals(targetId)); // 检查是否有任何一个DTO的ID与目标ID匹配
    }

    /**
     * Single-list form; saveList checks sections first, then lines, then plants, to find the level
     * the device is bound to.
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> list) {
        return Stream.of(list)
                .flatMap(List::stream) // 将所有列表流平展为一个流
                .anyMatch(dto -> dto.getId().equals(targetId)); // 检查是否有任何一个DTO的ID与目标ID匹配
    }

    /**
     * Builds the import field definitions from the column layout for the type, attaches converters
     * that check device, cost, type and level values against tenant data, and adds a row validator
     * that flags repeated rows. The converters return the value unchanged and only add messages,
     * which the reader reports through hasError and writeError.
     */
    private ExcelReader buildExcelReader(MultipartFile file, Integer startRowNum, Integer startCellNum,
                                         String tenantId, List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList,
                                         Map<String, DeviceEntityVO> deviceEntityMap, Integer type) throws Exception {
        List<ExcelImportField> fields = Lists.newArrayList();

        // The column layout is produced as JSON by getImportColumnJson and parsed straight back,
        // so the fields follow that enum's order and required flags.
        String columnJson = getImportColumnJson(type);
        List<ExportExcelColumnDTO> columns = JSON.parseArray(columnJson, ExportExcelColumnDTO.class);
        // Facility lists for the binding check on device names; the plant list uses lower-cased
        // FacilityTypeEnum names as type codes.
        List<FacilityDTO> processSectionList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        List<FacilityDTO> productionLineList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));


        List<DeviceMaintenanceConfigDTO> typeList = deviceMaintenanceConfigList.stream().filter(a -> Objects.nonNull(a.getConfigType()) && a.getConfigType().equals(DeviceMaintenanceConfigSmallTypeEnum.TYPE.getKey())).toList();
        // Names are the lookup key because the sheet holds names; when names repeat, the first
        // config is kept.
        Map<String, DeviceMaintenanceConfigDTO> typeMap = typeList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getName, Function.identity(), (x1, x2) -> x1));
        List<DeviceMaintenanceConfigDTO> levelList = deviceMaintenanceConfigList.stream().filter(a -> Objects.nonNull(a.getConfigType()) && a.getConfigType().equals(DeviceMaintenanceConfigSmallTypeEnum.LEVEL.getKey())).toList();
        Map<String, DeviceMaintenanceConfigDTO> levelMap = levelList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getName, Function.identity(), (x1, x2) -> x1));

        for (ExportExcelColumnDTO value : columns) {
            String key = value.getField();
            String name = value.getTitle();
            Boolean required = value.getRequired();
            // The device name column always gets key "deviceName", a fixed title, required and at
            // most 50 characters, whatever the layout says.
            if (Objects.nonNull(key) && key.equals(DeviceMaintenanceBudgetImportEnum.DEVICE_NAME.getField())) {
                fields.add(ExcelImportField.builder().key("deviceName").title("设备名称").type(String.class).required(true)
                        .length(50).convertFunction((message, sourceValue) -> {
                            // sourceValue is the raw cell value; an unknown name adds a message
                            // and skips the binding check.
                            DeviceEntityVO deviceEntity = deviceEntityMap.get(sourceValue.toString());
                            if (Objects.isNull(deviceEntity)) {
                                message.add("设备：" + sourceValue + "在系统中不存在");
                                return sourceValue;
                            }
                            // A device whose facility id is in none of the three lists is
                            // reported, since saveList derives the section, line and plant ids
                            // from that binding.
                            if (!isIdPresentInAnyList(deviceEntity.getFacilityId(), processSectionList, productionLineList, sewagePlantList)) {
                                message.add("设备：" + sourceValue + "没有绑定在工艺段,生产线,水厂下");
                            }
                            return sourceValue;

                        }).build());
                continue;
            }

            // The year keeps its layout key, title and required flag and is read as an Integer,
            // which the row validator and saveList cast back from the cell.
            if (key.equals(DeviceMaintenanceBudgetImportEnum.YEAR.getField())) {
                fields.add(ExcelImportField.builder().key(key).title(name).type(Integer.class).required(required).build());
                continue;
            }
            if (key.equals(DeviceMaintenanceBudgetImportEnum.ESTIMATE_COST.getField())) {
                fields.add(ExcelImportField.builder().key("estimateCost").title("预估金额(元)").type(String.class).required(true)
                        .length(30).convertFunction((message, sourceValue) -> {
                            // The estimate is read as text and may have at most two decimals.
                            // Parsing goes through double, so "12.345" has scale 3 and is flagged,
                            // while "12.30" becomes 12.3 and passes; a non-numeric value makes
                            // parseDouble throw NumberFormatException.
                            if (BigDecimal.valueOf(Double.parseDouble(sourceValue.toString())).scale() > 2) {
                                message.add(DeviceMaintenanceBudgetImportEnum.ESTIMATE_COST.getTitle() + "小数位不能超过2");
                            }
                            return sourceValue;

                        }).build());
                continue;
            }
            if (Objects.nonNull(key) && key.equals(DeviceMaintenanceBudgetImportEnum.MAINTENANCE_TYPE_NAME.getField())) {
                fields.add(ExcelImportField.builder().key("maintenanceTypeName").title("维修类型").type(String.class).required(true)
                        .length(50).convertFunction((message, sourceValue) -> {
                            // saveList reads the id straight from typeMap, so this check is what
                            // ensures an accepted name is present there.
                            if (!typeMap.containsKey(sourceValue.toString())) {
                                message.add("维修类型：" + sourceValue + "在系统中不存在");
                            }
                            return sourceValue;
                        }).build());
                continue;
            }
            if (Objects.nonNull(key) && key.equals(DeviceMaintenanceBudgetImportEnum.MAINTENANCE_LEVEL_NAME.getField())) {
                fields.add(ExcelImportField.builder().key("maintenanceLevelName").title("维修等级").type(String.class).required(true)
                        .length(50).convertFunction((message, sourceValue) -> {
                            // Same guarantee for levels, which saveList reads from levelMap.
                            if (!levelMap.containsKey(sourceValue.toString())) {
                                message.add("维修等级：" + sourceValue + "在系统中不存在");
                            }
                            return sourceValue;
                        }).build());
                continue;
            }

            // Any other column is read as text of up to 50 characters under its layout key, title
            // and required flag.
            fields.add(ExcelImportField.builder().key(key).title(name).type(String.class).required(required).length(50).build());

        }

        // Holds the key values of each accepted row so later rows can be compared with them. It is
        // created per reader, so this check catches repeats within one file only; repeats of
        // stored budgets become updates in saveList.
        List<DeviceMaintenanceBudgetDTO> list = new ArrayList<>();
        ExcelReader excelReader = ExcelReader.builder().inputStream(file.getInputStream())
                .fields(fields).startRowNum(startRowNum).startColNum(startCellNum)
                .rowValidateFunction((readRows, row) -> {
            // Gathers year, device name, type name and level name from the row's converted cell
            // values.
            DeviceMaintenanceBudgetDTO dto = new DeviceMaintenanceBudgetDTO();
            for (ExcelImportCell cell : row.getCells()) {
                if (cell.getField().getKey().equals(DeviceMaintenanceBudgetImportEnum.YEAR.getField())) {
                    dto.setYear((Integer) cell.getTargetValue());
                }
                if (cell.getField().getKey().equals(DeviceMaintenanceBudgetImportEnum.DEVICE_NAME.getField())) {
                    dto.setDeviceName((String) cell.getTargetValue());
                }
                if (cell.getField().getKey().equals(DeviceMaintenanceBudgetImportEnum.MAINTENANCE_TYPE_NAME.getField())) {
                    dto.setMaintenanceTypeName((String) cell.getTargetValue());
                }
                if (cell.getField().getKey().equals(DeviceMaintenanceBudgetImportEnum.MAINTENANCE_LEVEL_NAME.getField())) {
                    dto.setMaintenanceLevelName((String) cell.getTargetValue());
                }
            }
            // Rows missing any of the four keys are neither compared nor remembered; their missing
            // values are left to the field definitions.
            if (Objects.nonNull(dto.getYear()) && Objects.nonNull(dto.getDeviceName()) && Objects.nonNull(dto.getMaintenanceLevelName()) && Objects.nonNull(dto.getMaintenanceTypeName())) {
                // A row repeats an earlier accepted row when all four keys are equal; with two
                // rows for device P1 in the same year, type and level, the second one is flagged.
                List<DeviceMaintenanceBudgetDTO> f = list.stream().filter(a -> a.getYear().equals(dto.getYear()) &&
                        dto.getDeviceName().equals(a.getDeviceName()) &&
                        a.getMaintenanceLevelName().equals(dto.getMaintenanceLevelName()) &&
                        a.getMaintenanceTypeName().equals(dto.getMaintenanceTypeName())).toList();
                if (CollUtil.isNotEmpty(f)) {
                    // The message is attached to the row's first cell; the first row with those
                    // keys stays accepted.
                    row.getCells().get(0).getMessages().add("表格内含有年份，设备名称，类型，等级均相同的数据");
                } else {
                    list.add(dto);
                }
            }
        }).build();

        return excelReader;

    }

    /**
     * Converts validated rows into budget DTOs, turning names into ids and working out the
     * device's facility chain, and gives rows that match a stored budget that budget's id so they
     * update it instead of inserting. The writes happen on the thread pool after this method
     * returns.
     */
    private void saveList(Integer type, String tenantId, List<ExcelImportRow> excelImportRows,
                          List<DeviceMaintenanceConfigDTO> deviceMaintenanceConfigList,
                          Map<String, DeviceEntityVO> deviceEntityMap) {
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(tenantId);
        // Stored budgets of the tenant are loaded through list with no type or user on the query;
        // those without a year are dropped because they cannot match an imported row.
        List<DeviceMaintenanceBudgetDTO> list = this.list(queryDTO, null);
        list = list.stream().filter(a -> Objects.nonNull(a.getYear())).toList();
        List<DeviceMaintenanceConfigDTO> typeList = deviceMaintenanceConfigList.stream().filter(a -> Objects.nonNull(a.getConfigType()) && a.getConfigType().equals(DeviceMaintenanceConfigSmallTypeEnum.TYPE.getKey())).toList();
        Map<String, DeviceMaintenanceConfigDTO> typeMap = typeList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getName, Function.identity(), (x1, x2) -> x1));
        List<DeviceMaintenanceConfigDTO> levelList = deviceMaintenanceConfigList.stream().filter(a -> Objects.nonNull(a.getConfigType()) && a.getConfigType().equals(DeviceMaintenanceConfigSmallTypeEnum.LEVEL.getKey())).toList();
        Map<String, DeviceMaintenanceConfigDTO> levelMap = levelList.stream().collect(Collectors.toMap(DeviceMaintenanceConfigDTO::getName, Function.identity(), (x1, x2) -> x1));
        List<FacilityDTO> processSectionList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        List<FacilityDTO> productionLineList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));


        // Id-keyed maps for walking from section to line to plant; duplicate ids keep the first
        // facility.
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        List<DeviceMaintenanceBudgetDTO> dtoList = Lists.newArrayList();
        for (ExcelImportRow excelImportRow : excelImportRows) {
            DeviceMaintenanceBudgetDTO dto = new DeviceMaintenanceBudgetDTO();
            // Type and tenant come from the request, not from the sheet.
            dto.setType(type);
            dto.setTenantId(tenantId);
            for (ExcelImportCell cell : excelImportRow.getCells()) {
                // Cell keys are the field keys set in buildExcelReader; a column with any other
                // key is ignored here.
                switch (cell.getField().getKey()) {
                    case "year":
                        dto.setYear((Integer) cell.getTargetValue());
                        break;
                    case "deviceName":
                        // An unknown device name leaves deviceId and every facility id null; rows
                        // that get here have passed the existence check in the converter.
                        DeviceEntityVO deviceEntityVO = deviceEntityMap.get(cell.getTargetValue().toString());
                        if (Objects.nonNull(deviceEntityVO)) {
                            dto.setDeviceId(deviceEntityVO.getId());
                            // A device bound to a process section gets all three levels. The
                            // production line is read from the section's dataJson, and the plant
                            // from the line's dataJson. A link missing from the maps leaves that
                            // level and the ones above it unset.
                            if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), processSectionList)) {
                                FacilityDTO gyd = processSectionMapId.get(deviceEntityVO.getFacilityId());
                                dto.setProcessSectionId(gyd.getId());
                                FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get(SCX_KEY).toString());
                                dto.setProductionLineId(Objects.nonNull(sxc) ? sxc.getId() : null);
                                FacilityDTO sc = Objects.nonNull(sxc) ? sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString()) : null;
                                dto.setSewagePlantId(Objects.nonNull(sc) ? sc.getId() : null);
                            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), productionLineList)) {
                                FacilityDTO sxc = productionLineMapId.get(deviceEntityVO.getFacilityId());
                                dto.setProductionLineId(sxc.getId());
                                FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                                dto.setSewagePlantId(Objects.nonNull(sc) ? sc.getId() : null);
                            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), sewagePlantList)) {
                                FacilityDTO sc = sewagePlantMapId.get(deviceEntityVO.getFacilityId());
                                dto.setSewagePlantId(sc.getId());
                            }
                        }
                        break;
                    case "maintenanceTypeName":
                        // The converter already confirmed the name is in typeMap, so for rows that
                        // reach here the lookup finds a config.
                        dto.setMaintenanceTypeId(typeMap.get(cell.getTargetValue().toString()).getId());
                        break;
                    case "maintenanceLevelName":
                        // Same for levels, confirmed by the level converter.
                        dto.setMaintenanceLevelId(levelMap.get(cell.getTargetValue().toString()).getId());
                        break;
                    case "estimateCost":
                        // The text is parsed exactly by BigDecimal, so "12.30" keeps scale 2 here
                        // even though the import check parsed it through double.
                        dto.setEstimateCost(new BigDecimal(cell.getTargetValue().toString()));
                        break;
                }
            }
            dtoList.add(dto);
            // Every stored budget is checked; when all four keys match, the row takes that
            // budget's id and is later updated instead of inserted. If several stored budgets
            // match, the last one in the list wins.
            list.forEach(l -> {
                if (l.getYear().equals(dto.getYear()) && l.getDeviceId().equals(dto.getDeviceId()) && l.getMaintenanceLevelId().equals(dto.getMaintenanceLevelId()) && l.getMaintenanceTypeId().equals(dto.getMaintenanceTypeId())) {
                    dto.setId(l.getId());
                }
            });
        }

        // The loop runs on a pool thread after the import has already reported success. Each save
        // or update revalidates uniqueness and new rows get a code; an exception from one row ends
        // the loop, so the rows after it are not written and the import caller never sees the
        // error.
        threadPoolTaskExecutor.execute(() -> {
            dtoList.forEach(d -> {
                if (Objects.isNull(d.getId())) {
                    save(d);
                } else {
                    update(d);
                }
            });
        });
    }

    /**
     * Export columns: the WX type uses the maintenance export layout, and any other type,
     * including null, uses the BY layout.
     */
    @Override
    public String getColumnJson(Integer type) {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        if (Objects.equals(type, DeviceMaintenanceConfigTypeEnum.WX.getKey())) {
            for (DeviceMaintenanceBudgetExportEnum value : DeviceMaintenanceBudgetExportEnum.values()) {
                ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
                columnDTO.setTitle(value.getTitle());
                columnDTO.setField(value.getField());
                columnDTO.setRequired(value.getRequired());
                excelColumnDTOList.add(columnDTO);
            }
        } else {
            for (DeviceMaintenanceBudgetBYExportEnum value : DeviceMaintenanceBudgetBYExportEnum.values()) {
                ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
                columnDTO.setTitle(value.getTitle());
                columnDTO.setField(value.getField());
                columnDTO.setRequired(value.getRequired());
                excelColumnDTOList.add(columnDTO);
            }
        }
        // Each entry is serialised with its title, field and required flag; exportAsync passes
        // this string to the export service when the query brings no column JSON of its own.
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    /**
     * Import counterpart of getColumnJson: the WX type uses the maintenance import layout, and any
     * other type uses the BY layout. type must not be null here, because equals is called on it.
     * buildExcelReader parses the result to decide which columns it reads and checks.
     */
    @Override
    public String getImportColumnJson(Integer type) {
        List<ExportExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        if (type.equals(DeviceMaintenanceConfigTypeEnum.WX.getKey())) {
            for (DeviceMaintenanceBudgetImportEnum value : DeviceMaintenanceBudgetImportEnum.values()) {
                ExportExcelColumnDTO columnDTO = new ExportExcelColumnDTO();
                columnDTO.setTitle(value.getTitle());
                columnDTO.setField(value.getField());
                columnDTO.setRequired(value.getRequired());
                excelColumnDTOList.add(columnDTO);
            }
        } else {
            for (DeviceMaintenanceBudgetImportBYEnum value : DeviceMaintenanceBudgetImportBYEnum.values()) {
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
     * Starts a background export and returns the new export id at once. The log entry is saved
     * first, with the given file name or the default title when the name is null or empty; any
     * failure there becomes a VortexException, and a null log stops the export with
     * IllegalArgumentException. exportAsync builds the file later on the pool.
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
            dto.setFileName(StringUtils.isEmpty(fileName) ? ExportUniqueKeyEnum.DEVICE_LIFE_CIRCLE.getTitle() : fileName);
            exportLog = exportLogService.saveExportLog(dto);
        } catch (Exception e) {
            log.error("触发后台导出失败！", e);
            throw new VortexException("导出失败");
        }
        Assert.notNull(exportLog, "导出失败");
        // The copy is effectively final, so the lambda below can capture it.
        ExportLogDTO finalExportLog = exportLog;
        threadPoolTaskExecutor.execute(() -> {
            this.exportAsync(query, extension, finalExportLog, fileName, sort);
        });
        return exportId;
    }

    /**
     * Lists the budgets with the request's query and sort, renders them with the query's own
     * column JSON or the default layout for its type, writes the bytes into the log's prepared
     * file and marks the log finished with an end time. A write failure is only logged, so the log
     * is still marked finished; a missing log ends with IllegalArgumentException on the pool
     * thread.
     */
    private void exportAsync(DeviceMaintenanceQueryDTO query, String extension, ExportLogDTO export, String fileName, Sort sort) {
        List<DeviceMaintenanceBudgetDTO> results = this.list(query, sort);
        String columnJson = query.getColumnJson();
        if (Objects.isNull(columnJson)) {
            columnJson = getColumnJson(query.getType());
        }

        // The two trailing nulls go straight to the export service; only the response body bytes
        // are used.
        byte[] bytes = exportService.exportExcel(fileName, extension, columnJson, results, null, null).getBody();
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

    /**
     * Counts budgets that share device, year, maintenance type, maintenance level and tenant,
     * passing the DTO's id as well; any count other than zero fails with IllegalArgumentException
     * and a fixed message. save and update both call it before writing, so import writes are
     * checked too.
     */
    private void validate(DeviceMaintenanceBudgetDTO dto) {
        int count = baseMapper.getSameCount(dto.getDeviceId(), dto.getYear(), dto.getMaintenanceTypeId(),
                dto.getMaintenanceLevelId(), dto.getTenantId(), dto.getId());
        Assert.isTrue(count == 0, "相同设备相同年份相同配置不可重复");
    }
}
