/*
 * Serves the water supply plant analysis endpoints for in/out water, yield load, quality load,
 * drug and energy consumption, daily production, process cost, production plan and indicator data.
 * Every handler first resolves the tenant id from the caller's token through the inherited
 * getTenantId, which makes one remote CAS call per request. It then delegates to
 * WaterSupplyPlantService and wraps the service result in a success RestResultDTO. The POST
 * handlers take a JSON body and overwrite its tenant id, so a tenant sent by the client is never
 * used. The one GET handler binds its query object from request parameters and passes the tenant
 * id as a separate argument.
 */
package com.valdanix.zhsw.gsfw.controller.basic;

import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataBaseSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataSdkQueryDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.gsfw.controller.BaseController;
import com.valdanix.zhsw.gsfw.dto.query.watersupplyplant.WaterSupplyPlantQueryDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.DailyProductionDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.DrugConsumptionDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.EnergyConsumptionDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.ProcessCostDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.ProductPlanDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.WaterQualityLoadDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant.WaterYieldLoadDTO;
import com.valdanix.zhsw.gsfw.service.api.basic.WaterSupplyPlantService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description 供水厂管理
 */
@RestController
@RequestMapping("/api/waterSupplyPlant")
@Tag(name = "供水厂管理")
public class WaterSupplyPlantController extends BaseController {

	/**
	 * This is the only collaborator, and it does all of the analysis. The handlers only scope
	 * requests to the tenant and wrap responses.
	 */
	@Resource
	private WaterSupplyPlantService waterSupplyPlantService;

	/**
	 * The service returns the in/out water series as a list of time-value points.
	 */
	@RequestMapping(value = "/inOutWaterAnalysis", method = RequestMethod.POST)
	@Operation(summary = "进出水分析")
	public RestResultDTO<List<CommonTimeValueDTO>> inOutWaterAnalysis(HttpServletRequest request, @RequestBody WaterSupplyPlantQueryDTO queryDTO) {
		// The tenant id comes from the token, not from the body. With no token the tenant is
		// whatever an empty login DTO holds.
		queryDTO.setTenantId(super.getTenantId(request));
		return RestResultDTO.newSuccess(waterSupplyPlantService.inOutWaterAnalysis(queryDTO));
	}

	/**
	 * Every POST handler below follows the same order: the tenant id is set before the service
	 * call, so the service always sees the tenant of the token.
	 */
	@RequestMapping(value = "/waterYieldLoadAnalysis", method = RequestMethod.POST)
	@Operation(summary = "水量负荷分析")
	public RestResultDTO<WaterYieldLoadDTO> waterYieldLoadAnalysis(HttpServletRequest request, @RequestBody WaterSupplyPlantQueryDTO queryDTO) {
		queryDTO.setTenantId(super.getTenantId(request));
		return RestResultDTO.newSuccess(waterSupplyPlantService.waterYieldLoadAnalysis(queryDTO));
	}

	@RequestMapping(value = "/waterQualityLoadAnalysis", method = RequestMethod.POST)
	@Operation(summary = "水质负荷分析")
	public RestResultDTO<WaterQualityLoadDTO> waterQualityLoadAnalysis(HttpServletRequest request, @RequestBody WaterSupplyPlantQueryDTO queryDTO) {
		// The body shares the same query type as the other analyses, so only the service method
		// chosen differs between endpoints.
		queryDTO.setTenantId(super.getTenantId(request));
		return RestResultDTO.newSuccess(waterSupplyPlantService.waterQualityLoadAnalysis(queryDTO));
	}

	@RequestMapping(value = "/drugConsumptionAnalysis", method = RequestMethod.POST)
	@Operation(summary = "药耗分析")
	public RestResultDTO<DrugConsumptionDTO> drugConsumptionAnalysis(HttpServletRequest request, @RequestBody WaterSupplyPlantQueryDTO queryDTO) {
		queryDTO.setTenantId(super.getTenantId(request));
		return RestResultDTO.newSuccess(waterSupplyPlantService.drugConsumptionAnalysis(queryDTO));
	}

	@RequestMapping(value = "/energyConsumptionAnalysis", method = RequestMethod.POST)
	@Operation(summary = "能耗分析")
	public RestResultDTO<EnergyConsumptionDTO> energyConsumptionAnalysis(HttpServletRequest request, @RequestBody WaterSupplyPlantQueryDTO queryDTO) {
		// Uses the same tenant stamping as the other endpoints, so callers cannot query energy
		// data for another tenant by editing the body.
		queryDTO.setTenantId(super.getTenantId(request));
		return RestResultDTO.newSuccess(waterSupplyPlantService.energyConsumptionAnalysis(queryDTO));
	}

	@RequestMapping(value = "/dailyProductionAnalysis", method = RequestMethod.POST)
	@Operation(summary = "生产日况分析")
	public RestResultDTO<DailyProductionDTO> dailyProductionAnalysis(HttpServletRequest request, @RequestBody WaterSupplyPlantQueryDTO queryDTO) {
		queryDTO.setTenantId(super.getTenantId(request));
		return RestResultDTO.newSuccess(waterSupplyPlantService.dailyProductionAnalysis(queryDTO));
	}

	@RequestMapping(value = "/processCostAnalysis", method = RequestMethod.POST)
	@Operation(summary = "处理成本分析")
	public RestResultDTO<ProcessCostDTO> processCostAnalysis(HttpServletRequest request, @RequestBody WaterSupplyPlantQueryDTO queryDTO) {
		// The service's return value is passed through unchanged inside the success wrapper.
		queryDTO.setTenantId(super.getTenantId(request));
		return RestResultDTO.newSuccess(waterSupplyPlantService.processCostAnalysis(queryDTO));
	}

	@RequestMapping(value = "/productPlanAnalysis", method = RequestMethod.POST)
	@Operation(summary = "生产计划分析")
	public RestResultDTO<ProductPlanDTO> productPlanAnalysis(HttpServletRequest request, @RequestBody WaterSupplyPlantQueryDTO queryDTO) {
		queryDTO.setTenantId(super.getTenantId(request));
		return RestResultDTO.newSuccess(waterSupplyPlantService.productPlanAnalysis(queryDTO));
	}

	@RequestMapping(value = "/getIndicatorData", method = RequestMethod.GET)
	@Operation(summary = "获取指标数据")
	public RestResultDTO<List<IndicatorDataBaseSdkDTO>> getIndicatorData(HttpServletRequest request, @ParameterObject IndicatorDataSdkQueryDTO queryDTO) {
		// The tenant id is passed alongside the query rather than set on it, because
		// IndicatorDataSdkQueryDTO is not given a tenant here.
		return RestResultDTO.newSuccess(waterSupplyPlantService.getIndicatorData(super.getTenantId(request), queryDTO));
	}

}
