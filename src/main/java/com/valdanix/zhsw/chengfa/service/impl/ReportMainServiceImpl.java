/*
 * Builds weekly and biweekly sewage-plant reports for water companies, and serves customized
 * report indices. reportGenerate reads a remote fill-in record, turns its module key into a report
 * type and, on reset, deletes earlier reports. It then calls create, which saves one Report for
 * each company and gathers ReportData rows; createDayReport fills those rows from a year of
 * completed daily fill-in records, and all rows are saved in one batch at the end.
 * fillInCustomizedReport updates a report's status and data, then submits the report remotely.
 * reportCustomizationIndexGenerate resolves index configs by code and, through
 * reportCustomizationIndexCalculate, reads device history, lab daily reports and pool capacity.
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
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordQueryDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportIndexConfigDto;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.sdk.api.enums.zhswcqaqsc.FillInSubjectEnum;
import com.valdanix.cloud.sdk.api.enums.zhswcqaqsc.ReportFlowOperateSubTypeEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IZhswCqaqscService;
import com.valdanix.cloud.sdk.api.service.IZhswJcssV2Service;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.chengfa.mapper.AnnualKeyTasksMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.LaboratoryDailyReportMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.LaboratoryDailyReportValueMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.ReportCustomizationIndexMapper;
import com.valdanix.cloud.zhsw.chengfa.mapper.ReportMapper;
import com.valdanix.zhsw.chengfa.domain.LaboratoryDailyReport;
import com.valdanix.zhsw.chengfa.domain.LaboratoryDailyReportValue;
import com.valdanix.zhsw.chengfa.domain.Report;
import com.valdanix.zhsw.chengfa.domain.ReportConfig;
import com.valdanix.zhsw.chengfa.domain.ReportCustomizationIndex;
import com.valdanix.zhsw.chengfa.domain.ReportData;
import com.valdanix.zhsw.chengfa.dto.query.AnnualKeyTasksQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.AnnualProductionPlanQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.CustomizedReportDTO;
import com.valdanix.zhsw.chengfa.dto.query.ReportCustomizationIndexQueryDto;
import com.valdanix.zhsw.chengfa.dto.query.ReportGenerateDTO;
import com.valdanix.zhsw.chengfa.dto.query.StructureManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.SdsDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualKeyTasksDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualProductionPlanDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.FillInValueDto;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDataValueDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.StructureManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.StructureManagementExtendDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardExtendDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.AnnualKeyTaskDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.BiWeeklyBasicDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.BiochemicalDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.BranchFactoryDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.InQualityDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.KeyTaskDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.OutQualityDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ProductionIndicatorSludgeDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportCustomizationIndexDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportCustomizationIndexJsonDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportIndexMonitorDataDetailDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.SingleConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.TotalConsumptionDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.WaterVolumeDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.WeeklyBasicDTO;
import com.valdanix.zhsw.chengfa.enums.basic.WaterPlantStandardTypeEnum;
import com.valdanix.zhsw.chengfa.enums.report.ReportCustomizationTypeEnum;
import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportEnum;
import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportFactorEnum;
import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.api.AnnualProductionPlanService;
import com.valdanix.zhsw.chengfa.service.api.ISdsService;
import com.valdanix.zhsw.chengfa.service.api.ReportConfigService;
import com.valdanix.zhsw.chengfa.service.api.ReportDataService;
import com.valdanix.zhsw.chengfa.service.api.ReportMainService;
import com.valdanix.zhsw.chengfa.service.api.StructureManagementService;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardService;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;
import com.valdanix.zhsw.device.life.circle.util.IntervalUtils;
import com.valdanix.zhsw.chengfa.util.WeekDateUtils;

import javax.annotation.Resource;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service for the Report entity. It inherits the MyBatis-Plus base operations (list, save,
 * updateById, removeByIds) from ServiceImpl. The injected services and mappers below are every
 * outside source it reads or writes, and it keeps no state between calls apart from the fixed
 * fields.
 */
@Slf4j
@Service
public class ReportMainServiceImpl extends ServiceImpl<ReportMapper, Report> implements ReportMainService {
    /**
     * Lists the water companies for which create makes reports, one Report per company returned.
     */
    @Resource
    private IZhswJcssV2Service iZhswJcssV2Service;
    /**
     * Reads a company's annual key tasks for a year, for the weekly key-task and biweekly
     * annual-task sections.
     */
    @Resource
    private AnnualKeyTasksMapper annualKeyTasksMapper;
    /**
     * Supplies the yearly production plan per company: processing capacity, energy targets and
     * medicine plans used for plan and progress values.
     */
    @Resource
    private AnnualProductionPlanService annualProductionPlanService;
    /**
     * Looks up one facility by id for customized indices, and lists a company's sewage plants for
     * report generation.
     */
    @Resource
    private IJcssService iJcssService;
    /**
     * Gives the set of department ids under a company's department, used to find the plants it
     * manages.
     */
    @Resource
    private UmsManagerService umsManagerService;
    /**
     * Holds the tenant's report section configs. Every section written by create and
     * createDayReport is gated on its group name being present here.
     */
    @Resource
    private ReportConfigService reportConfigService;
    /**
     * Writes submitted section data in fillInCustomizedReport and batch-saves all generated rows
     * at the end of create.
     */
    @Resource
    private ReportDataService reportDataService;
    /**
     * Remote fill-in record service: lookup by id, customized report submission, and the list of
     * completed daily records that feeds the indicators.
     */
    @Resource
    private IZhswCqaqscService iZhswCqaqscService;
    /**
     * Plant water-quality standards whose symbols give design values, exceed flags and compliance
     * counts.
     */
    @Resource
    private WaterPlantStandardService waterPlantStandardService;
    /**
     * Tenant-level customized index configs, read in orderIndex order.
     */
    @Resource
    private ReportCustomizationIndexMapper reportCustomizationIndexMapper;
    /**
     * Returns device history values by device key and OPC code for SDS-type indices.
     */
    @Resource
    private ISdsService iSdsService;
    /**
     * Gives the plant structures whose pool capacities become values for indices whose code equals
     * a structure code.
     */
    @Resource
    private StructureManagementService structureManagementService;
    /**
     * Lab daily report headers, read by tenant, plant and date when the plant type is "1".
     */
    @Resource
    private LaboratoryDailyReportMapper laboratoryDailyReportMapper;
    /**
     * Lab daily report values, read for the one report id found through the header mapper.
     */
    @Resource
    private LaboratoryDailyReportValueMapper laboratoryDailyReportValueMapper;

    /**
     * Pool prefixes compared with the part of a biochemical index code before its first "_fk_".
     * Pools 1 to 5 fill the five pool columns of a biochemical row, and codes with any other
     * prefix are ignored.
     */
    private final String group_pool1 = "group_pool1";
    private final String group_pool2 = "group_pool2";
    private final String group_pool3 = "group_pool3";
    private final String group_pool4 = "group_pool4";
    private final String group_pool5 = "group_pool5";
    private final String group_inWaterLab = "group_inWaterLab";
    private final String group_outWater = "group_outWater";
    /**
     * Consumption factors in this set report their unit consumption as "kg/tDS" rather than
     * "mg/L".
     */
    private final Set<String> singleUnitSet = Set.of(
            WeeklyReportFactorEnum.GROUP_WNYLZ_FK_WN_ANIONIC_PAM.getName(),
            WeeklyReportFactorEnum.GROUP_YLZ_FK_CATIONIC_PAM.getName(),
            WeeklyReportFactorEnum.GROUP_WNLST_FK_WN_POLYFERRIC_SULFATE.getName(),
            WeeklyReportFactorEnum.GROUP_WNTL_FK_SLUDGE_CONDITIONER.getName(),
            WeeklyReportFactorEnum.GROUP_LHT_FK_PFC.getName()
    );
    /**
     * LocalDateTime.MIN is used as the map key for the standard matched by the weekly average
     * water temperature. No real data time can be this early, so it never collides with the
     * per-record entries keyed by their own data time.
     */
    private final LocalDateTime wdStandardTotalKey = LocalDateTime.MIN;

    /**
     * Deletes reports by primary key through the inherited removeByIds. Only Report rows are
     * passed to it; ReportData rows that reference them are not handled in this method.
     */
    @Override
    public void deleteById(Collection<String> ids) {
        removeByIds(ids);
    }


    /**
     * Runs in one transaction, so deleting the old reports on reset and creating the new ones
     * commit or roll back together.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean reportGenerate(ReportGenerateDTO generateDTO) {
        // The record is fetched from the remote service by id and tenant. A null reply means the
        // id is unknown, so the method returns false before anything is read or written locally.
        ReportFillInRecordQueryDto reportFillInRecordQueryDto = new ReportFillInRecordQueryDto();
        reportFillInRecordQueryDto.setId(generateDTO.getId());
        reportFillInRecordQueryDto.setTenantId(generateDTO.getTenantId());
        ReportFillInRecordDto reportById = iZhswCqaqscService.getReportById(reportFillInRecordQueryDto, generateDTO.getTenantId());
        if (reportById == null) {
            log.error("不存在的报表id：{}", generateDTO.getId());
            return Boolean.FALSE;
        }
        // The report type comes from the record's module key: "zb" gives WEEKLY and "szb" gives
        // BIWEEKLY. Any other key leaves type null, and the error log then prints the module
        // value, not the key that was tested.
        String type = null;
        if (Objects.equals(reportById.getModuleTypeKey(), "zb")) {
            type = WeeklyReportEnum.WEEKLY.name();
        } else if (Objects.equals(reportById.getModuleTypeKey(), "szb")) {
            type = WeeklyReportEnum.BIWEEKLY.name();
        }
        if (type == null) {
            log.error("不支持的报表类型：{}", reportById.getModuleTypeValue());
            return Boolean.FALSE;
        }
        LambdaQueryWrapper<Report> reportLambdaQueryWrapper = new LambdaQueryWrapper<>();
        reportLambdaQueryWrapper.eq(Report::getTenantId, reportById.getTenantId());
        reportLambdaQueryWrapper.eq(Report::getReportFillInRecordId, reportById.getId());
        // Every report already linked to this record for the tenant. The same wrapper is reused
        // for the delete below, so the check and the delete act on exactly the same rows.
        List<Report> list = list(reportLambdaQueryWrapper);
        // Without reset, a record that already has reports is refused. With reset, its reports are
        // deleted before they are created again.
        if (!generateDTO.getReset()) {
            if (CollUtil.isNotEmpty(list)) {
                log.error("该报表id：{} 已生成数据:{}", generateDTO.getId(), JSONObject.toJSONString(list));
                return Boolean.FALSE;
            }
        } else {
            if (CollUtil.isNotEmpty(list)) {
                // This deletes only the Report rows that match the record. ReportData rows that
                // point to them are not touched here.
                baseMapper.delete(reportLambdaQueryWrapper);
            }
        }
        // create joins this transaction, so an exception there also undoes the delete above. A
        // false return is not an exception, so the transaction still commits in that case.
        return create(type, reportById);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean fillInCustomizedReport(CustomizedReportDTO customizedReportDTO) {
        // Hutool's Assert throws IllegalArgumentException on a failed check. With rollbackFor set
        // to Exception, any failed check undoes the status and data updates made before it in this
        // call.
        Assert.notNull(customizedReportDTO.getFlowOperateSubTypeKey(), "提交类型不为空");
        Assert.notNull(customizedReportDTO.getReportId(), "城发报表id不为空");
        Report byId = getById(customizedReportDTO.getReportId());
        Assert.notNull(byId, "城发报表id不存在：{}", customizedReportDTO.getReportId());
        // Only the FILL_IN submission type sets the report's status to 2. Other submission types
        // leave the status as it is, but still write the data rows below.
        if (customizedReportDTO.getFlowOperateSubTypeKey().equals(ReportFlowOperateSubTypeEnum.FILL_IN.getKey())) {
            byId.setStatus(2);
            updateById(byId);
        }
        // Section data is written for every submission type, and before the remote call. The
        // success check after the remote call is therefore what decides whether these writes
        // survive.
        reportDataService.updateReportData(customizedReportDTO.getReportDataResDTOList());
        // Each submission is sent with a fresh random id and the time of the call.
        customizedReportDTO.setId(UUID.randomUUID().toString());
        customizedReportDTO.setReportFillInRecordId(byId.getReportFillInRecordId());
        customizedReportDTO.setOperateTime(new Date());
        customizedReportDTO.setOperatorUserId(customizedReportDTO.getUserId());
        // The record id sent comes from the stored report, not from the request, so the submission
        // always points at the record the report was generated from.
        RestResultDto<Object> objectRestResultDto = iZhswCqaqscService.fillInCustomizedReport(customizedReportDTO, customizedReportDTO.getTenantId());
        // The remote reply is logged; a failed reply is refused, so the local updates above roll back.
        log.error(objectRestResultDto.getMsg());
        Assert.isTrue(Objects.equals(objectRestResultDto.getResult(), RestResultDto.RESULT_SUCCESS), "报表提交失败：{}", objectRestResultDto.getMsg());
        return true;
    }

    /**
     * Returns a map keyed by index code. With reqType 1, or when no codes are requested, the
     * values are the ReportCustomizationIndexDTO configs themselves. Otherwise the configs are
     * dropped and the values are ReportIndexMonitorDataDetailDTO results for the requested codes
     * that yielded data. An empty map comes back when the tenant has no indices, the plant is
     * missing, or the plant has no typeId.
     */
    @Override
    public Map<String, Object> reportCustomizationIndexGenerate(ReportCustomizationIndexQueryDto reportCustomizationIndexQueryDTO) {
        LambdaQueryWrapper<ReportCustomizationIndex> reportCustomizationIndexLambdaQueryWrapper = new LambdaQueryWrapper<>();
        reportCustomizationIndexLambdaQueryWrapper.eq(ReportCustomizationIndex::getTenantId, reportCustomizationIndexQueryDTO.getTenantId());
        reportCustomizationIndexLambdaQueryWrapper.orderByAsc(ReportCustomizationIndex::getOrderIndex);
        // The tenant's index configs in ascending orderIndex. This order decides which config
        // survives when two share a code in the map built below.
        List<ReportCustomizationIndex> reportCustomizationIndices = reportCustomizationIndexMapper.selectList(reportCustomizationIndexLambdaQueryWrapper);
        if (CollUtil.isEmpty(reportCustomizationIndices)) {
            return Collections.emptyMap();
        }
        Map<String, Object> res = new HashMap<>();
        for (ReportCustomizationIndex reportCustomizationIndex : reportCustomizationIndices) {
            ReportCustomizationIndexDTO reportCustomizationIndexDTO = BeanUtil.copyProperties(reportCustomizationIndex, ReportCustomizationIndexDTO.class);
            // The JSON text, when present, is parsed into the detail object holding device id, OPC
            // code, coordinate code and field code. An index without JSON keeps a null detail.
            if (Objects.nonNull(reportCustomizationIndexDTO.getJsonText())) {
                ReportCustomizationIndexJsonDTO reportCustomizationIndexJsonDTO = JSONObject.parseObject(reportCustomizationIndexDTO.getJsonText(), ReportCustomizationIndexJsonDTO.class);
                reportCustomizationIndexDTO.setReportCustomizationIndexJsonDTO(reportCustomizationIndexJsonDTO);
            }
            // If two indices share a code, the later one in orderIndex order replaces the earlier
            // one.
            res.put(reportCustomizationIndex.getCode(), reportCustomizationIndexDTO);
        }
        // reqType 1 asks for the configs only, with no plant lookup. The comparison unboxes
        // reqType, so the field must be set on the request.
        if (reportCustomizationIndexQueryDTO.getReqType() == 1) {
            return res;
        }
        if (CollUtil.isEmpty(res) || CollUtil.isEmpty(reportCustomizationIndexQueryDTO.getIndexCodeSet())) {
            return res;
        }
        //查询基础设施
        FacilityDTO facilityDTO = iJcssService.get(reportCustomizationIndexQueryDTO.getTenantId(), reportCustomizationIndexQueryDTO.getJcssId());
        if (facilityDTO == null) {
            log.error("水厂Id不存在对应基础设施，id：{}", reportCustomizationIndexQueryDTO.getJcssId());
            return Collections.emptyMap();
        }
        Map<String, Object> dataJson = facilityDTO.getDataJson();
        // The plant type comes from "typeId" in the facility JSON. The calculation step uses it to
        // pick the lab branch: "1" reads lab data and "3" reads none.
        Object typeId = dataJson.get("typeId");
        if (typeId == null) {
            log.error("水厂未配置水厂类型，id：{}", reportCustomizationIndexQueryDTO.getJcssId());
            return Collections.emptyMap();
        }
        // Plant type and plant code are written onto the query DTO, and that DTO is how
        // reportCustomizationIndexCalculate receives them.
        reportCustomizationIndexQueryDTO.setPlantTypeKey(typeId.toString());
        reportCustomizationIndexQueryDTO.setJcssCode(facilityDTO.getCode());
        List<ReportCustomizationIndexDTO> customizationIndexDTOList = new ArrayList<>();
        // Only requested codes that exist in the tenant's configs are considered. Unknown codes
        // are skipped without a log entry.
        for (String customizationIndexCode : reportCustomizationIndexQueryDTO.getIndexCodeSet()) {
            if (res.containsKey(customizationIndexCode)) {
                ReportCustomizationIndexDTO reportCustomizationIndexDTO = (ReportCustomizationIndexDTO) res.get(customizationIndexCode);
                ReportCustomizationIndexJsonDTO reportCustomizationIndexJsonDTO = reportCustomizationIndexDTO.getReportCustomizationIndexJsonDTO();
                // An index with no type, or with a type the enum does not recognise, contributes
                // nothing to the calculation list.
                if (reportCustomizationIndexDTO.getType() == null) {
                    continue;
                }
                ReportCustomizationTypeEnum byKey = ReportCustomizationTypeEnum.findByKey(reportCustomizationIndexDTO.getType());
                if (byKey == null) {
                    continue;
                }
                // SDS falls through into the LAB check. After the switch, every SDS, LAB or POOL
                // index is added once more. The same DTO can therefore appear several times in the
                // list, but the result map is keyed by code, so each code still gets one value.
                switch (byKey) {
                    case SDS:
                        if (reportCustomizationIndexJsonDTO != null && reportCustomizationIndexJsonDTO.getDeviceId() != null && reportCustomizationIndexJsonDTO.getOpcCode() != null) {
                            customizationIndexDTOList.add(reportCustomizationIndexDTO);
                        }
                        // 无 break，继续按 LAB 条件处理
                    case LAB:
                        if (reportCustomizationIndexJsonDTO != null && reportCustomizationIndexJsonDTO.getCoordinateCode() != null && reportCustomizationIndexJsonDTO.getFiledCode() != null) {
                            customizationIndexDTOList.add(reportCustomizationIndexDTO);
                        }
                        break;
                    case POOL:
                        break;
                    default:
                        // Unknown types skip the add at the end of the loop.
                        continue;
                }
                // POOL indices are added only here, so each appears once. An SDS index that has
                // both device and coordinate codes is added three times: once in the SDS case,
                // once in the LAB case, and once here.
                customizationIndexDTOList.add(reportCustomizationIndexDTO);
            }
        }
        // The plant-enriched query and the gathered indices go to the calculation step, whose map
        // becomes the method result.
        return reportCustomizationIndexCalculate(reportCustomizationIndexQueryDTO, customizationIndexDTOList);
    }

