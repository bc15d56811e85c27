/*
 * Exposes endpoints under /api/jobObjectTypeForm that link job object types to forms, forwarding
 * every call to PatrolJobObjectTypeFormService. The tenant header and, where read, the user header
 * are written into the request DTO or passed as arguments, so the body cannot choose them. Bodies
 * marked @Valid are checked before those header values are copied in. Results are wrapped in
 * RestResultDTO.newSuccess, with fixed messages for the calls that return no data.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeFormQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeFormInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeFormService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 作业对象类型关联表单管理
 *
 * @ClassName: PatrolJobObjectTypeFormController
 */
@RestController
@RequestMapping("/api/jobObjectTypeForm")
@Tag(name = "作业对象类型关联表单")
public class PatrolJobObjectTypeFormController {

    @Resource
    private PatrolJobObjectTypeFormService jobObjectTypeFormService;

    @Operation(summary = "列表")
    @PostMapping("list")
    public RestResultDTO<List<JobObjectTypeFormInfoDTO>> list(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                              @Parameter(description = "用户ID") @RequestHeader(required = false) String userId,
                                                              @RequestBody @Valid JobObjectTypeFormQueryDTO query) {
        // The tenant header is required but userId is optional, so the query may carry a null
        // user; both values overwrite whatever the body sent.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(jobObjectTypeFormService.getList(query));
    }

    @Operation(summary = "取消关联")
    @PostMapping("delete")
    public RestResultDTO<Void> delete(@RequestBody List<String> ids) {
        // Passes the whole id list to the service in one call; no tenant or user header is read.
        jobObjectTypeFormService.delete(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "新增")
    @PostMapping("save")
    public RestResultDTO<Void> save(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                    @RequestBody @Valid JobObjectTypeFormInfoDTO dto) {
        // Set after @Valid has run, so any constraint on tenantId in the DTO is checked against
        // the body value, not the header.
        dto.setTenantId(tenantId);
        jobObjectTypeFormService.save(dto);
        return RestResultDTO.newSuccess(null, "保存成功");
    }

    /**
     * Both headers are required. The filters after them are plain query parameters, each null when
     * absent, and lastTimeType must parse as an integer or binding fails. coordType defaults to
     * wgs84.
     */
    @Operation(summary = "根据业务类型id获取关联对象类型及表单信息")
    @GetMapping("getTypeInfoByBussinessTypeId")
    public RestResultDTO<List<JobObjectTypeFormInfoDTO>> getTypeInfoByBussinessTypeId(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                                      @Parameter(description = "用户ID") @RequestHeader String userId,
                                                                                      @Parameter(description = "业务类型id") String businessTypeId,
                                                                                      @Parameter(description = "名称") String name,
                                                                                      @Parameter(description = "行政区划") String divisionId,
                                                                                      @Parameter(description = "片区") String areaId,
                                                                                      @Parameter(description = "巡检区域")String inspectionArea,
                                                                                      @Parameter(description = "上次巡检类型")Integer lastTimeType,
                                                                                      @Parameter(description = "地图类型") @RequestParam(defaultValue = "wgs84") String coordType){
        // The service takes businessTypeId first and tenantId and userId after it, which differs
        // from this method's parameter order, so keep the arguments aligned when editing.
        return RestResultDTO.newSuccess(jobObjectTypeFormService.getTypeInfoByBussinessTypeId(businessTypeId,tenantId,userId, name, divisionId, areaId, inspectionArea, lastTimeType, coordType));
    }

}
