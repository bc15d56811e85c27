/*
 * Builds monthly reports for a water company and stores each one as a ReportMonthly row whose
 * figures are kept as JSON text; it also reads those reports back and lets users edit them.
 * reportGenerate validates a fill-in record and hands it to create. create gathers budgets, stock
 * movements, earlier months' reports, filled-in daily values and repair costs, then writes string
 * figures into a company map and, for business type "1", into one map per sewage plant.
 * getReportList flattens fill-in records into timed rows, and getResult sums the rows that fall in
 * a date range. getParams, getWzParams, getWbMap and getMedicineMap turn those sums into
 * factor-keyed entries. getReportDetail parses the JSON back, and fillInCustomizedReport
 * overwrites it and forwards the submission.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.MaterialTypeCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.MaterialTypeDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseInDetailCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseInDetailDTO;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseOutDetailCriteria;
import com.valdanix.cloud.sdk.api.dto.kcgl.StorehouseOutDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportIndexConfigDto;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswcqaqsc.FillInSubjectEnum;
import com.valdanix.cloud.sdk.api.enums.zhswcqaqsc.ReportFlowOperateSubTypeEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IKcglV2Service;
import com.valdanix.cloud.sdk.api.service.IZhswCqaqscService;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.chengfa.mapper.ReportMonthlyMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.StructureManagementMapper;
import com.valdanix.zhsw.chengfa.domain.ReportMonthly;
import com.valdanix.zhsw.chengfa.domain.StructureManagement;
import com.valdanix.zhsw.chengfa.dto.query.AnnualProductionPlanQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.CustomizedReportDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.MonthlyBudgetManagementProjectQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.ReportGenerateDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualProductionPlanDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.FillInValueDto;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineCategoryTargetConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MonthlyBudgetManagementProjectDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDataValueDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportMonthlyDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportMonthlyParamDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportPlantMonthlyDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.SewagePlantsByWaterCompanyDTO;
import com.valdanix.zhsw.chengfa.enums.MedicineCategoryEnum;
import com.valdanix.zhsw.chengfa.enums.StructureManagementRealTypeEnum;
import com.valdanix.zhsw.chengfa.enums.report.MonthlyReportFactorEnum;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.api.AnnualProductionPlanService;
import com.valdanix.zhsw.chengfa.service.api.MedicineManagementService;
import com.valdanix.zhsw.chengfa.service.api.MonthlyBudgetManagementProjectService;
import com.valdanix.zhsw.chengfa.service.api.ReportMonthlyService;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;
import com.valdanix.zhsw.device.life.circle.api.DeviceLifeCircleService;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceBudgeQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceConfigTypeEnum;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusEnum;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service over the ReportMonthly table. The inherited ServiceImpl supplies list, save, getById,
 * updateById, removeByIds and baseMapper, and the methods below use these for every read and write
 * of report rows. All other data comes from the injected remote and local services.
 */
@Service
@Slf4j
public class ReportMonthlyServiceImpl extends ServiceImpl<ReportMonthlyMapper, ReportMonthly> implements ReportMonthlyService {

    /**
     * Looks up the water company by id. create and getSewagePlantsByWaterCompany read the business
     * type code, name and department id from the first result.
     */
    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;
    /**
     * Supplies the annual plan for the report's year. create uses only the first plan returned.
     */
    @Resource
    private AnnualProductionPlanService annualProductionPlanService;
    /**
     * Lists sewage plant facilities whose managing units are in a comma-joined department id list.
     */
    @Resource
    private IJcssService iJcssService;
    /**
     * Turns the company's department id into the set of department ids used as managing units in
     * the sewage plant search.
     */
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Remote service for fill-in records. It fetches the record a report is generated from, lists
     * the year's completed records and receives customized report submissions.
     */
    @Resource
    private IZhswCqaqscService iZhswCqaqscService;
    /**
     * Supplies the monthly budget rows. Their target type ids and values become company-level
     * params.
     */
    @Resource
    private MonthlyBudgetManagementProjectService monthlyBudgetManagementProjectService;
    /**
     * Reads the structure rows that give, per plant id, the water type that decides which in or
     * out water index is summed.
     */
    @Resource
    private StructureManagementMapper structureManagementMapper;
    /**
     * Supplies the tenant's medicine list. getParams groups it by category to decide which index
     * codes count as each medicine.
     */
    @Resource
    private MedicineManagementService medicineManagementService;
    /**
     * Supplies the repair records and repair budgets that getWbMap sums.
     */
    @Resource
    private DeviceLifeCircleService deviceLifeCircleService;
    /**
     * Supplies storehouses, material types and the stock in and out detail rows behind the
     * materials figures.
     */
    @Resource
    private IKcglV2Service iKcglV2Service;

    /**
     * Values that getResult drops before parsing. Matching is exact, so a value such as " -" with
     * a leading space is not in this list and goes to Double.parseDouble.
     */
    List<String> SPECIAL_SYMBOL = Arrays.asList("-", "--");
    /**
     * Code of the material type whose direct children count as medicine when getWzParams sums out
     * rows for medicine cost.
     */
    private final String medicineCode = "medicine";

    /**
     * Deletes reports by their own primary keys through the inherited removeByIds. It does not
     * check status or the fill-in record.
     */
    @Override
    public void deleteById(Collection<String> ids) {

        removeByIds(ids);
    }

