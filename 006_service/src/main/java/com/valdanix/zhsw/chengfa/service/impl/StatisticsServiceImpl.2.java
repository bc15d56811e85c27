package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.enums.zhswjcssv2.AlarmStatusEnum;
import com.valdanix.cloud.sdk.api.service.IDeviceAlarmService;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.zhsw.chengfa.dto.query.StatisticsQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentDashboardDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.AlarmWorkDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceCostDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceStatisticDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceWarehouseDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.PatrolWorkDTO;
import com.valdanix.zhsw.chengfa.service.api.CommonService;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;
import com.valdanix.zhsw.device.life.circle.api.DeviceLifeCircleService;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.enums.basic.DeviceMaintenanceStatusEnum;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.ui.xcgl.IXcglService;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Resource
    private IDeviceEntityService deviceEntityService;

    @Resource
    private IDeviceConfigService deviceConfigService;

    @Resource
    private DeviceLifeCircleService deviceLifeCircleService;

    @Resource
    private IDeviceAlarmService deviceAlarmService;

    @Resource
    private IXcglService xcglService;

    @Resource
    private CommonService commonService;

    @Override
    public List<DeviceEntityVO> getDeviceEntities(StatisticsQueryDTO query) {
        List<DeviceEntityVO> list = deviceEntityService.getDeviceList(query.getTenantId(), new DeviceEntityQueryDTO());
        Map<String, List<String>> map = getWaterWorkDevice(query.getTenantId());
        // A null waterWorkId returns an empty list, and the device list fetched above is not used.
        if (Objects.isNull(query.getWaterWorkId())) {
            return List.of();
        }
        List<DeviceEntityVO> finalList = new ArrayList<>();
        // waterWorkId may list several ids separated by commas; each one found in the map adds its
        // own devices to the result, in the order given.
        for (String s : query.getWaterWorkId().split(",")) {
            if (map.containsKey(s)) {
                List<String> deviceIds = map.get(s);
                // Ids mapped to an empty or null list add nothing.
                if (CollUtil.isNotEmpty(deviceIds)) {
                    finalList.addAll(list.stream().filter(a -> deviceIds.contains(a.getId())).toList());
                }
            }
        }
        return finalList;
    }

    @Override
    public List<AlarmWorkDTO> getAlarmWorkDTO(StatisticsQueryDTO query) {
        List<AlarmWorkDTO> list = new ArrayList<>();
        DeviceAlarmInfoSdkQueryDTO queryDTO = new DeviceAlarmInfoSdkQueryDTO();
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        queryDTO.setAlarmStartTimeBegin(DateUtil.formatLocalDateTime(startTime));
        queryDTO.setAlarmStartTimeEnd(DateUtil.formatLocalDateTime(endTime));
        Map<String, List<String>> getWaterWorkDevice = getWaterWorkDevice(query.getTenantId());
        // The whole waterWorkId string is looked up as one key, so unlike getDeviceEntities a
        // comma-separated list finds nothing here and yields an empty list.
        if (Objects.nonNull(query.getWaterWorkId()) && getWaterWorkDevice.containsKey(query.getWaterWorkId())) {
            queryDTO.setDeviceIds(new HashSet<>(getWaterWorkDevice.get(query.getWaterWorkId())));
            List<DeviceAlarmInfoSdkVO> alarmList = deviceAlarmService.getDeviceAlarmInfoList(query.getTenantId(), queryDTO);
            Date startTimeDate = Date.from(LocalDate.parse(query.getStartTime()).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
            Date endTimeDate = Date.from(LocalDate.parse(query.getEndTime()).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
            // The hourly list runs from midnight of the start day to 23:00 of the end day, built
            // in the system default zone so labels match the alarm times formatted below.
            List<DateTime> dateTimes = DateUtil.rangeToList(startTimeDate, endTimeDate, DateField.HOUR);
            for (DateTime dateTime : dateTimes) {
                AlarmWorkDTO alarmWorkDTO = new AlarmWorkDTO();
                String time = dateTime.toString("yyyy-MM-dd HH");
                // Each hourly bucket matches alarms by formatting the start time to seconds and
                // checking that it contains the "yyyy-MM-dd HH" label, so an alarm at any minute
                // of that hour lands in exactly one bucket. A two-day range yields 48 buckets.
                List<DeviceAlarmInfoSdkVO> timeList = alarmList.stream().filter(a -> (DateUtil.format(a.getAlarmStartTime(), "yyyy-MM-dd HH:mm:ss").contains(time))).toList();
                alarmWorkDTO.setTime(time);
                alarmWorkDTO.setAlarmNum(timeList.size());
                alarmWorkDTO.setDealNum(timeList.stream().filter(a -> Objects.nonNull(a.getAlarmStatus()) && a.getAlarmStatus().equals(AlarmStatusEnum.OVER.getCode())).toList().size());
                if (CollUtil.isNotEmpty(timeList)) {
                    // The rate is set only for non-empty buckets, which keeps the divisor above
                    // zero; empty hours leave the rate unset. It is a percentage rounded half-up
                    // to 2 places, so 1 dealt of 3 alarms gives 33.33.
                    alarmWorkDTO.setRate("" + BigDecimal.valueOf(alarmWorkDTO.getDealNum()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(alarmWorkDTO.getAlarmNum()), 2, RoundingMode.HALF_UP).doubleValue());
                }
                list.add(alarmWorkDTO);

            }
            return list;
        } else {
            return List.of();
        }
    }

    @Override
    public List<PatrolWorkDTO> getPatrolWorkDTO(StatisticsQueryDTO query) {
        List<PatrolWorkDTO> patrolWorkList = new ArrayList<>();
        TaskRecordPageSearch search = new TaskRecordPageSearch();
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        search.setStartTime(DateUtil.formatLocalDateTime(startTime));
        search.setEndTime(DateUtil.formatLocalDateTime(endTime));
        Map<String, List<String>> getFacilityByWaterWorkId = getFacilityByWaterWorkId(query.getTenantId());
        // When the water work has no facility entry, no facility filter is set and the search
        // covers every facility of the tenant.
        if (getFacilityByWaterWorkId.containsKey(query.getWaterWorkId())) {
            search.setFacilityIds(getFacilityByWaterWorkId.get(query.getWaterWorkId()));
        }
        List<TaskPageDTO> list = xcglService.list(query.getTenantId(), null, search);
        // Tasks without a start time are dropped, and the rest are kept only when they start
        // within the day range with both ends inclusive, whatever the search returned.
        list = list.stream()
                .filter(dto -> dto.getStartTime() != null)
                .filter(dto -> !(dto.getStartTime().isBefore(startTime) || dto.getStartTime().isAfter(endTime)))
                .toList();
        Date startTimeDate = Date.from(LocalDate.parse(query.getStartTime()).atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
        Date endTimeDate = Date.from(LocalDate.parse(query.getEndTime()).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
        List<DateTime> dateTimes = DateUtil.rangeToList(startTimeDate, endTimeDate, DateField.HOUR);
        for (DateTime dateTime : dateTimes) {
            PatrolWorkDTO patrolWorkDTO = new PatrolWorkDTO();
            String time = dateTime.toString("yyyy-MM-dd HH");
            List<TaskPageDTO> timeList = list.stream().filter(a -> (DateUtil.format(a.getStartTime(), "yyyy-MM-dd HH:mm:ss").contains(time))).toList();
            patrolWorkDTO.setTime(time);
            patrolWorkDTO.setPatrolNum(timeList.size());
            // A task counts as dealt only when its state is exactly 3; a null state is never
            // counted.
            patrolWorkDTO.setDealNum(timeList.stream().filter(a -> Objects.nonNull(a.getStateInt()) && a.getStateInt().equals(3)).toList().size());
            if (CollUtil.isNotEmpty(timeList)) {
                // Same rule as the alarm rate: computed only when the hour has tasks, so 2
                // finished of 4 gives 50.0 and empty hours keep no rate.
                patrolWorkDTO.setRate("" + BigDecimal.valueOf(patrolWorkDTO.getDealNum()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(patrolWorkDTO.getPatrolNum()), 2, RoundingMode.HALF_UP).doubleValue());
            }
            patrolWorkList.add(patrolWorkDTO);
        }
        return patrolWorkList;
    }

    @Override
    public Map<String, Integer> getDeviceMaintenanceCount(StatisticsQueryDTO query) {
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        queryDTO.setReportStartTime(DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setRootFacilityId(query.getWaterWorkId());
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        if (Objects.nonNull(query.getType())) {
            deviceMaintenances = deviceMaintenances.stream().filter(a -> a.getType().equals(query.getType())).toList();
        }
        // 初始化有序状态统计Map，指定LinkedHashMap保证顺序
        Map<String, Integer> statusCountMap = Arrays.stream(DeviceMaintenanceStatusEnum.values())
                .collect(Collectors.toMap(
                        DeviceMaintenanceStatusEnum::getValue,
                        e -> 0,
                        (a, b) -> a,
                        LinkedHashMap::new  // 使用LinkedHashMap维持枚举顺序
                ));
        // Each status is turned into its display name; statuses without a name are skipped, and
        // the rest add one to their entry.
        if (CollUtil.isNotEmpty(deviceMaintenances)) {
            deviceMaintenances.stream()
                    .map(DeviceMaintenanceDTO::getStatus)
                    .map(DeviceMaintenanceStatusEnum::getNameByKey)
                    .filter(Objects::nonNull)
                    .forEach(status -> statusCountMap.merge(status, 1, Integer::sum));
        }
        // Every enum value is present in the result even at zero, in enum declaration order.
        return statusCountMap;
    }

    @Override
    public List<DeviceMaintenanceStatisticDTO> getDeviceMaintenanceStatistic(StatisticsQueryDTO query) {
        List<DeviceMaintenanceStatisticDTO> list = new ArrayList<>();
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        queryDTO.setReportStartTime(DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setRootFacilityId(query.getWaterWorkId());
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        if (Objects.nonNull(query.getType())) {
            deviceMaintenances = deviceMaintenances.stream().filter(a -> a.getType().equals(query.getType())).toList();
        }
        // Months are stepped from the start date, and each is labelled "yyyy-MM" and matched by
        // substring against the report time, so a range from mid-month to the next month gives two
        // buckets holding whole-month records only where the query returned them.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceStatisticDTO deviceMaintenanceStatisticDTO = new DeviceMaintenanceStatisticDTO();
            String time = dateTime.toString("yyyy-MM");
            List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream().filter(a -> (DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time))).toList();
            deviceMaintenanceStatisticDTO.setTime(time);
            deviceMaintenanceStatisticDTO.setDeviceMaintenanceNum(timeList.size());
            // Deal count and rate are set only for months with records; 3 completed of 4 gives
            // 75.0, and empty months leave both unset.
            if (CollUtil.isNotEmpty(timeList)) {
                deviceMaintenanceStatisticDTO.setDealNum(timeList.stream().filter(a -> Objects.nonNull(a.getStatus()) && a.getStatus().equals(DeviceMaintenanceStatusEnum.COMPLETED.getKey())).toList().size());
                deviceMaintenanceStatisticDTO.setRate("" + BigDecimal.valueOf(deviceMaintenanceStatisticDTO.getDealNum()).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(timeList.size()), 2, RoundingMode.HALF_UP).doubleValue());
            }
            list.add(deviceMaintenanceStatisticDTO);

        }
        return list;
    }

    @Override
    public List<DeviceMaintenanceCostDTO> getDeviceMaintenanceCost(StatisticsQueryDTO query) {
        List<DeviceMaintenanceCostDTO> list = new ArrayList<>();
        DeviceMaintenanceQueryDTO queryDTO = new DeviceMaintenanceQueryDTO();
        queryDTO.setTenantId(query.getTenantId());
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        queryDTO.setReportStartTime(DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setReportEndTime(DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
        queryDTO.setRootFacilityId(query.getWaterWorkId());
        List<DeviceMaintenanceDTO> deviceMaintenances = deviceLifeCircleService.simpleMaintenanceList(queryDTO);
        if (Objects.nonNull(query.getType())) {
            deviceMaintenances = deviceMaintenances.stream().filter(a -> a.getType().equals(query.getType())).toList();
        }
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceCostDTO deviceMaintenanceCostDTO = new DeviceMaintenanceCostDTO();
            String time = dateTime.toString("yyyy-MM");
            List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream().filter(a -> (DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time))).toList();
            deviceMaintenanceCostDTO.setTime(time);
            // Null costs are ignored and a month with no records sums to zero, so every month in
            // the range appears with a cost.
            BigDecimal sparePartsCost = timeList.stream()
                    .map(DeviceMaintenanceDTO::getSparePartsCost)
                    .filter(Objects::nonNull)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            deviceMaintenanceCostDTO.setDeviceMaintenanceCost(sparePartsCost.doubleValue());
            list.add(deviceMaintenanceCostDTO);
        }
        return list;
    }

    @Override
    public List<DeviceMaintenanceWarehouseDTO> getDeviceMaintenanceWarehouse(StatisticsQueryDTO query) {
        List<DeviceMaintenanceWarehouseDTO> list = new ArrayList<>();
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()),
                DateField.MONTH);
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceWarehouseDTO deviceMaintenanceWarehouseDTO = new DeviceMaintenanceWarehouseDTO();
            String time = dateTime.toString("yyyy-MM");
            deviceMaintenanceWarehouseDTO.setTime(time);
            list.add(deviceMaintenanceWarehouseDTO);
        }
        return list;
    }

    @Override
    public EquipmentDashboardDTO getEquipmentWaterDepartment(String tenantId, String userId, String waterCompanyIds) {
        EquipmentDashboardDTO equipmentWaterDepartment = new EquipmentDashboardDTO();
        List<WaterCompanyFacility> waterCompanyFacilityList = commonService.getWaterCompanyFacility(tenantId, userId, null);
        if (Objects.nonNull(waterCompanyFacilityList) && Objects.nonNull(waterCompanyIds)) {
            // The filter is a substring test of each company id against the raw waterCompanyIds
            // string. When either the list or the ids are null, all companies are kept.
            waterCompanyFacilityList = waterCompanyFacilityList.stream().filter(a -> waterCompanyIds.contains(a.getWaterCompany().getId())).toList();
        }
        //设备类型 设备数量
        //水务分公司 相应下的设备数量
        List<DeviceEntityVO> deviceEntityListAll = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> numberList = new ArrayList<>();
        waterCompanyFacilityList.forEach(a -> {
            // The facility ids of a company are joined with commas because getDeviceEntities
            // splits waterWorkId on commas and gathers devices for each.
            String facilityIds = a.getFacilityList().stream().map(FacilityDTO::getId).collect(Collectors.joining(","));
            StatisticsQueryDTO statisticsQueryDTO = new StatisticsQueryDTO();
            statisticsQueryDTO.setTenantId(tenantId);
            statisticsQueryDTO.setUserId(userId);
            statisticsQueryDTO.setWaterWorkId(facilityIds);
            List<DeviceEntityVO> deviceEntityList = this.getDeviceEntities(statisticsQueryDTO);
            // All companies' devices are collected so that each company's share and the type
            // totals use the same grand total.
            deviceEntityListAll.addAll(deviceEntityList);
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(a.getWaterCompany().getName());
            equipmentWaterDepartmentDTO.setNumber(deviceEntityList.size());
            numberList.add(equipmentWaterDepartmentDTO);
        });
        numberList.forEach(l -> {
            if (CollUtil.isNotEmpty(deviceEntityListAll)) {
                // The share is this company's devices as a percentage of all collected devices, to
                // 2 places; 5 of 20 gives 25.00. With no devices at all the rate stays unset.
                l.setRate(DoubleUtils.fixStringNumber(l.getNumber() * 100.0 / deviceEntityListAll.size(), 2));
            }
        });
        equipmentWaterDepartment.setNumberList(numberList);
        equipmentWaterDepartment.setEquipmentNumber(deviceEntityListAll.size());
        // Devices are grouped by type name, so the type count is the number of distinct names
        // among the collected devices.
        Map<String, List<DeviceEntityVO>> deviceTypeMap = deviceEntityListAll.stream().collect(Collectors.groupingBy(DeviceEntityVO::getDeviceTypeName));
        equipmentWaterDepartment.setEquipmentType(deviceTypeMap.size());
        List<DeviceTypeSdkVO> getDeviceTypeList = deviceConfigService.getDeviceTypeList(tenantId, new DeviceTypeSdkQueryDTO());
        List<EquipmentWaterDepartmentDTO> typeList = new ArrayList<>();
        // Every configured device type is listed, including types with no devices, which get
        // number 0; a type is matched to the devices by name only.
        getDeviceTypeList.forEach(l -> {
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(l.getName());
            equipmentWaterDepartmentDTO.setNumber(0);
            if (deviceTypeMap.containsKey(l.getName())) {
                equipmentWaterDepartmentDTO.setNumber(deviceTypeMap.get(l.getName()).size());
            }
            if (CollUtil.isNotEmpty(deviceEntityListAll)) {
                // The type share uses the same grand total as the company shares; 3 of 20 gives
                // 15.00.
                equipmentWaterDepartmentDTO.setRate(DoubleUtils.fixStringNumber(equipmentWaterDepartmentDTO.getNumber() * 100.0 / deviceEntityListAll.size(), 2));
            }
            typeList.add(equipmentWaterDepartmentDTO);
        });
        equipmentWaterDepartment.setTypeList(typeList);

        return equipmentWaterDepartment;
    }

}
