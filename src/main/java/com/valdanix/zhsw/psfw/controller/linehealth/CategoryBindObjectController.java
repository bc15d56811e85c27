/*
 * Provides endpoints to bind objects to a category model, remove such bindings, and page through
 * existing bindings. Every handler writes the tenantId header into the request object
 * unconditionally, so when the header is absent the tenant becomes null even if the body carried
 * one. bind and removeBind read a JSON body. page instead binds its query from request parameters,
 * so it works for both GET and POST. Results come back from CategoryBindObjectService and are
 * wrapped in a success RestResultDTO.
 */
package com.valdanix.zhsw.psfw.controller.linehealth;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.health.CategoryBindObjectQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.CategoryBindObjectDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.CategoryBindObjectResDTO;
import com.valdanix.zhsw.psfw.service.linehealth.CategoryBindObjectService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/categoryBindObject")
@CrossOrigin
@Tag(name = "模型绑定对象")

public class CategoryBindObjectController {

    @Resource
    private CategoryBindObjectService categoryBindObjectService;


    @Operation(summary = "绑定")
    @PostMapping("bind")
    public RestResultDTO<Boolean> bind(@io.swagger.v3.oas.annotations.media.Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                       @io.swagger.v3.oas.annotations.media.Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                       @RequestBody CategoryBindObjectDTO req) {
        // The tenant is overwritten without a blank check, unlike JcssDataController, so a missing
        // header yields a null tenant on the request.
        req.setTenantId(tenantId);
        // The Boolean returned by the service is passed through as the payload; a false value is
        // still wrapped with newSuccess.
        return RestResultDTO.newSuccess(this.categoryBindObjectService.bind(req));
    }

    @Operation(summary = "解绑")
    @PostMapping("removeBind")
    public RestResultDTO<Boolean> removeBind(@io.swagger.v3.oas.annotations.media.Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                             @io.swagger.v3.oas.annotations.media.Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                             @RequestBody CategoryBindObjectDTO req) {
        // Same unconditional tenant overwrite as bind; the user header is accepted but not copied
        // into the request.
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(this.categoryBindObjectService.removeBind(req));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<CategoryBindObjectResDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                      @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                      @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                                                      @Parameter(description = "查询") CategoryBindObjectQueryDTO query) {
        // The query has no @RequestBody, so Spring builds it from request parameters and always
        // supplies an instance, which keeps these setters free of null checks.
        query.setTenantId(tenantId);
        // Both header values are copied into the query before paging, so the service filters with
        // the header tenant and user.
        query.setUserId(userId);

        return RestResultDTO.newSuccess(this.categoryBindObjectService.page(pageable, query));
    }

}