    /**
     * Generates the report for one fill-in record. It returns false, without throwing, in three
     * cases: the record is missing, its module type key is not "yb", or a report already exists
     * and reset is not requested. Otherwise it returns create's result. The transaction rolls back
     * on any Exception, so a reset delete is undone if create throws. If create returns false
     * instead, the method returns normally and the delete is committed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean reportGenerate(ReportGenerateDTO generateDTO) {
        // 业务校验
        ReportFillInRecordQueryDto reportFillInRecordQueryDto = new ReportFillInRecordQueryDto();
        // The record is fetched by id, with the tenant passed both inside the query and as the
        // call argument. Its id, tenant, company id and name, module type value and statistics
        // times are everything create needs.
        reportFillInRecordQueryDto.setId(generateDTO.getId());
        reportFillInRecordQueryDto.setTenantId(generateDTO.getTenantId());
        ReportFillInRecordDto reportById = iZhswCqaqscService.getReportById(reportFillInRecordQueryDto, generateDTO.getTenantId());
        if (reportById == null) {
            log.error("不存在的报表id：{}", generateDTO.getId());
            return false;
        }
        // Objects.equals accepts a null module type key, and such a record falls into this
        // rejection branch.
        if (!Objects.equals(reportById.getModuleTypeKey(), "yb")) {
            log.error("不支持的报表类型：{}", reportById.getModuleTypeValue());
            return false;
        }

        // 查询是否生成过
        LambdaQueryWrapper<ReportMonthly> reportLambdaQueryWrapper = new LambdaQueryWrapper<>();
        // This wrapper is reused by the delete below, so a reset removes exactly the rows for this
        // tenant and this fill-in record.
        reportLambdaQueryWrapper.eq(ReportMonthly::getTenantId, reportById.getTenantId());
        reportLambdaQueryWrapper.eq(ReportMonthly::getReportFillInRecordId, reportById.getId());
        List<ReportMonthly> list = list(reportLambdaQueryWrapper);
        // getReset is unboxed here, so a null reset throws NullPointerException.
        if (!generateDTO.getReset()) {
            // Without reset, any existing row for the record blocks generation, so this path does
            // not add a second report for a record that already has one.
            if (CollUtil.isNotEmpty(list)) {
                log.error("该报表id：{} 已生成数据:{}", generateDTO.getId(), JSONObject.toJSONString(list.size()));
                return false;
            }
        } else {
            if (CollUtil.isNotEmpty(list)) {
                // With reset, the old rows are removed before create saves a new one. This keeps
                // the single row per fill-in record that getReportDetail's lookup expects.
                baseMapper.delete(reportLambdaQueryWrapper);
            }
        }

        // The whole record is passed on, and create reads every report attribute from it.
        return create(reportById);
    }


    /**
     * Builds and saves one ReportMonthly whose jsonText holds the company-level params and the
     * per-plant params. Business type "1" produces a plant-by-plant report. Business type "2"
     * produces a company-level report. Any other type returns false, and nothing is saved.
     */
    private Boolean create(ReportFillInRecordDto reportById) {
        // The record's jcss id is treated as the water company id. Together with the tenant, it
        // scopes the queries below.
        String tenantId = reportById.getTenantId();
        String waterCompanyId = reportById.getJcssId();
        // 校验
        // 查询水司信息,判断水司的业务类型
        WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
        waterCompanySearchDTO.setTypeId("0");
        waterCompanySearchDTO.setId(waterCompanyId);
        List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
        if (waterCompanyVOS == null || waterCompanyVOS.isEmpty()) {
            log.error("查询租户:{},水司id:{}无水司数据", tenantId, waterCompanyId);
            return false;
        }
        // Only the first company returned supplies the business type, name and department id.
        WaterCompanyVO waterCompanyVO = waterCompanyVOS.get(0);
        // equals is called on the business type code, so a null code throws NullPointerException
        // here.
        boolean szCompany = waterCompanyVO.getBusinessTypeCode().equals("1");
        boolean nwCompany = waterCompanyVO.getBusinessTypeCode().equals("2");
        if (!szCompany && !nwCompany) {
            log.error("查询租户:{},水司:{}业务类型不支持填报", tenantId, waterCompanyVO.getName());
            return false;
        }
        String waterCompanyName = reportById.getJcssName();
        String reportFillInRecordId = reportById.getId();
        Date statisticsStartTime = reportById.getStatisticsStartTime();
        Date statisticsEndTime = reportById.getStatisticsEndTime();
        // Both statistics times are read in the system default zone. Every later Date is built
        // back with the same zone, so startMonthDate and endMonthDate carry the same instants as
        // the record's own times.
        LocalDateTime statisticsStartLocalDateTime = statisticsStartTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        LocalDateTime statisticsEndLocalDateTime = statisticsEndTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        // 获取选中月所在的年的第一天
        LocalDateTime startDayOfYear = statisticsStartLocalDateTime.with(TemporalAdjusters.firstDayOfYear())
                .withHour(0).withMinute(0).withSecond(0).withNano(0);
        // The year bounds come from the year of the statistics start, not the statistics end.
        // Every yearly total is therefore the full calendar year of that start.
        LocalDateTime endDayOfYear = statisticsStartLocalDateTime.with(TemporalAdjusters.lastDayOfYear())
                .withHour(23).withMinute(59).withSecond(59).withNano(999);
        // Lower bound for the monthly stock sums in getWzParams, and the date whose calendar year
        // bounds the fill-in record query.
        Date startMonthDate = Date.from(statisticsStartLocalDateTime.atZone(ZoneId.systemDefault()).toInstant());
        Date endMonthDate = Date.from(statisticsEndLocalDateTime.atZone(ZoneId.systemDefault()).toInstant());
        // Midnight on the first day of the start's year. Both stock detail queries use it as their
        // lower bound.
        Date startYearDate = Date.from(startDayOfYear.atZone(ZoneId.systemDefault()).toInstant());
        // This value is computed from the current date and is not used by the queries below.
        Date endYearDate = Date.from(LocalDateTime.now().minusMonths(1).with(TemporalAdjusters.lastDayOfMonth())
                .withHour(23).withMinute(59).withSecond(59)
                .atZone(ZoneId.systemDefault()).toInstant());

        // Year and month of the start as text. It is used for both bounds of the monthly budget
        // query.
        String startMonth = DateUtil.format(statisticsStartLocalDateTime, "yyyy-MM");
        // These two texts, joined by "~", form the statistical period stored on the row.
        String startOfStr = DateUtil.format(statisticsStartLocalDateTime, "yyyy年MM月dd日");
        String endOfStr = DateUtil.format(statisticsEndLocalDateTime, "yyyy年MM月dd日");
        // Year and month come from the start time. The row is filed under them, and the
        // earlier-report query selects months strictly before this month.
        int year = statisticsStartLocalDateTime.getYear();
        int monthValue = statisticsStartLocalDateTime.getMonthValue();
        // The param DTO holds these very map and list objects. Every later put into
        // waterCompanyParams and every add to plantMonthlyDTOList therefore ends up in the JSON
        // written at the end. Assigning new objects to either variable would lose those writes.
        ReportMonthlyParamDTO reportMonthlyParamDTO = new ReportMonthlyParamDTO();
        Map<String, String> waterCompanyParams = new HashMap<>();
        List<ReportPlantMonthlyDTO> plantMonthlyDTOList = Lists.newArrayList();
        reportMonthlyParamDTO.setParams(waterCompanyParams);
        reportMonthlyParamDTO.setPlantMonthlyDTOList(plantMonthlyDTOList);
        ReportMonthly reportMonthly = new ReportMonthly();
        reportMonthly.setTenantId(tenantId);
        // Generated reports start at status 1. fillInCustomizedReport sets status 2 when the
        // operation is FILL_IN.
        reportMonthly.setStatus(1);
        reportMonthly.setWaterCompanyId(waterCompanyId);
        reportMonthly.setWaterCompanyName(waterCompanyName);
        reportMonthly.setReportFillInRecordId(reportFillInRecordId);
        // The name is the company name followed directly by the record's module type value, with
        // no separator.
        reportMonthly.setName(waterCompanyName + reportById.getModuleTypeValue());
        reportMonthly.setYear(year);
        reportMonthly.setNatureMonth(monthValue);
        reportMonthly.setStatisticalPeriod(startOfStr + "~" + endOfStr);

        AnnualProductionPlanQueryDTO annualProductionPlanQueryDTO = new AnnualProductionPlanQueryDTO();
        annualProductionPlanQueryDTO.setTenantId(tenantId);
        annualProductionPlanQueryDTO.setYear(String.valueOf(year));
        // The plan is read for this company and the start's year, without permission filtering and
        // with a null second argument.
        annualProductionPlanQueryDTO.setNeedFilterPermission(false);
        annualProductionPlanQueryDTO.setWaterCompanyId(waterCompanyId);
        // 查询经营预算
        List<AnnualProductionPlanDTO> annualProductionPlanDTOList = annualProductionPlanService.list(annualProductionPlanQueryDTO, null);
        MonthlyBudgetManagementProjectQueryDTO monthlyBudgetManagementProjectQueryDTO = new MonthlyBudgetManagementProjectQueryDTO();
        monthlyBudgetManagementProjectQueryDTO.setTenantId(tenantId);
        monthlyBudgetManagementProjectQueryDTO.setStartTime(startMonth);
        // Both bounds are the start month. For example, a period that runs from one month into the
        // next reads only the first month's budget rows.
        monthlyBudgetManagementProjectQueryDTO.setEndTime(startMonth);
        monthlyBudgetManagementProjectQueryDTO.setWaterCompanyId(waterCompanyId);
        List<MonthlyBudgetManagementProjectDTO> monthlyBudgetManagementProjectDTOList = monthlyBudgetManagementProjectService.list(monthlyBudgetManagementProjectQueryDTO, null);
        // On a duplicate target type, the first value is kept.
        Map<String, String> monthlyBudgetMap = monthlyBudgetManagementProjectDTOList.stream().collect(Collectors.toMap(MonthlyBudgetManagementProjectDTO::getTargetTypeId, MonthlyBudgetManagementProjectDTO::getTargetValue, (a, b) -> a));
        // The default is an empty plan, so the budget getters below return null and their keys are
        // skipped when no annual plan exists.
        AnnualProductionPlanDTO first = new AnnualProductionPlanDTO();
        Map<String, String> medicineMap = new HashMap<>();
        if (CollUtil.isNotEmpty(annualProductionPlanDTOList)) {
            // Only the first plan is used, and any further plans for the same year are ignored.
            first = annualProductionPlanDTOList.get(0);
            // Each plan figure is written only when it is non-null. A missing figure leaves its
            // key absent instead of storing "null".
            if (first.getInCome() != null) {
                waterCompanyParams.put(MonthlyReportFactorEnum.SRWYBHSNDMB.name(), first.getInCome().toString());
            }
            if (first.getActualProcessingCapacity() != null) {
                waterCompanyParams.put(MonthlyReportFactorEnum.SLWDHMDZJHQNCLL.name(), first.getActualProcessingCapacity().toString());
            }
            if (first.getCost() != null) {
                waterCompanyParams.put(MonthlyReportFactorEnum.CBWYBHSNDMB.name(), first.getCost().toString());

            }
            if (first.getVariableCost() != null) {
                waterCompanyParams.put(MonthlyReportFactorEnum.KBCBWYBHNDMB.name(), first.getVariableCost().toString());
            }
            if (first.getProfit() != null) {
                waterCompanyParams.put(MonthlyReportFactorEnum.LRWYBHSQNMB.name(), first.getProfit().toString());
            }
            // Medicine targets come only from this plan. Without a plan the map stays empty, and
            // no target keys are added to the company or plant params.
            medicineMap = getMedicineMap(first);

        }

        // Budget rows are looked up by each factor's code but stored under the factor's enum name.
        // The enum name is the key form used for every entry in these param maps.
        if (CollUtil.isNotEmpty(monthlyBudgetMap)) {
            if (monthlyBudgetMap.containsKey(MonthlyReportFactorEnum.SRWYBHSYDMB.getCode())) {
                waterCompanyParams.put(MonthlyReportFactorEnum.SRWYBHSYDMB.name(), monthlyBudgetMap.get(MonthlyReportFactorEnum.SRWYBHSYDMB.getCode()));
            }
            if (monthlyBudgetMap.containsKey(MonthlyReportFactorEnum.CBWYBHSYDMB.getCode())) {
                waterCompanyParams.put(MonthlyReportFactorEnum.CBWYBHSYDMB.name(), monthlyBudgetMap.get(MonthlyReportFactorEnum.CBWYBHSYDMB.getCode()));
            }
            if (monthlyBudgetMap.containsKey(MonthlyReportFactorEnum.KBCBWYBHYDMB.getCode())) {
                waterCompanyParams.put(MonthlyReportFactorEnum.KBCBWYBHYDMB.name(), monthlyBudgetMap.get(MonthlyReportFactorEnum.KBCBWYBHYDMB.getCode()));
            }
            if (monthlyBudgetMap.containsKey(MonthlyReportFactorEnum.LRWYBHSBYMB.getCode())) {
                waterCompanyParams.put(MonthlyReportFactorEnum.LRWYBHSBYMB.name(), monthlyBudgetMap.get(MonthlyReportFactorEnum.LRWYBHSBYMB.getCode()));
            }
            if (monthlyBudgetMap.containsKey(MonthlyReportFactorEnum.SLWDHMDZJHYCLL.getCode())) {
                waterCompanyParams.put(MonthlyReportFactorEnum.SLWDHMDZJHYCLL.name(), monthlyBudgetMap.get(MonthlyReportFactorEnum.SLWDHMDZJHYCLL.getCode()));
            }

        }
        // These stock holders default to empty. If the tenant has no storehouses or no material
        // types, getWzParams then returns an empty map.
        Map<String, List<Long>> storehouseDeptIdMap = new HashMap<>();
        //获取库存管理数据
        Map<String, Long> typeCodeIdMap = new HashMap<>();
        Map<Long, List<Long>> materialTypeParentIdMap = new HashMap<>();
        List<StorehouseInDetailDTO> storehouseInDetailDTOS = new ArrayList<>();
        List<StorehouseOutDetailDTO> storehouseOutDetailDTOS = new ArrayList<>();

        StorehouseCriteria storehouseCriteria = new StorehouseCriteria();
        storehouseCriteria.setTenantId(tenantId);
        // Only the rows returned by this page call are grouped, and the criteria set nothing but
        // the tenant.
        DataStore<StorehouseDTO> storehouseDTODataStore = iKcglV2Service.storehousePage(storehouseCriteria);

        // Stock data is loaded only when the tenant has storehouses and material types. Otherwise
        // the empty maps make getWzParams add nothing.
        if (CollUtil.isNotEmpty(storehouseDTODataStore.getRows())) {
            // Storehouses are grouped by department, so a plant's or company's department id
            // selects its own storehouses.
            storehouseDeptIdMap = storehouseDTODataStore.getRows().stream().collect(Collectors.groupingBy(StorehouseDTO::getDeptId, Collectors.mapping(StorehouseDTO::getId, Collectors.toList())));
            //查询物资类型的编码集合
            MaterialTypeCriteria materialTypeCriteria = new MaterialTypeCriteria();
            materialTypeCriteria.setTenantId(tenantId);
            List<MaterialTypeDTO> materialTypeDTOS = iKcglV2Service.materialTypeDTOList(materialTypeCriteria);
            if (CollUtil.isNotEmpty(materialTypeDTOS)) {
                // Maps material type code to id, keeping the first id when codes repeat.
                // getWzParams finds each category by its enum name, and the medicine root by its
                // code, through this map.
                typeCodeIdMap = materialTypeDTOS.stream().collect(Collectors.toMap(MaterialTypeDTO::getCode, MaterialTypeDTO::getId, (a, b) -> a));
                // Maps a parent type id to its direct child ids. getWzParams uses it to find the
                // types under the medicine root.
                materialTypeParentIdMap = materialTypeDTOS.stream().collect(Collectors.groupingBy(MaterialTypeDTO::getParentId,
                        Collectors.mapping(MaterialTypeDTO::getId, Collectors.toList())));
                StorehouseInDetailCriteria storehouseInDetailCriteria = new StorehouseInDetailCriteria();
                storehouseInDetailCriteria.setTenantId(tenantId);
                // Stock rows are loaded from the start of the year to the end of the statistics
                // period. getWzParams depends on this window for its yearly totals.
                storehouseInDetailCriteria.setStartDate(startYearDate);
                storehouseInDetailCriteria.setEndDate(endMonthDate);
                storehouseInDetailDTOS = iKcglV2Service.storehouseInDetailList(storehouseInDetailCriteria);

                StorehouseOutDetailCriteria storehouseOutDetailCriteria = new StorehouseOutDetailCriteria();
                storehouseOutDetailCriteria.setTenantId(tenantId);
                storehouseOutDetailCriteria.setStartDate(startYearDate);
                storehouseOutDetailCriteria.setEndDate(endMonthDate);
                storehouseOutDetailDTOS = iKcglV2Service.storehouseOutDetailList(storehouseOutDetailCriteria);
            }
        }

        String waterCompanyDeptId = waterCompanyVO.getDeptId();
        // The company's department id is expanded into a set of department ids. The set is joined
        // with commas for the facility search.
        Set<String> deptIdsByParent = umsManagerService.getDeptIdsByParent(tenantId, waterCompanyDeptId);
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        // The sewage plants are those managed by the company's department or any department under
        // it.
        facilitySearchDTO.setManageUnitIds(String.join(",", deptIdsByParent));
        facilitySearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
        // This collection drives both the per-plant loop and the repair facility ids. Its
        // iteration order is the order of plantMonthlyDTOList in the stored JSON.
        Collection<FacilityDTO> sewagePlantsByWaterCompany = iJcssService.getList(tenantId, facilitySearchDTO);

        // 查询本年度所选月份之前的月报
        LambdaQueryWrapper<ReportMonthly> reportLambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The query selects this tenant, year and company, and months from 1 up to but not
        // including the report month. For a January report that range is empty, so every
        // electricity total below stays 0.
        reportLambdaQueryWrapper.eq(ReportMonthly::getTenantId, tenantId);
        reportLambdaQueryWrapper.eq(ReportMonthly::getYear, year);
        reportLambdaQueryWrapper.ge(ReportMonthly::getNatureMonth, 1);
        reportLambdaQueryWrapper.lt(ReportMonthly::getNatureMonth, monthValue);
        reportLambdaQueryWrapper.eq(ReportMonthly::getWaterCompanyId, waterCompanyId);
        List<ReportMonthly> reportMonthlies = baseMapper.selectList(reportLambdaQueryWrapper);
        List<ReportMonthlyDTO> reportMonthlyList = new ArrayList<>();
        // Each earlier report's JSON is parsed, and its params and plant list are copied onto a
        // DTO. The electricity loops below then read the figures stored at that time instead of
        // recomputing them.
        for (ReportMonthly monthly : reportMonthlies) {
            ReportMonthlyDTO monthlyDTO = new ReportMonthlyDTO();
            BeanUtil.copyProperties(monthly, monthlyDTO);
            // 解析jsonText
            ReportMonthlyParamDTO monthlyParamDTO = JSONObject.parseObject(monthly.getJsonText(), ReportMonthlyParamDTO.class);
            BeanUtil.copyProperties(monthlyParamDTO, monthlyDTO);
            reportMonthlyList.add(monthlyDTO);
        }

        // 查询管网里的进出水方式
        LambdaQueryWrapper<StructureManagement> structureManagementQueryWrapper = new LambdaQueryWrapper<>();
        structureManagementQueryWrapper.eq(StructureManagement::getTenantId, tenantId);
        // All structure rows for the tenant are loaded, not only those for this company's plants.
        // The lookup by plant id picks the relevant ones.
        List<StructureManagement> structureManagements = structureManagementMapper.selectList(structureManagementQueryWrapper);
        // Maps each plant id to its in or out water type. For a plant with several rows, the first
        // one wins.
        Map<String, Integer> structureManagementMap = structureManagements.stream().collect(Collectors.toMap(StructureManagement::getWaterWorkId, StructureManagement::getRealWaterType, (a, b) -> a));

        // Company-level running totals. When the company has business type "1", the per-plant maps
        // are used instead.
        double totalElectric = 0;
        double totalElectricCost = 0;
        Map<String, Double> totalElectricMap = new HashMap<>();
        Map<String, Double> totalElectricCostMap = new HashMap<>();
        if (szCompany) {
            // 按水厂累计之前月份的电量和电费
            for (ReportMonthlyDTO reportMonthlyDTO : reportMonthlyList) {
                // Only the plant-level params of earlier reports are summed here, and their
                // company-level params are not read.
                for (ReportPlantMonthlyDTO reportPlantMonthlyDTO : reportMonthlyDTO.getPlantMonthlyDTOList()) {
                    Map<String, String> params = reportPlantMonthlyDTO.getParams();
                    if (CollUtil.isNotEmpty(params)) {
                        // Stored values are decimal strings written by earlier runs, and a
                        // non-numeric value makes the parse throw.
                        if (params.containsKey(MonthlyReportFactorEnum.DZBHSZDL.name())) {
                            double v = Double.parseDouble(params.get(MonthlyReportFactorEnum.DZBHSZDL.name()));
                            // For example, a plant whose two earlier months hold "100" and "150"
                            // ends with 250.0.
                            if (totalElectricMap.containsKey(reportPlantMonthlyDTO.getWaterPlantId())) {
                                totalElectricMap.put(reportPlantMonthlyDTO.getWaterPlantId(), totalElectricMap.get(reportPlantMonthlyDTO.getWaterPlantId()) + v);
                            } else {
                                totalElectricMap.put(reportPlantMonthlyDTO.getWaterPlantId(), v);
                            }

                        }
                        if (params.containsKey(MonthlyReportFactorEnum.DZBHSZDF.name())) {
                            double v = Double.parseDouble(params.get(MonthlyReportFactorEnum.DZBHSZDF.name()));
                            if (totalElectricCostMap.containsKey(reportPlantMonthlyDTO.getWaterPlantId())) {
                                totalElectricCostMap.put(reportPlantMonthlyDTO.getWaterPlantId(), totalElectricCostMap.get(reportPlantMonthlyDTO.getWaterPlantId()) + v);
                            } else {
                                totalElectricCostMap.put(reportPlantMonthlyDTO.getWaterPlantId(), v);
                            }

                        }
                    }
                }

            }
        } else {
            // Only the company-level params of earlier reports are summed here, and their plant
            // lists are not read.
            for (ReportMonthlyDTO reportMonthlyDTO : reportMonthlyList) {
                // 累计之前月份的电量和电费
                Map<String, String> params = reportMonthlyDTO.getParams();
                if (CollUtil.isNotEmpty(params)) {
                    if (params.containsKey(MonthlyReportFactorEnum.DZBHSZDL.name())) {
                        double v = Double.parseDouble(params.get(MonthlyReportFactorEnum.DZBHSZDL.name()));
                        totalElectric = totalElectric + v;
                    }
                    if (params.containsKey(MonthlyReportFactorEnum.DZBHSZDF.name())) {
                        double v = Double.parseDouble(params.get(MonthlyReportFactorEnum.DZBHSZDF.name()));
                        totalElectricCost = totalElectricCost + v;
                    }
                }
            }
        }


        //生产运营填报记录：查询本年度已完成的填报记录
        ReportFillInRecordQueryDto reportFillInRecordQueryDto = new ReportFillInRecordQueryDto();
        reportFillInRecordQueryDto.setTenantId(tenantId);
        // Permission filtering is off. Only records with fill-in status "completed" and module
        // type key "rb" are read.
        reportFillInRecordQueryDto.setIsPermission(false);
        reportFillInRecordQueryDto.setFillInStatusKey("completed");
        reportFillInRecordQueryDto.setModuleTypeKey("rb");
        // The range is the full calendar year of the report month. Monthly figures are cut out
        // afterwards by time in getResult.
        reportFillInRecordQueryDto.setStatisticsStartDate(DateUtil.beginOfYear(startMonthDate));
        reportFillInRecordQueryDto.setStatisticsEndDate(DateUtil.endOfYear(startMonthDate));


        if (szCompany) {
            // A business type "1" company with no matching plants writes no water, plant or repair
            // figures. Only the budget params set above remain in its report.
            if (CollUtil.isNotEmpty(sewagePlantsByWaterCompany)) {
                reportFillInRecordQueryDto.setFillInSubjectKey(FillInSubjectEnum.WATER_PLANT.getKey());
                // Records are requested for all plant ids at once and split per plant afterwards
                // by their jcss id.
                reportFillInRecordQueryDto.setJcssIdList(sewagePlantsByWaterCompany.stream().map(FacilityDTO::getId).collect(Collectors.toList()));
                // Every row returned carries an index code, and the equals filters below call
                // equals on it.
                List<ReportDataValueDTO> reportDataValueDTOArrayList = getReportList(reportFillInRecordQueryDto);
                // 获取年度总处理水量
                List<ReportDataValueDTO> slAllList = reportDataValueDTOArrayList.stream().filter(t -> t.getIndexCode()
                        .equals(MonthlyReportFactorEnum.SLWDHMDZBYSJCLSL.getCode())).toList();
                // The company's yearly water is summed across all plants' rows before any
                // per-plant split.
                Double allActualWaterProcess = getResult(startDayOfYear, endDayOfYear, slAllList);
                // String.valueOf on a double writes text such as "1234.0", which the earlier-month
                // parsing reads back with Double.parseDouble.
                waterCompanyParams.put(MonthlyReportFactorEnum.SLWDHMDZNDLJCLL.name(), String.valueOf(allActualWaterProcess));
                // 将有数据的数据map,此map 根据plantId
                Map<String, List<ReportDataValueDTO>> reportDataValueMap = reportDataValueDTOArrayList.stream().collect(Collectors.groupingBy(ReportDataValueDTO::getJcssId));
                // These two totals include only plants that have filled values. The in or out sum
                // also needs a structure row for the plant.
                double actualWaterProcess = 0.0;
                double waterCompanyInOutWaterSum = 0.0;
                for (FacilityDTO facilityDTO : sewagePlantsByWaterCompany) {
                    // The plant entry and its params map are added to the list first and filled
                    // afterwards. Because the list holds the same map object, the later puts reach
                    // the output.
                    ReportPlantMonthlyDTO reportPlantMonthlyDTO = new ReportPlantMonthlyDTO();
                    reportPlantMonthlyDTO.setWaterPlantId(facilityDTO.getId());
                    reportPlantMonthlyDTO.setWaterPlantName(facilityDTO.getName());
                    Map<String, String> params = new HashMap<>();
                    reportPlantMonthlyDTO.setParams(params);
                    plantMonthlyDTOList.add(reportPlantMonthlyDTO);
                    // Both stay 0 for a plant without filled values. getWzParams then writes no
                    // per-unit medicine cost for that plant.
                    double waterMonth = 0.0;
                    double waterYear = 0.0;
                    // 添加经营预算
                    if (first.getMedicineChargesPerTonWater() != null) {
                        // The same plan figures are copied into every plant's params.
                        params.put(MonthlyReportFactorEnum.DSYJFBHSNDDSYJFM.name(), first.getMedicineChargesPerTonWater().toString());
                    }
                    if (first.getElectricityChargesPerTonWater() != null) {
                        params.put(MonthlyReportFactorEnum.DZBHSNDDSDFMB.name(), first.getElectricityChargesPerTonWater().toString());
                    }

                    if (first.getBudgetedElectricityUnitPrice() != null) {
                        params.put(MonthlyReportFactorEnum.DZBHSYSDDJ.name(), first.getBudgetedElectricityUnitPrice().toString());
                    }
                    // 药品的经营预算
                    if (CollUtil.isNotEmpty(medicineMap)) {
                        // Every plant receives the same medicine targets from the single plan.
                        params.putAll(medicineMap);
                    }
                    // 年度累计电量和电费
                    if (totalElectricMap.containsKey(reportPlantMonthlyDTO.getWaterPlantId())) {
                        // These totals cover earlier months only, and the report's own month is
                        // not part of them.
                        params.put(MonthlyReportFactorEnum.NDDZBHSZDL.name(), totalElectricMap.get(reportPlantMonthlyDTO.getWaterPlantId()).toString());
                    }
                    if (totalElectricCostMap.containsKey(reportPlantMonthlyDTO.getWaterPlantId())) {
                        params.put(MonthlyReportFactorEnum.NDDZBHSZDF.name(), totalElectricCostMap.get(reportPlantMonthlyDTO.getWaterPlantId()).toString());
                    }
                    // A plant with no filled values keeps only its budget and stock params. Its
                    // monthly and yearly water stay 0, so no per-unit figures are produced for it.
                    if (reportDataValueMap.containsKey(reportPlantMonthlyDTO.getWaterPlantId())) {
                        // The lookup uses the facility id, which is the value set as the plant id
                        // above.
                        List<ReportDataValueDTO> reportDataValueDTOS = reportDataValueMap.get(facilityDTO.getId());
                        // 计算每月处理水量
                        List<ReportDataValueDTO> slList = reportDataValueDTOS.stream().filter(t -> t.getIndexCode()
                                .equals(MonthlyReportFactorEnum.SLWDHMDZBYSJCLSL.getCode())).toList();
                        waterMonth = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, slList);
                        params.put(MonthlyReportFactorEnum.SLWDHMDZBYSJCLSL.name(), String.valueOf(waterMonth));
                        actualWaterProcess += waterMonth;
                        // 计算一年处理水量
                        waterYear = getResult(startDayOfYear, endDayOfYear, slList);
                        // The yearly figure sums the same rows with calendar-year bounds. So for a
                        // period in March, completed records timed from April onward in that year
                        // are included too.
                        params.put(MonthlyReportFactorEnum.SLWDHMDZNDLJCLL.name(), String.valueOf(waterYear));

                        // 按进出水方式计算水量
                        if (structureManagementMap.containsKey(reportPlantMonthlyDTO.getWaterPlantId())) {
                            String code = MonthlyReportFactorEnum.SLWDHMDZCJSL.getCode();
                            // The factor code holds two index codes separated by a comma. The
                            // first is used by default, and the second is used when the plant's
                            // type is IN.
                            String[] split = code.split(",");
                            String indexCode = split[0];
                            Integer i = structureManagementMap.get(reportPlantMonthlyDTO.getWaterPlantId());
                            // 进水方式取第二个指标编码
                            if (i == StructureManagementRealTypeEnum.IN.getKey()) {
                                indexCode = split[1];
                            }
                            final String finalIndexCode = indexCode;
                            List<ReportDataValueDTO> inOutWater = reportDataValueDTOS.stream().filter(t -> t.getIndexCode()
                                    .equals(finalIndexCode)).toList();
                            // Only the month's in or out water is summed. It feeds the
                            // company-level ratio computed after the loop.
                            Double inOutWaterSum = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, inOutWater);
                            waterCompanyInOutWaterSum += inOutWaterSum;
                        }

                        // 获取药品耗用量及单耗信息
                        Map<String, String> params1 = getParams(tenantId, statisticsStartLocalDateTime, statisticsEndLocalDateTime,
                                startDayOfYear, endDayOfYear, reportDataValueDTOS, waterMonth, waterYear);
                        // getParams multiplies the water by 10 internally. Its per-unit figures
                        // therefore use a different base from getWzParams, which divides by the
                        // unscaled water.
                        params.putAll(params1);
                    }

                    // 获取物资数据
                    Map<String, String> wzParams = getWzParams(
                            storehouseOutDetailDTOS, storehouseInDetailDTOS, typeCodeIdMap, storehouseDeptIdMap,
                            facilityDTO.getManageUnitId(), startMonthDate, materialTypeParentIdMap, waterMonth, waterYear);
                    // Order matters here. getWzParams writes several of the same consumption keys
                    // as getParams. When the plant's department owns storehouses of those material
                    // types, the stock sums replace the filled-in values.
                    params.putAll(wzParams);
                }
                // The company's monthly water is the sum of each plant's monthly water, not a
                // separate query.
                waterCompanyParams.put(MonthlyReportFactorEnum.SLWDHMDZBYSJCLSL.name(), String.valueOf(actualWaterProcess));
                waterCompanyParams.put(MonthlyReportFactorEnum.SLWDHMDZCJSL.name(), String.valueOf(waterCompanyInOutWaterSum));
                if (waterCompanyInOutWaterSum != 0) {
                    // The ratio of the plants' total treated water to their in or out water, as a
                    // percentage. For example, 900 and 1000 give 90.00. It is skipped when the
                    // denominator is 0.
                    waterCompanyParams.put(MonthlyReportFactorEnum.SLWDHMDZJCSPCL.name(), DoubleUtils.fixStringNumber(actualWaterProcess / waterCompanyInOutWaterSum * 100, 2));
                }
                // Every plant id is passed to the repair queries, including plants without filled
                // values.
                String rootFacilityIds = sewagePlantsByWaterCompany.stream().map(FacilityDTO::getId)
                        .collect(Collectors.joining(","));

                Map<String, String> wbMap = getWbMap(startDayOfYear, tenantId, statisticsStartLocalDateTime,
                        statisticsEndLocalDateTime, rootFacilityIds, year);
                // Repair figures are merged into the company params, not into any plant's params.
                waterCompanyParams.putAll(wbMap);
            }

        } else {
            // 正常通生产运营填报直接获取水司的数据

            if (first.getMedicineChargesPerTonWater() != null) {
                // For companies that are not business type "1", the plan figures go directly into
                // the company params instead of into each plant.
                waterCompanyParams.put(MonthlyReportFactorEnum.DSYJFBHSNDDSYJFM.name(), first.getMedicineChargesPerTonWater().toString());
            }
            if (first.getElectricityChargesPerTonWater() != null) {
                waterCompanyParams.put(MonthlyReportFactorEnum.DZBHSNDDSDFMB.name(), first.getElectricityChargesPerTonWater().toString());
            }

            if (first.getBudgetedElectricityUnitPrice() != null) {
                waterCompanyParams.put(MonthlyReportFactorEnum.DZBHSYSDDJ.name(), first.getBudgetedElectricityUnitPrice().toString());
            }
            reportFillInRecordQueryDto.setFillInSubjectKey(FillInSubjectEnum.WATER_COMPANY.getKey());
            // Records are read with the company itself as the fill-in subject.
            reportFillInRecordQueryDto.setJcssId(waterCompanyId);
            List<ReportDataValueDTO> reportDataValueDTOArrayList = getReportList(reportFillInRecordQueryDto);
            List<ReportDataValueDTO> slList = reportDataValueDTOArrayList.stream().filter(t -> t.getIndexCode()
                    .equals(MonthlyReportFactorEnum.SLWDHMDZBYSJCLSL.getCode())).toList();
            double waterMonth = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, slList);
            waterCompanyParams.put(MonthlyReportFactorEnum.SLWDHMDZBYSJCLSL.name(), String.valueOf(waterMonth));
            // 计算一年处理水量
            double waterYear = getResult(startDayOfYear, endDayOfYear, slList);
            waterCompanyParams.put(MonthlyReportFactorEnum.SLWDHMDZNDLJCLL.name(), String.valueOf(waterYear));


            // The company's filled values go through the same consumption logic used for a single
            // plant.
            Map<String, String> params1 = getParams(tenantId, statisticsStartLocalDateTime, statisticsEndLocalDateTime,
                    startDayOfYear, endDayOfYear, reportDataValueDTOArrayList, waterMonth, waterYear);
            waterCompanyParams.putAll(params1);
            // In the company branch, maintenance figures are added only when the company's
            // departments manage at least one sewage plant.
            if (CollUtil.isNotEmpty(sewagePlantsByWaterCompany)) {
                String rootFacilityIds = sewagePlantsByWaterCompany.stream().map(FacilityDTO::getId)
                        .collect(Collectors.joining(","));
                Map<String, String> wbMap = getWbMap(startDayOfYear, tenantId, statisticsStartLocalDateTime,
                        statisticsEndLocalDateTime, rootFacilityIds, year);
                waterCompanyParams.putAll(wbMap);
            }

            // This is applied after getParams. The target keys differ from the consumption keys,
            // so no figure is overwritten.
            if (CollUtil.isNotEmpty(medicineMap)) {
                waterCompanyParams.putAll(medicineMap);
            }
            // The company branch always writes the yearly electricity totals, even when they are
            // 0. The plant branch writes them only for plants that have earlier data.
            waterCompanyParams.put(MonthlyReportFactorEnum.NDDZBHSZDL.name(), String.valueOf(totalElectric));
            waterCompanyParams.put(MonthlyReportFactorEnum.NDDZBHSZDF.name(), String.valueOf(totalElectricCost));

            // 获取物资数据
            Map<String, String> wzParams = getWzParams(
                    storehouseOutDetailDTOS, storehouseInDetailDTOS, typeCodeIdMap, storehouseDeptIdMap,
                    waterCompanyDeptId, startMonthDate, materialTypeParentIdMap, waterMonth, waterYear);
            // Here the company's own department id selects the storehouses, while the plant branch
            // uses each plant's managing unit id. As in the plant branch, stock values replace
            // getParams values for shared keys.
            waterCompanyParams.putAll(wzParams);
        }

        // The whole param DTO is serialized with fastjson. getReportDetail and the earlier-month
        // loop parse it back into the same type.
        reportMonthly.setJsonText(JSONObject.toJSONString(reportMonthlyParamDTO));
        // The inherited save's result becomes reportGenerate's result.
        return save(reportMonthly);

    }

    /**
     * Builds the materials figures for one department's storehouses from the storehouse in and out
     * detail rows. The rows passed in already cover the period from the start of the year to the
     * end of the month. Nothing is produced unless the department owns at least one storehouse.
     */
    Map<String, String> getWzParams(List<StorehouseOutDetailDTO> storehouseOutDetailDTOS,
                                    List<StorehouseInDetailDTO> storehouseInDetailDTOS, Map<String, Long> typeCodeIdMap,
                                    Map<String, List<Long>> storehouseDeptIdMap, String deptId,
                                    Date startMonthDate, Map<Long, List<Long>> materialTypeParentIdMap,
                                    double waterMonth, double waterYear) {
        // The map starts empty, and the caller merges it over its own params, so any key written
        // here replaces a same-named key from getParams.
        Map<String, String> params = new HashMap<>();

        // A null department, or one without storehouses, yields an empty map. A plant whose
        // managing unit owns no storehouse therefore gets no stock figures at all.
        if (Objects.nonNull(deptId) && storehouseDeptIdMap.containsKey(deptId)) {
            // The category sums need in rows to exist. The medicine cost block below checks out
            // rows on its own.
            if (CollUtil.isNotEmpty(storehouseInDetailDTOS)) {
                // 按药品类别统计入库量
                if (typeCodeIdMap.containsKey(MedicineCategoryEnum.CLJ.name())) {
                    // The yearly sum needs no date filter because the query that loaded these rows
                    // already limited them to that window. The monthly sum adds a lower bound at
                    // the month start. Counts are summed as int.
                    int yearSum = storehouseInDetailDTOS.stream().filter(t -> t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.CLJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.CLJNDSYLD.name(), String.valueOf(yearSum));

                    // For example, in rows of 10 before this month and 5 within it, all of this
                    // category and in the department's storehouses, give a yearly 15 and a monthly
                    // 5.
                    int monthSum = storehouseInDetailDTOS.stream().filter(t -> t.getInDate().compareTo(startMonthDate) >= 0 &&
                            t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.CLJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.CLJYDSYLD.name(), String.valueOf(monthSum));
                }
                // Same year and month pattern as above, matched on this category's material type
                // id.
                if (typeCodeIdMap.containsKey(MedicineCategoryEnum.TY.name())) {
                    int yearSum = storehouseInDetailDTOS.stream().filter(t -> t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.TY.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.TYNDSYLD.name(), String.valueOf(yearSum));

                    int monthSum = storehouseInDetailDTOS.stream().filter(t -> t.getInDate().compareTo(startMonthDate) >= 0 &&
                            t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.TY.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.TYYDSYLD.name(), String.valueOf(monthSum));
                }
                if (typeCodeIdMap.containsKey(MedicineCategoryEnum.WNTLJ.name())) {
                    int yearSum = storehouseInDetailDTOS.stream().filter(t -> t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.WNTLJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.WNDLJNDSYLD.name(), String.valueOf(yearSum));

                    int monthSum = storehouseInDetailDTOS.stream().filter(t -> t.getInDate().compareTo(startMonthDate) >= 0 &&
                            t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.WNTLJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.WNDLJYDSYLD.name(), String.valueOf(monthSum));
                }
                if (typeCodeIdMap.containsKey(MedicineCategoryEnum.XDJ.name())) {
                    int yearSum = storehouseInDetailDTOS.stream().filter(t -> t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.XDJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.XDJNDSYLD.name(), String.valueOf(yearSum));

                    int monthSum = storehouseInDetailDTOS.stream().filter(t -> t.getInDate().compareTo(startMonthDate) >= 0 &&
                            t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.XDJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.XDJYDSYLD.name(), String.valueOf(monthSum));
                }
                if (typeCodeIdMap.containsKey(MedicineCategoryEnum.XNJ.name())) {
                    // For this category, rows are further split by material goods code into two
                    // separate series. The codes come from the enum.
                    int yearSum = storehouseInDetailDTOS.stream().filter(t -> t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.XNJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())
                            && t.getMaterialGoodsCode().equals(MonthlyReportFactorEnum.YLZYDSYLD.getCode())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    // Yearly total of the first series, made of rows whose goods code equals the
                    // code of YLZYDSYLD.
                    params.put(MonthlyReportFactorEnum.YLZNDSYLD.name(), String.valueOf(yearSum));

                    int monthSum = storehouseInDetailDTOS.stream().filter(t -> t.getInDate().compareTo(startMonthDate) >= 0 &&
                            t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.XNJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())
                            && t.getMaterialGoodsCode().equals(MonthlyReportFactorEnum.YLZYDSYLD.getCode())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.YLZYDSYLD.name(), String.valueOf(monthSum));

                    // The second series repeats both sums for the goods code of YLZYDSYLD1, and
                    // its keys carry the 1 suffix.
                    int yearSum1 = storehouseInDetailDTOS.stream().filter(t -> t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.XNJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())
                            && t.getMaterialGoodsCode().equals(MonthlyReportFactorEnum.YLZYDSYLD1.getCode())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.YLZNDSYLD1.name(), String.valueOf(yearSum1));

                    int monthSum1 = storehouseInDetailDTOS.stream().filter(t -> t.getInDate().compareTo(startMonthDate) >= 0 &&
                            t.getMaterialTypeId().equals(typeCodeIdMap.get(MedicineCategoryEnum.XNJ.name()))
                            && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())
                            && t.getMaterialGoodsCode().equals(MonthlyReportFactorEnum.YLZYDSYLD1.getCode())).mapToInt(StorehouseInDetailDTO::getNum).sum();
                    params.put(MonthlyReportFactorEnum.YLZYDSYLD1.name(), String.valueOf(monthSum1));
                }
            }
            // Medicine cost is counted over every child type under the type whose code is
            // "medicine". Children of children are not included. Out rows are used here, while the
            // category amounts above use in rows.
            if (CollUtil.isNotEmpty(storehouseOutDetailDTOS) && typeCodeIdMap.containsKey(medicineCode) && materialTypeParentIdMap.containsKey(typeCodeIdMap.get(medicineCode))) {
                // Direct children of the medicine root. Rows typed with the root itself or with a
                // grandchild type are not counted.
                List<Long> ids = materialTypeParentIdMap.get(typeCodeIdMap.get(medicineCode));
                // The yearly cost needs no date filter, for the same reason as the category sums:
                // the out rows were loaded for the window from the start of the year to the end of
                // the month.
                int yearSum = storehouseOutDetailDTOS.stream().filter(t -> ids.contains(t.getMaterialTypeId())
                        && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseOutDetailDTO::getNum).sum();
                params.put(MonthlyReportFactorEnum.DSYJFBHSNDYJF.name(), String.valueOf(yearSum));
                if (waterYear != 0) {
                    // int divided by double gives a floating-point result. Division by zero is
                    // skipped, and in that case the key is simply absent.
                    params.put(MonthlyReportFactorEnum.DSYJFBHSNDDSYJF.name(), DoubleUtils.fixStringNumber(yearSum / waterYear, 2));
                }
                // The monthly cost compares the out date with the month start, matching the
                // in-date filter used above.
                int monthSum = storehouseOutDetailDTOS.stream().filter(t -> t.getOutDate().compareTo(startMonthDate) >= 0 &&
                        ids.contains(t.getMaterialTypeId())
                        && storehouseDeptIdMap.get(deptId).contains(t.getStorehouseId())).mapToInt(StorehouseOutDetailDTO::getNum).sum();
                params.put(MonthlyReportFactorEnum.DSYJFBHSYDYJF.name(), String.valueOf(monthSum));
                // Unlike getParams, this divides by water that is not multiplied by 10. For
                // example, a monthly cost of 50 and water of 200 give 0.25.
                if (waterMonth != 0) {
                    params.put(MonthlyReportFactorEnum.DSYJFBHSYDDSYJF.name(), DoubleUtils.fixStringNumber(monthSum / waterMonth, 2));
                }
            }
        }

        // The map may be empty, and callers putAll it without checks.
        return params;
    }

    /**
     * Flattens the finished fill-in records into one value row per filled index. A filled key with
     * no matching index config is dropped. Each row's time is the record's statistics start time,
     * so getResult places a daily record by the day it starts.
     */
    List<ReportDataValueDTO> getReportList(ReportFillInRecordQueryDto reportFillInRecordQueryDto) {
        // The list starts empty, so with no records it stays empty and every getResult over it
        // sums to 0.
        List<ReportDataValueDTO> reportDataValueDTOArrayList = Lists.newArrayList();
        // The first argument is null. Tenant, status, module type, date range and subject filters
        // are all carried by the query DTO.
        List<ReportFillInRecordDto> reportFillInRecordDtoList = iZhswCqaqscService.reportFillInRecordList(null, reportFillInRecordQueryDto);
        // Grouping by facility id keeps the rows tagged with the facility that filled them. The
        // per-plant lookups in create rely on this tag.
        Map<String, List<ReportFillInRecordDto>> facilityReportList = reportFillInRecordDtoList.stream().collect(Collectors.groupingBy(ReportFillInRecordDto::getJcssId));
        // 按设施展开填报记录中的指标值
        for (Map.Entry<String, List<ReportFillInRecordDto>> stringListEntry : facilityReportList.entrySet()) {
            for (ReportFillInRecordDto reportFillInRecordDto : stringListEntry.getValue()) {
                // Each record's fill-in JSON maps a key to its filled value, and that key is
                // looked up among the record's index codes. A value is therefore kept only when
                // its key equals a non-blank index code in the same record's config.
                Map<String, FillInValueDto> fillInValueDtoMap = JsonMapperUtil.fromJson(reportFillInRecordDto.getFillInJson(), JsonMapperUtil.contructMapType(HashMap.class, String.class, FillInValueDto.class));
                Map<String, ReportIndexConfigDto> indexConfigDtoMap = getFiledJson(reportFillInRecordDto);
                for (Map.Entry<String, FillInValueDto> stringReportIndexConfigDtoEntry : fillInValueDtoMap.entrySet()) {
                    ReportDataValueDTO reportDataValueDTO = new ReportDataValueDTO();
                    // The filled value is copied before the config check, and rows without a
                    // config are discarded along with it.
                    reportDataValueDTO.setData(stringReportIndexConfigDtoEntry.getValue().getFillInValue());
                    ReportIndexConfigDto reportIndexConfigDto = indexConfigDtoMap.get(stringReportIndexConfigDtoEntry.getKey());
                    if (reportIndexConfigDto != null) {
                        // The jcss id is set only when a config matches. Unmatched rows are never
                        // added to the list, so every returned row has an index code and a
                        // facility id.
                        reportDataValueDTO.setJcssId(stringListEntry.getKey());
                        reportDataValueDTO.setGroupName(reportIndexConfigDto.getGroupName());
                        reportDataValueDTO.setIndexCode(reportIndexConfigDto.getIndexCode());
                        reportDataValueDTO.setIndexName(reportIndexConfigDto.getIndexName());
                        reportDataValueDTO.setUnit(reportIndexConfigDto.getUnit());
                        // Every value of a record gets the same time, the record's statistics
                        // start. It is read in the system default zone, like the report's own
                        // bounds.
                        reportDataValueDTO.setDataTime(LocalDateTime.ofInstant(reportFillInRecordDto.getStatisticsStartTime().toInstant(), ZoneId.systemDefault()));
                        reportDataValueDTOArrayList.add(reportDataValueDTO);
                    }
                }
            }
        }
        // Row order follows HashMap iteration and is not defined. Every consumer sums the rows, so
        // the order does not change any result.
        return reportDataValueDTOArrayList;
    }

    /**
     * Turns the annual plan's medicine targets into target factor keys. Category targets are keyed
     * by MedicineCategoryEnum keys, and entries are written for four categories.
     * Single-consumption targets are keyed by medicine code, and entries are written for the codes
     * of YLZYLZMB and YLZYLZMB1. Absent categories or codes add nothing, and a plan without
     * targets gives an empty map.
     */
    Map<String, String> getMedicineMap(AnnualProductionPlanDTO annualProductionPlanDTO) {
        Map<String, String> params = new HashMap<>();
        if (CollUtil.isNotEmpty(annualProductionPlanDTO.getMedicineCategoryTargetConsumptions())) {
            // Null targets are removed first because Collectors.toMap throws on a null value. When
            // a category repeats, the first target is kept.
            Map<Integer, Double> collect = annualProductionPlanDTO.getMedicineCategoryTargetConsumptions().stream().filter(t -> t.getTarget() != null).collect(Collectors.toMap(MedicineCategoryTargetConsumptionDTO::getMedicineCategory, MedicineCategoryTargetConsumptionDTO::getTarget, (a, b) -> a));
            if (collect.containsKey(MedicineCategoryEnum.CLJ.getKey()) && collect.get(MedicineCategoryEnum.CLJ.getKey()) != null) {
                params.put(MonthlyReportFactorEnum.CLJCLJMB.name(), collect.get(MedicineCategoryEnum.CLJ.getKey()).toString());
            }
            if (collect.containsKey(MedicineCategoryEnum.TY.getKey()) && collect.get(MedicineCategoryEnum.TY.getKey()) != null) {
                params.put(MonthlyReportFactorEnum.TYTYMB.name(), collect.get(MedicineCategoryEnum.TY.getKey()).toString());
            }
            if (collect.containsKey(MedicineCategoryEnum.XDJ.getKey()) && collect.get(MedicineCategoryEnum.XDJ.getKey()) != null) {
                params.put(MonthlyReportFactorEnum.XDJXDJMB.name(), collect.get(MedicineCategoryEnum.XDJ.getKey()).toString());
            }
            if (collect.containsKey(MedicineCategoryEnum.WNTLJ.getKey()) && collect.get(MedicineCategoryEnum.WNTLJ.getKey()) != null) {
                params.put(MonthlyReportFactorEnum.WNDLJWNDLJMB.name(), collect.get(MedicineCategoryEnum.WNTLJ.getKey()).toString());
            }
        }
        if (CollUtil.isNotEmpty(annualProductionPlanDTO.getMedicineConsumptions())) {
            // Same null filtering and first-wins rule, here keyed by medicine code.
            Map<String, Double> collect = annualProductionPlanDTO.getMedicineConsumptions().stream().filter(t -> t.getSingleConsumption() != null).collect(Collectors.toMap(MedicineConsumptionDTO::getMedicineCode, MedicineConsumptionDTO::getSingleConsumption, (a, b) -> a));
            if (collect.containsKey(MonthlyReportFactorEnum.YLZYLZMB.getCode()) && collect.get(MonthlyReportFactorEnum.YLZYLZMB.getCode()) != null) {
                params.put(MonthlyReportFactorEnum.YLZYLZMB.name(), collect.get(MonthlyReportFactorEnum.YLZYLZMB.getCode()).toString());
            }
            if (collect.containsKey(MonthlyReportFactorEnum.YLZYLZMB1.getCode()) && collect.get(MonthlyReportFactorEnum.YLZYLZMB1.getCode()) != null) {
                params.put(MonthlyReportFactorEnum.YLZYLZMB1.name(), collect.get(MonthlyReportFactorEnum.YLZYLZMB1.getCode()).toString());
            }

        }
        // Callers copy this map into the company params and, for business type "1", into every
        // plant's params.
        return params;
    }

    /**
     * Computes medicine consumption and per-unit consumption for each category from the filled
     * values. Consumption is the filled value divided by 1000. The per-unit figure divides that by
     * ten times the treated water. For example, 5000 filled and water 200 give consumption 5.00
     * and a per-unit value of 5 / 2000, written with two decimals.
     */
    Map<String, String> getParams(String tenantId, LocalDateTime statisticsStartLocalDateTime,
                                  LocalDateTime statisticsEndLocalDateTime,
                                  LocalDateTime startDayOfYear, LocalDateTime endDayOfYear,
                                  List<ReportDataValueDTO> reportDataValueDTOS, double waterMonth, double waterYear) {
        // 药品耗用量及单耗信息，单耗按处理水量乘以10计算
        Map<String, String> params = new HashMap<>();
        // The water parameters are scaled here, and only the local copies change. Every per-unit
        // ratio below that uses waterMonth or waterYear sees the scaled value. The caller's values
        // stay unscaled.
        waterMonth = waterMonth * 10;
        waterYear = waterYear * 10;
        MedicineManagementQueryDTO medicineManagementQueryDTO = new MedicineManagementQueryDTO();
        medicineManagementQueryDTO.setTenantId(tenantId);
        // The medicine list is fetched for the tenant on every call. For business type "1" that
        // means once per plant that has filled values.
        List<MedicineManagementDTO> medicineManagementDTOList = medicineManagementService.list(medicineManagementQueryDTO, null);
        // Grouping by category lets each block below build the code list for one category. A
        // category with no medicines skips its block and writes no keys.
        Map<Integer, List<MedicineManagementDTO>> medicineMap = medicineManagementDTOList.stream().collect(Collectors.groupingBy(MedicineManagementDTO::getCategory));
        if (medicineMap.containsKey(MedicineCategoryEnum.CLJ.getKey()) && CollUtil.isNotEmpty(medicineMap.get(MedicineCategoryEnum.CLJ.getKey()))) {
            // For example, medicine codes "a1" and "b2" join to "a1,b2", and the filter below
            // tests each index code against that text.
            String medicineCodes = medicineMap.get(MedicineCategoryEnum.CLJ.getKey()).stream().map(MedicineManagementDTO::getMedicineCode).collect(Collectors.joining(","));
            // The match is a substring test against the comma-joined medicine codes. An index code
            // that is only part of a configured code also matches. An empty code list matches
            // every row, because every string contains the empty string.
            List<ReportDataValueDTO> medicineList = reportDataValueDTOS.stream().filter(t -> medicineCodes.contains(t.getIndexCode())).toList();
            // 获取月药品耗用量
            double medicineMonth = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, medicineList) / 1000;
            // Monthly consumption in thousands of the filled unit. For example, filled values of
            // 3000 and 1500 in the period give 4.5.
            params.put(MonthlyReportFactorEnum.CLJYDSYLD.name(), DoubleUtils.fixStringNumber(medicineMonth, 2));
            // 获取月的药品单耗
            if (waterMonth != 0.0) {
                // Here waterMonth is already ten times the treated water. When it is 0 the ratio
                // is skipped and its key stays absent.
                params.put(MonthlyReportFactorEnum.CLJYDDH.name(), DoubleUtils.fixStringNumber(medicineMonth / waterMonth, 2));
            }
            // The yearly total sums the same rows with calendar-year bounds.
            double medicineYear = getResult(startDayOfYear, endDayOfYear, medicineList) / 1000;
            params.put(MonthlyReportFactorEnum.CLJNDSYLD.name(), DoubleUtils.fixStringNumber(medicineYear, 2));
            if (waterYear != 0.0) {
                params.put(MonthlyReportFactorEnum.CLJNDDH.name(), DoubleUtils.fixStringNumber(medicineYear / waterYear, 2));
            }
        }

        // Same steps as the block above, for this category and with its own month, year and
        // per-unit keys.
        if (medicineMap.containsKey(MedicineCategoryEnum.TY.getKey()) && CollUtil.isNotEmpty(medicineMap.get(MedicineCategoryEnum.TY.getKey()))) {
            String medicineCodes = medicineMap.get(MedicineCategoryEnum.TY.getKey()).stream().map(MedicineManagementDTO::getMedicineCode).collect(Collectors.joining(","));
            List<ReportDataValueDTO> medicineList = reportDataValueDTOS.stream().filter(t -> medicineCodes.contains(t.getIndexCode())).toList();
            // 获取月药品耗用量
            double medicineMonth = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, medicineList) / 1000;
            params.put(MonthlyReportFactorEnum.TYYDSYLD.name(), DoubleUtils.fixStringNumber(medicineMonth, 2));
            // 获取月的药品单耗
            if (waterMonth != 0.0) {
                params.put(MonthlyReportFactorEnum.TYYDDH.name(), DoubleUtils.fixStringNumber(medicineMonth / waterMonth, 2));
            }
            double medicineYear = getResult(startDayOfYear, endDayOfYear, medicineList) / 1000;
            params.put(MonthlyReportFactorEnum.TYNDSYLD.name(), DoubleUtils.fixStringNumber(medicineYear, 2));
            if (waterYear != 0.0) {
                params.put(MonthlyReportFactorEnum.TYNDDH.name(), DoubleUtils.fixStringNumber(medicineYear / waterYear, 2));
            }
        }
        if (medicineMap.containsKey(MedicineCategoryEnum.XDJ.getKey()) && CollUtil.isNotEmpty(medicineMap.get(MedicineCategoryEnum.XDJ.getKey()))) {
            String medicineCodes = medicineMap.get(MedicineCategoryEnum.XDJ.getKey()).stream().map(MedicineManagementDTO::getMedicineCode).collect(Collectors.joining(","));
            List<ReportDataValueDTO> medicineList = reportDataValueDTOS.stream().filter(t -> medicineCodes.contains(t.getIndexCode())).toList();
            // 获取月药品耗用量
            double medicineMonth = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, medicineList) / 1000;
            params.put(MonthlyReportFactorEnum.XDJYDSYLD.name(), DoubleUtils.fixStringNumber(medicineMonth, 2));
            // 获取月的药品单耗
            if (waterMonth != 0.0) {
                params.put(MonthlyReportFactorEnum.XDJYDDH.name(), DoubleUtils.fixStringNumber(medicineMonth / waterMonth, 2));
            }
            double medicineYear = getResult(startDayOfYear, endDayOfYear, medicineList) / 1000;
            params.put(MonthlyReportFactorEnum.XDJNDSYLD.name(), DoubleUtils.fixStringNumber(medicineYear, 2));
            if (waterYear != 0.0) {
                params.put(MonthlyReportFactorEnum.XDJNDDH.name(), DoubleUtils.fixStringNumber(medicineYear / waterYear, 2));
            }
        }
        // Same steps again. Because the match is a substring test, a row can count in more than
        // one category when its index code is contained in both code lists.
        if (medicineMap.containsKey(MedicineCategoryEnum.WNTLJ.getKey()) && CollUtil.isNotEmpty(medicineMap.get(MedicineCategoryEnum.WNTLJ.getKey()))) {
            String medicineCodes = medicineMap.get(MedicineCategoryEnum.WNTLJ.getKey()).stream().map(MedicineManagementDTO::getMedicineCode).collect(Collectors.joining(","));
            List<ReportDataValueDTO> medicineList = reportDataValueDTOS.stream().filter(t -> medicineCodes.contains(t.getIndexCode())).toList();
            // 获取月药品耗用量
            double medicineMonth = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, medicineList) / 1000;
            params.put(MonthlyReportFactorEnum.WNDLJYDSYLD.name(), DoubleUtils.fixStringNumber(medicineMonth, 2));
            // 获取月的药品单耗
            if (waterMonth != 0.0) {
                params.put(MonthlyReportFactorEnum.WNDLJYDDH.name(), DoubleUtils.fixStringNumber(medicineMonth / waterMonth, 2));
            }
            double medicineYear = getResult(startDayOfYear, endDayOfYear, medicineList) / 1000;
            params.put(MonthlyReportFactorEnum.WNDLJNDSYLD.name(), DoubleUtils.fixStringNumber(medicineYear, 2));
            if (waterYear != 0.0) {
                params.put(MonthlyReportFactorEnum.WNDLJNDDH.name(), DoubleUtils.fixStringNumber(medicineYear / waterYear, 2));
            }
        }

        // 获取干污泥量
        List<ReportDataValueDTO> wn = reportDataValueDTOS.stream().filter(t -> t.getIndexCode()
                .equals("group_sludge_fk_dry_sludge_content")).toList();
        // 计算月干污泥量
        double wnMonth = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, wn);
        // 计算年干污泥量
        double wnYear = getResult(startDayOfYear, endDayOfYear, wn);

        // 计算药剂耗用量及单耗
        List<ReportDataValueDTO> ylzList = reportDataValueDTOS.stream().filter(t -> t.getIndexCode()
                .equals(MonthlyReportFactorEnum.YLZYDSYLD.getCode()))
                .toList();
        // The first YLZ series is selected by an exact index code, not by the medicine list, and
        // is divided by 1000 like the categories. Its per-unit figures use the scaled water.
        double ylzMedicineMonth = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, ylzList) / 1000.0d;
        params.put(MonthlyReportFactorEnum.YLZYDSYLD.name(), DoubleUtils.fixStringNumber(ylzMedicineMonth, 2));
        if (waterMonth != 0.0) {

            params.put(MonthlyReportFactorEnum.YLZYDDH.name(), DoubleUtils.fixStringNumber(ylzMedicineMonth / waterMonth, 2));
        }
        double ylzMedicineYear = getResult(startDayOfYear, endDayOfYear, ylzList) / 1000.0d;
        params.put(MonthlyReportFactorEnum.YLZNDSYLD.name(), DoubleUtils.fixStringNumber(ylzMedicineYear, 2));
        if (waterYear != 0.0) {
            params.put(MonthlyReportFactorEnum.YLZNDDH.name(), DoubleUtils.fixStringNumber(ylzMedicineYear / waterYear, 2));
        }

        // 计算污泥药剂耗用量，单耗按干污泥量计算
        List<ReportDataValueDTO> ylzList1 = reportDataValueDTOS.stream().filter(t -> t.getIndexCode()
                        .equals(MonthlyReportFactorEnum.YLZYDSYLD1.getCode()))
                .toList();
        // Unlike the other categories, this sum is kept in raw units. The per-unit figure divides
        // the raw sum by dry sludge, and only the stored consumption value is divided by 1000.
        double ylzMedicineMonth1 = getResult(statisticsStartLocalDateTime, statisticsEndLocalDateTime, ylzList1);
        // For example, a raw sum of 2000 with dry sludge of 50 gives 2.0 here and 40.0 as the
        // per-unit figure.
        params.put(MonthlyReportFactorEnum.YLZYDSYLD1.name(), DoubleUtils.fixStringNumber(ylzMedicineMonth1 / 1000.0d, 2));
        // The per-unit figure is skipped when no dry sludge was filled in for the period.
        if (wnMonth != 0.0) {
            params.put(MonthlyReportFactorEnum.YLZYDDH1.name(), DoubleUtils.fixStringNumber(ylzMedicineMonth1 / wnMonth, 2));
        }
        double ylzMedicineYear1 = getResult(startDayOfYear, endDayOfYear, ylzList1);
        params.put(MonthlyReportFactorEnum.YLZNDSYLD1.name(), DoubleUtils.fixStringNumber(ylzMedicineYear1 / 1000.0d, 2));
        if (wnYear != 0.0) {
            params.put(MonthlyReportFactorEnum.YLZNDDH1.name(), DoubleUtils.fixStringNumber(ylzMedicineYear1 / wnYear, 2));
        }
        // Callers merge this map before the stock map, so stock figures win on shared keys.
        return params;
    }

    /**
     * Collects the maintenance figures for the given plants. The first is the repair cost in the
     * period, converted to units of 10000 and rounded up, so 12345 becomes 2. The second is the
     * cost of completed repairs from the start of the year until now. The third is the year's
     * repair budget.
     */
    Map<String, String> getWbMap(LocalDateTime startDayOfYear, String tenantId,
                                 LocalDateTime statisticsStartLocalDateTime,
                                 LocalDateTime statisticsEndLocalDateTime,
                                 String rootFacilityIds, int year) {
        // 设备维保信息
        Map<String, String> params = new HashMap<>();
        // One query object serves both maintenance lookups. Fields set for the first query stay
        // set for the second unless they are overwritten.
        DeviceMaintenanceQueryDTO deviceMaintenanceQueryDTO = new DeviceMaintenanceQueryDTO();
        // Only maintenance of the WX config type is queried, here and in the budget lookup.
        deviceMaintenanceQueryDTO.setType(DeviceMaintenanceConfigTypeEnum.WX.getKey());
        deviceMaintenanceQueryDTO.setTenantId(tenantId);
        // Facilities are passed as a comma-joined id list of the plants.
        deviceMaintenanceQueryDTO.setRootFacilityIds(rootFacilityIds);
        // Times are sent as text with seconds, so the period bounds keep their time of day.
        deviceMaintenanceQueryDTO.setReportStartTime(DateUtil.format(statisticsStartLocalDateTime, "yyyy-MM-dd HH:mm:ss"));
        deviceMaintenanceQueryDTO.setReportEndTime(DateUtil.format(statisticsEndLocalDateTime, "yyyy-MM-dd HH:mm:ss"));
        List<DeviceMaintenanceDTO> deviceMaintenanceDTOS = deviceLifeCircleService.simpleMaintenanceList(deviceMaintenanceQueryDTO);
        // Null costs are skipped, and no records sum to BigDecimal.ZERO. The sum takes the largest
        // scale among the costs, and the division below keeps that scale, so 12345.00 becomes
        // 1.24.
        BigDecimal totalCost = deviceMaintenanceDTOS.stream().map(DeviceMaintenanceDTO::getTotalCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
        // With no scale given, BigDecimal.divide keeps the dividend's scale, and CEILING rounds
        // any remainder up.
        params.put(MonthlyReportFactorEnum.WXFBHSDXWXFWY.name(), totalCost.divide(new BigDecimal(10000), RoundingMode.CEILING).toString());
        // 计算年发生费用
        deviceMaintenanceQueryDTO.setReportStartTime(DateUtil.format(startDayOfYear, "yyyy-MM-dd HH:mm:ss"));
        // The end time is the current time, not the end of the report month. A report regenerated
        // later therefore picks up repairs completed after that month.
        deviceMaintenanceQueryDTO.setReportEndTime(DateUtil.format(LocalDateTime.now(), "yyyy-MM-dd HH:mm:ss"));
        // The status filter is set only after the period query has run. It applies to the yearly
        // query and not to the monthly one.
        deviceMaintenanceQueryDTO.setStatus(DeviceMaintenanceStatusEnum.COMPLETED.getKey());
        List<DeviceMaintenanceDTO> deviceMaintenanceDTOS2 = deviceLifeCircleService.simpleMaintenanceList(deviceMaintenanceQueryDTO);
        BigDecimal totalCostYear = deviceMaintenanceDTOS2.stream().map(DeviceMaintenanceDTO::getTotalCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
        // Unlike the period figure, the yearly figure is written as the raw sum, not divided by
        // 10000.
        params.put(MonthlyReportFactorEnum.WXFBHSDXNDYWC.name(), totalCostYear.toString());
        // 维修预算
        DeviceMaintenanceBudgeQueryDTO deviceMaintenanceBudgeQueryDTO = new DeviceMaintenanceBudgeQueryDTO();
        deviceMaintenanceBudgeQueryDTO.setTenantId(tenantId);
        deviceMaintenanceBudgeQueryDTO.setRootFacilityIds(rootFacilityIds);
        // The budget is read for the report's year, which comes from the statistics start.
        deviceMaintenanceBudgeQueryDTO.setYear(year);
        deviceMaintenanceBudgeQueryDTO.setType(DeviceMaintenanceConfigTypeEnum.WX.getKey());
        List<DeviceMaintenanceBudgetDTO> deviceMaintenanceBudgetDTOS = deviceLifeCircleService.simpleList(deviceMaintenanceBudgeQueryDTO);
        // Null estimates are skipped, and the sum is written as is.
        BigDecimal reduce = deviceMaintenanceBudgetDTOS.stream().map(DeviceMaintenanceBudgetDTO::getEstimateCost).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
        params.put(MonthlyReportFactorEnum.WXFBHSDXQNWXFJH.name(), reduce.toString());
        return params;
    }

    /**
     * Returns the report filed for a fill-in record, with its JSON figures merged in, or null when
     * none exists.
     */
    @Override
    public ReportMonthlyDTO getReportDetail(String id) {
        // Looks up the report by its fill-in record id, not by its own id. selectOne throws if
        // more than one row matches.
        LambdaQueryWrapper<ReportMonthly> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ReportMonthly::getReportFillInRecordId, id);
        ReportMonthly report = baseMapper.selectOne(queryWrapper);
        if (report == null) {
            log.info("不存在的报表, id: {}", id);
            return null;
        }
        // The stored JSON is parsed into the param DTO, the same shape that create writes.
        ReportMonthlyParamDTO reportMonthlyParamDTO = JSONObject.parseObject(report.getJsonText(), ReportMonthlyParamDTO.class);
        ReportMonthlyDTO reportDTO = BeanUtil.copyProperties(report, ReportMonthlyDTO.class);
        // The parsed params and plant list are copied after the entity's columns and fill the
        // DTO's matching properties.
        BeanUtil.copyProperties(reportMonthlyParamDTO, reportDTO);
        return reportDTO;
    }

    /**
     * Saves edited figures for a report and forwards the submission to the remote service. Missing
     * inputs fail through hutool Assert with IllegalArgumentException. The transaction rolls back
     * on any Exception, so a failed remote result undoes the JSON update.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean fillInCustomizedReport(CustomizedReportDTO customizedReportDTO) {
        Assert.notNull(customizedReportDTO.getFlowOperateSubTypeKey(), "提交类型不为空");
        Assert.notNull(customizedReportDTO.getReportMonthlyParamDTO(), "定制月报表数据列表不为空");
        Assert.notNull(customizedReportDTO.getReportId(), "城发报表id不为空");
        ReportMonthly byId = this.getById(customizedReportDTO.getReportId());
        // The "{}" in the message is filled with the report id by hutool's template formatting.
        Assert.notNull(byId, "城发报表id不存在：{}", customizedReportDTO.getReportId());

        // Only the id, jsonText and, when the operation is FILL_IN, status 2 are set. The other
        // columns stay null, so updateById leaves them unchanged.
        ReportMonthly reportMonthly = new ReportMonthly();
        if (customizedReportDTO.getFlowOperateSubTypeKey().equals(ReportFlowOperateSubTypeEnum.FILL_IN.getKey())) {
            reportMonthly.setStatus(2);
        }
        ReportMonthlyParamDTO reportMonthlyParamDTO = customizedReportDTO.getReportMonthlyParamDTO();
        reportMonthly.setId(byId.getId());
        // The submitted param DTO replaces the stored JSON as a whole, so a figure absent from it
        // is no longer in the report.
        reportMonthly.setJsonText(JSONObject.toJSONString(reportMonthlyParamDTO));
        this.updateById(reportMonthly);
        // Every submission gets a new random id before the operation is forwarded to the remote
        // service.
        customizedReportDTO.setId(UUID.randomUUID().toString());
        // The remote submission is tied to the report's fill-in record id, not to the report's own
        // id.
        customizedReportDTO.setReportFillInRecordId(byId.getReportFillInRecordId());
        customizedReportDTO.setOperateTime(new Date());
        // The operator recorded for the submission is the DTO's user id.
        customizedReportDTO.setOperatorUserId(customizedReportDTO.getUserId());
        RestResultDto<Object> objectRestResultDto = iZhswCqaqscService.fillInCustomizedReport(customizedReportDTO, customizedReportDTO.getTenantId());
        log.error(objectRestResultDto.getMsg());
        // Any result other than success throws here and rolls back the update above.
        Assert.isTrue(Objects.equals(objectRestResultDto.getResult(), RestResultDto.RESULT_SUCCESS), "报表提交失败：{}", objectRestResultDto.getMsg());
        return true;
    }

    /**
     * Fills the company fields from the first matching company and uses the same department and
     * sewage plant search as create. When no company matches, an empty DTO is returned instead of
     * null.
     */
    @Override
    public SewagePlantsByWaterCompanyDTO getSewagePlantsByWaterCompany(String tenantId, String waterCompanyId) {
        /**
         * 通过水司获取水厂
         */
        SewagePlantsByWaterCompanyDTO sewagePlantsByWaterCompanyDTO = new SewagePlantsByWaterCompanyDTO();
        WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
        waterCompanySearchDTO.setTypeId("0");
        waterCompanySearchDTO.setId(waterCompanyId);
        List<WaterCompanyVO> waterCompanyVOS = iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
        if (waterCompanyVOS == null || waterCompanyVOS.isEmpty()) {
            log.error("查询租户:{},水司id:{}无水司数据", tenantId, waterCompanyId);
            return sewagePlantsByWaterCompanyDTO;
        }
        WaterCompanyVO first = waterCompanyVOS.get(0);
        sewagePlantsByWaterCompanyDTO.setWaterCompanyId(first.getId());
        sewagePlantsByWaterCompanyDTO.setWaterCompanyName(first.getName());
        sewagePlantsByWaterCompanyDTO.setBusinessTypeCode(first.getBusinessTypeCode());
        sewagePlantsByWaterCompanyDTO.setBusinessTypeName(first.getBusinessTypeName());
        // Plants are listed only for business type "1". Any other type returns just the company
        // fields.
        if (first.getBusinessTypeCode() == null) {
            return sewagePlantsByWaterCompanyDTO;
        }
        if (first.getBusinessTypeCode().equals("1")) {
            Set<String> deptIdsByParent = umsManagerService.getDeptIdsByParent(tenantId, first.getDeptId());
            FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
            facilitySearchDTO.setManageUnitIds(String.join(",", deptIdsByParent));
            facilitySearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
            Collection<FacilityDTO> list = iJcssService.getList(tenantId, facilitySearchDTO);
            // The plants are copied into a new list for the DTO.
            sewagePlantsByWaterCompanyDTO.setWaterPlants(Lists.newArrayList(list));

        }
        return sewagePlantsByWaterCompanyDTO;
    }

    /**
     * Maps index code to index config for one fill-in record. Configs with a blank index code are
     * skipped. On a duplicate code the first config wins, so a later config with the same code is
     * ignored.
     */
    private Map<String, ReportIndexConfigDto> getFiledJson(ReportFillInRecordDto first) {
        // The record's index config array is converted to DTOs with fastjson's toJavaList.
        List<ReportIndexConfigDto> javaList = first.getReportIndexConfigJson().toJavaList(ReportIndexConfigDto.class);
        // getReportList looks up filled-value keys in this map, so those keys must equal index
        // codes exactly.
        return javaList.stream().filter(t -> StrUtil.isNotBlank(t.getIndexCode())).collect(Collectors.toMap(ReportIndexConfigDto::getIndexCode, Function.identity(), (a, b) -> a));
    }

    /**
     * Sums the values whose data time falls in [start, end], both ends inclusive. Entries with
     * null data or null time are dropped, and the placeholder strings "-" and "--" count as
     * nothing. Any other non-numeric text makes Double.parseDouble throw NumberFormatException,
     * which aborts the whole generation. For example, the values "12.5", "-" and "7" with times
     * inside the range give 19.5.
     */
    private Double getResult(LocalDateTime start, LocalDateTime end, List<ReportDataValueDTO> reportDataValueDTOList) {
        // Data is turned into text with String.valueOf, so numeric and text values are both parsed
        // from their text form.
        List<String> valueList = reportDataValueDTOList.stream()
                .filter(t -> Objects.nonNull(t.getData()) && Objects.nonNull(t.getDataTime())
                        && !t.getDataTime().isAfter(end) && !t.getDataTime().isBefore(start))
                .map(t -> String.valueOf(t.getData()))
                .toList();
        // An empty list, or one holding only placeholders, sums to 0.0.
        double result = valueList.stream().filter(t -> !SPECIAL_SYMBOL.contains(t)).mapToDouble(Double::parseDouble).sum();
        return result;
    }

}