    /**
     * Groups the indices by type and fills a map from index code to its latest value. SDS indices
     * read device history, LAB indices read the lab daily report, and every type then reads pool
     * capacity from the structure list.
     */
    private Map<String, Object> reportCustomizationIndexCalculate(ReportCustomizationIndexQueryDto reportCustomizationIndexQueryDTO, List<ReportCustomizationIndexDTO> customizationIndexDTOList) {
        Map<String, Object> res = new HashMap<>();
        // Indices are grouped by their type key, so each data source is queried once for all
        // indices of that type. The caller has already dropped indices with a null type.
        Map<Integer, List<ReportCustomizationIndexDTO>> collect = customizationIndexDTOList.stream().collect(Collectors.groupingBy(ReportCustomizationIndexDTO::getType));
        for (Map.Entry<Integer, List<ReportCustomizationIndexDTO>> integerListEntry : collect.entrySet()) {
            ReportCustomizationTypeEnum byKey = ReportCustomizationTypeEnum.findByKey(integerListEntry.getKey());
            if (byKey == null) {
                continue;
            }
            List<ReportCustomizationIndexDTO> value = integerListEntry.getValue();
            // Plant id, plant code and plant type are the values the caller set on the query DTO
            // before this call.
            String jcssId = reportCustomizationIndexQueryDTO.getJcssId();
            String jcssCode = reportCustomizationIndexQueryDTO.getJcssCode();
            String plantTypeKey = reportCustomizationIndexQueryDTO.getPlantTypeKey();
            switch (byKey) {
                case SDS: {
                    // All SDS indices share one history request. Each device key maps to the set
                    // of OPC codes wanted from that device, so two indices on the same device and
                    // code become one entry.
                    Map<String, Set<String>> iotIdOpcCodeMap = new HashMap<>();
                    for (ReportCustomizationIndexDTO reportCustomizationIndexDTO : value) {
                        ReportCustomizationIndexJsonDTO reportCustomizationIndexJsonDTO = reportCustomizationIndexDTO.getReportCustomizationIndexJsonDTO();
                        // The device key is the device id with the plant code appended. The same
                        // string is built again to read the results back, so the two must stay
                        // alike.
                        String iotId = reportCustomizationIndexJsonDTO.getDeviceId() + jcssCode;
                        if (iotIdOpcCodeMap.containsKey(iotId)) {
                            iotIdOpcCodeMap.get(iotId).add(reportCustomizationIndexJsonDTO.getOpcCode());
                        } else {
                            Set<String> objects = new HashSet<>();
                            objects.add(reportCustomizationIndexJsonDTO.getOpcCode());
                            iotIdOpcCodeMap.put(iotId, objects);
                        }
                    }
                    // History is requested between the statistics start and end times, and the
                    // last argument is passed as null. The reply is keyed first by device key,
                    // then by OPC code.
                    Map<String, Map<String, List<SdsDataDTO>>> factorHistoryValues = iSdsService.getFactorHistoryValues(reportCustomizationIndexQueryDTO.getTenantId(), iotIdOpcCodeMap, reportCustomizationIndexQueryDTO.getStatisticsStartTime(), reportCustomizationIndexQueryDTO.getStatisticsEndTime(), null);
                    if (CollUtil.isNotEmpty(factorHistoryValues)) {
                        for (ReportCustomizationIndexDTO reportCustomizationIndexDTO : value) {
                            ReportCustomizationIndexJsonDTO reportCustomizationIndexJsonDTO = reportCustomizationIndexDTO.getReportCustomizationIndexJsonDTO();
                            String iotId = reportCustomizationIndexJsonDTO.getDeviceId() + jcssCode;
                            // An index whose device key or OPC code is missing from the reply gets
                            // no entry here, so its code stays absent from the result unless a
                            // later step fills it.
                            if (factorHistoryValues.containsKey(iotId) && factorHistoryValues.get(iotId).containsKey(reportCustomizationIndexJsonDTO.getOpcCode())) {
                                List<SdsDataDTO> sdsDataDTOS = factorHistoryValues.get(iotId).get(reportCustomizationIndexJsonDTO.getOpcCode());
                                ReportIndexMonitorDataDetailDTO reportIndexMonitorDataDetailDTO = new ReportIndexMonitorDataDetailDTO();
                                // Only the first element of each history list is used. This treats
                                // the service's list as ordered with the newest value first.
                                reportIndexMonitorDataDetailDTO.setFactorValue(sdsDataDTOS.get(0).getValue());
                                // totalValue holds the text converted by
                                // DoubleUtils.stringToDouble, next to the raw text in factorValue.
                                // The same pair is filled for lab and pool values below.
                                reportIndexMonitorDataDetailDTO.setTotalValue(DoubleUtils.stringToDouble(reportIndexMonitorDataDetailDTO.getFactorValue()));
                                // The sample time is read as epoch milliseconds and formatted in
                                // the JVM's default time zone.
                                Date date = new Date(sdsDataDTOS.get(0).getTime());
                                reportIndexMonitorDataDetailDTO.setLastMonitorTime(DateUtil.format(date, "yyyy-MM-dd HH:mm:ss"));
                                res.put(reportCustomizationIndexDTO.getCode(), reportIndexMonitorDataDetailDTO);
                            }
                        }
                    }
                }
                // 无 break，继续执行 LAB 分支
                case LAB:
                    // Through the fall-through, an SDS group also runs this lab step on its own
                    // indices. A lab value whose key equals an SDS index's coordinate code then
                    // replaces the device value stored for that code. plantTypeKey cannot be null
                    // here, because the only caller returns early when typeId is missing.
                    if (plantTypeKey.equals("1")) {
//                        查询记录
                        LambdaQueryWrapper<LaboratoryDailyReport> laboratoryDailyReportLambdaQueryWrapper = new LambdaQueryWrapper<>();
                        laboratoryDailyReportLambdaQueryWrapper.eq(LaboratoryDailyReport::getTenantId, reportCustomizationIndexQueryDTO.getTenantId());
                        laboratoryDailyReportLambdaQueryWrapper.eq(LaboratoryDailyReport::getWaterPlantId, jcssId);
                        // Lab data is matched on the calendar day of the statistics start time in
                        // the system time zone. Only the first matching daily report is read.
                        laboratoryDailyReportLambdaQueryWrapper.eq(LaboratoryDailyReport::getMonitorDate, LocalDate.ofInstant(reportCustomizationIndexQueryDTO.getStatisticsStartTime().toInstant(), ZoneId.systemDefault()));
                        List<LaboratoryDailyReport> laboratoryDailyReports = laboratoryDailyReportMapper.selectList(laboratoryDailyReportLambdaQueryWrapper);
                        if (CollUtil.isNotEmpty(laboratoryDailyReports)) {
                            String id = laboratoryDailyReports.get(0).getId();
//                            查询明细
                            LambdaQueryWrapper<LaboratoryDailyReportValue> valueLambdaQueryWrapper = new LambdaQueryWrapper<>();
                            valueLambdaQueryWrapper.eq(LaboratoryDailyReportValue::getReportId, id);
                            valueLambdaQueryWrapper.eq(LaboratoryDailyReportValue::getTenantId, reportCustomizationIndexQueryDTO.getTenantId());
                            // Values are read from that single report, restricted to the same
                            // tenant.
                            List<LaboratoryDailyReportValue> laboratoryDailyReportValues = laboratoryDailyReportValueMapper.selectList(valueLambdaQueryWrapper);
                            if (CollUtil.isNotEmpty(laboratoryDailyReportValues)) {
                                // Lab values are keyed as "category|subcategory", and the
                                // coordinate code must use that same form to match. For a
                                // duplicate key, the first value is kept.
                                Map<String, String> collect1 = laboratoryDailyReportValues.stream()
                                        .collect(Collectors.toMap(t -> t.getCategory() + "|" + t.getSubcategory(), LaboratoryDailyReportValue::getReportValue, (a, b) -> a));
                                for (ReportCustomizationIndexDTO reportCustomizationIndexDTO : value) {
                                    if (collect1.containsKey(reportCustomizationIndexDTO.getReportCustomizationIndexJsonDTO().getCoordinateCode())) {
                                        ReportIndexMonitorDataDetailDTO reportIndexMonitorDataDetailDTO = new ReportIndexMonitorDataDetailDTO();
                                        reportIndexMonitorDataDetailDTO.setFactorValue(collect1.get(reportCustomizationIndexDTO.getReportCustomizationIndexJsonDTO().getCoordinateCode()));
                                        reportIndexMonitorDataDetailDTO.setTotalValue(DoubleUtils.stringToDouble(reportIndexMonitorDataDetailDTO.getFactorValue()));
                                        res.put(reportCustomizationIndexDTO.getCode(), reportIndexMonitorDataDetailDTO);
                                    }
                                }
                            }
                        }
                    } else if (plantTypeKey.equals("3")) {
//                        提泥
                    }
                    break;
                // POOL indices read nothing in the switch and go straight to the pool-capacity
                // step below.
                case POOL:
                    break;
                default:
                    // An enum type that the switch does not list skips the pool-capacity step as
                    // well.
                    continue;
            }
            // This runs for every type group that reaches here, SDS and LAB included. A
            // pool-capacity value whose structure code equals the index code overwrites any value
            // already stored for that code.
            StructureManagementQueryDTO structureManagementQueryDTO = new StructureManagementQueryDTO();
            structureManagementQueryDTO.setTenantId(reportCustomizationIndexQueryDTO.getTenantId());
            structureManagementQueryDTO.setWaterWorkId(jcssId);
            // The structure list is fetched again for each type group that reaches this point,
            // with null as the second argument.
            List<StructureManagementDTO> list = structureManagementService.list(structureManagementQueryDTO, null);
            if (CollUtil.isNotEmpty(list)) {
                // Only the first structure record returned for the plant is used.
                List<StructureManagementExtendDTO> extendList = list.get(0).getExtendList();
                if (CollUtil.isNotEmpty(extendList)) {
                    // Pool capacity is keyed by structure code. When two structure entries share a
                    // code, the first one's capacity is kept.
                    Map<String, String> collect1 = extendList.stream().collect(Collectors.toMap(StructureManagementExtendDTO::getCode, StructureManagementExtendDTO::getPoolCapacity, (a, b) -> a));
                    for (ReportCustomizationIndexDTO reportCustomizationIndexDTO : value) {
                        if (collect1.containsKey(reportCustomizationIndexDTO.getCode())) {
                            ReportIndexMonitorDataDetailDTO reportIndexMonitorDataDetailDTO = new ReportIndexMonitorDataDetailDTO();
                            reportIndexMonitorDataDetailDTO.setFactorValue(collect1.get(reportCustomizationIndexDTO.getCode()));
                            reportIndexMonitorDataDetailDTO.setTotalValue(DoubleUtils.stringToDouble(reportIndexMonitorDataDetailDTO.getFactorValue()));
                            res.put(reportCustomizationIndexDTO.getCode(), reportIndexMonitorDataDetailDTO);
                        }
                    }
                }
            }
        }
        // Codes that found no device, lab or pool value are absent from this map, not mapped to
        // null.
        return res;
    }

