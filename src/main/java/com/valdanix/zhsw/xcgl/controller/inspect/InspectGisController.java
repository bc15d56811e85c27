/*
 * Serves read-only GIS dashboard data under /api/inspectGis: an inspection overview, a
 * problem-summary pie, map points and per-day task data. Each handler takes the tenant from the
 * optional tenantId header, a cycle string and an optional start and end date. It hands these
 * straight to InspectRecordService and wraps the result in a success RestResultDTO. All handlers
 * except inspectOverview accept both GET and POST.
 */
package com.valdanix.zhsw.xcgl.controller.inspect;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.service.inspect.InspectRecordService;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisDaysVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisObjectsVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectGisOverviewVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryPieVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotBlank;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/inspectGis")
@Tag(name = "巡检Gis")
public class InspectGisController{

	/**
	 * Only collaborator; each endpoint here is a single call on it.
	 */
	@Autowired
	private InspectRecordService inspectRecordService;

	@Operation(summary = "巡查总览")
	@GetMapping("inspectOverview")
	public RestResultDTO<InspectGisOverviewVO> inspectOverview(@Parameter(description = "租户Id") @RequestHeader(required = false) String tenantId,
															   @Parameter(description = "周期") @RequestParam(required = false) String cycle,
															   @Parameter(description = "开始日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate,
															   @Parameter(description = "结束日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate
															   ) {
		// startDate and endDate have no @RequestParam, so Spring binds them as optional query
		// parameters in yyyy-MM-dd form and passes null when they are absent; cycle likewise
		// arrives as null if omitted.
		return RestResultDTO.newSuccess(inspectRecordService.inspectOverview(tenantId, cycle, startDate, endDate));
	}


	@Operation(summary = "获取巡查养护问题-饼图")
	@RequestMapping(value = "getProblemSummaryPie",method = {RequestMethod.GET,RequestMethod.POST})
	public RestResultDTO<List<InspectProblemSummaryPieVO>> getProblemSummaryPie(
			@Parameter(description = "租户ID")@RequestHeader(required = false) String tenantId,
			@Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
			@Schema(description = "周期") @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
			@Parameter(description = "开始日期")@DateTimeFormat(pattern = "yyyy-MM-dd")LocalDate startDate,
			@Parameter(description = "结束日期")@DateTimeFormat(pattern = "yyyy-MM-dd")LocalDate endDate
	){
		// cycle falls back to DAY when the parameter is missing or empty, so this call always gets
		// a non-null cycle, unlike the other three endpoints.
		return RestResultDTO.newSuccess(inspectRecordService.getProblemSummaryPie(tenantId,cycle,startDate,endDate));
	}

	@Operation(summary = "地图点位")
	@RequestMapping(value = "gisObjects",method = {RequestMethod.GET,RequestMethod.POST})
	public RestResultDTO<List<InspectGisObjectsVO>> gisObjects(@Parameter(description = "租户Id") @RequestHeader(required = false) String tenantId,
															   @Parameter(description = "周期") @RequestParam(required = false) String cycle,
															   @Parameter(description = "开始日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate,
															   @Parameter(description = "结束日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate,
															   @Parameter(description = "地图类型") @RequestParam(required = false) String coordType){
		// Argument order differs from the request: coordType goes second, ahead of cycle and the
		// dates, to match the service signature; an absent coordType arrives as null.
		return RestResultDTO.newSuccess(inspectRecordService.gisObjects(tenantId,coordType,cycle,startDate,endDate));
	}


	@Operation(summary = "巡检任务")
	@RequestMapping(value = "gisDays",method = {RequestMethod.GET,RequestMethod.POST})
	public RestResultDTO<List<InspectGisDaysVO>> gisDays(@Parameter(description = "租户Id") @RequestHeader(required = false) String tenantId,
														 @Parameter(description = "周期") @RequestParam(required = false) String cycle,
														 @Parameter(description = "开始日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate,
														 @Parameter(description = "结束日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate){
		// The service's second argument is fixed to null here, and the remaining arguments follow
		// the usual tenant, cycle, dates order.
		return RestResultDTO.newSuccess(inspectRecordService.gisDays(tenantId,null,cycle,startDate,endDate));
	}



}
