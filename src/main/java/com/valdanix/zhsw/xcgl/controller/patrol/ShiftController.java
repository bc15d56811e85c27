/*
 * Manages shift definitions: create, update, paged and unpaged queries, and batch delete. Every
 * handler except deleteBatch copies the required tenant header into the body DTO before calling
 * ShiftService. As a result, any tenant sent in the body is overwritten. Results are wrapped in
 * RestResultDTO.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.ShiftInfoQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.ShiftSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.ShiftInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.ShiftService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/shift")
@Tag(name = "班次")
public class ShiftController {
    @Resource
    private ShiftService shiftService;

    /**
     * The service's Boolean is returned as data inside a success result, whether it is true or
     * false.
     */
    @Operation(summary = "新增")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @RequestBody ShiftSaveUpdateDTO dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(shiftService.save(dto));
    }

    /**
     * Stamps the tenant the same way as save; which shift is updated is decided by the DTO
     * contents.
     */
    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                          @RequestBody ShiftSaveUpdateDTO dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(shiftService.update(dto));
    }

    /**
     * Paging inputs come from fields of ShiftInfoQueryDTO in the body, not from a Spring Pageable.
     * The result is a DataStoreDTO.
     */
    @Operation(summary = "分页")
    @PostMapping("page")
    public RestResultDTO<DataStoreDTO<ShiftInfoDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                @RequestBody ShiftInfoQueryDTO req) {
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(shiftService.getPage(req));
    }

    /**
     * Uses the same query DTO as page but returns a plain list.
     */
    @Operation(summary = "列表")
    @PostMapping("list")
    public RestResultDTO<List<ShiftInfoDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                      @RequestBody ShiftInfoQueryDTO req) {
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(shiftService.getList(req));
    }

    /**
     * The body is a JSON array of ids and no tenant header is read, so only the ids reach the
     * service.
     */
    @Operation(summary = "批量删除班次信息")
    @PostMapping("deleteBatch")
    public RestResultDTO<?> deleteBatch(@Parameter(description = "班次ids") @RequestBody List<String> ids) {
        // The service's boolean selects between a success message and a failure message, and both
        // come back as result objects.
        if (shiftService.deleteBatch(ids)) {
            return RestResultDTO.newSuccess("批量删除成功");
        }
        return RestResultDTO.newFail("批量删除失败");
    }
}
