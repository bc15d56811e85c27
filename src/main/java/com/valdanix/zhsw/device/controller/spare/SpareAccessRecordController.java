/*
 * Exposes HTTP endpoints for spare-part stock-in and stock-out records and their approval flow,
 * each handler forwarding to SpareAccessRecordService and wrapping the result with
 * RestResultDTO.newSuccess. Handlers on the web path read tenant and user ids from the
 * HttpServletRequest through BaseController and write them onto the incoming DTO before
 * delegating, so for those calls the service sees the request's identity rather than whatever the
 * client put in the body. The /sdk endpoints take tenant and user ids from optional request
 * headers instead. The controller holds no state of its own beyond the injected service.
 */
package com.valdanix.zhsw.device.controller.spare;

import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.norepeatsubmit.annotation.ActionTicketVerify;
import com.valdanix.zhsw.device.controller.BaseController;
import com.valdanix.zhsw.device.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.AccessDealDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareAccessApplyDTO;
import com.valdanix.zhsw.device.dto.respose.application.ProcessDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO;
import com.valdanix.zhsw.device.service.api.spare.SpareAccessRecordService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * SpareAccessRecord 控制器
 *
**/
@RestController
@RequestMapping("/api/spareAccessRecord")
@CrossOrigin
@Tag(name = "入库/出库")
public class SpareAccessRecordController extends BaseController {

    /**
     * Single service instance behind every handler in this class.
     */
    @Resource
    private SpareAccessRecordService service;

    @ActionTicketVerify
    @PostMapping("/apply")
    @Operation(summary = "流程申请")
    public RestResultDTO<Boolean> apply(HttpServletRequest request, @RequestBody SpareAccessApplyDTO dto) {
        // Overwrites any tenantId and loginUserId sent in the body with the request's values; both
        // must be set before service.apply runs.
        dto.setTenantId(super.getTenantId(request));
        dto.setLoginUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(service.apply(dto));
    }

    @ActionTicketVerify
    @PostMapping("/applySend")
    @Operation(summary = "申请下派")
    public RestResultDTO<Boolean> applySend(HttpServletRequest request, @RequestBody SpareAccessApplyDTO dto) {
        // Same stamping as apply, with the user id going into loginUserId, before the DTO is
        // handed to applySend.
        dto.setTenantId(super.getTenantId(request));
        dto.setLoginUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(service.applySend(dto));
    }

    @ActionTicketVerify
    @PostMapping("/deal")
    @Operation(summary = "流程处理")
    public RestResultDTO<Boolean> deal(HttpServletRequest request, @RequestBody AccessDealDTO dto) {
        // AccessDealDTO carries its user in userId rather than loginUserId; both ids are
        // overwritten from the request before service.deal.
        dto.setTenantId(super.getTenantId(request));
        dto.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(service.deal(dto));
    }

    @ActionTicketVerify
    @PostMapping("/deleteByIds")
    @Operation(summary = "删除")
    public RestResultDTO<Boolean> deleteByIds(@RequestBody List<String> ids) {
        // Ids reach the service exactly as the body lists them, with no tenant or user attached,
        // and an empty list is still forwarded.
        return RestResultDTO.newSuccess(service.deleteByIds(ids));
    }

    @GetMapping("/getById")
    @Operation(summary = "详情")
    public RestResultDTO<com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO> getById(HttpServletRequest request, @RequestParam(name = "id") String id) {
        // Tenant comes first and id second in this call, the reverse of the argument order in
        // processDiagram below.
        return RestResultDTO.newSuccess(service.getInfoById(super.getTenantId(request), id));
    }

    @GetMapping("/list")
    @Operation(summary = "列表查询")
    public RestResultDTO<List<com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO>> list(
            HttpServletRequest request,
            @ParameterObject SpareAccessQueryDTO queryDTO) {
        // Only the tenant is stamped here, so userId keeps whatever the query string bound, unlike
        // page which overwrites both.
        queryDTO.setTenantId(super.getTenantId(request));
        return RestResultDTO.newSuccess(service.listInfo(queryDTO));
    }

    @GetMapping("/sdk/list")
    @Operation(summary = "列表查询")
    public RestResultDTO<List<SpareAccessRecordDTO>> sdkList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId, @ParameterObject SpareAccessQueryDTO queryDTO) {
        // Both headers are optional, so a missing tenantId or userId header sets null on the query
        // and the service receives it as is; values bound from the query string are overwritten
        // either way.
        queryDTO.setTenantId(tenantId);
        queryDTO.setUserId(userId);
        return RestResultDTO.newSuccess(service.listInfo(queryDTO));
    }

    @GetMapping(value = "/page")
    @Operation(summary = "分页")
    public RestResultDTO<DataStoreDTO<com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO>> page(HttpServletRequest request, @ParameterObject SpareAccessQueryDTO queryDTO) {
        queryDTO.setTenantId(super.getTenantId(request));
        // Both ids come from the request, so a userId given as a query parameter has no effect on
        // paging.
        queryDTO.setUserId(super.getUserId(request));
        return RestResultDTO.newSuccess(service.pageInfo(queryDTO));
    }

    @GetMapping(value = "/getWaitCount")
    @Operation(summary = "获取待办数量")
    public RestResultDTO<Integer> getWaitCount(HttpServletRequest request, Integer processType) {
        // processType has no annotation, so Spring binds it as an optional query parameter and
        // passes null when it is absent.
        return RestResultDTO.newSuccess(service.getWaitCount(super.getTenantId(request), super.getUserId(request), processType));
    }

    @GetMapping(value = "/sdk/getWaitCount")
    @Operation(summary = "获取待办数量")
    public RestResultDTO<Integer> getWaitCountSdk(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId, Integer processType) {
        // Same count as getWaitCount, but tenant and user come from optional headers, and an
        // absent header becomes null.
        return RestResultDTO.newSuccess(service.getWaitCount(tenantId, userId, processType));
    }

    @GetMapping(value = "/getProcessInstance")
    @Operation(summary = "获取流程详情信息")
    public RestResultDTO<ProcessInstanceDetailDTO> getProcessInstance(HttpServletRequest request,String processNo) {
        // Only processNo reaches the service; nothing is read from the request, and processNo
        // binds as an optional query parameter that may be null.
        return RestResultDTO.newSuccess(service.getProcessInstance(processNo));
    }

    @Operation(summary = "流程图")
    @GetMapping(value = "/processDiagram")
    public RestResultDTO<List<ProcessDTO>> processDiagram(HttpServletRequest request,@Schema(description = "id")@RequestParam String id) {
        // Argument order is id then tenant, the opposite of getInfoById, so the two calls must not
        // be written alike.
        return RestResultDTO.newSuccess(this.service.processDiagram(id, super.getTenantId(request)));
    }
}
