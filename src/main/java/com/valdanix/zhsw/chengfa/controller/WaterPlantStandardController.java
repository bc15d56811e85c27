/*
 * Exposes REST endpoints under /api/waterPlantStandard that create, update, delete and query water
 * plant standard records. Each endpoint hands its input straight to WaterPlantStandardService and
 * wraps the result in RestResultDTO. The write and list endpoints first copy the optional tenantId
 * and userId headers into the incoming DTO or query object, so the service receives caller
 * identity through that object rather than as separate arguments. Lookups by id or water plant id
 * pass the raw request parameter through. The list and page endpoints fall back to create_time
 * descending order when the request gives none.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardService;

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
@RequestMapping("/api/waterPlantStandard")
@CrossOrigin
@Tag(name = "水厂因子标准")
public class WaterPlantStandardController {

    /**
     * This service is the only collaborator and the controller keeps no state of its own, so all
     * persistence and lookup logic sits behind it.
     */
    @Resource
    private WaterPlantStandardService waterPlantStandardService;

    /**
     * <p>
     * 保存WaterPlantStandard实体
     * </p>
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody WaterPlantStandardDTO dto) {
        // The header value overwrites any tenantId sent in the body. Because the header is
        // optional, a request without it leaves tenantId null even if the body supplied one.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        // The service's String result is returned as data with a fixed success message. Failures
        // reach the client only as exceptions thrown by the service.
        return RestResultDTO.newSuccess(waterPlantStandardService.save(dto), "保存成功");
    }

    /**
     * <p>
     * 修改WaterPlantStandard实体
     * </p>
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @Parameter(description = "入参") @RequestBody WaterPlantStandardDTO dto) {
        // Identity is overwritten from the headers exactly as in save, so body values for tenantId
        // and userId never reach the service.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantStandardService.update(dto), "更新成功");
    }

    /**
     * <p>
     * 根据主键删除WaterPlantStandard实体
     * </p>
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The ids arrive as a JSON array body. If the service returns normally, the response is a
        // null payload with a success message.
        waterPlantStandardService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * <p>
     * 根据主键id查询WaterPlantStandard实体
     * </p>
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<WaterPlantStandardDTO> getById(@Parameter(description = "id") String id) {
        // id is bound from the request parameter of the same name: the query string for GET, or a
        // form field for POST. If it is absent it arrives as null and is passed on unchanged.
        return RestResultDTO.newSuccess(waterPlantStandardService.getById(id));
    }

    /**
     * <p>
     * 根据水厂id查询WaterPlantStandard实体
     * </p>
     */
    @Operation(summary = "根据水厂id获取信息")
    @RequestMapping(value = "getByWaterPlantId", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<WaterPlantStandardDTO> getByWaterPlantId(@Parameter(description = "waterPlantId") String waterPlantId) {
        // waterPlantId is bound the same way as id in getById and is passed through without
        // checks.
        return RestResultDTO.newSuccess(waterPlantStandardService.getByWaterPlantId(waterPlantId));
    }

    //---------------------------------------- 查询列表 ----------------------------------------

    /**
     * <p>
     * 条件查询WaterPlantStandard列表
     * </p>
     */
    @Operation(summary = "查询规则列表")
    @RequestMapping(value = "sdk/simpleList", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterPlantStandardDTO>> simpleList(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") WaterPlantStandardQueryDTO query) {
        // Spring binds query from request parameters as a model object, so it exists even when no
        // parameters are sent and these setters cannot hit a null reference. Header values replace
        // any tenantId or userId given as parameters.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // sort is built from sort request parameters and falls back to create_time descending when
        // the request names none.
        return RestResultDTO.newSuccess(waterPlantStandardService.simpleList(query, sort));
    }

    /**
     * <p>
     * 条件查询WaterPlantStandard列表
     * </p>
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterPlantStandardDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") WaterPlantStandardQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // This endpoint takes the same inputs as simpleList; only the service method called
        // differs.
        return RestResultDTO.newSuccess(waterPlantStandardService.list(query, sort));
    }

    /**
     * <p>
     * 分页查询WaterPlantStandard列表
     * </p>
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<WaterPlantStandardDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") WaterPlantStandardQueryDTO query) {
        // When the request omits page, size or sort, Pageable defaults to page 0 of size 10,
        // sorted by create_time descending.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The result is a DataStoreDTO wrapping the page rather than a plain list.
        return RestResultDTO.newSuccess(waterPlantStandardService.page(query, pageable));
    }

}
