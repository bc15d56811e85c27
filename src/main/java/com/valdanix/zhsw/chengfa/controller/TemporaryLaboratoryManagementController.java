/*
 * Serves temporary laboratory records under /api/temporaryLaboratoryManagement with save, update,
 * batch delete, fetch by id, list, paged query and an Excel export, all delegating to
 * TemporaryLaboratoryManagementService. Before each write or query, the tenant and user headers
 * are copied onto the DTO or query object, so the service works from header identity. List, page
 * and export order by create_time descending unless the client supplies a sort. The export
 * endpoint differs in two ways: it requires both headers, and it passes the service a fixed table
 * key and a file extension, returning only the string the service produces.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.TemporaryLaboratoryManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.TemporaryLaboratoryManagementDTO;
import com.valdanix.zhsw.chengfa.service.api.TemporaryLaboratoryManagementService;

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
 * TemporaryLaboratoryManagementController
 * @description 临时化验登记管理(TemporaryLaboratoryManagement)表控制层
 */
@RestController
@RequestMapping("/api/temporaryLaboratoryManagement")
@CrossOrigin
@Tag(name = "临时化验管理")
public class TemporaryLaboratoryManagementController {

    /**
     * 服务对象
     */
    @Resource
    private TemporaryLaboratoryManagementService temporaryLaboratoryManagementService;

	/**
	 * 保存
	 * @param tenantId 租户ID
	 * @param userId 用户ID
	 * @param dto 入参
	 * @return 返回保存ID
	 */
	@Operation(summary = "保存")
	@RequestMapping(value = "save", method = RequestMethod.POST)
	public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody TemporaryLaboratoryManagementDTO dto) {
		// The headers are declared with required=false, so a request without them still gets here
		// and leaves tenant and user null on the DTO; setting them after binding overrides
		// anything the body sent.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		// The service's returned string is placed as the data of the success result along with the
		// fixed save message.
		return RestResultDTO.newSuccess(temporaryLaboratoryManagementService.save(dto), "保存成功");
	}

	/**
	 * 修改
     * @param tenantId 租户ID
     * @param userId 用户ID
	 * @param dto 入参
	 * @return 返回主键ID
	 */
	@Operation(summary = "修改")
	@RequestMapping(value = "update", method = RequestMethod.POST)
	public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody TemporaryLaboratoryManagementDTO dto) {
		// Update stamps identity exactly like save, so the body cannot carry its own tenant or
		// user through to the service.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		return RestResultDTO.newSuccess(temporaryLaboratoryManagementService.update(dto), "更新成功");
	}

	/**
     * 删除
	 * @param ids id
	 * @return 返回删除结果
	 */
	@Operation(summary = "删除")
	@RequestMapping(value = "delete", method = RequestMethod.POST)
	public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // All ids go to the service in a single call; an empty array [] still reaches the service,
        // and the reply has no data either way.
        temporaryLaboratoryManagementService.deleteById(ids);
		return RestResultDTO.newSuccess(null, "删除成功");
	}


	/**
	 * 根据id获取信息
	 * @param id id
	 * @return 根据id获取信息
	 */
	@Operation(summary = "根据id获取信息")
	@RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<TemporaryLaboratoryManagementDTO> getById(@Parameter(description = "id") String id) {
        // id is taken from the request parameter of that name for GET or POST and is null when
        // absent.
        return RestResultDTO.newSuccess(temporaryLaboratoryManagementService.getById(id));
    }


 	/**
     * 查询列表
 	 * @param tenantId 租户ID
     * @param userId 用户ID
	 * @param sort 排序
	 * @param query 查询实体
	 * @return 查询列表
	 */
	@Operation(summary = "查询列表")
	@RequestMapping(value = "list", method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<List<TemporaryLaboratoryManagementDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") TemporaryLaboratoryManagementQueryDTO query) {
		// The query object is bound from request parameters and always exists, so identity can be
		// written onto it even when no filters are sent.
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// The sort falls back to create_time descending, newest first, only when no sort parameter
		// is given.
		return RestResultDTO.newSuccess(temporaryLaboratoryManagementService.list(query, sort));
	}

 	/**
     * 分页查询
 	 * @param tenantId 租户ID
     * @param userId 用户ID
	 * @param pageable 分页
	 * @param query 查询实体
	 * @return 分页查询
	 */
	@Operation(summary = "分页查询")
	@RequestMapping(value = "page", method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<DataStoreDTO<TemporaryLaboratoryManagementDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") TemporaryLaboratoryManagementQueryDTO query) {
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// Without page or size parameters, PageableDefault supplies page 0 of size 10, ordered by
		// create_time descending.
		return RestResultDTO.newSuccess(temporaryLaboratoryManagementService.page(query, pageable));
	}

    /**
     * 导出
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param query     查询实体
     * @param sort      排序
     * @param extension 文件扩展名
     */
    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader String userId,
                                             TemporaryLaboratoryManagementQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // Unlike the other endpoints, both headers are required here, so a request missing either
        // is rejected with a 400 before this line runs.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The service gets tenant and user as separate arguments and inside the query. It also
        // gets the extension (xls unless the extension parameter says otherwise), the fixed table
        // key zhsw_temporary_laboratory_management, and the sort, which defaults to create_time
        // descending.
        String result = temporaryLaboratoryManagementService.exportExcelNew(tenantId, userId, extension, "zhsw_temporary_laboratory_management", query, sort);
        // The response carries just the string the service returned, not a file stream.
        return RestResultDTO.newSuccess(result);
    }

}
