package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordDto;
import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportIndexConfigDto;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.MonitorItemCodeEnum;
import com.valdanix.cloud.sdk.api.service.IZhswCqaqscService;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.FillInValueDto;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardExtendDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.CommonFillInFactorDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterQualityDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterQualityDayDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterQualityDetailsDTO;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardService;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;
import com.valdanix.zhsw.chengfa.util.IntervalUtils;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;

/**
 * 描述：统计接口实现
 */
@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Resource
    private IZhswCqaqscService iZhswCqaqscService;
    @Resource
    private WaterPlantStandardService waterPlantStandardService;

    @Override
    public ComprehensiveWaterQualityDTO getComprehensiveWaterQuality(KanbanStatisticQueryDTO query) {
        // 返回综合水质对象
        ComprehensiveWaterQualityDTO comprehensiveWaterQualityDTO = new ComprehensiveWaterQualityDTO();
        // 填报因子
        List<String> factor = query.getType() == 1 ? IN_FACTORS : OUT_FACTORS;
        query.setKanbanFactorList(factor);
        // 填报模块
        String groupName = query.getType() == 1 ? "化验" : "在线";
        query.setGroupName(groupName);
        // 本次选择某公司的填报因子集合
        List<CommonFillInFactorDataDTO> list = getCommonFillInFactorDataDTO(query);
        // 获取排水单位
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        // Either an empty company list or no fill-in rows returns the empty DTO, with list,
        // details, rank and rate left unset.
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            // 返回空 不需要计算
            return comprehensiveWaterQualityDTO;
        }
        if (CollUtil.isEmpty(list)) {
            // 返回空 不需要计算
            return comprehensiveWaterQualityDTO;
        }
        List<String> allFacilityIds = new ArrayList<>();
        // 公司赋值
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream()
                    .map(FacilityDTO::getId)
                    .toList();
            allFacilityIds.addAll(facilityIds);
            list.forEach(
                    l -> {
                        if (facilityIds.contains(l.getWaterWorkId())){
                            l.setWaterCompanyName(waterCompanyFacility.getWaterCompany().getName());
                            l.setWaterCompanyId(waterCompanyFacility.getWaterCompany().getId());
                        }
                    }
            );
        }
        // Rows whose facility belongs to none of the listed companies are dropped here, so every
        // remaining row has a company name set by the loop above; the groupingBy on company name
        // later relies on that.
        list = list.stream().filter(a -> allFacilityIds.contains(a.getWaterWorkId())).toList();
        // 获取水厂的标准对象
        WaterPlantStandardQueryDTO queryDTO = new WaterPlantStandardQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        List<WaterPlantStandardDTO> standardList = waterPlantStandardService.simpleList(queryDTO, null);
        Map<String, WaterPlantStandardDTO> waterPlantStandardDTOMap = new HashMap<>();
        if (CollUtil.isNotEmpty(standardList)) {
            // If one plant has several standards, the first one returned is kept.
            waterPlantStandardDTOMap = standardList.stream().collect(Collectors.toMap(WaterPlantStandardDTO::getWaterPlantId, Function.identity(), (x1, x2) -> x1));
        }
        // 按天分割时间段
        List<DateTime> dateTimes = DateUtil.rangeToList(query.getStatisticsStartDate(), query.getStatisticsEndDate(), DateField.DAY_OF_MONTH);
        List<ComprehensiveWaterQualityDayDTO> qualityDayList = new ArrayList<>();
        comprehensiveWaterQualityDTO.setList(qualityDayList);
        List<ComprehensiveWaterQualityDetailsDTO> detailsList = new ArrayList<>();
        comprehensiveWaterQualityDTO.setDetailsList(detailsList);
        for (DateTime dateTime : dateTimes) {
            ComprehensiveWaterQualityDayDTO comprehensiveWaterQualityDayDTO = new ComprehensiveWaterQualityDayDTO();
            String time = dateTime.toString("yyyy-MM-dd");
            // Days are matched by substring, so a row with a "yyyy-MM" dataTime (module "yb")
            // never contains a full day string and drops out of every day.
            List<CommonFillInFactorDataDTO> timeList = list.stream().filter(a -> a.getDataTime().contains(time)).toList();
            comprehensiveWaterQualityDayDTO.setTime(time);
            // 当天的水温数据
            List<CommonFillInFactorDataDTO> wdList = timeList.stream().filter(a -> a.getIndexCode().equals(MonitorItemCodeEnum.W_TEMPERATURE.getKey())).toList();
            CommonFillInFactorDataDTO wd;
            // Only the first temperature row of the day is used, whichever plant it came from, so
            // with several plants the same reading decides the ammonia standard for all of them.
            if (CollUtil.isNotEmpty(wdList)) {
                wd = wdList.getFirst();
            } else {
                wd = null;
            }
            // 如果水厂的达标区间存在
            for (CommonFillInFactorDataDTO commonFillInFactorDataDTO : timeList) {
                // Rows with no standard for their plant, or no matching code, keep whatever
                // isAlarm they were built with and add no detail entry.
                if (waterPlantStandardDTOMap.containsKey(commonFillInFactorDataDTO.getWaterWorkId())) {
                    WaterPlantStandardDTO standard = waterPlantStandardDTOMap.get(commonFillInFactorDataDTO.getWaterWorkId());
                    List<WaterPlantStandardExtendDTO> extendList = standard.getExtendList();
                    // 进水或出水进行筛选
                    extendList = extendList.stream().filter(a -> a.getType().equals(query.getType())).toList();
                    Map<String, List<WaterPlantStandardExtendDTO>> waterPlantStandardExtendDTOMap = new HashMap<>();
                    if (CollUtil.isNotEmpty(extendList)) {
                        waterPlantStandardExtendDTOMap = extendList.stream().collect(Collectors.groupingBy(WaterPlantStandardExtendDTO::getCode));
                        // 如果填报因子存在，并且在设置的标准中
                        if (waterPlantStandardExtendDTOMap.containsKey(commonFillInFactorDataDTO.getIndexCode())) {
                            // 进水氨氮的标准按水温所在区间选取
                            if (commonFillInFactorDataDTO.getIndexCode().equals("fk_w_wq_in_nh3")){
                                // 需要去水温进行判断
                                if (Objects.nonNull(wd)){
                                    // For inlet ammonia the standard row is chosen by the day's
                                    // water temperature: the first extend whose symbol interval
                                    // contains the temperature wins, and its relationSymbol, not
                                    // symbol, is the limit checked.
                                    List<WaterPlantStandardExtendDTO> dtoList = waterPlantStandardExtendDTOMap.get(commonFillInFactorDataDTO.getIndexCode()).stream().filter(a -> IntervalUtils.isInInterval(wd.getData().doubleValue(), a.getSymbol())).toList();
                                    if (CollUtil.isNotEmpty(dtoList)) {
                                        // 匹配到需要使用的参数
                                        WaterPlantStandardExtendDTO extend = dtoList.getFirst();
                                        // 是否超标
                                        commonFillInFactorDataDTO.setIsAlarm(!IntervalUtils.isInInterval(commonFillInFactorDataDTO.getData().doubleValue(), extend.getRelationSymbol()));
                                        // 判断是否超标并进行赋值
                                        getComprehensiveWaterQualityDetails(detailsList, commonFillInFactorDataDTO, extend);
                                    }
                                }
                            } else {
                                WaterPlantStandardExtendDTO extend = waterPlantStandardExtendDTOMap.get(commonFillInFactorDataDTO.getIndexCode()).getFirst();
                                // 是否超标
                                commonFillInFactorDataDTO.setIsAlarm(!IntervalUtils.isInInterval(commonFillInFactorDataDTO.getData().doubleValue(), extend.getSymbol()));
                                // 判断是否超标并进行赋值
                                getComprehensiveWaterQualityDetails(detailsList, commonFillInFactorDataDTO, extend);
                            }
                        }
                    }
                }
            }
            // 计算当天的监测点是否超标、未超标
            Map<String, Boolean> hasAlarmedMap = timeList.stream()
                    .collect(Collectors.toMap(
                            dto -> dto.getWaterCompanyName() + dto.getWaterWorkName(), // key：name+waterWorkName拼接（去重依据）
                            CommonFillInFactorDataDTO::getIsAlarm, // value：是否报警
                            (existing, current) -> existing || current // true优先：同一key多条数据，只要有一条true则整体为true
                    ));
            Set<String> alarmSet = new HashSet<>();
            Set<String> nonAlarmSet = new HashSet<>();
            hasAlarmedMap.forEach((key, hasAlarmed) -> {
                if (hasAlarmed) {
                    alarmSet.add(key);
                } else {
                    nonAlarmSet.add(key);
                }
            });
            comprehensiveWaterQualityDayDTO.setExceedTheStandard(alarmSet);
            comprehensiveWaterQualityDayDTO.setMeetTheStandard(nonAlarmSet);
            qualityDayList.add(comprehensiveWaterQualityDayDTO);
        }
        // 计算达标率rate（总达标数 / 总水厂数 × 100%）
        int totalMeet = qualityDayList.stream().mapToInt(dto -> dto.getMeetTheStandard() != null ? dto.getMeetTheStandard().size() : 0).sum();
        int totalPlants = qualityDayList.stream().mapToInt(dto -> {
            int meetCount = dto.getMeetTheStandard() != null ? dto.getMeetTheStandard().size() : 0;
            int exceedCount = dto.getExceedTheStandard() != null ? dto.getExceedTheStandard().size() : 0;
            return meetCount + exceedCount;
        }).sum();
        if (totalPlants > 0) {
            comprehensiveWaterQualityDTO.setRate(DoubleUtils.fixStringNumber(Double.valueOf((totalMeet * 100.0 / totalPlants)), 2));
        }
        // 计算排名
        List<EquipmentWaterDepartmentDTO> rank = new ArrayList<>();
        comprehensiveWaterQualityDTO.setRank(rank);
        // 1. 按 waterCompanyName 分组（保留 waterCompanyName 作为 Company 名称）
        Map<String, List<CommonFillInFactorDataDTO>> groupedByCompany = list.stream()
                .collect(Collectors.groupingBy(CommonFillInFactorDataDTO::getWaterCompanyName));

        // 2. 遍历分组结果，统计超标数量
        for (Map.Entry<String, List<CommonFillInFactorDataDTO>> entry : groupedByCompany.entrySet()) {
            String companyName = entry.getKey();
            List<CommonFillInFactorDataDTO> companyData = entry.getValue();

            // 按 dataTime 分组，组内按 waterWorkName 去重，最后累加所有 dataTime 的去重结果
            Map<String, Set<String>> alarmByDataTime = companyData.stream()
                    .filter(dto -> Boolean.TRUE.equals(dto.getIsAlarm()))
                    .filter(dto -> dto.getWaterWorkName() != null && dto.getDataTime() != null)
                    // 关键：按 dataTime 分组，下游用 Set 收集 waterWorkName 自动去重
                    .collect(Collectors.groupingBy(
                            CommonFillInFactorDataDTO::getDataTime,
                            Collectors.mapping(
                                    CommonFillInFactorDataDTO::getWaterWorkName,
                                    Collectors.toSet() // 组内按 waterWorkName 去重
                            )
                    ));

            // 累加所有 dataTime 维度的去重结果，得到最终超标总数
            int totalAlarmCount = alarmByDataTime.values().stream()
                    .mapToInt(Set::size)
                    .sum();

            // 3. 封装到 equipmentWaterDepartmentDTO
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(companyName);
            equipmentWaterDepartmentDTO.setNumber(totalAlarmCount);
            // Companies are looked up by name; two companies sharing a name resolve to the first
            // one, and the list is never empty here because every row's company name came from
            // this list.
            WaterCompanyFacility waterCompanyFacility = waterCompanyFacilityList.stream().filter(a -> a.getWaterCompany().getName().equals(companyName)).toList().getFirst();
            // 计算当前所有的 水厂 * 时间 = 这个公司的总监测数
            int total = waterCompanyFacility.getFacilityList().size() * dateTimes.size();
            if (total > 0) {
                String exceedRate = DoubleUtils.fixStringNumber(Double.valueOf(totalAlarmCount * 100.0 / total), 2);
                equipmentWaterDepartmentDTO.setRate(exceedRate);
            }
            rank.add(equipmentWaterDepartmentDTO);
        }
        // 返回过滤超标数据返回
        comprehensiveWaterQualityDTO.setDetailsList(detailsList.stream().filter(ComprehensiveWaterQualityDetailsDTO::getIsAlarm).toList());
        return comprehensiveWaterQualityDTO;
    }

    /**
     * 出水水质监测因子指标
     */
    private static final List<String> OUT_FACTORS = Arrays.asList(
            "fk_w_wq_out_ph",
            "fk_w_wq_out_tn",
            "fk_w_wq_out_tp",
            "fk_w_wq_out_cod",
            "fk_w_wq_out_nh3",
            "fk_w_wq_out_wd");

    /**
     * 进水水质监测因子指标
     */
    private static final List<String> IN_FACTORS = Arrays.asList(
            "fk_w_wq_in_ph",
            "fk_w_wq_in_tn",
            "fk_w_wq_in_tp",
            "fk_w_wq_in_ss",
            "fk_w_wq_in_cod",
            "fk_w_wq_in_nh3");

    private void getComprehensiveWaterQualityDetails(List<ComprehensiveWaterQualityDetailsDTO> detailsList,CommonFillInFactorDataDTO commonFillInFactorDataDTO, WaterPlantStandardExtendDTO extend) {
        ComprehensiveWaterQualityDetailsDTO comprehensiveWaterQualityDetailsDTO = new ComprehensiveWaterQualityDetailsDTO();
        comprehensiveWaterQualityDetailsDTO.setWaterCompanyId(commonFillInFactorDataDTO.getWaterCompanyId());
        comprehensiveWaterQualityDetailsDTO.setName(commonFillInFactorDataDTO.getWaterCompanyName());
        comprehensiveWaterQualityDetailsDTO.setWaterWorkName(commonFillInFactorDataDTO.getWaterWorkName());
        comprehensiveWaterQualityDetailsDTO.setTime(commonFillInFactorDataDTO.getDataTime());
        comprehensiveWaterQualityDetailsDTO.setIndexName(commonFillInFactorDataDTO.getIndexName());
        comprehensiveWaterQualityDetailsDTO.setIsAlarm(commonFillInFactorDataDTO.getIsAlarm());
        comprehensiveWaterQualityDetailsDTO.setIndexValue(commonFillInFactorDataDTO.getData().toString());
        comprehensiveWaterQualityDetailsDTO.setStandard(extend);
        detailsList.add(comprehensiveWaterQualityDetailsDTO);
    }


    /**
     * 按类型区分填报因子数获得
     */
    @Override
    public List<CommonFillInFactorDataDTO> getCommonFillInFactorDataDTO(KanbanStatisticQueryDTO kanbanStatisticQueryDTO) {
        //参数设置及校验
        kanbanStatisticQueryDTO.setIsPermission(false);
        kanbanStatisticQueryDTO.setFillInStatusKey("completed");
        if (Objects.isNull(kanbanStatisticQueryDTO.getModuleTypeKey())){
            kanbanStatisticQueryDTO.setModuleTypeKey("rb");
        }
        validate(kanbanStatisticQueryDTO);
        List<ReportFillInRecordDto> reportFillInRecordDtoList = iZhswCqaqscService.reportFillInRecordList(null, kanbanStatisticQueryDTO);

        String pattern = "yyyy-MM-dd";
        // Daily reports group by day and "yb" by month; any other module key keeps the day
        // pattern.
        if (kanbanStatisticQueryDTO.getModuleTypeKey().equals("rb")) {
            pattern = "yyyy-MM-dd";
        } else if (kanbanStatisticQueryDTO.getModuleTypeKey().equals("yb")) {
            pattern = "yyyy-MM";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // SimpleDateFormat is not thread-safe; this instance is created per call and used only by
        // this sequential stream, so it must not be shared or made a field.
        Map<String, List<ReportFillInRecordDto>> collect = reportFillInRecordDtoList.stream().collect(Collectors.groupingBy(t -> sdf.format(t.getStatisticsStartTime())));
        List<CommonFillInFactorDataDTO> commonFillInFactorDataList = Lists.newArrayList();


        for (Map.Entry<String, List<ReportFillInRecordDto>> stringListEntry : collect.entrySet()) {
            for (ReportFillInRecordDto reportFillInRecordDto : stringListEntry.getValue()) {
                Map<String, FillInValueDto> fillInValueDtoMap = JsonMapperUtil.fromJson(reportFillInRecordDto.getFillInJson(), JsonMapperUtil.contructMapType(HashMap.class, String.class, FillInValueDto.class));
                Map<String, ReportIndexConfigDto> indexConfigDtoMap = getFiledJson(reportFillInRecordDto);
                for (Map.Entry<String, FillInValueDto> stringReportIndexConfigDtoEntry : fillInValueDtoMap.entrySet()) {
                    // Only non-negative plain numbers pass, so negatives, signs and exponents are
                    // skipped rather than failing the BigDecimal parse below.
                    if (isNumberOrDecimal(stringReportIndexConfigDtoEntry.getValue().getFillInValue().toString())) {
                        CommonFillInFactorDataDTO commonFillInFactorData = new CommonFillInFactorDataDTO();
                        commonFillInFactorData.setData(new BigDecimal(stringReportIndexConfigDtoEntry.getValue().getFillInValue().toString()));
                        ReportIndexConfigDto reportIndexConfigDto = indexConfigDtoMap.get(stringReportIndexConfigDtoEntry.getKey());
                        // Filled values whose key has no index config in this record are dropped.
                        if (reportIndexConfigDto != null) {
                            commonFillInFactorData.setWaterWorkId(reportFillInRecordDto.getJcssId());
                            commonFillInFactorData.setWaterWorkName(reportFillInRecordDto.getJcssName());
                            commonFillInFactorData.setGroupName(reportIndexConfigDto.getGroupName());
                            commonFillInFactorData.setIndexCode(reportIndexConfigDto.getIndexCode());
                            commonFillInFactorData.setIndexName(reportIndexConfigDto.getIndexName());
                            commonFillInFactorData.setUnit(reportIndexConfigDto.getUnit());
                            commonFillInFactorData.setDataTime(stringListEntry.getKey());
                            commonFillInFactorDataList.add(commonFillInFactorData);
                        }
                    }
                }
            }
        }
        // 填报因子过滤
        if (CollUtil.isNotEmpty(kanbanStatisticQueryDTO.getKanbanFactorList())) {
            // Factor match is by substring, so a configured code that merely contains a listed
            // factor also passes.
            commonFillInFactorDataList = commonFillInFactorDataList.stream().filter(dto -> kanbanStatisticQueryDTO.getKanbanFactorList().stream().anyMatch(factor -> dto.getIndexCode().contains(factor))).collect(Collectors.toList());
        }
        if (Objects.nonNull(kanbanStatisticQueryDTO.getGroupName())) {
            // Rows with a null group name are removed whenever a group filter is set.
            commonFillInFactorDataList = commonFillInFactorDataList.stream().filter(a -> Objects.nonNull(a.getGroupName()) && a.getGroupName().contains(kanbanStatisticQueryDTO.getGroupName()) ).toList();
        }
        return commonFillInFactorDataList;
    }


    public boolean isNumberOrDecimal(String str) {
        // 非负整数或小数
        final Pattern NUMBER_PATTERN = Pattern.compile("^\\d+(\\.\\d+)?$");
        if (str == null || str.isEmpty()) {
            return false;
        }
        return NUMBER_PATTERN.matcher(str).matches();
    }

    private Map<String, ReportIndexConfigDto> getFiledJson(ReportFillInRecordDto first) {
        List<ReportIndexConfigDto> javaList = first.getReportIndexConfigJson().toJavaList(ReportIndexConfigDto.class);
        return javaList.stream()
                .filter(t -> StrUtil.isNotBlank(t.getIndexCode()))
                .collect(Collectors.toMap(ReportIndexConfigDto::getIndexCode, Function.identity(), (a, b) -> a));
    }

    private void validate(KanbanStatisticQueryDTO kanbanStatisticQueryDTO) {
        // Both dates are required before the remote report query is made.
        Assert.notNull(kanbanStatisticQueryDTO.getStatisticsStartDate(), "统计开始时间--开始时间不能为空");
        Assert.notNull(kanbanStatisticQueryDTO.getStatisticsEndDate(), "统计开始时间--结束时间不能为空");
    }


    /**
     * Sums the values of one monitor item; null values are skipped and unparseable ones count as
     * 0.
     */
    private double setWaterList(List<FactorValueLiteSdkDTO> timeList, String monitorItemCode) {
        timeList = timeList.stream().filter(a -> a.getMonitorItemCode().equals(monitorItemCode)).toList();
        return timeList.stream()
                .map(FactorValueLiteSdkDTO::getValue)
                .filter(Objects::nonNull)
                .mapToDouble(value -> {
                    try {
                        return Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        // 无法解析的值按0计
                        return 0.0;
                    }
                })
                .sum();
    }

    public  WaterCompanyFacility findWaterCompanyFacilityById(List<WaterCompanyFacility> waterCompanyFacilityList, String facilityId) {
        // Returns the first company whose facility list holds the id, or null when none does.
        return waterCompanyFacilityList.stream()
                .filter(waterCompany -> waterCompany.getFacilityList().stream()
                        .anyMatch(facility -> facilityId.equals(facility.getId())))
                .findFirst()
                .orElse(null);
    }

    /**
     * Pages are 1-based; current below 1 becomes 1 and size below 1 becomes 10. E.g. 25 items,
     * page 3, size 10 gives items 20 to 24.
     */
    public static <T> List<T> paginate(List<T> list, int current, int size) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }

        // 校验参数（current和size最小为1）
        if (current < 1) {
            current = 1;
        }
        if (size < 1) {
            size = 10; // 默认分页大小
        }

        // A very large current times size can overflow int and go negative.
        int startIndex = (current - 1) * size;
        int endIndex = Math.min(startIndex + size, list.size());

        // 起始索引超出列表大小时返回空列表
        if (startIndex >= list.size()) {
            return new ArrayList<>();
        }

        // The result is a subList view backed by the input list, not a copy.
        return list.subList(startIndex, endIndex);
    }
    /**
     * True only for non-null text that is not blank after trimming.
     */
    private static boolean isValidShutdownDuration(String duration) {
        return duration != null && !duration.trim().isEmpty();
    }

}
