/*
 * Forwards each GIS analysis call to the remote znfx service over HTTP; nothing is computed
 * locally. Every method takes the same four steps. It builds fresh HttpHeaders holding the SDK
 * header pair from vortexSdkConfig plus tenantId, and userId in some methods. It turns the request
 * into a fastjson JSONObject and posts it to zhswUrlConfig's znfx base URL plus a fixed path. It
 * then parses the response text into a RestResultDto of the method's return type and passes that
 * to RestResultUtil.handleRestResult before returning its data. The three injected beans are the
 * only shared state, and no method needs another to run first.
 */
package com.valdanix.zhsw.znfx.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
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
import com.valdanix.zhsw.znfx.ui.api.IGisAnalyzeService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * A Spring service, so code that injects IGisAnalyzeService gets this HTTP-backed version. Its
 * fields are only injected beans, so calls keep no state between them.
 */
@Service
public class IGisAnalyzeServiceImpl implements IGisAnalyzeService {

    /**
     * Performs the posts. Each method hands it the full URL, the body map, String.class and the
     * headers, so the raw response text comes back and is parsed here.
     */
    @Resource
    private RestTemplateComponent restTemplateComponent;
    /**
     * getZnfxUrl() gives the base address that each fixed API path in this class is appended to.
     */
    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    /**
     * Gives the header name and value added first to every request, before tenantId and userId.
     */
    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<InverseSlopeDTO> inverseSlopeAnalyse(String tenantId) {
        // A new HttpHeaders per call keeps one caller's tenant and user headers out of another
        // call's request.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The tenant is sent only as a header here, because this POST carries no request object.
        httpHeaders.add("tenantId",tenantId);
        // The parameter map is built by round-tripping null through fastjson. No form parameters
        // come from the caller, so only the headers identify the tenant.
        String result = restTemplateComponent.postForm(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/inverseSlopeAnalyse", JSON.parseObject(JSON.toJSONString(null)), String.class, httpHeaders);
        // The anonymous TypeReference subclass keeps the full generic type. fastjson therefore
        // builds InverseSlopeDTO elements inside data instead of untyped JSON objects.
        RestResultDto<List<InverseSlopeDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<InverseSlopeDTO>>>() {
        });
        // The wrapper is passed with the failure message to handleRestResult before data is read.
        // Every method in this class keeps that order.
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        // Only the payload goes back to the caller; the wrapper's other fields are dropped here.
        return retResult.getData();
    }

