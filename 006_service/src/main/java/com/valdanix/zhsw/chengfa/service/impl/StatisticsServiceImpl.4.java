package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IZhxtService;
import com.valdanix.zhsw.chengfa.dto.query.StatisticsQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterCompanyFacility;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceRepairDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductionWorkOrderProcessingDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceRepairDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WorkOrderDTO;
import com.valdanix.zhsw.chengfa.service.api.StatisticsService;
import com.valdanix.zhsw.chengfa.util.DoubleUtils;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Resource
    private IZhxtService zhxtService;

    @Override
    public WholeDeviceMaintenanceRepairDTO getWholeDeviceMaintenanceRepair(StatisticsQueryDTO query) {
        WholeDeviceMaintenanceRepairDTO wholeDeviceMaintenanceRepair = new WholeDeviceMaintenanceRepairDTO();
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        // Returning early with no companies leaves every field of the result unset. Callers see
        // nulls rather than zeros or empty lists.
        if (CollUtil.isEmpty(waterCompanyFacilityList)) {
            return wholeDeviceMaintenanceRepair;
        }
        List<DeviceMaintenanceDTO> deviceMaintenances = getDeviceMaintenance(query, waterCompanyFacilityList);
        //计划内设备维修时长 可用/总
        double plannedRepairHour = deviceMaintenances.stream().filter(dto -> dto.getSource() == 1 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
        wholeDeviceMaintenanceRepair.setInPlanHour(new BigDecimal(plannedRepairHour));
        //计划外设备维修时长 可用/总
        double unplannedRepairHour = deviceMaintenances.stream().filter(dto -> dto.getSource() == 2 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
        wholeDeviceMaintenanceRepair.setOutPlanHour(new BigDecimal(unplannedRepairHour));
        //总设备维修时长 可用/总
        double totalRepairHour = deviceMaintenances.stream().filter(dto -> dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
        wholeDeviceMaintenanceRepair.setTotalHour(new BigDecimal(totalRepairHour));
        // 按照故障类型分类
        Map<String, List<DeviceMaintenanceDTO>> map = deviceMaintenances.stream().filter(a -> Objects.nonNull(a.getMaintenanceTypeName())).collect(Collectors.groupingBy(DeviceMaintenanceDTO::getMaintenanceTypeName));
        List<EquipmentWaterDepartmentDTO> faultProportion = new ArrayList<>();
        map.forEach((k, v) -> {
            // 故障类型维度
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(k);
            equipmentWaterDepartmentDTO.setTime(v.stream().filter(dto -> dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum());
            // The type share is taken against the overall repair total, including records with no
            // maintenance type name. Shares across types can therefore sum below 100: 6h of type A
            // against a 10h total gives 60.00.
            if (wholeDeviceMaintenanceRepair.getTotalHour().compareTo(BigDecimal.ZERO) > 0) {
                equipmentWaterDepartmentDTO.setRate(DoubleUtils.fixStringNumber(equipmentWaterDepartmentDTO.getTime() / wholeDeviceMaintenanceRepair.getTotalHour().doubleValue() * 100,2));
            }
            faultProportion.add(equipmentWaterDepartmentDTO);
        });
        wholeDeviceMaintenanceRepair.setFaultProportion(faultProportion);
        // 故障分类-水务公司
        Map<String, List<EquipmentWaterDepartmentDTO>> faultProportionMap = new HashMap<>();
        List<WaterCompanyFacility> finalWaterCompanyFacilityList = waterCompanyFacilityList;
        map.forEach((k, v) -> {
            List<EquipmentWaterDepartmentDTO> equipmentWaterDepartmentDTOList = new ArrayList<>();
            BigDecimal totalTime1 = BigDecimal.ZERO;
            for (WaterCompanyFacility l1 : finalWaterCompanyFacilityList) {
                EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
                equipmentWaterDepartmentDTOList.add(equipmentWaterDepartmentDTO);
                equipmentWaterDepartmentDTO.setName(l1.getWaterCompany().getName());
                List<String> facilityIds1 = l1.getFacilityList().stream().map(FacilityDTO::getId).toList();
                // A record is counted for a company only if its sewage plant id is one of that
                // company's facility ids. Records at plants outside every listed company add to
                // the type total but to no company's share.
                List<DeviceMaintenanceDTO> facilityIdDeviceMaintenances1 = v.stream().filter(a -> facilityIds1.contains(a.getSewagePlantId())).toList();
                // 该水务公司下设备维修时长
                double facilityTotalRepairHour1 = facilityIdDeviceMaintenances1.stream().filter(dto -> dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
                equipmentWaterDepartmentDTO.setTime(facilityTotalRepairHour1);
                // The denominator adds per-company hours rounded to two decimals, while the
                // numerators below use unrounded hours. Shares can therefore drift slightly from
                // an exact 100 in total.
                totalTime1 = totalTime1.add(new BigDecimal(facilityTotalRepairHour1).setScale(2, RoundingMode.HALF_UP));
            }
            for (EquipmentWaterDepartmentDTO l1 : equipmentWaterDepartmentDTOList) {
                if (totalTime1.compareTo(BigDecimal.ZERO) > 0) {
                    BigDecimal b = BigDecimal.valueOf(l1.getTime()).multiply(new BigDecimal(100));
                    BigDecimal b1 = b.divide(totalTime1, 2, RoundingMode.HALF_UP);
                    l1.setRate(b1.toString());
                }
            }
            faultProportionMap.put(k, equipmentWaterDepartmentDTOList);
        });
        wholeDeviceMaintenanceRepair.setFaultProportionMap(faultProportionMap);
        // 年度图表s
        LocalDateTime startTime = LocalDate.parse(query.getStartTime()).atStartOfDay();
        LocalDateTime endTime = LocalDate.parse(query.getEndTime()).atTime(23, 59, 59);
        // The range steps one month from the start date's day-of-month. A mid-month start still
        // produces one entry per calendar month, because only yyyy-MM is used below.
        List<DateTime> dateTimes = DateUtil.rangeToList(Date.from(startTime.atZone(ZoneId.systemDefault()).toInstant()), Date.from(endTime.atZone(ZoneId.systemDefault()).toInstant()), DateField.MONTH);
        List<DeviceMaintenanceRepairDTO> list = new ArrayList<>();
        for (DateTime dateTime : dateTimes) {
            DeviceMaintenanceRepairDTO deviceMaintenanceRepairDTO = new DeviceMaintenanceRepairDTO();
            String time = dateTime.toString("yyyy-MM");
            // Month matching is a substring test on the formatted report time. For example,
            // "2024-03" matches "2024-03-05 10:00:00". A null report time would break this filter.
            List<DeviceMaintenanceDTO> timeList = deviceMaintenances.stream().filter(a -> DateUtil.format(a.getReportTime(), "yyyy-MM-dd HH:mm:ss").contains(time)).toList();
            deviceMaintenanceRepairDTO.setTime(time);
            double forPlannedRepairHour = timeList.stream().filter(dto -> dto.getSource() == 1 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            // 该月内计划内
            deviceMaintenanceRepairDTO.setInPlanHour(new BigDecimal(forPlannedRepairHour));
            double forUnplannedRepairHour = timeList.stream().filter(dto -> dto.getSource() == 2 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            // 该月内计划外
            deviceMaintenanceRepairDTO.setOutPlanHour(new BigDecimal(forUnplannedRepairHour));
            list.add(deviceMaintenanceRepairDTO);
        }
        wholeDeviceMaintenanceRepair.setList(list);
        //各水务设备维修完成计划内完成率
        List<DeviceMaintenanceRepairDTO> rateList = new ArrayList<>();
        wholeDeviceMaintenanceRepair.setRateList(rateList);
        // This alias is effectively final, so the lambdas in the loop below can capture the record
        // list.
        List<DeviceMaintenanceDTO> finalDeviceMaintenances = deviceMaintenances;
        // 水务设备维修总时长
        BigDecimal totalTime = BigDecimal.ZERO;
        // 各水务公司数据遍历
        for (WaterCompanyFacility l : waterCompanyFacilityList) {
            DeviceMaintenanceRepairDTO deviceMaintenanceRepairDTO = new DeviceMaintenanceRepairDTO();
            // The label is the year part of the start date. For example, "2024-01-01" gives
            // "2024".
            deviceMaintenanceRepairDTO.setTime(query.getStartTime().split("-")[0]);
            rateList.add(deviceMaintenanceRepairDTO);
            deviceMaintenanceRepairDTO.setName(l.getWaterCompany().getName());
            List<String> facilityIds = l.getFacilityList().stream().map(FacilityDTO::getId).toList();
            List<DeviceMaintenanceDTO> facilityIdDeviceMaintenances = finalDeviceMaintenances.stream().filter(a -> facilityIds.contains(a.getSewagePlantId())).toList();
            // 该水务公司下计划内
            double facilityPlannedRepairHour = facilityIdDeviceMaintenances.stream().filter(dto -> dto.getSource() == 1 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            deviceMaintenanceRepairDTO.setInPlanHour(new BigDecimal(facilityPlannedRepairHour));
            // 计划外
            double facilityUnplannedRepairHour = facilityIdDeviceMaintenances.stream().filter(dto -> dto.getSource() == 2 && dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            deviceMaintenanceRepairDTO.setOutPlanHour(new BigDecimal(facilityUnplannedRepairHour));
            // 总
            double facilityTotalRepairHour = facilityIdDeviceMaintenances.stream().filter(dto -> dto.getRepairHour() != null).mapToDouble(DeviceMaintenanceDTO::getRepairHour).sum();
            deviceMaintenanceRepairDTO.setTotalHour(new BigDecimal(facilityTotalRepairHour));
            totalTime = totalTime.add(new BigDecimal(facilityTotalRepairHour).setScale(2, RoundingMode.HALF_UP));
            // 计划内占比=该水务公司下计划内时长 / 该水务公司下总时长
            if (new BigDecimal(facilityTotalRepairHour).compareTo(BigDecimal.ZERO) > 0) {
                deviceMaintenanceRepairDTO.setInPlanHourRate(new BigDecimal(facilityPlannedRepairHour).multiply(BigDecimal.valueOf(100)).divide(new BigDecimal(facilityTotalRepairHour), 2, RoundingMode.HALF_UP).toString());
            }
        }
        for (DeviceMaintenanceRepairDTO l : rateList) {
            if (totalTime.compareTo(BigDecimal.ZERO) > 0) {
                // 总占比=该水务公司下时长/总时长
                l.setTotalHourRate(l.getTotalHour().multiply(BigDecimal.valueOf(100)).divide(totalTime, 2, RoundingMode.HALF_UP).toString());
            }
        }
        // 按计划内占比数值降序，无占比的排在最后
        rateList.sort(Comparator.<DeviceMaintenanceRepairDTO, BigDecimal>comparing(dto -> dto.getInPlanHourRate() == null ? null : new BigDecimal(dto.getInPlanHourRate()), Comparator.nullsLast(Comparator.reverseOrder())));
        return wholeDeviceMaintenanceRepair;
    }

    @Override
    public ProductionWorkOrderProcessingDTO getProductionWorkOrderProcessing(StatisticsQueryDTO query) {
        ProductionWorkOrderProcessingDTO productionWorkOrderProcessingDTO = new ProductionWorkOrderProcessingDTO();
        CaseInfoQueryDTO params = new CaseInfoQueryDTO();
        // When no key is supplied, the query falls back to the water work order process
        // definition.
        params.setProcessDefinitionKey(Objects.nonNull(query.getKey()) ? query.getKey() : "water_work_order");
        if (Objects.nonNull(query.getStartTime())) {
            params.setReportDateStart(LocalDate.parse(query.getStartTime()));
        }
        if (Objects.nonNull(query.getEndTime())) {
            params.setReportDateEnd(LocalDate.parse(query.getEndTime()));
        }
        List<CaseInfoVO> caseInfoList = zhxtService.allCaseDetailList(query.getTenantId(), query.getUserId(), params);
        // 水务公司及其下属设施，根据设施找设备Ids，筛选符合条件的工单
        List<WaterCompanyFacility> waterCompanyFacilityList = getWaterCompany(query.getTenantId(), query.getUserId(), query.getWaterCompanyIds());
        Map<String,List<String>> map = getWaterWorkDevice(query.getTenantId());
        List<CaseInfoVO> filterList = new ArrayList<>();
        List<EquipmentWaterDepartmentDTO> list = new ArrayList<>();
        // waterCompanyFacilityList is used without an empty check here. An empty list yields zero
        // counts, with no overall rate set.
        waterCompanyFacilityList.forEach(l -> {
            List<String> deviceIds = new ArrayList<>();
            List<String> waterWorkList = new ArrayList<>(l.getFacilityList().stream().map(FacilityDTO::getId).toList());
            for (String s : waterWorkList) {
                if (map.containsKey(s)) {
                    deviceIds.addAll(map.get(s));
                }
            }
            // A case matches a company when its own object id, or failing that the object id of
            // its first case object, is among the company's device ids. A company whose facilities
            // map to no devices matches nothing, so its count stays zero.
            List<CaseInfoVO> filterWaterList = caseInfoList.stream()
                    .filter(a -> CollUtil.isNotEmpty(deviceIds) && (deviceIds.contains(a.getObjId())
                    || CollUtil.isNotEmpty(a.getCaseObjectList()) && deviceIds.contains(a.getCaseObjectList().getFirst().getObjId()))).
                    map(original -> {
                        // 创建一个新的目标对象
                        CaseInfoVO copy = new CaseInfoVO();
                        // 使用 Spring 的 BeanUtils 将 original 的属性复制到 copy
                        BeanUtils.copyProperties(original, copy);
                        // Each match is a copy, so setting the grid name never touches the shared
                        // caseInfoList. A case whose device belongs to two companies is therefore
                        // counted once under each, and filterList can hold it twice.
                        copy.setGridName(l.getWaterCompany().getName());
                        return copy;
                    }).toList();
            filterWaterList.forEach(c -> c.setGridName(l.getWaterCompany().getName()));
            filterList.addAll(filterWaterList);
            EquipmentWaterDepartmentDTO equipmentWaterDepartmentDTO = new EquipmentWaterDepartmentDTO();
            equipmentWaterDepartmentDTO.setName(l.getWaterCompany().getName());
            equipmentWaterDepartmentDTO.setNumber(filterWaterList.size());
            list.add(equipmentWaterDepartmentDTO);
        });
        productionWorkOrderProcessingDTO.setList(list);
        // Rates are only set when at least one case matched, which avoids dividing by zero;
        // otherwise every rate stays unset.
        list.forEach(l -> {
            if (CollUtil.isNotEmpty(filterList)) {
                // Each company's share is its case count over the pooled filterList size. For
                // example, 3 cases out of 12 gives 25.00; with duplicate matches the shares still
                // sum to 100.
                l.setRate(DoubleUtils.fixStringNumber((l.getNumber() * 100.0) / filterList.size(),2));
            }
        });
        // 生产工单总量
        productionWorkOrderProcessingDTO.setOrderNum(filterList.size());
        // Only cases whose status is exactly 3 count as handled; every other status, including any
        // unknown value, falls into the pending count on the next line.
        productionWorkOrderProcessingDTO.setDealNum(filterList.stream().filter(a -> a.getStatus() == 3).toList().size());
        productionWorkOrderProcessingDTO.setInOrderNum(filterList.size() - productionWorkOrderProcessingDTO.getDealNum());
        if (productionWorkOrderProcessingDTO.getOrderNum() != 0) {
            productionWorkOrderProcessingDTO.setRate(DoubleUtils.fixStringNumber((productionWorkOrderProcessingDTO.getDealNum() * 100.0) / productionWorkOrderProcessingDTO.getOrderNum(),2));
        }
        List<WorkOrderDTO> workOrderDTOList = new ArrayList<>(filterList.stream().map(a -> {
            WorkOrderDTO workOrderDTO = new WorkOrderDTO();
            workOrderDTO.setId(a.getId());
            workOrderDTO.setTime(DateUtil.formatLocalDateTime(a.getReportTime()));
            workOrderDTO.setName(a.getGridName());
            workOrderDTO.setSource(a.getCaseSourceStr());
            workOrderDTO.setLocation(a.getAddress());
            workOrderDTO.setStatusName(a.getStatusStr());
            workOrderDTO.setStatus(a.getStatus());
            return workOrderDTO;
        }).toList());
        productionWorkOrderProcessingDTO.setSize(workOrderDTOList.size());
        workOrderDTOList.sort(Comparator.comparing(WorkOrderDTO::getTime));
        // The list is sorted by formatted report time before paging, so pages follow report order
        // as long as the string format sorts chronologically.
        productionWorkOrderProcessingDTO.setWorkOrderDTOList(paginate(workOrderDTOList,query.getCurrent(),query.getSize()));
        return productionWorkOrderProcessingDTO;
    }

}
