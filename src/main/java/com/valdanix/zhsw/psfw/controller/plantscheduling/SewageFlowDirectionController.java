/*
 * Exposes HTTP endpoints for creating, updating, deleting and querying flow-direction records,
 * plus a lookup of the points lying between a start and an end. Handlers read the tenant and user
 * from optional request headers, stamp them onto the incoming DTO where they do so, and hand it to
 * the injected service. Whatever the service returns is wrapped in a success result. No state is
 * kept between calls besides the injected service.
 */
package com.valdanix.zhsw.psfw.controller.plantscheduling;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.plantscheduling.SewageFlowDirectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.SewageFlowDirectionSaveDTO;
import com.valdanix.zhsw.psfw.dto.response.plantscheduling.SewageFlowDirectionDTO;
import com.valdanix.zhsw.psfw.dto.response.plantscheduling.SewageFlowDirectionPointDTO;
import com.valdanix.zhsw.psfw.service.api.plantscheduling.SewageFlowDirectionService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/sewageFlowDirection")
@Tag(name = "泵站流向信息")
public class SewageFlowDirectionController {

    @Resource
    private SewageFlowDirectionService sewageFlowDirectionService;

    @Operation(summary = "保存")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                               @Parameter(description = "入参") @RequestBody SewageFlowDirectionSaveDTO dto){
        // The header value overwrites any tenantId sent in the body. Because the header is
        // optional, a request without it leaves the DTO's tenant as null rather than keeping the
        // body's value.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(sewageFlowDirectionService.save(dto),"保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                               @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                               @Parameter(description = "入参") @RequestBody SewageFlowDirectionSaveDTO dto){
        // Same tenant stamping as save: the header value, null when absent, replaces whatever the
        // body carried before the update call.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(sewageFlowDirectionService.update(dto),"更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids){
        // The ids come straight from the JSON array body and no tenant is passed, so the service
        // receives only the keys. The response carries no data, just the message.
        sewageFlowDirectionService.deleteById(ids);
        return RestResultDTO.newSuccess(null,"删除成功");
    }

    @Operation(summary = "根据id获取信息")
    @GetMapping("/getById")
    @Parameter(name = "id", description = "id")
    public RestResultDTO<SewageFlowDirectionDTO> getById(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                          @Schema(description = "用户ID") @RequestHeader(required = false) String userId, String id){
        // The id is bound from the query string (e.g. /getById?id=abc). The tenant comes from the
        // header and is passed as a separate argument rather than through a DTO.
        return RestResultDTO.newSuccess(sewageFlowDirectionService.getById(tenantId,id));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<SewageFlowDirectionDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                        @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                        @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                        @Parameter(description = "查询") SewageFlowDirectionQueryDTO query){
        // The query object is bound from request parameters rather than a body, so the same
        // binding works for GET and POST. Without paging parameters the pageable defaults to
        // createTime descending. Tenant and user from the headers then replace any values sent as
        // parameters.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(sewageFlowDirectionService.page(pageable,query));
    }

    @Operation(summary = "无分页查询")
    @GetMapping("/list")
    public RestResultDTO<List<SewageFlowDirectionDTO>> list(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                             @ParameterObject Sort sort, @Parameter(description = "查询") SewageFlowDirectionQueryDTO query){
        // Unlike page, no default order is set here: sorting comes only from the request's sort
        // parameters. The call goes to directionList and returns the whole unpaged result.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(sewageFlowDirectionService.directionList(sort,query));
    }

    @Operation(summary = "查询起终点间的窨井列表")
    @PostMapping("/pointList")
    public RestResultDTO<List<SewageFlowDirectionPointDTO>> pointList(@RequestBody SewageFlowDirectionQueryDTO query){
        // No headers are read and nothing is stamped, so any tenant value reaching the service is
        // whatever the JSON body itself contains.
        return RestResultDTO.newSuccess(sewageFlowDirectionService.pointList(query));
    }
}