    /**
     * 创建报表
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean create(String type, ReportFillInRecordDto reportFillInRecordDto) {
        // All inputs come from the fill-in record: the tenant, the company id stored as jcssId,
        // the record id that links the new reports back, and the statistics period.
        String tenantId = reportFillInRecordDto.getTenantId();
        String waterCompanyId = reportFillInRecordDto.getJcssId();
        String reportFillInRecordId = reportFillInRecordDto.getId();
        Date statisticsStartTime = reportFillInRecordDto.getStatisticsStartTime();
        Date statisticsEndTime = reportFillInRecordDto.getStatisticsEndTime();
        // Both period bounds are converted to local date-times in the JVM's default time zone. The
        // start fixes the week number and year; the end fixes the day ranges used in
        // createDayReport.
        LocalDateTime statisticsStartLocalDateTime = statisticsStartTime.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime();
        LocalDateTime statisticsEndLocalDateTime = statisticsEndTime.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime();
        // 获取自然周和年份
        WeekFields weekFields = WeekFields.of(DayOfWeek.MONDAY, 1);
        // Weeks start on Monday, and the minimum of one day makes the week holding 1 January week
        // 1. For example, if 1 January is a Wednesday, 1 to 5 January form week 1 and Monday 6
        // January starts week 2.
        int natureWeek = statisticsStartLocalDateTime.get(weekFields.weekOfYear());
        int year = statisticsStartLocalDateTime.getYear();
        // The type string must match a WeeklyReportEnum name. reportGenerate only passes WEEKLY or
        // BIWEEKLY.
        WeeklyReportEnum weeklyReportEnum = WeeklyReportEnum.getByName(type);
        if (weeklyReportEnum == null) {
            log.error("报表类型:{} 不存在", type);
            return false;
        }
        // 获取指标配置
        List<ReportConfig> list = this.reportConfigService.list(tenantId);
        if (CollUtil.isEmpty(list)) {
            log.error("报表配置未初始化,请先初始化");
            return false;
        }
        // Config entries are keyed by group tag. A later entry with the same tag wins. The enum
        // name of each group is looked up against these tags.
        Map<String, ReportConfig> reportConfigMap = list.stream().collect(Collectors.toMap(ReportConfig::getGroupTag, Function.identity(), (oldValue, newValue) -> newValue));
        // Companies are searched with type id "0" and the record's company id. Each company
        // returned gets its own Report and its own set of sections.
        WaterCompanySearchDTO waterCompanySearchDTO = new WaterCompanySearchDTO();
        waterCompanySearchDTO.setTypeId("0");
        waterCompanySearchDTO.setId(waterCompanyId);
        List<WaterCompanyVO> waterCompanyVOS = this.iZhswJcssV2Service.waterCompanyList(tenantId, waterCompanySearchDTO);
        if (waterCompanyVOS == null || waterCompanyVOS.isEmpty()) {
            log.error("查询租户:{},水司id:{}无水司数据", tenantId, waterCompanyId);
            return false;
        }
        WaterPlantStandardQueryDTO queryDTO = new WaterPlantStandardQueryDTO();
        queryDTO.setTenantId(tenantId);
        // Standards for every plant of the tenant are loaded once, with null as the second
        // argument, and looked up by plant id in createDayReport.
        List<WaterPlantStandardDTO> standardList = waterPlantStandardService.simpleList(queryDTO, null);
        Map<String, WaterPlantStandardDTO> waterPlantStandardDTOMap = new HashMap<>();
        if (CollUtil.isNotEmpty(standardList)) {
            // A plant with more than one standard keeps only the first.
            waterPlantStandardDTOMap = standardList.stream().collect(Collectors.toMap(WaterPlantStandardDTO::getWaterPlantId, Function.identity(), (x1, x2) -> x1));
        }
        // 获取年计划
        AnnualProductionPlanQueryDTO annualProductionPlanQueryDTO = new AnnualProductionPlanQueryDTO();
        annualProductionPlanQueryDTO.setTenantId(tenantId);
        annualProductionPlanQueryDTO.setYear(String.valueOf(year));
        annualProductionPlanQueryDTO.setNeedFilterPermission(false);
        // Plans are read for the year of the statistics start, with the permission filter off so
        // any company's plan can be matched.
        List<AnnualProductionPlanDTO> annualProductionPlanDTOList = this.annualProductionPlanService.list(annualProductionPlanQueryDTO, null);
        // A company with several plans for the year keeps the last one.
        Map<String, AnnualProductionPlanDTO> waterCompanyYearMap = annualProductionPlanDTOList.stream().collect(Collectors.toMap(AnnualProductionPlanDTO::getWaterCompanyId, Function.identity(), (oldValue, newValue) -> newValue));
        List<ReportData> reportDataList = Lists.newArrayList();
        for (WaterCompanyVO waterCompanyVO : waterCompanyVOS) {
            // A company with no plan gets null here. createDayReport then leaves plan targets,
            // progress and medicine targets empty.
            AnnualProductionPlanDTO annualProductionPlanDTO = waterCompanyYearMap.get(waterCompanyVO.getId());
            String deptId = waterCompanyVO.getDeptId();
            Set<String> deptIdsByParent = this.umsManagerService.getDeptIdsByParent(tenantId, deptId);
            FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
            // Plants are found through the company's department and every department below it.
            facilitySearchDTO.setManageUnitIds(String.join(",", deptIdsByParent));
            // Only facilities of the sewage plant type are searched within those departments.
            facilitySearchDTO.setTypeCode(FacilityTypeEnum.SEWAGE_PLANT.name());
            // 排序水厂
            List<FacilityDTO> facilityDTOList = Lists.newArrayList(this.iJcssService.getList(tenantId, facilitySearchDTO));
            // Plants are sorted by orderIndex from high to low, with plants that have no order
            // placed last.
            facilityDTOList.sort(Comparator.comparing(FacilityDTO::getOrderIndex, Comparator.nullsLast(Comparator.reverseOrder())));
            // 创建对应的水司的周/双周报
            Report report = new Report();
            // A new report starts at status 1; fillInCustomizedReport sets 2 on a FILL_IN
            // submission.
            report.setStatus(1);
            report.setType(type);
            report.setTenantId(tenantId);
            report.setWaterCompanyId(waterCompanyVO.getId());
            report.setWaterCompanyName(waterCompanyVO.getName());
            // Week number and year come from the statistics start time, so a biweekly report is
            // numbered by its first week.
            report.setNatureWeek(natureWeek);
            report.setYear(year);
            // The report name is the company name followed by the report type's display name.
            report.setName(waterCompanyVO.getName() + weeklyReportEnum.getName());
            report.setOrderIndex(waterCompanyVO.getSortNum());
            // This id links the report back to its fill-in record, and reportGenerate uses it to
            // find and delete reports on reset.
            report.setReportFillInRecordId(reportFillInRecordId);
            // The report is saved first so that its generated id can be set on each ReportData
            // row. If the save fails, that company gets no data.
            boolean save = save(report);
            if (save) {
                // 获取水厂模块
                WeeklyReportGroupEnum branchFactory = WeeklyReportGroupEnum.BRANCH_FACTORY;
                // The plant list section is written for both report types whenever it is
                // configured.
                if (reportConfigMap.containsKey(branchFactory.name())) {
                    // 如果存在,添加水厂模块所有数据
                    List<BranchFactoryDTO> branchFactoryDTOList = Lists.newArrayList();
                    // Business type "1" lists each sewage plant with values from its facility
                    // JSON. Any other type shows a single row named after the company.
                    if (waterCompanyVO.getBusinessTypeCode().equals("1")) {
                        for (FacilityDTO facilityDTO : facilityDTOList) {
                            Map<String, Object> dataJson = facilityDTO.getDataJson();
                            BranchFactoryDTO branchFactoryDTO = new BranchFactoryDTO();
                            branchFactoryDTO.setFactoryName(facilityDTO.getName());
                            // A missing JSON key leaves that field null; a present value is stored
                            // as its string form.
                            branchFactoryDTO.setDesignScale(dataJson.containsKey("sewageTreatmentDesign") ? dataJson.get("sewageTreatmentDesign").toString() : null);
                            branchFactoryDTO.setProjectType(dataJson.containsKey("typeName") ? dataJson.get("typeName").toString() : null);
                            branchFactoryDTO.setMoisture(dataJson.containsKey("sludgeMoistureContent") ? dataJson.get("sludgeMoistureContent").toString() : null);
                            branchFactoryDTOList.add(branchFactoryDTO);
                        }
                    } else {
                        BranchFactoryDTO branchFactoryDTO = new BranchFactoryDTO();
                        branchFactoryDTO.setFactoryName(waterCompanyVO.getName());
                        // The single company row uses empty strings, not nulls, for design scale
                        // and moisture, and takes its project type from the company's business
                        // type name.
                        branchFactoryDTO.setDesignScale("");
                        branchFactoryDTO.setProjectType(waterCompanyVO.getBusinessTypeName());
                        branchFactoryDTO.setMoisture("");
                        branchFactoryDTOList.add(branchFactoryDTO);
                    }
                    ReportData branchFactoryReportData = new ReportData();
                    branchFactoryReportData.setReportId(report.getId());
                    branchFactoryReportData.setReportConfigId(reportConfigMap.get(branchFactory.name()).getId());
                    // Each section is serialised with fastjson into the JSON text of one
                    // ReportData row, linked by the saved report's id and the section's config id.
                    branchFactoryReportData.setJsonText(JSONObject.toJSONString(branchFactoryDTOList));
                    reportDataList.add(branchFactoryReportData);
                }
                // 周度报表
                if (weeklyReportEnum.equals(WeeklyReportEnum.WEEKLY)) {
                    // 经营指标设置
                    WeeklyReportGroupEnum businessIndicator = WeeklyReportGroupEnum.BUSINESS_INDICATOR;
                    setIndicator(reportConfigMap, reportDataList, report, businessIndicator);
                    // 生产分析设置
                    WeeklyReportGroupEnum productionAnalysis = WeeklyReportGroupEnum.PRODUCTION_ANALYSIS;
                    setIndicator(reportConfigMap, reportDataList, report, productionAnalysis);
                    // 重点工作
                    WeeklyReportGroupEnum keyTask = WeeklyReportGroupEnum.KEY_TASK;
                    if (reportConfigMap.containsKey(keyTask.name())) {
                        List<KeyTaskDTO> keyTaskDTOList = Lists.newArrayList();
                        // Key tasks are the company's tasks for the report year in orderIndex
                        // order. Each becomes one row carrying the task id as node id and its node
                        // name as the matter.
                        List<AnnualKeyTasksDTO> annualKeyTasksDTOList = getKeyTasks(tenantId, year, waterCompanyVO);
                        if (CollUtil.isNotEmpty(annualKeyTasksDTOList)) {
                            for (AnnualKeyTasksDTO annualKeyTasksDTO : annualKeyTasksDTOList) {
                                KeyTaskDTO keyTaskDTO = new KeyTaskDTO();
                                keyTaskDTO.setName(keyTask.getName());
                                keyTaskDTO.setNodeId(annualKeyTasksDTO.getId());
                                keyTaskDTO.setMatter(annualKeyTasksDTO.getNodeName());
                                keyTaskDTOList.add(keyTaskDTO);
                            }
                        }
                        // The section row is added even when there are no tasks, and it then holds
                        // an empty JSON array.
                        ReportData keyTaskReportData = new ReportData();
                        keyTaskReportData.setReportId(report.getId());
                        keyTaskReportData.setReportConfigId(reportConfigMap.get(keyTask.name()).getId());
                        keyTaskReportData.setJsonText(JSONObject.toJSONString(keyTaskDTOList));
                        reportDataList.add(keyTaskReportData);
                    }
                }
                // 双周报
                if (weeklyReportEnum.equals(WeeklyReportEnum.BIWEEKLY)) {
                    // 重点工作
                    WeeklyReportGroupEnum annualKeyTask = WeeklyReportGroupEnum.ANNUAL_KEY_TASK;
                    if (reportConfigMap.containsKey(annualKeyTask.name())) {
                        List<AnnualKeyTaskDTO> annualKeyTaskDTOList = Lists.newArrayList();
                        // The same task query as the weekly branch, but here the node name goes
                        // into job content.
                        List<AnnualKeyTasksDTO> annualKeyTasksDTOList = getKeyTasks(tenantId, year, waterCompanyVO);
                        if (CollUtil.isNotEmpty(annualKeyTasksDTOList)) {
                            for (AnnualKeyTasksDTO annualKeyTasksDTO : annualKeyTasksDTOList) {
                                AnnualKeyTaskDTO annualKeyTaskDTO = new AnnualKeyTaskDTO();
                                annualKeyTaskDTO.setName(annualKeyTask.getName());
                                annualKeyTaskDTO.setNodeId(annualKeyTasksDTO.getId());
                                annualKeyTaskDTO.setJobContent(annualKeyTasksDTO.getNodeName());
                                annualKeyTaskDTOList.add(annualKeyTaskDTO);
                            }
                        }
                        ReportData keyTaskReportData = new ReportData();
                        keyTaskReportData.setReportId(report.getId());
                        keyTaskReportData.setReportConfigId(reportConfigMap.get(annualKeyTask.name()).getId());
                        keyTaskReportData.setJsonText(JSONObject.toJSONString(annualKeyTaskDTOList));
                        reportDataList.add(keyTaskReportData);
                    }
                    // 存在事项
                    WeeklyReportGroupEnum matter = WeeklyReportGroupEnum.MATTER;
                    if (reportConfigMap.containsKey(matter.name())) {
                        // This section and the three after it are created with only the report id
                        // and config id, and no JSON text.
                        ReportData matterReportData = new ReportData();
                        matterReportData.setReportId(report.getId());
                        matterReportData.setReportConfigId(reportConfigMap.get(matter.name()).getId());
                        reportDataList.add(matterReportData);
                    }
                    // 下两周重点工作
                    WeeklyReportGroupEnum biweeklyKeyTask = WeeklyReportGroupEnum.BIWEEKLY_KEY_TASK;
                    if (reportConfigMap.containsKey(biweeklyKeyTask.name())) {
                        ReportData biweeklyKeyTaskReportData = new ReportData();
                        biweeklyKeyTaskReportData.setReportId(report.getId());
                        biweeklyKeyTaskReportData.setReportConfigId(reportConfigMap.get(biweeklyKeyTask.name()).getId());
                        reportDataList.add(biweeklyKeyTaskReportData);
                    }
                    // 历史遗留数据
                    WeeklyReportGroupEnum historicalDebtData = WeeklyReportGroupEnum.HISTORICAL_DEBT_DATA;
                    if (reportConfigMap.containsKey(historicalDebtData.name())) {
                        ReportData historicalDebtDataReportData = new ReportData();
                        historicalDebtDataReportData.setReportId(report.getId());
                        historicalDebtDataReportData.setReportConfigId(reportConfigMap.get(historicalDebtData.name()).getId());
                        reportDataList.add(historicalDebtDataReportData);
                    }
                    // 收集情况-分步
                    WeeklyReportGroupEnum collectionSituationStep = WeeklyReportGroupEnum.COLLECTION_SITUATION_STEP;
                    if (reportConfigMap.containsKey(collectionSituationStep.name())) {
                        ReportData collectionSituationStepReportData = new ReportData();
                        collectionSituationStepReportData.setReportId(report.getId());
                        collectionSituationStepReportData.setReportConfigId(reportConfigMap.get(collectionSituationStep.name()).getId());
                        reportDataList.add(collectionSituationStepReportData);
                    }
                    // 收集情况-数据
                    WeeklyReportGroupEnum collectionSituationData = WeeklyReportGroupEnum.COLLECTION_SITUATION_DATA;
                    if (reportConfigMap.containsKey(collectionSituationData.name())) {
                        ReportData collectionSituationDataReportData = new ReportData();
                        collectionSituationDataReportData.setReportId(report.getId());
                        collectionSituationDataReportData.setReportConfigId(reportConfigMap.get(collectionSituationData.name()).getId());
                        reportDataList.add(collectionSituationDataReportData);
                    }
                }
                // The day-based indicators are computed from the statistics end time, not from the
                // start time used for the week number.
                createDayReport(statisticsEndLocalDateTime, report, tenantId, reportConfigMap, facilityDTOList, annualProductionPlanDTO, reportDataList, waterPlantStandardDTOMap, waterCompanyVO);
            }
        }
        //批量保存
        return this.reportDataService.saveBatch(reportDataList);
    }

    /**
     * Returns the company's key tasks for the given year from the page that PageUtils.transferSort
     * builds, sorted by orderIndex ascending. Only that page's records are returned.
     */
    private List<AnnualKeyTasksDTO> getKeyTasks(String tenantId, Integer year, WaterCompanyVO waterCompanyVO) {
        AnnualKeyTasksQueryDTO annualKeyTasksQueryDTO = new AnnualKeyTasksQueryDTO();
        annualKeyTasksQueryDTO.setTenantId(tenantId);
        annualKeyTasksQueryDTO.setYear(String.valueOf(year));
        annualKeyTasksQueryDTO.setWaterCompanyId(waterCompanyVO.getId());
        return this.annualKeyTasksMapper
                .page(PageUtils.transferSort(Sort.by(Sort.Direction.ASC, "orderIndex")), annualKeyTasksQueryDTO)
                .getRecords();
    }

    /**
     * 生成统计周期内的基础字段及生产指标数据
     */
    void createDayReport(LocalDateTime statisticsEndLocalDateTime, Report report, String tenantId, Map<String, ReportConfig> reportConfigMap, List<FacilityDTO> facilityDTOList, AnnualProductionPlanDTO planDTO, List<ReportData> reportDataList, Map<String, WaterPlantStandardDTO> waterPlantStandardDTOMap, WaterCompanyVO waterCompanyVO) {
        // Business type "1" marks a plant-based company: fill-in records are read for each plant
        // and plant names label its rows. Any other type is reported as one unit under the
        // company's name.
        boolean szCompany = waterCompanyVO.getBusinessTypeCode().equals("1");
        boolean zlCompany = waterCompanyVO.getBusinessTypeCode().equals("2");
        // The end time as a Date, used only to find the calendar year of the daily records to
        // query.
        Date date = Date.from(statisticsEndLocalDateTime.atZone(ZoneId.systemDefault()).toInstant());
        // 周度范围
        LocalDateTime startOfWeek = WeekDateUtils.getStartOfWeek(statisticsEndLocalDateTime, DayOfWeek.THURSDAY);
        LocalDateTime endOfWeek = WeekDateUtils.getEndOfWeek(statisticsEndLocalDateTime, DayOfWeek.THURSDAY);
        // A biweekly report keeps the same start and moves the end one week later, so the period
        // spans two weeks and every rate divides by 14 days.
        if (report.getType().equals(WeeklyReportEnum.BIWEEKLY.name())) {
            endOfWeek = endOfWeek.plusWeeks(1);
        }
        String startOfWeekStr = DateUtil.format(startOfWeek, "yyyy年MM月dd日");
        String endOfWeekStr = DateUtil.format(endOfWeek, "yyyy年MM月dd日");
        // The period text joins both formatted dates. The report was already saved in create, so
        // updateById writes it a second time with this text.
        report.setStatisticalPeriod(startOfWeekStr + "-" + endOfWeekStr);
        updateById(report);
        Duration durationWeek = Duration.between(startOfWeek, endOfWeek);
        // toDays drops any part of a day, so +1 counts the days inclusively. For example, Monday
        // 00:00 to Sunday 23:59:59 gives 6 + 1 = 7 days, and a biweekly report gives 14.
        long weekDay = durationWeek.toDays() + 1;
        // 月度范围--当前月
        LocalDateTime startMonthDate = endOfWeek.with(TemporalAdjusters.firstDayOfMonth());
        LocalDateTime endMonthDate = endOfWeek;
        Duration durationMonth = Duration.between(startMonthDate, endMonthDate);
        long monthDay = durationMonth.toDays() + 1;
        // 年度范围--今年
        LocalDateTime startYearDate = endOfWeek.with(TemporalAdjusters.firstDayOfYear());
        LocalDateTime endYearDate = endOfWeek;
        Duration durationYear = Duration.between(startYearDate, endYearDate);
        long yearDay = durationYear.toDays() + 1;
        // 基础表设置
        if (report.getType().equals(WeeklyReportEnum.WEEKLY.name())) {
            WeeklyReportGroupEnum weeklyBasicField = WeeklyReportGroupEnum.WEEKLY_BASIC_FIELD;
            if (reportConfigMap.containsKey(weeklyBasicField.name())) {
                WeeklyBasicDTO weeklyBasicDTO = new WeeklyBasicDTO();
                weeklyBasicDTO.setProductionThisMonth(String.valueOf(monthDay));
                weeklyBasicDTO.setProductionThisYear(String.valueOf(yearDay));
                ReportData weeklyBasicReportData = new ReportData();
                weeklyBasicReportData.setReportId(report.getId());
                weeklyBasicReportData.setReportConfigId(reportConfigMap.get(weeklyBasicField.name()).getId());
                weeklyBasicReportData.setJsonText(JSONObject.toJSONString(weeklyBasicDTO));
                reportDataList.add(weeklyBasicReportData);
            }
        }
        if (report.getType().equals(WeeklyReportEnum.BIWEEKLY.name())) {
            WeeklyReportGroupEnum biweeklyBasicField = WeeklyReportGroupEnum.BIWEEKLY_BASIC_FIELD;
            if (reportConfigMap.containsKey(biweeklyBasicField.name())) {
                BiWeeklyBasicDTO biWeeklyBasicDTO = new BiWeeklyBasicDTO();
                biWeeklyBasicDTO.setProductionThisMonth(String.valueOf(monthDay));
                biWeeklyBasicDTO.setProductionThisYear(String.valueOf(yearDay));
                ReportData biWeeklyBasicReportData = new ReportData();
                biWeeklyBasicReportData.setReportId(report.getId());
                biWeeklyBasicReportData.setReportConfigId(reportConfigMap.get(biweeklyBasicField.name()).getId());
                biWeeklyBasicReportData.setJsonText(JSONObject.toJSONString(biWeeklyBasicDTO));
                reportDataList.add(biWeeklyBasicReportData);
            }
        }
        // A plant-type company with no plants stops after the basic fields, so none of the
        // indicator blocks below are written.
        if (szCompany && CollUtil.isEmpty(facilityDTOList)) {
            return;
        }
//        生产指标选择有效监测数据：城发过滤状态为“已填报”
        Map<String, FacilityDTO> plantNameMap = facilityDTOList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity()));
        List<ReportDataValueDTO> reportDataValueDTOArrayList = Lists.newArrayList();
        //设置生产指标
        ReportFillInRecordQueryDto reportFillInRecordQueryDto = new ReportFillInRecordQueryDto();
        reportFillInRecordQueryDto.setTenantId(tenantId);
        reportFillInRecordQueryDto.setIsPermission(false);
        reportFillInRecordQueryDto.setFillInStatusKey("completed");
