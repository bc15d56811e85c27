/*
 * Exposes HTTP endpoints under /api/waterPlantFactorConfig for water plant factor configuration
 * records, forwarding each one to WaterPlantFactorConfigService and wrapping results in
 * RestResultDTO. Writes and queries stamp both tenantId and userId from optional headers onto the
 * DTO or query, so the service gets the caller's identity even when the body omits it. Either
 * value is null if its header is missing. @CrossOrigin lets browsers on other origins call these
 * endpoints under Spring's default CORS settings, and list and page default to create_time
 * descending.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantFactorConfigQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantFactorConfigDTO;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantFactorConfigService;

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
 * 水厂因子配置
 *
 */
@RestController
@RequestMapping("/api/waterPlantFactorConfig")
@CrossOrigin
@Tag(name = "水厂因子配置")
public class WaterPlantFactorConfigController {

    /**
     * The only collaborator; each endpoint delegates to it after stamping identity.
     */
    @Resource
    private WaterPlantFactorConfigService waterPlantFactorConfigService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody WaterPlantFactorConfigDTO dto) {
        // Header values replace any tenantId or userId in the body, and missing headers set them
        // to null.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.save(dto), "保存成功");
    }

    /**
     * Batch form of save: the body is a JSON array of configs that goes to the service in a single
     * call.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "saveList", method = RequestMethod.POST)
    public RestResultDTO<String> saveList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody List<WaterPlantFactorConfigDTO> dto) {
        // Stamps the same tenant and user on every element before the service call, so all items
        // in one request share an identity. An empty array reaches the service with nothing
        // stamped.
        dto.forEach(l->{
            l.setTenantId(tenantId);
            l.setUserId(userId);
        });
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.saveList(dto), "保存成功");
    }


    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @Parameter(description = "入参") @RequestBody WaterPlantFactorConfigDTO dto) {
        // Identity is stamped again on update, so the service receives the caller's headers rather
        // than any values carried in the body.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // Only the id array is used; tenant and user headers are not read for deletion.
        waterPlantFactorConfigService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<WaterPlantFactorConfigDTO> getById(@Parameter(description = "id") String id) {
        // id is an optional request parameter, so a call without it passes null to the service.
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.getById(id));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterPlantFactorConfigDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                               @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                                               @Parameter(description = "查询") WaterPlantFactorConfigQueryDTO query) {
        // query is bound from request parameters, not a JSON body, so filters go in the URL or
        // form even on POST. userId is set alongside tenantId here, unlike in the bill list.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.list(query, sort));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<WaterPlantFactorConfigDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                       @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                       @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
                                                                       @Parameter(description = "查询") WaterPlantFactorConfigQueryDTO query) {
        // Pageable defaults to create_time descending, and page and size come from request
        // parameters; ?page=0&size=10 gives the first ten records.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The DataStoreDTO from the service goes straight into the success wrapper.
        return RestResultDTO.newSuccess(waterPlantFactorConfigService.page(query, pageable));
    }
}
