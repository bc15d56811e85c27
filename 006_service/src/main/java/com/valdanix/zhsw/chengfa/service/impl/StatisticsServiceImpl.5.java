package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.PatrolStaffDTO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskPageVO;
import com.valdanix.cloud.sdk.api.dto.zhsw.xcgl.TaskRecordPageSearchDTO;
import com.valdanix.cloud.sdk.api.enums.zdjg.FactorCollectFrequencyEnum;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.MonitorItemCodeEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;
import com.valdanix.cloud.sdk.api.service.IZhswXcglService;
import com.valdanix.zhsw.chengfa.dto.query.StatisticsQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductDeviceMaintenanceDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductDeviceMaintenancePageDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductPatrolDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductPatrolPageDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductWaterChartDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductWaterDTO;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusEnum;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private IFactorHistoryService factorHistoryService;

    @Resource
    private IZhswXcglService zhswXcglService;

    @Resource
    private CommonService commonService;

    @Override
    public ProductDeviceMaintenanceDTO getProductDeviceMaintenance(StatisticsQueryDTO query) {
        ProductDeviceMaintenanceDTO productDeviceMaintenanceDTO = new ProductDeviceMaintenanceDTO();
        //查询水司
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return productDeviceMaintenanceDTO;
        }
        List<DeviceMaintenanceDTO> deviceMaintenances = getDeviceMaintenance(query, waterCompanyFacilityList);
        //工单数量
        productDeviceMaintenanceDTO.setOrderNum(deviceMaintenances.size());
        //本期工单
        productDeviceMaintenanceDTO.setInOrderNum(deviceMaintenances.stream().filter(a -> a.getSource() == query.getType()).toList().size());
        //处理
        //工单结果，完结/取消 获取
        List<Integer> statusList = Arrays.asList(DeviceMaintenanceStatusEnum.COMPLETED.getKey(), DeviceMaintenanceStatusEnum.CANCELLED.getKey());
        productDeviceMaintenanceDTO.setDealNum(deviceMaintenances.stream().filter(a -> statusList.contains(a.getStatus())).toList().size());
        //处理率
        if (productDeviceMaintenanceDTO.getOrderNum() != 0) {
            productDeviceMaintenanceDTO.setRate(DoubleUtils.fixStringNumber((productDeviceMaintenanceDTO.getDealNum() * 100.0) / productDeviceMaintenanceDTO.getOrderNum(), 2));
        }
        //实际成本
        BigDecimal totalCost = deviceMaintenances.stream().filter(dto -> dto.getTotalCost() != null)
                .map(DeviceMaintenanceDTO::getTotalCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // 获取本期预算
        List<DeviceMaintenanceBudgetDTO> budgetList = getDeviceMaintenanceBudget(query, waterCompanyFacilityList);
        BigDecimal budgetTotalCost = budgetList.stream().filter(dto -> dto.getEstimateCost() != null)
                .map(DeviceMaintenanceBudgetDTO::getEstimateCost)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        // Rate stays unset when the budget is zero or missing, which avoids dividing by zero.
        if (budgetTotalCost.compareTo(BigDecimal.ZERO) > 0) {
            // Budget use is actual cost divided by budget, as a percentage rounded half-up to 2
            // decimals, e.g. cost 350 against budget 1200 gives "29.17". The multiplication comes
            // first so that no precision is lost before the division.
            BigDecimal b = totalCost.multiply(new BigDecimal(100));
            BigDecimal b1 = b.divide(budgetTotalCost, 2, RoundingMode.HALF_UP);
            productDeviceMaintenanceDTO.setBudgetRate(b1.toString());
        }
        //数据分布
        List<EquipmentWaterDepartmentDTO> list = new ArrayList<>();
        for (WaterCompanyFacility waterCompanyFacility : waterCompanyFacilityList) {
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(waterCompanyFacility.getWaterCompany().getName());

            List<String> facilityIds = waterCompanyFacility.getFacilityList().stream().map(FacilityDTO::getId).toList();
            // A work order counts toward a company when its sewage plant id is one of that
            // company's facility ids; an order matching no company is still part of orderNum, so
            // the shares can add up to less than 100.
            equipmentWaterDepartmentDTO.setNumber(deviceMaintenances.stream().filter(a -> facilityIds.contains(a.getSewagePlantId())).toList().size());
            if (productDeviceMaintenanceDTO.getOrderNum() != 0) {
                equipmentWaterDepartmentDTO.setRate(DoubleUtils.fixStringNumber((equipmentWaterDepartmentDTO.getNumber() * 100.0) / productDeviceMaintenanceDTO.getOrderNum(), 2));
            }
            list.add(equipmentWaterDepartmentDTO);
        }
        productDeviceMaintenanceDTO.setList(list);
        //分页数据
        List<DeviceEntityVO> deviceEntityList = deviceEntityService.getDeviceList(query.getTenantId(), new DeviceEntityQueryDTO());
        Map<String, DeviceEntityVO> deviceEntityMap = new HashMap<>();
        if (CollUtil.isNotEmpty(deviceEntityList)) {
            // Collectors.toMap throws on a duplicate device id, so this expects the device list to
            // hold each id once.
            deviceEntityMap = deviceEntityList.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, v -> v));
        }
        Map<String, DeviceEntityVO> finalDeviceEntityMap = deviceEntityMap;
        // These effectively final copies are what allow the lambda below to capture the values.
        List<WaterCompanyFacility> finalWaterCompanyFacilityList = waterCompanyFacilityList;
        List<ProductDeviceMaintenancePageDTO> productDeviceMaintenancePage = deviceMaintenances.stream().map(a -> {
            ProductDeviceMaintenancePageDTO page = new ProductDeviceMaintenancePageDTO();
            page.setId(a.getId());
            page.setTime(DateUtil.formatLocalDateTime(a.getReportTime()));
            WaterCompanyFacility waterCompanyFacility1 = findWaterCompanyFacilityById(finalWaterCompanyFacilityList, a.getSewagePlantId());
            if (Objects.nonNull(waterCompanyFacility1)) {
                page.setName(waterCompanyFacility1.getWaterCompany().getName());
            }
            if (finalDeviceEntityMap.containsKey(a.getDeviceId())) {
                page.setDeviceTypeName(finalDeviceEntityMap.get(a.getDeviceId()).getDeviceTypeName());
                page.setDeviceName(finalDeviceEntityMap.get(a.getDeviceId()).getName());
            }
            page.setStatusName(a.getStatusName());
            page.setSource(a.getSourceName());
            return page;
        }).toList();
        // Size holds the total before paging, so the caller can show a page count.
        productDeviceMaintenanceDTO.setSize(productDeviceMaintenancePage.size());
        productDeviceMaintenanceDTO.setDeviceMaintenancePage(paginate(productDeviceMaintenancePage, query.getCurrent(), query.getSize()));
        return productDeviceMaintenanceDTO;
    }

    @Override
    public ProductPatrolDTO getProductPatrol(StatisticsQueryDTO query) {
        ProductPatrolDTO patrolDTO = new ProductPatrolDTO();
        //查询水司
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return patrolDTO;
        }
        //查找对应水司下所有的污水处理相关的设施
        Map<String, List<String>> getFacilityByWaterWorkId = getFacilityByWaterWorkId(query.getTenantId());
        List<TaskPageVO> list = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> waterDepartmentList = new ArrayList<>();
        patrolDTO.setList(waterDepartmentList);
        int total = 0;
        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            // Each company's facilities are treated as water works; the patrol tasks are looked up
            // by the facilities linked to those works, not by the works themselves.
            List<String> waterWorkId = new ArrayList<>(l.getFacilityList().stream().map(FacilityDTO::getId).toList());
            List<String> facilityIds = new ArrayList<>();
            waterWorkId.forEach(w -> {
                if (getFacilityByWaterWorkId.containsKey(w)) {
                    facilityIds.addAll(getFacilityByWaterWorkId.get(w));
                }
            });
            // A company with no linked facilities is skipped, so it takes no entry in the
            // distribution list and adds nothing to the total.
            if (CollUtil.isEmpty(facilityIds)) {

                continue;
            }
            TaskRecordPageSearchDTO search = new TaskRecordPageSearchDTO();
            // Start and end are whole days in yyyy-MM-dd form, running from 00:00:00 on the first
            // day to 23:59:59 on the last; a malformed date throws a DateTimeParseException.
            LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
            LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
            search.setStartTaskStartTime(DateUtil.formatLocalDateTime(startTime));
            search.setEndTaskStartTime(DateUtil.formatLocalDateTime(endTime));
            search.setFacilityIds(facilityIds);
            List<TaskPageVO> waterList = zhswXcglService.taskRecordList(query.getTenantId(), null, search);
            // The endReason field is overwritten with the water company name so the page mapping
            // below can read the company for each task; the value returned by the task service is
            // lost from here on.
            waterList.forEach(w -> w.setEndReason(l.getWaterCompany().getName()));
            list.addAll(waterList);
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(l.getWaterCompany().getName());
            equipmentWaterDepartmentDTO.setNumber(waterList.size());
            waterDepartmentList.add(equipmentWaterDepartmentDTO);
            total = total + waterList.size();
        }
        //计算占比
        for (EquipmentWaterDepartmentDTO l : waterDepartmentList) {
            if (total != 0) {
                l.setRate(DoubleUtils.fixStringNumber((l.getNumber() * 100.0) / total, 2));
            }
        }
        //工单数量
        patrolDTO.setOrderNum(list.size());
        //设置巡查人员
        Set<PatrolStaffDTO> realUserIds = new HashSet<>();
        list.forEach(l -> {
            if (CollUtil.isNotEmpty(l.getStaffList())) {
                realUserIds.addAll(l.getStaffList());
            }
        });
        patrolDTO.setPeopleNumber(realUserIds.size());
        //巡查异常数量
        List<TaskPageVO> unfinished = list.stream().filter(a -> Objects.nonNull(a.getEndTime()) && LocalDateTime.now().isBefore(a.getEndTime()) && (a.getStateInt().equals(5) || a.getStateInt().equals(3))).toList();
        patrolDTO.setDealNum(unfinished.size());
        if (patrolDTO.getOrderNum() > 0) {
            patrolDTO.setRate(DoubleUtils.fixStringNumber((patrolDTO.getDealNum() * 100.0) / patrolDTO.getOrderNum(), 2));
        }
        //分页数据
        List<ProductPatrolPageDTO> productPatrolPage = list.stream().map(a -> {
            ProductPatrolPageDTO page = new ProductPatrolPageDTO();
            page.setId(a.getId());
            page.setStartTime(DateUtil.formatLocalDateTime(a.getStartTime()));
            page.setEndTime(DateUtil.formatLocalDateTime(a.getEndTime()));
            page.setName(a.getEndReason());
            page.setRecordName(a.getName());
            page.setStatusName(a.getState());
            page.setPeopleName(a.getStaffNames());
            return page;
        }).toList();
        patrolDTO.setSize(productPatrolPage.size());
        patrolDTO.setProductPatrolPage(paginate(productPatrolPage, query.getCurrent(), query.getSize()));

        return patrolDTO;
    }

    private List<WaterCompanyFacility> getWaterCompany(String tenantId, String userId, String waterCompanyIds) {
        //查询水司
        List<WaterCompanyFacility> waterCompanyFacilityList = commonService.getWaterCompanyFacility(tenantId, userId, null);
        // The ids arrive as one string and are matched with String.contains, so an id is kept
        // whenever it appears as a substring anywhere in that string; a null string keeps every
        // water company, while an empty string keeps none.
        if (Objects.nonNull(waterCompanyIds)) {
            waterCompanyFacilityList = waterCompanyFacilityList.stream().filter(a -> waterCompanyIds.contains(a.getWaterCompany().getId())).toList();
        }
        return waterCompanyFacilityList;
    }

    @Override
    public ProductWaterDTO getProductWater(StatisticsQueryDTO query) {
        ProductWaterDTO productWaterDTO = new ProductWaterDTO();
        //查询水司
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return productWaterDTO;
        }
        //查询水量数据
        //查找对应水司下所有的污水处理相关的设施
        Map<String, List<String>> getFacilityByWaterWorkId = getFacilityByWaterWorkId(query.getTenantId());
        List<FactorValueLiteSdkDTO> allList = new ArrayList<>();
        // The day bounds are converted in the server's default time zone, which therefore has to
        // match the zone the factor history is stored in.
        Date startTime = Date.from(LocalDate.parse(query.getStartTime()).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
        Date endTime = Date.from(LocalDate.parse(query.getEndTime()).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
        List<ProductWaterChartDTO> waterList = new ArrayList<>();
        productWaterDTO.setWaterList(waterList);
        BigDecimal inWater = BigDecimal.ZERO;
        BigDecimal outWater = BigDecimal.ZERO;
        MonitorFactorQuerySdkDTO queryDTO = new MonitorFactorQuerySdkDTO();
        queryDTO.setMonitorItemCodes(new HashSet<>(Arrays.asList(MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey(), MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey())));
        queryDTO.setCollectFrequency(FactorCollectFrequencyEnum.DAY_COLLECT.getKey());
        // History is fetched once for the tenant and filtered per company in memory, rather than
        // making one remote call for each company.
        List<FactorValueLiteSdkDTO> historyList = factorHistoryService.factorValues(query.getTenantId(), startTime, endTime, queryDTO);

        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            List<String> waterWorkId = new ArrayList<>(l.getFacilityList().stream().map(FacilityDTO::getId).toList());
            List<String> facilityIds = new ArrayList<>();
            waterWorkId.forEach(w -> {
                if (getFacilityByWaterWorkId.containsKey(w)) {
                    facilityIds.addAll(getFacilityByWaterWorkId.get(w));
                }
            });
            // Records without a facility id never belong to any company, so they are left out of
            // every total.
            List<FactorValueLiteSdkDTO> forHistoryList = historyList.stream()
                    .filter(a -> Objects.nonNull(a.getFacilityId()) && facilityIds.contains(a.getFacilityId())).toList();

            ProductWaterChartDTO productWaterChartDTO = new ProductWaterChartDTO();
            productWaterChartDTO.setName(l.getWaterCompany().getName());
            productWaterChartDTO.setInWater(BigDecimal.valueOf(setWaterList(forHistoryList, MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey())));
            productWaterChartDTO.setOutWater(BigDecimal.valueOf(setWaterList(forHistoryList, MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey())));
            // The grand totals add values rounded to 2 decimals per company, while the final
            // in/out totals at the end are summed from the raw values and rounded once, so the two
            // can differ in the last digit.
            inWater = inWater.add(productWaterChartDTO.getInWater().setScale(2, RoundingMode.HALF_UP));
            outWater = outWater.add(productWaterChartDTO.getOutWater().setScale(2, RoundingMode.HALF_UP));
            waterList.add(productWaterChartDTO);
            allList.addAll(forHistoryList);
        }
        for (ProductWaterChartDTO l : waterList) {
            if (inWater.compareTo(BigDecimal.ZERO) > 0) {
                l.setInWaterRate(DoubleUtils.fixStringNumber((l.getInWater().doubleValue() * 100.0) / inWater.doubleValue(), 2));
            }
            if (outWater.compareTo(BigDecimal.ZERO) > 0) {
                l.setOutWaterRate(DoubleUtils.fixStringNumber((l.getOutWater().doubleValue() * 100.0) / outWater.doubleValue(), 2));
            }
        }
        // Builds one chart point for every calendar day in the range, including days that have no
        // data; such days show zero, going by how this class uses setWaterList on an empty list.
        List<DateTime> dateTimes = DateUtil.rangeToList(startTime, endTime, DateField.DAY_OF_MONTH);
        List<ProductWaterChartDTO> list = new ArrayList<>();
        productWaterDTO.setList(list);
        for (DateTime dateTime : dateTimes) {
            ProductWaterChartDTO productWaterChartDTO = new ProductWaterChartDTO();
            String time = dateTime.toString("yyyy-MM-dd");
            // Matches a day by substring on timeDesc, so this relies on timeDesc containing the
            // date in yyyy-MM-dd form; records whose text lacks that form fall out of the daily
            // chart, although they still count in the totals.
            List<FactorValueLiteSdkDTO> timeList = allList.stream().filter(a -> a.getTimeDesc().contains(time)).toList();
            productWaterChartDTO.setTime(time);
            productWaterChartDTO.setInWater(BigDecimal.valueOf(setWaterList(timeList, MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey())));
            productWaterChartDTO.setOutWater(BigDecimal.valueOf(setWaterList(timeList, MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey())));
            list.add(productWaterChartDTO);
        }
        productWaterDTO.setInWater(BigDecimal.valueOf(setWaterList(allList, MonitorItemCodeEnum.W_WV_IN_TOTAL.getKey())).setScale(2, RoundingMode.HALF_UP));
        productWaterDTO.setOutWater(BigDecimal.valueOf(setWaterList(allList, MonitorItemCodeEnum.W_WV_OUT_TOTAL.getKey())).setScale(2, RoundingMode.HALF_UP));
        return productWaterDTO;
    }

    
}
