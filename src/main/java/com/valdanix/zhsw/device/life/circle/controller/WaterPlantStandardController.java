/*
 * Exposes HTTP endpoints for creating, updating, deleting and querying water plant standard
 * records, delegating each call to the injected WaterPlantStandardService. Most write and query
 * endpoints copy the optional tenantId and userId headers onto the DTO or query before calling the
 * service, so identity travels inside those objects. Two lookups differ: getByWaterPlantId fetches
 * by the plant's id instead of the record's own id, and sdk/list reads no headers and calls
 * simpleList without a sort. Every response is wrapped in a RestResultDTO success envelope.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WaterPlantStandardDTO;
import com.valdanix.zhsw.device.life.circle.service.api.WaterPlantStandardService;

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
 * @Description 水厂因子标准 Controller
 */
@RestController
@RequestMapping("/api/waterPlantStandard")
@CrossOrigin
@Tag(name = "水厂因子标准")
public class WaterPlantStandardController {

    /**
     * Single service dependency; the controller only stamps identity fields and forwards calls.
     */
    @Resource
    private WaterPlantStandardService waterPlantStandardService;

    /**
     * Header values replace any tenant or user in the body; absent headers set those fields to
     * null.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = {RequestMethod.POST})
    public RestResultDTO<String> save(
        @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
        @Parameter(description = "入参") @RequestBody WaterPlantStandardDTO dto
    ) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantStandardService.save(dto), "保存成功");
    }

    /**
     * Update follows the same stamping rule as save, then returns the service result with the
     * update message.
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = {RequestMethod.POST})
    public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody WaterPlantStandardDTO dto
    ) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantStandardService.update(dto), "更新成功");
    }

    /**
     * Ids come from a JSON array body; the response carries null data and only the deletion
     * message.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = {RequestMethod.POST})
    public RestResultDTO<Void> delete(
            @Parameter(description = "主键集合") @RequestBody Collection<String> ids
    ) {
        waterPlantStandardService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * The id is an optional request parameter, so a call without it reaches the service with null.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<WaterPlantStandardDTO> getById(
            @Parameter(description = "id") String id
    ) {
        return RestResultDTO.newSuccess(waterPlantStandardService.getById(id));
    }

    /**
     * Looks up by the owning water plant's id and returns a single DTO rather than a list, so the
     * service decides which record answers for a plant.
     */
    @Operation(summary = "根据水厂id获取信息")
    @RequestMapping(value = "getByWaterPlantId", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<WaterPlantStandardDTO> getByWaterPlantId(
            @Parameter(description = "waterPlantId") String waterPlantId
    ) {
        return RestResultDTO.newSuccess(waterPlantStandardService.getByWaterPlantId(waterPlantId));
    }

    /**
     * Without sort parameters, results are ordered by create_time descending.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterPlantStandardDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = {"create_time"}, direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") WaterPlantStandardQueryDTO query
    ) {
        // Bound query fields for tenant and user are overwritten by the header values, including
        // with null when a header is missing.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantStandardService.list(query, sort));
    }

    /**
     * Unlike list, this path ignores tenant and user headers, so the query keeps whatever tenantId
     * or userId the caller bound from parameters, and passes a null sort to simpleList.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "sdk/list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterPlantStandardDTO>> sdkList(
            @Parameter(description = "查询") WaterPlantStandardQueryDTO query
    ) {
        return RestResultDTO.newSuccess(waterPlantStandardService.simpleList(query, null));
    }

    /**
     * Paging endpoint with the same create_time descending default as list when the request gives
     * no sort.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<WaterPlantStandardDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = {"create_time"}, direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") WaterPlantStandardQueryDTO query
    ) {
        // Identity stamping happens before the service call so the paged query is filtered with
        // header values rather than parameter values.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantStandardService.page(query, pageable));
    }

}
