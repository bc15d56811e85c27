/*
 * REST endpoints under /api/annualKeyTasks for annual key task records. Each endpoint copies
 * tenant and user identity from request headers onto the incoming DTO or query object, hands the
 * work to AnnualKeyTasksService, and wraps the service's return value in a RestResultDTO success
 * envelope. Save, update and delete read JSON bodies. List, page and export bind their query
 * object from request parameters and sort by year, newest first, unless the client asks otherwise.
 * The only state is the injected service, so calls need no particular order.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.AnnualKeyTasksQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualKeyTasksDTO;
import com.valdanix.zhsw.chengfa.service.api.AnnualKeyTasksService;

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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 项目公司年度重点工作 管理接口
 * </p>
 *
 */
@RestController
@RequestMapping(value = "/api/annualKeyTasks")
@Tag(name = "项目公司年度重点工作")
public class AnnualKeyTasksController{

    @Resource
    private AnnualKeyTasksService annualKeyTasksService;

    /**
     * Creates a record; the string the service returns becomes the payload, sent with a fixed
     * success message.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Parameter(description = "入参") @RequestBody AnnualKeyTasksDTO dto){
        // The header value overwrites any tenantId sent in the body, so the tenant comes from the
        // header; because the header is optional, a request without it sets null here.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(annualKeyTasksService.save(dto), "保存成功");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参") @RequestBody AnnualKeyTasksDTO dto){
        // Same header-over-body rule as save; no user id is applied on update.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(annualKeyTasksService.update(dto), "更新成功");
    }

    /**
     * Deletes every id in the JSON array body, so a body of two ids removes two records in one
     * call; no tenant header is read, so the service receives only the ids.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids){
        annualKeyTasksService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * Unlike save and update, the tenant header is required here, so Spring raises a
     * missing-header error before this method runs; id is bound from a plain request parameter.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<AnnualKeyTasksDTO> getById(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                       @Parameter(description = "id") String id){
        return RestResultDTO.newSuccess(annualKeyTasksService.getById(id, tenantId));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<AnnualKeyTasksDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            @ParameterObject @SortDefault(sort = "year", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") AnnualKeyTasksQueryDTO query){
        // Spring builds query from request parameters, so it is non-null here; the header
        // identities override any tenantId or userId parameters of the same name.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(annualKeyTasksService.list(query, sort));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<AnnualKeyTasksDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            @PageableDefault(sort = "year", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") AnnualKeyTasksQueryDTO query){
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(annualKeyTasksService.page(query, pageable));
    }

    /**
     * Both headers are required here, and extension falls back to "xls" when the parameter is
     * omitted.
     */
    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            AnnualKeyTasksQueryDTO query,
            @ParameterObject @SortDefault(sort = "year", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension){
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The service receives tenant and user both as separate arguments and inside the query,
        // plus a fixed key string specific to this controller; the string it returns is sent back
        // as the payload.
        String result = annualKeyTasksService.exportExcelNew(tenantId, userId, extension, "zhsw_annual_key_tasks", query, sort);
        return RestResultDTO.newSuccess(result);
    }
}
