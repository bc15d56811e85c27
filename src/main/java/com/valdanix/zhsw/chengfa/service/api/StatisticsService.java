/*
 * Declares the statistics and dashboard queries for the analysis screens. Unlike most neighbouring
 * services it does not extend IService, so it is not bound to one entity table and has no generic
 * CRUD. Every method except getEquipmentWaterDepartment takes a single query object. Work order,
 * device, alarm and patrol, maintenance cost, warehouse and production figures are driven by
 * StatisticsQueryDTO, while the getComprehensive methods and getCommonFillInFactorDataDTO take
 * KanbanStatisticQueryDTO. getEquipmentWaterDepartment instead takes a water device type, a
 * department id and a water plant id as plain strings. Results come back as single DTOs, Lists,
 * or, for getDeviceMaintenanceCount, a Map of String keys to Integer values. getDeviceEntities is
 * the only method that returns a type from the cloud SDK.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.chengfa.dto.query.KanbanStatisticQueryDTO;
import com.valdanix.zhsw.chengfa.dto.query.StatisticsQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentDashboardDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.AlarmWorkDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.CommonFillInFactorDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveMedicineDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePaymentDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensivePowerDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveSludgeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveTreatmentDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ComprehensiveWaterQualityDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceCostDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceStatisticBudgetGeneralDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceStatisticDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.DeviceMaintenanceWarehouseDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.MonitorItemCodeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.PatrolWorkDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductDeviceMaintenanceDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductPatrolDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductWaterDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.ProductionWorkOrderProcessingDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceCostDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceDownTimeDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WholeDeviceMaintenanceRepairDTO;
import com.valdanix.zhsw.chengfa.dto.response.statistic.WorkOrderProcessingDTO;

import java.util.List;
import java.util.Map;

/**
 * 统计分析
 */
public interface StatisticsService {


    /**
     * 工单处理统计
     *
     * @param statisticsQueryDTO
     * @return
     */
    List<WorkOrderProcessingDTO> getWorkOrderProcessing(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 设备预算费用排行
     *
     * @param statisticsQueryDTO
     * @return
     */
    List<DeviceMaintenanceStatisticBudgetGeneralDTO> getDeviceMaintenanceBudget(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 查询设备监控因子
     *
     * @return
     */
    MonitorItemCodeDTO getMonitorItemCodeValue(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 查询设备列表
     *
     * @param statisticsQueryDTO
     * @return
     */
    List<DeviceEntityVO> getDeviceEntities(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 查询告警工单
     *
     * @param statisticsQueryDTO
     * @return
     */
    List<AlarmWorkDTO> getAlarmWorkDTO(StatisticsQueryDTO statisticsQueryDTO);

    /**
     *
     * 查询新告警工单
     *
     * @param statisticsQueryDTO
     * @return
     */
    List<PatrolWorkDTO> getPatrolWorkDTO(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 查询当前设备维修保养数量
     *
     * @param statisticsQueryDTO
     * @return
     */
    Map<String, Integer> getDeviceMaintenanceCount(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 维修保养费用统计分析
     *
     * @param statisticsQueryDTO
     * @return
     */
    List<DeviceMaintenanceStatisticDTO> getDeviceMaintenanceStatistic(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 维修保养费用
     *
     * @param statisticsQueryDTO
     * @return
     */
    List<DeviceMaintenanceCostDTO> getDeviceMaintenanceCost(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 查询仓库闲置物品
     *
     * @param statisticsQueryDTO
     * @return
     */
    List<DeviceMaintenanceWarehouseDTO> getDeviceMaintenanceWarehouse(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 查询水务公司设备
     *
     * @param departmentId
     * @return
     */
    EquipmentDashboardDTO getEquipmentWaterDepartment(String waterDeviceType, String departmentId, String waterPlantId);

    /**
     * 全口径维修保养费用
     *
     * @param statisticsQueryDTO
     * @return
     */
    WholeDeviceMaintenanceCostDTO getWholeDeviceMaintenanceCost(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 全口径维修保养设备停运率
     *
     * @param statisticsQueryDTO
     * @return
     */
    WholeDeviceMaintenanceDownTimeDTO getWholeDeviceMaintenanceDownTime(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 全口径维修保养故障率+维修保养完好率
     *
     * @param statisticsQueryDTO
     * @return
     */
    WholeDeviceMaintenanceRepairDTO getWholeDeviceMaintenanceRepair(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 生产数据管理工单处理统计
     *
     * @param statisticsQueryDTO
     * @return
     */
    ProductionWorkOrderProcessingDTO getProductionWorkOrderProcessing(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 生产数据管理仓库统计
     *
     * @param statisticsQueryDTO
     * @return
     */
    ProductDeviceMaintenanceDTO getProductDeviceMaintenance(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 生产数据图片巡检查询
     *
     * @param statisticsQueryDTO
     * @return
     */
    ProductPatrolDTO getProductPatrol(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 生产数据管理制水
     *
     * @param statisticsQueryDTO
     * @return
     */
    ProductWaterDTO getProductWater(StatisticsQueryDTO statisticsQueryDTO);

    /**
     * 综合看板污水处理总水量
     *
     * @param kanbanStatisticQueryDTO
     * @return
     */
    ComprehensiveTreatmentDTO getComprehensiveTreatment(KanbanStatisticQueryDTO kanbanStatisticQueryDTO);

    /**
     * 综合看板污水水质详情
     *
     * @param kanbanStatisticQueryDTO
     * @return
     */
    ComprehensiveWaterQualityDTO getComprehensiveWaterQuality(KanbanStatisticQueryDTO kanbanStatisticQueryDTO);

    /**
     * 综合看板能耗比较
     *
     * @param kanbanStatisticQueryDTO
     * @return
     */
    ComprehensivePowerDTO getComprehensivePower(KanbanStatisticQueryDTO kanbanStatisticQueryDTO);

    /**
     * Like the Kanban methods above it, this takes the dashboard query object and returns a single
     * aggregate ComprehensiveMedicineDTO rather than a list. A caller reads every medicine figure
     * for the chosen filter from that one object.
     */
    ComprehensiveMedicineDTO getComprehensiveMedicine(KanbanStatisticQueryDTO kanbanStatisticQueryDTO);

    /**
     * Sludge counterpart of getComprehensiveMedicine: the same KanbanStatisticQueryDTO goes in and
     * one ComprehensiveSludgeDTO comes out, so the panels can share one query object.
     */
    ComprehensiveSludgeDTO getComprehensiveSludge(KanbanStatisticQueryDTO kanbanStatisticQueryDTO);

    /**
     * Payment figures for the same dashboard, again driven by KanbanStatisticQueryDTO and returned
     * as a single ComprehensivePaymentDTO instead of a list.
     */
    ComprehensivePaymentDTO getComprehensivePayment(KanbanStatisticQueryDTO kanbanStatisticQueryDTO);

    /**
     * Unlike the other methods that take KanbanStatisticQueryDTO, this one returns a List of
     * CommonFillInFactorDataDTO elements. A caller iterates over the entries instead of reading
     * one aggregate object.
     */
    List<CommonFillInFactorDataDTO> getCommonFillInFactorDataDTO(KanbanStatisticQueryDTO kanbanStatisticQueryDTO);

}
