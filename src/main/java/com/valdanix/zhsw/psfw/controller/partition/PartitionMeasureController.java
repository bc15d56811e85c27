/*
 * Feeds a partition metering view: the tenant's current weather plus per-district figures. These
 * cover district data, top flow data, a child-partition net-flow pie chart, comparison and trend
 * line charts, and basic, water, water-balance and monitoring-point descriptions. Apart from
 * /weather, every handler reads the tenant from the required tenantId header and takes districtId,
 * plus the date range for the charts, from a PartitionMeasureQueryDto body. It passes them to
 * PartitionMeasureService and wraps the result as a success RestResultDTO. The body is required
 * even on GET, since @RequestBody defaults to required.
 */
package com.valdanix.zhsw.psfw.controller.partition;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.partition.PartitionMeasureQueryDto;
import com.valdanix.zhsw.psfw.service.partition.PartitionMeasureService;
import com.valdanix.zhsw.psfw.service.weather.WeatherDayDataService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/partitionMeasure")
@Tag(name = "分区计量")
public class PartitionMeasureController {

	@Resource
	private PartitionMeasureService partitionMeasureService;
	
	@Resource
    private WeatherDayDataService weatherDayDataService;

	@Operation(summary = "天气")
	@RequestMapping(value = "/weather", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> weather(@Parameter(description = "租户ID") @RequestHeader String tenantId) {
		// Only the first element of the tenant's current weather list is returned; an empty list
		// makes get(0) throw IndexOutOfBoundsException instead of producing a success result.
		return RestResultDTO.newSuccess(weatherDayDataService.getCurrentWeatherData(tenantId).get(0));
	}
    
	@Operation(summary = "查询分区数据")
	@RequestMapping(value = "/districtData", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> districtData(@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@RequestBody PartitionMeasureQueryDto dto) {
		// Only districtId is read from the body here; any dates it carries are ignored.
		return RestResultDTO.newSuccess(partitionMeasureService.getDistrictData(tenantId, dto.getDistrictId()));
	}
	
	@Operation(summary = "顶部流量数据")
	@RequestMapping(value = "/getSuperpositionAnalysisFlowData", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> getSuperpositionAnalysisFlowData(@Parameter(description = "租户ID") @RequestHeader String tenantId,
			@RequestBody PartitionMeasureQueryDto dto) {
		// Takes the same inputs as districtData, the header tenant and the body's districtId, but
		// calls a separate service method.
		return RestResultDTO.newSuccess(partitionMeasureService.getSuperpositionAnalysisFlowData(tenantId, dto.getDistrictId()));
	}
	
	@Operation(summary = "下级分区净流量占比-饼状图")
	@RequestMapping(value = "/pieChart", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> pieChart(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody PartitionMeasureQueryDto dto) {
		// Passes both ends of the date range, unlike getLineChartAll.
		return RestResultDTO.newSuccess(partitionMeasureService.pieChart(tenantId, dto.getDistrictId(), dto.getStartDate(), dto.getEndDate()));
	}
	
	@Operation(summary = "流量趋势-折线图-对比")
	@RequestMapping(value = "/getLineChartAll", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> getLineChartAll(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody PartitionMeasureQueryDto dto) {
		// Only startDate is forwarded; an endDate in the body has no effect on the comparison
		// chart.
		return RestResultDTO.newSuccess(partitionMeasureService.getLineChartAll(tenantId, dto.getDistrictId(), dto.getStartDate()));
	}
	
	@Operation(summary = "流量趋势-折线图-趋势")
	@RequestMapping(value = "/getLineChart", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> getLineChart(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody PartitionMeasureQueryDto dto) {
		// The trend chart takes the full startDate to endDate range from the body.
		return RestResultDTO.newSuccess(partitionMeasureService.getLineChart(tenantId, dto.getDistrictId(), dto.getStartDate(), dto.getEndDate()));
	}
	
	@Operation(summary = "基本信息")
	@RequestMapping(value = "/getBaseDesc", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> getBaseDesc(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody PartitionMeasureQueryDto dto) {
		// The four description endpoints from here on share one shape: tenant from the header,
		// districtId from the body, and nothing else read.
		return RestResultDTO.newSuccess(partitionMeasureService.getBaseDesc(tenantId, dto.getDistrictId()));
	}
	
	@Operation(summary = "水量信息")
	@RequestMapping(value = "/getWaterDesc", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> getWaterDesc(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody PartitionMeasureQueryDto dto) {
		return RestResultDTO.newSuccess(partitionMeasureService.getWaterDesc(tenantId, dto.getDistrictId()));
	}

	@Operation(summary = "水平衡系数")
	@RequestMapping(value = "/getWaterBalanceDesc", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> getWaterBalanceDesc(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody PartitionMeasureQueryDto dto) {
		return RestResultDTO.newSuccess(partitionMeasureService.getWaterBalanceDesc(tenantId, dto.getDistrictId()));
	}
	
	@Operation(summary = "监测点信息")
	@RequestMapping(value = "/getMonitorPointDesc", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<Object> getMonitorPointDesc(@Parameter(description = "租户ID") @RequestHeader String tenantId, @RequestBody PartitionMeasureQueryDto dto) {
		return RestResultDTO.newSuccess(partitionMeasureService.getMonitorPointDesc(tenantId, dto.getDistrictId()));
	}
}
