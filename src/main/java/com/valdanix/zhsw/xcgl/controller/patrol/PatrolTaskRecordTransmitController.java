/*
 * Serves the handover of patrol task records between staff: create, update, fetch by id, page,
 * list, and the transmit action itself. Handlers copy the tenant header into the DTO before
 * delegating to PatrolTaskRecordTransmitService. Save, update and page also resolve the caller's
 * staff id through the inherited getStaffId. TransmitSavaUpdateDTO is both the request body for
 * writes and the response type for reads.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.controller.BaseController;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TransmitQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TransmitSavaUpdateDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordTransmitService;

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
 * <p>
 * 巡检任务转交 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/api/patrolTaskRecordTransmit")
@Tag(name = "任务转交")
public class PatrolTaskRecordTransmitController extends BaseController {
    @Resource
    private PatrolTaskRecordTransmitService patrolTaskRecordTransmitService;

    /**
     * Creates a transfer with the caller as its source. The userId header is optional, so
     * getStaffId may receive null. The raw userId is also passed to the service alongside the DTO.
     */
    @Operation(summary = "新增")
    @PostMapping("/save")
    public RestResultDTO<Boolean> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                          @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                          @RequestBody TransmitSavaUpdateDTO dto) {
        dto.setTenantId(tenantId);
        // sourceUser holds the staff id resolved from tenant and user, not the user id itself. Any
        // sourceUser sent in the body is overwritten.
        dto.setSourceUser(super.getStaffId(tenantId, userId));
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.save(userId, dto));
    }

    /**
     * Stamps the DTO the same way as save, but the service receives only the DTO, not the user id.
     */
    @Operation(summary = "修改")
    @PostMapping("/update")
    public RestResultDTO<Boolean> update(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                          @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                          @RequestBody TransmitSavaUpdateDTO dto) {
        dto.setTenantId(tenantId);
        dto.setSourceUser(super.getStaffId(tenantId, userId));
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.update(dto));
    }

    /**
     * The id has no binding annotation, so Spring reads it from a request parameter rather than
     * the body. No tenant header is read here.
     */
    @Operation(summary = "通过id获取详情")
    @PostMapping("/getById")
    public RestResultDTO<TransmitSavaUpdateDTO> getById(@Parameter(description = "转交id") String id) {
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.getByIdInfo(id));
    }

    /**
     * Both identity forms are set on the query: loginStaffId from getStaffId, and loginUserId from
     * the raw header.
     */
    @Operation(summary = "分页")
    @PostMapping("/page")
    public RestResultDTO<IPage<TransmitSavaUpdateDTO>> page(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                            @RequestBody TransmitQueryDTO query) {
        query.setTenantId(tenantId);
        query.setLoginStaffId(super.getStaffId(tenantId, userId));
        query.setLoginUserId(userId);
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.getPage(query));
    }

    /**
     * Unlike page, only loginUserId is set here; loginStaffId keeps whatever value the body
     * supplied.
     */
    @Operation(summary = "列表")
    @PostMapping("/list")
    public RestResultDTO<List<TransmitSavaUpdateDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                           @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                           @RequestBody TransmitQueryDTO query) {
        query.setTenantId(tenantId);
        query.setLoginUserId(userId);
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.list(query));
    }

    /**
     * Performs the handover. Both headers are optional, so tenantId may be null when copied into
     * the DTO. No sourceUser is set here; handle receives the user id as a separate argument.
     */
    @PostMapping("/transmit")
    @Operation(summary = "转交任务")
    public RestResultDTO<Boolean> transmit(@Parameter(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                           @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                           @RequestBody TransmitSavaUpdateDTO transmitInfo) {
        transmitInfo.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTaskRecordTransmitService.handle(userId, transmitInfo));
    }

}