//        日报
        reportFillInRecordQueryDto.setModuleTypeKey("rb");
//        本年范围
        reportFillInRecordQueryDto.setStatisticsStartDate(DateUtil.beginOfYear(date));
        reportFillInRecordQueryDto.setStatisticsEndDate(DateUtil.endOfYear(date));
        if (szCompany) {
            reportFillInRecordQueryDto.setFillInSubjectKey(FillInSubjectEnum.WATER_PLANT.getKey());
            // A plant-based company queries the plant subject for all its plant ids; any other
            // company queries the company subject by its own id.
            reportFillInRecordQueryDto.setJcssIdList(facilityDTOList.stream().map(FacilityDTO::getId).collect(Collectors.toList()));
        } else {
            reportFillInRecordQueryDto.setFillInSubjectKey(FillInSubjectEnum.WATER_COMPANY.getKey());
            reportFillInRecordQueryDto.setJcssId(waterCompanyVO.getId());
        }
        // The first argument is passed as null.
        List<ReportFillInRecordDto> reportFillInRecordDtoList = iZhswCqaqscService.reportFillInRecordList(null, reportFillInRecordQueryDto);
        // The records are grouped by jcssId. For a plant-type company this is the plant id. For
        // other types it is the company id, and the plant lookup below is then not used for the
        // name.
        Map<String, List<ReportFillInRecordDto>> facilityReportList = reportFillInRecordDtoList.stream().collect(Collectors.groupingBy(ReportFillInRecordDto::getJcssId));
        for (Map.Entry<String, List<ReportFillInRecordDto>> stringListEntry : facilityReportList.entrySet()) {
            for (ReportFillInRecordDto reportFillInRecordDto : stringListEntry.getValue()) {
                // The filled values are parsed into a map from the record's index key to its
                // value.
                Map<String, FillInValueDto> fillInValueDtoMap = JsonMapperUtil.fromJson(reportFillInRecordDto.getFillInJson(), JsonMapperUtil.contructMapType(HashMap.class, String.class, FillInValueDto.class));
                Map<String, ReportIndexConfigDto> indexConfigDtoMap = getFiledJson(reportFillInRecordDto);
                for (Map.Entry<String, FillInValueDto> stringReportIndexConfigDtoEntry : fillInValueDtoMap.entrySet()) {
                    ReportDataValueDTO reportDataValueDTO = new ReportDataValueDTO();
                    reportDataValueDTO.setData(stringReportIndexConfigDtoEntry.getValue().getFillInValue());
                    // Filled values whose key is not in the record's index config are dropped.
                    ReportIndexConfigDto reportIndexConfigDto = indexConfigDtoMap.get(stringReportIndexConfigDtoEntry.getKey());
                    if (reportIndexConfigDto != null) {
                        reportDataValueDTO.setJcssId(stringListEntry.getKey());
                        reportDataValueDTO.setGroupName(reportIndexConfigDto.getGroupName());
                        reportDataValueDTO.setIndexCode(reportIndexConfigDto.getIndexCode());
                        reportDataValueDTO.setIndexName(reportIndexConfigDto.getIndexName());
                        reportDataValueDTO.setUnit(reportIndexConfigDto.getUnit());
                        // Each value is dated by its record's statistics start time. Values from
                        // the same day share a key in the per-time maps below.
                        reportDataValueDTO.setDataTime(LocalDateTime.ofInstant(reportFillInRecordDto.getStatisticsStartTime().toInstant(), ZoneId.systemDefault()));
                        reportDataValueDTOArrayList.add(reportDataValueDTO);
                    }
                }
            }
        }
        // The values are grouped by jcssId, so each key below is one plant, or the company itself,
        // with its values from the whole year.
        Map<String, List<ReportDataValueDTO>> reportDataValueMap = reportDataValueDTOArrayList.stream().collect(Collectors.groupingBy(ReportDataValueDTO::getJcssId));
        //1、进出水水量
        WeeklyReportGroupEnum productionIndicatorWaterVolume = WeeklyReportGroupEnum.PRODUCTION_INDICATOR_WATER_VOLUME;
        List<WaterVolumeDTO> waterVolumeDTOList = Lists.newArrayList();
        //2、进水指标
        WeeklyReportGroupEnum productionIndicatorInQuality = WeeklyReportGroupEnum.PRODUCTION_INDICATOR_IN_QUALITY;
        List<InQualityDTO> inQualityDTOArrayList = Lists.newArrayList();
        //3、出水指标
        WeeklyReportGroupEnum productionIndicatorOutQuality = WeeklyReportGroupEnum.PRODUCTION_INDICATOR_OUT_QUALITY;
        List<OutQualityDTO> outQualityDTOArrayList = Lists.newArrayList();
        //4、生化组集合
        WeeklyReportGroupEnum productionIndicatorBiochemical = WeeklyReportGroupEnum.PRODUCTION_INDICATOR_BIOCHEMICAL;
        List<BiochemicalDTO> biochemicalDTOArrayList = Lists.newArrayList();
        //5、总能耗
        WeeklyReportGroupEnum productionIndicatorTotalConsumption = WeeklyReportGroupEnum.PRODUCTION_INDICATOR_TOTAL_CONSUMPTION;
        List<TotalConsumptionDTO> totalConsumptionDTOArrayList = Lists.newArrayList();
        //6、单位能耗
        WeeklyReportGroupEnum productionIndicatorSingleConsumption = WeeklyReportGroupEnum.PRODUCTION_INDICATOR_SINGLE_CONSUMPTION;
        List<SingleConsumptionDTO> singleConsumptionDTOArrayList = Lists.newArrayList();
        //7、污泥指标
        WeeklyReportGroupEnum productionIndicatorSludge = WeeklyReportGroupEnum.PRODUCTION_INDICATOR_SLUDGE;
        List<ProductionIndicatorSludgeDTO> productionIndicatorSludgeDTOArrayList = Lists.newArrayList();

        for (Map.Entry<String, List<ReportDataValueDTO>> stringListEntry : reportDataValueMap.entrySet()) {
            // For a company that is not plant-based this lookup finds nothing, and the row name
            // comes from the company instead.
            FacilityDTO facilityDTO = plantNameMap.get(stringListEntry.getKey());
            String name;
            if (szCompany) {
                name = facilityDTO.getName();
            } else {
                name = waterCompanyVO.getName();
            }
            //设置进出水量
            if (reportConfigMap.containsKey(productionIndicatorWaterVolume.name())) {
                //进水总量 ，本周数、月、年
                WaterVolumeDTO inWaterVolumeDTO = new WaterVolumeDTO();
                WeeklyReportFactorEnum waterInTotal = WeeklyReportFactorEnum.WATER_IN_TOTAL;
                inWaterVolumeDTO.setFactorName(waterInTotal.getName());
                inWaterVolumeDTO.setSewagePlantId(stringListEntry.getKey());
                inWaterVolumeDTO.setItemName(productionIndicatorWaterVolume.getName() + "(" + name + ")");
                // Matching uses contains, so any index code that includes the factor code is
                // counted with it.
                List<ReportDataValueDTO> waterInTotalValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(waterInTotal.getCode())).toList();
                if (CollUtil.isNotEmpty(waterInTotalValues)) {
                    // The same values are totalled over the week, month and year ranges. getResult
                    // keeps only values dated inside each range, and the factor's calculation can
                    // return null.
                    Double waterInTotalWeek = getResult(startOfWeek, endOfWeek, waterInTotalValues, waterInTotal);
                    Double waterInTotalMonth = getResult(startMonthDate, endMonthDate, waterInTotalValues, waterInTotal);
                    Double waterInTotalYear = getResult(startYearDate, endYearDate, waterInTotalValues, waterInTotal);
                    // The unit is taken from the first matching value.
                    inWaterVolumeDTO.setUnit(waterInTotalValues.get(0).getUnit());
                    inWaterVolumeDTO.setCurrentSituation(Objects.nonNull(waterInTotalWeek) ? waterInTotalWeek.toString() : null);
                    inWaterVolumeDTO.setCumulativeThisMonth(Objects.nonNull(waterInTotalMonth) ? waterInTotalMonth.toString() : null);
                    inWaterVolumeDTO.setCumulativeThisYear(Objects.nonNull(waterInTotalYear) ? waterInTotalYear.toString() : null);
                }
                waterVolumeDTOList.add(inWaterVolumeDTO);
//                出水总量，本周数，月，年
                WaterVolumeDTO outWaterVolumeDTO = new WaterVolumeDTO();
                WeeklyReportFactorEnum waterOutTotal = WeeklyReportFactorEnum.WATER_OUT_TOTAL;
                outWaterVolumeDTO.setFactorName(waterOutTotal.getName());
                outWaterVolumeDTO.setSewagePlantId(stringListEntry.getKey());
                outWaterVolumeDTO.setItemName(productionIndicatorWaterVolume.getName() + "(" + name + ")");
                List<ReportDataValueDTO> waterOutTotalValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(waterOutTotal.getCode())).toList();
                if (CollUtil.isNotEmpty(waterOutTotalValues)) {
                    Double waterOutTotalWeek = getResult(startOfWeek, endOfWeek, waterOutTotalValues, waterOutTotal);
                    Double waterOutTotalMonth = getResult(startMonthDate, endMonthDate, waterOutTotalValues, waterOutTotal);
                    Double waterOutTotalYear = getResult(startYearDate, endYearDate, waterOutTotalValues, waterOutTotal);
                    outWaterVolumeDTO.setUnit(waterOutTotalValues.get(0).getUnit());
                    outWaterVolumeDTO.setCurrentSituation(Objects.nonNull(waterOutTotalWeek) ? waterOutTotalWeek.toString() : null);
                    outWaterVolumeDTO.setCumulativeThisMonth(Objects.nonNull(waterOutTotalMonth) ? waterOutTotalMonth.toString() : null);
                    outWaterVolumeDTO.setCumulativeThisYear(Objects.nonNull(waterOutTotalYear) ? waterOutTotalYear.toString() : null);
                }
                waterVolumeDTOList.add(outWaterVolumeDTO);
//                进出水量比较运行
                WeeklyReportFactorEnum waterInReductionOutTotal = WeeklyReportFactorEnum.WATER_IN_REDUCTION_OUT_TOTAL;
                WaterVolumeDTO waterInReductionOutTotalWaterVolumeDTO = new WaterVolumeDTO();
                waterInReductionOutTotalWaterVolumeDTO.setFactorName(waterInReductionOutTotal.getName());
                // The net row copies the inflow row's unit, which is null when there was no inflow
                // data.
                waterInReductionOutTotalWaterVolumeDTO.setUnit(inWaterVolumeDTO.getUnit());
                waterInReductionOutTotalWaterVolumeDTO.setSewagePlantId(stringListEntry.getKey());
                waterInReductionOutTotalWaterVolumeDTO.setItemName(productionIndicatorWaterVolume.getName() + "(" + name + ")");
                if (Objects.nonNull(inWaterVolumeDTO.getCurrentSituation()) && Objects.nonNull(outWaterVolumeDTO.getCurrentSituation())) {
                    // Net volume is inflow minus outflow, rounded to 2 places. It is set only when
                    // both sides have a value for that period.
                    waterInReductionOutTotalWaterVolumeDTO.setCurrentSituation(DoubleUtils.fixStringNumber(Double.parseDouble(inWaterVolumeDTO.getCurrentSituation()) - Double.parseDouble(outWaterVolumeDTO.getCurrentSituation()), 2));
                }
                if (Objects.nonNull(inWaterVolumeDTO.getCumulativeThisMonth()) && Objects.nonNull(outWaterVolumeDTO.getCumulativeThisMonth())) {
                    waterInReductionOutTotalWaterVolumeDTO.setCumulativeThisMonth(DoubleUtils.fixStringNumber(Double.parseDouble(inWaterVolumeDTO.getCumulativeThisMonth()) - Double.parseDouble(outWaterVolumeDTO.getCumulativeThisMonth()), 2));

                }
                if (Objects.nonNull(inWaterVolumeDTO.getCumulativeThisYear()) && Objects.nonNull(outWaterVolumeDTO.getCumulativeThisYear())) {
                    waterInReductionOutTotalWaterVolumeDTO.setCumulativeThisYear(DoubleUtils.fixStringNumber(Double.parseDouble(inWaterVolumeDTO.getCumulativeThisYear()) - Double.parseDouble(outWaterVolumeDTO.getCumulativeThisYear()), 2));
                }
                waterVolumeDTOList.add(waterInReductionOutTotalWaterVolumeDTO);
