/*
 * Serves requests by copying the optional tenant and user headers onto the DTO or query object,
 * delegating to SecurityPersonnelStructureService and wrapping the outcome in a RestResultDTO.
 * Save, update and bulk delete read a JSON body. List, exportList, page and exportExcel bind their
 * query from request parameters and default to sorting on create_time descending. exportList is
 * the one handler that reshapes data here, regrouping the service's flat export list into a map
 * keyed by type.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.SecurityPersonnelStructureQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.SecurityPersonnelStructureDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.SecurityPersonnelStructureExpertDTO;
import com.valdanix.zhsw.chengfa.service.api.SecurityPersonnelStructureService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: SecurityPersonnelStructureController 控制器
 */
@RestController
@RequestMapping("/api/securityPersonnelStructure")
@CrossOrigin
@Tag(name = "安全架构人员配置")
public class SecurityPersonnelStructureController {


    /**
     * This is the only collaborator and the controller performs no validation of its own, so every
     * rule on the data belongs to the service.
     */
    @Resource
    private SecurityPersonnelStructureService securityPersonnelStructureService;

    /**
     * 保存
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody SecurityPersonnelStructureDTO dto) {
        // Both headers overwrite the tenantId and userId carried in the body; they are optional,
        // so a missing header writes null over whatever the body held.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(this.securityPersonnelStructureService.save(dto), "保存成功");
    }


    /**
     * 修该
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody SecurityPersonnelStructureDTO dto) {
        // Same overwrite rule as save, applied before update runs.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        return RestResultDTO.newSuccess(this.securityPersonnelStructureService.update(dto), "更新成功");
    }

    /**
     * 删除
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(
            @Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The body is a JSON array of ids, for example ["a","b"], removed in one service call; no
        // tenant or user header is read, so deletion goes by id alone.
        this.securityPersonnelStructureService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * 根据id获取信息
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<SecurityPersonnelStructureDTO> getById(
            @Parameter(description = "id") String id) {
        // The unannotated id binds as an optional request parameter named id, so it reaches
        // getById as null when omitted.
        return RestResultDTO.newSuccess(this.securityPersonnelStructureService.getById(id));
    }


    /**
     * 查询列表
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<SecurityPersonnelStructureDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") SecurityPersonnelStructureQueryDTO query) {
        // The query is bound from request parameters, not a JSON body, and Spring creates it even
        // when no filters are sent, so these setters always have a target; the headers replace any
        // tenantId or userId parameters.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // create_time descending is used only when the request has no sort parameter.
        return RestResultDTO.newSuccess(this.securityPersonnelStructureService.list(query, sort));
    }

    /**
     * 分组树
     */
    @Operation(summary = "分组树")
    @RequestMapping(value = "exportList", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<Map<String, List<SecurityPersonnelStructureExpertDTO>>> exportList(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") SecurityPersonnelStructureQueryDTO query) {
        // Stamped the same way as list, so both endpoints filter by the same tenant and user.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // groupingBy builds a map keyed by each item's type and keeps each group in the order the
        // service returned it; for example, items typed A, B, A become {A=[first, third],
        // B=[second]}. Key order in the map is not guaranteed, an empty export list gives an empty
        // map, and an item with a null type makes groupingBy throw a NullPointerException.
        return RestResultDTO.newSuccess(this.securityPersonnelStructureService.exportList(query, sort)
                .stream()
                .collect(Collectors.groupingBy(SecurityPersonnelStructureExpertDTO::getType, Collectors.toList()))
        );
    }

    /**
     * 分页查询
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<SecurityPersonnelStructureDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") SecurityPersonnelStructureQueryDTO query) {
        // Same header stamping; pageable falls back to page 0, size 10, sorted by create_time
        // descending, when no paging parameters are supplied.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(this.securityPersonnelStructureService.page(query, pageable));
    }

    /** 
     * 导出Excel 
     * 
     * @param tenantId 租户ID 
     * @param userId 用户ID 
     * @param query 查询条件 
     * @param sort 排序 
     */ 
    @Operation(summary = "导出Excel(异步)") 
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST) 
    public RestResultDTO<String> exportExcel(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId, 
                                             @Schema(description = "用户ID") @RequestHeader(required = false) String userId, 
                                             SecurityPersonnelStructureQueryDTO query,
                                             @ParameterObject @SortDefault(sort = "create_time", direction = Sort.Direction.DESC) Sort sort,
                                             @Parameter(description = "导出列JSON") @RequestParam(required = false) String columnJson,
                                             @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // Both headers are optional here, so null tenant or user ids can reach the query and
        // exportExcelNew.
        query.setTenantId(tenantId); 
        query.setUserId(userId); 
        // A fixed business-type key for this entity, passed with the tenant, user and extension to
        // exportExcelNew.
        String businessType = "zhsw_security_personnel_structure";
        // The file name comes from the query's own bound parameters, not from a separate request
        // parameter; extension defaults to xls, and the returned string is passed back unchanged.
        String result = securityPersonnelStructureService.exportExcelNew(tenantId, userId, extension, businessType, query.getFileName(), query, sort);
        return RestResultDTO.newSuccess(result); 
    }


}
