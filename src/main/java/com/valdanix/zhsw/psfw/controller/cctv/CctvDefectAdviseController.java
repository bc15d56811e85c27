/*
 * Provides create, update, delete and paged listing of defect advice records over HTTP. Each
 * endpoint delegates to CctvDefectAdviseService and wraps the service result in a RestResultDTO.
 * Tenant and user identity come from optional request headers and are copied onto the incoming DTO
 * or query before the service call, replacing any values sent by the client. Paging defaults to
 * createTime descending when the client sends no sort.
 */
package com.valdanix.zhsw.psfw.controller.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvDefectAdvisePageQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvDefectAdviseSaveUpdateDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvDefectAdviseDTO;
import com.valdanix.zhsw.psfw.service.cctv.CctvDefectAdviseService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 *修复措施
 */
@RestController
@RequestMapping("/api/cctv/defectAdvise")
@Tag(name = "缺陷建议")
public class CctvDefectAdviseController {

    /**
     * Injected through javax Resource and shared by all four endpoints.
     */
    @Resource
    private CctvDefectAdviseService cctvDefectAdviseService;

    @Operation(summary = "新增")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                           @Parameter(description = "入参") @RequestBody CctvDefectAdviseSaveUpdateDTO dto) {
        // Header values replace whatever tenantId and userId the body carried. A missing header
        // therefore sets the field to null rather than keeping the body's value.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(cctvDefectAdviseService.save(dto));
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                             @Parameter(description = "入参") @RequestBody CctvDefectAdviseSaveUpdateDTO dto) {
        // Only tenantId is copied from the header here. userId on the DTO stays as it was sent in
        // the body.
        dto.setTenantId(tenantId);
        boolean flag = cctvDefectAdviseService.update(dto);
        return RestResultDTO.newSuccess(flag);
    }

    @Operation(summary = "删除")
    @PostMapping("/delete")
    public RestResultDTO<Boolean> delete(
            @Parameter(description = "主键集合") @RequestBody List<String> ids,
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
        // The service receives the id list from the JSON body and the header tenantId. Its Boolean
        // result becomes the response data.
        return RestResultDTO.newSuccess(cctvDefectAdviseService.deleteByIds(ids, tenantId));
    }

    /**
     * Accepts GET or POST. The query object is bound from request parameters rather than a JSON
     * body. With no sort parameter, the Pageable sorts by createTime descending.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<CctvDefectAdviseDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                            @Parameter(description = "查询") CctvDefectAdvisePageQueryDTO query,
                                            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable) {
        // This overwrites any tenantId sent as a request parameter, so the page follows the header
        // value, which may be null.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(cctvDefectAdviseService.page(pageable, query));
    }

}
