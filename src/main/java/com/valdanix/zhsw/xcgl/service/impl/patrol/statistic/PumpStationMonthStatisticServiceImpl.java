/*
 * Keeps monthly pump-station statistics, one row per tenant, maintenance unit and month, and
 * serves them as paged or sorted lists and as an Excel export. generateStatisticData rebuilds one
 * month's rows. It finds the tenant's pump-station business type and the units of its enabled
 * maintenance scopes. For each unit it collects patrol counts, facility attributes summed from the
 * facility service, and resolved complaints on pump-station objects, then inserts or updates the
 * row. page, list and exportExcel all filter through buildQuery, and rows reach callers through
 * transferFromEntity, which replaces the stored month with a display label.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.statistic;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainComplaintMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainScopeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.statistic.PumpStationMonthStatisticMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainComplaint;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainScope;
import com.valdanix.zhsw.xcgl.domain.patrol.statistic.PumpStationMonthStatistic;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PumpStationMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PumpStationMonthStatisticSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PumpStationMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainComplaintStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.PumpStationMonthStatisticService;
import com.valdanix.zhsw.xcgl.util.ExportUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * @description 泵站月度报表 接口实现
 **/
@Service
public class PumpStationMonthStatisticServiceImpl extends ServiceImpl<PumpStationMonthStatisticMapper, PumpStationMonthStatistic> implements PumpStationMonthStatisticService {

    private static final Logger log = LoggerFactory.getLogger(PumpStationMonthStatisticServiceImpl.class);

    /**
     * Built once and reused; copies properties whose names and types match, with no converter, so
     * fields that differ in type between entity and DTO are left unset.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(
            PumpStationMonthStatistic.class, PumpStationMonthStatisticDTO.class, false);

    /**
     * Used by transferToEntity for both insert and update; every matching property is written,
     * including nulls, so a null DTO field replaces the loaded value during update.
     */
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(
            PumpStationMonthStatisticSaveUpdateDTO.class, PumpStationMonthStatistic.class, false);

    @Autowired
    private PatrolTaskRecordMapper patrolTaskRecordMapper;

    @Autowired
    private MaintainScopeMapper maintainScopeMapper;
    @Autowired
    private PatrolTaskObjectMapper patrolTaskObjectMapper;
    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;

    @Autowired
    private MaintainComplaintMapper maintainComplaintMapper;

    @Autowired
    private PatrolBusinessTypeMapper patrolBusinessTypeMapper;

    @Autowired
    private IJcssService jcssService;

    @Autowired
    private UmsManagerService umsManagerService;

    /**
     * Name of the business type looked up with job class YH in generateStatisticData; also printed
     * in that method's error logs.
     */
    @Value("${businessType.pumpStation}")
    private String pumpStationBusinessType;
    /**
     * Facility type code sent as typeCode in both facility service calls, so only facilities of
     * this type count toward the facility totals and complaint counts.
     */
    @Value("${facility.bz.code}")
    private String bzCode;

    /**
     * Converts the Spring Pageable to a MyBatis-Plus page, runs the shared filter and returns the
     * total row count with only the current page's records converted to DTOs.
     */
    @Override
    @Transactional(readOnly = true)
    public DataStoreDTO<PumpStationMonthStatisticDTO> page(Pageable pageable, PumpStationMonthStatisticQueryDTO queryDTO) {
        QueryWrapper<PumpStationMonthStatistic> queryWrapper = buildQuery(queryDTO);
        Page<PumpStationMonthStatistic> page = PageUtils.transferPage(pageable);
        Page<PumpStationMonthStatistic> result = this.page(page, queryWrapper);
        return new DataStoreDTO<>(result.getTotal(), transferFromEntity(result.getRecords()));
    }

    /**
     * Same filter as page but without paging, so every matching row is loaded; exportExcel relies
     * on this to get the full result set.
     */
    @Override
    @Transactional(readOnly = true)
    public List<PumpStationMonthStatisticDTO> list(Sort sort, PumpStationMonthStatisticQueryDTO queryDTO) {
        QueryWrapper<PumpStationMonthStatistic> queryWrapper = buildQuery(queryDTO);
        PageUtils.transferSort(queryWrapper, sort);
        return transferFromEntity(this.list(queryWrapper));
    }

