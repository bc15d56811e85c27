/*
 * Exposes medicine-management records over HTTP under /api/medicineManagement. Each call goes to
 * the injected MedicineManagementService, with no logic here beyond copying the tenantId request
 * header into the body or query object and wrapping the service result in a RestResultDTO. Save,
 * update, delete, getByCode, list and page take the tenant from the header, while getById looks up
 * by id alone. list and page bind filter fields from request parameters into
 * MedicineManagementQueryDTO and order by createTime descending when the client sends no sort.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineManagementDTO;
import com.valdanix.zhsw.chengfa.service.api.MedicineManagementService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 药剂管理 控制器
 *
 */
@RestController
@RequestMapping("/api/medicineManagement")
@Tag( name = "药剂管理")
public class MedicineManagementController {

	@Resource
	private MedicineManagementService medicineManagementService;

	/**
	 * 保存
	 * @param tenantId 租户ID
	 * @param dto 入参
	 * @return /
	 */
	@Operation(summary = "保存")
	@RequestMapping(value = "save", method = RequestMethod.POST)
	public RestResultDTO<String> save(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Parameter(description = "入参")
		@RequestBody final MedicineManagementDTO dto

	) {
		// The header value replaces any tenantId the JSON body carried. Because the header is
		// optional, a request without it sets tenantId to null instead of keeping the body's
		// value. This has to happen before the service call so the service sees the header tenant.
		dto.setTenantId(tenantId);
		// The string returned by the service becomes the payload, paired with the success message.
		return RestResultDTO.newSuccess(medicineManagementService.save(dto), "保存成功");
	}

	/**
	 * 修改
	 * @param tenantId 租户ID
	 * @param dto 入参
	 * @return /
	 */
	@Operation(summary = "修改")
	@RequestMapping(value = "update", method = RequestMethod.POST)
	public RestResultDTO<String> update(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Parameter(description = "入参")
		@RequestBody final MedicineManagementDTO dto
	) {
		// Same rule as save: the optional header overrides the body's tenantId and leaves null
		// when absent.
		dto.setTenantId(tenantId);
		return RestResultDTO.newSuccess(medicineManagementService.update(dto), "更新成功");
	}

	/**
	 * 按主键删除
	 * @param tenantId 租户ID
	 * @param id 主键
	 * @return /
	 */
	@Operation(summary = "删除")
	@RequestMapping(value = "deleteById", method = RequestMethod.GET)
	public RestResultDTO<Void> deleteById(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Parameter(description = "主键")
		@RequestParam final String id
	) {
		// Unlike getById, the delete passes the header tenant together with the id; tenantId may
		// be null.
		medicineManagementService.deleteById(id, tenantId);
		// A delete returns no payload, only the message.
		return RestResultDTO.newSuccess(null, "删除成功");
	}

	/**
	 * 根据id获取信息
	 * @param id id
	 * @return
	 */
	@Operation(summary = "根据id获取信息")
	@RequestMapping(value = "getById", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<MedicineManagementDTO> getById(
		@Parameter(description = "id")
		String id
	) {
		// id is a plain request parameter (query string or form field); if it is absent the
		// service receives null.
		return RestResultDTO.newSuccess(medicineManagementService.getById(id));
	}

	/**
	 * 根据code获取信息
	 * @param tenantId 租户ID
	 * @param code 编码
	 * @return
	 */
	@Operation(summary = "根据code获取信息")
	@RequestMapping(value = "getByCode", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<MedicineManagementDTO> getByCode(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Parameter(description = "code")
		String code
	) {
		// code comes from a request parameter and the tenant from the header, and either may be
		// null.
		return RestResultDTO.newSuccess(medicineManagementService.getByCode(code, tenantId));
	}

	/**
	 * 查询列表
	 * @param tenantId 租户ID
	 * @param sort 排序
	 * @param query 查询
	 * @return
	 */
	@Operation(summary = "查询列表")
	@RequestMapping(value = "list", method = { RequestMethod.POST, RequestMethod.GET })
	public RestResultDTO<List<MedicineManagementDTO>> list(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@ParameterObject
		@SortDefault(sort = "createTime", direction = Sort.Direction.DESC)
		Sort sort,

		@Parameter(description = "查询")
		MedicineManagementQueryDTO query
	) {
		// query is bound from request parameters, so the header tenant replaces any tenantId
		// parameter the client sent.
		query.setTenantId(tenantId);
		// With no sort parameter, sort is createTime descending, so the newest records come first.
		return RestResultDTO.newSuccess(medicineManagementService.list(query, sort));
	}

	/**
	 * 分页查询
	 * @param tenantId 租户ID
	 * @param pageable 分页排序
	 * @param query 查询
	 * @return
	 */
	@Operation(summary = "分页查询")
	@RequestMapping(value = "page", method = { RequestMethod.POST, RequestMethod.GET })
	public RestResultDTO<DataStoreDTO<MedicineManagementDTO>> page(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@PageableDefault(sort = "createTime", direction = Sort.Direction.DESC)
		Pageable pageable,

		@Parameter(description = "查询")
		MedicineManagementQueryDTO query
	) {
		// Same tenant override as list, applied before paging.
		query.setTenantId(tenantId);
		// Without page parameters, @PageableDefault gives page 0 and size 10, sorted by createTime
		// descending.
		return RestResultDTO.newSuccess(medicineManagementService.page(query, pageable));
	}
}
