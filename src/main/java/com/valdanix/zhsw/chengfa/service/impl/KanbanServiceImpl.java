/*
 * Builds the data behind a set of dashboard panels from several remote services. The statistic
 * methods turn report fill-in records or form rows into a string time axis, plus one value list
 * per requested factor whose positions line up with that axis. The ledger method groups project
 * facilities by project type, totals the design capacity of their linked plants, runs
 * getKanbanSewageDeal for each group and then calculateSummary over the stored groups. The
 * maintenance, work order and alarm methods first narrow the tenant's water companies to one id,
 * then count records from the start of the year through last month and split them into "yyyy-MM"
 * buckets by matching formatted timestamps. getWaterWorkDevice rebuilds a plant-to-device map on
 * each call and is shared by the order, alarm and factor paths.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportIndexConfigDto;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.AlarmStatusEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.FacilityTypeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceAlarmService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IZhswCqaqscService;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.zhsw.chengfa.dto.query.KanbanComprehensiveStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanOnDutyQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.FillInValueDto;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanAlarmDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanAlarmExtendDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanDataStatisticDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanFactorDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanFactorDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanMaintainDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanMaintainExtendDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanOnDutyStatisticDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanOrderDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanOrderExtendDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanSewageDealDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanSewagePlantDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanSewagePlantListDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.KanbanStatisticDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.StatisticIndexDataDto;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.CommonFillInFactorDataDTO;
import com.valdanix.zhsw.chengfa.enums.ProjectTypeEnum;
import com.valdanix.zhsw.chengfa.enums.WaterCompanyTypeEnum;
import com.valdanix.zhsw.chengfa.enums.basic.KanbanFactorEnum;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.KanbanService;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;
import com.valdanix.zhsw.device.life.circle.api.DeviceLifeCircleService;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 驾驶舱
 */
@Slf4j
@Service
public class KanbanServiceImpl implements KanbanService {

    /**
     * Remote source of report fill-in records for the hourly and daily series, and of form rows
     * for the monthly series.
     */
    @Resource
    private IZhswCqaqscService iZhswCqaqscService;

    /**
     * Facility registry, queried by type code for project ledgers, plants, production lines and
     * process units.
     */
    @Resource
    private IJcssService iJcssService;

    /**
     * Supplies each water company together with its facilities; every company-scoped method starts
     * from this list.
     */
    @Resource
    private CommonService commonService;

    /**
     * Source of year-to-date fill-in factor rows, read only when computing planned and actual
     * sewage treatment.
     */
    @Resource
    private StatisticsService statisticsService;

    /**
     * Source of device maintenance records for the maintenance panel.
     */
    @Resource
    private DeviceLifeCircleService deviceLifeCircleService;

    /**
     * Source of case details that the work order panel counts.
     */
    @Resource
    private IZhxtService zhxtService;

    /**
     * Source of device alarms for the alarm panel, filtered by device id and alarm start time.
     */
    @Resource
    private IDeviceAlarmService deviceAlarmService;

    /**
     * Lists every device of a tenant so each one can be traced up to its plant.
     */
    @Resource
    private IDeviceEntityService deviceEntityService;

    /**
     * Process key used by getKanbanOrder when the caller passes null.
     */
    private static final String PROCESS_DEFINITION_KEY = "water_work_order";

    /**
     * Key in a process unit's dataJson that holds the id of its production line.
     */
    private static final String SCX_KEY = "productLineId";

    /**
     * Key in a production line's dataJson that holds the id of its plant.
     */
    private static final String SC_KEY = "sewagePlantId";


