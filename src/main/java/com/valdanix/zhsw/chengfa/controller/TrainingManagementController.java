/*
 * Handles training records under /api/trainingManagement: save, update, archive, single-id delete,
 * fetch by id, list, paged query, statistics, Excel export and import, and an import template
 * download. Write endpoints read only the optional tenant header and stamp it on the DTO. List,
 * page, statistics and the template download also require a user header, which is copied onto the
 * query; the Excel export requires both headers. Most calls pass straight to
 * TrainingManagementService. The template download also takes the column JSON and getDownMap data
 * from that service and hands them to ExportService, whose byte response is returned directly.
 * Sort defaults use the name createTime, descending.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.TrainingManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.TrainingManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.TrainingManagementStDTO;
import com.valdanix.zhsw.chengfa.service.ExportService;
import com.valdanix.zhsw.chengfa.service.api.TrainingManagementService;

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
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * TrainingManagementController
 * @description 培训管理表(TrainingManagement)表控制层
 */
@RestController
@RequestMapping("/api/trainingManagement")
@CrossOrigin
@Tag(name = "培训管理")
public class TrainingManagementController {

    /**
     * 服务对象
     */
    @Resource
    private TrainingManagementService trainingManagementService;

    /**
     * Used only by exportTemplate, which needs ExportService to build the template file.
     */
    @Resource
    private ExportService exportService;

