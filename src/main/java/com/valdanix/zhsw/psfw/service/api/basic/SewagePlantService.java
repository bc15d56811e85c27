package com.valdanix.zhsw.psfw.service.api.basic;

import com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant.SewagePlantQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.CommonPercentDTO;
import com.valdanix.zhsw.psfw.dto.response.CommonTimeValueDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.sewageplant.DailyDealWaterDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.sewageplant.OutWaterQualityDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.sewageplant.SewagePlantInfoDTO;

import java.util.List;

/**
 * 污水处理厂  service
 *
 */
public interface SewagePlantService {

    /**
     * 污水处理厂基本信息
     *
     * @param queryDTO SewagePlantQueryDTO
     * @return SewagePlantInfoDTO
     */
    SewagePlantInfoDTO sewagePlantInfo(SewagePlantQueryDTO queryDTO);

    /**
     * 日供水量排行
     *
     * @param queryDTO SewagePlantQueryDTO
     * @return List<CommonPercentDTO>
     */
    List<CommonPercentDTO> dailySupplyWater(SewagePlantQueryDTO queryDTO);

    /**
     * 出水水质实时数据排行
     *
     * @param queryDTO SewagePlantQueryDTO
     * @return List<OutWaterQualityDTO>
     */
    List<OutWaterQualityDTO> outWaterQualityReal(SewagePlantQueryDTO queryDTO);

    /**
     * 当月,当年 统计水量
     *
     * @param queryDTO SewagePlantQueryDTO
     * @return DailyDealWaterDTO
     */
    DailyDealWaterDTO dailyDealWater(SewagePlantQueryDTO queryDTO);

    /**
     * 用药消耗统计
     *
     * @param queryDTO
     * @return
     */
    List<List<CommonTimeValueDTO>> dealConsumptionDrug(SewagePlantQueryDTO queryDTO);

    /**
     * 进/出水流量统计 折线图
     *
     * @param queryDTO
     * @return
     */
    List<List<CommonTimeValueDTO>> inOutWaterFlow(SewagePlantQueryDTO queryDTO);

    /**
     * 出水流量统计 柱状图
     *
     * @param queryDTO
     * @return
     */
    List<CommonTimeValueDTO> outWaterQuality(SewagePlantQueryDTO queryDTO);
}
