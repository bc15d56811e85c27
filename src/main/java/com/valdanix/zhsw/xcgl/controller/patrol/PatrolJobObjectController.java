/*
 * Exposes job-object operations as HTTP endpoints under /api/jobObject, each delegating to
 * PatrolJobObjectService and wrapping the service result, or a fixed message, in a successful
 * RestResultDTO. Tenant and user IDs come from request headers, never from the client-supplied
 * DTOs: handlers either overwrite the DTO's tenant and login-user fields or pass the tenant ID as
 * its own argument. The map-selection and dropdown handlers reject a blank tenant header before
 * calling the service. Both QR-code export handlers first load objects through getList with the
 * same filter as the list endpoint, then hand that list to generation.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.PatrolAreaSelectDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.PatrolObjectSelectPageSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.JobObjectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolObjectDilutionSelectSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolObjectDilutionSelectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolObjectSelectPageDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 作业对象
 **/

@RestController
@RequestMapping(value = "/api/jobObject", method = {RequestMethod.GET, RequestMethod.POST})
@Tag(name = "作业对象")
public class PatrolJobObjectController {

    // The only state the controller holds; every handler delegates to this service.
    @Resource
    private PatrolJobObjectService jobObjectService;

    @Operation(summary = "作业对象分页")
    @GetMapping("page")
    public RestResultDTO<Page<JobObjectInfoDTO>> page(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "查询条件") JobObjectSearchDTO searchDTO) {
        // Header values replace any tenantId or loginUserId the client sent in the query string,
        // so callers cannot query another tenant by setting those fields.
        searchDTO.setTenantId(tenantId);
        searchDTO.setLoginUserId(userId);
        return RestResultDTO.newSuccess(jobObjectService.getPage(searchDTO));
    }

    @Operation(summary = "作业对象列表")
    @GetMapping({"list", "sdk/list"})
    public RestResultDTO<List<JobObjectInfoDTO>> list(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            JobObjectListSearchDTO searchDTO) {
        // The same handler serves both the plain and sdk paths, and the search DTO is bound from
        // query parameters rather than a body.
        searchDTO.setTenantId(tenantId);
        searchDTO.setLoginUserId(userId);
        return RestResultDTO.newSuccess(jobObjectService.getList(searchDTO));
    }

    @Operation(summary = "作业对象Map")
    @PostMapping({"getMap", "sdk/getMap"})
    public RestResultDTO<Map<String, JobObjectInfoDTO>> getMap(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @RequestBody JobObjectListSearchDTO searchDTO) {
        // Same filter DTO as list, but read from a JSON body; the service returns the matches
        // keyed by String.
        searchDTO.setTenantId(tenantId);
        searchDTO.setLoginUserId(userId);
        return RestResultDTO.newSuccess(jobObjectService.getMap(searchDTO));
    }

    @Operation(summary = "作业对象详情")
    @GetMapping("detail")
    public RestResultDTO<JobObjectInfoDTO> detail(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "对象id", required = false) String id,
            @Parameter(description = "地图类型") @RequestParam(defaultValue = "wgs84") String coordType) {

        // The id parameter is not required, so a missing id reaches the service as null; coordType
        // falls back to wgs84 when absent. No user header is read here.
        return RestResultDTO.newSuccess(jobObjectService.detail(tenantId, id, coordType));
    }

    @Operation(summary = "作业对象修改")
    @PostMapping("update")
    public RestResultDTO<Void> update(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "作业对象信息") @RequestBody JobObjectInfoDTO req) {

        // The response carries no data, only the fixed success message, so callers must reload the
        // object to see its stored state.
        jobObjectService.update(tenantId, req);
        return RestResultDTO.newSuccess(null, "修改成功");
    }

    @Operation(summary = "作业对象新增")
    @PostMapping("saveOrUpdateData")
    public RestResultDTO<Void> saveOrUpdateData(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "作业对象信息") @RequestBody JobObjectInfoDTO req) {

        // The same success message is returned whichever path the service takes inside
        // saveOrUpdateData.
        jobObjectService.saveOrUpdateData(tenantId, req);
        return RestResultDTO.newSuccess(null, "新增成功");
    }

    @Operation(summary = "作业对象批量删除")
    @PostMapping("deleteBatch")
    public RestResultDTO<Void> deleteBatch(
            @Parameter(description = "作业对象ids") @RequestBody List<String> ids) {
        // No tenant header is read; the id list from the body goes to the service unchanged.
        jobObjectService.deleteBatchData(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "作业对象同步")
    @GetMapping("sync")
    public RestResultDTO<Void> sync(
            @Parameter(description = "租户ID") @RequestHeader String tenantId) {
        // The sync is scoped only by the tenant header; no filter or user is passed.
        jobObjectService.sync(tenantId);
        return RestResultDTO.newSuccess(null, "同步成功");
    }

    @Operation(summary = "通过设备id获取到作业对象")
    @GetMapping("getByDeviceId")
    public RestResultDTO<JobObjectInfoDTO> getByDeviceId(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "类型， 1.设施 2.设备") Integer fromType,
            @Parameter(description = "设备id") String fromId) {
        // fromType selects the source kind, 1 for facility and 2 for device per the parameter
        // description, and fromId is looked up within that kind.
        return RestResultDTO.newSuccess(jobObjectService.getByDeviceId(tenantId, fromType, fromId));
    }

    @Operation(summary = "修改启停状态")
    @PostMapping("changeState")
    public RestResultDTO<Void> changeState(
            @Parameter(description = "作业对象id") @RequestParam String id) {
        // Only the id is sent, with no target state, so the service decides what the new state
        // becomes.
        jobObjectService.changeState(id);
        return RestResultDTO.newSuccess(null, "修改成功");
    }

    @Operation(summary = "抽稀展示点位-地图选择")
    @RequestMapping("dilutionSelect")
    public RestResultDTO<List<PatrolObjectDilutionSelectDTO>> dilutionSelect(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @Parameter(description = "查询字段") @ParameterObject PatrolObjectDilutionSelectSearchDTO search) {
        // The header is required by default, so a missing one is rejected before this runs; this
        // assert also rejects an empty or whitespace-only value, throwing IllegalArgumentException
        // before the DTO is touched.
        Assert.hasText(tenantId, "租户id不为空");
        search.setTenantId(tenantId);
        search.setLoginUserId(userId);
        return RestResultDTO.newSuccess(jobObjectService.dilutionSelect(search));
    }

    @Operation(summary = "点位分页-地图选择")
    @RequestMapping("selectPage")
    public RestResultDTO<DataStoreDTO<PatrolObjectSelectPageDTO>> selectPage(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            @PageableDefault Pageable pageable,
            @Parameter(description = "查询字段") @ParameterObject PatrolObjectSelectPageSearchDTO search) {
        // With no page or size parameters, @PageableDefault yields page 0 with size 10; the same
        // blank-tenant guard as dilutionSelect applies.
        Assert.hasText(tenantId, "租户id不为空");
        search.setTenantId(tenantId);
        search.setLoginUserId(userId);
        return RestResultDTO.newSuccess(jobObjectService.selectPage(pageable, search));
    }


    @Operation(summary = "区域下拉")
    @RequestMapping("inspectionAreaList")
    public RestResultDTO<List<PatrolObjectDilutionSelectDTO>> inspectionAreaList(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "查询字段") @ParameterObject PatrolAreaSelectDTO search) {
        Assert.hasText(tenantId, "租户id不为空");
        // Unlike dilutionSelect, the tenant is passed as a separate argument instead of being set
        // on the search DTO, and no user ID is read.
        return RestResultDTO.newSuccess(jobObjectService.inspectionAreaList(tenantId, search));
    }

    @Operation(summary = "行政区划下拉")
    @RequestMapping("inspectionDivisionList")
    public RestResultDTO<List<PatrolObjectDilutionSelectDTO>> inspectionDivisionList(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "查询字段") @ParameterObject PatrolAreaSelectDTO search) {
        Assert.hasText(tenantId, "租户id不为空");
        // Mirrors inspectionAreaList, with the same guard and argument shape, but asks the service
        // for the administrative-division list.
        return RestResultDTO.newSuccess(jobObjectService.inspectionDivisionList(tenantId, search));
    }

    @Operation(summary = "二维码批量生成导出(压缩包)")
    @RequestMapping(value = "batchGenerateQRCode", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<String> batchGenerateQrCode(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader String userId,
            JobObjectListSearchDTO searchDTO, HttpServletResponse response) {
        searchDTO.setTenantId(tenantId);
        searchDTO.setLoginUserId(userId);
        // Loads exactly the rows the list endpoint would return for this filter, so the export
        // matches what the user last saw listed.
        List<JobObjectInfoDTO> results = jobObjectService.getList(searchDTO);
        // The service receives the servlet response directly, so the generated archive goes out
        // through it rather than through the returned RestResultDTO.
        jobObjectService.batchGenerateQrCode(results, response);
        return RestResultDTO.newSuccess("导出成功");
    }

    @Operation(summary = "二维码批量生成导出(压缩包)-后台导出")
    @RequestMapping(value = "batchGenerateQRCodeNew", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<String> batchGenerateQrCodeNew(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
            JobObjectListSearchDTO searchDTO,
            @Parameter(description = "页面的唯一标识") @RequestParam String uniqueKey,
            @Parameter(description = "导出文件名") @RequestParam(defaultValue = "巡检对象二维码") String fileName
    ) {
        searchDTO.setTenantId(tenantId);
        // userId is optional on this endpoint, so loginUserId may be set to null here.
        searchDTO.setLoginUserId(userId);
        List<JobObjectInfoDTO> results = jobObjectService.getList(searchDTO);
        // An empty result stops the request with the message 无数据导出 before any background
        // generation starts; for example, a filter matching zero objects returns that error
        // instead of an empty archive.
        Assert.notEmpty(results, "无数据导出");
        // uniqueKey and fileName are passed through alongside the loaded rows, and whatever string
        // the service returns becomes the response data.
        return RestResultDTO.newSuccess(jobObjectService.batchGenerateQrCodeNew(tenantId, userId, uniqueKey, fileName, results));
    }

    @Operation(summary = "手动批量生成二维码")
    @RequestMapping(value = "generateQRCodeBatch", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<Void> generateQrCodeBatch(
            @Parameter(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "对象大类") @RequestParam String bigTypeId,
            @Parameter(description = "对象小类") @RequestParam String smallTypeId,
            @Parameter(description = "对象ID集合") @RequestParam(required = false) Set<String> ids) {
        // ids is optional; when omitted, null reaches the service, and only the big and small type
        // IDs constrain the batch.
        jobObjectService.generateQrCodeBatch(tenantId, bigTypeId, smallTypeId, ids);
        return RestResultDTO.newSuccess();
    }
}
