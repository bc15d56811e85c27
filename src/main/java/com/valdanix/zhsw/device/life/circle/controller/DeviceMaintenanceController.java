/*
 * Serves REST endpoints under /api/deviceMaintenance for maintenance records: saving, updating,
 * deleting, fetching by id, following or unfollowing, listing, paging, statistics and Excel
 * exports. Most handlers first overwrite the tenant and user ids on the incoming DTO or query with
 * the optional tenantId and userId request headers. They then hand it to the injected
 * DeviceMaintenanceService and wrap whatever the service returns in RestResultDTO.newSuccess. The
 * controller keeps no state besides that service reference, so each request is handled
 * independently. Query objects without @RequestBody are bound from request parameters, while save,
 * update and delete read JSON bodies.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceStatisticDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceStatisticPageDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceStatistics;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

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
 * 设备生命周期-维修保养记录 协调层
 */
@RestController
@RequestMapping("/api/deviceMaintenance")
@CrossOrigin
@Tag(name = "维修保养记录")
public class DeviceMaintenanceController {

	/**
	 * Every endpoint delegates to this service; the controller does no persistence or calculation
	 * itself.
	 */
	@Resource
	private DeviceMaintenanceService deviceMaintenanceService;

	@Operation(summary = "保存")
	@RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody DeviceMaintenanceDTO dto) {
		// Both headers are optional, so a missing header sets null here, and any tenantId or
		// userId sent inside the JSON body is replaced by the header value.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		// The String returned by the service becomes the result data, paired with the fixed
		// success message.
		return RestResultDTO.newSuccess(deviceMaintenanceService.save(dto), "保存成功");
	}

	@Operation(summary = "修改")
	@RequestMapping(value = "update", method = RequestMethod.POST)
	public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @Parameter(description = "入参") @RequestBody DeviceMaintenanceDTO dto) {
		dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(deviceMaintenanceService.update(dto), "更新成功");
	}


	@Operation(summary = "删除")
	@RequestMapping(value = "delete", method = RequestMethod.POST)
	public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
		// The ids arrive as a JSON array in the body and are passed on as one collection; the
		// response carries null data.
		deviceMaintenanceService.deleteById(ids);
		return RestResultDTO.newSuccess(null, "删除成功");
	}

	@Operation(summary = "根据id获取信息")
	@RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<DeviceMaintenanceDTO> getById(@Parameter(description = "id") String id) {
		// With no binding annotation, id is taken from the request parameter of the same name, so
		// both GET query strings and POST form fields work.
		return RestResultDTO.newSuccess(deviceMaintenanceService.getById(id));
	}

	// 关注功能
	@Operation(summary = "关注/取消关注")
	@RequestMapping(value = "updatePerson", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<String> updatePerson(@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
								   @Parameter(description = "类型 1关注 2取关") Integer type,
								   @Parameter(description = "id") String id) {
		// The service takes its arguments as userId, id, type, which is a different order from
		// this method's parameters; per the parameter description, type 1 follows and 2 unfollows
		// on behalf of the user from the header.
		return RestResultDTO.newSuccess(deviceMaintenanceService.updatePerson(userId,id,type));
	}

	@Operation(summary = "统计报表")
	@RequestMapping(value = "getDeviceMaintenanceStatistics", method = {RequestMethod.GET, RequestMethod.POST})
	public RestResultDTO<DeviceMaintenanceStatistics> getDeviceMaintenanceStatistics(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
										@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
										@Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
		// The query is bound from request parameters, so these setters override any tenantId or
		// userId parameters the client sent.
		query.setTenantId(tenantId);
		query.setUserId(userId);
		return RestResultDTO.newSuccess(deviceMaintenanceService.getDeviceMaintenanceStatistics(query));
	}


	@Operation(summary = "查询列表")
	@RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<List<DeviceMaintenanceDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                     @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                     @ParameterObject @SortDefault(sort = "report_time", direction = Sort.Direction.DESC) Sort sort,
                                                     @Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
		query.setTenantId(tenantId);
        query.setUserId(userId);
		// When the request gives no sort parameters, sort defaults to report_time descending.
		return RestResultDTO.newSuccess(deviceMaintenanceService.list(query, sort));
	}

	@Operation(summary = "查询列表")
	@RequestMapping(value = "simpleMaintenanceList", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<List<DeviceMaintenanceDTO>> simpleMaintenanceList(@Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
		// No header values are copied here, so the query carries only what the request parameters
		// set.
		return RestResultDTO.newSuccess(deviceMaintenanceService.simpleMaintenanceList(query));
	}

	@Operation(summary = "分页查询")
	@RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceMaintenanceDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                  @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                  @PageableDefault(sort = "report_time", direction = Sort.Direction.DESC) Pageable pageable,
                                                                  @Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
		query.setTenantId(tenantId);
        query.setUserId(userId);
		// When the personnel flag is set, the follow filter becomes the caller's own user id;
		// otherwise followPersonnel keeps whatever the parameters bound.
		if (query.getPersonnel()){
			query.setFollowPersonnel(userId);
		}
		// Without page or sort parameters, pageable uses the annotation's default size of 10,
		// sorted by report_time descending.
		return RestResultDTO.newSuccess(deviceMaintenanceService.page(query, pageable));
	}
	@Operation(summary = "导出Excel(异步)")
	@RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                             DeviceMaintenanceQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "导出列JSON") @RequestParam(required = false) String columnJson,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
		// Export sorting defaults to create_time descending, unlike list and page, which default
		// to report_time; the column selection JSON and the extension (xls unless given) travel
		// with the query.
		query.setTenantId(tenantId);
		query.setColumnJson(columnJson);
		query.setUserId(userId);
		// Same follow filter as page, so with the personnel flag set the export is narrowed the
		// same way as the paged view.
		if (query.getPersonnel()){
			query.setFollowPersonnel(userId);
		}
		// The null check runs first so the Integer is unboxed only when present; type null or 1
		// picks the DEVICE_MAINTENANCE_WX export key, and any other value, for example 2, picks
		// DEVICE_MAINTENANCE_BY.
		String typeName = (Objects.isNull(query.getType()) || query.getType()==1)?ExportUniqueKeyEnum.DEVICE_MAINTENANCE_WX.getField():ExportUniqueKeyEnum.DEVICE_MAINTENANCE_BY.getField();
		// The service's String result is returned unchanged as the response data.
		String result = deviceMaintenanceService.exportExcelNew(tenantId, userId, extension, typeName, query.getFileName(),query,sort);
		return RestResultDTO.newSuccess(result);
	}

	@Operation(summary = "维保统计")
	@RequestMapping(value = "getDeviceMaintenanceStatistic", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<DeviceMaintenanceStatisticDTO> getDeviceMaintenanceStatistic(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
										   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
										   @Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// The service builds the DeviceMaintenanceStatisticDTO from the query alone, after the
		// header ids have been applied.
		return RestResultDTO.newSuccess(deviceMaintenanceService.getDeviceMaintenanceStatistic(query));
	}

	@Operation(summary = "维保统计分页")
	@RequestMapping(value = "pageDeviceMaintenanceStatistic", method = {RequestMethod.POST, RequestMethod.GET})
	public RestResultDTO<DataStoreDTO<DeviceMaintenanceStatisticPageDTO>> pageDeviceMaintenanceStatistic(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
																									   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
																									   @Parameter(description = "查询") DeviceMaintenanceQueryDTO query) {
		query.setTenantId(tenantId);
		query.setUserId(userId);
		// Paging here is driven by fields on the query rather than by a Pageable argument.
		return RestResultDTO.newSuccess(deviceMaintenanceService.pageDeviceMaintenanceStatistic(query));
	}

	@Operation(summary = "导出维保统计分页Excel(异步)")
	@RequestMapping(value = "exportDeviceMaintenanceStatisticExcel", method = RequestMethod.POST)
	public RestResultDTO<String> exportDeviceMaintenanceStatisticExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
																	   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
																	   DeviceMaintenanceQueryDTO query,
																	   @Parameter(description = "导出列JSON") @RequestParam(required = false) String columnJson,
																	   @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
		query.setTenantId(tenantId);
		query.setUserId(userId);
		query.setColumnJson(columnJson);
		// current is cleared before export, so a page number sent with the request is not carried
		// into the export query.
		query.setCurrent(null);
		// The export key is the literal page_device_maintenance_statistic rather than an
		// ExportUniqueKeyEnum field, and no Sort is passed.
		String result = deviceMaintenanceService.exportDeviceMaintenanceStatisticExcel(tenantId, userId, extension, "page_device_maintenance_statistic", query.getFileName(), query);
		return RestResultDTO.newSuccess(result);
	}

}
