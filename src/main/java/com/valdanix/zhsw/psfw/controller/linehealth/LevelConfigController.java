/*
 * Exposes CRUD and enable/disable operations for level configuration records under
 * /api/levelConfig. Each handler reads optional tenantId and userId headers, hands the tenantId
 * with the request data to LevelConfigService, and wraps whatever the service returns in a
 * RestResultDTO success result. The controller holds no state of its own beyond the injected
 * service, so every rule about storage, lookup and tenant scoping lives in the service.
 */
package com.valdanix.zhsw.psfw.controller.linehealth;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.health.LevelConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LevelConfigSaveOrUpdateDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LevelConfigResDTO;
import com.valdanix.zhsw.psfw.service.linehealth.LevelConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/levelConfig")
@CrossOrigin
@Tag(name = "等级配置")
public class LevelConfigController{

    @Resource
    private LevelConfigService levelConfigService;

    /**
     * With no sort given in the request, Spring's pageable resolver falls back to createTime
     * descending, so the newest records come first; page and size still come from the usual
     * request parameters.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<LevelConfigResDTO>> page(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") LevelConfigQueryDTO query){
        // The header value overwrites any tenantId bound from request parameters, for example
        // header t1 with parameter tenantId=t2 yields t1, and a missing header sets it to null.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(levelConfigService.page(pageable,query));
    }

    @Operation(summary = "列表查询")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<LevelConfigResDTO>> list(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @Parameter(description = "查询") LevelConfigQueryDTO query){
        // Same tenant override as page; the query object is bound from request parameters, not the
        // body.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(levelConfigService.list(query));
    }

    @Operation(summary = "详情")
    @RequestMapping(value = "getById", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<LevelConfigResDTO> getById(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @Parameter(description = "id") String id){
        // The id is bound from a request parameter; the tenant is passed alongside so the service
        // can scope the lookup.
        return RestResultDTO.newSuccess(levelConfigService.getById(tenantId,id));
    }

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<LevelConfigResDTO> save(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @RequestBody LevelConfigSaveOrUpdateDTO res){
        // The body is read as JSON even on GET; save and update take the same DTO type, so the
        // endpoint alone decides which service path runs.
        return RestResultDTO.newSuccess(levelConfigService.save(tenantId,res));
    }

    @Operation(summary = "编辑")
    @RequestMapping(value = "update", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<LevelConfigResDTO> update(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @RequestBody LevelConfigSaveOrUpdateDTO res){
        return RestResultDTO.newSuccess(levelConfigService.update(tenantId,res));
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<Void> delete(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @RequestBody Set<String> ids){
        // The body is a JSON array of ids; binding it into a Set collapses duplicate ids before
        // the service sees them.
        levelConfigService.delete(tenantId,ids);
        // No data is returned on delete, only a success message alongside a null payload.
        return RestResultDTO.newSuccess(null,"删除成功");
    }

    @Operation(summary = "启用")
    @RequestMapping(value = "enable", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<LevelConfigResDTO> enable(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @Parameter(description = "id") String id){
        // Returns the record as the service hands it back after enabling, with the id taken from a
        // request parameter.
        return RestResultDTO.newSuccess(levelConfigService.enable(tenantId,id));
    }

    @Operation(summary = "禁用")
    @RequestMapping(value = "disable", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<LevelConfigResDTO> disable(
            @Schema(description = "租户ID")
            @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID")
            @RequestHeader(required = false) String userId,
            @Parameter(description = "id") String id){
        // Mirrors enable, returning the record the service hands back after disabling.
        return RestResultDTO.newSuccess(levelConfigService.disable(tenantId,id));
    }
}
