/*
 * Exposes create, delete, update, detail, list and paged-query endpoints for spare-part warehouse
 * inventory configuration, each handing its work to the injected service and wrapping the
 * service's return value with RestResultDTO.newSuccess. Every endpoint first resolves the tenant
 * id from the request through BaseController and passes it on, so service calls are always scoped
 * to the caller's tenant. The three POST endpoints carry @ActionTicketVerify; the GET endpoints do
 * not.
 */
package com.valdanix.zhsw.device.controller.spare;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.norepeatsubmit.annotation.ActionTicketVerify;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.query.spare.WarehouseInventoryConfigQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.InventoryConfigSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.WarehouseInventoryConfigDTO;
import com.valdanix.zhsw.device.service.api.spare.WarehouseInventoryConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * WarehouseInventoryConfig 控制器
 *
**/
@RestController
@RequestMapping("/api/warehouseInventoryConfig")
@CrossOrigin
@Tag(name = "备品备件仓储量配置")
public class WarehouseInventoryConfigController extends BaseController {

    @Resource
    private WarehouseInventoryConfigService service;

    @ActionTicketVerify
    @PostMapping("/add")
    @Operation(summary = "新增")
    public RestResultDTO<Boolean> add(HttpServletRequest request, @RequestBody InventoryConfigSaveDTO dto) {
        // Overwrites any tenantId sent in the JSON body with the one resolved from the request
        // before saving.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(service.add(dto));
    }

    @ActionTicketVerify
    @PostMapping("/deleteByIds")
    @Operation(summary = "删除")
    public RestResultDTO<Boolean> deleteByIds(HttpServletRequest request, @RequestBody List<String> ids) {
        // The tenant id travels as a separate argument beside the id list; the list is passed on
        // unchecked, so an empty or null body reaches the service as is.
        return RestResultDTO.newSuccess(service.deleteByIds(super.getTenantId(request), ids));
    }

    @ActionTicketVerify
    @PostMapping("/update")
    @Operation(summary = "修改")
    public RestResultDTO<Boolean> update(HttpServletRequest request, @RequestBody InventoryConfigSaveDTO dto) {
        // Same tenant override as add, so an update cannot move a record into another tenant
        // through the body.
        dto.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(service.updateInfo(dto));
    }

    @GetMapping("/getById")
    @Operation(summary = "详情")
    public RestResultDTO<WarehouseInventoryConfigDTO> getById(HttpServletRequest request,
                                                              @RequestParam(name = "id") String id) {
        // The id parameter is required by default, so Spring rejects a request without it before
        // this method runs.
        return RestResultDTO.newSuccess(service.getInfoById(super.getTenantId(request), id));
    }

    @GetMapping("/list")
    @Operation(summary = "列表查询")
    public RestResultDTO<List<WarehouseInventoryConfigDTO>> list(
            HttpServletRequest request,
            @ParameterObject WarehouseInventoryConfigQueryDTO queryDTO) {
        // Query fields are bound from URL parameters via @ParameterObject; the tenant is then
        // forced from the request.
        queryDTO.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(service.listInfo(queryDTO));
    }

    @GetMapping(value = "/page")
    @Operation(summary = "分页")
    public RestResultDTO<DataStoreDTO<WarehouseInventoryConfigDTO>> page(HttpServletRequest request, @ParameterObject WarehouseInventoryConfigQueryDTO queryDTO) {
        // Same binding and tenant override as list, but the service returns a DataStoreDTO page
        // rather than a plain list.
        queryDTO.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(service.pageInfo(queryDTO));
    }

}