	/**
	 * 保存
	 * @param tenantId 租户ID
	 * @param dto 入参
	 * @return 返回保存ID
	 */
	@Operation(summary = "保存")
	@RequestMapping(value = "save", method = RequestMethod.POST)
	public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "入参") @RequestBody TrainingManagementDTO dto) {
		// Only the tenant is stamped; no user header is read, so any user value in the body
		// reaches the service untouched.
		dto.setTenantId(tenantId);
		return RestResultDTO.newSuccess(trainingManagementService.save(dto), "保存成功");
	}

	/**
	 * 修改
     * @param tenantId 租户ID
	 * @param dto 入参
	 * @return 返回主键ID
	 */
	@Operation(summary = "修改")
	@RequestMapping(value = "update", method = RequestMethod.POST)
	public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "入参") @RequestBody TrainingManagementDTO dto) {
		// Update mirrors save: the header tenant overrides the body, or sets null when the header
		// is absent.
		dto.setTenantId(tenantId);
		return RestResultDTO.newSuccess(trainingManagementService.update(dto), "更新成功");
	}

	/**
	 * 归档
	 * @param tenantId 租户ID
	 * @param dto 入参
	 * @return 返回主键ID
	 */
	@Operation(summary = "归档")
	@RequestMapping(value = "archiving", method = RequestMethod.POST)
	public RestResultDTO<String> archiving(
			@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Parameter(description = "入参") @RequestBody TrainingManagementDTO dto) {
		// Archiving follows the same path as update, with the tenant taken from the header and the
		// rest from the body, and it reuses the update success message.
		dto.setTenantId(tenantId);
		return RestResultDTO.newSuccess(trainingManagementService.archiving(dto), "更新成功");
	}

	/**
     * 删除
	 * @param id id
	 * @return 返回删除结果
	 */
	@Operation(summary = "删除")
	@RequestMapping(value = "deleteById", method = RequestMethod.GET)
	public RestResultDTO<Void> deleteById(@Parameter(description = "主键") @RequestParam String id) {
        // Deletion here takes one id as a required query parameter on a GET, so a request without
        // id is rejected with a 400 before reaching the service.
        trainingManagementService.deleteById(id);
		return RestResultDTO.newSuccess(null, "删除成功");
	}


	/**
	 * 根据id获取信息
	 * @param id id
	 * @return 根据id获取信息
	 */
	@Operation(summary = "根据id获取信息")
	@RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<TrainingManagementDTO> getById(@Parameter(description = "id") String id) {
        // id is bound from the request parameter of that name and is null when the client omits
        // it.
        return RestResultDTO.newSuccess(trainingManagementService.getById(id));
    }


 	/**
     * 查询列表
 	 * @param tenantId 租户ID
	 * @param sort 排序
	 * @param query 查询实体
	 * @return 查询列表
	 */
	@Operation(summary = "查询列表")
	@RequestMapping(value = "list", method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<List<TrainingManagementDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") TrainingManagementQueryDTO query) {
		// The user header is required while the tenant header is optional: a missing user fails
		// the request, but a missing tenant leaves null on the query.
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// The sort defaults to createTime descending only when the request sends no sort
		// parameter.
		return RestResultDTO.newSuccess(trainingManagementService.list(query, sort));
	}

 	/**
     * 分页查询
 	 * @param tenantId 租户ID
	 * @param pageable 分页
	 * @param query 查询实体
	 * @return 分页查询
	 */
	@Operation(summary = "分页查询")
	@RequestMapping(value = "page", method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<DataStoreDTO<TrainingManagementDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") TrainingManagementQueryDTO query) {
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// With no page or size parameters, Spring supplies page 0 of size 10, sorted by createTime
		// descending.
		return RestResultDTO.newSuccess(trainingManagementService.page(query, pageable));
	}

	/**
	 * Statistics uses the same query binding and header stamping as list, but without sort or
	 * paging, and returns the single TrainingManagementStDTO the service computes.
	 */
	@Operation(summary = "统计")
	@RequestMapping(value = "statistics", method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<TrainingManagementStDTO> statistics(
			@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Schema(description = "用户ID") @RequestHeader String userId,
			@Parameter(description = "查询") TrainingManagementQueryDTO query) {
		query.setTenantId(tenantId);
		query.setUserId(userId);
		return RestResultDTO.newSuccess(trainingManagementService.statistics(query));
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
                                             TrainingManagementQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // Both headers are required on this endpoint, so either one missing yields a 400 before
        // the service is called.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Besides the stamped query, the service receives tenant and user again as arguments. It
        // also gets the extension (xls by default), the fixed table key zhsw_training_management
        // and the sort.
        String result = trainingManagementService.exportExcelNew(tenantId, userId, extension,
				"zhsw_training_management", query, sort);
        return RestResultDTO.newSuccess(result);
    }

	/**
	 * 导入
	 *
	 * @param file 文件
	 */
	@Operation(summary = "导入Excel(新)")
	@RequestMapping(value = "importExcel", method = RequestMethod.POST)
	public RestResultDTO<?> importExcel(@Schema(description = "租户ID")  @RequestHeader(required = false) String tenantId,
										@Parameter(description = "文件") @RequestPart MultipartFile file,
										@Parameter(description = "开始读取数据的行索引") @RequestParam(defaultValue = "1") Integer startRowNum,
										@Parameter(description = "开始读取数据的列索引") @RequestParam(defaultValue = "1") Integer startCellNum) throws Exception {
		// The service's RestResultDTO is returned as it stands, so success, failure and message
		// are decided there. startRowNum and startCellNum default to 1 when not given, and any
		// exception propagates out of this method.
		return trainingManagementService.importExcel(tenantId, file, startRowNum, startCellNum);
	}

	/**
	 * Returns the ResponseEntity built by ExportService directly instead of wrapping it in
	 * RestResultDTO, so the client receives the file bytes.
	 */
	@Operation(summary = "导出Excel(模版)")
	@RequestMapping(value = "exportTemplate", method = RequestMethod.POST)
	public ResponseEntity<byte[]> exportTemplate(
			@Schema(description = "租户ID")  @RequestHeader(required = false) String tenantId,
			@Schema(description = "用户ID") @RequestHeader String userId,
			@Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
		// A fresh query holding only tenant and user is enough here, because it is used solely to
		// fetch the getDownMap data for the template.
		TrainingManagementQueryDTO query = new TrainingManagementQueryDTO();
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// The column layout comes from the training service, so the template's columns follow
		// whatever that service reports for import.
		String columnJson = trainingManagementService.getImportColumnJson();
		// The title 培训管理导入模板, the extension (xls by default), the column JSON and the getDownMap
		// result are passed to exportExcel together with the literal 1, the tenant and two nulls,
		// in the order that method takes them.
		return exportService.exportExcel("培训管理导入模板", extension, columnJson, null,
				trainingManagementService.getDownMap(query), 1, tenantId, null);
	}

}
