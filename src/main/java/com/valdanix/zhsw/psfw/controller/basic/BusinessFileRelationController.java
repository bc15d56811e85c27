/*
 * Exposes create, batch-create, update, delete and list endpoints for business-file relation
 * records. Each endpoint forwards to the injected relation service and wraps its result with a
 * success message. The tenant ID comes from an optional header: single-record writes copy it onto
 * the DTO, while the batch save hands it to the service alongside the list. The user ID header is
 * accepted but unused.
 */
package com.valdanix.zhsw.psfw.controller.basic;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.BusinessFileRelationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.BusinessFileRelationDTO;
import com.valdanix.zhsw.psfw.service.api.basic.BusinessFileRelationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 业务文件关联服务
 */
@RestController
@RequestMapping("/api/businessFileRelation")
@CrossOrigin
@Tag(name = "业务文件关联控制器")
public class BusinessFileRelationController {

    @Resource
    private BusinessFileRelationService businessFileRelationService;

    @Operation(summary = "新增")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                       @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                       @Parameter(description = "入参") @RequestBody BusinessFileRelationDTO dto) {
        // The header value replaces any tenantId sent in the body, so a missing header sets it to
        // null.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(businessFileRelationService.save(dto), "保存成功");
    }

    @Operation(summary = "批量新增")
    @PostMapping("/saveList")
    public RestResultDTO<Boolean> saveList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                           @Parameter(description = "入参") @RequestBody List<BusinessFileRelationDTO> dtoList) {
        // The tenant is passed separately rather than set on each element here, leaving that to
        // the service.
        return RestResultDTO.newSuccess(businessFileRelationService.saveList(tenantId, dtoList), "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                         @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                         @Parameter(description = "入参") @RequestBody BusinessFileRelationDTO dto) {
        // Same override as save: the header tenant replaces the body's, even when the header is
        // absent.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(businessFileRelationService.update(dto), "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResultDTO<Boolean> delete(@Parameter(description = "主键集合") @RequestBody List<String> ids) {
        // The body is a JSON array of primary keys, for example ["a","b"]; no tenant check happens
        // at this layer.
        return RestResultDTO.newSuccess(businessFileRelationService.deleteByIds(ids), "删除成功");
    }

    @Operation(summary = "根据条件删除")
    @PostMapping("/deleteByParams")
    public RestResultDTO<Boolean> deleteByParams(@RequestBody BusinessFileRelationQueryDTO dto) {
        // Removes whatever the service matches from the query DTO's fields; no tenant header is
        // read for this endpoint.
        return RestResultDTO.newSuccess(businessFileRelationService.deleteByParams(dto), "删除成功");
    }

    @Operation(summary = "列表查询")
    @RequestMapping(value = "/list", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<BusinessFileRelationDTO>> list(@ParameterObject BusinessFileRelationQueryDTO dto) {
        // @ParameterObject binds the DTO fields from request parameters rather than a JSON body,
        // for both GET and POST.
        return RestResultDTO.newSuccess(businessFileRelationService.getList(dto));
    }
}
