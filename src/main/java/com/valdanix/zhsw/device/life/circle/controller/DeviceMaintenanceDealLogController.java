/*
 * Serves read-only REST endpoints under /api/deviceMaintenanceDealLog that list or page
 * maintenance deal log entries through DeviceMaintenanceDealLogService. Both default to
 * create_time descending when the request gives no sort. The tenant id from the optional header is
 * written onto the query before delegation, and results are wrapped in RestResultDTO.newSuccess.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceDealLogQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDealLogDTO;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceDealLogService;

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
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 设备生命周期-维修保养记录 协调层
 */
@RestController
@RequestMapping("/api/deviceMaintenanceDealLog")
@CrossOrigin
@Tag(name = "维修保养记录")
public class DeviceMaintenanceDealLogController {

	/**
	 * Both endpoints delegate to this service; the controller holds no other state.
	 */
	@Resource
	private DeviceMaintenanceDealLogService deviceMaintenanceDealLogService;


	@Operation(summary = "查询列表")
	@RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<List<DeviceMaintenanceDealLogDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                     @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                                     @Parameter(description = "查询") DeviceMaintenanceDealLogQueryDTO query) {
		// Header values overwrite any same-named request parameters bound into the query, and a
		// missing header sets null.
		query.setTenantId(tenantId);
        query.setUserId(userId);
		// Without sort parameters, entries come back newest create_time first.
		return RestResultDTO.newSuccess(deviceMaintenanceDealLogService.list(query, sort));
	}

	@Operation(summary = "分页查询")
	@RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceMaintenanceDealLogDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                  @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
                                                                  @Parameter(description = "查询") DeviceMaintenanceDealLogQueryDTO query) {
		// Only tenantId is copied here, so userId on the query stays whatever the request
		// parameters bound; pageable falls back to a page size of 10 sorted by create_time
		// descending.
		query.setTenantId(tenantId);
		return RestResultDTO.newSuccess(deviceMaintenanceDealLogService.page(query, pageable));
	}
}
