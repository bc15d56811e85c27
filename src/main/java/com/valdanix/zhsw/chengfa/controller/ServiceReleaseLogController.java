/*
 * Handles requests by copying the optional tenant and user headers onto the incoming DTO or query,
 * delegating to ServiceReleaseLogService and wrapping each result in a RestResultDTO. Save, update
 * and bulk delete take a JSON body. List, lastTimeList and page bind their query object from
 * request parameters and fall back to create_time descending when no sort is given. lastTimeList
 * takes the same inputs as list and differs only in the service method it calls and in returning
 * ServiceReleaseLogGroupDTO items.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.ServiceReleaseLogQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ServiceReleaseLogDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ServiceReleaseLogGroupDTO;
import com.valdanix.zhsw.chengfa.service.api.ServiceReleaseLogService;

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
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: ServiceReleaseLogController 控制器
 */
@RestController
@RequestMapping("/api/serviceReleaseLog")
@CrossOrigin
@Tag(name = "服务发布")
public class ServiceReleaseLogController {


    /**
     * This is the only dependency; no checks are made in this controller, so data rules and
     * not-found handling belong to the service.
     */
    @Resource
    private ServiceReleaseLogService serviceReleaseLogService;

    /**
     * 保存
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody ServiceReleaseLogDTO dto) {
        // The headers overwrite the tenantId and userId in the body; a missing header writes null,
        // since neither is required.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(this.serviceReleaseLogService.save(dto), "保存成功");
    }


    /**
     * 修该
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody ServiceReleaseLogDTO dto) {
        // Same overwrite rule as save, applied before update.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(this.serviceReleaseLogService.update(dto), "更新成功");
    }

    /**
     * 删除
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(
            @Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The body is a JSON array of ids removed in one service call; no tenant or user header is
        // read, so only the ids decide what is deleted.
        this.serviceReleaseLogService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * 根据id获取信息
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<ServiceReleaseLogDTO> getById(
            @Parameter(description = "id") String id) {
        // The unannotated id binds as an optional request parameter named id, so null reaches
        // getById when it is omitted.
        return RestResultDTO.newSuccess(this.serviceReleaseLogService.getById(id));
    }


    /**
     * 查询列表
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<ServiceReleaseLogDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") ServiceReleaseLogQueryDTO query) {
        // Spring builds the query from request parameters, not a JSON body, and creates it even
        // when no filters are sent; the headers then replace any tenantId or userId parameters.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The create_time descending default applies only when the request carries no sort
        // parameter.
        return RestResultDTO.newSuccess(this.serviceReleaseLogService.list(query, sort));
    }

    /**
     * 获取最近一条数据
     */
    @Operation(summary = "获取最近一条数据")
    @RequestMapping(value = "lastTimeList", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<ServiceReleaseLogGroupDTO>> lastTimeList(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") ServiceReleaseLogQueryDTO query) {
        // Stamped exactly like list, so both endpoints see the same tenant and user filters.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Gets the same query and default sort as list, but the service returns
        // ServiceReleaseLogGroupDTO items instead of plain log entries.
        return RestResultDTO.newSuccess(this.serviceReleaseLogService.lastTimeList(query, sort));
    }

    /**
     * 分页查询
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<ServiceReleaseLogDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") ServiceReleaseLogQueryDTO query) {
        // Pageable falls back to page 0, size 10, sorted by create_time descending, when no paging
        // parameters are sent.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The DataStoreDTO page comes from the service; this method only wraps it in
        // RestResultDTO.
        return RestResultDTO.newSuccess(this.serviceReleaseLogService.page(query, pageable));
    }


}
