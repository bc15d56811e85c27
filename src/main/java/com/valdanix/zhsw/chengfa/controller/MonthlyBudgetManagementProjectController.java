/*
 * Serves project monthly budget records under /api/monthlyBudgetManagementProject, forwarding each
 * request to MonthlyBudgetManagementProjectService and wrapping results in RestResultDTO.
 * @CrossOrigin lets browser pages from other origins call these endpoints. Every write, list, page
 * and export copies tenantId and userId from request headers onto the DTO or query before the
 * service call, so the service sees the header values rather than client-supplied ones. Delete and
 * getById read no headers. Sorting defaults to record_time descending for list, page and export,
 * and only export requires both headers to be present.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.MonthlyBudgetManagementProjectQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MonthlyBudgetManagementProjectDTO;
import com.valdanix.zhsw.chengfa.service.api.MonthlyBudgetManagementProjectService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 项目月度预算管理 控制器
 *
 */
@RestController
@RequestMapping("/api/monthlyBudgetManagementProject")
@CrossOrigin
@Tag( name = "项目月度预算管理")
public class MonthlyBudgetManagementProjectController {

	/**
	 * One injected service bean handles all endpoints; the controller keeps no per-request state.
	 */
	@Resource
	private MonthlyBudgetManagementProjectService monthlyBudgetManagementProjectService;

	/**
	 * 保存
	 * @param tenantId 租户ID
	 * @param userId 用户ID
	 * @param dto 入参
	 * @return /
	 */
	@Operation(summary = "保存")
	@RequestMapping(value = "save", method = RequestMethod.POST)
	public RestResultDTO<String> save(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Schema(description = "用户ID")
		@RequestHeader(required = false) final String userId,

		@Parameter(description = "入参")
		@RequestBody final MonthlyBudgetManagementProjectDTO dto

	) {
		// Both header values overwrite the body's fields. Because the headers are optional, a
		// missing header leaves the matching field null.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		// The string returned by the service is the payload, alongside the success message.
		return RestResultDTO.newSuccess(monthlyBudgetManagementProjectService.save(dto), "保存成功");
	}

	/**
	 * 修改
	 * @param tenantId 租户ID
	 * @param userId 用户ID
	 * @param dto 入参
	 * @return /
	 */
	@Operation(summary = "修改")
	@RequestMapping(value = "update", method = RequestMethod.POST)
	public RestResultDTO<String> update(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Schema(description = "用户ID")
		@RequestHeader(required = false) final String userId,

		@Parameter(description = "入参")
		@RequestBody final MonthlyBudgetManagementProjectDTO dto
	) {
		// Same override as save, applied before update so the service sees the header identity.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		return RestResultDTO.newSuccess(monthlyBudgetManagementProjectService.update(dto), "更新成功");
	}

	/**
	 * 按主键删除
	 * @param ids 主键集合
	 * @return /
	 */
	@Operation(summary = "删除")
	@RequestMapping(value = "delete", method = RequestMethod.POST)
	public RestResultDTO<Void> delete(
		@Parameter(description = "主键集合")
		@RequestBody final Collection<String> ids
	) {
		// ids is the whole JSON array body, so ["a","b"] removes two records in one call. No
		// tenant or user is passed here.
		monthlyBudgetManagementProjectService.deleteById(ids);
		return RestResultDTO.newSuccess(null, "删除成功");
	}

	/**
	 * 根据id获取信息
	 * @param id id
	 * @return
	 */
	@Operation(summary = "根据id获取信息")
	@RequestMapping(value = "getById", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<MonthlyBudgetManagementProjectDTO> getById(
		@Parameter(description = "id")
		String id
	) {
		// The lookup uses only the id parameter; no tenant filter is passed.
		return RestResultDTO.newSuccess(monthlyBudgetManagementProjectService.getById(id));
	}

	/**
	 * 查询列表
	 * @param tenantId 租户ID
	 * @param userId 用户ID
	 * @param sort 排序
	 * @param query 查询
	 * @return
	 */
	@Operation(summary = "查询列表")
	@RequestMapping(value = "list", method = { RequestMethod.POST, RequestMethod.GET })
	public RestResultDTO<List<MonthlyBudgetManagementProjectDTO>> list(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Schema(description = "用户ID")
		@RequestHeader(required = false) final String userId,

		@ParameterObject
		@SortDefault(sort = "record_time", direction = Sort.Direction.DESC)
		Sort sort,

		@Parameter(description = "查询")
		MonthlyBudgetManagementProjectQueryDTO query
	) {
		// Tenant and user from the headers replace any same-named request parameters bound into
		// query.
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// When no sort is given, results are ordered by record_time descending.
		return RestResultDTO.newSuccess(monthlyBudgetManagementProjectService.list(query, sort));
	}

	/**
	 * 分页查询
	 * @param tenantId 租户ID
	 * @param userId 用户ID
	 * @param pageable 分页排序
	 * @param query 查询
	 * @return
	 */
	@Operation(summary = "分页查询")
	@RequestMapping(value = "page", method = { RequestMethod.POST, RequestMethod.GET })
	public RestResultDTO<DataStoreDTO<MonthlyBudgetManagementProjectDTO>> page(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Schema(description = "用户ID")
		@RequestHeader(required = false) final String userId,

		@PageableDefault(sort = "record_time", direction = Sort.Direction.DESC)
		Pageable pageable,

		@Parameter(description = "查询")
		MonthlyBudgetManagementProjectQueryDTO query
	) {
		// Same header override as list, applied before paging.
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// When no paging parameters are sent, the default is page 0, size 10, ordered by
		// record_time descending.
		return RestResultDTO.newSuccess(monthlyBudgetManagementProjectService.page(query, pageable));
	}

	/**
	 * Excel导出（异步）
	 * @param tenantId 租户ID
	 * @param userId 用户ID
	 * @param query 查询
	 * @param sort 排序
	 * @param extension 文件扩展名
	 * @return /
	 */
	@Operation(summary = "导出Excel(异步)")
	@RequestMapping(value = "exportExcel", method = RequestMethod.POST)
	public RestResultDTO<String> exportExcel(
		@Schema(description = "租户ID")
		@RequestHeader final String tenantId,

		@Schema(description = "用户ID")
		@RequestHeader final String userId,

		MonthlyBudgetManagementProjectQueryDTO query,

		@ParameterObject
		@SortDefault(sort = "record_time", direction = Sort.Direction.DESC)
		Sort sort,

		@Parameter(description = "文件扩展名")
		@RequestParam(required = false, defaultValue = "xls")
		String extension
	) {
		// These headers are mandatory, so Spring rejects a request missing either one before this
		// code runs. Both values are copied into the query filter.
		query.setTenantId(tenantId);
		query.setUserId(userId);

		// tenantId and userId are passed again as separate arguments besides living in query. The
		// fixed name zhsw_monthly_budget_management_project and the extension (xls unless the
		// client sends another) go to the service together with the filter and sort.
		String p = monthlyBudgetManagementProjectService.exportExcelNew(tenantId, userId, extension, "zhsw_monthly_budget_management_project", query, sort);
		// The string returned by the service is passed back unchanged as the payload, with no
		// message.
		return RestResultDTO.newSuccess(p);
	}
}
