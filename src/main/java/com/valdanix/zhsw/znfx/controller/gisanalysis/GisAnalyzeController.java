/*
 * Exposes the GIS pipe-network analyses under /api/gisAnalyze as thin HTTP handlers over
 * GisAnalysisService. Each handler takes a query value or JSON body and, on most paths, stamps
 * tenant and often user identity from the caller's token via BaseController. It then passes the
 * request to one service method and wraps the answer with RestResultDTO.newSuccess. The identity
 * rules differ: some handlers overwrite identity always, some only when a login tenant exists, and
 * some never. The /sdk paths and crossSectionalAnalyse never read a token and trust the body as
 * sent.
 */
package com.valdanix.zhsw.znfx.controller.gisanalysis;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.ljfljc.IdNameDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.znfx.controller.BaseController;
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
import com.valdanix.zhsw.znfx.service.gisanalysis.GisAnalysisService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description gis分析
 */
@RestController
@RequestMapping(value = "/api/gisAnalyze")
@CrossOrigin
@Tag(name = "gis 分析相关接口")
public class GisAnalyzeController extends BaseController {

    /**
     * Injected by the container and used by every handler; the controller keeps no other state,
     * and all analysis logic and data access live behind this service.
     */
    @Resource
    private GisAnalysisService gisAnalyzeService;

    @PostMapping("/inverseSlopeAnalyse")
    @Operation(summary = "逆坡分析(排水)")
    public RestResultDTO<List<InverseSlopeDTO>> inverseSlopeAnalyse(HttpServletRequest request, String tenantId) {
        // The tenantId request value is only a fallback. A non-empty tenant resolved from the
        // login token replaces it, so without a token the client-supplied value reaches the
        // service.
        String loginTenantId = getTenantId(request);
        if (StrUtil.isNotEmpty(loginTenantId)){
            tenantId = loginTenantId;
        }
        List<InverseSlopeDTO> inverseSlopeList = gisAnalyzeService.inverseSlopeAnalyse(tenantId);
        return RestResultDTO.newSuccess(inverseSlopeList);
    }

    @PostMapping("/crossSectionalAnalyse")
    @Operation(summary = "横截面分析(供排水)")
    public RestResultDTO<InterSurfaceDTO> crossSectionalAnalyse(@RequestBody @Valid InterSurfaceReqDTO interSurfaceReqDTO) {
        // No token is read here. The validated body goes to the service as sent, so any tenant
        // scoping depends on the body's own fields.
        InterSurfaceDTO interSurfaceDTO = gisAnalyzeService.crossSectionalAnalyse(interSurfaceReqDTO);
        return RestResultDTO.newSuccess(interSurfaceDTO);
    }

    @PostMapping("/longitudinalSectionAnalyse")
    @Operation(summary = "纵截面分析(供排水)")
    public RestResultDTO<List<LongitudinalSurfaceDTO>> longitudinalSectionAnalyse(HttpServletRequest request,@RequestBody LongitudinalSurfaceReqDTO req) {
        // The tenant is overwritten from the login even when it resolves empty, so a tenantId sent
        // in the body never reaches the service.
        req.setTenantId(super.getTenantId(request));
        List<LongitudinalSurfaceDTO> dtoList = gisAnalyzeService.longitudinalSectionAnalyse(req);
        return RestResultDTO.newSuccess(dtoList);
    }

    @PostMapping("/largeTube")
    @Operation(summary = "大管套小管(排水)")
    public RestResultDTO<List<LargeToSmallDTO>> largeTube(HttpServletRequest request, @RequestBody GisAnalysisReqDTO req) {
        // Tenant and user are set only when a login tenant exists; otherwise the body's own
        // tenantId and userId are kept. getUserId repeats the token lookup that getTenantId just
        // made.
        String loginTenantId = super.getTenantId(request);
        if (StrUtil.isNotEmpty(loginTenantId)){
            req.setTenantId(loginTenantId);
            req.setUserId(super.getUserId(request));
        }
        return RestResultDTO.newSuccess(gisAnalyzeService.largeTube(req));
    }

