/*
 * Serves the maintenance scope type endpoints: paged search, detail, save, update, bulk delete and
 * two dropdown lists, each delegating to MaintainScopeService. Search and write requests get the
 * tenant from the request header. The dropdown endpoints pass tenant, user and system code headers
 * straight to the service so it can filter the options for the caller.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.custom;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.common.SelectDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainScopeDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainScopeSearchDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainScopeService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
* 养护范围类型
*/
@Tag(name = "MaintainScopeController", description = "养护范围类型")
@RestController
@RequestMapping(value = "api/maintain/scope", method = {RequestMethod.GET, RequestMethod.POST})
public class MaintainScopeController {

    // Performs all scope logic; the controller only binds input and stamps the tenant.
    @Autowired
    private MaintainScopeService maintainScopeService;

    @Operation(summary = "分页查询")
    @GetMapping(value = "page")
    public RestResultDTO<DataStoreDTO<MaintainScopeDTO>> page(
            @ParameterObject @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject MaintainScopeSearchDTO searchDTO) {
        // Always overwrites the tenant with the optional header, so a request without it searches
        // with a null tenantId.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(maintainScopeService.page(pageable, searchDTO));
    }

    @Operation(summary = "详情")
    @GetMapping(value = "get")
    public RestResultDTO<MaintainScopeDTO> get(@Parameter(description = "数据Id") @RequestParam(required = true) String id) {

        // The service result is returned unchanged as success data.
        return RestResultDTO.newSuccess(maintainScopeService.get(id));
    }

    @Operation(summary = "保存")
    @PostMapping(value = "save")
    public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                    @Parameter(description = "用户ID") @RequestHeader String userId,
                                    @RequestBody @Valid MaintainScopeDTO dto) {
        // The tenant is replaced only when the header is non-empty; otherwise the body's tenantId
        // is kept. Because of @Valid, a body that fails bean validation is rejected before this
        // method runs.
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        maintainScopeService.save(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "更新")
    @PostMapping(value = "update")
    public RestResultDTO<Void> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                      @Parameter(description = "用户ID") @RequestHeader String userId,
                                      @RequestBody MaintainScopeDTO dto) {
        // Same tenant rule as save. This endpoint carries no @Valid, so no bean validation runs on
        // the body before the update.
        if (StringUtils.isNotEmpty(tenantId)) {
            dto.setTenantId(tenantId);
        }
        maintainScopeService.update(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete")
    public RestResultDTO<Void> delete(@Parameter(description = "数据Ids") @RequestParam(required = true) Set<String> ids) {
        // Ids bind into a Set, so repeated values such as ids=a&ids=a or a comma list a,a collapse
        // to one id before reaching the service.
        maintainScopeService.delete(ids);
        return RestResultDTO.newSuccess(null, "操作成功");
    }

    @Operation(summary = "下拉")
    @PostMapping(value = "select")
    public RestResultDTO<List<SelectDTO>> select(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                 @Parameter(description = "用户ID") @RequestHeader String userId,
                                                 @Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode,
                                                 @Parameter(description = "权限类型--MAINTAIN_UNIT报送单位/MANAGE_UNIT收送单位/MANAGE_OR_MAINTAIN_UNIT管理或责任单位") @RequestParam(required = false) String permissionType) {
        // permissionType is optional and may be MAINTAIN_UNIT, MANAGE_UNIT or
        // MANAGE_OR_MAINTAIN_UNIT; when absent, null is passed and the service decides the default
        // scope.
        return RestResultDTO.newSuccess(maintainScopeService.select(tenantId, userId,systemCode,permissionType), "操作成功");
    }

    @Operation(summary = "养护单位下拉")
    @PostMapping(value = "maintainUnitSelect")
    public RestResultDTO<List<SelectDTO>> maintainUnitSelect(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                 @Parameter(description = "用户ID") @RequestHeader String userId,
                                                 @Parameter(description = "系统编码") @RequestHeader(required = true) String systemCode) {
        // Same identity headers as select but with no permission type, giving the maintenance unit
        // options for the caller.
        return RestResultDTO.newSuccess(maintainScopeService.maintainUnitSelect(tenantId, userId,systemCode), "操作成功");
    }
}