//                回用水量
                WeeklyReportFactorEnum reclaimedWaterSupplyVolume = WeeklyReportFactorEnum.RECLAIMED_WATER_SUPPLY_VOLUME;
                WaterVolumeDTO reclaimedWaterSupplyVolumeWaterVolumeDTO = new WaterVolumeDTO();
                reclaimedWaterSupplyVolumeWaterVolumeDTO.setSewagePlantId(stringListEntry.getKey());
                reclaimedWaterSupplyVolumeWaterVolumeDTO.setFactorName(reclaimedWaterSupplyVolume.getName());
                reclaimedWaterSupplyVolumeWaterVolumeDTO.setItemName(productionIndicatorWaterVolume.getName() + "(" + name + ")");
                List<ReportDataValueDTO> reclaimedWaterSupplyVolumeValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(reclaimedWaterSupplyVolume.getCode())).toList();
                if (CollUtil.isNotEmpty(reclaimedWaterSupplyVolumeValues)) {
                    Double reclaimedWaterSupplyVolumeWaterVolumeWeek = getResult(startOfWeek, endOfWeek, reclaimedWaterSupplyVolumeValues, reclaimedWaterSupplyVolume);
                    Double reclaimedWaterSupplyVolumeWaterVolumeMonth = getResult(startMonthDate, endMonthDate, reclaimedWaterSupplyVolumeValues, reclaimedWaterSupplyVolume);
                    Double reclaimedWaterSupplyVolumeWaterVolumeYear = getResult(startYearDate, endYearDate, reclaimedWaterSupplyVolumeValues, reclaimedWaterSupplyVolume);
                    reclaimedWaterSupplyVolumeWaterVolumeDTO.setUnit(reclaimedWaterSupplyVolumeValues.get(0).getUnit());
                    reclaimedWaterSupplyVolumeWaterVolumeDTO.setCurrentSituation(Objects.nonNull(reclaimedWaterSupplyVolumeWaterVolumeWeek) ? reclaimedWaterSupplyVolumeWaterVolumeWeek.toString() : null);
                    reclaimedWaterSupplyVolumeWaterVolumeDTO.setCumulativeThisMonth(Objects.nonNull(reclaimedWaterSupplyVolumeWaterVolumeMonth) ? reclaimedWaterSupplyVolumeWaterVolumeMonth.toString() : null);
                    reclaimedWaterSupplyVolumeWaterVolumeDTO.setCumulativeThisYear(Objects.nonNull(reclaimedWaterSupplyVolumeWaterVolumeYear) ? reclaimedWaterSupplyVolumeWaterVolumeYear.toString() : null);
                }
                waterVolumeDTOList.add(reclaimedWaterSupplyVolumeWaterVolumeDTO);

                // A load rate is possible only for plant-based companies, because the design scale
                // is read from the plant's JSON; other companies always get a load-rate row
                // without values.
                WeeklyReportFactorEnum loadRate = WeeklyReportFactorEnum.LOAD_RATE;
                WaterVolumeDTO loadRateWaterVolumeDTO = new WaterVolumeDTO();
                loadRateWaterVolumeDTO.setFactorName(loadRate.getName());
                loadRateWaterVolumeDTO.setUnit("%");
                loadRateWaterVolumeDTO.setSewagePlantId(stringListEntry.getKey());
                loadRateWaterVolumeDTO.setItemName(productionIndicatorWaterVolume.getName() + "(" + name + ")");
                Double sewageTreatmentDesign = null;
                // The design scale comes only from plant JSON. Values that are missing, blank, the
                // text "null", or 0 leave the load rate empty.
                if (szCompany && facilityDTO.getDataJson() != null && !facilityDTO.getDataJson().isEmpty()) {
                    Object o = facilityDTO.getDataJson().get("sewageTreatmentDesign");
                    if (Objects.nonNull(o) && StrUtil.isNotEmpty(o.toString()) && !o.toString().equals("null") && Double.parseDouble(o.toString()) != 0) {
                        sewageTreatmentDesign = Double.parseDouble(o.toString());
                    }
                }
                if (Objects.nonNull(sewageTreatmentDesign)) {
                    if (Objects.nonNull(inWaterVolumeDTO.getCurrentSituation())) {
                        // Load rate = inflow * 100 / (design per day * days). For example, 7000
                        // inflow over 7 days with a design of 1000 gives 100.
                        loadRateWaterVolumeDTO.setCurrentSituation(DoubleUtils.fixStringNumber(Double.parseDouble(inWaterVolumeDTO.getCurrentSituation()) * 100 / (sewageTreatmentDesign * weekDay), 2));
                    }
                    if (Objects.nonNull(inWaterVolumeDTO.getCumulativeThisMonth())) {
                        loadRateWaterVolumeDTO.setCumulativeThisMonth(DoubleUtils.fixStringNumber(Double.parseDouble(inWaterVolumeDTO.getCumulativeThisMonth()) * 100 / (sewageTreatmentDesign * monthDay), 2));
                    }
                    if (Objects.nonNull(inWaterVolumeDTO.getCumulativeThisYear())) {
                        loadRateWaterVolumeDTO.setCumulativeThisYear(DoubleUtils.fixStringNumber(Double.parseDouble(inWaterVolumeDTO.getCumulativeThisYear()) * 100 / (sewageTreatmentDesign * yearDay), 2));
                    }
                }
                waterVolumeDTOList.add(loadRateWaterVolumeDTO);
            }
            // The standard set for this plant or company id. With none, the extension list stays
            // empty and no design values, exceed flags or compliance counts are set.
            WaterPlantStandardDTO standard = waterPlantStandardDTOMap.get(stringListEntry.getKey());
            List<WaterPlantStandardExtendDTO> extendList = Lists.newArrayList();
            if (Objects.nonNull(standard)) {
                extendList = standard.getExtendList();
            }
            // Holds the temperature-matched standard for the whole period under
            // wdStandardTotalKey, and for each day under that day's time. It is filled only in the
            // inflow-quality block but also read by the outflow NH3 row.
            Map<LocalDateTime, WaterPlantStandardExtendDTO> waterPlantStandardExtendDTOMap = new HashMap<>();
            // Strips spaces, common punctuation, the infinity sign and line breaks from a
            // standard's symbol to make its display text. The '<', '>' and '.' characters are kept.
            Pattern p = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;'\",\\[\\]\u221e-]|\n|\r|\t");
            // Per-time inflow COD, TN, TP and NH3 values. They start empty, are replaced in the
            // inflow block, and are passed to setReductionAmount by the outflow block.
            Map<LocalDateTime, Object> groupInWaterLabCodMap = new HashMap<>();
            Map<LocalDateTime, Object> groupInWaterLabTnMap = new HashMap<>();
            Map<LocalDateTime, Object> groupInWaterLabTpMap = new HashMap<>();
            Map<LocalDateTime, Object> groupInWaterLabNh3Map = new HashMap<>();
            // A copy is made for the lambdas below, because endOfWeek is reassigned above and so
            // is not effectively final.
            LocalDateTime finalEndOfWeek = endOfWeek;
            if (reportConfigMap.containsKey(productionIndicatorInQuality.name())) {
                // Type 1 standards apply to inflow and type 2 to outflow. When a code has several
                // standards, only the first one's symbol is used.
                Map<String, List<WaterPlantStandardExtendDTO>> standardMap = extendList.stream().filter(t -> t.getType().equals(WaterPlantStandardTypeEnum.INTAKE.getKey())).collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getCode));
                // Values from the report period, both ends included, with data and time present.
                // Every inflow factor below filters this one list.
                List<ReportDataValueDTO> dtoList = stringListEntry.getValue().stream().filter(t -> Objects.nonNull(t.getData()) && Objects.nonNull(t.getDataTime()) && !t.getDataTime().isAfter(finalEndOfWeek) && !t.getDataTime().isBefore(startOfWeek)).toList();
                WeeklyReportFactorEnum groupInWaterLabCod = WeeklyReportFactorEnum.GROUP_IN_WATER_LAB_COD;
                List<ReportDataValueDTO> groupInWaterLabCodValues = dtoList.stream().filter(t -> t.getIndexCode().contains(groupInWaterLabCod.getCode())).toList();
                InQualityDTO groupInWaterLabCodInQualityDTO = new InQualityDTO();
                groupInWaterLabCodInQualityDTO.setItemName(productionIndicatorInQuality.getName() + "(" + name + ")");
                groupInWaterLabCodInQualityDTO.setFactorName(groupInWaterLabCod.getName());
                if (CollUtil.isNotEmpty(groupInWaterLabCodValues)) {
                    groupInWaterLabCodInQualityDTO.setUnit(groupInWaterLabCodValues.get(0).getUnit());
                    Double groupInWaterLabCodWeek = getResult(startOfWeek, endOfWeek, groupInWaterLabCodValues, groupInWaterLabCod);
                    // The daily average is the period result divided by every day in the period,
                    // not just the days that have data.
                    groupInWaterLabCodInQualityDTO.setActualIndicator(DoubleUtils.fixStringNumber(groupInWaterLabCodWeek / weekDay, 2));
                    // The per-day values are kept so the outflow block can compute reduction
                    // amounts. For a duplicate time, the later value wins.
                    groupInWaterLabCodMap = groupInWaterLabCodValues.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    if (standardMap.containsKey(groupInWaterLabCod.getCode())) {
                        String symbol = standardMap.get(groupInWaterLabCod.getCode()).get(0).getSymbol();
                        // The display value is the symbol with the pattern's characters removed;
                        // the raw symbol is still used for the interval checks.
                        groupInWaterLabCodInQualityDTO.setDesignIndicator(p.matcher(symbol).replaceAll(""));
                        // The exceed flag tests the period result itself, not the daily average,
                        // against the symbol.
                        groupInWaterLabCodInQualityDTO.setActualIndicatorExceed(!IntervalUtils.isInInterval(groupInWaterLabCodWeek, symbol));
                        int bhg = 0;
                        // Counting runs over the per-time map, so values sharing a time count once
                        // and only the later one is tested.
                        for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : groupInWaterLabCodMap.entrySet()) {
                            boolean b = !IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), symbol);
                            if (b) {
                                bhg++;
                            }
                        }
                        // Exceeding rate = out-of-range days * 100 / period days. For example, 2
                        // such days in 7 gives 28.57.
                        groupInWaterLabCodInQualityDTO.setExceeding(DoubleUtils.fixStringNumber(bhg * 100.0 / weekDay, 2));
                    }
                }
                inQualityDTOArrayList.add(groupInWaterLabCodInQualityDTO);
                //        进水组-LabTn
                WeeklyReportFactorEnum groupInWaterLabTn = WeeklyReportFactorEnum.GROUP_IN_WATER_LAB_TN;
                List<ReportDataValueDTO> groupInWaterLabTnValues = dtoList.stream().filter(t -> t.getIndexCode().contains(groupInWaterLabTn.getCode())).toList();
                InQualityDTO groupInWaterLabTnInQualityDTO = new InQualityDTO();
                groupInWaterLabTnInQualityDTO.setItemName(productionIndicatorInQuality.getName() + "(" + name + ")");
                groupInWaterLabTnInQualityDTO.setFactorName(groupInWaterLabTn.getName());
                if (CollUtil.isNotEmpty(groupInWaterLabTnValues)) {
                    groupInWaterLabTnInQualityDTO.setUnit(groupInWaterLabTnValues.get(0).getUnit());
                    Double groupInWaterLabTnWeek = getResult(startOfWeek, endOfWeek, groupInWaterLabTnValues, groupInWaterLabTn);
                    groupInWaterLabTnInQualityDTO.setActualIndicator(DoubleUtils.fixStringNumber(groupInWaterLabTnWeek / weekDay, 2));
                    groupInWaterLabTnMap = groupInWaterLabTnValues.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    if (standardMap.containsKey(groupInWaterLabTn.getCode())) {
                        String symbol = standardMap.get(groupInWaterLabTn.getCode()).get(0).getSymbol();
                        groupInWaterLabTnInQualityDTO.setDesignIndicator(p.matcher(symbol).replaceAll(""));
                        groupInWaterLabTnInQualityDTO.setActualIndicatorExceed(!IntervalUtils.isInInterval(groupInWaterLabTnWeek, symbol));
                        int bhg = 0;
                        for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : groupInWaterLabTnMap.entrySet()) {
                            boolean b = !IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), symbol);
                            if (b) {
                                bhg++;
                            }
                        }
                        groupInWaterLabTnInQualityDTO.setExceeding(DoubleUtils.fixStringNumber(bhg * 100.0 / weekDay, 2));
                    }
                }
                inQualityDTOArrayList.add(groupInWaterLabTnInQualityDTO);
                //        进水组-LabTp
                WeeklyReportFactorEnum groupInWaterLabTp = WeeklyReportFactorEnum.GROUP_IN_WATER_LAB_TP;
                List<ReportDataValueDTO> groupInWaterLabTpValues = dtoList.stream().filter(t -> t.getIndexCode().contains(groupInWaterLabTp.getCode())).toList();
                InQualityDTO groupInWaterLabTpInQualityDTO = new InQualityDTO();
                groupInWaterLabTpInQualityDTO.setItemName(productionIndicatorInQuality.getName() + "(" + name + ")");
                groupInWaterLabTpInQualityDTO.setFactorName(groupInWaterLabTp.getName());
                if (CollUtil.isNotEmpty(groupInWaterLabTpValues)) {
                    groupInWaterLabTpInQualityDTO.setUnit(groupInWaterLabTpValues.get(0).getUnit());
                    Double groupInWaterLabTpWeek = getResult(startOfWeek, endOfWeek, groupInWaterLabTpValues, groupInWaterLabTp);
                    groupInWaterLabTpInQualityDTO.setActualIndicator(DoubleUtils.fixStringNumber(groupInWaterLabTpWeek / weekDay, 2));
                    groupInWaterLabTpMap = groupInWaterLabTpValues.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    if (standardMap.containsKey(groupInWaterLabTp.getCode())) {
                        String symbol = standardMap.get(groupInWaterLabTp.getCode()).get(0).getSymbol();
                        groupInWaterLabTpInQualityDTO.setDesignIndicator(p.matcher(symbol).replaceAll(""));
                        groupInWaterLabTpInQualityDTO.setActualIndicatorExceed(!IntervalUtils.isInInterval(groupInWaterLabTpWeek, symbol));
                        int bhg = 0;
                        for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : groupInWaterLabTpMap.entrySet()) {
                            boolean b = !IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), symbol);
                            if (b) {
                                bhg++;
                            }
                        }
                        groupInWaterLabTpInQualityDTO.setExceeding(DoubleUtils.fixStringNumber(bhg * 100.0 / weekDay, 2));
                    }
                }
                inQualityDTOArrayList.add(groupInWaterLabTpInQualityDTO);
                //        出水组-水温
                WeeklyReportFactorEnum groupOutWaterWd = WeeklyReportFactorEnum.GROUP_OUT_WATER_WD;
                List<ReportDataValueDTO> groupOutWaterWdValues = dtoList.stream().filter(t -> t.getIndexCode().contains(groupOutWaterWd.getCode())).toList();
                // Water temperature picks which standard applies to NH3. The standard matched by
                // the average temperature is used for the design value, and the one matched on
                // each day is used for that day's count.
                Double groupOutWaterWdWeek = getResult(startOfWeek, endOfWeek, groupOutWaterWdValues, groupOutWaterWd);
//        NH3N设计标准，均值查询标准关联，逐条数据查询出水标准
                if (standardMap.containsKey(groupOutWaterWd.getCode())) {
                    List<WaterPlantStandardExtendDTO> waterPlantStandardExtendDTOS = standardMap.get(groupOutWaterWd.getCode());
//          均值水温的设计标准
                    if (Objects.nonNull(groupOutWaterWdWeek)) {
                        // The period standard is the first whose symbol accepts the period
                        // temperature result.
                        List<WaterPlantStandardExtendDTO> extendDTOList = waterPlantStandardExtendDTOS.stream().filter(a -> IntervalUtils.isInInterval(groupOutWaterWdWeek, a.getSymbol())).toList();
                        if (CollUtil.isNotEmpty(extendDTOList)) {
                            waterPlantStandardExtendDTOMap.put(wdStandardTotalKey, extendDTOList.get(0));
                        }
                    }
//            逐条水温的设计标准
                    Map<LocalDateTime, Object> wdMap = groupOutWaterWdValues.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : wdMap.entrySet()) {
                        if (localDateTimeObjectEntry.getValue() == null) {
                            continue;
                        }
                        // Each day's temperature picks that day's standard in the same way, and a
                        // day with no match gets no entry.
                        List<WaterPlantStandardExtendDTO> extendDTOList = waterPlantStandardExtendDTOS.stream().filter(a -> IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), a.getSymbol())).toList();
                        if (CollUtil.isNotEmpty(extendDTOList)) {
                            waterPlantStandardExtendDTOMap.put(localDateTimeObjectEntry.getKey(), extendDTOList.get(0));
                        }
                    }
                }
                //        进水组-LabNH3
                WeeklyReportFactorEnum groupInWaterLabNh3 = WeeklyReportFactorEnum.GROUP_IN_WATER_LAB_NH3;
                InQualityDTO groupInWaterLabNh3InQualityDTO = new InQualityDTO();
                groupInWaterLabNh3InQualityDTO.setItemName(productionIndicatorInQuality.getName() + "(" + name + ")");
                groupInWaterLabNh3InQualityDTO.setFactorName(groupInWaterLabNh3.getName());
                List<ReportDataValueDTO> groupInWaterLabNh3Values = dtoList.stream().filter(t -> t.getIndexCode().contains(groupInWaterLabNh3.getCode())).toList();
                if (CollUtil.isNotEmpty(groupInWaterLabNh3Values)) {
                    groupInWaterLabNh3InQualityDTO.setUnit(groupInWaterLabNh3Values.get(0).getUnit());
                    Double groupInWaterLabNh3Week = getResult(startOfWeek, endOfWeek, groupInWaterLabNh3Values, groupInWaterLabNh3);
                    groupInWaterLabNh3InQualityDTO.setActualIndicator(DoubleUtils.fixStringNumber(groupInWaterLabNh3Week / weekDay, 2));
                    groupInWaterLabNh3Map = groupInWaterLabNh3Values.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    // NH3 uses the relation symbol of the temperature-matched standard, not a
                    // symbol stored under its own code.
                    if (waterPlantStandardExtendDTOMap.containsKey(wdStandardTotalKey)) {
                        groupInWaterLabNh3InQualityDTO.setDesignIndicator(p.matcher(waterPlantStandardExtendDTOMap.get(wdStandardTotalKey).getRelationSymbol()).replaceAll(""));
                        groupInWaterLabNh3InQualityDTO.setActualIndicatorExceed(!IntervalUtils.isInInterval(groupInWaterLabNh3Week, waterPlantStandardExtendDTOMap.get(wdStandardTotalKey).getRelationSymbol()));
                    }
                    int bhg = 0;
                    for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : groupInWaterLabNh3Map.entrySet()) {
                        // Days whose temperature matched no standard are not counted as exceeding,
                        // but the rate is still divided by every day in the period.
                        if (waterPlantStandardExtendDTOMap.containsKey(localDateTimeObjectEntry.getKey())) {
                            boolean b = !IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), waterPlantStandardExtendDTOMap.get(localDateTimeObjectEntry.getKey()).getRelationSymbol());
                            if (b) {
                                bhg++;
                            }
                        }
                    }
                    groupInWaterLabNh3InQualityDTO.setExceeding(DoubleUtils.fixStringNumber(bhg * 100.0 / weekDay, 2));
                }
                inQualityDTOArrayList.add(groupInWaterLabNh3InQualityDTO);
            }
            if (reportConfigMap.containsKey(productionIndicatorOutQuality.name())) {
                // Inflow volumes from the period, keyed by time for the reduction amounts; on a
                // shared time the later value wins.
                List<ReportDataValueDTO> waterInTotalValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(WeeklyReportFactorEnum.WATER_IN_TOTAL.getCode()) && Objects.nonNull(t.getData()) && Objects.nonNull(t.getDataTime()) && !t.getDataTime().isAfter(finalEndOfWeek) && !t.getDataTime().isBefore(startOfWeek)).toList();
