/*
 * Serves read-only HTTP endpoints for pump start/stop operation records, one returning a page and
 * one returning a full list. Both take the tenant and user from headers, write them into the query
 * DTO so filtering follows the caller's headers, and wrap the service result in a RestResultDTO
 * success envelope. Nothing is written or stored by the controller itself.
 */
package com.valdanix.zhsw.psfw.controller.pumpmachineoneclickstartstop;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineOperateRecordQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineOperateRecordDTO;
import com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop.IPumpMachineOperateRecordService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 泵机一键启停-操作记录主信息相关接口
 *
 */
@RestController
@RequestMapping("/api/pumpMachineOperateRecord")
@CrossOrigin
@Tag(name = "泵机一键启停-操作记录主信息相关API")
public class PumpMachineOperateRecordController {

    @Resource
    private IPumpMachineOperateRecordService pumpMachineOperateRecordService;

    @Operation(summary = "分页查询")
    @RequestMapping("/page")
    public RestResultDTO<DataStoreDTO<PumpMachineOperateRecordDTO>> page(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") @RequestBody PumpMachineOperateRecordQueryDTO queryDTO) {
        // This overwrites any tenant or user sent in the body. The userId header is optional, so
        // it may be null.
        queryDTO.setTenantId(tenantId);
        queryDTO.setUserId(userId);
        return RestResultDTO.newSuccess(pumpMachineOperateRecordService.page(pageable, queryDTO));
    }

    @Operation(summary = "列表")
    @RequestMapping("/list")
    public RestResultDTO<List<PumpMachineOperateRecordDTO>> list(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "查询") @RequestBody PumpMachineOperateRecordQueryDTO queryDTO) {
        // This uses the same header stamping as page but takes no Pageable, so the service returns
        // every matching record in one list.
        queryDTO.setTenantId(tenantId);
        queryDTO.setUserId(userId);
        return RestResultDTO.newSuccess(pumpMachineOperateRecordService.list(queryDTO));
    }
}
