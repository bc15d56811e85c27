/*
 * Exposes HTTP endpoints for creating, updating, deleting and querying water plant factor
 * configuration records, and hands every call to the injected WaterPlantFactorConfigService. Write
 * and query endpoints first copy the optional tenantId and userId request headers onto the
 * incoming DTO or query object, so the service receives caller identity inside the object rather
 * than as separate arguments. Each endpoint wraps the service result in a RestResultDTO success
 * envelope; calls are independent and share no state beyond the service reference.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantFactorConfigQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WaterPlantFactorConfigDTO;
import com.valdanix.zhsw.device.life.circle.service.api.WaterPlantFactorConfigService;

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
 * @Description 水厂因子配置 Controller
 */
@RestController
@RequestMapping("/api/waterPlantFactorConfig")
@CrossOrigin
@Tag(name = "水厂因子配置")
public class WaterPlantFactorConfigController {

    /**
     * Injected by name-or-type through javax Resource; all endpoints delegate here, so this
     * controller holds no persistence logic of its own.
     */
    @Resource
    private WaterPlantFactorConfigService waterPlantFactorConfigService;

    /**
     * Returns the string produced by the service save call, wrapped with a fixed success message.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = {RequestMethod.POST})
    public RestResultDTO<String> save(
        @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
        @Parameter(description = "入参") @RequestBody WaterPlantFactorConfigDTO dto
    ) {
        // Header values overwrite any tenantId or userId sent in the JSON body; a missing header
        // sets the field to null rather than leaving the body value.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.save(dto), "保存成功");
    }

    /**
     * Batch variant of save that stamps the same tenant and user onto every element before one
     * service call.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "saveList", method = {RequestMethod.POST})
    public RestResultDTO<String> saveList(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody List<WaterPlantFactorConfigDTO> dto
    ) {
        // An empty list skips this loop but still reaches saveList, so the service decides what an
        // empty batch means.
        dto.forEach(l -> {
            l.setTenantId(tenantId);
            l.setUserId(userId);
        });
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.saveList(dto), "保存成功");
    }

    /**
     * Same header stamping as save, so an update can also clear tenant or user to null when the
     * headers are absent.
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = {RequestMethod.POST})
    public RestResultDTO<String> update(
        @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
        @Parameter(description = "入参") @RequestBody WaterPlantFactorConfigDTO dto
    ) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.update(dto), "更新成功");
    }

    /**
     * Takes the id collection from the JSON body and returns no data, only the message; ids are
     * passed through without checks here.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = {RequestMethod.POST})
    public RestResultDTO<Void> delete(
            @Parameter(description = "主键集合") @RequestBody Collection<String> ids
    ) {
        waterPlantFactorConfigService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * The id is bound from a request parameter or form field, not the body, and is not required,
     * so it can arrive as null.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<WaterPlantFactorConfigDTO> getById(
            @Parameter(description = "id") String id
    ) {
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.getById(id));
    }

    /**
     * Sort defaults to create_time descending only when the request supplies no sort parameters.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterPlantFactorConfigDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = {"create_time"}, direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") WaterPlantFactorConfigQueryDTO query
    ) {
        // Query fields are bound from request parameters, then the header identity replaces any
        // tenantId or userId supplied that way.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.list(query, sort));
    }

    /**
     * Pageable supplies page number, size and sort; the sort default mirrors list so paged and
     * unpaged results come back in the same order.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<WaterPlantFactorConfigDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = {"create_time"}, direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") WaterPlantFactorConfigQueryDTO query
    ) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.page(query, pageable));
    }

}
