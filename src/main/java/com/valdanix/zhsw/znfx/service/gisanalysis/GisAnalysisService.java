/*
 * Declares the GIS pipe-network analyses as a plain contract with no state or default methods.
 * Most take a request DTO and return result DTOs, while inverseSlopeAnalyse,
 * getPointDeviceRelationList and getGisAnalysisStatistic take only an employee or tenant ID. The
 * three analyses over IntelligentAnalysisReqDTO declare java.text.ParseException, so callers must
 * catch or propagate it. Flow-direction work shares DirectionAnalysisReqDTO across
 * directionAnalysis and the three end-point lookups at the bottom, which return a map, one
 * WaterPoint and a WaterPoint list from the same request.
 */
package com.valdanix.zhsw.znfx.service.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.ljfljc.IdNameDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.DirectionAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.GisAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.IntelligentAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.InterSurfaceReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.LongitudinalSurfaceReqDTO;
import com.valdanix.zhsw.znfx.dto.response.analysis.DirectionAnalysisDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.AbnormalFlowDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ClosedLoopDataDto;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatAnalyseLineListDto;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatLineDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ContaminationRangeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.GisAnalysisStatisticDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InfiltrationDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InterSurfaceDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InverseSlopeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LargeToSmallDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LongitudinalSurfaceDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.PointDeviceRelationDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.RainHybridJunctionDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.RiskPoolingDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

public interface GisAnalysisService {

    /**
     * 倒坡分析
     *
     * @param employeeId
     */
    List<InverseSlopeDTO> inverseSlopeAnalyse(String employeeId);

    /**
     * 横断面分析
     *
     * @param gisAnalysisReq
     */
    InterSurfaceDTO crossSectionalAnalyse(InterSurfaceReqDTO gisAnalysisReq);

    /**
     * 纵断面分析
     *
     * @param longitudinalSurfaceReq
     */
    List<LongitudinalSurfaceDTO> longitudinalSectionAnalyse(@Valid LongitudinalSurfaceReqDTO longitudinalSurfaceReq);

    /**
     * 大管转小管分析
     *
     * @param gisAnalysisReq
     */
    List<LargeToSmallDTO> largeTube(GisAnalysisReqDTO gisAnalysisReq);

    /**
     * 异常水流节点分析
     *
     * @param gisAnalysisReq
     */
    AbnormalFlowDTO abnormalFlow(GisAnalysisReqDTO gisAnalysisReq);

    /**
     * 孤立区域分析
     *
     * @param gisAnalysisReq
     */
    List<List<ConcatAnalyseLineListDto>> isolatedArea(GisAnalysisReqDTO gisAnalysisReq);

    /**
     * 环状管网分析
     *
     * @param gisAnalysisReq
     */
    List<ClosedLoopDataDto> ringPipeNetwork(GisAnalysisReqDTO gisAnalysisReq);

    /**
     * 污染源追溯分析 返回污染源
     *
     * @param gisAnalysisReq
     */
    List<IdNameDTO> pollutionSourceAnalysis(GisAnalysisReqDTO gisAnalysisReq);

    /**
     * 污染源追溯分析 返回 手机井到污染源的链条和波及范围
     *
     * @param gisAnalysisReq
     */
    ContaminationRangeDTO contaminationRange(GisAnalysisReqDTO gisAnalysisReq);

    /**
     * 串联分析
     * @param gisAnalysisReq
     */
    List<ConcatLineDTO> concatAnalysis(@Valid GisAnalysisReqDTO gisAnalysisReq);

    /**
     * 爆炸点分析
     * @param gisAnalysisReq
     */
    List<ConcatAnalyseLineListDto> detonationPointAnalysis(@Valid GisAnalysisReqDTO gisAnalysisReq);

    /**
     * 流向分析
     * @Param [gisAnalysisReq]
     * @return java.util.List<com.valdanix.zhsw.znfx.dto.response.analysis.DirectionAnalysisDTO>
     */
    List<DirectionAnalysisDTO> directionAnalysis(@Valid DirectionAnalysisReqDTO gisAnalysisReq);

    /**
     * 入渗分析
     *
     * @Param [intelligentAnalysisReq]
     * @return com.valdanix.zhsw.znfx.dto.response.gisanalysis.InfiltrationDTO
     */
    InfiltrationDTO infiltration(IntelligentAnalysisReqDTO intelligentAnalysisReq) throws ParseException;

    /**
     * 淹没分析
     *
     * @Param [intelligentAnalysisReq]
     * @return com.valdanix.zhsw.znfx.dto.response.gisanalysis.RiskPoolingDTO
     */
    RiskPoolingDTO riskPooling(IntelligentAnalysisReqDTO intelligentAnalysisReq) throws ParseException;

    /**
     * 雨污串接点分析
     *
     * @Param [intelligentAnalysisReq]
     * @return com.valdanix.zhsw.znfx.dto.response.gisanalysis.RainHybridJunctionDTO
     */
    RainHybridJunctionDTO rainHybridJunction(IntelligentAnalysisReqDTO intelligentAnalysisReq) throws ParseException;

    /**
     * 获取固定点位集合
     * @Param [tenantId]
     */
    List<PointDeviceRelationDTO> getPointDeviceRelationList(String tenantId);

    /**
     * 串联分析(带设备关联)
     * @Param [gisAnalysisReq]
     * @return java.util.List<com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatLineDTO>
     */
    List<ConcatLineDTO> concatAnalysisWithFacility(GisAnalysisReqDTO gisAnalysisReq);

    /**
     * 统计
     */
    List<GisAnalysisStatisticDTO> getGisAnalysisStatistic(String tenantId);


    /**
     * 获取流向分析中流向集合
     */
    Map<Integer,List<String>> getMapByEndPoint(DirectionAnalysisReqDTO directionAnalysisReq);



    /**
     * Takes the same request as getMapByEndPoint but yields a single WaterPoint rather than a map
     * of integer keys to string lists.
     */
    WaterPoint getLastFacilityByEndPoint(DirectionAnalysisReqDTO directionAnalysisReq);



    /**
     * Third lookup on the same request type, returning several WaterPoint values instead of one.
     */
    List<WaterPoint> getElsePumpByEndPoint(DirectionAnalysisReqDTO directionAnalysisReq);

    }
