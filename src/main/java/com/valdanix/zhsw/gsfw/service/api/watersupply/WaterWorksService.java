/*
 * Defines the water works queries. Seven methods take a WaterWorksQueryDTO and return supply,
 * effluent quality, chemical consumption, cumulative flow or production overview results.
 * getFactor and getFactory take plain string and integer keys plus a tenant id, to look up factors
 * and the facilities tied to a factor.
 */
package com.valdanix.zhsw.gsfw.service.api.watersupply;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.zhsw.gsfw.dto.request.watersupply.WaterWorksQueryDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.CumulativeFlowDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.DrugConsumptionDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.EffluentQualityDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.IdNameMapDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.RealTimeEffluentQualityDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.WaterInfoDTO;

import java.util.Collection;
import java.util.List;

public interface WaterWorksService {

    /**
     * waterInfo and waterProductionOverview share the WaterInfoDTO result type, and waterSupply
     * and realTimeEffluentQuality share RealTimeEffluentQualityDTO lists.
     */
    WaterInfoDTO waterInfo(WaterWorksQueryDTO query);

    // 供水
    List<RealTimeEffluentQualityDTO> waterSupply(WaterWorksQueryDTO query);

    // 实时出厂水质
    List<RealTimeEffluentQualityDTO> realTimeEffluentQuality(WaterWorksQueryDTO query);

    // 药剂消耗
    List<DrugConsumptionDTO> drugConsumption(WaterWorksQueryDTO query);

    // 累计流量
    CumulativeFlowDTO cumulativeFlow(WaterWorksQueryDTO query);

    // 制水总览
    WaterInfoDTO waterProductionOverview(WaterWorksQueryDTO query);

    // 出厂水质
    EffluentQualityDTO effluentQuality(WaterWorksQueryDTO queryDTO);

    // 获取因子
    List<IdNameMapDTO> getFactor(String id, Integer type, String code, String tenantId);

    // 根据因子获取设备列表
    Collection<FacilityDTO> getFactory(String key, String id, String tenantId);


}
