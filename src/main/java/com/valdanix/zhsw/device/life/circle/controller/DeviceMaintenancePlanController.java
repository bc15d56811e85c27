/*
 * Serves REST endpoints under /api/deviceMaintenancePlan to save, update, delete, fetch, list,
 * page and export maintenance plans through DeviceMaintenancePlanService. Save and update also
 * turn the client's date-only firstStartTimeStr into a firstStartTime at a configured hour on that
 * day, using the times field that both handlers share. Header tenant and user ids are written onto
 * the DTO or query in save, update, list, page and export. List, page and export all default to
 * sorting by device_type_id descending, and every result is wrapped in RestResultDTO.newSuccess.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenancePlanDTO;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenancePlanService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Value;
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
 * 设备生命周期-维修保养计划 协调层
 */
@RestController
@RequestMapping("/api/deviceMaintenancePlan")
@CrossOrigin
@Tag(name = "维修保养计划")
public class DeviceMaintenancePlanController {

	/**
	 * Every endpoint delegates to this service.
	 */
	@Resource
	private DeviceMaintenancePlanService deviceMaintenancePlanService;

	/**
	 * Hour of day for a plan's first start, read from the PLAN_TIME_START property and falling
	 * back to 9; LocalTime.of throws DateTimeException for values outside 0 to 23.
	 */
	@Value("${PLAN_TIME_START: 9}")
	private Integer times;

	@Operation(summary = "保存")
	@RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody DeviceMaintenancePlanDTO dto) {
		// Missing headers set null, and any ids in the JSON body are replaced by the header
		// values.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		// The conversion runs only when a date string is supplied; otherwise firstStartTime keeps
		// whatever the body carried.
		if (Objects.nonNull(dto.getFirstStartTimeStr())){
			// With times at 9 this gives 09:00:00, so the parsed day becomes that day at 09:00.
			LocalTime time = LocalTime.of(times, 0, 0);
			// LocalDate.parse expects ISO yyyy-MM-dd and throws DateTimeParseException on any
			// other form, which propagates out of the handler.
			dto.setFirstStartTime(LocalDate.parse(dto.getFirstStartTimeStr()).atTime(time));;
		}
		return RestResultDTO.newSuccess(deviceMaintenancePlanService.save(dto), "保存成功");
	}

	@Operation(summary = "修改")
	@RequestMapping(value = "update", method = RequestMethod.POST)
	public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @Parameter(description = "入参") @RequestBody DeviceMaintenancePlanDTO dto) {
		dto.setTenantId(tenantId);
        dto.setUserId(userId);
		// Same conversion as save, so an updated plan's start time is also pinned to the
		// configured hour.
		if (Objects.nonNull(dto.getFirstStartTimeStr())){
			LocalTime time = LocalTime.of(times, 0, 0);
			dto.setFirstStartTime(LocalDate.parse(dto.getFirstStartTimeStr()).atTime(time));;
		}
		return RestResultDTO.newSuccess(deviceMaintenancePlanService.update(dto), "更新成功");
	}


	@Operation(summary = "删除")
	@RequestMapping(value = "delete", method = RequestMethod.POST)
	public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
		// The ids come as a JSON array body; the response carries null data.
		deviceMaintenancePlanService.deleteById(ids);
		return RestResultDTO.newSuccess(null, "删除成功");
	}

	@Operation(summary = "根据id获取信息")
	@RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<DeviceMaintenancePlanDTO> getById(@Parameter(description = "id") String id) {
		// id binds from the request parameter of that name for both GET and POST.
		return RestResultDTO.newSuccess(deviceMaintenancePlanService.getById(id));
	}

	@Operation(summary = "查询列表")
	@RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<List<DeviceMaintenancePlanDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                     @ParameterObject @SortDefault(sort = "device_type_id", direction = Sort.Direction.DESC) Sort sort,
                                                     @Parameter(description = "查询") DeviceMaintenancePlanQueryDTO query) {
		query.setTenantId(tenantId);
        query.setUserId(userId);
		// Without sort parameters, plans are ordered by device_type_id descending.
		return RestResultDTO.newSuccess(deviceMaintenancePlanService.list(query, sort));
	}

	@Operation(summary = "分页查询")
	@RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceMaintenancePlanDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                  @PageableDefault(sort = "device_type_id", direction = Sort.Direction.DESC) Pageable pageable,
                                                                  @Parameter(description = "查询") DeviceMaintenancePlanQueryDTO query) {
		query.setTenantId(tenantId);
        query.setUserId(userId);
		// Pageable uses a page size of 10, sorted by device_type_id descending, when the request
		// gives none.
		return RestResultDTO.newSuccess(deviceMaintenancePlanService.page(query, pageable));
	}

	@Operation(summary = "导出Excel(异步)")
	@RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                             DeviceMaintenancePlanQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "device_type_id", direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "导出列JSON") @RequestParam(required = false) String columnJson,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
		// Sort, column JSON and extension (xls by default) go to the service together with the
		// query.
		query.setTenantId(tenantId);
		query.setColumnJson(columnJson);
		query.setUserId(userId);
		// The null check runs first so the Integer is unboxed only when present; type null or 1
		// selects DEVICE_MAINTENANCE_PLAN_WX, and any other value, such as 2, selects
		// DEVICE_MAINTENANCE_PLAN_BY.
		String typeName = (Objects.isNull(query.getType()) || query.getType()==1)?ExportUniqueKeyEnum.DEVICE_MAINTENANCE_PLAN_WX.getField():ExportUniqueKeyEnum.DEVICE_MAINTENANCE_PLAN_BY.getField();
		String result = deviceMaintenancePlanService.exportExcelNew(tenantId, userId, extension, typeName, query.getFileName(),query,sort);
		// The service's String result is returned unchanged as the response data.
		return RestResultDTO.newSuccess(result);
	}
}
