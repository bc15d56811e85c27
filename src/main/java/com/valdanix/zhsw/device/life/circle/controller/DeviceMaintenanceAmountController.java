/*
 * Serves REST endpoints under /api/deviceMaintenanceAmount for maintenance amount configuration:
 * save, update, list and page. Each handler takes optional tenantId and userId headers, copies
 * them into the DTO or DeviceMaintenancePlanQueryDTO, delegates to DeviceMaintenanceAmountService
 * and wraps the result as success. Default ordering is by create_time descending, a column-style
 * name, whereas the device ledger controller sorts by orderIndex.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceAmountDTO;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceAmountService;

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
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/deviceMaintenanceAmount")
@CrossOrigin
@Tag(name = "金额配置")
public class DeviceMaintenanceAmountController {

	@Resource
	private DeviceMaintenanceAmountService deviceMaintenanceAmountService;

	@Operation(summary = "保存")
	@RequestMapping(value = "save", method = RequestMethod.POST)
	public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
									  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
									  @Parameter(description = "入参") @RequestBody DeviceMaintenanceAmountDTO dto) {
		// Both header values replace any tenantId or userId sent in the JSON body; an absent
		// header sets null.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		// The service's String return value becomes the success data alongside the fixed message.
		// A failed save surfaces only as an exception, never as a fail result.
		return RestResultDTO.newSuccess(deviceMaintenanceAmountService.save(dto), "保存成功");
	}

	@Operation(summary = "修改")
	@RequestMapping(value = "update", method = RequestMethod.POST)
	public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
										@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
										@Parameter(description = "入参") @RequestBody DeviceMaintenanceAmountDTO dto) {
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		// Like save, this always reports success unless the service throws.
		return RestResultDTO.newSuccess(deviceMaintenanceAmountService.update(dto), "更新成功");
	}

	@Operation(summary = "查询列表")
	@RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<List<DeviceMaintenanceAmountDTO>> list(
			@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
			@ParameterObject @SortDefault(sort = {"create_time"}, direction = Sort.Direction.DESC) Sort sort,
			@Parameter(description = "查询") DeviceMaintenancePlanQueryDTO query) {
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// The Sort defaults to create_time descending when the request carries no sort parameters;
		// the result is the full unpaged list.
		return RestResultDTO.newSuccess(deviceMaintenanceAmountService.list(query, sort));
	}

	@Operation(summary = "分页查询")
	@RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<DataStoreDTO<DeviceMaintenanceAmountDTO>> page(
			@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
			@PageableDefault(sort = {"create_time"}, direction = Sort.Direction.DESC) Pageable pageable,
			@Parameter(description = "查询") DeviceMaintenancePlanQueryDTO query) {
		// Only tenantId is copied here. The userId header is accepted but not set on the query, so
		// the query's userId keeps whatever request binding gave it.
		query.setTenantId(tenantId);
		return RestResultDTO.newSuccess(deviceMaintenanceAmountService.page(query, pageable));
	}

}
