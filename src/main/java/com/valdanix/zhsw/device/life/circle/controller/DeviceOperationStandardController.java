/*
 * Exposes REST endpoints for device operation standards and passes every call to
 * DeviceOperationStandardService. The list, page, save and update handlers first copy the optional
 * tenantId and userId headers onto the bound query or DTO, because the service receives only that
 * object plus a Sort or Pageable. Each result is wrapped with RestResultDTO.newSuccess, with a
 * fixed message for save, update and delete.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceOperationStandardQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceOperationStandardDTO;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceOperationStandardService;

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

@RestController
@RequestMapping(value = "/api/deviceOperationStandard")
@CrossOrigin
@Tag(name = "设备作业标准")
public class DeviceOperationStandardController {
    @Resource
    private DeviceOperationStandardService deviceOperationStandardService;

    /**
     * Accepts POST and GET alike. With no sort parameter the Sort defaults to update_time
     * descending, and that column-style property name reaches the service as written.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<DeviceOperationStandardDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = "update_time", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") DeviceOperationStandardQueryDTO query
    ) {
        // Spring binds the query from request parameters and never passes null, so these setters
        // always have an object. If a header is absent, null is set.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(deviceOperationStandardService.list(query, sort));
    }

    /**
     * Pageable defaults to page 0, size 10, sorted by update_time descending; for example
     * ?page=2&size=20 asks for rows 41 to 60 of the sorted result.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceOperationStandardDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "update_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") DeviceOperationStandardQueryDTO query
    ) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(deviceOperationStandardService.page(query, pageable));
    }

    /**
     * The DTO is read from the JSON body, and the String the service returns becomes the data next
     * to the fixed success message.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody DeviceOperationStandardDTO dto) {
        // Header values are set after the body is bound, so the tenant and user reaching the
        // service come from the headers, or are null when a header is missing.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(deviceOperationStandardService.save(dto), "保存成功");
    }

    /**
     * Mirrors save but calls update, with the same header copying and success wrapping.
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody DeviceOperationStandardDTO dto
    ) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(deviceOperationStandardService.update(dto), "更新成功");
    }

    /**
     * Takes a JSON array of ids in the body, such as ["a1","b2"], and reads no tenant or user
     * header.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The response data is null; the message is sent once deleteById returns without throwing.
        deviceOperationStandardService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * tenantId is a required header here, unlike in the other handlers, so Spring rejects a
     * request without it before this method runs. The id comes from a request parameter and is
     * null if absent.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DeviceOperationStandardDTO> getById(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "id") String id
    ) {
        return RestResultDTO.newSuccess(deviceOperationStandardService.getById(id, tenantId));
    }

    /**
     * Only an id is read, with no tenant or user header, and the Boolean from the service is
     * returned as data.
     */
    @Operation(summary = "启用禁用")
    @RequestMapping(value = "changeStatus", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<Boolean> changeStatus(
            @Parameter(description = "id") String id
    ) {
        return RestResultDTO.newSuccess(deviceOperationStandardService.changeStatus(id));
    }
}
