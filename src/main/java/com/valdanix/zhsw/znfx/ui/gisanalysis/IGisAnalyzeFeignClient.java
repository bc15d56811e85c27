/*
 * Declares HTTP calls to the service registered as zhsw-znfx-webboot for GIS pipe-network
 * analyses. Feign builds the implementation at runtime and uses IGisAnalyzeFallback when a call
 * fails. Every call is a POST: the inverse slope call sends only the tenant, and the others send a
 * request DTO as the JSON body. The contextId keeps this client's Feign configuration separate
 * from the warning record client, which targets the same service name.
 */
package com.valdanix.zhsw.znfx.ui.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.DirectionAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.request.gisanalysis.GisAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.AbnormalFlowDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatLineDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InverseSlopeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LargeToSmallDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description gis分析结果远程接口
 */
@FeignClient(name = "zhsw-znfx-webboot", contextId = "gisAnalyzeFeignClient", fallback = IGisAnalyzeFallback.class)
public interface IGisAnalyzeFeignClient {

    /**
     * tenantId is sent as a query parameter even though this is a POST, so the request carries no
     * body.
     */
    @RequestMapping(value = "/cloud/zhsw-znfx/api/gisAnalyze/inverseSlopeAnalyse", method = RequestMethod.POST)
    RestResultDTO<List<InverseSlopeDTO>> inverseSlopeAnalyse(@RequestParam(value = "tenantId") String tenantId);

    /**
     * largeTube, abnormalFlow and concatAnalysisFeign all post the same GisAnalysisReqDTO shape
     * and differ only in path and result type.
     */
    @RequestMapping(value = "/cloud/zhsw-znfx/api/gisAnalyze/largeTube", method = RequestMethod.POST)
    RestResultDTO<List<LargeToSmallDTO>> largeTube(@RequestBody GisAnalysisReqDTO dto);

    @RequestMapping(value = "/cloud/zhsw-znfx/api/gisAnalyze/abnormalFlow", method = RequestMethod.POST)
    RestResultDTO<AbnormalFlowDTO> abnormalFlow(@RequestBody GisAnalysisReqDTO dto);


    @RequestMapping(value = "/cloud/zhsw-znfx/api/gisAnalyze/sdk/concatAnalysisFeign", method = RequestMethod.POST)
    RestResultDTO<List<ConcatLineDTO>> concatAnalysisFeign(@RequestBody GisAnalysisReqDTO dto);

    /**
     * The four direction calls share one DirectionAnalysisReqDTO request and differ only in the
     * result: a map from integer keys to string lists, one WaterPoint, a list of WaterPoints, or a
     * map from string keys to FacilityDTO lists.
     */
    @RequestMapping(value = "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getMapByEndPoint", method = RequestMethod.POST)
    RestResultDTO<Map<Integer, List<String>>> getMapByEndPoint(@RequestBody DirectionAnalysisReqDTO dto);

    @RequestMapping(value = "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getLastFacilityByEndPoint", method = RequestMethod.POST)
    RestResultDTO<WaterPoint> getLastFacilityByEndPoint(@RequestBody DirectionAnalysisReqDTO dto);

    @RequestMapping(value = "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getElsePumpByEndPoint", method = RequestMethod.POST)
    RestResultDTO<List<WaterPoint>> getElsePumpByEndPoint(@RequestBody DirectionAnalysisReqDTO dto);

    @RequestMapping(value = "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getSewagePlantStartMap", method = RequestMethod.POST)
    RestResultDTO<Map<String, List<FacilityDTO>>> getSewagePlantStartMap(@RequestBody DirectionAnalysisReqDTO dto);
}