    /**
     * Returns a time axis and, for each requested factor, a value list whose index i belongs to
     * timeList entry i, so callers can pair them by position.
     */
    @Override
    public KanbanStatisticDTO kanbanStatistic(KanbanStatisticQueryDTO kanbanStatisticQueryDTO) {
        // These two settings are forced on every call, whatever the caller passed, before
        // validation.
        kanbanStatisticQueryDTO.setIsPermission(false);
        kanbanStatisticQueryDTO.setFillInStatusKey("completed");
        // Hutool Assert throws IllegalArgumentException on the first missing field, so nothing
        // below runs and no remote call is made.
        validate(kanbanStatisticQueryDTO);
        // The start date is used as is, so an hourly axis begins at the start's own hour and a
        // daily axis at the start's own day.
        Date startDate = kanbanStatisticQueryDTO.getStatisticsStartDate();
        DateField dateField;
        String pattern;
        Date endDate;
        // Only the "rb" module with byHour set uses an hourly axis; the end is pushed to end of
        // day so a single day yields 24 slots, e.g. 2024-01-03 00:00 through 23:00.
        if (Objects.equals(kanbanStatisticQueryDTO.getModuleTypeKey(), "rb") && kanbanStatisticQueryDTO.getByHour()) {
            dateField = DateField.HOUR_OF_DAY;
            pattern = "yyyy-MM-dd HH:00:00";
            endDate = DateUtil.endOfDay(kanbanStatisticQueryDTO.getStatisticsEndDate());
        } else {
            // Every other case uses one slot per calendar day from start to end inclusive.
            dateField = DateField.DAY_OF_YEAR;
            pattern = "yyyy-MM-dd";
            endDate = kanbanStatisticQueryDTO.getStatisticsEndDate();
        }
        // One formatter serves both the axis labels and, in the daily branch, the grouping of
        // records, which keeps the two string keys identical.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Hutool steps from the start by one unit while it has not passed the end; e.g. 2024-01-01
        // to 2024-01-03 by day gives three entries.
        List<DateTime> dateTimes = DateUtil.rangeToList(startDate, endDate, dateField);
        KanbanStatisticDTO kanbanStatisticDTO = new KanbanStatisticDTO();
        // These strings are the lookup keys the daily branch uses further down, so the pattern
        // chosen above decides how records line up.
        kanbanStatisticDTO.setTimeList(dateTimes.stream().map(sdf::format).collect(Collectors.toList()));

        // The list is attached to the result before it is filled, so every add below shows up in
        // the returned object without a later setter call.
        List<KanbanDataStatisticDTO> dataList = Lists.newArrayList();
        kanbanStatisticDTO.setDataList(dataList);

        //获取填报列表
        List<ReportFillInRecordDto> reportFillInRecordDtoList = iZhswCqaqscService.reportFillInRecordList(null, kanbanStatisticQueryDTO);
        // The factor enum supplies a fallback name and unit for factors that have no fill-in data.
        LinkedHashMap<String, KanbanFactorEnum> factorEnumLinkedHashMap = KanbanFactorEnum.getMap();
        // With no fill-in records, each requested factor is still returned with its enum unit and
        // name but with a null data list, keeping the response shape stable.
        if (CollUtil.isEmpty(reportFillInRecordDtoList)) {
            for (String s : kanbanStatisticQueryDTO.getKanbanFactorList()) {
                KanbanDataStatisticDTO kanbanDataStatisticDTO = new KanbanDataStatisticDTO();
                kanbanDataStatisticDTO.setIndexCode(s);
                // A requested code that is not in the enum still gets an entry, carrying only its
                // indexCode.
                if (factorEnumLinkedHashMap.containsKey(s)) {
                    kanbanDataStatisticDTO.setUnit(factorEnumLinkedHashMap.get(s).getUnit());
                    kanbanDataStatisticDTO.setIndexName(factorEnumLinkedHashMap.get(s).getTitle());
                }
                dataList.add(kanbanDataStatisticDTO);
            }
            // Returns early, so no JSON parsing is attempted when the service returned nothing.
            return kanbanStatisticDTO;
        }
        // Jackson is used only for the hourly fill-in JSON, which is a list with one map per hour
        // rather than a single map.
        ObjectMapper mapper = new ObjectMapper();
        // The hourly branch reads only the first record, treating its fill-in list as positional
        // against timeList; e.g. a two-day range gives 48 slots, and with 24 entries, slots 24 to
        // 47 come out null.
        if (Objects.equals(kanbanStatisticQueryDTO.getModuleTypeKey(), "rb") && kanbanStatisticQueryDTO.getByHour()) {
            //小时
            ReportFillInRecordDto first = reportFillInRecordDtoList.get(0);
            //获取指标配置
            Map<String, ReportIndexConfigDto> indexConfigDtoMap = getFiledJson(first);
            //获取填报数据
            List<Map<String, FillInValueDto>> fillInList;
            try {
                // The anonymous TypeReference keeps the generic element type, so each hour is read
                // as a map from factor code to FillInValueDto.
                fillInList = mapper.readValue(first.getFillInJson(), new TypeReference<List<Map<String, FillInValueDto>>>() {
                });
            } catch (Exception e) {
                // The parse error is replaced by a fixed message and is not attached as a cause,
                // so the Jackson detail is not carried to the caller.
                throw new VortexException("获取填报值报错");
            }
            // Output order follows the requested factor list, not the order of the record's
            // config.
            for (String s : kanbanStatisticQueryDTO.getKanbanFactorList()) {
                KanbanDataStatisticDTO kanbanDataStatisticDTO = new KanbanDataStatisticDTO();
                kanbanDataStatisticDTO.setIndexCode(s);
                // A requested factor not present in the first record's index config is left out of
                // dataList entirely in the hourly branch, unlike the daily branch which always
                // adds it.
                if (indexConfigDtoMap.containsKey(s)) {
                    kanbanDataStatisticDTO.setUnit(indexConfigDtoMap.get(s).getUnit());
                    kanbanDataStatisticDTO.setIndexName(indexConfigDtoMap.get(s).getIndexName());
                    List<Object> datas = Lists.newArrayList();
                    // When the record's hourly list is empty, the factor is still added, with an
                    // empty data list rather than a list of nulls.
                    if (CollUtil.isNotEmpty(fillInList)) {
                        // The output list always has one slot per entry of timeList, so the front
                        // end can zip values with times; missing hours become null.
                        for (int i = 0; i < kanbanStatisticDTO.getTimeList().size(); i++) {
                            if (i >= fillInList.size()) {
                                //目前有可能出现时间数量跟data数量对应不上，先用这个处理
                                datas.add(null);
                            } else {
                                Map<String, FillInValueDto> stringFillInValueDtoMap = fillInList.get(i);
                                // The value for hour i is looked up by factor code in the i-th
                                // map; a code missing from that hour gives null at that position.
                                datas.add(stringFillInValueDtoMap.containsKey(s) ? stringFillInValueDtoMap.get(s).getFillInValue() : null);
                            }
                        }
                    }
                    kanbanDataStatisticDTO.setDataList(datas);
                    dataList.add(kanbanDataStatisticDTO);
                }
            }
        } else {
            // Groups daily records by the same formatted day key used for the time axis, so each
            // factor can be lined up with timeList by string match; e.g. a record starting
            // 2024-01-03 08:00 lands under "2024-01-03".
            Map<String, List<ReportFillInRecordDto>> collect = reportFillInRecordDtoList.stream()
                    .collect(Collectors.groupingBy(t -> sdf.format(t.getStatisticsStartTime())));
            //将数据整理返回[{},{item:"",time:"2024-01-03",value:11,unit:"m3"},{item:"",time:"2024-01-03",value:11,unit:"m3"}]
            List<KanbanFactorDataDTO> kanbanFactorDataDTOList = Lists.newArrayList();
            // Entries are walked per day key, and within a day in the order the service returned
            // the records.
            for (Map.Entry<String, List<ReportFillInRecordDto>> stringListEntry : collect.entrySet()) {
                for (ReportFillInRecordDto reportFillInRecordDto : stringListEntry.getValue()) {
                    // Daily records keep a flat map from index code to value, unlike the hourly
                    // list of maps.
                    Map<String, FillInValueDto> fillInValueDtoMap = JsonMapperUtil.fromJson(reportFillInRecordDto.getFillInJson(), JsonMapperUtil.contructMapType(HashMap.class, String.class, FillInValueDto.class));
                    // The index config is read from each record, since each record carries its own
                    // config JSON.
                    Map<String, ReportIndexConfigDto> indexConfigDtoMap = getFiledJson(reportFillInRecordDto);
                    for (Map.Entry<String, FillInValueDto> stringReportIndexConfigDtoEntry : fillInValueDtoMap.entrySet()) {
                        KanbanFactorDataDTO kanbanDataDTO = new KanbanFactorDataDTO();
                        kanbanDataDTO.setData(stringReportIndexConfigDtoEntry.getValue().getFillInValue());
                        // Fill-in keys without a config entry are dropped here, so they never
                        // reach the per-factor output.
                        ReportIndexConfigDto reportIndexConfigDto = indexConfigDtoMap.get(stringReportIndexConfigDtoEntry.getKey());
                        if (reportIndexConfigDto != null) {
                            kanbanDataDTO.setIndexCode(reportIndexConfigDto.getIndexCode());
                            kanbanDataDTO.setIndexName(reportIndexConfigDto.getIndexName());
                            kanbanDataDTO.setUnit(reportIndexConfigDto.getUnit());
                            // The time stored is the day key of the group, not the record's own
                            // timestamp, so it matches a timeList entry exactly.
                            kanbanDataDTO.setDataTime(stringListEntry.getKey());
                            kanbanFactorDataDTOList.add(kanbanDataDTO);
                        }
                    }
                }
            }
            //按照indexCode，dataTime分组做映射
            Map<String, Map<String, List<KanbanFactorDataDTO>>> indexTimeMap = kanbanFactorDataDTOList.stream()
                    .collect(Collectors.groupingBy(KanbanFactorDataDTO::getIndexCode, Collectors.groupingBy(KanbanFactorDataDTO::getDataTime)));
            // indexCode here comes from config keys that getFiledJson has already kept only when
            // non-blank, so the grouping keys above are never blank.
            for (String s : kanbanStatisticQueryDTO.getKanbanFactorList()) {
                KanbanDataStatisticDTO kanbanDataStatisticDTO = new KanbanDataStatisticDTO();
                kanbanDataStatisticDTO.setIndexCode(s);
                List<Object> datas = Lists.newArrayList();
                // The data list is attached first, so a factor with no data at all still returns
                // an empty list rather than null.
                kanbanDataStatisticDTO.setDataList(datas);
                // For a factor with data, the list gets exactly one slot per timeList entry,
                // holding a value or null.
                if (indexTimeMap.containsKey(s)) {
                    Map<String, List<KanbanFactorDataDTO>> stringListMap = indexTimeMap.get(s);
                    for (String dateTime : kanbanStatisticDTO.getTimeList()) {
                        if (stringListMap.containsKey(dateTime)) {
                            List<KanbanFactorDataDTO> factorDataDTOList = stringListMap.get(dateTime);
                            // If several records share a day, only the first one's value for that
                            // factor is shown.
                            KanbanFactorDataDTO first = factorDataDTOList.get(0);
                            // Unit and name are reset on every matched day, so the last matched
                            // day's metadata is what remains.
                            kanbanDataStatisticDTO.setUnit(first.getUnit());
                            kanbanDataStatisticDTO.setIndexName(first.getIndexName());
                            datas.add(first.getData());
                        } else {
                            datas.add(null);
                        }
                    }
                } else if (factorEnumLinkedHashMap.containsKey(s)) {
                    kanbanDataStatisticDTO.setUnit(factorEnumLinkedHashMap.get(s).getUnit());
                    kanbanDataStatisticDTO.setIndexName(factorEnumLinkedHashMap.get(s).getTitle());
                }
                dataList.add(kanbanDataStatisticDTO);
            }
        }
        return kanbanStatisticDTO;
    }

