/*
 * Handles notices under /api/notice, forwarding to NoticeService and wrapping results in
 * RestResultDTO, with @CrossOrigin allowing cross-origin browser calls. Save, update, list and
 * page copy tenantId and userId from optional headers onto the DTO or query. setRead uses only the
 * user header, and setTop, delete and getById take no header at all. Besides the CRUD endpoints
 * there are two state changes: setTop, which takes an id and an integer top value, and setRead,
 * which marks a notice for the calling user. list and page name no default sort field.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.NoticeQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.NoticeDTO;
import com.valdanix.zhsw.chengfa.service.api.NoticeService;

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
import org.springframework.web.bind.annotation.RestController;

/**
 * 通知 控制器
 *
 */
@RestController
@RequestMapping("/api/notice")
@CrossOrigin
@Tag( name = "通知")
public class NoticeController {

	/**
	 * Shared injected service; the controller holds no other state.
	 */
	@Resource
	private NoticeService noticeService;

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
		@RequestBody final NoticeDTO dto

	) {
		// Header values overwrite tenantId and userId in the body, and either becomes null when
		// its header is missing.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		return RestResultDTO.newSuccess(noticeService.save(dto), "保存成功");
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
		@RequestBody final NoticeDTO dto
	) {
		// Same header override as save, done before the update call.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		return RestResultDTO.newSuccess(noticeService.update(dto), "更新成功");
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
		// Sends every id in the JSON array body to the service in one call, with no tenant or user
		// passed along.
		noticeService.deleteById(ids);
		return RestResultDTO.newSuccess(null, "删除成功");
	}

	/**
	 * 根据id获取信息
	 * @param id id
	 * @return
	 */
	@Operation(summary = "根据id获取信息")
	@RequestMapping(value = "getById", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<NoticeDTO> getById(
		@Parameter(description = "id")
		String id
	) {
		// Looks up by the id request parameter only; a missing parameter reaches the service as
		// null.
		return RestResultDTO.newSuccess(noticeService.getById(id));
	}

	/**
	 * 置顶设置
	 * @param id
	 * @param top
	 * @return
	 */
	@Operation(summary = "置顶设置")
	@RequestMapping(value = "setTop", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<String> setTop(
		@Parameter(description = "id", required = true)
		String id,

		@Parameter(description = "top", required = true)
		Integer top
	) {
		// required=true on @Parameter only marks the OpenAPI docs. Spring still binds a missing id
		// or top as null, and both are forwarded as they are.
		noticeService.setTop(id, top);
		// Only a fixed success text is passed; nothing from setTop is returned.
		return RestResultDTO.newSuccess("设置成功");
	}

	/**
	 * 设置已读
	 * @param userId 用户ID
	 * @param id
	 * @return
	 */
	@Operation(summary = "设置已读")
	@RequestMapping(value = "setRead", method = { RequestMethod.GET, RequestMethod.POST })
	public RestResultDTO<String> setRead(
		@Schema(description = "用户ID")
		@RequestHeader(required = false) final String userId,

		@Parameter(description = "id", required = true)
		String id
	) {
		// The read mark is tied to the userId header; a request without that header passes null as
		// the user.
		noticeService.setRead(id, userId);
		return RestResultDTO.newSuccess("设置成功");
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
	public RestResultDTO<List<NoticeDTO>> list(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Schema(description = "用户ID")
		@RequestHeader(required = false) final String userId,

		@ParameterObject
		@SortDefault
		Sort sort,

		@Parameter(description = "查询")
		NoticeQueryDTO query
	) {
		// Header values replace any tenantId or userId request parameters bound into query.
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// @SortDefault names no field here, so a request without sort parameters carries no field
		// ordering into the service.
		return RestResultDTO.newSuccess(noticeService.list(query, sort));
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
	public RestResultDTO<DataStoreDTO<NoticeDTO>> page(
		@Schema(description = "租户ID")
		@RequestHeader(required = false) final String tenantId,

		@Schema(description = "用户ID")
		@RequestHeader(required = false) final String userId,

		@PageableDefault
		Pageable pageable,

		@Parameter(description = "查询")
		NoticeQueryDTO query
	) {
		// Same header override as list, applied before paging.
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// With no paging parameters, @PageableDefault without arguments gives page 0 and size 10
		// with no sort.
		return RestResultDTO.newSuccess(noticeService.page(query, pageable));
	}
}
