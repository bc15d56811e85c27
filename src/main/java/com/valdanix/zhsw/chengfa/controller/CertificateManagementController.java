/*
 * Exposes the certificate-count records over HTTP: save, update, delete, fetch by id, statistics,
 * a department item list, list, page and Excel export. Each handler binds its input, copies the
 * optional tenantId and userId request headers onto the DTO or query object, and hands the call to
 * CertificateManagementService. The service result is wrapped in a RestResultDTO success envelope.
 * Missing headers reach the service as null fields rather than being rejected. List, page and
 * export default to create_time descending when the request gives no sort.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.common.CommonEnumValueItemDTO;
import com.valdanix.zhsw.chengfa.dto.query.CertificateManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.CertificateManagementStatisticsDTO;
import com.valdanix.zhsw.chengfa.service.api.CertificateManagementService;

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
 * 证书配置数量 服务和Controller类
 */
@RestController
@RequestMapping("/api/certificateManagement")
@CrossOrigin
@Tag(name = "证书配置数量")
public class CertificateManagementController {

	@Resource
	private CertificateManagementService certificateManagementService;

	@Operation(summary = "保存")
	@RequestMapping(value = "save",method = RequestMethod.POST)
	public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
									  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
									  @Parameter(description = "入参") @RequestBody CertificateManagementDTO dto){
		// The headers overwrite whatever tenantId and userId the JSON body carried. When a header
		// is not sent, the field becomes null, because the header is not required.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		// The string the service returns becomes the result data, paired with a fixed success
		// message.
		return RestResultDTO.newSuccess(this.certificateManagementService.save(dto),"保存成功");
	}

	@Operation(summary = "修改")
	@RequestMapping(value = "update",method = RequestMethod.POST)
	public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
										@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
										@Parameter(description = "入参") @RequestBody CertificateManagementDTO dto) {
		// As in save, header values replace any identity fields in the body before the service
		// sees the DTO.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		return RestResultDTO.newSuccess(this.certificateManagementService.update(dto),"更新成功");
	}


	@Operation(summary = "删除")
	@RequestMapping(value = "delete",method = RequestMethod.POST)
	public RestResultDTO<Void> delete(@Parameter(description = "主键集合")
									  @RequestBody Collection<String> ids) {
		// ids is read from a JSON array body such as ["a","b"]. The reply always carries null
		// data, so the service must throw for the caller to see a failure.
		this.certificateManagementService.deleteById(ids);
		return RestResultDTO.newSuccess(null,"删除成功");
	}


	@Operation(summary = "根据id获取信息")
	@RequestMapping(value = "getById",method = {RequestMethod.GET,RequestMethod.POST})
	public RestResultDTO<CertificateManagementDTO> getById(@Parameter(description = "id") String id){
		// With no annotation, id is bound as a plain request parameter for both GET and POST and
		// passed straight to the service.
		return RestResultDTO.newSuccess(this.certificateManagementService.getById(id));
	}

	@Operation(summary = "获取统计")
	@RequestMapping(value = "getCertificateManagementStatistics",method = {RequestMethod.GET,RequestMethod.POST})
	public RestResultDTO<CertificateManagementStatisticsDTO> getCertificateManagementStatistics(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
																							  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
																							  @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
																							  @Parameter(description = "查询") CertificateManagementQueryDTO query){
		// The query is bound from request parameters, then stamped with the header identities
		// before the service builds the statistics from it.
		query.setTenantId(tenantId);
		query.setUserId(userId);
		return RestResultDTO.newSuccess(this.certificateManagementService.getCertificateManagementStatistics(query));
	}

	@Operation(summary = "查询列表")
	@RequestMapping(value = "getDept",method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<List<CommonEnumValueItemDTO>> getDept(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
															   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
															   @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
															   @Parameter(description = "查询") CertificateManagementQueryDTO query){
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// Only the tenant header and the query's type reach the service here, so other query
		// fields do not affect the returned item list.
		return RestResultDTO.newSuccess(this.certificateManagementService.getDept(tenantId,query.getType()));
	}


	@Operation(summary = "查询列表")
	@RequestMapping(value = "list",method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<List<CertificateManagementDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
															  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
															  @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
															  @Parameter(description = "查询") CertificateManagementQueryDTO query){
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// If the request names no sort, the order falls back to create_time descending.
		return RestResultDTO.newSuccess(this.certificateManagementService.list(query,sort));
	}

	@Operation(summary = "分页查询")
	@RequestMapping(value = "page",method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<DataStoreDTO<CertificateManagementDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
																	  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
																	  @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
																	  @Parameter(description = "查询") CertificateManagementQueryDTO query){
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// Without page or size parameters, @PageableDefault yields page 0 with 10 rows, sorted by
		// create_time descending.
		return RestResultDTO.newSuccess(this.certificateManagementService.page(query,pageable));
	}

	@Operation(summary = "导出Excel(异步)")
	@RequestMapping(value = "exportExcel",method = RequestMethod.POST)
	public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
											 @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
											 CertificateManagementQueryDTO query,
											 @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
											 @Parameter(description = "导出列JSON") @RequestParam(required = false) String columnJson,
											 @Parameter(description = "文件扩展名") @RequestParam(required = false,defaultValue = "xls") String extension){
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// The export column JSON travels to the service on the query object. The extension
		// parameter falls back to "xls" when it is not sent.
		query.setColumnJson(columnJson);
		// The fixed name "zhsw_certificate_management" and the file name from the query go to the
		// service together with the extension and sort. Whatever string the service returns is
		// sent back as the data.
		return RestResultDTO.newSuccess(certificateManagementService.exportExcelNew(tenantId, userId, extension, "zhsw_certificate_management", query.getFileName(), query, sort));
	}

}
