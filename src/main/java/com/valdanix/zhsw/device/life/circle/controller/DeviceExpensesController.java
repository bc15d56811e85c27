/*
 * REST endpoints over the device capital-expenditure ledger, all delegating to
 * DeviceExpensesService. Each query endpoint binds filters from request parameters into a
 * DeviceExtraQueryDTO and copies the tenantId and userId headers onto it before calling the
 * service. getById passes the userId header alongside the id. exportNew hands the same query, plus
 * the servlet request and response, to the service to start an export.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExpensesDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExtraDTO;
import com.valdanix.zhsw.device.life.circle.enums.excel.ExportUniqueKeyEnum;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExpensesService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 设备维保支出明细:
 *
 */
@RestController
@RequestMapping("/api/deviceExpenses")
@CrossOrigin
@Tag(name = "设备资本性支出台账")
public class DeviceExpensesController {
    /**
     * The only collaborator; every endpoint is a thin pass-through to it.
     */
    @Resource
    private DeviceExpensesService deviceExpensesService;

    /**
     * 分页查询
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value="page", method={RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceExtraDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") DeviceExtraQueryDTO query) {
        // The headers are optional, so a missing header writes null over any same-named value
        // bound into the query from parameters.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // With no paging parameters, the pageable orders by create_time descending and the column
        // name is passed on as given.
        return RestResultDTO.newSuccess(deviceExpensesService.page(query,pageable));
    }


    /**
     * 查询条件列表
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value="list", method={RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<List<DeviceExtraDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject
            @SortDefault(sort = "create_time", direction = Sort.Direction.DESC)
            Sort sort,
            @Parameter(description = "查询")  DeviceExtraQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Returns the full filtered list; the sort defaults to create_time descending when none is
        // sent.
        return RestResultDTO.newSuccess(deviceExpensesService.list(query,sort));
    }


    /**
     * 列表
     */
    @Operation(summary = "列表")
    @RequestMapping(value="getExtraList", method={RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<List<DeviceExpensesDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "查询") DeviceExtraQueryDTO query) {
        // This method shares the Java name page with the paging method above. The two overloads
        // differ by parameters; this one is reached through getExtraList and returns
        // DeviceExpensesDTO rows rather than DeviceExtraDTO.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // No sort or paging is passed, so any ordering comes from the service.
        return RestResultDTO.newSuccess(deviceExpensesService.getextraList(query));
    }


    /**
     * 根据id获取信息
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value="getById", method={RequestMethod.GET,RequestMethod.POST})
    public RestResultDTO<DeviceExtraDTO> getById(
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "id") String id) {

        // id is read from a request parameter of that name; the userId header goes to the service
        // with it and may be null.
        return RestResultDTO.newSuccess(deviceExpensesService.getById(userId, id));
    }


    /**
     * 异步导出Excel
     */
    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportNew", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcelNew(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            HttpServletRequest request, HttpServletResponse response,
            @Parameter(description = "查询") DeviceExtraQueryDTO query,
            @Parameter(description = "文件扩展名")
            @RequestParam(required = false, defaultValue = "xls") String extension
    ) {

        // The caller is stamped onto the query as well as passed separately, so the service sees
        // the tenant and user in both places.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // DEVICE_EXTRA's field is passed as the export's unique key and the file name comes from
        // the query; extension is xls unless the client sends another.
        String result = deviceExpensesService.exportExcelNew(tenantId, userId, extension, ExportUniqueKeyEnum.DEVICE_EXTRA.getField(), query.getFileName(),
                query, request, response);
        // The service's string result is returned as the data of a success reply.
        return RestResultDTO.newSuccess(result);
    }

}