//                进水总量
                Map<LocalDateTime, Object> waterInTotalValueMap = waterInTotalValues.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                // Outflow rows use the effluent-type standards, while the NH3 row uses the
                // temperature-matched map.
                Map<String, List<WaterPlantStandardExtendDTO>> standardMap = extendList.stream().filter(t -> t.getType().equals(WaterPlantStandardTypeEnum.EFFLUENT.getKey())).collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getCode));
                List<ReportDataValueDTO> dtoList = stringListEntry.getValue().stream().filter(t -> Objects.nonNull(t.getData()) && Objects.nonNull(t.getDataTime()) && !t.getDataTime().isAfter(finalEndOfWeek) && !t.getDataTime().isBefore(startOfWeek)).toList();
                //出水组-CODcr
                WeeklyReportFactorEnum groupOutWaterCod = WeeklyReportFactorEnum.GROUP_OUT_WATER_COD;
                OutQualityDTO groupOutWaterCodOutQualityDTO = new OutQualityDTO();
                groupOutWaterCodOutQualityDTO.setItemName(productionIndicatorOutQuality.getName() + "(" + name + ")");
                groupOutWaterCodOutQualityDTO.setFactorName(groupOutWaterCod.getName());
                // This list holds the outflow COD values from the period.
                List<ReportDataValueDTO> groupInWaterLabCodValues = dtoList.stream().filter(t -> t.getIndexCode().contains(groupOutWaterCod.getCode())).toList();
                if (CollUtil.isNotEmpty(groupInWaterLabCodValues)) {
                    groupOutWaterCodOutQualityDTO.setUnit(groupInWaterLabCodValues.get(0).getUnit());
                    Double groupOutWaterCodWeek = getResult(startOfWeek, endOfWeek, groupInWaterLabCodValues, groupOutWaterCod);
                    groupOutWaterCodOutQualityDTO.setActualIndicator(DoubleUtils.fixStringNumber(groupOutWaterCodWeek / weekDay, 2));
                    Map<LocalDateTime, Object> groupInWaterLabCodValuesMap = groupInWaterLabCodValues.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    if (standardMap.containsKey(groupOutWaterCod.getCode())) {
                        String symbol = standardMap.get(groupOutWaterCod.getCode()).get(0).getSymbol();
                        groupOutWaterCodOutQualityDTO.setEffluentStandard(p.matcher(symbol).replaceAll(""));
                        groupOutWaterCodOutQualityDTO.setActualIndicatorExceed(!IntervalUtils.isInInterval(groupOutWaterCodWeek, symbol));
                        // hg counts days inside the range, the reverse of the inflow count of days
                        // outside it.
                        int hg = 0;
                        for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : groupInWaterLabCodValuesMap.entrySet()) {
                            boolean b = IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), symbol);
                            if (b) {
                                hg++;
                            }
                        }
                        // Compliance rate = in-range days * 100 / period days. For example, 6 in 7
                        // gives 85.71.
                        groupOutWaterCodOutQualityDTO.setEffluentCompliance(DoubleUtils.fixStringNumber(hg * 100.0 / weekDay, 2));
                    }
                    // The inflow maps are filled only when the inflow-quality group is configured.
                    // Without that group they stay empty and the reduction is 0.
                    setReductionAmount(groupInWaterLabCodMap, waterInTotalValueMap, groupOutWaterCodOutQualityDTO, groupInWaterLabCodValuesMap);
                }
                outQualityDTOArrayList.add(groupOutWaterCodOutQualityDTO);
//        出水组-出水TN
                WeeklyReportFactorEnum groupOutWaterTn = WeeklyReportFactorEnum.GROUP_OUT_WATER_TN;
                OutQualityDTO groupOutWaterTnOutQualityDTO = new OutQualityDTO();
                groupOutWaterTnOutQualityDTO.setItemName(productionIndicatorOutQuality.getName() + "(" + name + ")");
                groupOutWaterTnOutQualityDTO.setFactorName(groupOutWaterTn.getName());
                List<ReportDataValueDTO> groupOutWaterTnValues = dtoList.stream().filter(t -> t.getIndexCode().contains(groupOutWaterTn.getCode())).toList();
                if (CollUtil.isNotEmpty(groupOutWaterTnValues)) {
                    groupOutWaterTnOutQualityDTO.setUnit(groupOutWaterTnValues.get(0).getUnit());
                    Double groupOutWaterTnWeek = getResult(startOfWeek, endOfWeek, groupOutWaterTnValues, groupOutWaterTn);
                    groupOutWaterTnOutQualityDTO.setActualIndicator(DoubleUtils.fixStringNumber(groupOutWaterTnWeek / weekDay, 2));
                    Map<LocalDateTime, Object> groupOutWaterTnValuesMap = groupOutWaterTnValues.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    if (standardMap.containsKey(groupOutWaterTn.getCode())) {
                        String symbol = standardMap.get(groupOutWaterTn.getCode()).get(0).getSymbol();
                        groupOutWaterTnOutQualityDTO.setEffluentStandard(p.matcher(symbol).replaceAll(""));
                        groupOutWaterTnOutQualityDTO.setActualIndicatorExceed(!IntervalUtils.isInInterval(groupOutWaterTnWeek, symbol));
                        int hg = 0;
                        for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : groupOutWaterTnValuesMap.entrySet()) {
                            boolean b = IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), symbol);
                            if (b) {
                                hg++;
                            }
                        }
                        groupOutWaterTnOutQualityDTO.setEffluentCompliance(DoubleUtils.fixStringNumber(hg * 100.0 / weekDay, 2));
                    }
                    setReductionAmount(groupInWaterLabTnMap, waterInTotalValueMap, groupOutWaterTnOutQualityDTO, groupOutWaterTnValuesMap);
                }
                outQualityDTOArrayList.add(groupOutWaterTnOutQualityDTO);
                // Outflow TP repeats the COD steps with its own factor and the inflow TP map.
                WeeklyReportFactorEnum groupOutWaterTp = WeeklyReportFactorEnum.GROUP_OUT_WATER_TP;
                OutQualityDTO groupOutWaterTpOutQualityDTO = new OutQualityDTO();
                groupOutWaterTpOutQualityDTO.setItemName(productionIndicatorOutQuality.getName() + "(" + name + ")");
                groupOutWaterTpOutQualityDTO.setFactorName(groupOutWaterTp.getName());
                List<ReportDataValueDTO> groupOutWaterTpValues = dtoList.stream().filter(t -> t.getIndexCode().contains(groupOutWaterTp.getCode())).toList();
                if (CollUtil.isNotEmpty(groupOutWaterTpValues)) {
                    groupOutWaterTpOutQualityDTO.setUnit(groupOutWaterTpValues.get(0).getUnit());
                    Double groupOutWaterTpWeek = getResult(startOfWeek, endOfWeek, groupOutWaterTpValues, groupOutWaterTp);
                    groupOutWaterTpOutQualityDTO.setActualIndicator(DoubleUtils.fixStringNumber(groupOutWaterTpWeek / weekDay, 2));
                    Map<LocalDateTime, Object> groupOutWaterTpValuesMap = groupOutWaterTpValues.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    if (standardMap.containsKey(groupOutWaterTp.getCode())) {
                        String symbol = standardMap.get(groupOutWaterTp.getCode()).get(0).getSymbol();
                        groupOutWaterTpOutQualityDTO.setEffluentStandard(p.matcher(symbol).replaceAll(""));
                        groupOutWaterTpOutQualityDTO.setActualIndicatorExceed(!IntervalUtils.isInInterval(groupOutWaterTpWeek, symbol));
                        int hg = 0;
                        for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : groupOutWaterTpValuesMap.entrySet()) {
                            boolean b = IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), symbol);
                            if (b) {
                                hg++;
                            }
                        }
                        groupOutWaterTpOutQualityDTO.setEffluentCompliance(DoubleUtils.fixStringNumber(hg * 100.0 / weekDay, 2));
                    }
                    setReductionAmount(groupInWaterLabTpMap, waterInTotalValueMap, groupOutWaterTpOutQualityDTO, groupOutWaterTpValuesMap);
                }
                outQualityDTOArrayList.add(groupOutWaterTpOutQualityDTO);
//        出水组-出水NH3N
                WeeklyReportFactorEnum groupOutWaterNh3 = WeeklyReportFactorEnum.GROUP_OUT_WATER_NH3;
                OutQualityDTO groupOutWaterNh3OutQualityDTO = new OutQualityDTO();
                groupOutWaterNh3OutQualityDTO.setItemName(productionIndicatorOutQuality.getName() + "(" + name + ")");
                groupOutWaterNh3OutQualityDTO.setFactorName(groupOutWaterNh3.getName());
                List<ReportDataValueDTO> groupOutWaterNh3Values = dtoList.stream().filter(t -> t.getIndexCode().contains(groupOutWaterNh3.getCode())).toList();
                if (CollUtil.isNotEmpty(groupOutWaterNh3Values)) {
                    groupOutWaterNh3OutQualityDTO.setUnit(groupOutWaterNh3Values.get(0).getUnit());
                    Double groupOutWaterNh3Week = getResult(startOfWeek, endOfWeek, groupOutWaterNh3Values, groupOutWaterNh3);
                    groupOutWaterNh3OutQualityDTO.setActualIndicator(DoubleUtils.fixStringNumber(groupOutWaterNh3Week / weekDay, 2));
                    Map<LocalDateTime, Object> groupOutWaterNh3ValuesMap = groupOutWaterNh3Values.stream().collect(Collectors.toMap(ReportDataValueDTO::getDataTime, ReportDataValueDTO::getData, (t1, t2) -> t2));
                    // Outflow NH3 uses the same temperature-matched relation symbol as inflow NH3,
                    // so it is set only when the inflow-quality block filled that map.
                    if (waterPlantStandardExtendDTOMap.containsKey(wdStandardTotalKey)) {
                        groupOutWaterNh3OutQualityDTO.setEffluentStandard(p.matcher(waterPlantStandardExtendDTOMap.get(wdStandardTotalKey).getRelationSymbol()).replaceAll(""));
                        groupOutWaterNh3OutQualityDTO.setActualIndicatorExceed(!IntervalUtils.isInInterval(groupOutWaterNh3Week, waterPlantStandardExtendDTOMap.get(wdStandardTotalKey).getRelationSymbol()));
                    }
                    int hg = 0;
                    for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : groupOutWaterNh3ValuesMap.entrySet()) {
                        // A day with no matched standard is not counted as compliant, yet the rate
                        // still divides by every day in the period.
                        if (waterPlantStandardExtendDTOMap.containsKey(localDateTimeObjectEntry.getKey())) {
                            boolean b = IntervalUtils.isInInterval(Double.parseDouble(localDateTimeObjectEntry.getValue().toString()), waterPlantStandardExtendDTOMap.get(localDateTimeObjectEntry.getKey()).getRelationSymbol());
                            if (b) {
                                hg++;
                            }
                        }
                    }
                    groupOutWaterNh3OutQualityDTO.setEffluentCompliance(DoubleUtils.fixStringNumber(hg * 100.0 / weekDay, 2));
                    setReductionAmount(groupInWaterLabNh3Map, waterInTotalValueMap, groupOutWaterNh3OutQualityDTO, groupOutWaterNh3ValuesMap);
                }
                outQualityDTOArrayList.add(groupOutWaterNh3OutQualityDTO);
            }

            // The five biochemical factors share one day-filtered list, and each factor adds one
            // row for each plant.
            if (reportConfigMap.containsKey(productionIndicatorBiochemical.name())) {
                List<ReportDataValueDTO> dtoList = stringListEntry.getValue().stream().filter(t -> Objects.nonNull(t.getData()) && Objects.nonNull(t.getDataTime()) && !t.getDataTime().isAfter(finalEndOfWeek) && !t.getDataTime().isBefore(startOfWeek)).toList();
                // MLSS is the first of the five factors, and the rows follow the order of these
                // calls.
                setBiochemicalDTO(productionIndicatorBiochemical, WeeklyReportFactorEnum.FK_BIOCHEMICAL_MLSS, dtoList, biochemicalDTOArrayList, name);
                //    生化污泥浓度（MLVSS）--多值
                setBiochemicalDTO(productionIndicatorBiochemical, WeeklyReportFactorEnum.FK_BIOCHEMICAL_MLVSS, dtoList, biochemicalDTOArrayList, name);
                //    生化SVI--多值
                setBiochemicalDTO(productionIndicatorBiochemical, WeeklyReportFactorEnum.FK_BIOCHEMICAL_SVI, dtoList, biochemicalDTOArrayList, name);
                //    生化SV30--多值
                setBiochemicalDTO(productionIndicatorBiochemical, WeeklyReportFactorEnum.FK_BIOCHEMICAL_SV30, dtoList, biochemicalDTOArrayList, name);
//   生化DO--多值
                setBiochemicalDTO(productionIndicatorBiochemical, WeeklyReportFactorEnum.FK_BIOCHEMICAL_DO, dtoList, biochemicalDTOArrayList, name);
            }
            if (reportConfigMap.containsKey(productionIndicatorSludge.name())) {
                //生产指标-产泥量
                WeeklyReportFactorEnum sludgeProduction = WeeklyReportFactorEnum.SLUDGE_PRODUCTION;
                ProductionIndicatorSludgeDTO sludgeProductionIndicatorSludgeDTO = new ProductionIndicatorSludgeDTO();
                sludgeProductionIndicatorSludgeDTO.setFactorName(sludgeProduction.getName());
                sludgeProductionIndicatorSludgeDTO.setItemName(productionIndicatorSludge.getName() + "(" + name + ")");
                // The sludge factors match on the whole year's values, and getResult narrows them
                // to each range.
                List<ReportDataValueDTO> sludgeProductionIndicatorValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(sludgeProduction.getCode())).toList();
                if (CollUtil.isNotEmpty(sludgeProductionIndicatorValues)) {
                    Double sludgeProductionIndicatorWeek = getResult(startOfWeek, endOfWeek, sludgeProductionIndicatorValues, sludgeProduction);
                    Double sludgeProductionIndicatorMonth = getResult(startMonthDate, endMonthDate, sludgeProductionIndicatorValues, sludgeProduction);
                    Double sludgeProductionIndicatorYear = getResult(startYearDate, endYearDate, sludgeProductionIndicatorValues, sludgeProduction);
                    sludgeProductionIndicatorSludgeDTO.setUnit(sludgeProductionIndicatorValues.get(0).getUnit());
                    sludgeProductionIndicatorSludgeDTO.setSituationThisWeek(Objects.nonNull(sludgeProductionIndicatorWeek) ? sludgeProductionIndicatorWeek.toString() : null);
                    sludgeProductionIndicatorSludgeDTO.setCumulativeThisMonth(Objects.nonNull(sludgeProductionIndicatorMonth) ? sludgeProductionIndicatorMonth.toString() : null);
                    sludgeProductionIndicatorSludgeDTO.setCumulativeThisYear(Objects.nonNull(sludgeProductionIndicatorYear) ? sludgeProductionIndicatorYear.toString() : null);
                }
                productionIndicatorSludgeDTOArrayList.add(sludgeProductionIndicatorSludgeDTO);
                //        本周产泥量（外运量）
                WeeklyReportFactorEnum transportationVolume = WeeklyReportFactorEnum.TRANSPORTATION_VOLUME;
                ProductionIndicatorSludgeDTO transportationVolumeSludgeDTO = new ProductionIndicatorSludgeDTO();
                transportationVolumeSludgeDTO.setFactorName(transportationVolume.getName());
                transportationVolumeSludgeDTO.setItemName(productionIndicatorSludge.getName() + "(" + name + ")");
                List<ReportDataValueDTO> transportationValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(transportationVolume.getCode())).toList();
                if (CollUtil.isNotEmpty(transportationValues)) {
                    Double transportationValuesWeek = getResult(startOfWeek, endOfWeek, transportationValues, transportationVolume);
                    Double transportationValuesMonth = getResult(startMonthDate, endMonthDate, transportationValues, transportationVolume);
                    Double transportationValuesYear = getResult(startYearDate, endYearDate, transportationValues, transportationVolume);
                    transportationVolumeSludgeDTO.setUnit(transportationValues.get(0).getUnit());
                    transportationVolumeSludgeDTO.setSituationThisWeek(Objects.nonNull(transportationValuesWeek) ? transportationValuesWeek.toString() : null);
                    transportationVolumeSludgeDTO.setCumulativeThisMonth(Objects.nonNull(transportationValuesMonth) ? transportationValuesMonth.toString() : null);
                    transportationVolumeSludgeDTO.setCumulativeThisYear(Objects.nonNull(transportationValuesYear) ? transportationValuesYear.toString() : null);
                }
                productionIndicatorSludgeDTOArrayList.add(transportationVolumeSludgeDTO);