    @Override
    public List<LargeToSmallDTO> largeTube(GisAnalysisReqDTO req) {
        // Unlike inverseSlopeAnalyse, the request is sent through postJson. Both tenantId and
        // userId are read from req, so a null req throws NullPointerException before any request
        // is made.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        httpHeaders.add("userId",req.getUserId());
        // JSON.toJSONString followed by JSON.parseObject turns req into a JSONObject. The body is
        // therefore req's fields as fastjson serializes them, not the DTO object itself.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/largeTube", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<List<LargeToSmallDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<LargeToSmallDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<AbnormalFlowDTO> abnormalFlow(GisAnalysisReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        httpHeaders.add("userId",req.getUserId());
        // Same path prefix as largeTube, without the /sdk segment; only the endpoint name and the
        // element type differ.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/abnormalFlow", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<List<AbnormalFlowDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<AbnormalFlowDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<ConcatLineDTO> concatAnalysisFeign(GisAnalysisReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        httpHeaders.add("userId",req.getUserId());
        // From here on, every method posts to a path under /api/gisAnalyze/sdk/.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/concatAnalysisFeign", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<List<ConcatLineDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<ConcatLineDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public Map<Integer, List<String>> getMapByEndPoint(DirectionAnalysisReqDTO req) {
        // DirectionAnalysisReqDTO methods send only tenantId in the headers; no userId header goes
        // out.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getMapByEndPoint", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        // JSON object keys are text, and the TypeReference asks fastjson to turn them into Integer
        // keys when it fills the map.
        RestResultDto<Map<Integer, List<String>>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Map<Integer, List<String>>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public WaterPoint getLastFacilityByEndPoint(DirectionAnalysisReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getLastFacilityByEndPoint", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        // data is parsed as a single WaterPoint object rather than a collection.
        RestResultDto<WaterPoint> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<WaterPoint>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public Set<WaterPoint> getLastFacilityListByEndPoint(DirectionAnalysisReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getLastFacilityListByEndPoint", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        // The points in data are gathered into a Set, so the caller should not rely on the
        // response order.
        RestResultDto<Set<WaterPoint>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Set<WaterPoint>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<WaterPoint> getElsePumpByEndPoint(DirectionAnalysisReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getElsePumpByEndPoint", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<List<WaterPoint>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<WaterPoint>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public Map<String, List<FacilityDTO>> getSewagePlantStartMap(DirectionAnalysisReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getSewagePlantStartMap", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        // Each String key maps to a list of FacilityDTO, a type from the SDK package rather than
        // this module's response DTOs.
        RestResultDto<Map<String, List<FacilityDTO>>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Map<String, List<FacilityDTO>>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<WaterPipe> getEndWaterPipe(GisAnalysisReqDTO req) {
        // This method takes the same GisAnalysisReqDTO as largeTube but sends only the tenantId
        // header, with no userId.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getEndWaterPipe", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<List<WaterPipe>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<WaterPipe>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public RelevancePumpStationDTO getRelevancePumpStation(GisAnalysisReqDTO req) {
        // As in getEndWaterPipe, only tenantId is taken from req for the headers; the whole req
        // still goes into the body.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getRelevancePumpStation", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<RelevancePumpStationDTO> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<RelevancePumpStationDTO>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public EnterpriseTracingDTO traceabilityAnalysis(DirectionAnalysisReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",req.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/traceabilityAnalysis", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<EnterpriseTracingDTO> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<EnterpriseTracingDTO>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<TraceByAlarmDTO> traceByAlarm(String tenantId, String userId, DrainagePollutionSourceReqDTO req) {
        // tenantId and userId come from the arguments, not from req. req is serialized exactly as
        // given and is not changed.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add("userId",userId);
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/traceByAlarm", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<List<TraceByAlarmDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<TraceByAlarmDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public BurstTraceDTO burstTraceAnalysis(String tenantId, String userId, GisAnalysisReqDTO req) {
        // As in traceByAlarm, the headers come from the arguments, and req's own tenant field is
        // left as the caller set it.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add("userId",userId);
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/burstTraceAnalysis", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<BurstTraceDTO> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<BurstTraceDTO>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public UpDownStreamFacilityDTO getUpstreamByFacilityIdSdk(String tenantId, DirectionAnalysisReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The header carries the argument tenantId, the same value the next line puts into req.
        httpHeaders.add("tenantId",tenantId);
        // This writes into the caller's object, so req still holds the argument's tenant after the
        // call returns. A null req throws NullPointerException here, before any post.
        req.setTenantId(tenantId);
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getUpstreamByFacilityId", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<UpDownStreamFacilityDTO> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<UpDownStreamFacilityDTO>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<DownstreamPressurePointsDTO> getDownstreamPressurePoints(String tenantId, GisAnalysisReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // As in getUpstreamByFacilityIdSdk, the header carries the argument tenantId, which also
        // replaces req's tenantId below.
        httpHeaders.add("tenantId", tenantId);
        // Mutates the caller's req the same way, so the body's tenantId always matches the header.
        req.setTenantId(tenantId);
        // The path ends in getDownstreamPressurePoints and the response is read as a list of
        // DownstreamPressurePointsDTO.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/gisAnalyze/sdk/getDownstreamPressurePoints", JSON.parseObject(JSON.toJSONString(req)), String.class, httpHeaders);
        RestResultDto<List<DownstreamPressurePointsDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<DownstreamPressurePointsDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        return retResult.getData();
    }
}