    @PostMapping("/abnormalFlow")
    @Operation(summary = "流向异常分析(排水)")
    public RestResultDTO<AbnormalFlowDTO> abnormalFlow(HttpServletRequest request, @RequestBody GisAnalysisReqDTO req) {
        // Uses the same conditional override as largeTube: without a resolvable login tenant, the
        // body's identity fields pass through unchanged.
        String loginTenantId = super.getTenantId(request);
        if (StrUtil.isNotEmpty(loginTenantId)){
            req.setTenantId(loginTenantId);
            req.setUserId(super.getUserId(request));
        }
        return RestResultDTO.newSuccess(gisAnalyzeService.abnormalFlow(req));
    }

    @PostMapping("/isolatedArea")
    @Operation(summary = "孤立区域分析(排水)")
    public RestResultDTO<List<List<ConcatAnalyseLineListDto>>> isolatedArea(HttpServletRequest request, @RequestBody GisAnalysisReqDTO req) {
        // Both identities are overwritten with no check, so body values are discarded even when
        // the token resolves to nothing.
        req.setTenantId(super.getTenantId(request));
        req.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.isolatedArea(req));
    }

    @PostMapping("/ringPipeNetwork")
    @Operation(summary = "环状管网分析(排水)")
    public RestResultDTO<List<ClosedLoopDataDto>> ringPipeNetwork(HttpServletRequest request, @RequestBody GisAnalysisReqDTO req) {
        // Unconditional overwrite of tenant and user, as in isolatedArea.
        req.setTenantId(super.getTenantId(request));
        req.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.ringPipeNetwork(req));
    }

    @PostMapping("/pollutionSourceAnalysis")
    @Operation(summary = "污染源分析(供水)")
    public RestResultDTO<List<IdNameDTO>> pollutionSourceAnalysis(HttpServletRequest request, @RequestBody GisAnalysisReqDTO req) {
        // Unconditional overwrite of tenant and user from the token, as in isolatedArea.
        req.setTenantId(super.getTenantId(request));
        req.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.pollutionSourceAnalysis(req));
    }

    @PostMapping("/contaminationRange")
    @Operation(summary = "纳污范围分析(排水)")
    public RestResultDTO<ContaminationRangeDTO> contaminationRange(HttpServletRequest request, @RequestBody GisAnalysisReqDTO req) {
        // Unconditional overwrite of tenant and user from the token, as in isolatedArea.
        req.setTenantId(super.getTenantId(request));
        req.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.contaminationRange(req));
    }

    @PostMapping("/concatAnalysis")
    @Operation(summary = "连通性分析(排水)")
    public RestResultDTO<List<ConcatLineDTO>> concatAnalysis(HttpServletRequest request, @RequestBody GisAnalysisReqDTO req) {
        // The same service method serves /sdk/concatAnalysisFeign below. Only this path fills
        // identity from the token before the call.
        req.setTenantId(super.getTenantId(request));
        req.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.concatAnalysis(req));
    }

    @PostMapping("/concatAnalysisWithFacility")
    @Operation(summary = "连通性分析带上泵站和污水厂(排水)")
    public RestResultDTO<List<ConcatLineDTO>> concatAnalysisWithFacility(HttpServletRequest request, @RequestBody GisAnalysisReqDTO req) {
        // Same identity handling as concatAnalysis, but it calls a separate service method that
        // the summary says adds pumping stations and sewage plants.
        req.setTenantId(super.getTenantId(request));
        req.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.concatAnalysisWithFacility(req));
    }


    @PostMapping("/sdk/concatAnalysisFeign")
    @Operation(summary = "远程调用连通性分析(排水)")
    public RestResultDTO<List<ConcatLineDTO>> concatAnalysisFeign( @RequestBody GisAnalysisReqDTO req) {
        // No request object and no token are used, so tenantId and userId must come in the body.
        // Whatever the caller sends is passed to concatAnalysis as is.
        return RestResultDTO.newSuccess(gisAnalyzeService.concatAnalysis(req));
    }

    @PostMapping("/detonationPointAnalysis")
    @Operation(summary = "爆管点(供水)")
    public RestResultDTO<List<ConcatAnalyseLineListDto>> detonationPointAnalysis(HttpServletRequest request, @RequestBody GisAnalysisReqDTO req) {
        // Unconditional overwrite of tenant and user from the token before the service call.
        req.setTenantId(super.getTenantId(request));
        req.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.detonationPointAnalysis(req));
    }

    @PostMapping("/directionAnalysis")
    @Operation(summary = "污水大屏 -- 去向分析/关联性分析")
    public RestResultDTO<List<DirectionAnalysisDTO>> directionAnalysis(HttpServletRequest request, @RequestBody DirectionAnalysisReqDTO req){
        // Only the tenant is taken from the login, overwriting any body value; no user id is set
        // on this request.
        req.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.directionAnalysis(req));
    }

    @PostMapping("infiltration")
    @Operation(summary = "入流入渗")
    public RestResultDTO<InfiltrationDTO> infiltration(HttpServletRequest request, @RequestBody IntelligentAnalysisReqDTO req) throws ParseException {
        // Only the tenant is filled. A ParseException thrown by the service is declared here and
        // leaves the handler unchanged, with no wrapping.
        req.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.infiltration(req));
    }

    @PostMapping("/rainHybridJunction")
    @Operation(summary = "雨污混接")
    public RestResultDTO<RainHybridJunctionDTO> rainHybridJunction(HttpServletRequest request, @RequestBody IntelligentAnalysisReqDTO req) throws ParseException {
        // Same handling as infiltration: the tenant comes from the login, and a service
        // ParseException propagates.
        req.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.rainHybridJunction(req));
    }

    @PostMapping("/riskPooling")
    @Operation(summary = "淤积风险")
    public RestResultDTO<RiskPoolingDTO> riskPooling(HttpServletRequest request, @RequestBody IntelligentAnalysisReqDTO req) throws ParseException {
        // Same handling as infiltration: the tenant comes from the login, and a service
        // ParseException propagates.
        req.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(gisAnalyzeService.riskPooling(req));
    }


    @GetMapping("/getPointDeviceRelationList")
    @Operation(summary = "窨井和设备关系列表查询")
    public RestResultDTO<List<PointDeviceRelationDTO>> getPointDeviceRelationList(HttpServletRequest request) {
        // A GET with no parameters: the tenant from the token is the service's only input, so an
        // unresolved tenant is passed to it as is.
        return RestResultDTO.newSuccess(gisAnalyzeService.getPointDeviceRelationList(super.getTenantId(request)));
    }

    @GetMapping("/getGisAnalysisStatistic")
    @Operation(summary = "智能分析统计查询")
    public RestResultDTO<List<GisAnalysisStatisticDTO>> getGisAnalysisStatistic(HttpServletRequest request) {
        // Like getPointDeviceRelationList, the service receives only the tenant resolved from the
        // token.
        return RestResultDTO.newSuccess(gisAnalyzeService.getGisAnalysisStatistic(super.getTenantId(request)));
    }

    @PostMapping("/sdk/getMapByEndPoint")
    @Operation(summary = "远程调用通过终点污水厂获取上游泵站")
    public RestResultDTO<Map<Integer,List<String>>> getMapByEndPoint(@RequestBody DirectionAnalysisReqDTO req) {
        // Like the other /sdk paths, no token is read; the body, including any tenantId, goes to
        // the service as sent.
        return RestResultDTO.newSuccess(gisAnalyzeService.getMapByEndPoint(req));
    }

    @PostMapping("/sdk/getLastFacilityByEndPoint")
    @Operation(summary = "远程调用通过管线终点获取上游设施")
    public RestResultDTO<WaterPoint> getLastFacilityByEndPoint(@RequestBody DirectionAnalysisReqDTO req) {
        // No token is read; identity and the end point come only from the body.
        return RestResultDTO.newSuccess(gisAnalyzeService.getLastFacilityByEndPoint(req));
    }

    @PostMapping("/sdk/getElsePumpByEndPoint")
    @Operation(summary = "远程调用通过管线终点获取其他流向同一个污水厂的泵站")
    public RestResultDTO<List<WaterPoint>> getElsePumpByEndPoint(@RequestBody DirectionAnalysisReqDTO req) {
        // No token is read; the body alone decides which end point and tenant the service uses.
        return RestResultDTO.newSuccess(gisAnalyzeService.getElsePumpByEndPoint(req));
    }


}
