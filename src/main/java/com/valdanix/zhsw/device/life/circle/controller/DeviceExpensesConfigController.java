/*
 * REST endpoints for maintenance expense amount and count configuration, all delegating to
 * DeviceExpensesConfigService. Writes take the JSON body and stamp tenantId and userId from the
 * headers. List and page bind their filters from request parameters into a
 * DeviceMaintenancePlanQueryDTO, copy the headers onto it, and default to sorting by create_time
 * descending.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExpensesConfigDTO;
import com.valdanix.zhsw.device.life.circle.service.api.DeviceExpensesConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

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
 * 保养金额次数配置:
 *
 */
@RestController
@RequestMapping("/api/deviceExpensesConfig")
@CrossOrigin
@Tag(name = "保养金额次数配置")
public class DeviceExpensesConfigController {
    /**
     * The single service behind every endpoint here; the controller holds no other state.
     */
    @Resource
    private DeviceExpensesConfigService deviceExpensesConfigService;
    /**
     * 保存
     */
    @Operation(summary = "保存")
    @RequestMapping(value="save", method=RequestMethod.POST)
    public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参")@RequestBody DeviceExpensesConfigDTO dto) {
        // The optional headers override the body, so an absent header leaves the field null rather
        // than keeping a body value.
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        // Whatever string the service returns becomes the data, paired with a fixed save-success
        // message.
        return RestResultDTO.newSuccess(deviceExpensesConfigService.save(dto),"保存成功");
    }
    /**
     * 修改
     */
    @Operation(summary = "修改")
    @RequestMapping(value="update", method=RequestMethod.POST)
    public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参")@RequestBody DeviceExpensesConfigDTO dto) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        // Uses the same header stamping as save; the reply carries the service's string with an
        // update-success message.
        return RestResultDTO.newSuccess(deviceExpensesConfigService.update(dto),"更新成功");
    }

    /**
     * 查询条件列表
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value="list", method={RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<List<DeviceExpensesConfigDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject
            @SortDefault(sort = "create_time", direction = Sort.Direction.DESC)
            Sort sort,
            @Parameter(description = "查询")  DeviceMaintenancePlanQueryDTO query) {
        // query is bound from request parameters, not a body, and Spring creates it even when no
        // parameters are sent, so these setters always have an object to work on.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The sort falls back to create_time descending only when the request supplies no sort
        // parameters.
        return RestResultDTO.newSuccess(deviceExpensesConfigService.list(query,sort));
    }

    /**
     * 分页查询
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value="page", method={RequestMethod.POST,RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<DeviceExpensesConfigDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "create_time", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") DeviceMaintenancePlanQueryDTO query) {
        // Only the tenant header is copied onto the query here, unlike list, which also sets
        // userId.
        query.setTenantId(tenantId);
        // Pageable defaults to create_time descending, with the PageableDefault page size of 10,
        // when the client sends no page or sort parameters.
        return RestResultDTO.newSuccess(deviceExpensesConfigService.page(query,pageable));
    }
}
