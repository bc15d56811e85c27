/*
 * Exposes HTTP endpoints for handing patrol task records over between users, each delegating to
 * PatrolTaskRecordTransmitService after writing request-header identity into the incoming DTO or
 * query. The tenant ID always comes from a header. For save, update and page, the caller's staff
 * ID is also resolved through the inherited getStaffId from the tenant and the optional user
 * headers. Each endpoint wraps the service result in RestResultDTO.newSuccess, so this layer
 * reports failure only through exceptions thrown below it.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.task;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.controller.BaseController;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TransmitSavaUpdateDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordTransmitService;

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
@RequestMapping("/api/patrolTaskRecordTransmit")
@Tag(name = "任务转交")
public class PatrolTaskRecordTransmitController extends BaseController {

    @Resource
    private PatrolTaskRecordTransmitService patrolTaskRecordTransmitService;

    @Operation(summary = "新增")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                       @Parameter(description = "用户ID") @RequestHeader(required = false)String userId,
                                       @RequestBody TransmitSavaUpdateDTO dto){
        // Header values overwrite any tenant or source user sent in the body, so the sender
        // recorded is the resolved caller, not a body field.
        dto.setTenantId(tenantId);
        dto.setSourceUser(super.getStaffId(tenantId,userId));
        // Unlike update, save also passes the raw userId header to the service alongside the DTO.
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.save(userId,dto));
    }

    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                         @Parameter(description = "用户ID") @RequestHeader(required = false)String userId,
                                         @RequestBody TransmitSavaUpdateDTO dto){
        dto.setTenantId(tenantId);
        dto.setSourceUser(super.getStaffId(tenantId,userId));
        // Only the DTO reaches the service here; the userId header serves solely to resolve the
        // source user.
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.update(dto));
    }

    @Operation(summary = "通过id获取详情")
    @PostMapping("/getById")
    public RestResultDTO<TransmitSavaUpdateDTO> getById(@Parameter(description = "转交id") String id){
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.getByIdInfo(id));
    }

    @Operation(summary = "分页")
    @PostMapping("/page")
    public RestResultDTO<IPage<TransmitSavaUpdateDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                            @Parameter(description = "用户ID") @RequestHeader(required = false)String userId,
                                                            @RequestBody TransmitQueryDTO query){
        query.setTenantId(tenantId);
        // Page sets both the resolved staff ID and the raw user ID, whereas list below sets only
        // the user ID.
        query.setLoginStaffId(super.getStaffId(tenantId,userId));
        query.setLoginUserId(userId);
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.getPage(query));
    }

    @Operation(summary = "列表")
    @PostMapping("/list")
    public RestResultDTO<List<TransmitSavaUpdateDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                           @Parameter(description = "用户ID") @RequestHeader(required = false)String userId,
                                                           @RequestBody TransmitQueryDTO query){
        query.setTenantId(tenantId);
        // No staff ID is resolved here, so loginStaffId keeps whatever value the body supplied.
        query.setLoginUserId(userId);
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.list(query));
    }



    /**
     * 转交任务
     */
    @PostMapping("/transmit")
    @Operation(summary = "转交任务")
    public RestResultDTO<Boolean> transmit(@Parameter(description = "租户ID") @RequestHeader(required = false)String tenantId,
                                           @Parameter(description = "用户ID") @RequestHeader(required = false)String userId,
                                        @RequestBody TransmitSavaUpdateDTO transmitInfo){
        // tenantId is optional on this endpoint, so null is written into the DTO when the header
        // is missing; sourceUser is not set here, and the caller's userId goes to handle as a
        // separate argument instead.
        transmitInfo.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.handle(userId, transmitInfo));
    }



}