    /**
     * Builds a monthly series by querying the form data once per month between startTime and
     * endTime and reading one factor cell per month.
     */
    @Override
    public KanbanStatisticDTO kanbanComprehensiveStatistic(KanbanComprehensiveStatisticQueryDTO kanbanComprehensiveStatisticQueryDTO) {
        //参数校验
        validate(kanbanComprehensiveStatisticQueryDTO);
        KanbanStatisticDTO kanbanStatisticDTO = new KanbanStatisticDTO();

        List<KanbanDataStatisticDTO> dataList = Lists.newArrayList();
        kanbanStatisticDTO.setDataList(dataList);

        // One slot per month between start and end; each month is queried separately below, and
        // the query DTO's start, end and cycle name are overwritten in place on every pass.
        List<DateTime> dateTimes = DateUtil.rangeToList(kanbanComprehensiveStatisticQueryDTO.getStartTime(), kanbanComprehensiveStatisticQueryDTO.getEndTime(), DateField.MONTH);
        // Axis labels use the same "yyyy-MM" key that each month's data is stored under, so the
        // lookup at the end matches by string.
        kanbanStatisticDTO.setTimeList(dateTimes.stream().map(t -> t.toString("yyyy-MM")).collect(Collectors.toList()));

        List<KanbanFactorDataDTO> kanbanFactorDataDTOList = Lists.newArrayList();
        // Each pass makes one remote call, so the number of calls grows with the number of months
        // in the range.
        for (DateTime dateTime : dateTimes) {
            String key = dateTime.toString("yyyy-MM");
            // End is the end of the month's first day, not of the month, since dateTime is the
            // month start produced by rangeToList.
            DateTime end = DateUtil.endOfDay(dateTime);
            // Because the caller's DTO is changed in place, after the loop its startTime, endTime
            // and cycleName hold the last month's values.
            kanbanComprehensiveStatisticQueryDTO.setStartTime(dateTime);
            kanbanComprehensiveStatisticQueryDTO.setCycleName(key);
            kanbanComprehensiveStatisticQueryDTO.setEndTime(end);
            List<Map<String, Object>> formData = iZhswCqaqscService.getFormData(kanbanComprehensiveStatisticQueryDTO);
            // Months with five rows or fewer in the form data are skipped and show as null on the
            // chart.
            if (CollUtil.isEmpty(formData) || formData.size() <= 5) {
                continue;
            }
            // Only the first form row is read for factor values; the size check above only decides
            // whether the month counts at all.
            Map<String, Object> first = formData.get(0);
            for (String f : kanbanComprehensiveStatisticQueryDTO.getKanbanFactorList()) {
                // A factor absent from the first row adds nothing for that month, which leaves
                // null in its slot later.
                if (first.containsKey(f)) {
                    Object o = first.get(f);
                    // Each factor cell holds a JSON string; cells that fail to parse to a
                    // successful result are dropped rather than shown as zero.
                    StatisticIndexDataDto statisticIndexDataDto = JSONObject.toJavaObject(JSONObject.parseObject(o.toString()), StatisticIndexDataDto.class);
                    if (statisticIndexDataDto == null || !statisticIndexDataDto.getIsSuccess()) {
                        continue;
                    }
                    // Each kept cell becomes one record keyed by factor code and month, ready for
                    // grouping below.
                    KanbanFactorDataDTO kanbanFactorDataDTO = new KanbanFactorDataDTO();
                    kanbanFactorDataDTO.setData(statisticIndexDataDto.getIndexData());
                    kanbanFactorDataDTO.setDataTime(key);
                    kanbanFactorDataDTO.setIndexCode(f);
                    kanbanFactorDataDTOList.add(kanbanFactorDataDTO);
                }
            }
        }

        //按照indexCode，dataTime分组做映射
        Map<String, Map<String, Object>> indexTimeMap = kanbanFactorDataDTOList.stream()
                .collect(Collectors.groupingBy(KanbanFactorDataDTO::getIndexCode, Collectors.toMap(KanbanFactorDataDTO::getDataTime, KanbanFactorDataDTO::getData))
                );

        // Output follows the requested factor order; a factor with no kept month keeps an empty
        // list instead of a list of nulls.
        for (String f : kanbanComprehensiveStatisticQueryDTO.getKanbanFactorList()) {
            KanbanDataStatisticDTO kanbanDataStatisticDTO = new KanbanDataStatisticDTO();
            kanbanDataStatisticDTO.setIndexCode(f);
            List<Object> datas = Lists.newArrayList();
            kanbanDataStatisticDTO.setDataList(datas);
            // Only factors with at least one kept month get a full list with one slot per timeList
            // entry.
            if (indexTimeMap.containsKey(f)) {
                Map<String, Object> stringObjectMap = indexTimeMap.get(f);
                for (String time : kanbanStatisticDTO.getTimeList()) {
                    // Months without a value yield null so the list stays aligned with timeList.
                    datas.add(stringObjectMap.get(time));
                }
            }
            // Every requested factor is added, whether or not it has data.
            dataList.add(kanbanDataStatisticDTO);
        }

        return kanbanStatisticDTO;
    }

    /**
     * Always returns an empty list.
     */
    @Override
    public List<KanbanOnDutyStatisticDTO> getKanbanOnDutyStatistic(KanbanOnDutyQueryDTO kanbanOnDutyQueryDTO) {
        List<KanbanOnDutyStatisticDTO> result = Lists.newArrayList();
        return result;
    }

    /**
     * Builds the project ledger view: groups project facilities by projectTypeId, links each
     * project to its plants via associatedSewageId, then stores lists, deal figures and totals per
     * project type.
     */
    @Override
    public KanbanSewagePlantListDTO getKanbanSewagePlantList(String tenantId) {
        KanbanSewagePlantListDTO kanbanSewagePlantListDTO = new KanbanSewagePlantListDTO();
        // One search DTO is reused; its type code is changed between the two calls, so the order
        // of these lines matters.
        FacilitySearchDTO searchDTO = new FacilitySearchDTO();
        searchDTO.setTypeCode("project_ledger");
        Collection<FacilityDTO> facilityProjectList = iJcssService.getList(tenantId, searchDTO);
        // All plants of the tenant are loaded once and later matched against each project's
        // associated ids.
        searchDTO.setTypeCode("sewage_plant");
        Collection<FacilityDTO> facilitySewageList = iJcssService.getList(tenantId, searchDTO);
        // Fetched once and passed to getKanbanSewageDeal for every group, instead of being fetched
        // per group.
        List<WaterCompanyFacility> waterCompanyFacilityList = commonService.getWaterCompanyFacility(tenantId, null, null);
        // With no project ledger facilities the result is empty and calculateSummary is not run,
        // so totals stay unset.
        if (CollUtil.isEmpty(facilityProjectList)) {
            return kanbanSewagePlantListDTO;
        }
        // dataJson中包含key projectTypeId 的facility分成一组
        Map<String, List<FacilityDTO>> groupedFacilities = facilityProjectList.stream()
                .filter(facility -> {
                    // Facilities with no dataJson or no projectTypeId key are left out of every
                    // group, so they never appear in the result.
                    if (facility.getDataJson() == null) {
                        return false;
                    }
                    return facility.getDataJson().containsKey("projectTypeId");
                })
                .collect(Collectors.groupingBy(facility -> {
                    Map<String, Object> dateJson = facility.getDataJson();
                    Object value = dateJson.get("projectTypeId");
                    // A present key with a null value is grouped under the string "null", which
                    // matches no project type below and is ignored.
                    return value != null ? value.toString() : "null";
                }));

        // Each group is turned into one list of project entries and one deal figure, then stored
        // by matching its key against the project type enum.
        groupedFacilities.forEach((projectTypeId, facilities) -> {
            List<KanbanSewagePlantDTO> list = new ArrayList<>();
            facilities.forEach(facility -> {
                KanbanSewagePlantDTO kanbanSewagePlant = new KanbanSewagePlantDTO();
                kanbanSewagePlant.setFacilityDTO(facility);
                // dataJson is non-null here, since the filter above kept only facilities that have
                // it.
                if (Objects.nonNull(facility) && facility.getDataJson().containsKey("associatedSewageId")) {
                    String associatedSewageId = facility.getDataJson().get("associatedSewageId").toString();
                    // associatedSewageId is matched by substring, so a comma-joined list of ids
                    // works, but one id that is a substring of another would also match.
                    List<FacilityDTO> sewageList = facilitySewageList.stream().filter(a -> associatedSewageId.contains(a.getId())).toList();
                    // A project without associatedSewageId keeps a null plant list and no capacity
                    // total.
                    kanbanSewagePlant.setWaterWorkList(sewageList);
                    // 水厂设计处理规模
                    double sum = sewageList.stream().mapToDouble(f -> {
                        if (f.getDataJson() == null) {
                            return 0.0;
                        }
                        // Design capacity may be stored as a number or as text; e.g. 500 and "500"
                        // both give 500.0, while "abc" or a missing value gives 0.0.
                        Object value = f.getDataJson().get("sewageTreatmentDesign");
                        if (value instanceof Number) {
                            return ((Number) value).doubleValue();
                        } else if (value instanceof String) {
                            try {
                                return Double.parseDouble((String) value);
                            } catch (NumberFormatException e) {
                                return 0.0;
                            }
                        }
                        return 0.0;
                    }).sum();
                    // The capacity is the sum over every plant linked to this project.
                    kanbanSewagePlant.setTotalProcessingCapacity(sum);
                }
                list.add(kanbanSewagePlant);
            });
            // All plants linked to any project in the group are pooled here; a plant linked twice
            // is listed twice, but getKanbanSewageDeal reduces them to a set of ids.
            List<FacilityDTO> facilityList = new ArrayList<>();
            list.forEach(facility -> {
                if (CollUtil.isNotEmpty(facility.getWaterWorkList())) {
                    facilityList.addAll(facility.getWaterWorkList());
                }
            });
            // Deal figures are computed for every group but only stored for sewage and
            // agricultural projects; water supply and integration groups keep just the list.
            KanbanSewageDealDTO kanbanSewageDeal = getKanbanSewageDeal(facilityList, waterCompanyFacilityList);
            if (projectTypeId.equals(ProjectTypeEnum.SEWAGE_PROJECT.getType().toString())) {
                kanbanSewagePlantListDTO.setSewageProjectDeal(kanbanSewageDeal);
                kanbanSewagePlantListDTO.setSewageProject(list);
            } else if (projectTypeId.equals(ProjectTypeEnum.WATER_SUPPLY_PROJECT.getType().toString())) {
                kanbanSewagePlantListDTO.setWaterSupplyProject(list);
            } else if (projectTypeId.equals(ProjectTypeEnum.AGRICULTURAL_POLLUTION_PROJECT.getType().toString())) {
                kanbanSewagePlantListDTO.setAgriculturalProjectDeal(kanbanSewageDeal);
                kanbanSewagePlantListDTO.setAgriculturalProject(list);
            } else if (projectTypeId.equals(ProjectTypeEnum.INTEGRATED_SUPPLY_AND_DISCHARGE_PROJECT.getType().toString())) {
                kanbanSewagePlantListDTO.setIntegrationProject(list);
            }
        });
        // Totals are derived after all groups are stored, since they read the fields set above.
        calculateSummary(kanbanSewagePlantListDTO);
        return kanbanSewagePlantListDTO;
    }


