/*
 * Maps shift create, update, query and batch-delete requests under /api/shift onto ShiftService
 * and returns each outcome inside a RestResultDTO. Save, update, page and list stamp the tenantId
 * header onto the incoming DTO, so the service sees the tenant only through that DTO. Batch delete
 * reads no header and passes just the id list. Save and update return the service's boolean as the
 * payload, while the boolean from deleteBatch chooses between a success envelope and a fail
 * envelope.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.shift;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftInfoQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.shift.ShiftSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.ShiftInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.ShiftService;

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

/**
 * 班次信息表
 *
 */
@RestController
@RequestMapping("/api/shift")
@Tag(name = "班次")
public class ShiftController {

    @Resource
    private ShiftService shiftService;

    @Operation(summary = "新增")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(@Parameter(description = "租户ID") @RequestHeader final String tenantId,
                                                @RequestBody final ShiftSaveUpdateDTO dto) {
        // Any tenantId supplied in the body is replaced by the header value before the service
        // sees the DTO.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(shiftService.save(dto));
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@Parameter(description = "租户ID") @RequestHeader final String tenantId,
                                          @RequestBody final ShiftSaveUpdateDTO dto) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(shiftService.update(dto));
    }

    @Operation(summary = "分页")
    @PostMapping("page")
    public RestResultDTO<DataStoreDTO<ShiftInfoDTO>> page(@Parameter(description = "租户ID") @RequestHeader final String tenantId,
                                                          @RequestBody final ShiftInfoQueryDTO req) {
        req.setTenantId(tenantId);
        // page and list accept the same query DTO; page returns a DataStoreDTO wrapper and list
        // returns a plain list.
        return RestResultDTO.newSuccess(shiftService.getPage(req));
    }

    @Operation(summary = "列表")
    @PostMapping("list")
    public RestResultDTO<List<ShiftInfoDTO>> list(@Parameter(description = "租户ID") @RequestHeader final String tenantId,
                                                          @RequestBody final ShiftInfoQueryDTO req) {
        req.setTenantId(tenantId);
        return RestResultDTO.newSuccess(shiftService.getList(req));
    }

    @Operation(summary = "批量删除班次信息")
    @PostMapping("deleteBatch")
    public RestResultDTO<?> deleteBatch(@Parameter(description = "班次ids") @RequestBody List<String> ids) {
        // The body is a bare JSON array of id strings, for example ["a","b"]; a false return
        // produces a fail envelope with a message rather than an exception.
        if(shiftService.deleteBatch(ids)){
            return RestResultDTO.newSuccess("批量删除成功");
        }
        return RestResultDTO.newFail("批量删除失败");
    }
}
