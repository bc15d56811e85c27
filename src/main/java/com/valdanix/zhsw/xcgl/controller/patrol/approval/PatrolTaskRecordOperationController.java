/*
 * Exposes approval operations on patrol task records over HTTP and hands each one to
 * PatrolTaskRecordOperationService. Tenant and login user are read from request headers and
 * written onto the bound search or approve object before the service call, which replaces any
 * same-named values sent as parameters. Paging and export share the default sort of overTime
 * descending, so an unsorted export lists rows in the same order as the pages. The controller
 * holds no state beyond the injected service.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.approval;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApprovalSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.approval.PatrolTaskRecordApproveDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordApprovalDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.approval.PatrolTaskRecordOperationDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.approval.PatrolTaskRecordOperationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/taskRecordOperation")
@Tag(name = "养护监督审批")
public class PatrolTaskRecordOperationController {

	/**
	 * Every endpoint here delegates to this one injected service.
	 */
	@Autowired
	private PatrolTaskRecordOperationService patrolTaskRecordOperationService;
	/**
	 * 分页查询
	 *
	 * @param pageable 分页参数
	 * @return 分页应答结果
	 */
	@Operation(summary = "分页")
	@RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<DataStoreDTO<PatrolTaskRecordApprovalDTO>> page(
			@Schema(description = "租户ID") @RequestHeader(required = true) String tenantId,
			@Schema(description = "用户ID") @RequestHeader(required = true) String userId,
			@PageableDefault(sort = "overTime", direction = Sort.Direction.DESC) Pageable pageable,
			@ParameterObject PatrolTaskRecordApprovalSearchDTO search
	) {
		// Only loginUserId and tenantId are overwritten from headers. Every other search field
		// keeps what the request bound, so the caller controls the remaining filters.
		search.setLoginUserId(userId);
		search.setTenantId(tenantId);
		// Without sort parameters the pageable sorts by overTime descending.
		return RestResultDTO.newSuccess(patrolTaskRecordOperationService.page(pageable, search));
	}

	@Operation(summary = "查看")
	@RequestMapping(value = "get", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<PatrolTaskRecordApprovalDTO> get(
			@Schema(description = "租户ID") @RequestHeader(required = true) String tenantId,
			@Schema(description = "用户Id") @RequestHeader(required = true) String userId,
			@Schema(description = "用户ID") @RequestParam(required = true) String id,
			@Parameter(description = "坐标系") @RequestParam(required = false, defaultValue = "wgs84") String coordType
	) {

		// The header tenant and user are passed through with the id. coordType is forwarded as
		// given, or as wgs84 when the request omits it.
		return RestResultDTO.newSuccess(patrolTaskRecordOperationService.get(tenantId, userId, id,coordType));
	}

	/**
	 * 按状态计数
	 *
	 * @param search 查询条件
	 * @return 各状态计数
	 */
	@Operation(summary = "按状态计数")
	@RequestMapping(value = "countByState", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<PatrolTaskRecordApprovalCountDTO> countByState(
			@Schema(description = "租户ID") @RequestHeader(required = true) String tenantId,
			@Schema(description = "用户ID") @RequestHeader(required = true) String userId,
			@ParameterObject PatrolTaskRecordApprovalSearchDTO search) {
		// Sets the same two header fields as page, so the counts cover the same scope that a page
		// request from this caller would see.
		search.setLoginUserId(userId);
		search.setTenantId(tenantId);
		return RestResultDTO.newSuccess(patrolTaskRecordOperationService.countByState(search));
	}

	/**
	 * 导出Excel
	 *
	 * @param sort       排序参数
	 * @param searchDTO  列表查询条件dto
	 * @param columnJson excel 导出列
	 * @param fileName   文件名称：不带扩展名
	 * @return Excel文件流
	 */
	@Operation(summary = "导出")
	@RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
	public ResponseEntity<byte[]> exportExcel(
			@Schema(description = "租户ID") @RequestHeader(required = true) String tenantId,
			@Schema(description = "用户ID") @RequestHeader(required = true) String userId,
			@SortDefault(sort = "overTime", direction = Sort.Direction.DESC) Sort sort,
			@ParameterObject PatrolTaskRecordApprovalSearchDTO searchDTO,
			@Schema(description = "导出列JSON") @RequestParam(required = false) String columnJson,
			@Schema(description = "导出文件名") @RequestParam(defaultValue = "审批") String fileName,
			@Schema(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
		searchDTO.setTenantId(tenantId);
		searchDTO.setLoginUserId(userId);
		// list takes only a Sort, so the whole filtered result is fetched at once with no paging.
		List<PatrolTaskRecordApprovalDTO> records = patrolTaskRecordOperationService.list(sort, searchDTO);
		// columnJson is null when omitted, and null is always passed in the third position.
		// fileName defaults to 审批 and extension to xls.
		return ExcelUtils.exportExcel(fileName, extension, null, columnJson, records);
	}

	@Operation(summary = "操作列表")
	@GetMapping(value = "operationList")
	public RestResultDTO<List<PatrolTaskRecordOperationDTO>> operationList(@SortDefault(sort = "operationTime", direction = Sort.Direction.DESC) Sort sort,
																		   @Parameter(description = "租户Id") @RequestHeader(required = false) String tenantId,
																		   @Parameter(description = "任务Id") @RequestParam(required = false) String taskRecordId) {
		// The tenant header and taskRecordId are both optional, so either may reach the service as
		// null. Results sort by operationTime descending unless the request gives a sort.
		return RestResultDTO.newSuccess(patrolTaskRecordOperationService.operationList(sort, tenantId, taskRecordId));
	}

	@Operation(summary = "审批")
	@GetMapping(value = "approve")
	public RestResultDTO<?> approve(
			@Parameter(description = "租户Id") @RequestHeader(required = true) String tenantId,
			@Parameter(description = "用户Id") @RequestHeader(required = true) String userId,
			@ParameterObject PatrolTaskRecordApproveDTO dto) {

		// Approver and tenant come from headers and overwrite any values bound from parameters
		// onto the DTO.
		dto.setUserId(userId);
		dto.setTenantId(tenantId);

		patrolTaskRecordOperationService.approve(dto);
		// Reached only when approve returns normally. An exception from the service propagates,
		// and no success result is built.
		return RestResultDTO.newSuccess(null, "审批成功");
	}


}