    /**
     * Reports year-to-date maintenance count, repair hours and cost for one water company, plus a
     * monthly chart of count and cost.
     */
    @Override
    public KanbanMaintainDTO getKanbanMaintain(String tenantId, Integer type, String waterCompanyId) {
        KanbanMaintainDTO kanbanMaintainDTO = new KanbanMaintainDTO();
        // The company filter compares ids exactly, so an unknown waterCompanyId returns an empty
        // DTO with every field unset.
        List<WaterCompanyFacility> waterCompanyFacilityList = commonService.getWaterCompanyFacility(tenantId, null, null);
        waterCompanyFacilityList = waterCompanyFacilityList.stream()
                .filter(a -> a.getWaterCompany().getId().equals(waterCompanyId))
                .toList();
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return kanbanMaintainDTO;
        }
        LocalDateTime now = LocalDateTime.now();
        // The window runs from the start of this year to the last nanosecond of last month, so the
        // current month is never counted; in January the end falls before the start and the range
        // is empty.
        LocalDateTime firstDayOfLastMonth = now.minusMonths(1).withDayOfMonth(1);
        // Setting the time to 23:59:59.999999999 makes the window include the whole last day of
        // the previous month.
        LocalDateTime lastSecondOfLastMonth = firstDayOfLastMonth.with(TemporalAdjusters.lastDayOfMonth())
                .withHour(23).withMinute(59).withSecond(59).withNano(999999999);

        // 获取当年的年初时间
        LocalDateTime startOfYear = LocalDate.now().withDayOfYear(1).atStartOfDay().withNano(0);

        // A null type means all maintenance types are kept.
        List<DeviceMaintenanceDTO> deviceMaintenances = getDeviceMaintenance(tenantId, type, waterCompanyFacilityList, startOfYear, lastSecondOfLastMonth);