    /**
     * Passing null makes transferToEntity create a fresh entity, so this always inserts rather
     * than merging with an existing row.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(PumpStationMonthStatisticSaveUpdateDTO saveUpdateDTO) {
        this.save(transferToEntity(null, saveUpdateDTO));
    }

    /**
     * getEntityById fails fast on a blank id or a missing row; otherwise the DTO is copied over
     * the loaded entity and written back by id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(PumpStationMonthStatisticSaveUpdateDTO saveUpdateDTO) {
        this.updateById(transferToEntity(getEntityById(saveUpdateDTO.getId()), saveUpdateDTO));
    }

    @Override
    @Transactional(readOnly = true)
    public ResponseEntity<byte[]> exportExcel(Sort sort, PumpStationMonthStatisticQueryDTO queryDTO, String fileName, String extension, Boolean hasSeqNo) {

        List<PumpStationMonthStatisticDTO> results = list(sort, queryDTO);

        // Spring's Assert throws IllegalArgumentException with this message when nothing matches,
        // so an empty workbook is never built.
        Assert.notEmpty(results, "无数据导出");

        // File name parts in order: the given base name, then an optional period label, then an
        // optional unit name.
        List<String> fileNames = Lists.newArrayList(fileName);
        // 时间段
        if (StrUtil.isNotBlank(queryDTO.getDateStart()) && StrUtil.isNotBlank(queryDTO.getDateEnd())) {
            // Turns a yyyy-MM filter value into a display label; pattern M drops the leading zero,
            // so month 03 becomes 3月. If start equals end one label is used, otherwise the two are
            // joined as start~end.
            String startDate = DateUtil.format(DateUtil.parse(queryDTO.getDateStart(), "yyyy-MM"), "yyyy年M月");
            String endDate = DateUtil.format(DateUtil.parse(queryDTO.getDateEnd(), "yyyy-MM"), "yyyy年M月");
            fileNames.add(queryDTO.getDateStart().equals(queryDTO.getDateEnd()) ? startDate : (startDate + "~" + endDate));
        }

        // 单位
        if (StrUtil.isNotBlank(queryDTO.getUnitId())) {
            // The unit name is added only when the tenant's org map has a non-blank name for the
            // id; an unknown id adds nothing.
            Map<String, String> orgMap = umsManagerService.orgIdNameMap(queryDTO.getTenantId());
            String unitName = orgMap.get(queryDTO.getUnitId());
            if (StrUtil.isNotBlank(unitName)) {
                fileNames.add(unitName);
            }
        }

        // All column definitions go into one JSON string wrapped in a single-element list. Each
        // entry pairs a header with a DTO property, and "date" picks up the 年月 label set in
        // transferFromEntity.
        List<String> columnJsons = Arrays.asList(JsonMapperUtil.toJson(Arrays.asList(
                new ExcelColumnDTO("月份", "date"),
                new ExcelColumnDTO("巡查次数(次)", "patrolCount"),
                new ExcelColumnDTO("巡查人数(人)", "peopleCount"),
                new ExcelColumnDTO("进水井及调节池(个)", "wellPoolCount"),
                new ExcelColumnDTO("蓄水池(个)", "reservoirCount"),
                new ExcelColumnDTO("排放口(个)", "drainCount"),
                new ExcelColumnDTO("投诉件处置(个)", "handleCount"),
                new ExcelColumnDTO("电控系统(处)", "ecSystemCount"),
                new ExcelColumnDTO("周边设施(处)", "surroundFacilityCount"),
                new ExcelColumnDTO("管网(m)", "pnLength")
        )));

        return ExportUtils.exportExcel(fileNames, extension, null, columnJsons ,results, null, true, null, false, false);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void generateStatisticData(String tenantId, String date) {

        // Blank input returns quietly without touching any rows.
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(date)) {
            return;
        }

        // MyBatis selectOne fails if several business types share this tenant, job class and name;
        // it returns null when none match.
        PatrolBusinessType patrolBusinessType = patrolBusinessTypeMapper.selectOne(Wrappers.lambdaQuery(PatrolBusinessType.class)
                .eq(PatrolBusinessType::getTenantId, tenantId)
                .eq(PatrolBusinessType::getJobClass, PatrolBusinessJobClassEnum.YH.getKey())
                .eq(PatrolBusinessType::getName, pumpStationBusinessType));

        // Without the business type no unit can be resolved, so the error is logged and nothing is
        // written.
        if (ObjectUtil.isNull(patrolBusinessType)) {
            log.error("{}-业务类型-{}不存在", tenantId, pumpStationBusinessType);
            return;
        }

        String pumpStationBusinessTypeId = patrolBusinessType.getId();

        List<MaintainScope> maintainScopes = maintainScopeMapper.selectList(Wrappers.lambdaQuery(MaintainScope.class)
                .eq(MaintainScope::getTenantId, tenantId)
                .eq(MaintainScope::getBusinessTypeId, pumpStationBusinessTypeId)
                .eq(MaintainScope::getEnable, true));

        // Collected into a set, so a unit listed in several enabled scopes is processed only once.
        Set<String> unitIds = CollStreamUtil.toSet(maintainScopes, MaintainScope::getMaintainUnitId);

        if (CollUtil.isEmpty(unitIds)) {
            log.error("{}-业务类型-{}养护单位不存在", tenantId, pumpStationBusinessType);
            return;
        }

        // Month boundaries for the given yyyy-MM value, from the first day at 00:00:00 to the end
        // of the last day; a February in a non-leap year ends on the 28th.
        DateTime start = DateUtil.beginOfMonth(DateUtil.parse(date, "yyyy-MM"));
        DateTime end = DateUtil.endOfMonth(DateUtil.parse(date, "yyyy-MM"));

        // Loaded once for the tenant with only id, name and fromId, and reused for every unit to
        // turn job object ids into facility ids, which are their fromId.
        List<PatrolJobObject> patrolJobObjects = patrolJobObjectMapper.selectList(Wrappers.lambdaQuery(PatrolJobObject.class)
                .eq(PatrolJobObject::getTenantId, tenantId)
                .select(PatrolJobObject::getId, PatrolJobObject::getName, PatrolJobObject::getFromId));

        for (String unitId : unitIds) {
            // Starts from initData's values, so any count below that is never computed, such as
            // when a unit has no tasks or complaints, keeps that initial value.
            PumpStationMonthStatisticSaveUpdateDTO saveUpdateDTO = PumpStationMonthStatisticSaveUpdateDTO.initData();
            saveUpdateDTO.setTenantId(tenantId);
            saveUpdateDTO.setUnitId(unitId);
            saveUpdateDTO.setDate(date);

            // Shared filter for both task record queries: tenant, job class YH, the pump-station
            // business type, this unit as org, and task start time inside the month.
            PatrolStatisticsDTO patrolStatistics = new PatrolStatisticsDTO();
            patrolStatistics.setTenantId(tenantId);
            patrolStatistics.setJobClass(PatrolBusinessJobClassEnum.YH.getKey());
            patrolStatistics.setBusinessTypeId(pumpStationBusinessTypeId);
            patrolStatistics.setOrgId(unitId);
            patrolStatistics.setStartTaskStartTime(DateUtil.formatDateTime(start));
            patrolStatistics.setEndTaskStartTime(DateUtil.formatDateTime(end));

            // 巡查次数巡查人数
            Map<String, Integer> patrolCountAndPeopleCountMap = patrolTaskRecordMapper.getPatrolCountAndPeopleCount(patrolStatistics);
            // getInt with default 0 covers both a null result map and a missing key.
            saveUpdateDTO.setPatrolCount(MapUtil.getInt(patrolCountAndPeopleCountMap, "patrolCount", 0));
            saveUpdateDTO.setPeopleCount(MapUtil.getInt(patrolCountAndPeopleCountMap, "peopleCount", 0));

            // 泵站设施统计
            List<String> patrolTaskIds = patrolTaskRecordMapper.getPatrolTaskIds(patrolStatistics);

            // No tasks means no facility lookups; this also keeps the IN list below from being
            // empty.
            if (CollUtil.isNotEmpty(patrolTaskIds)) {
                List<PatrolTaskObject> patrolTaskObjects = patrolTaskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                        .eq(PatrolTaskObject::getTenantId, tenantId)
                        .in(PatrolTaskObject::getTaskRecordId, patrolTaskIds));

                Set<String> jobObjectIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId);

                // 泵站
                Set<String> objectIds = patrolJobObjects.stream().filter(p -> CollUtil.contains(jobObjectIds, p.getId())).map(PatrolJobObject::getFromId).collect(Collectors.toSet());

                if(CollUtil.isNotEmpty(objectIds)) {
                    FacilitySdkFilterDTO search = new FacilitySdkFilterDTO();
                    search.setTypeCode(bzCode);
                    search.setIds(objectIds.toArray(new String[]{}));
                    List<FacilityDTO> bzFacilitys = jcssService.getSimpleListForSdk(tenantId, null, search);

                    // The facility fields are set only when facilities come back; otherwise the
                    // initData values remain.
                    if (CollUtil.isNotEmpty(bzFacilitys)) {
                        Integer wellPoolCount = 0;
                        Integer reservoirCount = 0;
                        Integer drainCount = 0;
                        Integer ecSystemCount = 0;
                        Integer surroundFacilityCount = 0;
                        BigDecimal pnLength = BigDecimal.ZERO;

                        for (FacilityDTO bzFacility : bzFacilitys) {
                            // Facilities without attribute data are skipped, and a missing key
                            // adds 0.
                            if (CollUtil.isEmpty(bzFacility.getDataJson())) {
                                continue;
                            }

                            wellPoolCount += MapUtil.getInt(bzFacility.getDataJson(), "jsjjtjc", 0);
                            reservoirCount += MapUtil.getInt(bzFacility.getDataJson(), "xsc", 0);
                            drainCount += MapUtil.getInt(bzFacility.getDataJson(), "pfk", 0);
                            ecSystemCount += MapUtil.getInt(bzFacility.getDataJson(), "dkxt", 0);
                            surroundFacilityCount += MapUtil.getInt(bzFacility.getDataJson(), "zbss", 0);
                            // Length is summed as BigDecimal and rounded to two places half-up
                            // when stored; 12.345 plus 0.1 gives 12.445, stored as 12.45.
                            pnLength = NumberUtil.add(pnLength, MapUtil.getDouble(bzFacility.getDataJson(), "gwLength", 0d));
                        }

                        saveUpdateDTO.setWellPoolCount(wellPoolCount);
                        saveUpdateDTO.setReservoirCount(reservoirCount);
                        saveUpdateDTO.setDrainCount(drainCount);
                        saveUpdateDTO.setEcSystemCount(ecSystemCount);
                        saveUpdateDTO.setSurroundFacilityCount(surroundFacilityCount);
                        saveUpdateDTO.setPnLength(NumberUtil.round(pnLength, 2));
                    }
                }
            }

            // 投诉件处置
            List<MaintainComplaint> maintainComplaints = maintainComplaintMapper.selectList(Wrappers.lambdaQuery(MaintainComplaint.class)
                    .eq(MaintainComplaint::getTenantId, tenantId)
                    .eq(MaintainComplaint::getUnitId, unitId)
                    .ge(MaintainComplaint::getDate, DateUtil.formatDate(start))
                    .le(MaintainComplaint::getDate, DateUtil.formatDate(end))
                    .eq(MaintainComplaint::getStatus, MaintainComplaintStatusEnum.YJJ.getKey()));

            if (CollUtil.isNotEmpty(maintainComplaints)) {
                Set<String> jobObjectIds = CollStreamUtil.toSet(maintainComplaints, MaintainComplaint::getJobObjectId);
                // Maps each facility id (fromId) to its job object id; when two job objects share
                // a fromId, the first one found is kept.
                Map<String, String> jobObjectMap = patrolJobObjects.stream()
                        .filter(p -> CollUtil.contains(jobObjectIds, p.getId()))
                        .collect(Collectors.toMap(PatrolJobObject::getFromId, AbstractBaseModel::getId, (k1, k2) -> k1));

                if (CollUtil.isNotEmpty(jobObjectMap.values())) {
                    FacilitySdkFilterDTO search = new FacilitySdkFilterDTO();
                    search.setTypeCode(bzCode);
                    // 按设施ID(作业对象的来源ID)过滤泵站
                    search.setIds(jobObjectMap.keySet().toArray(new String[]{}));
                    // Returns only the ids of the given facilities that match the bzCode type;
                    // they are mapped back to job object ids below.
                    List<String> facilityIds = jcssService.getIdListForSdk(tenantId, null, search);

                    Set<String> filterJobObjectIds = facilityIds.stream().map(jobObjectMap::get).collect(Collectors.toSet());

                    // Counts complaints whose job object survived the type filter; with 5 resolved
                    // complaints, 3 of them on pump-station objects, handleCount is 3. The long
                    // count is narrowed to int.
                    saveUpdateDTO.setHandleCount(Long.valueOf(maintainComplaints.stream().filter(c -> CollUtil.contains(filterJobObjectIds, c.getJobObjectId())).count()).intValue());
                }
            }

            // Looks up the existing row for tenant, unit and month; IService.getOne with a wrapper
            // fails if more than one row matches.
            PumpStationMonthStatistic statistic = this.getOne(Wrappers.lambdaQuery(PumpStationMonthStatistic.class)
                    .eq(PumpStationMonthStatistic::getTenantId, tenantId)
                    .eq(PumpStationMonthStatistic::getUnitId, unitId)
                    .eq(PumpStationMonthStatistic::getDate, date));

            // An existing row gets its id copied in and goes through update, which reloads it and
            // overwrites it with the DTO; otherwise a new row is inserted.
            if(ObjectUtil.isNotNull(statistic)) {
                saveUpdateDTO.setId(statistic.getId());
                update(saveUpdateDTO);
            } else {
                save(saveUpdateDTO);
            }
        }
    }

    /**
     * Tenant is always filtered and the other conditions are added only when present. Months are
     * yyyy-MM strings, so string comparison orders them, and both ends are inclusive: a start at
     * month 01 and an end at month 03 return three months.
     */
    private QueryWrapper<PumpStationMonthStatistic> buildQuery(PumpStationMonthStatisticQueryDTO queryDTO) {
        QueryWrapper<PumpStationMonthStatistic> queryWrapper = Wrappers.query();

        queryWrapper.lambda().eq(PumpStationMonthStatistic::getTenantId, queryDTO.getTenantId());

        if (CollUtil.isNotEmpty(queryDTO.getIds())) {
            queryWrapper.lambda().in(PumpStationMonthStatistic::getId, queryDTO.getIds());
        }

        // 单位
        if(StrUtil.isNotBlank(queryDTO.getUnitId())) {
            queryWrapper.lambda().eq(PumpStationMonthStatistic::getUnitId, queryDTO.getUnitId());
        }

        // 开始时间
        if(StrUtil.isNotBlank(queryDTO.getDateStart())) {
            queryWrapper.lambda().ge(PumpStationMonthStatistic::getDate, queryDTO.getDateStart());
        }

        // 结束时间
        if(StrUtil.isNotBlank(queryDTO.getDateEnd())) {
            queryWrapper.lambda().le(PumpStationMonthStatistic::getDate, queryDTO.getDateEnd());
        }


        return queryWrapper;
    }

