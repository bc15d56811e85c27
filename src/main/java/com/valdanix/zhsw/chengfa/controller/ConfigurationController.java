/*
 * Exposes HTTP endpoints under /api/configuration that copy caller identity from request headers
 * into the incoming DTO or query object, delegate to ConfigurationService, and wrap each result in
 * a RestResultDTO. The write handlers, save and update, stamp both the tenant and user headers
 * onto the body. The list and page handlers stamp only the tenant header onto the query. The
 * delete and getById handlers pass identifiers through with no header at all. The controller keeps
 * no state beyond the injected service, so requests may arrive in any order.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.ConfigurationQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ConfigurationDTO;
import com.valdanix.zhsw.chengfa.service.api.ConfigurationService;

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
@RequestMapping("/api/configuration")
@CrossOrigin
@Tag(name = "组态配置")
public class ConfigurationController {

    @Resource
    private ConfigurationService configurationService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "入参") @RequestBody ConfigurationDTO dto) {
        // Header values overwrite whatever tenantId and userId the JSON body carried. Both headers
        // are optional, so a request without them sets these fields to null rather than keeping
        // the body's values.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(configurationService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                        @Parameter(description = "入参") @RequestBody ConfigurationDTO dto) {
        // Update stamps the headers the same way save does, so an update never keeps a tenant or
        // user from the body when the headers differ or are absent.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(configurationService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The body must be a JSON array of ids. The whole collection goes to the service in one
        // call, and the response carries a null payload.
        configurationService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<ConfigurationDTO> getById(@Parameter(description = "id") String id) {
        // The id is bound from the query string or form field of that name and is not required, so
        // a request without it passes null to the service.
        return RestResultDTO.newSuccess(configurationService.getById(id));
    }

    /**
     * Results are sorted by create_time descending only when the request sends no sort parameter;
     * a client-supplied sort replaces this default entirely.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<ConfigurationDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                      @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                                      @Parameter(description = "查询") ConfigurationQueryDTO query) {
        // Spring builds the query object from request parameters and creates an empty one when
        // none are sent, so this setter always runs on a non-null object. The header value
        // replaces any tenantId sent as a parameter.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(configurationService.list(query, sort));
    }

    /**
     * With no paging parameters, PageableDefault yields page 0 with 10 rows ordered by create_time
     * descending. The service turns that page request into a DataStoreDTO.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<ConfigurationDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                              @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
                                                              @Parameter(description = "查询") ConfigurationQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(configurationService.page(query, pageable));
    }

}