//        本周干污泥量（干泥量），
                WeeklyReportFactorEnum drySludge = WeeklyReportFactorEnum.DRY_SLUDGE;
                ProductionIndicatorSludgeDTO drySludgeDTO = new ProductionIndicatorSludgeDTO();
                drySludgeDTO.setFactorName(drySludge.getName());
                drySludgeDTO.setItemName(productionIndicatorSludge.getName() + "(" + name + ")");
                List<ReportDataValueDTO> drySludgeDTOValues = stringListEntry.getValue().stream().filter(t -> t.getIndexCode().contains(drySludge.getCode())).toList();
                if (CollUtil.isNotEmpty(drySludgeDTOValues)) {
                    Double drySludgeDTOValuesWeek = getResult(startOfWeek, endOfWeek, drySludgeDTOValues, drySludge);
                    Double drySludgeDTOValuesMonth = getResult(startMonthDate, endMonthDate, drySludgeDTOValues, drySludge);
                    Double drySludgeDTOValuesYear = getResult(startYearDate, endYearDate, drySludgeDTOValues, drySludge);
                    drySludgeDTO.setUnit(drySludgeDTOValues.get(0).getUnit());
                    drySludgeDTO.setSituationThisWeek(Objects.nonNull(drySludgeDTOValuesWeek) ? drySludgeDTOValuesWeek.toString() : null);
                    drySludgeDTO.setCumulativeThisMonth(Objects.nonNull(drySludgeDTOValuesMonth) ? drySludgeDTOValuesMonth.toString() : null);
                    drySludgeDTO.setCumulativeThisYear(Objects.nonNull(drySludgeDTOValuesYear) ? drySludgeDTOValuesYear.toString() : null);
                }
                productionIndicatorSludgeDTOArrayList.add(drySludgeDTO);
//        本周污泥含水率
                ProductionIndicatorSludgeDTO moistureContentSludgeDTO = new ProductionIndicatorSludgeDTO();
                WeeklyReportFactorEnum moistureContent = WeeklyReportFactorEnum.MOISTURE_CONTENT;
                moistureContentSludgeDTO.setFactorName(moistureContent.getName());
                moistureContentSludgeDTO.setItemName(productionIndicatorSludge.getName() + "(" + name + ")");
                moistureContentSludgeDTO.setUnit("%");
                // Moisture = (wet - dry) * 100 / wet. For example, 100 wet and 20 dry gives 80. A
                // wet total of 0 leaves the field empty.
                if (Objects.nonNull(sludgeProductionIndicatorSludgeDTO.getSituationThisWeek()) && Double.parseDouble(sludgeProductionIndicatorSludgeDTO.getSituationThisWeek()) != 0d && Objects.nonNull(drySludgeDTO.getSituationThisWeek())) {
                    moistureContentSludgeDTO.setSituationThisWeek(DoubleUtils.fixStringNumber((Double.parseDouble(sludgeProductionIndicatorSludgeDTO.getSituationThisWeek()) - Double.parseDouble(drySludgeDTO.getSituationThisWeek())) * 100 / Double.parseDouble(sludgeProductionIndicatorSludgeDTO.getSituationThisWeek()), 2));
                }
                if (Objects.nonNull(sludgeProductionIndicatorSludgeDTO.getCumulativeThisMonth()) && Double.parseDouble(sludgeProductionIndicatorSludgeDTO.getCumulativeThisMonth()) != 0d && Objects.nonNull(drySludgeDTO.getCumulativeThisMonth())) {
                    moistureContentSludgeDTO.setCumulativeThisMonth(DoubleUtils.fixStringNumber((Double.parseDouble(sludgeProductionIndicatorSludgeDTO.getCumulativeThisMonth()) - Double.parseDouble(drySludgeDTO.getCumulativeThisMonth())) * 100 / Double.parseDouble(sludgeProductionIndicatorSludgeDTO.getCumulativeThisMonth()), 2));
                }
                if (Objects.nonNull(sludgeProductionIndicatorSludgeDTO.getCumulativeThisYear()) && Double.parseDouble(sludgeProductionIndicatorSludgeDTO.getCumulativeThisYear()) != 0d && Objects.nonNull(drySludgeDTO.getCumulativeThisYear())) {
                    moistureContentSludgeDTO.setCumulativeThisYear(DoubleUtils.fixStringNumber((Double.parseDouble(sludgeProductionIndicatorSludgeDTO.getCumulativeThisYear()) - Double.parseDouble(drySludgeDTO.getCumulativeThisYear())) * 100 / Double.parseDouble(sludgeProductionIndicatorSludgeDTO.getCumulativeThisYear()), 2));
                }
                productionIndicatorSludgeDTOArrayList.add(moistureContentSludgeDTO);
            }
        }
        // The sludge and biochemical rows are added even when they have no values; their JSON is
        // then left empty. Each is added only when its group is configured.
        if (reportConfigMap.containsKey(productionIndicatorSludge.name())) {
            ReportData productionIndicatorSludgeDTOArrayListReportDataDTO = new ReportData();
            productionIndicatorSludgeDTOArrayListReportDataDTO.setReportId(report.getId());
            productionIndicatorSludgeDTOArrayListReportDataDTO.setReportConfigId(reportConfigMap.get(productionIndicatorSludge.name()).getId());
            // An empty list leaves the JSON text null rather than an empty array.
            if (CollUtil.isNotEmpty(productionIndicatorSludgeDTOArrayList)) {
                productionIndicatorSludgeDTOArrayListReportDataDTO.setJsonText(JSONObject.toJSONString(productionIndicatorSludgeDTOArrayList));
            }
            reportDataList.add(productionIndicatorSludgeDTOArrayListReportDataDTO);
        }

        if (reportConfigMap.containsKey(productionIndicatorBiochemical.name())) {
            ReportData biochemicalReportData = new ReportData();
            biochemicalReportData.setReportId(report.getId());
            biochemicalReportData.setReportConfigId(reportConfigMap.get(productionIndicatorBiochemical.name()).getId());
            if (CollUtil.isNotEmpty(biochemicalDTOArrayList)) {
                biochemicalReportData.setJsonText(JSONObject.toJSONString(biochemicalDTOArrayList));
            }

            reportDataList.add(biochemicalReportData);
        }

        if (reportConfigMap.containsKey(productionIndicatorInQuality.name())) {
            ReportData productionIndicatorInQualityReportData = new ReportData();
            productionIndicatorInQualityReportData.setReportId(report.getId());
            productionIndicatorInQualityReportData.setReportConfigId(reportConfigMap.get(productionIndicatorInQuality.name()).getId());
            if (CollUtil.isNotEmpty(inQualityDTOArrayList)) {
                productionIndicatorInQualityReportData.setJsonText(JSONObject.toJSONString(inQualityDTOArrayList));
            }
            reportDataList.add(productionIndicatorInQualityReportData);
        }
        if (reportConfigMap.containsKey(productionIndicatorOutQuality.name())) {
            ReportData productionIndicatorOutQualityReportData = new ReportData();
            productionIndicatorOutQualityReportData.setReportId(report.getId());
            productionIndicatorOutQualityReportData.setReportConfigId(reportConfigMap.get(productionIndicatorOutQuality.name()).getId());
            if (CollUtil.isNotEmpty(outQualityDTOArrayList)) {
                productionIndicatorOutQualityReportData.setJsonText(JSONObject.toJSONString(outQualityDTOArrayList));
            }
            reportDataList.add(productionIndicatorOutQualityReportData);
        }
        if (reportConfigMap.containsKey(productionIndicatorWaterVolume.name())) {
            ReportData waterVolumeReportDataDTO = new ReportData();
            waterVolumeReportDataDTO.setReportId(report.getId());
            waterVolumeReportDataDTO.setReportConfigId(reportConfigMap.get(productionIndicatorWaterVolume.name()).getId());
            if (CollUtil.isNotEmpty(waterVolumeDTOList)) {
                // Plan figures need both a plan and its actual processing capacity.
                if (Objects.nonNull(planDTO) && Objects.nonNull(planDTO.getActualProcessingCapacity())) {
                    Double actualProcessingCapacity = planDTO.getActualProcessingCapacity();
                    // The plan and progress go only on the first water-volume row. Progress is the
                    // total yearly inflow of all plants * 100 / plan. For example, 3650 of 36500 gives
                    // 10.
                    waterVolumeDTOList.get(0).setPlanThisYear(DoubleUtils.fixStringNumber(actualProcessingCapacity, 2));
                    // Yearly inflow rows without a value are skipped in the sum.
                    double sum = waterVolumeDTOList.stream().filter(t -> t.getFactorName().equals(WeeklyReportFactorEnum.WATER_IN_TOTAL.getName())).map(WaterVolumeDTO::getCumulativeThisYear).filter(Objects::nonNull).mapToDouble(Double::parseDouble).sum();
                    if (actualProcessingCapacity != 0) {
                        waterVolumeDTOList.get(0).setProgress(DoubleUtils.fixStringNumber(sum * 100d / actualProcessingCapacity, 2));
                    }
                }
                waterVolumeReportDataDTO.setJsonText(JSONObject.toJSONString(waterVolumeDTOList));
            }
            reportDataList.add(waterVolumeReportDataDTO);
        }

        // Medicine plans keyed by medicine code, where a later entry with the same code wins.
        // Without a plan the map stays empty, so no medicine plans or targets are set.
        Map<String, MedicineConsumptionDTO> medicineConsumptionDTOMap = new HashMap<>();
        if (Objects.nonNull(planDTO)) {
            medicineConsumptionDTOMap = planDTO.getMedicineConsumptions().stream().collect(Collectors.toMap(MedicineConsumptionDTO::getMedicineCode, Function.identity(), (a, b1) -> b1));
        }
        //        设置总能耗
        if (reportConfigMap.containsKey(productionIndicatorTotalConsumption.name())) {
//            电力
            WeeklyReportFactorEnum totalElectricityConsumption = WeeklyReportFactorEnum.TOTAL_ELECTRICITY_CONSUMPTION;
            TotalConsumptionDTO totalElectricityConsumptionDTO = new TotalConsumptionDTO();
            totalElectricityConsumptionDTO.setItemName(productionIndicatorTotalConsumption.getName());
            totalElectricityConsumptionDTO.setFactorName(totalElectricityConsumption.getName());
            totalElectricityConsumptionDTO.setUnit("度");
            // Electricity is matched by contains across all plants combined, while each medicine
            // below must match its code exactly.
            List<ReportDataValueDTO> totalElectricityConsumptionList = reportDataValueDTOArrayList.stream().filter(t -> t.getIndexCode().contains(totalElectricityConsumption.getCode())).toList();
            if (CollUtil.isNotEmpty(totalElectricityConsumptionList)) {
                // Electricity totals are taken across every plant of the company for the week,
                // month and year ranges.
                Double totalElectricityConsumptionWeek = getResult(startOfWeek, endOfWeek, totalElectricityConsumptionList, totalElectricityConsumption);
                Double totalElectricityConsumptionMonth = getResult(startMonthDate, endMonthDate, totalElectricityConsumptionList, totalElectricityConsumption);
                Double totalElectricityConsumptionYear = getResult(startYearDate, endYearDate, totalElectricityConsumptionList, totalElectricityConsumption);
                totalElectricityConsumptionDTO.setSituationThisWeek(DoubleUtils.fixStringNumber(totalElectricityConsumptionWeek, 2));
                totalElectricityConsumptionDTO.setCumulativeThisMonth(DoubleUtils.fixStringNumber(totalElectricityConsumptionMonth, 2));
                totalElectricityConsumptionDTO.setCumulativeThisYear(DoubleUtils.fixStringNumber(totalElectricityConsumptionYear, 2));
                // Electricity plan and progress use the plan's energy consumption. Progress =
                // yearly total * 100 / plan; for example, 50000 of 200000 gives 25. A zero plan
                // leaves progress empty.
                if (Objects.nonNull(planDTO)) {
                    if (Objects.nonNull(planDTO.getEnergyConsumption())) {
                        totalElectricityConsumptionDTO.setPlanThisYear(DoubleUtils.fixStringNumber(planDTO.getEnergyConsumption(), 2));
                        if (planDTO.getEnergyConsumption() != 0) {
                            totalElectricityConsumptionDTO.setProgress(DoubleUtils.fixStringNumber(totalElectricityConsumptionYear * 100d / planDTO.getEnergyConsumption(), 2));
                        }
                    }
                }
            }
            totalConsumptionDTOArrayList.add(totalElectricityConsumptionDTO);
            //2.磁粉
            WeeklyReportFactorEnum groupCfFkMagneticPowder = WeeklyReportFactorEnum.GROUP_CF_FK_MAGNETIC_POWDER;
            // Each call below adds one medicine row, in this order, when that medicine has values.
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupCfFkMagneticPowder);

            //3.聚合硫酸铁（S）
            WeeklyReportFactorEnum groupLstFkSPolyferricSulfate = WeeklyReportFactorEnum.GROUP_LST_FK_S_POLYFERRIC_SULFATE;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupLstFkSPolyferricSulfate);
            //4.聚合氯化铝（S）
            WeeklyReportFactorEnum groupPacFkPac = WeeklyReportFactorEnum.GROUP_PAC_FK_PAC;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupPacFkPac);
            //5醋酸钠
            WeeklyReportFactorEnum groupYsnFkSodiumAcetate = WeeklyReportFactorEnum.GROUP_YSN_FK_SODIUM_ACETATE;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupYsnFkSodiumAcetate);

            //6葡萄糖
            WeeklyReportFactorEnum groupPttFkGlucose = WeeklyReportFactorEnum.GROUP_PTT_FK_GLUCOSE;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupPttFkGlucose);

            //7次氯酸钠
            WeeklyReportFactorEnum groupClsnFkSodiumHypochlorite = WeeklyReportFactorEnum.GROUP_CLSN_FK_SODIUM_HYPOCHLORITE;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupClsnFkSodiumHypochlorite);
            //8阴离子PAM（S）
            WeeklyReportFactorEnum groupSylzFkSAnionicPam = WeeklyReportFactorEnum.GROUP_SYLZ_FK_S_ANIONIC_PAM;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupSylzFkSAnionicPam);
            //9液氧
            WeeklyReportFactorEnum groupYyFkLiquidOxygen = WeeklyReportFactorEnum.GROUP_YY_FK_LIQUID_OXYGEN;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupYyFkLiquidOxygen);
//            10阴离子PAM（WN）
            WeeklyReportFactorEnum groupWnylzFkWnAnionicPam = WeeklyReportFactorEnum.GROUP_WNYLZ_FK_WN_ANIONIC_PAM;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupWnylzFkWnAnionicPam);
//            11阳离子PAM(WN)
            WeeklyReportFactorEnum groupYlzFkCationicPam = WeeklyReportFactorEnum.GROUP_YLZ_FK_CATIONIC_PAM;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupYlzFkCationicPam);
//            12聚合硫酸铁WN)
            WeeklyReportFactorEnum groupWnlstFkWnPolyferricSulfate = WeeklyReportFactorEnum.GROUP_WNLST_FK_WN_POLYFERRIC_SULFATE;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupWnlstFkWnPolyferricSulfate);
//            13污泥调理剂WN)
            WeeklyReportFactorEnum groupWntlFkSludgeConditioner = WeeklyReportFactorEnum.GROUP_WNTL_FK_SLUDGE_CONDITIONER;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupWntlFkSludgeConditioner);
//                14PFC(WN)
            WeeklyReportFactorEnum groupLhtFkPfc = WeeklyReportFactorEnum.GROUP_LHT_FK_PFC;
            getTotalConsumptionDTO(startOfWeek, endOfWeek, startMonthDate, endMonthDate, startYearDate, endYearDate, reportDataValueDTOArrayList, productionIndicatorTotalConsumption, totalConsumptionDTOArrayList, medicineConsumptionDTOMap, groupLhtFkPfc);
            // 加入集合
            ReportData totalConsumptionDTOArrayListReportData = new ReportData();
            totalConsumptionDTOArrayListReportData.setReportId(report.getId());
            totalConsumptionDTOArrayListReportData.setReportConfigId(reportConfigMap.get(productionIndicatorTotalConsumption.name()).getId());
            reportDataList.add(totalConsumptionDTOArrayListReportData);
            totalConsumptionDTOArrayListReportData.setJsonText(totalConsumptionDTOArrayList.isEmpty() ? null : JSONObject.toJSONString(totalConsumptionDTOArrayList));
        }
