/*
 * Serves the smart water plant dashboard as REST endpoints under /api/waterWorks, each a thin
 * wrapper over WaterWorksService. Every handler reads the tenant from the incoming request through
 * the BaseController helpers and either sets it on the query object or passes it as an argument.
 * It then calls one service method and wraps the result with RestResultDTO.newSuccess. GET routes
 * bind their query object from request parameters, while the real-time effluent quality route
 * reads a JSON body. The controller holds no state of its own beyond the injected service, which
 * every handler shares.
 */
package com.valdanix.zhsw.gsfw.controller.watersupply;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.gsfw.controller.BaseController;
import com.valdanix.zhsw.gsfw.dto.request.watersupply.WaterWorksQueryDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.CumulativeFlowDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.DrugConsumptionDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.EffluentQualityDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.IdNameMapDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.RealTimeEffluentQualityDTO;
import com.valdanix.zhsw.gsfw.dto.response.watersupply.WaterInfoDTO;
import com.valdanix.zhsw.gsfw.service.api.watersupply.WaterWorksService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 智慧水厂控制器
 */
@RestController
@RequestMapping(value = "/api/waterWorks")
@CrossOrigin
@Tag(name = "智慧水厂")
public class WaterWorksController extends BaseController {
    /**
     * Injected by the container and only read by the handlers, so one service instance serves all
     * requests.
     */
    @Resource
    private WaterWorksService waterWorksService;

    /**
     * Spring binds query parameters onto a new WaterWorksQueryDTO even when none are sent, so the
     * argument here is not null.
     */
    @GetMapping("waterInfo")
    @Operation(summary = "供水/进水/制水信息")
    public RestResultDTO<WaterInfoDTO> waterInfo(HttpServletRequest request, WaterWorksQueryDTO waterWorksQueryDTO) {
        // Overwrites any tenantId a caller sent as a query parameter, so the service is scoped to
        // the tenant taken from the request rather than to client input.
        waterWorksQueryDTO.setTenantId(super.getTenantId(request));
        WaterInfoDTO waterInfoDTO = waterWorksService.waterInfo(waterWorksQueryDTO);
        return RestResultDTO.newSuccess(waterInfoDTO);
    }

    /**
     * The per-plant supply volumes come back with RealTimeEffluentQualityDTO as the element type,
     * the same type the effluent quality route returns.
     */
    @GetMapping("waterSupply")
    @Operation(summary = "各水厂供水量")
    public RestResultDTO<List<RealTimeEffluentQualityDTO>> waterSupply(HttpServletRequest request, WaterWorksQueryDTO waterWorksQueryDTO) {
        waterWorksQueryDTO.setTenantId(super.getTenantId(request));
        List<RealTimeEffluentQualityDTO> realTimeEffluentQualities = waterWorksService.waterSupply(waterWorksQueryDTO);
        return RestResultDTO.newSuccess(realTimeEffluentQualities);
    }

    @PostMapping("realTimeEffluentQuality")
    @Operation(summary = "实时出水水质")
    public RestResultDTO<List<RealTimeEffluentQualityDTO>> realTimeEffluentQuality(HttpServletRequest request, @RequestBody WaterWorksQueryDTO waterWorksQueryDTO) {
        waterWorksQueryDTO.setTenantId(super.getTenantId(request));
        // Only this handler also sets the user id, so here the service gets both tenant and user
        // for the query.
        waterWorksQueryDTO.setUserId(super.getUserId(request));
        List<RealTimeEffluentQualityDTO> list = waterWorksService.realTimeEffluentQuality(waterWorksQueryDTO);
        return RestResultDTO.newSuccess(list);
    }

    @GetMapping("drugConsumption")
    @Operation(summary = "制水药耗")
    public RestResultDTO<List<DrugConsumptionDTO>> drugConsumption(HttpServletRequest request, WaterWorksQueryDTO waterWorksQueryDTO) {
        waterWorksQueryDTO.setTenantId(super.getTenantId(request));
        List<DrugConsumptionDTO> list = waterWorksService.drugConsumption(waterWorksQueryDTO);
        return RestResultDTO.newSuccess(list);
    }

    /**
     * Returns one aggregate object rather than a list, as does the production overview below.
     */
    @GetMapping("cumulativeFlow")
    @Operation(summary = "进出水累计流量")
    public RestResultDTO<CumulativeFlowDTO> cumulativeFlow(HttpServletRequest request, WaterWorksQueryDTO waterWorksQueryDTO) {
        waterWorksQueryDTO.setTenantId(super.getTenantId(request));
        CumulativeFlowDTO cumulativeFlowDTOS = waterWorksService.cumulativeFlow(waterWorksQueryDTO);
        return RestResultDTO.newSuccess(cumulativeFlowDTOS);
    }

    @GetMapping("waterProductionOverview")
    @Operation(summary = "制水总览")
    public RestResultDTO<WaterInfoDTO> waterProductionOverview(HttpServletRequest request, WaterWorksQueryDTO waterWorksQueryDTO) {
        waterWorksQueryDTO.setTenantId(super.getTenantId(request));
        WaterInfoDTO waterInfoDTOS = waterWorksService.waterProductionOverview(waterWorksQueryDTO);
        return RestResultDTO.newSuccess(waterInfoDTOS);
    }

    @GetMapping("effluentQuality")
    @Operation(summary = "出水水质")
    public RestResultDTO<EffluentQualityDTO> effluentQuality(HttpServletRequest request, WaterWorksQueryDTO waterWorksQueryDTO) {
        waterWorksQueryDTO.setTenantId(super.getTenantId(request));
        EffluentQualityDTO effluentQualityDTO = waterWorksService.effluentQuality(waterWorksQueryDTO);
        return RestResultDTO.newSuccess(effluentQualityDTO);
    }

    /**
     * Takes loose parameters instead of a query DTO; per its description, type selects inlet (1)
     * or outlet (2), and any argument may be null because none is marked required.
     */
    @GetMapping("getFactor")
    @Operation(summary = "根据基础设施id获取指标")
    public RestResultDTO<List<IdNameMapDTO>> getFactor(HttpServletRequest request, @Parameter(description = "基础设施id") String id, @Parameter(description = "1、进水,2、出水") Integer type, @Parameter(description = "基础设施类型") String code) {
        // The tenant goes in as a separate argument because no DTO is there to carry it.
        List<IdNameMapDTO> list = waterWorksService.getFactor(id, type, code, super.getTenantId(request));
        return RestResultDTO.newSuccess(list);
    }

    @GetMapping("getFactory")
    @Operation(summary = "根据水司id获取水厂")
    public RestResultDTO<Collection<FacilityDTO>> getFactory(HttpServletRequest request, @Parameter(description = "基础设施id") String id) {
        // Hands the constant key "waterCompanyId" to the service along with the caller's id, and
        // returns the service's Collection unchanged.
        Collection<FacilityDTO> list = waterWorksService.getFactory("waterCompanyId", id, super.getTenantId(request));
        return RestResultDTO.newSuccess(list);
    }
}
