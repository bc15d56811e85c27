/*
 * Exposes REST endpoints for maintenance configuration records, delegating each call to
 * DeviceMaintenanceConfigService and wrapping the result in a RestResultDTO success. Save, update,
 * list and page copy only the optional tenantId header onto the DTO or query before delegating.
 * List and page sort by the "sort" field descending unless the client asks otherwise. deviceTree
 * reads a facility id and a device type id from the body and returns the service's list of process
 * section configurations.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceConfigQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.ProcessSectionConfigurationQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceConfigDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceMaintenanceConfigService;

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
 * <p>
 * 设备维保配置 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/api/deviceMaintenanceConfig")
@CrossOrigin
@Tag(name = "维修保养配置")
public class DeviceMaintenanceConfigController {

    /**
     * Holds the configuration service that handles persistence, queries and the device tree for
     * every endpoint here.
     */
    @Resource
    private DeviceMaintenanceConfigService deviceMaintenanceConfigService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Parameter(description = "入参") @RequestBody DeviceMaintenanceConfigDTO dto) {
        // The optional tenantId header replaces any tenant in the body, possibly with null; no
        // user id is set for configuration saves.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(deviceMaintenanceConfigService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参") @RequestBody DeviceMaintenanceConfigDTO dto) {
        dto.setTenantId(tenantId);
        // The service's return value becomes the result data, with a fixed update message.
        return RestResultDTO.newSuccess(deviceMaintenanceConfigService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The JSON array of ids goes to the service unchanged, and the response carries no data.
        deviceMaintenanceConfigService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DeviceMaintenanceConfigDTO> getById(@Parameter(description = "id") String id) {
        // The id comes from a query or form parameter, so GET and POST both work.
        return RestResultDTO.newSuccess(deviceMaintenanceConfigService.getById(id));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceMaintenanceConfigDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                @ParameterObject @SortDefault(sort = "sort", direction = Sort.Direction.DESC) Sort sort,
                                                                @Parameter(description = "查询") DeviceMaintenanceConfigQueryDTO query) {
        // The Sort defaults to the "sort" column descending when no sort parameter is sent, and
        // the tenant header overwrites the parameter-bound tenant.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(deviceMaintenanceConfigService.list(query, sort));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceMaintenanceConfigDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                        @PageableDefault(sort = "sort", direction = Sort.Direction.DESC) Pageable pageable,
                                                                        @Parameter(description = "查询") DeviceMaintenanceConfigQueryDTO query) {
        // Without page parameters, Spring's PageableDefault gives page 0 with size 10, ordered by
        // "sort" descending.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(deviceMaintenanceConfigService.page(query,pageable));
    }


    @Operation(summary = "设备设施树")
    @RequestMapping(value = "deviceTree", method = RequestMethod.POST)
    public RestResultDTO<List<ProcessSectionConfigurationDTO>> deviceTree(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                       @Schema(description = "租户ID") @RequestHeader(required = false) String userId,
                                                                                       @Parameter(description = "入参") @RequestBody ProcessSectionConfigurationQueryDTO dto) {
        // Both headers are also copied onto the DTO.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        // The tenant and user ids are passed to the service as separate arguments, and only
        // facilityId and deviceTypeId are read from the body. The list the service returns is
        // wrapped as-is.
        return RestResultDTO.newSuccess(deviceMaintenanceConfigService.getDeviceTree(dto.getFacilityId(), tenantId,userId,dto.getDeviceTypeId()));
    }



}