    /**
     * Null or empty input yields a new empty list rather than null.
     */
    private List<PumpStationMonthStatisticDTO> transferFromEntity(List<PumpStationMonthStatistic> entities) {
        if (CollUtil.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        return entities.stream().map(this::transferFromEntity).collect(Collectors.toList());
    }

    /**
     * Copies first, then replaces the stored yyyy-MM value with its 年月 label and sets month to the
     * parsed first day, so date must not be reparsed from the DTO.
     */
    private PumpStationMonthStatisticDTO transferFromEntity(PumpStationMonthStatistic entity) {
        if (ObjectUtil.isNull(entity)) {
            return null;
        }
        PumpStationMonthStatisticDTO dto = new PumpStationMonthStatisticDTO();
        ENTITY_TO_VO.copy(entity, dto, null);

        // 日期 格式化
        if(StrUtil.isNotBlank(entity.getDate())) {
            dto.setDate(DateUtil.format(DateUtil.parse(entity.getDate(), "yyyy-MM"), "yyyy年M月"));
            dto.setMonth(DateUtil.parse(entity.getDate(), "yyyy-MM"));
        }

        return dto;
    }

    /**
     * For update the loaded entity is reused, so only DTO properties that match overwrite it; for
     * save a fresh entity is created.
     */
    private PumpStationMonthStatistic transferToEntity(PumpStationMonthStatistic entity, PumpStationMonthStatisticSaveUpdateDTO saveUpdateDTO) {
        if (ObjectUtil.isNull(entity)) {
            entity = new PumpStationMonthStatistic();
        }
        DTO_TO_ENTITY.copy(saveUpdateDTO, entity, null);
        return entity;
    }

    /**
     * Spring's Assert throws IllegalArgumentException both for a blank id and for an id with no
     * row, the latter message carrying the id.
     */
    private PumpStationMonthStatistic getEntityById(String id) {
        Assert.hasText(id, "ID不能为空");
        PumpStationMonthStatistic entity = this.getById(id);
        Assert.notNull(entity, "找不到ID为" + id + "的记录");
        return entity;
    }
}
