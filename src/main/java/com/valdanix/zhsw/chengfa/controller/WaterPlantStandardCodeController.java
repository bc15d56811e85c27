/*
 * Exposes REST endpoints under /api/waterPlantStandardCode that save, update, delete, fetch and
 * query records, passing each request straight to the injected service and wrapping its return
 * value in a RestResultDTO. Save, update, list, simpleList and page first copy tenant and user
 * from optional request headers onto the incoming DTO, so the service filters or writes under the
 * header identity. The controller holds no state of its own besides the service, so no call order
 * is needed between endpoints. The class-level CrossOrigin annotation lets browsers call these
 * endpoints from other origins under Spring's default CORS settings.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardCodeQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardCodeDTO;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardCodeService;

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
 * 水厂因子标准编码
 *
 */
@RestController
@RequestMapping("/api/waterPlantStandardCode")
@CrossOrigin
@Tag(name = "水厂因子标准编码")
public class WaterPlantStandardCodeController {

    /**
     * One service backs every endpoint in this controller.
     */
    @Resource
    private WaterPlantStandardCodeService waterPlantStandardCodeService;

    /**
     * The body is read as JSON, and the string the service returns becomes the response data next
     * to the fixed success message.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody WaterPlantStandardCodeDTO dto) {
        // Tenant and user come from optional headers and always replace the values in the body.
        // Each is null when its header is absent.
        dto.setTenantId(tenantId);
        // Both setters run before the service call, so the service only ever sees the header
        // values.
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(waterPlantStandardCodeService.save(dto), "保存成功");
    }

    /**
     * Takes the same DTO type as save, so one payload shape serves both create and change.
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @Parameter(description = "入参") @RequestBody WaterPlantStandardCodeDTO dto) {
        // The update path applies the same header-to-body overwrite as save.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        // Any exception from the service propagates out of this method, and the success message is
        // only built after update returns.
        return RestResultDTO.newSuccess(waterPlantStandardCodeService.update(dto), "更新成功");
    }

    /**
     * Only the ids in the JSON body are read here; no tenant or user header reaches the service on
     * this path.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        waterPlantStandardCodeService.deleteById(ids);
        // The data slot is null; the success message is sent whenever deleteById returns without
        // throwing, even for an empty id collection.
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * Unlike the query endpoints, this lookup reads no tenant or user header and passes only the
     * id.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<WaterPlantStandardCodeDTO> getById(@Parameter(description = "id") String id) {
        // The id is bound from a request parameter on either GET or POST.
        return RestResultDTO.newSuccess(waterPlantStandardCodeService.getById(id));
    }

    /**
     * The create_time descending sort applies only when the request carries no sort parameter of
     * its own.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterPlantStandardCodeDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                               @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                                               @Parameter(description = "查询") WaterPlantStandardCodeQueryDTO query) {
        // The header identity replaces any tenantId or userId sent as query parameters.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The sorted list returned by the service is wrapped as is, with no success message.
        return RestResultDTO.newSuccess(waterPlantStandardCodeService.list(query, sort));
    }

    /**
     * Same inputs and defaults as list, but the call goes to simpleList, which the summary
     * describes as returning entries with their children.
     */
    @Operation(summary = "查询列表带子集")
    @RequestMapping(value = "simpleList", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<WaterPlantStandardCodeDTO>> simpleList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                               @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                                               @Parameter(description = "查询") WaterPlantStandardCodeQueryDTO query) {
        // Stamped the same way as list, so both list variants filter on the same tenant and user.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Both list variants receive the same query object and sort, so they differ only in which
        // service method builds the result.
        return RestResultDTO.newSuccess(waterPlantStandardCodeService.simpleList(query, sort));
    }

    /**
     * When page and size are absent, Spring Data fills in its defaults; with its usual zero-based
     * index, page=2&size=20 asks for the third block of twenty rows.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<WaterPlantStandardCodeDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                       @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                       @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
                                                                       @Parameter(description = "查询") WaterPlantStandardCodeQueryDTO query) {
        // Paging uses the same create_time descending default as the list endpoints.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The page result comes back inside a DataStoreDTO rather than a plain list.
        return RestResultDTO.newSuccess(waterPlantStandardCodeService.page(query, pageable));
    }
}