        // Total is the count after the optional type filter in getDeviceMaintenance.
        kanbanMaintainDTO.setTotal(deviceMaintenances.size());
        // Null repair hours are skipped rather than treated as zero, which gives the same sum.
        double totalRepairHour = deviceMaintenances.stream()
                .filter(dto -> dto.getRepairHour() != null)
                .mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
        // Null costs are skipped, and an empty list gives BigDecimal.ZERO, so the division below
        // always has a value.
        BigDecimal totalCostAsBigDecimal = deviceMaintenances.stream()
                .map(DeviceMaintenanceDTO::getTotalCost)
                .filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        kanbanMaintainDTO.setRepairHour(BigDecimal.valueOf(totalRepairHour));
        // Cost is reported in units of ten thousand, rounded to two decimals; e.g. 123456 becomes
        // 12.35.
        kanbanMaintainDTO.setRepairMoney(totalCostAsBigDecimal.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
        // One month per entry from January through last month; e.g. a call in April gives 2024-01,
        // 2024-02 and 2024-03 in that year.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startOfYear.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(lastSecondOfLastMonth.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        List<KanbanMaintainExtendDTO> chart = new ArrayList<>();
        // Every month gets a chart entry, including months with no records, where cost is 0.00 and
        // count is 0.
        for (DateTime dateTime : dateTimes) {
            KanbanMaintainExtendDTO kanbanMaintainExtend = new KanbanMaintainExtendDTO();
            String time = dateTime.toString("yyyy-MM");
            // A record belongs to a month when its formatted report time contains "yyyy-MM"; e.g.
            // "2024-03" matches "2024-03-15 10:00:00".
            List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream()
                    .filter(a -> DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time))
                    .toList();
            kanbanMaintainExtend.setTime(time);
            BigDecimal costAsBigDecimal = timeList.stream()
                    .map(DeviceMaintenanceDTO::getTotalCost)
                    .filter(Objects::nonNull)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            kanbanMaintainExtend.setRepairMoney(costAsBigDecimal.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP));
            // The monthly count matches the records bucketed above, so over the chart the monthly
            // counts add up to total whenever every report time falls in the window.
            kanbanMaintainExtend.setDeal(timeList.size());
            chart.add(kanbanMaintainExtend);
        }
        kanbanMaintainDTO.setChart(chart);
        return kanbanMaintainDTO;
    }

    /**
     * Counts year-to-date work order cases tied to devices of one water company's plants, with a
     * processed rate and a monthly processed/unprocessed chart.
     */
    @Override
    public KanbanOrderDTO getKanbanOrder(String tenantId, String userId, String processDefinitionKey, String waterCompanyId) {
        KanbanOrderDTO kanbanOrderDTO = new KanbanOrderDTO();

        // Same company filtering as the maintenance panel; no match returns an empty DTO.
        List<WaterCompanyFacility> waterCompanyFacilityList = commonService.getWaterCompanyFacility(tenantId, null, null);
        waterCompanyFacilityList = waterCompanyFacilityList.stream()
                .filter(a -> a.getWaterCompany().getId().equals(waterCompanyId))
                .toList();
        // Returning here avoids both the case query and the device map build when the company is
        // unknown.
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return kanbanOrderDTO;
        }
        CaseInfoQueryDTO params = new CaseInfoQueryDTO();
        // Falls back to the default work-order process key when none is given.
        params.setProcessDefinitionKey(Objects.nonNull(processDefinitionKey) ? processDefinitionKey : PROCESS_DEFINITION_KEY);
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime firstDayOfLastMonth = now.minusMonths(1).withDayOfMonth(1);
        LocalDateTime lastSecondOfLastMonth = firstDayOfLastMonth.with(TemporalAdjusters.lastDayOfMonth())
                .withHour(23).withMinute(59).withSecond(59).withNano(999999999);

        // 获取当年的年初时间
        LocalDateTime startOfYear = LocalDate.now().withDayOfYear(1).atStartOfDay().withNano(0);
        // The case query is by date only, from January 1 to the last day of last month; the time
        // parts are dropped.
        params.setReportDateStart(startOfYear.toLocalDate());
        params.setReportDateEnd(lastSecondOfLastMonth.toLocalDate());
        // Every case in the window is fetched for the user, then narrowed by device below.
        List<CaseInfoVO> caseInfoList = zhxtService.allCaseDetailList(tenantId, userId, params);

        // Built fresh on each call from the full device and facility lists of the tenant.
        Map<String, List<String>> map = getWaterWorkDevice(tenantId);
        List<CaseInfoVO> filterList = new ArrayList<>();
        // Each entry of the filtered company list adds its own matches to filterList.
        waterCompanyFacilityList.forEach(l -> {
            List<String> deviceIds = new ArrayList<>();
            // Devices are collected per water company, from the plants listed under it, using the
            // plant-to-device map.
            List<String> waterWorkList = new ArrayList<>(l.getFacilityList().stream().map(FacilityDTO::getId).toList());
            // Plant ids not present in the device map add no devices.
            for (String s : waterWorkList) {
                if (map.containsKey(s)) {
                    deviceIds.addAll(map.get(s));
                }
            }
            // caseInfoList 筛选出关联设备在deviceIds（ObjId）中的数据
            List<CaseInfoVO> filterWaterList = caseInfoList.stream().filter(a -> CollUtil.isNotEmpty(deviceIds) && (deviceIds.contains(a.getObjId()) || (CollUtil.isNotEmpty(a.getCaseObjectList()) && deviceIds.contains(a.getCaseObjectList().get(0).getObjId()))))
                    .map(original -> {
                        CaseInfoVO copy = new CaseInfoVO();
                        BeanUtils.copyProperties(original, copy);
                        // Cases are copied before the company name is put into gridName, so the
                        // service's originals are not changed and one case can appear once per
                        // matching company.
                        copy.setGridName(l.getWaterCompany().getName());
                        return copy;
                    }).toList();
            filterList.addAll(filterWaterList);
        });
        kanbanOrderDTO.setTotal(filterList.size());
        // Status 3 is counted as processed.
        kanbanOrderDTO.setTotalProcessed(filterList.stream().filter(a -> a.getStatus() == 3).toList().size());
        if (kanbanOrderDTO.getTotal() > 0) {
            // Rate is processed over total as a percentage with two decimals; e.g. 7 of 9 gives
            // "77.78%". It stays unset when there are no cases.
            BigDecimal percentage = new BigDecimal(kanbanOrderDTO.getTotalProcessed())
                    .multiply(new BigDecimal(100))
                    .divide(new BigDecimal(kanbanOrderDTO.getTotal()), 2, RoundingMode.HALF_UP);
            // The BigDecimal scale of 2 keeps two decimals in the text; e.g. 9 of 9 gives
            // "100.00%".
            String rate = percentage + "%";
            kanbanOrderDTO.setRate(rate);
        }
        // Same month axis as the maintenance panel, from January through last month.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startOfYear.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(lastSecondOfLastMonth.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        List<KanbanOrderExtendDTO> chart = new ArrayList<>();
        for (DateTime dateTime : dateTimes) {
            KanbanOrderExtendDTO kanbanMaintainExtend = new KanbanOrderExtendDTO();
            String time = dateTime.toString("yyyy-MM");
            // Month bucketing formats the case report time and checks for the "yyyy-MM" key, as in
            // the maintenance chart.
            List<CaseInfoVO> timeList = filterList.stream()
                    .filter(a -> DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time))
                    .toList();
            kanbanMaintainExtend.setTime(time);
            // Uses the same status 3 rule as totalProcessed.
            kanbanMaintainExtend.setProcessed(timeList.stream().filter(a -> a.getStatus() == 3).toList().size());
            // Unprocessed is the rest of the month's cases, so the two always add up to the
            // month's count.
            kanbanMaintainExtend.setUnprocessed(timeList.size() - kanbanMaintainExtend.getProcessed());
            chart.add(kanbanMaintainExtend);
        }
        kanbanOrderDTO.setChart(chart);

        return kanbanOrderDTO;
    }

    /**
     * Counts year-to-date device alarms for one water company's plants, with a rate and a monthly
     * released/processed chart.
     */
    @Override
    public KanbanAlarmDTO getKanbanAlarm(String tenantId, String waterCompanyId) {
        KanbanAlarmDTO kanbanAlarmDTO = new KanbanAlarmDTO();
        List<WaterCompanyFacility> waterCompanyFacilityList = commonService.getWaterCompanyFacility(tenantId, null, null);
        waterCompanyFacilityList = waterCompanyFacilityList.stream()
                .filter(a -> a.getWaterCompany().getId().equals(waterCompanyId))
                .toList();
        // No matching company returns an empty DTO before any alarm query.
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return kanbanAlarmDTO;
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime firstDayOfLastMonth = now.minusMonths(1).withDayOfMonth(1);
        LocalDateTime lastSecondOfLastMonth = firstDayOfLastMonth.with(TemporalAdjusters.lastDayOfMonth())
                .withHour(23).withMinute(59).withSecond(59).withNano(999999999);

        // 获取当年的年初时间
        LocalDateTime startOfYear = LocalDate.now().withDayOfYear(1).atStartOfDay().withNano(0);
        // The query carries only the time window and device ids; alarm status is filtered
        // afterwards in memory.
        DeviceAlarmInfoSdkQueryDTO queryDTO = new DeviceAlarmInfoSdkQueryDTO();
        // Hutool formats these as "yyyy-MM-dd HH:mm:ss", which is the text form the alarm query
        // receives.
        queryDTO.setAlarmStartTimeBegin(DateUtil.formatLocalDateTime(startOfYear));
        queryDTO.setAlarmStartTimeEnd(DateUtil.formatLocalDateTime(lastSecondOfLastMonth));
        // Built before the facility check below, so it is built even when that check returns
        // early.
        Map<String, List<String>> getWaterWorkDevice = getWaterWorkDevice(tenantId);
        // Only the first matching water company entry is used.
        List<FacilityDTO> facilityList = waterCompanyFacilityList.get(0).getFacilityList();
        // A company with no plants returns an empty DTO, with no alarm query.
        if (CollUtil.isEmpty(facilityList)) {
            return kanbanAlarmDTO;
        }
        List<String> deviceIds = new ArrayList<>();
        // Plants missing from the device map contribute nothing rather than failing.
        facilityList.forEach(facility -> deviceIds.addAll(getWaterWorkDevice.getOrDefault(facility.getId(), List.of())));
        // An empty id set is replaced by "-1" so the alarm query is still filtered by device and
        // returns nothing, instead of being unfiltered.
        if (CollUtil.isEmpty(deviceIds)) {
            deviceIds.add("-1");
        }
        // The set drops device ids that repeat across plants.
        queryDTO.setDeviceIds(new HashSet<>(deviceIds));
        List<DeviceAlarmInfoSdkVO> alarmList = deviceAlarmService.getDeviceAlarmInfoList(tenantId, queryDTO);
        // Total counts every alarm returned for the window and devices, whatever its status.
        kanbanAlarmDTO.setTotal(alarmList.size());
        // Processed in the summary means status OVER, while the chart below names the same OVER
        // count as released.
        kanbanAlarmDTO.setTotalProcessed(alarmList.stream().filter(a -> Objects.nonNull(a.getAlarmStatus()) && a.getAlarmStatus().equals(AlarmStatusEnum.OVER.getCode())).toList().size());
        // Rate is OVER alarms over all alarms as a percentage with two decimals; e.g. 3 of 4 gives
        // "75.00%", and it stays unset when there are none.
        if (kanbanAlarmDTO.getTotal() > 0) {
            BigDecimal percentage = new BigDecimal(kanbanAlarmDTO.getTotalProcessed())
                    .multiply(new BigDecimal(100))
                    .divide(new BigDecimal(kanbanAlarmDTO.getTotal()), 2, RoundingMode.HALF_UP);
            String rate = percentage + "%";
            kanbanAlarmDTO.setRate(rate);
        }
        // Same January-through-last-month axis as the other panels.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startOfYear.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(lastSecondOfLastMonth.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        List<KanbanAlarmExtendDTO> chart = new ArrayList<>();
        for (DateTime dateTime : dateTimes) {
            KanbanAlarmExtendDTO kanbanAlarmExtendDTO = new KanbanAlarmExtendDTO();
            String time = dateTime.toString("yyyy-MM");
            // Alarms are bucketed by start time, formatted and matched on the "yyyy-MM" key.
            List<DeviceAlarmInfoSdkVO> timeList = alarmList.stream()
                    .filter(a -> DateUtil.format(a.getAlarmStartTime(), "yyyy-MM-dd HH:mm:ss").contains(time))
                    .toList();
            kanbanAlarmExtendDTO.setTime(time);
            // Alarms with status OVER count as released; all others in the month, including null
            // status, count as processed.
            kanbanAlarmExtendDTO.setReleased(timeList.stream().filter(a -> Objects.nonNull(a.getAlarmStatus()) && a.getAlarmStatus().equals(AlarmStatusEnum.OVER.getCode())).toList().size());
            kanbanAlarmExtendDTO.setProcessed(timeList.size() - kanbanAlarmExtendDTO.getReleased());
            chart.add(kanbanAlarmExtendDTO);
        }
        kanbanAlarmDTO.setChart(chart);

        return kanbanAlarmDTO;
    }

    /**
     * Narrows to one water company and collects its devices like the alarm panel, then returns an
     * empty list.
     */
    @Override
    public List<KanbanFactorDTO> getKanbanFactor(String tenantId, String itemTypeCode, String waterCompanyId) {
        List<KanbanFactorDTO> kanbanAlarmList = new ArrayList<>();
        List<WaterCompanyFacility> waterCompanyFacilityList = commonService.getWaterCompanyFacility(tenantId, null, null);
        waterCompanyFacilityList = waterCompanyFacilityList.stream()
                .filter(a -> a.getWaterCompany().getId().equals(waterCompanyId))
                .toList();
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return kanbanAlarmList;
        }

        // The plant-to-device map is built by the same helper as the order and alarm panels.
        Map<String, List<String>> getWaterWorkDevice = getWaterWorkDevice(tenantId);
        List<String> deviceIds = new ArrayList<>();
        // Only the first matching company entry is read.
        List<FacilityDTO> facilityList = waterCompanyFacilityList.get(0).getFacilityList();
        facilityList.forEach(facility -> deviceIds.addAll(getWaterWorkDevice.getOrDefault(facility.getId(), List.of())));

        // Device ids are gathered but not used; the result is always an empty list.
        return List.of();
    }

    /**
     * Maps each plant id to the ids of devices under it. A device may sit on a process unit, a
     * production line or the plant itself; units point to their line by productionLineId and lines
     * to their plant by sewagePlantId.
     */
    private Map<String, List<String>> getWaterWorkDevice(String tenantId) {
        Map<String, List<String>> map = new HashMap<>();
        // An empty query DTO lists every device of the tenant, so the map covers all plants at
        // once.
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(tenantId, new DeviceEntityQueryDTO());
        // Type codes are the lowercased enum names, and the gs and ws variants of each level are
        // fetched together.
        List<FacilityDTO> processSectionList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PROCESS_UNIT.name().toLowerCase(), FacilityTypeEnum.WS_PROCESS_UNIT.name().toLowerCase())));
        List<FacilityDTO> productionLineList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.GS_PRODUCT_LINE.name().toLowerCase(), FacilityTypeEnum.WS_PRODUCT_LINE.name().toLowerCase())));
        List<FacilityDTO> sewagePlantList = getFacilityList(tenantId, new HashSet<>(Arrays.asList(FacilityTypeEnum.SEWAGE_PLANT.name().toLowerCase(), FacilityTypeEnum.WATER_SUPPLY_PLANT.name().toLowerCase())));
        // Duplicate ids across type queries keep the first facility.
        Map<String, FacilityDTO> processSectionMapId = processSectionList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> productionLineMapId = productionLineList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));
        Map<String, FacilityDTO> sewagePlantMapId = sewagePlantList.stream().collect(Collectors.toMap(FacilityDTO::getId, Function.identity(), (x1, x2) -> x1));

        deviceEntityList.forEach(deviceEntityVO -> {
            // Checks are in order unit, line, plant; a device is placed by the first kind of
            // facility it matches.
            if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), processSectionList)) {
                // The unit was found in the list, so the id map holds it; the plant is then
                // reached through two dataJson hops, unit to line to plant.
                FacilityDTO gyd = processSectionMapId.get(deviceEntityVO.getFacilityId());
                if (Objects.nonNull(gyd.getDataJson().get(SCX_KEY))) {
                    // An unknown line id gives null here, and the device is then skipped without
                    // being mapped.
                    FacilityDTO sxc = productionLineMapId.get(gyd.getDataJson().get(SCX_KEY).toString());
                    if (Objects.nonNull(sxc) && Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                        FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                        setMap(map, deviceEntityVO, sc);
                    }
                }
            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), productionLineList)) {
                // A device placed directly on a line needs only the one hop from line to plant.
                FacilityDTO sxc = productionLineMapId.get(deviceEntityVO.getFacilityId());
                if (Objects.nonNull(sxc.getDataJson().get(SC_KEY))) {
                    FacilityDTO sc = sewagePlantMapId.get(sxc.getDataJson().get(SC_KEY).toString());
                    setMap(map, deviceEntityVO, sc);
                }
            } else if (isIdPresentInAnyList(deviceEntityVO.getFacilityId(), sewagePlantList)) {
                // A device placed on a plant maps straight to that plant.
                FacilityDTO sc = sewagePlantMapId.get(deviceEntityVO.getFacilityId());
                setMap(map, deviceEntityVO, sc);
            }
        });
        return map;
    }

    /**
     * Appends the device id to the plant's list, creating it on first use.
     */
    private void setMap(Map<String, List<String>> map, DeviceEntityVO deviceEntityVO, FacilityDTO sc) {
        // Keyed by plant id; the list is created on first use and appended to after that.
        if (map.containsKey(sc.getId())) {
            List<String> list = map.get(sc.getId());
            list.add(deviceEntityVO.getId());
            map.put(sc.getId(), list);
        } else {
            List<String> list = new ArrayList<>();
            list.add(deviceEntityVO.getId());
            map.put(sc.getId(), list);
        }
    }

    /**
     * Returns true when any facility in the list has the given id; a null targetId never matches.
     */
    public boolean isIdPresentInAnyList(String targetId, List<FacilityDTO> list) {
        return Stream.of(list)
                .flatMap(Collection::stream)
                .anyMatch(dto -> dto.getId().equals(targetId));
    }


    /**
     * Makes one registry call per type code and concatenates the results; a set does not fix its
     * iteration order, so the order of the combined list is not fixed either.
     */
    private List<FacilityDTO> getFacilityList(String tenantId, Set<String> typeCode) {
        List<FacilityDTO> list = new ArrayList<>();
        // A fresh search DTO per type code keeps each call's filter separate.
        typeCode.forEach(t -> {
            FacilitySearchDTO f = new FacilitySearchDTO();
            f.setTypeCode(t);
            list.addAll(iJcssService.getList(tenantId, f));
        });
        return list;
    }

    /**
     * Fetches maintenance records of the given companies' plants reported between the two times,
     * then optionally narrows them by type.
     */
    private List<DeviceMaintenanceDTO> getDeviceMaintenance(String tenantId, Integer type, List<WaterCompanyFacility> waterCompanyFacilityList, LocalDateTime startTime, LocalDateTime endTime) {
        // Plant ids are gathered from every company entry passed in.
        List<String> waterWorkId = new ArrayList<>();
        // Plant ids are joined with commas for the maintenance query; with none, "-1" keeps the
        // query filtered so it returns nothing.
        waterCompanyFacilityList.forEach(l -> waterWorkId.addAll(l.getFacilityList().stream().map(FacilityDTO::getId).toList()));
        // 筛选设备维保
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        // An empty id list leads to the "-1" placeholder instead of an empty string.
        if (CollUtil.isNotEmpty(waterWorkId)) {
            queryDTO.setRootFacilityIds(String.join(",", waterWorkId));
        } else {
            queryDTO.setRootFacilityIds("-1");
        }
        queryDTO.setTenantId(tenantId);
        // 设置格式化字符串
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        queryDTO.setReportStartTime(startTime.format(formatter));
        queryDTO.setReportEndTime(endTime.format(formatter));
        // Both times are sent as "yyyy-MM-dd HH:mm:ss" text, so the nanoseconds of the end time
        // are dropped.
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        if (Objects.nonNull(type)) {
            // The type filter runs in memory after the remote call, not as part of the query.
            deviceMaintenances = deviceMaintenances.stream().filter(a -> a.getType().equals(type)).toList();
        }
        return deviceMaintenances;
    }


    /**
     * Computes planned and actual treatment for town and village sewage plants among the given
     * facilities, year to date.
     */
    private KanbanSewageDealDTO getKanbanSewageDeal(List<FacilityDTO> facilityProjectList, List<WaterCompanyFacility> waterCompanyFacilityList) {
        // Result fields stay null when nothing matches; callers such as calculateSummary and the
        // totals below treat null as 0.
        KanbanSewageDealDTO kanbanSewageDeal = new KanbanSewageDealDTO();
        // An empty facility list returns right away, with every field null.
        if (CollUtil.isEmpty(facilityProjectList)) {
            return kanbanSewageDeal;
        }
        // A set, so a plant linked by several projects counts once.
        Set<String> targetFacilityIds = facilityProjectList.stream()
                .map(FacilityDTO::getId)
                .collect(Collectors.toSet());
        // Each matching water company is copied with its facility list cut down to the given
        // facilities, so totals below cover only those plants.
        List<WaterCompanyFacility> matchedWaterCompanies = waterCompanyFacilityList.stream()
                .filter(waterCompanyFacility -> {
                    List<FacilityDTO> facilities = waterCompanyFacility.getFacilityList();
                    if (facilities == null || facilities.isEmpty()) {
                        return false;
                    }
                    return facilities.stream()
                            .anyMatch(facility -> targetFacilityIds.contains(facility.getId()));
                })
                .map(waterCompanyFacility -> {
                    WaterCompanyFacility filtered = new WaterCompanyFacility();
                    // 复制其他字段
                    filtered.setWaterCompany(waterCompanyFacility.getWaterCompany());
                    filtered.setRealCode(waterCompanyFacility.getRealCode());
                    filtered.setDeviceList(waterCompanyFacility.getDeviceList());
                    List<FacilityDTO> filteredFacilities = waterCompanyFacility.getFacilityList().stream()
                            .filter(facility -> targetFacilityIds.contains(facility.getId()))
                            .collect(Collectors.toList());

                    filtered.setFacilityList(filteredFacilities);
                    return filtered;
                })
                .toList();

        // 污水处理信息
        List<String> codes = Arrays.asList(WaterCompanyTypeEnum.MUNICIPAL_SEWAGE_TREATMENT.getType().toString(), WaterCompanyTypeEnum.TOWNSHIP_SEWAGE_TREATMENT.getType().toString());
        // Companies with no business type code are excluded.
        List<WaterCompanyFacility> sewageWaterCompanyList = matchedWaterCompanies.stream().filter(a ->
                        Objects.nonNull(a.getWaterCompany().getBusinessTypeCode()) && codes.contains(a.getWaterCompany().getBusinessTypeCode()))
                .toList();
        // Grouped by business type code so each company adds to the town or the village figures.
        Map<String, List<WaterCompanyFacility>> map = sewageWaterCompanyList.stream().collect(Collectors.groupingBy(waterCompanyFacility -> waterCompanyFacility.getWaterCompany().getBusinessTypeCode()));

        // Only the two dates are set on this query.
        KanbanStatisticQueryDTO query = new KanbanStatisticQueryDTO();
        query.setStatisticsEndDate(new Date());
        // 获取当年1月1号0点的时间
        Date startOfYear = Date.from(LocalDate.now().withDayOfYear(1).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
        query.setStatisticsStartDate(startOfYear);
        // Year-to-date fill-in data; each row is tagged with its water company where its plant
        // belongs to one of the sewage companies.
        List<CommonFillInFactorDataDTO> list = statisticsService.getCommonFillInFactorDataDTO(query);
        // The company tags are written onto the shared rows in place.
        for (WaterCompanyFacility waterCompanyFacility : sewageWaterCompanyList) {
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            list.forEach(l -> {
                if (facilityIds.contains(l.getWaterWorkId())) {
                    l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                    l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                }
            });
        }
        LocalDate today = LocalDate.now();
        LocalDate startOfYearLocalDate = today.withDayOfYear(1);
        // Day count includes today; e.g. on 10 January it is 10.
        long days = ChronoUnit.DAYS.between(startOfYearLocalDate, today) + 1;

        // Companies are processed one at a time, and each adds to the running sums for its type.
        map.forEach((key, value) -> {
            for (WaterCompanyFacility waterCompanyFacility : value) {
                if (CollUtil.isNotEmpty(waterCompanyFacility.getFacilityList())) {
                    List<FacilityDTO> facilityList = waterCompanyFacility.getFacilityList();
                    List<String> facilityIds = facilityList.stream().map(FacilityDTO::getId).toList();
                    // Planned volume is the daily design capacity times the days elapsed; e.g.
                    // plants with 500 and "300" give 800 per day, so 8000 on 10 January.
                    double planWaterTotal = facilityList.stream().mapToDouble(f -> {
                        if (f.getDataJson() == null) {
                            return 0.0;
                        }
                        Object sewageTreatmentDesign = f.getDataJson().get("sewageTreatmentDesign");
                        if (sewageTreatmentDesign instanceof Number) {
                            return ((Number) sewageTreatmentDesign).doubleValue();
                        } else if (sewageTreatmentDesign instanceof String) {
                            try {
                                return Double.parseDouble((String) sewageTreatmentDesign);
                            } catch (NumberFormatException e) {
                                return 0.0;
                            }
                        }
                        return 0.0;
                    }).sum();
                    // 计划处理水量
                    planWaterTotal = planWaterTotal * days;
                    // Actual rows are those whose index code contains the company's real code and
                    // whose plant is one of its facilities.
                    List<CommonFillInFactorDataDTO> realList = list.stream().filter(a -> a.getIndexCode().contains(waterCompanyFacility.getRealCode()) && facilityIds.contains(a.getWaterWorkId())).toList();
                    // Null data values are skipped, and an empty match gives zero.
                    BigDecimal totalReal = realList.stream()
                            .map(CommonFillInFactorDataDTO::getData)
                            .filter(Objects::nonNull)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);

                    // Each company adds to the town or village figures, so with several
                    // companies of one type their volumes are summed.
                    if (key.equals(WaterCompanyTypeEnum.MUNICIPAL_SEWAGE_TREATMENT.getType().toString())) {
                        // The new plan adds to any earlier company's plan of the same type, with
                        // null read as 0.0.
                        kanbanSewageDeal.setTownPlanDeal(DoubleUtils.fixNumber(planWaterTotal + Optional.ofNullable(kanbanSewageDeal.getTownPlanDeal()).orElse(0.0), 2));
                        kanbanSewageDeal.setTownActualDeal(totalReal.doubleValue() + Optional.ofNullable(kanbanSewageDeal.getTownActualDeal()).orElse(0.0));
                        // The load rate is recomputed after each company, so the value left at the
                        // end reflects every company of that type.
                        kanbanSewageDeal.setTownLoadRate(divideDoubles(kanbanSewageDeal.getTownActualDeal(), kanbanSewageDeal.getTownPlanDeal()));
                    } else if (key.equals(WaterCompanyTypeEnum.TOWNSHIP_SEWAGE_TREATMENT.getType().toString())) {
                        kanbanSewageDeal.setVillagePlanDeal(DoubleUtils.fixNumber(planWaterTotal + Optional.ofNullable(kanbanSewageDeal.getVillagePlanDeal()).orElse(0.0), 2));
                        kanbanSewageDeal.setVillageActualDeal(totalReal.doubleValue() + Optional.ofNullable(kanbanSewageDeal.getVillageActualDeal()).orElse(0.0));
                        kanbanSewageDeal.setVillageLoadRate(divideDoubles(kanbanSewageDeal.getVillageActualDeal(), kanbanSewageDeal.getVillagePlanDeal()));
                    }
                }
            }
        });

        // Missing town or village figures count as 0.0, so the totals are always set once this
        // point is reached.
        kanbanSewageDeal.setTotalPlanDeal(DoubleUtils.fixNumber((Objects.nonNull(kanbanSewageDeal.getTownPlanDeal()) ? kanbanSewageDeal.getTownPlanDeal() : 0.0) +
                (Objects.nonNull(kanbanSewageDeal.getVillagePlanDeal()) ? kanbanSewageDeal.getVillagePlanDeal() : 0.0), 2));
        kanbanSewageDeal.setTotalActualDeal(DoubleUtils.fixNumber((Objects.nonNull(kanbanSewageDeal.getTownActualDeal()) ? kanbanSewageDeal.getTownActualDeal() : 0.0) +
                (Objects.nonNull(kanbanSewageDeal.getVillageActualDeal()) ? kanbanSewageDeal.getVillageActualDeal() : 0.0), 2));
        // Total load rate is actual over plan as a percentage, e.g. 15000 of 20000 gives "75.00".
        kanbanSewageDeal.setTotalLoadRate(divideDoubles(kanbanSewageDeal.getTotalActualDeal(), kanbanSewageDeal.getTotalPlanDeal()));

        return kanbanSewageDeal;
    }

    /**
     * Returns dividend over divisor times 100 with two decimals; null or zero on either side gives
     * "0.00".
     */
    public String divideDoubles(Double dividend, Double divisor) {
        if (dividend == null || dividend == 0) {
            return "0.00";
        }
        if (divisor == null || divisor == 0) {
            return "0.00";
        }

        // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 stays 0.1
        // rather than its binary expansion.
        BigDecimal bdDividend = BigDecimal.valueOf(dividend);
        BigDecimal bdDivisor = BigDecimal.valueOf(divisor);

        // Multiplying before dividing keeps precision; e.g. 1 over 3 gives 33.33, whereas rounding
        // 1/3 to 0.33 first would give 33.00.
        BigDecimal result = bdDividend.multiply(BigDecimal.valueOf(100)).divide(bdDivisor, 2, RoundingMode.HALF_UP);
        return result.toString();
    }


    /**
     * Adds population, area and employee totals over all project groups, and combines the sewage
     * and agricultural deal figures into totalDeal.
     */
    public void calculateSummary(KanbanSewagePlantListDTO kanbanData) {
        if (kanbanData == null) {
            return;
        }

        // Every project group counts toward the population, area and employee totals.
        List<KanbanSewagePlantDTO> allProjects = new ArrayList<>();
        addIfNotNull(allProjects, kanbanData.getSewageProject());
        addIfNotNull(allProjects, kanbanData.getAgriculturalProject());
        addIfNotNull(allProjects, kanbanData.getWaterSupplyProject());
        addIfNotNull(allProjects, kanbanData.getIntegrationProject());

        List<KanbanSewagePlantDTO> sewageAndAgricultural = new ArrayList<>();
        addIfNotNull(sewageAndAgricultural, kanbanData.getSewageProject());
        addIfNotNull(sewageAndAgricultural, kanbanData.getAgriculturalProject());

        // Each total sums one dataJson field over the projects; missing or unparsable values count
        // as zero.
        kanbanData.setTotalPopulation(calculateTotalPopulation(allProjects));
        kanbanData.setTotalArea(calculateTotalArea(allProjects));
        kanbanData.setTotalEmployee(calculateTotalEmployee(allProjects));

        // An existing totalDeal is reused and its fields overwritten.
        KanbanSewageDealDTO totalDeal = Optional.ofNullable(kanbanData.getTotalDeal()).orElseGet(KanbanSewageDealDTO::new);
        // A deal left null, such as a project type with no group, is skipped by sumField.
        List<KanbanSewageDealDTO> dealObjects = Arrays.asList(
                kanbanData.getSewageProjectDeal(),
                kanbanData.getAgriculturalProjectDeal()
        );

        // Each deal field is summed across the sewage and agricultural deals; e.g. town plans of
        // 800 and 200 give 1000.
        totalDeal.setTotalPlanDeal(sumField(dealObjects, KanbanSewageDealDTO::getTotalPlanDeal));
        totalDeal.setTotalActualDeal(sumField(dealObjects, KanbanSewageDealDTO::getTotalActualDeal));
        totalDeal.setTownPlanDeal(sumField(dealObjects, KanbanSewageDealDTO::getTownPlanDeal));
        totalDeal.setTownActualDeal(sumField(dealObjects, KanbanSewageDealDTO::getTownActualDeal));
        totalDeal.setVillagePlanDeal(sumField(dealObjects, KanbanSewageDealDTO::getVillagePlanDeal));
        totalDeal.setVillageActualDeal(sumField(dealObjects, KanbanSewageDealDTO::getVillageActualDeal));
        // Rates are recomputed from the summed figures rather than combined from the per-group
        // rates; e.g. town actual 600 over plan 800 gives "75.00".
        calculateLoadRate(totalDeal);
        kanbanData.setTotalDeal(totalDeal);
    }

    /**
     * Each load rate is actual over plan times 100 to two decimals; a null or non-positive plan
     * gives "0.00". String.format uses the default locale for the decimal mark.
     */
    private void calculateLoadRate(KanbanSewageDealDTO deal) {
        if (deal.getTotalPlanDeal() != null && deal.getTotalPlanDeal() > 0) {
            // With a positive plan but a null actual, the rate is 0.0, formatted as "0.00".
            double rate = (deal.getTotalActualDeal() != null) ? deal.getTotalActualDeal() / deal.getTotalPlanDeal() * 100 : 0.0;
            deal.setTotalLoadRate(String.format("%.2f", rate));
        } else {
            deal.setTotalLoadRate("0.00");
        }

        if (deal.getTownPlanDeal() != null && deal.getTownPlanDeal() > 0) {
            double rate = (deal.getTownActualDeal() != null) ? deal.getTownActualDeal() / deal.getTownPlanDeal() * 100 : 0.0;
            deal.setTownLoadRate(String.format("%.2f", rate));
        } else {
            deal.setTownLoadRate("0.00");
        }

        if (deal.getVillagePlanDeal() != null && deal.getVillagePlanDeal() > 0) {
            double rate = (deal.getVillageActualDeal() != null) ? deal.getVillageActualDeal() / deal.getVillagePlanDeal() * 100 : 0.0;

            deal.setVillageLoadRate(String.format("%.2f", rate));
        } else {
            deal.setVillageLoadRate("0.00");
        }
    }

    /**
     * Sums one field across the deal objects, skipping null objects and null values; empty input
     * gives 0.0.
     */
    private Double sumField(List<KanbanSewageDealDTO> dealObjects,
                            Function<KanbanSewageDealDTO, Double> fieldGetter) {
        // Nulls are removed at both levels before summing, so neither a missing deal nor a missing
        // field counts.
        return dealObjects.stream()
                .filter(Objects::nonNull)
                .map(fieldGetter)
                .filter(Objects::nonNull)
                .mapToDouble(Double::doubleValue)
                .sum();
    }

    /**
     * A null group list is skipped, since groups with no facilities are never set.
     */
    private void addIfNotNull(List<KanbanSewagePlantDTO> target,
                              List<KanbanSewagePlantDTO> source) {
        if (source != null) {
            target.addAll(source);
        }
    }

    /**
     * Population per project comes from servedPopulation in the project facility's dataJson; e.g.
     * "1200" gives 1200 and 1200.7 gives 1200.
     */
    private Integer calculateTotalPopulation(List<KanbanSewagePlantDTO> projects) {
        return projects.stream()
                .mapToInt(project -> {
                    FacilityDTO facility = project.getFacilityDTO();
                    if (facility != null && facility.getDataJson() != null) {
                        // Projects with no facility or no dataJson add 0.
                        return getIntValue(facility.getDataJson().get("servedPopulation"), 0);
                    }
                    return 0;
                })
                .sum();
    }

    /**
     * Area comes from plantArea and keeps decimals, so "12.5" adds 12.5.
     */
    private Double calculateTotalArea(List<KanbanSewagePlantDTO> projects) {
        return projects.stream()
                .mapToDouble(project -> {
                    FacilityDTO facility = project.getFacilityDTO();
                    if (facility != null && facility.getDataJson() != null) {
                        return getDoubleValue(facility.getDataJson().get("plantArea"), 0.0);
                    }
                    return 0.0;
                })
                .sum();
    }

    /**
     * Employee count comes from employee and follows the same integer rules as population.
     */
    private Integer calculateTotalEmployee(List<KanbanSewagePlantDTO> projects) {
        return projects.stream()
                .mapToInt(project -> {
                    FacilityDTO facility = project.getFacilityDTO();
                    if (facility != null && facility.getDataJson() != null) {
                        return getIntValue(facility.getDataJson().get("employee"), 0);
                    }
                    return 0;
                })
                .sum();
    }

    /**
     * Converts a number or numeric string to double; null, other types or unparsable text give the
     * default.
     */
    private Double getDoubleValue(Object value, Double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are trimmed first, so " 3.5 " gives 3.5.
                return Double.parseDouble(((String) value).trim());
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Converts a number or integer string to int; numbers are truncated, and text like "12.5" is
     * not an int, so it gives the default.
     */
    private Integer getIntValue(Object value, Integer defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            // intValue drops the fraction, so 7.9 gives 7 and -7.9 gives -7.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Integer.parseInt rejects decimals and values outside the int range, and both
                // give the default.
                return Integer.parseInt(((String) value).trim());
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }


    /**
     * Maps index code to its config; blank codes are skipped and the first config wins on
     * duplicate codes.
     */
    private Map<String, ReportIndexConfigDto> getFiledJson(ReportFillInRecordDto first) {
        // The record's index config JSON becomes a list of config DTOs, which are then keyed by
        // code.
        List<ReportIndexConfigDto> javaList = first.getReportIndexConfigJson().toJavaList(ReportIndexConfigDto.class);
        // The merge function keeps the first config on a duplicate code instead of throwing.
        return javaList.stream().filter(t -> StrUtil.isNotBlank(t.getIndexCode())).collect(Collectors.toMap(ReportIndexConfigDto::getIndexCode, Function.identity(), (a, b) -> a));
    }

    /**
     * The hourly and daily statistics need both dates, a plant id and a report type; a missing one
     * throws before any remote call.
     */
    private void validate(KanbanStatisticQueryDTO kanbanStatisticQueryDTO) {
        // Each Assert names the missing field in its message; the first failure stops validation.
        Assert.notNull(kanbanStatisticQueryDTO.getStatisticsStartDate(), "统计开始时间--开始时间不能为空");
        Assert.notNull(kanbanStatisticQueryDTO.getStatisticsEndDate(), "统计开始时间--结束时间不能为空");
        Assert.notNull(kanbanStatisticQueryDTO.getJcssId(), "水厂id不能为空");
        Assert.notNull(kanbanStatisticQueryDTO.getModuleTypeKey(), "报表类型不能为空");
    }

    /**
     * Monthly statistics need a report code, both times and at least one plant id.
     */
    private void validate(KanbanComprehensiveStatisticQueryDTO kanbanComprehensiveStatisticQueryDTO) {
        Assert.notNull(kanbanComprehensiveStatisticQueryDTO.getReportCodeEqual(), "统计报表编码不能为空");
        Assert.notNull(kanbanComprehensiveStatisticQueryDTO.getStartTime(), "统计开始时间--开始时间不能为空");
        Assert.notNull(kanbanComprehensiveStatisticQueryDTO.getEndTime(), "统计开始时间--结束时间不能为空");
        // Hutool Assert.notEmpty rejects a null or empty collection alike.
        Assert.notEmpty(kanbanComprehensiveStatisticQueryDTO.getJcssIds(), "水厂id不能为空");
    }

}
