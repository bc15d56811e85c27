/*
 * Builds, stores, lists and exports one statistics row per maintenance unit per month for the
 * drainage-facility maintenance business type. generateStatisticData produces the rows: for a
 * tenant and a yyyy-MM month it resolves the business type and its enabled maintenance units. For
 * each unit it gathers patrol counts, CCTV pipe lengths, feedback quantities, inspection-form
 * tallies and resolved complaints from the mappers and jcssService, then upserts the row through
 * save or update. page, list and exportExcel read rows back through the shared buildQuery filter
 * and transferFromEntity, which turns the stored yyyy-MM month into display text. exportExcel
 * writes two header rows and passes a workbook consumer from getConsumer that merges header cells
 * by fixed column index.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.statistic;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.ParameterDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainComplaintMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanDayMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainPlanDayObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainScopeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.feedback.MaintainFeedbackDrainageMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.statistic.DrainageFacilityMonthStatisticMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainComplaint;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDay;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainPlanDayObject;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainScope;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.feedBack.MaintainFeedbackDrainage;
import com.valdanix.zhsw.xcgl.domain.patrol.statistic.DrainageFacilityMonthStatistic;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.DrainageFacilityMonthStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.DrainageFacilityMonthStatisticSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.DrainageFacilityMonthStatisticDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainComplaintStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.drainage.MaintainFeedbackTypeDrainageEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.DrainageFacilityMonthStatisticService;
import com.valdanix.zhsw.xcgl.util.ExportUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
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
 * <p>
 * 排水设施-月份-统计 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
public class DrainageFacilityMonthStatisticServiceImpl extends ServiceImpl<DrainageFacilityMonthStatisticMapper, DrainageFacilityMonthStatistic> implements DrainageFacilityMonthStatisticService {

    /**
     * Copies entity properties to the response DTO by matching name and type; it is built without
     * a converter, so a property whose types differ between the two classes is not copied and
     * keeps the DTO default.
     */
    private static final BeanCopier ENTITY_TO_VO = BeanCopier.create(DrainageFacilityMonthStatistic.class, DrainageFacilityMonthStatisticDTO.class, false);

    /**
     * Copies every same-named, same-typed property from the save/update DTO onto an entity, nulls
     * included, so on update a null DTO field clears the loaded entity's value.
     */
    private static final BeanCopier DTO_TO_ENTITY = BeanCopier.create(DrainageFacilityMonthStatisticSaveUpdateDTO.class, DrainageFacilityMonthStatistic.class, false);

    @Autowired
    private PatrolTaskRecordMapper patrolTaskRecordMapper;
    @Autowired
    private MaintainScopeMapper maintainScopeMapper;
    @Autowired
    private MaintainPlanDayMapper maintainPlanDayMapper;
    @Autowired
    private MaintainPlanDayObjectMapper maintainPlanDayObjectMapper;
    @Autowired
    private MaintainFeedbackDrainageMapper maintainFeedbackDrainageMapper;
    @Autowired
    private PatrolTaskObjectMapper patrolTaskObjectMapper;
    @Autowired
    private PatrolTaskObjectFormMapper patrolTaskObjectFormMapper;
    @Autowired
    private PatrolJobObjectMapper patrolJobObjectMapper;
    @Autowired
    private MaintainComplaintMapper maintainComplaintMapper;
    @Autowired
    private PatrolBusinessTypeMapper patrolBusinessTypeMapper;
    /**
     * Facility client used here for the pipe-network parameter list, facility searches filtered on
     * the extended roadId, and id checks by facility type code.
     */
    @Autowired
    private IJcssService jcssService;
    /**
     * Used only to turn the export's unit id into a name for the file title lines.
     */
    @Autowired
    private UmsManagerService umsManagerService;

    /**
     * Name of the business type the statistics cover; generateStatisticData looks the type up by
     * this name together with the tenant and the YH job class.
     */
    @Value("${businessType.drainageFacility}")
    private String drainageFacilityBusinessType;
    /**
     * Facility type code for pipe networks, also used as the parameter group whose keys give the
     * rainwater and sewage class ids.
     */
    @Value("${facility.gw.code}")
    private String gwCode;
    /**
     * Parameter key of the rainwater pipe class; when the tenant's parameter list lacks it, the
     * rainwater length is never computed.
     */
    @Value("${facility.gw.ysClassCode}")
    private String gwYsClassCode;
    /**
     * Parameter key of the sewage pipe class; when the tenant's parameter list lacks it, the
     * sewage length is never computed.
     */
    @Value("${facility.gw.wsClassCode}")
    private String gwWsClassCode;
    /**
     * Facility type code a complaint's job object must match, through its fromId, for the
     * complaint to be counted.
     */
    @Value("${facility.dl.code}")
    private String dlCode;

    @Override
    @Transactional(readOnly = true)
    public DataStoreDTO<DrainageFacilityMonthStatisticDTO> page(Pageable pageable, DrainageFacilityMonthStatisticQueryDTO queryDTO) {
        QueryWrapper<DrainageFacilityMonthStatistic> queryWrapper = buildQuery(queryDTO);
        Page<DrainageFacilityMonthStatistic> page = PageUtils.transferPage(pageable);
        // The total is read from the page result, so the returned DTO carries the full match count
        // rather than the size of this page.
        page = this.page(page, queryWrapper);
        return new DataStoreDTO<>(page.getTotal(), transferFromEntity(page.getRecords()));
    }

    @Override
    @Transactional(readOnly = true)
    public List<DrainageFacilityMonthStatisticDTO> list(Sort sort, DrainageFacilityMonthStatisticQueryDTO queryDTO) {
        QueryWrapper<DrainageFacilityMonthStatistic> queryWrapper = buildQuery(queryDTO);
        // Sort is applied to the wrapper because list has no paging object to carry it;
        // exportExcel inherits this row order.
        PageUtils.transferSort(queryWrapper, sort);
        return transferFromEntity(this.list(queryWrapper));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(DrainageFacilityMonthStatisticSaveUpdateDTO dto) {
        // Passing null makes transferToEntity build a fresh entity, which then holds exactly what
        // the DTO holds, id included.
        this.save(transferToEntity(null, dto));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(DrainageFacilityMonthStatisticSaveUpdateDTO dto) {
        // Loads the stored row first, failing when the id is blank or unknown, then overlays the
        // DTO on it, so entity fields the DTO does not declare keep their stored values.
        this.updateById(transferToEntity(getEntityById(dto.getId()), dto));
    }

    @Override
    @Transactional(readOnly = true)
    public ResponseEntity<byte[]> exportExcel(Sort sort, DrainageFacilityMonthStatisticQueryDTO queryDTO, String fileName,
                                              String extension, Boolean hasSeqNo) {
        // Reuses list so the export has the same filter, sort and display month text as the
        // listing; an empty result throws IllegalArgumentException with the no-data message.
        List<DrainageFacilityMonthStatisticDTO> results = this.list(sort, queryDTO);
        Assert.notEmpty(results, "无数据导出");
        // fileNames become the title lines above the header; getConsumer counts them to find the
        // row where the header starts.
        List<String> fileNames = Lists.newArrayList(fileName);
        // A period line is added only when both bounds are present: equal bounds print one month,
        // otherwise start~end, each reformatted from yyyy-MM to year-month text where the month
        // has no leading zero.
        if (StrUtil.isNotBlank(queryDTO.getDateStart()) && StrUtil.isNotBlank(queryDTO.getDateEnd())) {
            String startDate = DateUtil.format(DateUtil.parse(queryDTO.getDateStart(), "yyyy-MM"), "yyyy年M月");
            String endDate = DateUtil.format(DateUtil.parse(queryDTO.getDateEnd(), "yyyy-MM"), "yyyy年M月");
            fileNames.add(queryDTO.getDateStart().equals(queryDTO.getDateEnd()) ? startDate : startDate + "~" + endDate);
        }
        if (StrUtil.isNotBlank(queryDTO.getUnitId())) {
            // The unit name comes from the tenant's organisation map; an unknown id adds no line
            // rather than a blank one.
            Map<String, String> orgMap = umsManagerService.orgIdNameMap(queryDTO.getTenantId());
            String unitName = orgMap.get(queryDTO.getUnitId());
            if (StrUtil.isNotBlank(unitName)) {
                fileNames.add(unitName);
            }
        }
        // Two header rows over the same 14 fields in the same order: the first holds group titles
        // repeated across the cells getConsumer merges, the second holds each column's own title.
        // Positions run from 0 for date to 13 for maintenanceQuantity and are the indices
        // getConsumer hardcodes, so reordering fields here means changing those merges too.
        List<String> columnJsons = Arrays.asList(JsonMapperUtil.toJson(Arrays.asList(
                        new ExcelColumnDTO("月份", "date"),
                        new ExcelColumnDTO("巡查次数(次)", "patrolCount"),
                        new ExcelColumnDTO("巡查人数(人次)", "peopleCount"),
                        new ExcelColumnDTO("CCTV或QV检测工作", "roadCount"),
                        new ExcelColumnDTO("CCTV或QV检测工作", "rainwaterPnLength"),
                        new ExcelColumnDTO("CCTV或QV检测工作", "sewagePnLength"),
                        new ExcelColumnDTO("雨水箅清掏(个)", "rainwaterGcCount"),
                        new ExcelColumnDTO("检查井养护", "patrolNum"),
                        new ExcelColumnDTO("检查井养护", "findProblemCount"),
                        new ExcelColumnDTO("检查井养护", "handleCount"),
                        new ExcelColumnDTO("投诉件处置(个)", "complaintHandleCount"),
                        new ExcelColumnDTO("污水管网（含检查井）清淤疏浚工程量(吨)", "dredgingQuantity"),
                        new ExcelColumnDTO("管网维修", "roadName"),
                        new ExcelColumnDTO("管网维修", "maintenanceQuantity")
                )), JsonMapperUtil.toJson(Arrays.asList(
                        new ExcelColumnDTO("月份", "date"),
                        new ExcelColumnDTO("巡查次数(次)", "patrolCount"),
                        new ExcelColumnDTO("巡查人数(人次)", "peopleCount"),
                        new ExcelColumnDTO("具体路段(条)", "roadCount"),
                        new ExcelColumnDTO("雨水管网(m)", "rainwaterPnLength"),
                        new ExcelColumnDTO("污水管网(m)", "sewagePnLength"),
                        new ExcelColumnDTO("雨水箅清掏(个)", "rainwaterGcCount"),
                        new ExcelColumnDTO("巡查(个)", "patrolNum"),
                        new ExcelColumnDTO("发现问题数量(个)", "findProblemCount"),
                        new ExcelColumnDTO("处理数量(个)", "handleCount"),
                        new ExcelColumnDTO("投诉件处置(个)", "complaintHandleCount"),
                        new ExcelColumnDTO("污水管网（含检查井）清淤疏浚工程量(吨)", "dredgingQuantity"),
                        new ExcelColumnDTO("路段", "roadName"),
                        new ExcelColumnDTO("工程量(m)", "maintenanceQuantity")
                ))
        );
        // needHead is false, so the merged header starts directly after the title lines.
        Consumer<Workbook> consumer = getConsumer(fileNames, columnJsons, hasSeqNo, false);
        return ExportUtils.exportExcel(fileNames, extension, null, columnJsons, results, null, true, consumer, false, false);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void generateStatisticData(String tenantId, String date) {
        // A blank tenant or month returns without writing anything or logging.
        if (StrUtil.isBlank(tenantId) || StrUtil.isBlank(date)) {
            return;
        }
        // The business type must match the tenant, the YH job class and the configured name;
        // without a match nothing is generated and only an error is logged.
        PatrolBusinessType patrolBusinessType = this.patrolBusinessTypeMapper.selectOne(
                Wrappers.lambdaQuery(PatrolBusinessType.class)
                        .eq(PatrolBusinessType::getTenantId, tenantId)
                        .eq(PatrolBusinessType::getJobClass, PatrolBusinessJobClassEnum.YH.getKey())
                        .eq(PatrolBusinessType::getName, drainageFacilityBusinessType));
        if(ObjectUtil.isNull(patrolBusinessType)){
            log.error("{}-业务类型-{}不存在", tenantId, drainageFacilityBusinessType);
            return;
        }
        String drainageFacilityBusinessTypeId = patrolBusinessType.getId();
        // Only enabled scopes count; collecting into a set turns a unit that appears in several
        // scopes into a single statistics row.
        List<MaintainScope> maintainScopes = this.maintainScopeMapper.selectList(
                Wrappers.lambdaQuery(MaintainScope.class)
                        .eq(MaintainScope::getTenantId, tenantId)
                        .eq(MaintainScope::getBusinessTypeId, drainageFacilityBusinessTypeId)
                        .eq(MaintainScope::getEnable, true));
        Set<String> unitIds = CollStreamUtil.toSet(maintainScopes, MaintainScope::getMaintainUnitId);
        if (CollUtil.isEmpty(unitIds)) {
            log.error("{}-业务类型-{}养护单位不存在", tenantId, drainageFacilityBusinessType);
            return;
        }
        // Month bounds from the yyyy-MM input: beginOfMonth gives the first day at 00:00:00 and
        // endOfMonth the last day at 23:59:59.999; date columns below compare against formatDate
        // text, task start times against formatDateTime text.
        DateTime start = DateUtil.beginOfMonth(DateUtil.parse(date, "yyyy-MM"));
        DateTime end = DateUtil.endOfMonth(DateUtil.parse(date, "yyyy-MM"));

        // Loaded once per tenant with only id, name and fromId, then shared by every unit for
        // repair road names and complaint matching.
        List<PatrolJobObject> patrolJobObjects = this.patrolJobObjectMapper.selectList(
                Wrappers.lambdaQuery(PatrolJobObject.class)
                        .eq(PatrolJobObject::getTenantId, tenantId)
                        .select(PatrolJobObject::getId, PatrolJobObject::getName, PatrolJobObject::getFromId));

        // 管网种类
        Collection<ParameterDTO> parameterList = this.jcssService.getParameterList(tenantId, gwCode, null);
        // Maps parameter key to parameter id; the two configured class keys are looked up here to
        // get the facility class ids for the rainwater and sewage searches.
        Map<String, String> parameterMap = CollStreamUtil.toMap(parameterList, ParameterDTO::getParamKey, ParameterDTO::getId);

        // Units are computed and written one after another inside one transaction, so an exception
        // in any unit rolls back the rows already written for earlier units.
        for (String unitId : unitIds) {
            // 新增或者更新
            DrainageFacilityMonthStatisticSaveUpdateDTO saveUpdateDTO = DrainageFacilityMonthStatisticSaveUpdateDTO.initData();
            saveUpdateDTO.setTenantId(tenantId);
            saveUpdateDTO.setUnitId(unitId);
            saveUpdateDTO.setDate(date);
            // 巡查次数 巡查人数
            PatrolStatisticsDTO patrolStatistics = new PatrolStatisticsDTO();
            patrolStatistics.setTenantId(tenantId);
            patrolStatistics.setJobClass(PatrolBusinessJobClassEnum.YH.getKey());
            patrolStatistics.setBusinessTypeId(drainageFacilityBusinessTypeId);
            patrolStatistics.setOrgId(unitId);
            patrolStatistics.setStartTaskStartTime(DateUtil.formatDateTime(start));
            patrolStatistics.setEndTaskStartTime(DateUtil.formatDateTime(end));
            Map<String, Integer> patrolCountAndPeopleCountMap = this.patrolTaskRecordMapper.getPatrolCountAndPeopleCount(patrolStatistics);
            // Keys missing from the mapper's result map fall back to 0.
            saveUpdateDTO.setPatrolCount(MapUtil.getInt(patrolCountAndPeopleCountMap, "patrolCount", 0));
            saveUpdateDTO.setPeopleCount(MapUtil.getInt(patrolCountAndPeopleCountMap, "peopleCount", 0));
            // 带CCTV的日计划对象数量
            List<MaintainPlanDay> maintainPlanDays = this.maintainPlanDayMapper.selectList(
                    Wrappers.lambdaQuery(MaintainPlanDay.class)
                            .eq(MaintainPlanDay::getTenantId, tenantId)
                            .eq(MaintainPlanDay::getBusinessTypeId, drainageFacilityBusinessTypeId)
                            .eq(MaintainPlanDay::getMaintainUnitId, unitId)
                            .ge(MaintainPlanDay::getDate, DateUtil.formatDate(start))
                            .le(MaintainPlanDay::getDate, DateUtil.formatDate(end)));
            // Without day plans in the month, roadCount and both pipe lengths keep their initData
            // values.
            if (CollUtil.isNotEmpty(maintainPlanDays)) {
                Set<String> dayPlanIds = CollStreamUtil.toSet(maintainPlanDays, AbstractBaseModel::getId);
                List<MaintainPlanDayObject> maintainPlanDayObjects = this.maintainPlanDayObjectMapper.selectList(
                        Wrappers.lambdaQuery(MaintainPlanDayObject.class)
                                .eq(MaintainPlanDayObject::getTenantId, tenantId)
                                .in(MaintainPlanDayObject::getDayPlanId, dayPlanIds)
                                .eq(MaintainPlanDayObject::getHasCctv, true));
                // roadCount is the number of CCTV plan-object rows, so an object planned on three
                // days counts three times.
                saveUpdateDTO.setRoadCount(maintainPlanDayObjects.size());
                List<String> objectIds = CollStreamUtil.toList(maintainPlanDayObjects, MaintainPlanDayObject::getJobObjectId);
                // No CCTV objects means no facility search is made at all.
                if (CollUtil.isNotEmpty(objectIds)) {
                    String[] columns = new String[]{"id", "tenant_id", "deleted", "type_id", "code",
                            "name", "facility_status_id", "facility_class_id", "acc_unit_id",
                            "address", "geo_location", "data_json", "division_id", "manage_unit_id"};
                    // Counts occurrences of each job object id so each pipe's length can be
                    // weighted by how often its road was planned. Example: ids [r1, r1, r2] give
                    // {r1=2, r2=1}.
                    Map<String, Long> objectMap = CollStreamUtil.groupBy(objectIds, String::toString, Collectors.counting());
                    // The rainwater and sewage searches are identical except for the facility
                    // class id taken from parameterMap.
                    if (parameterMap.containsKey(gwYsClassCode)) {
                        FacilitySdkFilterDTO search = new FacilitySdkFilterDTO();
                        // data_json must stay in this column list, because the length loop reads
                        // roadId and gwLength from each facility's data JSON.
                        search.setColumns(columns);
                        search.setTypeCode(gwCode);
                        search.setFacilityClassId(parameterMap.get(gwYsClassCode));
                        List<FacilityMapperDTO> extendData = Lists.newArrayList();
                        FacilityMapperDTO dto = new FacilityMapperDTO();
                        dto.setKey("roadId");
                        dto.setOperator("eq");
                        dto.setValue(Sets.newHashSet(objectIds));
                        extendData.add(dto);
                        search.setExtendData(extendData);
                        // Returns pipe facilities of the gw type and rainwater class whose
                        // extended roadId equals one of the CCTV job object ids.
                        List<FacilityDTO> ysgwFacilitys = this.jcssService.getSimpleListForSdk(tenantId, null, search);
                        if (CollUtil.isNotEmpty(ysgwFacilitys)) {
                            BigDecimal rainwaterPnLength = BigDecimal.ZERO;
                            for (FacilityDTO ysgwFacility : ysgwFacilitys) {
                                // A facility contributes only when its data JSON has both a roadId
                                // and a gwLength key.
                                if (CollUtil.isEmpty(ysgwFacility.getDataJson()) ||
                                        !(ysgwFacility.getDataJson().containsKey("roadId") && ysgwFacility.getDataJson().containsKey("gwLength"))) {
                                    continue;
                                }
                                // Each pipe adds its length times the number of CCTV plan rows for
                                // its road. Example: gwLength 12.5 on r1 counted 2 gives 25.0;
                                // adding 8 on r2 counted 1 gives 33.0.
                                rainwaterPnLength = NumberUtil.add(rainwaterPnLength, NumberUtil.mul(MapUtil.getDouble(ysgwFacility.getDataJson(), "gwLength", 0.0),
                                        MapUtil.getLong(objectMap, MapUtil.getStr(ysgwFacility.getDataJson(), "roadId"))));
                            }
                            // Rounded to two decimals and set only when the search returned at
                            // least one facility.
                            saveUpdateDTO.setRainwaterPnLength(NumberUtil.round(rainwaterPnLength, 2));
                        }
                    }
                    if (parameterMap.containsKey(gwWsClassCode)) {
                        FacilitySdkFilterDTO search = new FacilitySdkFilterDTO();
                        search.setColumns(columns);
                        search.setTypeCode(gwCode);
                        search.setFacilityClassId(parameterMap.get(gwWsClassCode));
                        List<FacilityMapperDTO> extendData = Lists.newArrayList();
                        FacilityMapperDTO dto = new FacilityMapperDTO();
                        dto.setKey("roadId");
                        dto.setOperator("eq");
                        dto.setValue(Sets.newHashSet(objectIds));
                        extendData.add(dto);
                        search.setExtendData(extendData);
                        // Same search as for rainwater, using the sewage class id.
                        List<FacilityDTO> wsgwFacilitys = this.jcssService.getSimpleListForSdk(tenantId, null, search);
                        if (CollUtil.isNotEmpty(wsgwFacilitys)) {
                            BigDecimal sewagePnLength = BigDecimal.ZERO;
                            for (FacilityDTO wsgwFacility : wsgwFacilitys) {
                                if (CollUtil.isEmpty(wsgwFacility.getDataJson()) ||
                                        !(wsgwFacility.getDataJson().containsKey("roadId") && wsgwFacility.getDataJson().containsKey("gwLength"))) {
                                    continue;
                                }
                                // Length times road occurrences, exactly as in the rainwater loop.
                                sewagePnLength = NumberUtil.add(sewagePnLength, NumberUtil.mul(MapUtil.getDouble(wsgwFacility.getDataJson(), "gwLength", 0.0),
                                        MapUtil.getLong(objectMap, MapUtil.getStr(wsgwFacility.getDataJson(), "roadId"))));
                            }
                            // Rounded to two decimals and set only when the sewage search returned
                            // facilities.
                            saveUpdateDTO.setSewagePnLength(NumberUtil.round(sewagePnLength, 2));
                        }
                    }
                }
            }
            // Task ids for this unit, job class and business type whose start time lies in the
            // month; the feedback tallies and the form tallies below both use this list.
            List<String> patrolTaskIds = this.patrolTaskRecordMapper.getPatrolTaskIds(patrolStatistics);
            if (CollUtil.isNotEmpty(patrolTaskIds)) {
                // Job object id to name, used for naming repaired roads.
                Map<String, String> jobObjectMap = CollStreamUtil.toMap(patrolJobObjects, AbstractBaseModel::getId, PatrolJobObject::getName);
                List<MaintainFeedbackDrainage> maintainFeedbackDrainages = this.maintainFeedbackDrainageMapper.selectList(
                        Wrappers.lambdaQuery(MaintainFeedbackDrainage.class)
                                .eq(MaintainFeedbackDrainage::getTenantId, tenantId)
                                .in(MaintainFeedbackDrainage::getTaskRecordId, patrolTaskIds)
                                .ge(MaintainFeedbackDrainage::getDate, DateUtil.formatDate(start))
                                .le(MaintainFeedbackDrainage::getDate, DateUtil.formatDate(end))
                );
                // Sum of rain grate cleanings over unblock-type feedback, null treated as 0 and
                // each value truncated to int.
                saveUpdateDTO.setRainwaterGcCount(maintainFeedbackDrainages.stream().filter(mfb -> StrUtil.equals(MaintainFeedbackTypeDrainageEnum.UNBLOCK.getKey(), mfb.getFeedbackType()))
                        .mapToInt(mfb -> NumberUtil.null2Zero(mfb.getRainCleaning()).intValue()).sum());
                // Sewage dredging quantity from the same unblock feedback, summed as double and
                // rounded to two decimals.
                saveUpdateDTO.setDredgingQuantity(NumberUtil.round(maintainFeedbackDrainages.stream().filter(mfb -> StrUtil.equals(MaintainFeedbackTypeDrainageEnum.UNBLOCK.getKey(), mfb.getFeedbackType()))
                        .mapToDouble(mfb -> NumberUtil.null2Zero(mfb.getSewageDredging()).doubleValue()).sum(), 2));
                // Names of repaired job objects joined with commas; repair feedback with no job
                // object or one outside the tenant's list is skipped, and repeated repairs repeat
                // the name. Example: repairs on A, B, A give A,B,A.
                saveUpdateDTO.setRoadName(maintainFeedbackDrainages.stream()
                        .filter(mfb -> StrUtil.equals(MaintainFeedbackTypeDrainageEnum.REPAIR.getKey(), mfb.getFeedbackType())
                                && StrUtil.isNotBlank(mfb.getJobObjectId()) && jobObjectMap.containsKey(mfb.getJobObjectId()))
                        .map(mfb -> jobObjectMap.get(mfb.getJobObjectId()))
                        .collect(Collectors.joining(",")));
                // Pipe maintenance quantity summed over all repair feedback, including rows whose
                // job object was skipped in the name list.
                saveUpdateDTO.setMaintenanceQuantity(NumberUtil.round(maintainFeedbackDrainages.stream().filter(mfb -> StrUtil.equals(MaintainFeedbackTypeDrainageEnum.REPAIR.getKey(), mfb.getFeedbackType()))
                        .mapToDouble(mfb -> NumberUtil.null2Zero(mfb.getPipeMaintenance()).doubleValue()).sum(), 2));
            }
            // Clearing the business type widens the next task-id query to every business type of
            // this unit and job class; it must follow the first getPatrolTaskIds call, whose
            // narrower list is still used below.
            patrolStatistics.setBusinessTypeId(null);
            List<String> patrolTaskIdList = this.patrolTaskRecordMapper.getPatrolTaskIds(patrolStatistics);
            if (CollUtil.isNotEmpty(patrolTaskIdList)) {
                // handleCount is the number of feedback rows dated in the month for those wider
                // tasks; toIntExact throws ArithmeticException if the count exceeds the int range.
                saveUpdateDTO.setHandleCount(Math.toIntExact(this.maintainFeedbackDrainageMapper.selectCount(
                        Wrappers.lambdaQuery(MaintainFeedbackDrainage.class)
                                .eq(MaintainFeedbackDrainage::getTenantId, tenantId)
                                .in(MaintainFeedbackDrainage::getTaskRecordId, patrolTaskIdList)
                                .ge(MaintainFeedbackDrainage::getDate, DateUtil.formatDate(start))
                                .le(MaintainFeedbackDrainage::getDate, DateUtil.formatDate(end))
                )));
            }
            // 巡查(个) 发现问题数量(个)
            if (CollUtil.isNotEmpty(patrolTaskIds)) {
                // Task objects of the business-type-filtered tasks; their form records dated in
                // the month are tallied below.
                List<PatrolTaskObject> patrolTaskObjects = this.patrolTaskObjectMapper.selectList(
                        Wrappers.lambdaQuery(PatrolTaskObject.class)
                                .eq(PatrolTaskObject::getTenantId, tenantId)
                                .in(PatrolTaskObject::getTaskRecordId, patrolTaskIds));
                if (CollUtil.isNotEmpty(patrolTaskObjects)) {
                    Set<String> taskObjectIds = CollStreamUtil.toSet(patrolTaskObjects, AbstractBaseModel::getId);
                    List<PatrolTaskObjectForm> patrolTaskObjectForms = this.patrolTaskObjectFormMapper.selectList(
                            Wrappers.lambdaQuery(PatrolTaskObjectForm.class)
                                    .eq(PatrolTaskObjectForm::getTenantId, tenantId)
                                    .in(PatrolTaskObjectForm::getTaskObjectId, taskObjectIds)
                                    .ge(PatrolTaskObjectForm::getDate, DateUtil.formatDate(start))
                                    .le(PatrolTaskObjectForm::getDate, DateUtil.formatDate(end)));
                    Integer patrolNum = 0;
                    Integer findProblemCount = 0;
                    for (PatrolTaskObjectForm patrolTaskObjectForm : patrolTaskObjectForms) {
                        // Forms without data JSON add nothing to either tally.
                        if (StrUtil.isBlank(patrolTaskObjectForm.getDataJson())) {
                            continue;
                        }
                        JSONObject jsonObject = JSONUtil.parseObj(patrolTaskObjectForm.getDataJson());
                        // The inspection count is read from the psss-jcjxc field, 0 when the key
                        // is absent.
                        patrolNum += jsonObject.getInt("psss-jcjxc", 0);
                        // Every top-level value equal to 是 counts as one found problem. Example: a
                        // form holding three such values adds 3 whatever its other fields contain.
                        long count = jsonObject.values().stream()
                                .filter(v -> ObjectUtil.equals("是", v))
                                .count();
                        findProblemCount += (int) count;
                    }
                    // Both tallies are set only when task objects exist; otherwise the initData
                    // values stand.
                    saveUpdateDTO.setPatrolNum(patrolNum);
                    saveUpdateDTO.setFindProblemCount(findProblemCount);
                }
            }
            // Complaints of this unit dated in the month whose status is YJJ.
            List<MaintainComplaint> maintainComplaints = this.maintainComplaintMapper.selectList(
                    Wrappers.lambdaQuery(MaintainComplaint.class)
                            .eq(MaintainComplaint::getTenantId, tenantId)
                            .eq(MaintainComplaint::getUnitId, unitId)
                            .ge(MaintainComplaint::getDate, DateUtil.formatDate(start))
                            .le(MaintainComplaint::getDate, DateUtil.formatDate(end))
                            .eq(MaintainComplaint::getStatus, MaintainComplaintStatusEnum.YJJ.getKey()));
            if (CollUtil.isNotEmpty(maintainComplaints)) {
                Set<String> jobObjectIds = CollStreamUtil.toSet(maintainComplaints, MaintainComplaint::getJobObjectId);
                // Maps each complaint job object's fromId to its id; when two job objects share a
                // fromId the first one kept wins.
                Map<String, String> jobObjectMap = patrolJobObjects.stream()
                        .filter(p -> CollUtil.contains(jobObjectIds, p.getId()))
                        .collect(Collectors.toMap(PatrolJobObject::getFromId, AbstractBaseModel::getId, (k1, k2) -> k1));
                if(CollUtil.isNotEmpty(jobObjectMap.values())) {
                    FacilitySdkFilterDTO search = new FacilitySdkFilterDTO();
                    search.setTypeCode(dlCode);
                    // Looks up facilities of the dl type among those fromIds; the returned ids are
                    // the fromIds that exist with that type.
                    search.setIds(jobObjectMap.keySet().toArray(new String[0]));
                    List<String> facilityIds = this.jcssService.getIdListForSdk(tenantId, null, search);
                    // Translates the returned facility ids back into job object ids for matching
                    // against complaints.
                    Set<String> filterJobObjectIds = facilityIds.stream().map(jobObjectMap::get).collect(Collectors.toSet());
                    // Counts complaints whose job object passed the type check. Example: five
                    // complaints, two on a job object whose fromId is not of the dl type, give 3.
                    saveUpdateDTO.setComplaintHandleCount(Long.valueOf(maintainComplaints.stream().filter(c -> CollUtil.contains(filterJobObjectIds, c.getJobObjectId())).count()).intValue());
                }
            }

            // Upsert key is tenant, unit and month; the existing row is looked up only after all
            // metrics are built.
            DrainageFacilityMonthStatistic statistic = this.getOne(
                    Wrappers.lambdaQuery(DrainageFacilityMonthStatistic.class)
                            .eq(DrainageFacilityMonthStatistic::getTenantId, tenantId)
                            .eq(DrainageFacilityMonthStatistic::getUnitId, unitId)
                            .eq(DrainageFacilityMonthStatistic::getDate, date));
            if (ObjectUtil.isNotNull(statistic)) {
                saveUpdateDTO.setId(statistic.getId());
                // update reloads the row by id and overlays the DTO, so every computed field
                // replaces the stored one; called on this, it runs inside the enclosing
                // transaction rather than through the Spring proxy.
                this.update(saveUpdateDTO);
            } else {
                this.save(saveUpdateDTO);
            }
        }
    }

    /**
     * Tenant is always filtered; ids, unit and month bounds are added only when given. Months
     * compare as strings, which follows calendar order only while both sides are zero-padded
     * yyyy-MM text.
     */
    private QueryWrapper<DrainageFacilityMonthStatistic> buildQuery(DrainageFacilityMonthStatisticQueryDTO queryDTO) {
        QueryWrapper<DrainageFacilityMonthStatistic> queryWrapper = Wrappers.query();
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, queryDTO.getTenantId());
        if (CollUtil.isNotEmpty(queryDTO.getIds())) {
            queryWrapper.lambda().in(AbstractBaseModel::getId, queryDTO.getIds());
        }
        if (StrUtil.isNotBlank(queryDTO.getUnitId())) {
            queryWrapper.lambda().eq(DrainageFacilityMonthStatistic::getUnitId, queryDTO.getUnitId());
        }
        if (StrUtil.isNotBlank(queryDTO.getDateStart())) {
            queryWrapper.lambda().ge(DrainageFacilityMonthStatistic::getDate, queryDTO.getDateStart());
        }
        if (StrUtil.isNotBlank(queryDTO.getDateEnd())) {
            queryWrapper.lambda().le(DrainageFacilityMonthStatistic::getDate, queryDTO.getDateEnd());
        }
        return queryWrapper;
    }

    private List<DrainageFacilityMonthStatisticDTO> transferFromEntity(List<DrainageFacilityMonthStatistic> entities) {
        // Null or empty input yields a new empty list rather than null.
        if (CollUtil.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        return entities.stream().map(this::transferFromEntity).collect(Collectors.toList());
    }

    /**
     * Returns null for a null entity; otherwise copies matching fields, then replaces the yyyy-MM
     * date with year-month display text and fills month with the parsed Date.
     */
    private DrainageFacilityMonthStatisticDTO transferFromEntity(DrainageFacilityMonthStatistic entity) {
        if (ObjectUtil.isNull(entity)) {
            return null;
        }
        DrainageFacilityMonthStatisticDTO dto = new DrainageFacilityMonthStatisticDTO();
        ENTITY_TO_VO.copy(entity, dto, null);
        if (StrUtil.isNotBlank(entity.getDate())) {
            dto.setDate(DateUtil.format(DateUtil.parse(entity.getDate(), "yyyy-MM"), "yyyy年M月"));
            dto.setMonth(DateUtil.parse(entity.getDate(), "yyyy-MM"));
        }
        return dto;
    }

    /**
     * Creates a new entity when none is passed, copies the DTO onto it with nulls included, and
     * returns that same instance.
     */
    private DrainageFacilityMonthStatistic transferToEntity(DrainageFacilityMonthStatistic entity, DrainageFacilityMonthStatisticSaveUpdateDTO dto) {
        if (ObjectUtil.isNull(entity)) {
            entity = new DrainageFacilityMonthStatistic();
        }
        DTO_TO_ENTITY.copy(dto, entity, null);
        return entity;
    }

    /**
     * Throws IllegalArgumentException when the id is blank or no row has it, so update never
     * overlays a missing row.
     */
    private DrainageFacilityMonthStatistic getEntityById(String id) {
        Assert.hasText(id, "ID不能为空");
        DrainageFacilityMonthStatistic entity = this.getById(id);
        Assert.notNull(entity, "找不到ID为" + id + "的记录");
        return entity;
    }

    /**
     * Parses each header-row JSON back into columns, rejecting an empty row or a column without
     * title or field, and returns a consumer that adds merged regions to the first sheet. Merges
     * start at firstRowNum, after the title lines and optional head row, and vertical ones span
     * all header rows. Example: two title lines, no head, two header rows give firstRowNum 2 and
     * vertical merges over rows 2 to 3.
     */
    private Consumer<Workbook> getConsumer(List<String> fileNames, List<String> columnJsons, Boolean hasSeqNo, Boolean needHead) {
        List<List<ExcelColumnDTO>> columns = Lists.newArrayList();
        for (String columnJson : columnJsons) {
            List<ExcelColumnDTO> columnList = JSON.parseArray(columnJson, ExcelColumnDTO.class);
            Assert.notEmpty(columnList, "数据列不能为空");
            for (ExcelColumnDTO column : columnList) {
                Assert.hasText(column.getTitle(), "数据列标题不能为空");
                Assert.hasText(column.getField(), "数据列字段不能为空");
            }
            columns.add(columnList);
        }
        return sheets -> {
            Sheet sheet = sheets.getSheetAt(0);
            // With a sequence column every data column shifts right by one, hence colNum is added
            // to each index.
            int colNum = BooleanUtil.isTrue(hasSeqNo) ? 1 : 0;
            int headCount =  BooleanUtil.isTrue(needHead) ? 1 : 0;
            int firstRowNum = fileNames.size() + headCount;
            if (BooleanUtil.isTrue(hasSeqNo)) {
                // The sequence-number header cell is merged down across all header rows.
                sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum + columns.size() - 1,
                        0, 0));
            }

            // 合并月份 巡查次数 巡查人数 雨水箅清掏 投诉件处置个数 污水管网（含检查井）清淤疏浚工程量
            List<Integer> cols = Arrays.asList(0, 1, 2, 6, 10, 11);
            // Each listed index has the same title in both header rows and is merged down; the
            // three group merges that follow span indices 3 to 5, 7 to 9 and 12 to 13 in the first
            // header row only.
            for (Integer col : cols) {
                sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum + columns.size() - 1,
                        colNum + col, colNum + col));
            }
            // 合并CCTV检测工作
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum,
                    colNum + 3, colNum + 5));
            // 合并检查井养护
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum,
                    colNum + 7, colNum + 9));
            // 合并管网维修
            sheet.addMergedRegion(new CellRangeAddress(firstRowNum, firstRowNum,
                    colNum + 12, colNum + 13));
        };
    }

}
