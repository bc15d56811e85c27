/*
 * Defines the analytics contract for a water supply plant. Eight methods take the same plant query
 * DTO and each returns one result type: inflow/outflow volume over time, yield and water-quality
 * load, chemical and energy consumption, daily production, process cost and production plan. The
 * remaining method takes a tenant id and an SDK indicator query instead and returns raw device
 * indicator data. No shared state or call order is declared, so the implementation decides how
 * each query is interpreted.
 */
package com.valdanix.zhsw.gsfw.service.api.basic;

import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataBaseSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataSdkQueryDTO;
import com.valdanix.zhsw.gsfw.dto.query.watersupplyplant.WaterSupplyPlantQueryDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.DailyProductionDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.DrugConsumptionDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.EnergyConsumptionDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.ProcessCostDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.ProductPlanDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.WaterQualityLoadDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.WaterYieldLoadDTO;

import java.util.List;

/**
 * Among the methods that take the plant query, only inOutWaterAnalysis returns a list of
 * time-value points; the other seven each return one aggregate DTO.
 */
public interface WaterSupplyPlantService {
    /**
     * 进出水水量分析
     * @param query
     * @return
     */
    List<CommonTimeValueDTO> inOutWaterAnalysis(WaterSupplyPlantQueryDTO query);

    /**
     * 取水生产水量负荷分析
     *
     * @param queryDTO 查询条件
     */
    WaterYieldLoadDTO waterYieldLoadAnalysis(WaterSupplyPlantQueryDTO queryDTO);

    /**
     * 水质负荷分析
     * @param queryDTO 查询条件
     */
    WaterQualityLoadDTO waterQualityLoadAnalysis(WaterSupplyPlantQueryDTO queryDTO);

    /**
     * 药剂耗量分析
     *
     * @param query
     * @return
     */
    DrugConsumptionDTO drugConsumptionAnalysis(WaterSupplyPlantQueryDTO query);

    /**
     * 能耗分析
     *
     * @param query
     * @return
     */
    EnergyConsumptionDTO energyConsumptionAnalysis(WaterSupplyPlantQueryDTO query);

    /**
     * 每日制水量分析
     *
     * @param query
     * @return
     */
    DailyProductionDTO dailyProductionAnalysis(WaterSupplyPlantQueryDTO query);

    /**
     * 工艺制水成本分析
     *
     * @param query
     * @return
     */
    ProcessCostDTO processCostAnalysis(WaterSupplyPlantQueryDTO query);

    /**
     * 生产计划
     *
     * @param query
     * @return
     */
    ProductPlanDTO productPlanAnalysis(WaterSupplyPlantQueryDTO query);

    /**
     * 获取设备指标数据
     * @param tenantId
     * @param queryDTO
     * @return
     */
    List<IndicatorDataBaseSdkDTO> getIndicatorData(String tenantId, IndicatorDataSdkQueryDTO queryDTO);
}
