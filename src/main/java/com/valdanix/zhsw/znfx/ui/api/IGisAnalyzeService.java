package com.valdanix.zhsw.znfx.ui.api;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.DirectionAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.DrainagePollutionSourceReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.GisAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.response.RelevancePumpStationDTO;
import com.valdanix.zhsw.znfx.dto.response.analysis.DownstreamPressurePointsDTO;
import com.valdanix.zhsw.znfx.dto.response.analysis.EnterpriseTracingDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.AbnormalFlowDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.BurstTraceDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatLineDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InverseSlopeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LargeToSmallDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.TraceByAlarmDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.UpDownStreamFacilityDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description: gis分析服务
 */
public interface IGisAnalyzeService {

    /**
     *  逆坡分析
     * @param facilityId
     * @return
     */
    List<InverseSlopeDTO> inverseSlopeAnalyse(String facilityId);

    /**
     * 大管入小管分析
     * @param gisAnalysisReqDTO
     * @return
     */
    List<LargeToSmallDTO> largeTube(GisAnalysisReqDTO gisAnalysisReqDTO);

    /**
     * 流量异常分析
     * @param gisAnalysisReqDTO
     * @return
     */
    List<AbnormalFlowDTO> abnormalFlow(GisAnalysisReqDTO gisAnalysisReqDTO);

    /**
     * 查询因水管网拱线错接发生连接的水管网管线
     * @param gisAnalysisReqDTO
     * @return
     */
    List<ConcatLineDTO> concatAnalysisFeign(GisAnalysisReqDTO gisAnalysisReqDTO);

    /**
     * 溯源分析
     * @param directionAnalysisReqDTO
     * @return
     */
    Map<Integer, List<String>> getMapByEndPoint(DirectionAnalysisReqDTO directionAnalysisReqDTO);

    /**
     * 溯源分析结束点
     * @param directionAnalysisReqDTO
     * @return
     */
    WaterPoint getLastFacilityByEndPoint(DirectionAnalysisReqDTO directionAnalysisReqDTO);

    /**
     * 溯源点集合
     * @param directionAnalysisReqDTO
     * @return
     */
    Set<WaterPoint> getLastFacilityListByEndPoint(DirectionAnalysisReqDTO directionAnalysisReqDTO);

    /**
     * 溯源非进站泵站集合
     * @param directionAnalysisReqDTO
     * @return
     */
    List<WaterPoint> getElsePumpByEndPoint(DirectionAnalysisReqDTO directionAnalysisReqDTO);
    /**
     * 返回结果：所有污水厂溯源分析的上游起始点位
     * @param directionAnalysisReqDTO
     * @return
     */
    Map<String, List<FacilityDTO>> getSewagePlantStartMap(DirectionAnalysisReqDTO directionAnalysisReqDTO);

    /**
     * 获取末端管线
     * @param gisAnalysisReqDTO
     * @return
     */
    List<WaterPipe> getEndWaterPipe(GisAnalysisReqDTO gisAnalysisReqDTO);

    /**
     * 获取指定点位关联泵站
     * @param gisAnalysisReqDTO
     * @return
     */
    RelevancePumpStationDTO getRelevancePumpStation(GisAnalysisReqDTO gisAnalysisReqDTO);

    /**
     * 溯源分析
     * @param directionAnalysisReqDTO 请求参数
     * @return EnterpriseTracingDTO
     */
    EnterpriseTracingDTO traceabilityAnalysis(DirectionAnalysisReqDTO directionAnalysisReqDTO);

    /**
     * 污染源溯源分析
     * @param startTime
     * @param endTime
     * @param drainagePollutionSourceReqDTO
     * @return
     */
    List<TraceByAlarmDTO> traceByAlarm(String startTime, String endTime, DrainagePollutionSourceReqDTO drainagePollutionSourceReqDTO);

    /**
     * 爆管溯源
     * @param startTime
     * @param endTime
     * @param gisAnalysisReqDTO
     * @return
     */
    BurstTraceDTO burstTraceAnalysis(String startTime, String endTime, GisAnalysisReqDTO gisAnalysisReqDTO);

    /**
     * 上下游
     * @param facilityId
     * @param directionAnalysisReqDTO
     * @return
     */
    UpDownStreamFacilityDTO getUpstreamByFacilityIdSdk(String facilityId,DirectionAnalysisReqDTO directionAnalysisReqDTO);

    /**
     * 下游压力点
     * @param facilityId
     * @param gisAnalysisReqDTO
     * @return
     */
    List<DownstreamPressurePointsDTO> getDownstreamPressurePoints(String facilityId, GisAnalysisReqDTO gisAnalysisReqDTO);
}