//        设置单位能耗
        Map<String, TotalConsumptionDTO> collect = totalConsumptionDTOArrayList.stream().collect(Collectors.toMap(TotalConsumptionDTO::getFactorName, Function.identity()));
        if (reportConfigMap.containsKey(productionIndicatorSingleConsumption.name())) {
            // Unit consumption divides each total by the inflow summed over every plant. A sum of
            // 0 leaves that field empty.
            double sumWeek = waterVolumeDTOList.stream().filter(t -> t.getFactorName().equals(WeeklyReportFactorEnum.WATER_IN_TOTAL.getName())).map(WaterVolumeDTO::getCurrentSituation).filter(Objects::nonNull).mapToDouble(Double::parseDouble).sum();
            double sumYear = waterVolumeDTOList.stream().filter(t -> t.getFactorName().equals(WeeklyReportFactorEnum.WATER_IN_TOTAL.getName())).map(WaterVolumeDTO::getCumulativeThisYear).filter(Objects::nonNull).mapToDouble(Double::parseDouble).sum();
            for (Map.Entry<String, TotalConsumptionDTO> stringTotalConsumptionDTOEntry : collect.entrySet()) {

                // Each total gives one row: week total / week inflow sum and year total / year
                // inflow sum. For example, 7000 over an inflow of 28000 gives 0.25.
                SingleConsumptionDTO singleConsumptionDTO = new SingleConsumptionDTO();
                singleConsumptionDTO.setItemName(productionIndicatorSingleConsumption.getName());
                if (sumWeek != 0 && Objects.nonNull(stringTotalConsumptionDTOEntry.getValue().getSituationThisWeek())) {
                    singleConsumptionDTO.setSituationThisWeek(DoubleUtils.fixStringNumber(Double.parseDouble(stringTotalConsumptionDTOEntry.getValue().getSituationThisWeek()) / sumWeek, 2));
                }
                if (sumYear != 0 && Objects.nonNull(stringTotalConsumptionDTOEntry.getValue().getCumulativeThisYear())) {
                    singleConsumptionDTO.setSituationThisYear(DoubleUtils.fixStringNumber(Double.parseDouble(stringTotalConsumptionDTOEntry.getValue().getCumulativeThisYear()) / sumYear, 2));
                }
                // The electricity total becomes the per-ton electricity row, with its target taken
                // from the plan's target energy consumption.
                if (stringTotalConsumptionDTOEntry.getValue().getFactorName().equals(WeeklyReportFactorEnum.TOTAL_ELECTRICITY_CONSUMPTION.getName())) {
                    WeeklyReportFactorEnum one_ton_electricity_consumption = WeeklyReportFactorEnum.ONE_TON_ELECTRICITY_CONSUMPTION;
                    singleConsumptionDTO.setFactorName(one_ton_electricity_consumption.getName());
                    singleConsumptionDTO.setUnit("度/吨");
                    if (Objects.nonNull(planDTO) && Objects.nonNull(planDTO.getTargetEnergyConsumption())) {
                        // The electricity target is stored per thousand tons. For example, 250
                        // becomes 0.25 per ton.
                        singleConsumptionDTO.setTargetValue(DoubleUtils.fixStringNumber(planDTO.getTargetEnergyConsumption() / 1000.0, 2));
                    }
                } else {
                    // Medicine rows keep the total row's factor name, which is also the key
                    // checked against singleUnitSet.
                    singleConsumptionDTO.setFactorName(stringTotalConsumptionDTOEntry.getKey());
                    singleConsumptionDTO.setUnit("mg/L");
                    if (singleUnitSet.contains(stringTotalConsumptionDTOEntry.getKey())) {
                        singleConsumptionDTO.setUnit("kg/tDS");
                    }

                    // The target is the plan's single consumption for the medicine's code, stored
                    // as the Double's text. The electricity row never reaches this lookup.
                    if (medicineConsumptionDTOMap.containsKey(stringTotalConsumptionDTOEntry.getValue().getFactorCode())) {
                        if (Objects.nonNull(medicineConsumptionDTOMap.get(stringTotalConsumptionDTOEntry.getValue().getFactorCode()).getSingleConsumption())) {
                            Double singleConsumption = medicineConsumptionDTOMap.get(stringTotalConsumptionDTOEntry.getValue().getFactorCode()).getSingleConsumption();
                            singleConsumptionDTO.setTargetValue(singleConsumption.toString());
                        }
                    }
                }

                if (Objects.nonNull(singleConsumptionDTO.getTargetValue())) {
                    if (Double.parseDouble(singleConsumptionDTO.getTargetValue()) != 0) {
                        double singleConsumption = Double.parseDouble(singleConsumptionDTO.getTargetValue());
                        if (Objects.nonNull(singleConsumptionDTO.getSituationThisWeek())) {
                            // Deviation = (actual - target) * 100 / target. For example, 0.3
                            // against 0.25 gives 20. A target of 0 leaves the deviation empty.
                            singleConsumptionDTO.setDeviationRateThisWeek(DoubleUtils.fixStringNumber((Double.parseDouble(singleConsumptionDTO.getSituationThisWeek()) - singleConsumption) * 100 / (singleConsumption), 2));
                        }
                        if (Objects.nonNull(singleConsumptionDTO.getSituationThisYear())) {
                            singleConsumptionDTO.setDeviationRateThisYear(DoubleUtils.fixStringNumber((Double.parseDouble(singleConsumptionDTO.getSituationThisYear()) - singleConsumption) * 100 / (singleConsumption), 2));
                        }
                    }
                }
                singleConsumptionDTOArrayList.add(singleConsumptionDTO);
            }

            ReportData singleConsumptionDTOArrayListReportData = new ReportData();
            singleConsumptionDTOArrayListReportData.setReportId(report.getId());
            singleConsumptionDTOArrayListReportData.setReportConfigId(reportConfigMap.get(productionIndicatorSingleConsumption.name()).getId());
            // An empty list stores null JSON text, but the row is still added.
            singleConsumptionDTOArrayListReportData.setJsonText(singleConsumptionDTOArrayList.isEmpty() ? null : JSONObject.toJSONString(singleConsumptionDTOArrayList));
            reportDataList.add(singleConsumptionDTOArrayListReportData);
        }

    }


    /**
     * Adds up (in - out) * inflow * 0.01 over every day that has an outflow value, an inflow
     * quality value and an inflow volume at the same time. For example, in 200, out 20 and inflow
     * 1000 give 1800.
     */
    private void setReductionAmount(Map<LocalDateTime, Object> groupInWaterLabMap, Map<LocalDateTime, Object> waterInTotalValueMap, OutQualityDTO groupOutWaterOutQualityDTO, Map<LocalDateTime, Object> groupOutWaterValuesMap) {
        // The sum starts at 0, so when no day matches, the stored amount is 0 formatted to 2
        // places.
        double groupOutWaterReductionAmount = 0d;
        // Days are matched on equal date-times across the three maps, and each value is parsed
        // from its string form.
        for (Map.Entry<LocalDateTime, Object> localDateTimeObjectEntry : groupOutWaterValuesMap.entrySet()) {
            //公式一 ： (进水-出水)*进水总量*0.01
            Object in = groupInWaterLabMap.get(localDateTimeObjectEntry.getKey());
            Object inWater = waterInTotalValueMap.get(localDateTimeObjectEntry.getKey());
            if (Objects.nonNull(in) && Objects.nonNull(inWater) && Objects.nonNull(localDateTimeObjectEntry.getValue())) {
                double inWaterHundredth = Double.parseDouble(inWater.toString()) * 0.01;
                double dayReductionAmount = (Double.parseDouble(in.toString()) - Double.parseDouble(localDateTimeObjectEntry.getValue().toString())) * inWaterHundredth;
                groupOutWaterReductionAmount += dayReductionAmount;
            }
        }
        groupOutWaterOutQualityDTO.setReductionAmount(DoubleUtils.fixStringNumber(groupOutWaterReductionAmount, 2));
    }

    /**
     * 设置总能耗, 本周用量，累计用量，计划用量，进度
     */
    private void getTotalConsumptionDTO(LocalDateTime startOfWeek, LocalDateTime endOfWeek, LocalDateTime startMonthDate, LocalDateTime endMonthDate, LocalDateTime startYearDate, LocalDateTime endYearDate, List<ReportDataValueDTO> reportDataValueDTOArrayList, WeeklyReportGroupEnum weeklyReportGroupEnum, List<TotalConsumptionDTO> totalConsumptionDTOArrayList, Map<String, MedicineConsumptionDTO> medicineConsumptionDTOMap, WeeklyReportFactorEnum weeklyReportFactorEnum) {
        // Each medicine is matched on its exact code, and nothing is added when no values match.
        List<ReportDataValueDTO> reportDataValueDTOList = reportDataValueDTOArrayList.stream().filter(t -> t.getIndexCode().equals(weeklyReportFactorEnum.getCode())).toList();
        if (CollUtil.isNotEmpty(reportDataValueDTOList)) {
            TotalConsumptionDTO totalConsumptionDTO = new TotalConsumptionDTO();
            // Week, month and year totals come from the same exact-code list.
            Double week = getResult(startOfWeek, endOfWeek, reportDataValueDTOList, weeklyReportFactorEnum);
            Double month = getResult(startMonthDate, endMonthDate, reportDataValueDTOList, weeklyReportFactorEnum);
            Double year = getResult(startYearDate, endYearDate, reportDataValueDTOList, weeklyReportFactorEnum);
            totalConsumptionDTO.setItemName(weeklyReportGroupEnum.getName());
            totalConsumptionDTO.setFactorName(weeklyReportFactorEnum.getName());
            totalConsumptionDTO.setFactorCode(weeklyReportFactorEnum.getCode());
            // Medicine totals get the fixed ton unit. The factor code is kept so the unit
            // consumption step can find the medicine's plan.
            totalConsumptionDTO.setUnit("吨");
            totalConsumptionDTO.setSituationThisWeek(DoubleUtils.fixStringNumber(week, 2));
            totalConsumptionDTO.setCumulativeThisMonth(DoubleUtils.fixStringNumber(month, 2));
            totalConsumptionDTO.setCumulativeThisYear(DoubleUtils.fixStringNumber(year, 2));
            if (medicineConsumptionDTOMap.containsKey(weeklyReportFactorEnum.getCode())) {
                MedicineConsumptionDTO medicineConsumptionDTO = medicineConsumptionDTOMap.get(weeklyReportFactorEnum.getCode());
                // A missing or zero planned use leaves plan and progress empty.
                if (medicineConsumptionDTO.getMedicineConsumption() != null && medicineConsumptionDTO.getMedicineConsumption() != 0) {
                    totalConsumptionDTO.setPlanThisYear(DoubleUtils.fixStringNumber(medicineConsumptionDTO.getMedicineConsumption(), 2));
                    // Progress = yearly use * 100 / planned use. It is set only when the plan is
                    // non-zero.
                    totalConsumptionDTO.setProgress(DoubleUtils.fixStringNumber(year * 100 / medicineConsumptionDTO.getMedicineConsumption(), 2));
                }
            }
            totalConsumptionDTOArrayList.add(totalConsumptionDTO);
        }
    }

    /**
     * 设置生化指标
     */
    void setBiochemicalDTO(WeeklyReportGroupEnum productionIndicatorBiochemical, WeeklyReportFactorEnum factor, List<ReportDataValueDTO> reportDataValueDTOList, List<BiochemicalDTO> biochemicalDTOArrayList, String name) {
        // Index codes are split at "_fk_". The part after the last "_fk_" (prefixed with "fk_")
        // picks the factor, and the part before the first "_fk_" picks the pool. A code like
        // "group_pool1_fk_x" falls under factor "fk_x" in pool "group_pool1".
        BiochemicalDTO biochemicalDTO = new BiochemicalDTO();
        // Values are grouped twice, first by factor suffix and then by pool prefix within each
        // factor.
        Map<String, Map<String, List<ReportDataValueDTO>>> collect = reportDataValueDTOList.stream().collect(Collectors.groupingBy(t -> {
            String[] split = t.getIndexCode().split("_fk_");
            return "fk_" + split[split.length - 1];
        }, Collectors.groupingBy(t -> {
            String[] split = t.getIndexCode().split("_fk_");
            return split[0];
        })));
        // A factor with no values still produces a row holding only the item name.
        if (collect.containsKey(factor.getCode())) {
            Map<String, List<ReportDataValueDTO>> stringListMap = collect.get(factor.getCode());
            if (stringListMap.containsKey(group_pool1)) {
                List<ReportDataValueDTO> reportDataValueDTOS = stringListMap.get(group_pool1);
                // The unit and factor name are taken from pool 1 only, so a factor with no pool-1
                // data has a row with neither.
                biochemicalDTO.setUnit(reportDataValueDTOS.get(0).getUnit());
                biochemicalDTO.setFactorName(reportDataValueDTOS.get(0).getIndexName());
                // The list is already limited to the period, so the range-free getResult is used
                // here.
                Double result = getResult(reportDataValueDTOS, factor);
                biochemicalDTO.setPool1(DoubleUtils.fixStringNumber(result, 2));
            }
            if (stringListMap.containsKey(group_pool2)) {
                List<ReportDataValueDTO> reportDataValueDTOS = stringListMap.get(group_pool2);
                Double result = getResult(reportDataValueDTOS, factor);
                biochemicalDTO.setPool2(DoubleUtils.fixStringNumber(result, 2));
            }
            if (stringListMap.containsKey(group_pool3)) {
                List<ReportDataValueDTO> reportDataValueDTOS = stringListMap.get(group_pool3);
                Double result = getResult(reportDataValueDTOS, factor);
                biochemicalDTO.setPool3(DoubleUtils.fixStringNumber(result, 2));
            }
            if (stringListMap.containsKey(group_pool4)) {
                List<ReportDataValueDTO> reportDataValueDTOS = stringListMap.get(group_pool4);
                Double result = getResult(reportDataValueDTOS, factor);
                biochemicalDTO.setPool4(DoubleUtils.fixStringNumber(result, 2));
            }
            if (stringListMap.containsKey(group_pool5)) {
                List<ReportDataValueDTO> reportDataValueDTOS = stringListMap.get(group_pool5);
                Double result = getResult(reportDataValueDTOS, factor);
                biochemicalDTO.setPool5(DoubleUtils.fixStringNumber(result, 2));
            }
        }
        biochemicalDTO.setItemName(productionIndicatorBiochemical.getName() + "(" + name + ")");
        biochemicalDTOArrayList.add(biochemicalDTO);

    }

    private Double getResult(LocalDateTime start, LocalDateTime end, List<ReportDataValueDTO> reportDataValueDTOList, WeeklyReportFactorEnum factorEnum) {
        // Keeps the values whose time falls inside [start, end], both ends included, and passes
        // them as strings to the factor's own calculation.
        List<String> list = reportDataValueDTOList.stream().filter(t -> Objects.nonNull(t.getData()) && Objects.nonNull(t.getDataTime()) && !t.getDataTime().isAfter(end) && !t.getDataTime().isBefore(start)).map(t -> String.valueOf(t.getData())).toList();
        // The result comes from the factor's own calculation and can be null; some callers check
        // for null, and others format the result directly.
        return factorEnum.getCalculationMethod().calculate(list);
    }

    /**
     * Uses every value with a time, with no date range. The caller has already filtered the list
     * to the period.
     */
    private Double getResult(List<ReportDataValueDTO> waterInTotalValues, WeeklyReportFactorEnum factorEnum) {
        List<String> list = waterInTotalValues.stream().filter(t -> Objects.nonNull(t.getData()) && Objects.nonNull(t.getDataTime())).map(t -> String.valueOf(t.getData())).toList();

        return factorEnum.getCalculationMethod().calculate(list);
    }


    /**
     * Turns the record's index config JSON into ReportIndexConfigDto objects keyed by index code,
     * so that filled values can be matched to their group, name and unit.
     */
    private Map<String, ReportIndexConfigDto> getFiledJson(ReportFillInRecordDto first) {
        List<ReportIndexConfigDto> javaList = first.getReportIndexConfigJson().toJavaList(ReportIndexConfigDto.class);
        // Configs with a blank index code are dropped. For a duplicate code, the first config is
        // kept.
        return javaList.stream().filter(t -> StrUtil.isNotBlank(t.getIndexCode())).collect(Collectors.toMap(ReportIndexConfigDto::getIndexCode, Function.identity(), (a, b) -> a));
    }

    /**
     * 设置指标
     *
     * @param reportConfigMap 获取指标配置
     * @param groupEnum       分组类型枚举
     */
    private void setIndicator(Map<String, ReportConfig> reportConfigMap, List<ReportData> reportDataList, Report report, WeeklyReportGroupEnum groupEnum) {
        // Nothing is added when the group is not configured for the tenant.
        if (reportConfigMap.containsKey(groupEnum.name())) {
            ReportData reportData = new ReportData();
            reportData.setReportId(report.getId());
            reportData.setReportConfigId(reportConfigMap.get(groupEnum.name()).getId());
            // The stored JSON is the group's fixed indicator set, not any computed values.
            reportData.setJsonText(JSONObject.toJSONString(groupEnum.getIndicatorSet()));
            reportDataList.add(reportData);
        }
    }
}
