/*
 * Serves HTTP endpoints for paging, saving, updating and deleting the records handled by the
 * injected service, plus two spreadsheet exports. Each handler copies the tenant header onto the
 * incoming DTO and then delegates to the service. Results are wrapped in RestResultDTO, except
 * /export, which returns the file bytes built by ExportService. /exportNew instead hands the
 * query, columns and user to the service's exportExcelNew and returns its string result. The
 * controller keeps no state beyond the two injected beans.
 */
package com.valdanix.zhsw.psfw.controller.drainagevalverealtimedynamic;

import com.github.liaochong.myexcel.utils.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicQueryDto;
import com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic.DrainageValveRealTimeDynamicVo;
import com.valdanix.zhsw.psfw.service.ExportService;
import com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic.IDrainageValveRealTimeDynamicService;
import com.valdanix.zhsw.psfw.util.JsonMapperUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/cctv/drainageValve/realTimeDynamic")
@Tag(name = "阀门实时状态")
public class DrainageValveRealTimeDynamicController {

	/**
	 * All querying and persistence happens in this service; the controller only fills in the
	 * tenant and wraps results.
	 */
	@Resource
	private IDrainageValveRealTimeDynamicService drainageValveRealTimeDynamicService;
	@Resource
	private ExportService exportService;

	/**
	 * If the client sends no sort, results are ordered by createTime, newest first.
	 */
	@Operation(summary = "分页")
	@RequestMapping(value = "/page", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<DataStoreDTO<DrainageValveRealTimeDynamicVo>> page(@ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
																		@Parameter(description = "租户ID") @RequestHeader String tenantId,
																		@RequestBody DrainageValveRealTimeDynamicQueryDto queryDTO) {
		// The tenantId header is required here, so a request without it fails binding before this
		// line. An empty value keeps whatever tenantId the body already carried.
		if (StringUtils.isNotEmpty(tenantId)) {
			queryDTO.setTenantId(tenantId);
		}
		return RestResultDTO.newSuccess(drainageValveRealTimeDynamicService.page(pageable, queryDTO));
	}

	@Operation(summary = "保存")
	@RequestMapping(value = "/save", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
								@RequestBody DrainageValveRealTimeDynamicDto dto) {
		// The same tenant rule as page applies: only a non-empty header overrides the body's
		// tenantId.
		if (StringUtils.isNotEmpty(tenantId)) {
			dto.setTenantId(tenantId);
		}
		drainageValveRealTimeDynamicService.save(dto);
		return RestResultDTO.newSuccess();
	}

	@Operation(summary = "修改")
	@RequestMapping(value = "/update", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<Void> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
								@RequestBody DrainageValveRealTimeDynamicDto dto) {
		if (StringUtils.isNotEmpty(tenantId)) {
			dto.setTenantId(tenantId);
		}
		drainageValveRealTimeDynamicService.update(dto);
		return RestResultDTO.newSuccess();
	}

	@Operation(summary = "删除")
	@RequestMapping(value = "/delete", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<Void> delete(@RequestBody DrainageValveRealTimeDynamicQueryDto queryDTO) {
		// Only the id field of the query body is used; every other filter in it is ignored.
		drainageValveRealTimeDynamicService.delete(queryDTO.getId());
		return RestResultDTO.newSuccess();
	}

	@Operation(summary = "导出列表")
	@PostMapping("/export")
	public ResponseEntity<byte[]> dataExportList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
												 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
												 HttpServletResponse response,
												 @Parameter(description = "查询") @RequestBody DrainageValveRealTimeDynamicQueryDto query,
												 @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension,
												 @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort) {
		// Here the header is optional and is copied unconditionally, so a missing header sets
		// tenantId to null and overwrites any tenant sent in the body.
		query.setTenantId(tenantId);
		response.setHeader("content-Type", "application/vnd.ms-excel");
		response.setCharacterEncoding("UTF-8");
		// This fetches every matching row without paging, ordered by the sort parameter
		// (createTime descending by default). The whole result set is held in memory for the
		// export.
		List<DrainageValveRealTimeDynamicVo> dtoList = drainageValveRealTimeDynamicService.list(sort, query);
		String columnJson = query.getColumnJson();
		String fileName = StringUtil.isBlank(query.getFileName()) ? "阀门实时状态数据导出" : query.getFileName();
		// With no column layout from the client, the service's default export columns are used.
		if (StringUtil.isBlank(columnJson)) {
			columnJson = drainageValveRealTimeDynamicService.getExportColumnJson();
		}
		return exportService.exportExcel(fileName, extension, columnJson, dtoList, null, null);
	}

	/**
	 * The query arrives as a JSON string in parameters rather than as a request body. Unlike
	 * /export, the default sort here is ascending and the default extension is xls instead of
	 * xlsx.
	 */
	@Operation(summary = "导出列表")
	@PostMapping("/exportNew")
	public RestResultDTO<String> dataExportNewList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
												   @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.ASC) Sort sort,
												   @Parameter(description = "查询参数（JSON字符串）") String parameters,
												   @Parameter(description = "用户id") @RequestHeader String userId,
												   @Parameter(description = "导出列JSON") @RequestParam(required = false) String columnJson,
												   @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension,
												   @Parameter(description = "文件名称") @RequestParam(required = false) String fileName
	) {
		DrainageValveRealTimeDynamicQueryDto drainageValveRealTimeDynamicQueryDto = new DrainageValveRealTimeDynamicQueryDto();
		drainageValveRealTimeDynamicQueryDto.setTenantId(tenantId);
		if (StringUtil.isNotBlank(parameters)) {
			// Parsing replaces the DTO created above, so the tenant set earlier is lost and has to
			// be set again on the next line. If parameters is blank, the export runs with only the
			// tenant filter.
			drainageValveRealTimeDynamicQueryDto = JsonMapperUtil.fromJson(parameters, DrainageValveRealTimeDynamicQueryDto.class);
			drainageValveRealTimeDynamicQueryDto.setTenantId(tenantId);
		}
		// Unlike /export, columnJson gets no fallback here and is passed to the service as is,
		// even when null.
		if (StringUtil.isBlank(fileName)) {
			fileName = "阀门实时状态数据导出";
		}

		// userId is a required header on this endpoint and is passed through to the service with
		// the rest of the export settings.
		String result = drainageValveRealTimeDynamicService.exportExcelNew(extension, columnJson, fileName, drainageValveRealTimeDynamicQueryDto, sort, userId);
		return RestResultDTO.newSuccess(result);
	}

}
